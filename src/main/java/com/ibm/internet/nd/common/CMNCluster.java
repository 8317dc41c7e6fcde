/*
 * Holds the configuration, traffic counters and ports of one load-balanced cluster, and turns
 * management requests into calls on SRV_ConfigServer.api, GUI updates and message vectors. Most
 * string setters raise a matching Set... byte flag to 1 once they accept a value. The copy
 * constructor and Update use these flags to decide which values to take over, and printErrors
 * reports raised flags as invalid in KND and WTE modes. Ports live in PortTable, keyed by the
 * decimal port number, and InsertPort and DeletePort keep NumPorts in step with it. Most
 * operations answer with an RMI_ResponseVector of success, info or error keys, and MakeScript
 * replays the state as a command script.
 */
package com.ibm.internet.nd.common;

import com.ibm.internet.nd.manager.MGR_PropInterface;
import com.ibm.internet.nd.nls.NLS_Server;
import com.ibm.internet.nd.rmi.RMI_Cluster;
import com.ibm.internet.nd.rmi.RMI_ResponseVector;
import com.ibm.internet.nd.rmi.RMI_Update;
import com.ibm.internet.nd.server.SRVHaInfo;
import com.ibm.internet.nd.server.SRV_ConfigServer;
import com.ibm.internet.nd.server.SRV_HaInterface;
import com.ibm.internet.nd.snmp.SNM_SaInterface;
import com.ibm.internet.nd.snmp.SNM_Utils;

import java.io.Serializable;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Mode checks through SRV_ConfigServer (KND, WTE, RPE, MBL) decide which options are accepted,
 * reported and scripted, so the same call can behave differently per modality.
 */
public class CMNCluster implements CMN_Interface, Serializable, SNM_SaInterface, SRV_HaInterface, MGR_PropInterface, CMN_MetricInterface {
  public String sClusterId;
     public int iClusterIdKey = 0;
     /**
      * Parsed form of Address, rebuilt whenever Address changes in the constructors, UpdateAddress
      * and setIPAddress.
      */
     public CMN_IpAddr ia;
     public String Address;
     public String InterfaceName;
     public String NetMask;
     /**
      * Counted by hand next to each PortTable put and remove in InsertPort and DeletePort rather
      * than read from PortTable.size().
      */
     public int NumPorts;
     /**
      * Traffic counters are filled in by SRV_ConfigServer.api.getClusterReport(this); Report and
      * getUpdateObject call it first so these are current when read.
      */
     public int SYNonActive;
     public int SYNonFINNed;
     public int FINs_Dropped;
     public int ACKs_Dropped;
     public int RSTs_Dropped;
     public int PKTs_Dropped;
     public int PKTnonExisting;
     public int iBytesPerSecond;
     public int iConnectionsPerSecond;
     public int iSumServerWeights;
     public int iUpServers;
     public int QuiescNew;
  /**
   * Holds an address string: setPrimaryHost stores the resolved address rather than the name it
   * was given.
   */
  public String sPrimaryHost;
  /**
   * Zero is a valid value, and MakeScript writes a sharedbandwidth line only when this is nonzero.
   */
  public int iSharedBytesPerSecond;

  /**
   * Per-cluster defaults for new ports; both constructors seed them from the owning executor's
   * defaults.
   */
  public int MaxNumberOfPorts;
  public int DefaultPortMaxServers;
  public int DefaultPortStickyTime;
  public int DefaultPortAffinityType;
  public int DefaultPortWeightBound;
  /**
   * Coded by setPortType as 1 for tcp, 2 for udp and 3 for both; any value other than 1 or 2 reads
   * as both, or as tcp/udp in Status.
   */
  public char DefaultPortType;
  /**
   * setPortReplicate stores 0 for no and 1 for yes.
   */
  public char DefaultPortReplicate;
  public int DefaultPortStaleTimeout;
  /**
   * Sixteen bytes, all zero until set, shown as text through CMN_Utilities.toV6Address.
   */
  public byte[] natPtAddress;

  public byte ConfigInfoProvided;
  /**
   * Each Set flag is 0 until the matching setter accepts a value, then 1. The copy constructor,
   * Update and printErrors each test the flags one by one, so a new option needs its flag handled
   * in all three places.
   */
  public byte SetMaxNumberOfPorts;      
  public byte SetPrimaryHost;    
  public byte SetSharedBandwidth;
    public byte SetDefaultPortMaxServers; 
  public byte SetDefaultPortStickyTime; 
  public byte SetDefaultPortAffinityType; 
  public byte SetDefaultPortWeightBound;
    public byte SetDefaultPortType; 
  public byte SetDefaultPortReplicate;  
  public byte SetDefaultPortStaleTimeout;  
  public byte SetIPAddress;
  public byte SetNatPtAddress;
     /**
      * Computed once per instance from the mode at construction time: 1 in KND or WTE mode, else
      * 0.
      */
     public byte KeyIsIPAddress = (SRV_ConfigServer.modeKND() || SRV_ConfigServer.modeWTE())
                            ? (byte) 1
                            : (byte) 0;
  public byte SetClusterProportions;

    /**
     * Percent weights for active connections, new connections, port-specific and system metrics.
     * setProportions accepts only four values that sum to 100, and the float getters divide each
     * by 100.
     */
    public int iActiveConnsProp;     
  public int iNewConnsProp;        
  public int iPortSpecificProp;    
  public int iSystemProp;         


  public CMNExecutor MyExecutor;
  /**
   * Maps String.valueOf(port number) to CMNPort. Every lookup here converts the number the same
   * way, so text such as "080" never matches the key "80".
   */
  public Hashtable PortTable;
  /**
   * Cluster-level system metrics. InsertSystemMetric and DeleteSystemMetric pass each change down
   * to every server of every port.
   */
  private CMN_SystemMetric myMetrics;

  /**
   * Builds an empty cluster: no id or address, an all-zero NAT-PT address, the executor's defaults
   * for port options, proportions of 50/50/0/0 and every Set flag cleared.
   */
  public CMNCluster(CMNExecutor newExe)
  {
    MyExecutor = newExe;
    sClusterId = null;
    iClusterIdKey = 0;
    Address = null;
    InterfaceName = null;
    NetMask = null;
    ia = new CMN_IpAddr(0);
    natPtAddress = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    iSharedBytesPerSecond = 0;

    MaxNumberOfPorts = newExe.DefaultClusterMaxPorts;
    DefaultPortMaxServers = newExe.DefaultPortMaxServers;
    DefaultPortStickyTime = newExe.DefaultPortStickyTime;
    DefaultPortAffinityType = newExe.DefaultPortAffinityType;
    DefaultPortWeightBound = newExe.DefaultPortWeightBound;
    DefaultPortType = newExe.DefaultPortType;
    DefaultPortReplicate = newExe.DefaultPortReplicate;
    DefaultPortStaleTimeout = newExe.DefaultPortStaleTimeout;

    iActiveConnsProp = 50;  
    iNewConnsProp = 50;     
    iPortSpecificProp = 0;     
    iSystemProp = 0;     

    ConfigInfoProvided = (byte) 0;
    SetMaxNumberOfPorts = (byte) 0;
    SetPrimaryHost = (byte) 0;      
    SetSharedBandwidth = (byte) 0;
    SetDefaultPortMaxServers = (byte) 0;
    SetDefaultPortStickyTime = (byte) 0;
    SetDefaultPortAffinityType = (byte) 0;
    SetDefaultPortWeightBound = (byte) 0;
    SetDefaultPortType = (byte) 0;
    SetDefaultPortReplicate = (byte) 0;
    SetDefaultPortStaleTimeout = (byte) 0;
    SetClusterProportions = (byte) 0;
    SetNatPtAddress = (byte) 0;
    PortTable = new Hashtable();
    myMetrics = new CMN_SystemMetric();
    iBytesPerSecond = 0;
    iConnectionsPerSecond = 0;
    iSumServerWeights = 0;
  
    // In KND mode the primary host comes from the HA monitor for this executor; in other modes the
    // executor's NFA value is used.
    sPrimaryHost = (SRV_ConfigServer.modeKND()) ?
   SRV_ConfigServer.HaMonitor.getDefaultPrimaryHost(newExe) : 
   newExe.NFA;

  }
  /**
   * Copies old into a cluster owned by newExe. Identity, rate counters and flags come from old.
   * Each option value starts at newExe's default and takes old's value only where old's flag is 1.
   * Ports and metrics are not carried over, and both tables start empty.
   */
  public CMNCluster(CMNExecutor newExe, CMNCluster old)
  {
    MyExecutor = newExe;
    sClusterId = old.sClusterId;
    iClusterIdKey = old.iClusterIdKey;
    Address = old.Address;
    InterfaceName = old.InterfaceName;
    NetMask = old.NetMask;
    // Re-parsed from the address string instead of reusing old.ia.
    ia = new CMN_IpAddr(old.Address);

    sPrimaryHost = (SRV_ConfigServer.modeKND()) ?
          SRV_ConfigServer.HaMonitor.getDefaultPrimaryHost(newExe) : 
          newExe.NFA;

    iSharedBytesPerSecond = old.iSharedBytesPerSecond;

    MaxNumberOfPorts = newExe.DefaultClusterMaxPorts;
    DefaultPortMaxServers = newExe.DefaultPortMaxServers;
    DefaultPortStickyTime = newExe.DefaultPortStickyTime;
    DefaultPortAffinityType = newExe.DefaultPortAffinityType;
    DefaultPortWeightBound = newExe.DefaultPortWeightBound;
    DefaultPortType = newExe.DefaultPortType;
    DefaultPortReplicate = newExe.DefaultPortReplicate;
    DefaultPortStaleTimeout = newExe.DefaultPortStaleTimeout;

    iActiveConnsProp = 50;  
    iNewConnsProp = 50;     
    iPortSpecificProp = 0;     
    iSystemProp = 0;     

    ConfigInfoProvided = old.ConfigInfoProvided;
    SetMaxNumberOfPorts = old.SetMaxNumberOfPorts;
    SetPrimaryHost = old.SetPrimaryHost;      
    SetSharedBandwidth = old.SetSharedBandwidth;
    SetDefaultPortMaxServers = old.SetDefaultPortMaxServers;
    SetDefaultPortStickyTime = old.SetDefaultPortStickyTime;
    SetDefaultPortAffinityType = old.SetDefaultPortAffinityType;
    SetDefaultPortWeightBound = old.SetDefaultPortWeightBound;
    SetDefaultPortType = old.SetDefaultPortType;
    SetDefaultPortReplicate = old.SetDefaultPortReplicate;
    SetDefaultPortStaleTimeout = old.SetDefaultPortStaleTimeout;
    SetClusterProportions = old.SetClusterProportions;
    SetNatPtAddress = old.SetNatPtAddress;

    iBytesPerSecond = old.iBytesPerSecond;
    iConnectionsPerSecond = old.iConnectionsPerSecond;
    iSumServerWeights = old.iSumServerWeights;
    iUpServers = old.iUpServers;

    // The array reference is shared with old, not copied; Update replaces the array rather than
    // writing into it.
    natPtAddress = old.natPtAddress;

    // Example: if old.SetMaxNumberOfPorts is 1 and old holds 64, the copy keeps 64. If the flag is
    // 0, newExe.DefaultClusterMaxPorts stays, even when old held another value.
    if(old.SetMaxNumberOfPorts == 1)
      MaxNumberOfPorts = old.MaxNumberOfPorts;
    if(old.SetPrimaryHost == 1)
      sPrimaryHost = old.sPrimaryHost;        
    if(old.SetSharedBandwidth == 1)
      iSharedBytesPerSecond = old.iSharedBytesPerSecond;
    if(old.SetDefaultPortMaxServers == 1)
      DefaultPortMaxServers = old.DefaultPortMaxServers;
   if(old.SetClusterProportions == 1)
     {
       iActiveConnsProp = old.iActiveConnsProp;
       iNewConnsProp = old.iNewConnsProp;
       iPortSpecificProp = old.iPortSpecificProp;
       iSystemProp = old.iSystemProp;
     }
    if(old.SetDefaultPortStickyTime == 1)
      DefaultPortStickyTime = old.DefaultPortStickyTime;
    if(old.SetDefaultPortAffinityType == 1)
      DefaultPortAffinityType = old.DefaultPortAffinityType;
    if(old.SetDefaultPortWeightBound == 1)
      DefaultPortWeightBound = old.DefaultPortWeightBound;
    if(old.SetDefaultPortType == 1)
      DefaultPortType = old.DefaultPortType;
    if(old.SetDefaultPortReplicate == 1)
      DefaultPortReplicate = old.DefaultPortReplicate;
    if(old.SetDefaultPortStaleTimeout == 1)
      DefaultPortStaleTimeout = old.DefaultPortStaleTimeout;
  
    PortTable = new Hashtable();
    myMetrics = new CMN_SystemMetric();
  }

  /**
   * Builds the RMI_Cluster snapshot sent to the GUI, with one nested port snapshot per PortTable
   * entry. command_type is passed to each port's getUpdateObject unchanged.
   */
  public RMI_Update getUpdateObject(int command_type)
    { 
      RMI_Cluster temp;

    /* Update the metrics contained in this object.
       */
     SRV_ConfigServer.api.getClusterReport(this);

     temp = new RMI_Cluster(command_type);

     temp.Address = Address;
     // The NAT-PT address travels as text, not as bytes.
     temp.sNatPtAddress = CMN_Utilities.toV6Address(natPtAddress);
     temp.sClusterId = sClusterId;
     temp.SYNonActive = SYNonActive;
     temp.SYNonFINNed = SYNonFINNed;
     temp.FINs_Dropped = FINs_Dropped;
     temp.ACKs_Dropped = ACKs_Dropped;
     temp.RSTs_Dropped = RSTs_Dropped;
     temp.PKTs_Dropped = PKTs_Dropped;
     temp.QuiescNew = QuiescNew;
     temp.NumPorts = NumPorts;
  
     temp.iModality = SRV_ConfigServer.iModality;
     temp.iBytesPerSecond = iBytesPerSecond;
     temp.iConnectionsPerSecond = iConnectionsPerSecond;

     temp.DefaultPortStickyTime = DefaultPortStickyTime;
     temp.DefaultPortAffinityType = DefaultPortAffinityType;
     temp.DefaultPortStaleTimeout = DefaultPortStaleTimeout;
     temp.DefaultPortWeightBound = DefaultPortWeightBound;
     temp.MaxNumberOfPorts = MaxNumberOfPorts;
     temp.PrimaryHost = sPrimaryHost;        
     temp.iSharedBytesPerSecond = iSharedBytesPerSecond;
     temp.DefaultPortMaxServers =  DefaultPortMaxServers;

     temp.DefaultPortType = DefaultPortType;
     temp.iBytesPerSecond = iBytesPerSecond;

     temp.iActiveConnsProp = iActiveConnsProp;
     temp.iNewConnsProp = iNewConnsProp;
     temp.iPortSpecificProp = iPortSpecificProp;
     temp.iSystemProp = iSystemProp;

     // Maps the configure status -63 to 0, 0 to 1 and any other code to -1; Report shows the same
     // status as a NO, YES or unavailable label.
     switch(SRV_ConfigServer.api.clusterConfigureStatus(this))
       {
       
       case -63: //NLS_RC.NO_UPPER
           temp.IsConfigured = 0;
           break;

       case 0:
         temp.IsConfigured = 1;
         break;

       default:
         temp.IsConfigured = -1; // unknown
         break;
       }

     temp.systemMetrics = getSystemMetricList();
     
     temp.PortTable = new Hashtable();
  
     CMNPort port;
     for (Enumeration e = PortTable.elements(); e.hasMoreElements(); ) {
       port = (CMNPort) e.nextElement();
       // Nested entries use the same decimal-string keys as PortTable.
       temp.PortTable.put(String.valueOf(port.PortNumber), 
                          port.getUpdateObject(command_type));
     } 
     
     return temp;
  
   }

    /**
     * Applies the specified changes to this cluster.
     * @param new_cluster object containing the specified changes
     */
    public RMI_ResponseVector Update(CMNCluster new_cluster)
    { 
      // Collects errors from setClusterStatus or printErrors. An empty vector after the success
      // branch means the request was fully applied.
      RMI_ResponseVector errors = new RMI_ResponseVector();

      /*  If the value was not set in the new_cluster, then 
       *  copy old value to new cluster.
       *  this prevents it from being changed.
       */

      if(new_cluster.SetMaxNumberOfPorts == 0)
	new_cluster.MaxNumberOfPorts = MaxNumberOfPorts;

      if(new_cluster.SetPrimaryHost == 0)
	new_cluster.sPrimaryHost = sPrimaryHost;

      if(new_cluster.SetSharedBandwidth == 0)
	new_cluster.iSharedBytesPerSecond = iSharedBytesPerSecond;

      if(new_cluster.SetDefaultPortMaxServers == 0)
	new_cluster.DefaultPortMaxServers = DefaultPortMaxServers;

      if(new_cluster.SetDefaultPortStickyTime == 0)
	new_cluster.DefaultPortStickyTime = DefaultPortStickyTime;

      if(new_cluster.SetDefaultPortAffinityType == 0)
	new_cluster.DefaultPortAffinityType = DefaultPortAffinityType;

      if(new_cluster.SetClusterProportions == 0)
	{
	  new_cluster.iActiveConnsProp = iActiveConnsProp;
	  new_cluster.iNewConnsProp = iNewConnsProp;
	  new_cluster.iPortSpecificProp = iPortSpecificProp;
	  new_cluster.iSystemProp = iSystemProp;
	}
    
      if(new_cluster.SetDefaultPortWeightBound == 0)
	new_cluster.DefaultPortWeightBound = DefaultPortWeightBound;

      if(new_cluster.SetDefaultPortType == 0)
	new_cluster.DefaultPortType = DefaultPortType;

      if(new_cluster.SetDefaultPortReplicate == 0)
	new_cluster.DefaultPortReplicate = DefaultPortReplicate;

      if(new_cluster.SetDefaultPortStaleTimeout == 0)
	new_cluster.DefaultPortStaleTimeout = DefaultPortStaleTimeout;

      // Indexes 0 to 15 are read, so natPtAddress must hold at least 16 bytes. A fresh array keeps
      // new_cluster from sharing this cluster's array.
      if(new_cluster.SetNatPtAddress == 0)
	{
      new_cluster.natPtAddress = 
	new byte[]{natPtAddress[0],natPtAddress[1],
                        natPtAddress[2],natPtAddress[3],
                        natPtAddress[4],natPtAddress[5],
                        natPtAddress[6],natPtAddress[7],
                        natPtAddress[8],natPtAddress[9],
                        natPtAddress[10],natPtAddress[11],
                        natPtAddress[12],natPtAddress[13],
                        natPtAddress[14],natPtAddress[15]};
	}

      // Stays 0 outside KND and WTE, so those modes always reach the success branch below.
      int rc = 0;

      if (SRV_ConfigServer.modeKND() ||
    SRV_ConfigServer.modeWTE()) {
  // Hands the merged request to the lower layer; its return code chooses between the error cases
  // and the success branch.
  rc = SRV_ConfigServer.api.setClusterStatus(new_cluster);
      } else {
	/*  In the other modes all the other options are invalid.
	 *  Override any values provided in the new cluster request.
         */
        new_cluster.SetMaxNumberOfPorts = 0;
	// With every flag cleared, the success branch copies every field from new_cluster, including
	// values the request supplied.
	new_cluster.SetPrimaryHost = 0;
        new_cluster.SetSharedBandwidth = 0;
	new_cluster.SetDefaultPortMaxServers = 0;
	new_cluster.SetDefaultPortStickyTime = 0;
	new_cluster.SetDefaultPortAffinityType = 0;
	new_cluster.SetDefaultPortWeightBound = 0;
	new_cluster.SetDefaultPortType = 0;
	new_cluster.SetDefaultPortReplicate = 0;
	new_cluster.SetDefaultPortStaleTimeout = 0;
	new_cluster.SetClusterProportions = 0;
	new_cluster.SetNatPtAddress = 0;
      }


      /* Take requested action based upon return code. 
       * If failures are detected, requested action is aborted, and
       * and errors are set up for report back to SRVAPI.
       */

      switch(rc){

      // Codes -28, -4 and -3 each add one error and leave this cluster untouched. Every other
      // code, positive ones included, counts as success.
      case  -28: // NLS_RC.OUT_OF_MEMORY
	errors.addError("OUT_OF_MEMORY");
	break;
   
      case  -4: //NLS_RC.CLUSTER_ALREADY_EXISTS_ID
	errors.addError("CLUSTER_ALREADY_EXISTS_ID",new_cluster.sClusterId);
      break;

      case  -3: //NLS_RC.INVALID_CLUSTER_ADDR
	errors.addError("INVALID_CLUSTER_ADDR",new_cluster.sClusterId);
	break;

      default:
	/* Success. Copy the fields whose set flags are cleared
	 * into internal form.
	 */

	if(new_cluster.SetMaxNumberOfPorts == 0)
	  MaxNumberOfPorts = new_cluster.MaxNumberOfPorts;

	// Only fields whose flag is 0 on new_cluster are copied. In KND and WTE, a field with its flag
	// raised stays as it was here.
	if(new_cluster.SetPrimaryHost == 0)
	  sPrimaryHost = new_cluster.sPrimaryHost;

	if(new_cluster.SetSharedBandwidth == 0)
	  iSharedBytesPerSecond = new_cluster.iSharedBytesPerSecond;

	if(new_cluster.SetDefaultPortMaxServers == 0)
	  DefaultPortMaxServers = new_cluster.DefaultPortMaxServers;

	if(new_cluster.SetDefaultPortStickyTime == 0)
	  DefaultPortStickyTime = new_cluster.DefaultPortStickyTime;

	if(new_cluster.SetDefaultPortAffinityType == 0)
	  DefaultPortAffinityType = new_cluster.DefaultPortAffinityType;

	if(new_cluster.SetDefaultPortWeightBound == 0)
	  DefaultPortWeightBound = new_cluster.DefaultPortWeightBound;

	if(new_cluster.SetDefaultPortType == 0)
	  DefaultPortType = new_cluster.DefaultPortType;

	if(new_cluster.SetDefaultPortReplicate == 0)
	  DefaultPortReplicate = new_cluster.DefaultPortReplicate;

	if(new_cluster.SetDefaultPortStaleTimeout == 0)
	  DefaultPortStaleTimeout = new_cluster.DefaultPortStaleTimeout;

	if(new_cluster.SetNatPtAddress == 0)
	  {
	    // Built as a fresh array again, so this cluster never shares natPtAddress with the request
	    // object.
	    natPtAddress =
	      new byte[]{new_cluster.natPtAddress[0],new_cluster.natPtAddress[1],
 		              new_cluster.natPtAddress[2],new_cluster.natPtAddress[3],
			      new_cluster.natPtAddress[4],new_cluster.natPtAddress[5],
 		              new_cluster.natPtAddress[6],new_cluster.natPtAddress[7],
			      new_cluster.natPtAddress[8],new_cluster.natPtAddress[9],
 		              new_cluster.natPtAddress[10],new_cluster.natPtAddress[11],
			      new_cluster.natPtAddress[12],new_cluster.natPtAddress[13],
 		              new_cluster.natPtAddress[14],new_cluster.natPtAddress[15]};
	  }
	    
	// The four proportions are taken over as a group under one flag.
	if(new_cluster.SetClusterProportions == 0)
	  {
	    iActiveConnsProp = new_cluster.iActiveConnsProp;
	    iNewConnsProp = new_cluster.iNewConnsProp;
	    iPortSpecificProp = new_cluster.iPortSpecificProp;
	    iSystemProp = new_cluster.iSystemProp;
	    StringBuffer proporationStr = new StringBuffer();
  	    proporationStr.append(iActiveConnsProp);
	    proporationStr.append(" ");
	    proporationStr.append(iNewConnsProp);
	    proporationStr.append(" ");
	    proporationStr.append(iPortSpecificProp);
	    proporationStr.append(" ");
	    proporationStr.append(iSystemProp);
	  }

	// printErrors adds errors only in KND and WTE mode, one per raised option flag. Any such flag
	// therefore suppresses the success message and the GUI update below.
	errors.addVector(new_cluster.printErrors());
      
	if(errors.size() == 0) // failure may come from step above
	  {
	    errors.addSuccess("CLUSTER_FIELDS_SET");
	    // Update type 2 refreshes the cluster view, and getUpdateObject re-reads the counters
	    // first.
	    SRV_ConfigServer.updateGUI(getUpdateObject(2));
	  }
	break;
      }
      return errors;

    }

  /**
   * Looks a port up by its key string and returns null when it is absent.
   */
  public CMNPort SelectPort(String PortNum)
  {
    if (PortTable.containsKey(PortNum))
      return (CMNPort) PortTable.get(PortNum);
    else
      return (CMNPort)null;
  }

  /**
   * @param port The port to be inserted
   */
  public RMI_ResponseVector InsertPort(CMNPort port)
    {
      // Adds a copy of port to the lower layer and, on success, to PortTable. It checks the port
      // limit, rejects a key already present, retries once on memory errors, then maps the return
      // code to messages. Only the default case and -14 record the port here.
      CMNPort new_port;
      int rc;
      RMI_ResponseVector errors;

      errors = new RMI_ResponseVector();

      // checkMaxPorts is given the current count, before the new port is added.
      if (0 != SRV_ConfigServer.api.checkMaxPorts(PortTable.size())) {
	errors.addError("TOO_MANY_PORTS");
	return errors;
      }

      if(PortTable.containsKey(String.valueOf(port.PortNumber)))
	{
	  errors.addError("PORT_ALREADY_EXISTS_LONG", 
			  String.valueOf(port.PortNumber),Address);
	  return errors;
	}
  
      // The stored object is a fresh CMNPort built from the request, not the request itself, and
      // its MyCluster points at this cluster.
      new_port = new CMNPort(this,port);
      new_port.MyCluster = this;
  
      rc = SRV_ConfigServer.api.addPort(new_port);
      // On -28 or -73, a new CMNPort is built and addPort is tried once more after a 3000 ms
      // pause. The second code is final, so a repeat failure lands in an OUT_OF_MEMORY case.
      if ((-28 == rc) || (-73 == rc)) {
	// out of memory, retry once after a pause
	new_port = new CMNPort(this,port);
	CMN_Utilities.pSleep(3000);        
	rc = SRV_ConfigServer.api.addPort(new_port);
      }

      /* In RPE, a port that is not accepted is reported as invalid.
       */
      if (SRV_ConfigServer.modeRPE() &&
	  !CMN_Utilities.acceptPort(
				    new Integer(port.getPortNumber()).intValue())) {
	// In RPE mode, a port number that acceptPort refuses becomes -10, replacing whatever addPort
	// returned. The port is then reported as invalid and not stored here.
	rc = -10;
      }

      switch(rc){
    
      case -99:
	errors.addError("PORT_NOT_ADDED");
	break;

      case -73: // NLS_RC.OUT_OF_MEMORY
	errors.addError("OUT_OF_MEMORY");
	errors.addDebug(" (2)");
	break;

      case -38:
	errors.addError("INVALID_PORT_STICKYTIME");
	break;

      case -30: //NLS_RC.TOO_MANY_PORTS
	errors.addError("TOO_MANY_PORTS");
	break;

      case -28: // NLS_RC.OUT_OF_MEMORY
	errors.addError("OUT_OF_MEMORY");
	break;

      // Stores and counts the port here as on success, but reports PORT_ALREADY_EXISTS_LONG and
      // sends no GUI update.
      case -14: //NLS_RC.PORT_ALREADY_EXISTS
	PortTable.put(String.valueOf(port.PortNumber), new_port);
	NumPorts++;
	errors.addError("PORT_ALREADY_EXISTS_LONG", 
			String.valueOf(port.PortNumber),Address);
	break;

      case -12: //NLS_RC.UNKNOWN_PORT_NUMBER
	errors.addError("UNKNOWN_PORT_NUMBER");
	break;

      case -10: //NLS_RC.INVALID_PORT_NUM
	errors.addError("INVALID_PORT_NUM",
			String.valueOf(port.PortNumber));
	break;

      case -5: //NLS_RC.UNKNOWN_CLUSTER_ADDR
	errors.addError("UNKNOWN_CLUSTER_ADDR",Address);
	break;

      case -3: //NLS_RC.INVALID_CLUSTER_ADDR
	errors.addError("INVALID_CLUSTER_ADDR",Address);
	break;

      default:
	/* Put port in host table.
	 */

	PortTable.put(String.valueOf(port.PortNumber), new_port);
	NumPorts++;

	/* Start the proxy if this backend server is being run from MBean.
	 */
	if (SRV_ConfigServer.modeMBL()) {
	  // In MBL mode a proxy must be running for the port. If getProxy finds none afterwards, the
	  // put and the count are undone and only the proxy messages are returned.
	  RMI_ResponseVector add_proxy = new RMI_ResponseVector();
	  add_proxy.addVector(
	    SRV_ConfigServer.getPxyManager().startProxy(
					 new_port.getProxyProtocol(),
					 new_port.ClusterAddress,
					 new_port.PortNumber));
	  if (null == SRV_ConfigServer.getPxyManager().getProxy(
						new_port.ClusterAddress, 
						new_port.PortNumber)) {
	    // Proxy not started, remove port and fail
	    PortTable.remove(String.valueOf(port.PortNumber));
	    NumPorts--;

	    /* Return error message. Output will be parsed by MBean.
	     */
	    errors.addVector(add_proxy);
	    // Leaves the switch before the success message, the SNMP index and the GUI updates.
	    break; 
	  } else {
	    /* Return warning message. Output will be parsed by MBean.
	     */
	    errors.addVector(add_proxy);
	    errors.addDebug("\n");
	  }
	}

    errors.addSuccess("VALID_PORT_ADD",new Integer(port.PortNumber), 
                      new_port.MyCluster.sClusterId);
	errors.addVector(new_port.printErrors());

	if(SRV_ConfigServer.bSatRunning) {
	  String index_string;
	  // The SNMP index joins the id length, the id in OID form and the port number with dots; for
	  // example, id "web" with port 80 gives 3, then the OID form of web, then 80.
	  index_string = 
	    new StringBuffer().append(String.valueOf(new_port.MyCluster.sClusterId.length())).append(".").append(
                           SNM_Utils.stringToOidString(new_port.MyCluster.sClusterId)).
                          append(".").append(String.valueOf(port.PortNumber)).toString();
	  
	  SRV_ConfigServer.sat.getSubAgent().addIndexEntry(
			     1, 
			     3, 
			     index_string);
	} 
        // GUI updates go to the port first with type 0, then to the cluster and executor with type
        // 2, so their port counts include the new port.
        SRV_ConfigServer.updateGUI(new_port.getUpdateObject(0));
        SRV_ConfigServer.updateGUI(getUpdateObject(2));
        SRV_ConfigServer.updateGUI(MyExecutor.getUpdateObject(2));
	break;
      }
      return errors;
    }
  
  /**
   * @param port The port to be deleted
   */
  public RMI_ResponseVector DeletePort(CMNPort port)
    {
      // Removes a port found in PortTable. It asks the lower layer first, and only on a non-error
      // code cleans the port's hosts and metrics, drops its SNMP index, stops its advisors,
      // removes it and updates the GUI.
      RMI_ResponseVector errors;

      errors = new RMI_ResponseVector();

  
      /*************************************
       * look for port table entry         *
       *************************************/
      if(PortTable.containsKey(String.valueOf(port.PortNumber)))
	{
	switch(SRV_ConfigServer.api.removePort(port))
	  {
	  case -12: //NLS_RC.UNKNOWN_PORT_NUMBER
	    errors.addError("UNKNOWN_PORT_NUMBER");
	    break;

	  case -10: //NLS_RC.INVALID_PORT_NUM
	    errors.addError("INVALID_PORT_NUM", String.valueOf(port.PortNumber));
	    break;

	  case -5: //NLS_RC.UNKNOWN_CLUSTER_ADDR
	    errors.addError("UNKNOWN_CLUSTER_ADDR", Address);
	    break;

	  case -3: //NLS_RC.INVALID_CLUSTER_ADDR
	    errors.addError("INVALID_CLUSTER_ADDR", Address);
	    break;

	  default:
	    ((CMNPort) PortTable.get(String.valueOf(port.PortNumber))).CleanHostTable(); 
	    ((CMNPort) PortTable.get(String.valueOf(port.PortNumber))).PDeleteMetrics(); 
            // Built the same way as in InsertPort but from port.MyCluster, so the argument's
            // MyCluster must be set.
            if (SRV_ConfigServer.bSatRunning) {
	      String index_string;
	      index_string = new StringBuffer().append(String.valueOf(port.MyCluster.sClusterId.length())).append(".").
                             append(SNM_Utils.stringToOidString(port.MyCluster.sClusterId)).
                             append(".").append(String.valueOf(port.PortNumber)).toString();

              SRV_ConfigServer.sat.getSubAgent().delIndexEntry(
                                 1, 
                                 3, 
                                 index_string);} 

            // Advisor keys that start with the cluster id, a colon and the port number belong to
            // this port. For example, cluster c1 and port 80 give the prefix c1:80, and each
            // matching advisor is stopped by its name.
            Enumeration advIndex = SRV_ConfigServer.TheAdvisorTable.getKeys();
            String key;
              while(advIndex != null && advIndex.hasMoreElements())
                {
                  key = advIndex.nextElement().toString();
                  if(key.startsWith(new StringBuffer().append(sClusterId).append(":").append(port.PortNumber).toString()))
		      SRV_ConfigServer.stopAdvisor(
                        SRV_ConfigServer.TheAdvisorTable.getATE(key).getName(),key);
      
                }

            PortTable.remove(String.valueOf(port.PortNumber));
            NumPorts--;
            // The GUI receives the deleted port with type 1 before the cluster and executor
            // refreshes.
            SRV_ConfigServer.updateGUI(port.getUpdateObject(1));
            SRV_ConfigServer.updateGUI(getUpdateObject(2));
            SRV_ConfigServer.updateGUI(MyExecutor.getUpdateObject(2));
            errors.addSuccess("VALID_PORT_REMOVE",String.valueOf(port.PortNumber),port.MyCluster.sClusterId);
            break;
	  } //end switch(rc = RemovePort
         
	} // end if(PortTable.con
      else // port not found
	{
	  // A port missing from PortTable is never sent to removePort.
	  errors.addError("UNKNOWN_PORT_NUMBER");
	}

      return errors;
    }

  /**
   * Delegates to the stored port's Update, whose result replaces the empty vector.
   */
  public RMI_ResponseVector UpdatePort(CMNPort new_port)
    {
      RMI_ResponseVector errors;

      errors = new RMI_ResponseVector();

      if(PortTable.containsKey(String.valueOf(new_port.PortNumber)))
	{
	  errors = ((CMNPort) PortTable.get(String.valueOf(new_port.PortNumber))).Update(new_port);
	}
      else
	{
	  errors.addError("UNKNOWN_PORT_NUMBER");
	}

      return errors;
    }

  /**
   * Asks every port to clean its host table; nothing happens on an empty table.
   */
  public void CleanHostTable()
    {
      Enumeration e;
  
      if(PortTable.isEmpty() == false)
	for (e = PortTable.elements() ; e.hasMoreElements() ;) 
	  {
	    ((CMNPort) e.nextElement()).CleanHostTable();
	  }

      return;
    }

  /**
   * Returns the stored port's Report, or UNKNOWN_PORT_NUMBER when no port has that number.
   */
  public RMI_ResponseVector PortReport(CMNPort port)
    {
      RMI_ResponseVector report;

      report = new RMI_ResponseVector();

      if(PortTable.containsKey(String.valueOf(port.PortNumber)))
	{
	  report = ((CMNPort) PortTable.get(String.valueOf(port.PortNumber))).Report();
	}
      else
	{
	  report.addError("UNKNOWN_PORT_NUMBER");
	}
 
      return report;
    }

  /**
   * Same lookup as PortReport, returning the port's Status.
   */
  public RMI_ResponseVector PortStatus(CMNPort port)
    {
      RMI_ResponseVector status;

      status = new RMI_ResponseVector();

      if(PortTable.containsKey(String.valueOf(port.PortNumber)))
        {
          status = ((CMNPort) PortTable.get(String.valueOf(port.PortNumber))).Status();
        }
      else
        {
          status.addError("UNKNOWN_PORT_NUMBER");
        }

      return status;
    }

  /**
   * Same lookup as PortReport, returning the port's AttackingAddressReport.
   */
  public RMI_ResponseVector AttackingAddressReport(CMNPort port)
    {
      RMI_ResponseVector status;

      status = new RMI_ResponseVector();

      if(PortTable.containsKey(String.valueOf(port.PortNumber)))
        {
          status = ((CMNPort) PortTable.get(String.valueOf(port.PortNumber))).AttackingAddressReport();
        }
      else
        {
          status.addError("UNKNOWN_PORT_NUMBER");
        }

      return status;
    }

  /**
   * Overwrites the address, the id and all twelve Set flags in one call and re-parses ia. It
   * leaves the option values untouched and always returns 0.
   */
  public int UpdateAddress(String Address, String sClusterId,
			   byte SetMaxNumberOfPorts,
			   byte SetPrimaryHost,
			   byte SetSharedBandwidth,
			   byte SetDefaultPortMaxServers,
			   byte SetDefaultPortStickyTime,
			   byte SetDefaultPortAffinityType,
			   byte SetDefaultPortWeightBound,
			   byte SetDefaultPortType,
			   byte SetDefaultPortReplicate,
			   byte SetDefaultPortStaleTimeout,
			   byte SetClusterProportions,
			   byte SetNatPtAddress)
  {

    this.Address = Address;
    this.sClusterId = sClusterId;
    ia = new CMN_IpAddr(Address);

    this.SetMaxNumberOfPorts = SetMaxNumberOfPorts;
    this.SetPrimaryHost = SetPrimaryHost;
    this.SetSharedBandwidth = SetSharedBandwidth;
    this.SetDefaultPortMaxServers = SetDefaultPortMaxServers;
    this.SetDefaultPortStickyTime = SetDefaultPortStickyTime;
    this.SetDefaultPortAffinityType = SetDefaultPortAffinityType;
    this.SetDefaultPortWeightBound = SetDefaultPortWeightBound;
    this.SetDefaultPortType = SetDefaultPortType;
    this.SetDefaultPortReplicate = SetDefaultPortReplicate;
    this.SetDefaultPortStaleTimeout = SetDefaultPortStaleTimeout;
    this.SetClusterProportions = SetClusterProportions;
    this.SetNatPtAddress = SetNatPtAddress;

    return 0;
  }

  /**
   * Sends this cluster to the lower layer and returns its code unchanged; AddToExecutor makes the
   * same call.
   */
  public int setStatus()
  { 
    int rc;
    
    rc = SRV_ConfigServer.api.setClusterStatus(this);
    return rc;
  }

  /**
   * RPE shows the address, port count and weight bound. WTE shows the id without the address, and
   * other modes show both id and address. All three add the proportions, and KND also adds the
   * shared bandwidth and primary host.
   */
  public RMI_ResponseVector Status ()
  {
    RMI_ResponseVector status;
    String port_type;
    String port_affinity;

    status = new RMI_ResponseVector();

    // 1 prints tcp, 2 prints udp and any other value prints tcp/udp.
    switch(DefaultPortType)
      {
      case 1:
	port_type = "tcp";
	break;

      case 2:
	port_type = "udp";
	break;

      default:
	port_type = "tcp/udp";
	break;
      }

    switch(DefaultPortAffinityType)
      {
      case 1:
	port_affinity = "address";
	break;
	
      case 2:
	port_affinity = "ssl";
	break;
	
      default:
	port_affinity = "address";
	break;
      }
    
    /* Modality specific status display for cluster
     * INCLUDING various options for WTE
     */

    if (SRV_ConfigServer.modeRPE()) {
      status.addInfo("CLUSTER_RPE_STATUS",
		     Address,
                     new Integer(NumPorts),
                     new Integer(DefaultPortWeightBound));
      status.addInfo("CLUSTER_PROPORTIONS",
                     new Integer(iActiveConnsProp),
		     new Integer(iNewConnsProp),
		     new Integer(iPortSpecificProp),
		     new Integer(iSystemProp));
    } else if (SRV_ConfigServer.modeWTE()) { 
      status.addInfo("CLUSTER_STATUS_WTE",
		     sClusterId,     
                     new Integer(NumPorts),
                     new Integer(DefaultPortStickyTime),
                     new Integer(DefaultPortStaleTimeout),
                     new Integer(DefaultPortWeightBound),
                     new Integer(MaxNumberOfPorts),
                     port_type,
		     new Integer(DefaultPortMaxServers));
      status.addInfo("CLUSTER_PROPORTIONS",
                     new Integer(iActiveConnsProp),
		     new Integer(iNewConnsProp),
		     new Integer(iPortSpecificProp),
		     new Integer(iSystemProp));
    } else {
      status.addInfo("CLUSTER_STATUS",
		     sClusterId,     
                     Address,
                     new Integer(NumPorts),
                     new Integer(DefaultPortStickyTime),
                     new Integer(DefaultPortStaleTimeout),
                     new Integer(DefaultPortWeightBound),
                     new Integer(MaxNumberOfPorts),
                     port_type,
		     new Integer(DefaultPortMaxServers));
      status.addInfo("CLUSTER_PROPORTIONS",
                     new Integer(iActiveConnsProp),
		     new Integer(iNewConnsProp),
		     new Integer(iPortSpecificProp),
		     new Integer(iSystemProp));
    }

    if (SRV_ConfigServer.modeKND()) {
      status.addInfo("CLUSTER_STATUS_NOT_CBR",
		     new Integer(iSharedBytesPerSecond),
		     sPrimaryHost);
  }
    status.addDebug("\n");

    return status;
  }

  /**
   * Refreshes the counters through getClusterReport. Unless that fails with -99, -5 or -3, it
   * reports them in two entries, with the configure status shown as a YES, NO or unavailable
   * label.
   */
  public RMI_ResponseVector Report()
    {
      RMI_ResponseVector report;

      report = new RMI_ResponseVector();

      switch(SRV_ConfigServer.api.getClusterReport(this))
	{  
	case -99: //NLS_RC.CLUSTER_REPORT_FAILURE
	  report.addError("CLUSTER_REPORT_FAILURE");
	  break;

	case -5: //NLS_RC.UNKNOWN_CLUSTER_ADDR
	  report.addError("UNKNOWN_CLUSTER_ADDR",Address);
	  break;

	case -3: //NLS_RC.INVALID_CLUSTER_ADDR
	  report.addError("INVALID_CLUSTER_ADDR",Address);
	  break;

	default:

          String sIpv6Configured;
	  switch(SRV_ConfigServer.api.clusterConfigureStatus(this))
	    {
            case -63: //NLS_RC.NO_UPPER
              sIpv6Configured = NLS_Server.get("NO_UPPER");
              break;
	    case 0:  
	      sIpv6Configured = NLS_Server.get("YES_UPPER");
	      break;
	    default:
	      sIpv6Configured = NLS_Server.get("GUI_LABEL_UNAVAILABLE");
	      break;
	    }
	  
	  
	  report.addInfo("CLUSTER_REPORT_ENTRY1",
             Address,
	     sIpv6Configured,
             String.valueOf(SYNonActive),
             String.valueOf(SYNonFINNed),
             String.valueOf(FINs_Dropped),
             String.valueOf(ACKs_Dropped),
             String.valueOf(RSTs_Dropped));  

	  report.addInfo("CLUSTER_REPORT_ENTRY2",
             String.valueOf(PKTs_Dropped),
             String.valueOf(QuiescNew),
             String.valueOf(iBytesPerSecond),
             String.valueOf(iConnectionsPerSecond));
          report.addDebug("\n");
	  break;
	}

      return report;
    }  

  /**
   * In KND and WTE mode, adds one error per raised flag among nine port and proportion options.
   * The primary host, shared bandwidth and NAT-PT flags are not checked, and other modes always
   * return an empty vector.
   */
  public RMI_ResponseVector printErrors()
    {
      RMI_ResponseVector errors;

      errors = new RMI_ResponseVector();

      /* modality specific failure messages for cluster
       * INCLUDING option checking for WTE
       */

      if (SRV_ConfigServer.modeKND() ||
    SRV_ConfigServer.modeWTE()) {
      if (SetMaxNumberOfPorts == 1) {
	errors.addError("INVALID_CLUSTER_MAXNUMBEROFPORTS");
      }
      if (SetDefaultPortMaxServers == 1) {
	errors.addError("INVALID_CLUSTER_PORTMAXSERVERS");        
      }
      if (SetDefaultPortStickyTime == 1) {
	errors.addError("INVALID_CLUSTER_PORTSTICKYTIME");
      }
      if (SetDefaultPortAffinityType == 1) {
	errors.addError("INVALID_CLUSTER_PORTAFFINITYTYPE");        
      }
      if (SetDefaultPortWeightBound == 1) {
	errors.addError("INVALID_CLUSTER_PORTWEIGHTBOUND");
      }
      if (SetDefaultPortType == 1) {
	errors.addError("INVALID_CLUSTER_PORTTYPE");
      }
      if (SetDefaultPortReplicate == 1) {
	errors.addError("INVALID_CLUSTER_PORTREPLICATE");
      }
      if (SetDefaultPortStaleTimeout == 1) {
	errors.addError("INVALID_CLUSTER_PORTSTALETIMEOUT");
      }
      if (SetClusterProportions == 1) {
	errors.addError("INVALID_CLUSTER_PROPORTIONS");
      }
  }
      return errors;
    }  


  /**
   * Registers this cluster through setClusterStatus and returns the raw code.
   */
  public int AddToExecutor()
    {
      int rc = 0; 

      rc = SRV_ConfigServer.api.setClusterStatus(this);

      return rc;
    }

  /**
   * Joins port numbers with '+'. For example, ports 80 and 443 give "80+443" or "443+80" in
   * Hashtable order, and an empty table gives "".
   */
  public String PortsList()
    {
      String PortList;

      PortList = new String("");
  
      if(PortTable.isEmpty() == false)
	{
	  Enumeration e;
      
	  // The loop's initialiser takes the first element without a separator, which is why the body
	  // prefixes each later number with '+'.
	  for (e = PortTable.elements(), PortList += ((CMNPort) e.nextElement()).PortNumber; e.hasMoreElements() ;)
                PortList += new StringBuffer().append("+").append(((CMNPort) e.nextElement()).PortNumber).toString();
 
	}

      return PortList;
    }

  public int RemoveFromExecutor()
    {
      int rc = 0;

      // Removes the cluster at the lower layer only; PortTable is left as it is here.
      rc = SRV_ConfigServer.api.removeCluster(this);


      return rc;
    } 

  //****************     Get Methods follow     *****************

  public float getActiveConnsProp()
    {
      // Converts percent to a fraction; for example, 50 becomes 0.5.
      return ((float) iActiveConnsProp) / 100.0f;
    }

  public float getNewConnsProp()
    {
      return ((float) iNewConnsProp) / 100.0f;
    }

  public float getPortSpecificProp()
    {
      return ((float) iPortSpecificProp) / 100.0f;
    }

  public float getSystemProp()
    {
      return ((float) iSystemProp) / 100.0f;
    }

  public String getPortStaleTimeout()
    {
      return Integer.toString(DefaultPortStaleTimeout);
    }

  /**
   * Returns the stale timeout's set flag: 1 once setPortStaleTimeout has accepted a value, else 0.
   */
  public byte getPortStaleTimeout(int staleTimeout)
    {
      staleTimeout = DefaultPortStaleTimeout;
      return SetDefaultPortStaleTimeout;
    }

  public String getMaxNumberOfPorts()
    {
      return Integer.toString(MaxNumberOfPorts);
    }

  /**
   * Like the other byte-returning overloads, returns its option's Set flag.
   */
  public byte getMaxNumberOfPorts(int maxNumPorts)
    {
      maxNumPorts = MaxNumberOfPorts;
      return SetMaxNumberOfPorts;
    }

  public String getPortMaxServers()
    {
      return Integer.toString(DefaultPortMaxServers);
    }
  public byte getPortMaxServers(int maxServers)
    {
      maxServers = DefaultPortMaxServers;
      return SetDefaultPortMaxServers;
    }
  
  public String getPortStickyTime()
    {
      return Integer.toString(DefaultPortStickyTime);
    }

  public String getPortAffinityType()
    {
      // 2 gives ssl; 1 and every other value give address.
      String PortAffinityType = new String("");
      switch(DefaultPortAffinityType)
  {
  default:
  case 1:
    PortAffinityType = "address";
    break;
  case 2:
    PortAffinityType = "ssl";
    break;
  }

      return PortAffinityType;
    }

  public byte getPortStickyTime(int stickyTime)
    {
      stickyTime = DefaultPortStickyTime;
      return SetDefaultPortStickyTime;
    }

  public byte getPortAffinityType(int affinityType)
    {
      affinityType = DefaultPortAffinityType;
      return SetDefaultPortAffinityType;
    }
  
  public String getPortWeightBound()
    {
      return Integer.toString(DefaultPortWeightBound);
    }

  public byte getPortWeightBound(int weightBound)
    {
      weightBound = DefaultPortWeightBound;
      return SetDefaultPortWeightBound;
    }

  

  /**
   * Raw numeric port type code, before any text mapping.
   */
  public int getCurrentPortType()
    {
      return DefaultPortType;
    }

  /**
   * Maps 1 to tcp, 2 to udp and anything else to both; getPortType() applies the same mapping to
   * DefaultPortType.
   */
  public String getPortType(int portType)
    {
      switch(portType)
  {
  default:
    return "both";
  case 1:
    return "tcp";
  case 2:
    return "udp";
  }
    }

  public String getPortType()
    {
      switch(DefaultPortType)
  {
  default:
    return "both";
  case 1:
    return "tcp";
  case 2:
    return "udp";
  }
    }

  public byte getPortType(char portType)
    {
      portType = DefaultPortType;
      return SetDefaultPortType;
    }

  public String getPortReplicate()
    {
      return String.valueOf(DefaultPortReplicate);
    }

  public byte getPortReplicate(char portReplicate)
    {
      portReplicate = DefaultPortReplicate;
      return SetDefaultPortReplicate;
    }

  /**
   * Text form of the sixteen-byte address, produced by toV6Address.
   */
  public String getNatPtAddress()
    {
      return CMN_Utilities.toV6Address(natPtAddress);
    }

  public String getId()
    {
      return sClusterId;
    }

  public String getAddress()
    {
      return Address;
    }

  public String getPrimaryHost()
    {
      return sPrimaryHost;
    }

  public int getSharedBandwidth()
    {
      return iSharedBytesPerSecond;
    }


  public String getInterfaceName()
    {
      return InterfaceName;
    }

  public String getNetMask()
    {
      return NetMask;
    }

  public int getNumPorts()
    {
      return NumPorts;
    }

  /**
   * Enumeration over PortTable values.
   */
  public Enumeration getElements()
    {
      return 
      PortTable.elements();
    }

  public String getSYNonActive()
    {
      return Integer.toString(SYNonActive);
    }


  public void getSYNonActive(int iSYNonActive)
    {
      iSYNonActive = SYNonActive;
    }

  public String getSYNonFINNed()
    {
      return Integer.toString(SYNonFINNed);
    }

  public void getSYNonFINNed(int iSYNonFINNed)
    {
      iSYNonFINNed = SYNonFINNed;
    }

  public String getFINs_Dropped()
    {
      return Integer.toString(FINs_Dropped);
    }

  public void getFINs_Dropped(int iFINs_Dropped)
    {
      iFINs_Dropped = FINs_Dropped;
    }

  public String getACKs_Dropped()
    {
      return Integer.toString(ACKs_Dropped);
    }

  public void getACKs_Dropped(int iACKs_Dropped)
    {
      iACKs_Dropped = ACKs_Dropped;
    }

  public String getRSTs_Dropped()
    {
      return Integer.toString(RSTs_Dropped);
    }

  public void getRSTs_Dropped(int iRSTs_Dropped)
    {
      iRSTs_Dropped = RSTs_Dropped;
    }

  public String getPKTs_Dropped()
    {
      return Integer.toString(PKTs_Dropped);
    }

  public void getPKTs_Dropped(int iPKTs_Dropped)
    {
      iPKTs_Dropped = PKTs_Dropped;
    }

  public String getPKTnonExisting()
    {
      return Integer.toString(PKTnonExisting);
    }

  public void getPKTnonExisting(int iPKTnonExisting)
    {
      iPKTnonExisting = PKTnonExisting;
    }

  public String getQuiescNew()
    {
      return Integer.toString(QuiescNew);
    }

  public void getQuiescNew(int iQuiescNew)
    {
      iQuiescNew = QuiescNew;
    }

  public byte getConfigInfoProvided()
  { 
    return ConfigInfoProvided;
  }

  //************** Set Methods follow ******************

  /*  Make sure variables are within valid range before accepting them.
   *  A negative value will indicate an invalid argument, so clients
   *  must test for a return code.
   */

  public int setMaxNumberOfPorts(String s, RMI_ResponseVector errors)
    { 
      // Accepts only values of 1 or more. A -6 or any other non-positive result adds
      // INVALID_CLUSTER_MAXPORTS and returns -1, keeping the old value. For example, "64" stores
      // 64 and raises the flag.
      int rc;

      rc = CMN_Utilities.StringToInt(s);
      
      if(rc == -6 || rc <= 0)
	{
	  errors.addError("INVALID_CLUSTER_MAXPORTS");
	  return -1;
	}
	else
	  {
	    MaxNumberOfPorts = rc;
            SetMaxNumberOfPorts = (byte) 1;
	    return 0;
	  }
    }

  public int setPortMaxServers(String s, RMI_ResponseVector errors)
    { 
      // Same rule as setMaxNumberOfPorts: 1 or more is accepted.
      int rc;

      rc = CMN_Utilities.StringToInt(s);
      
      if(rc == -6 || rc <= 0)
	{
	  errors.addError("INVALID_CLUSTER_PORTMAXSERVERS");
	  return -1;
	}
	else
	  {
	    DefaultPortMaxServers = rc;
	    SetDefaultPortMaxServers = (byte) 1;
	    return 0;
	  }
    }

  public synchronized int setProportions(String tokens, RMI_ResponseVector errors)
    { 
      // Needs four space-separated non-negative integers summing to 100. For example, "40 30 20
      // 10" sets all four, while "50 50 10 0" sums to 110 and fails. Fewer than four tokens fail
      // as invalid, and tokens after the fourth are ignored. Nothing is stored unless every check
      // passes.
      int rc, err = -1, props[] = new int[4];
      StringTokenizer st = 
        new StringTokenizer(tokens, " ");

      for(int i = 0; i < 4; i++)
      {
        rc = st.hasMoreTokens() ? CMN_Utilities.StringToInt(st.nextToken()) : -6;

        if(rc == -6 || rc < 0)
        {
          errors.addError("INVALID_CLUSTER_PROPORTIONS");
          return err;
        }
        else
          props[i] = rc;
      }

      // Check to make sure invalid 4-tuples are not entered.
      if((props[0] + props[1] + props[2] + props[3]) == 100)
      {
        iActiveConnsProp = props[0];     
        iNewConnsProp = props[1];        
        iPortSpecificProp = props[2];    
        iSystemProp = props[3];         
        return 0;
      }
      else
      {
        errors.addError("INVALID_CLUSTER_PROPORTIONS_SUM");
        return err;
      }
    }

  public int setPortStickyTime(String s, RMI_ResponseVector errors)
    { 
      int rc;

      // Zero is accepted here, unlike in most numeric setters; negatives and -6 are rejected.
      rc = CMN_Utilities.StringToInt(s);
      
      if(rc == -6 || rc < 0)
	{
	  errors.addError("INVALID_CLUSTER_PORTSTICKYTIME");
	  return -1;
	}
      else
	  {
	    DefaultPortStickyTime = rc;
	    SetDefaultPortStickyTime = (byte) 1;
	    return 0;
	  }
    }
  
  public int setPortWeightBound(String s, RMI_ResponseVector errors)
    { 
      int rc;

      rc = CMN_Utilities.StringToInt(s);
      
      if(rc == -6 || rc <= 0)
	{
	  errors.addError("INVALID_CLUSTER_PORTWEIGHTBOUND");
	  return -1;
	}
	else
        {
          // In RPE mode the bound is capped at 10, so 11 is refused there but accepted in other
          // modes.
          if(SRV_ConfigServer.modeRPE() && rc > 10)
          {
            errors.addError("INVALID_CLUSTER_PORTWEIGHTBOUND");
            return -1;
          }

	DefaultPortWeightBound = rc;
	SetDefaultPortWeightBound = (byte) 1;
	    return 0;
        }
    }
 
  public int setPortType(String s, RMI_ResponseVector errors)
    { 
      int rc;

      // ParseArguments gives the word's position in the list, stored plus one: tcp becomes 1, udp
      // 2 and both 3. Any other result is rejected.
      rc = CMN_Utilities.ParseArguments(s, "tcp udp both");

      if((rc>=0)&&(rc<=2))
      { 
          DefaultPortType = (char) (rc+1);
          SetDefaultPortType = (byte)1;
          return 0;
      }
      else
        {
	  errors.addError("INVALID_EXECUTOR_PORTTYPE");  
	  return -1;
        }
    }
  
  public int setPortReplicate(String s, RMI_ResponseVector errors)
    {
      int rc;

      // no stores 0 and yes stores 1.
      rc = CMN_Utilities.ParseArguments(s, "no yes");
      
      if(rc == 0 || rc == 1)
	{
  	  DefaultPortReplicate = (char) rc;
  	  SetDefaultPortReplicate = (byte) 1;
	  return 0;
	}
      else
	{
	  errors.addError("INVALID_EXECUTOR_PORTREPLICATE");  
	  return -1;
	}
    }

  public int setPortStaleTimeout(String s, RMI_ResponseVector errors)
    { 
      int rc;

      // The stale timeout must be 1 or more.
      rc = CMN_Utilities.StringToInt(s);
      
      if(rc == -6 || rc <= 0)
	{
	  errors.addError("INVALID_CLUSTER_PORTSTALETIMEOUT");
	  return -1;
	}
	else
	  {
	    DefaultPortStaleTimeout = rc;
            SetDefaultPortStaleTimeout = (byte) 1;
	    return 0;
	  }
    }

  public int setInterfaceName(String s, RMI_ResponseVector errors)
    {
      // On Windows and AIX, a name is accepted if it has three characters, starts with tr or en in
      // any case and ends in a digit (e.g. en0). It is also accepted if it has four characters
      // whose last two are digits (e.g. en12). No flag is raised.
      if(CMN_OSInfo.getInstance().isWindows() || CMN_OSInfo.getInstance().isAIX())
      {
        if((s.toLowerCase().startsWith("tr") || s.toLowerCase().startsWith("en")) && s.length() == 3 && Character.isDigit(s.charAt(2)))
        {
          InterfaceName = s;
          return 0;
        }
        else if(s.length() == 4 && Character.isDigit(s.charAt(2)) && Character.isDigit(s.charAt(3)))
        {
          InterfaceName = s;
          return 0;
        }
        errors.addError("INVALID_INTERFACENAME");
        return -1;
      }
      else if(CMN_OSInfo.getInstance().isSolaris())
      {
        // Solaris, Linux and HP-UX accept any string as given.
        InterfaceName = s;
        return 0;
      }
      else if(CMN_OSInfo.getInstance().isLinux())
      {
        InterfaceName = s;
        return 0;
      }
      else if(CMN_OSInfo.getInstance().isHPUX())
      {
        InterfaceName = s;
        return 0;
      }

      // On any other OS the name is not stored, yet 0 is still returned.
      return 0;
    }
  
  public int setNetMask(String s, RMI_ResponseVector errors)
  {
    String validatedNetMask;
    // validateNetmask returns the mask to keep, or null when the mask is invalid.
    validatedNetMask = CMN_IpAddr.validateNetmask(s);
    if (null == validatedNetMask) 
      {
        errors.addError("INVALID_NETMASK");
        return -1;
      }
    else
      {
        NetMask = validatedNetMask;
        return 0;
      }
  }
  public void setConfigInfoProvided(byte configInfoProvided)
  { 
    ConfigInfoProvided = configInfoProvided;
  }
 
  public void updateSumServerWeights(int iWeights)
    {
      iSumServerWeights = iWeights;
    }

  public void updateUpServers(int iUp)
    {
      iUpServers = iUp;
    }

  public CMNPort getPort(String s)
    {
      int iPort;

      // Rejects non-numeric or negative text, then looks up the original string, which must match
      // the key exactly: "80" finds port 80, "080" does not.
      iPort = CMN_Utilities.StringToInt(s);

      if(iPort == -6 || iPort < 0)
        {
          return null;
        }
      else
        {
          return (CMNPort) PortTable.get(s);
        }
    }

 public int setPrimaryHost(String s, RMI_ResponseVector errors)
    {
      String sAddress = "";
      try
      {
        // Stores the resolved address rather than the text given. An unknown host adds
        // HA_INVALID_ADDRESS and leaves sPrimaryHost as it was. SetPrimaryHost is not raised here.
        sAddress = CMN_AddressTable.getHostAddress(s);
      }catch (UnknownHostException _e) {
        errors.addError("HA_INVALID_ADDRESS", s);
        return -1;
      }

      sPrimaryHost = sAddress;
      return 0;
    }

  public int setSharedBandwidth(String s, RMI_ResponseVector errors)
    {
      int rc;

      rc = CMN_Utilities.StringToInt(s);
      
      // Zero is valid, and with it MakeScript omits the sharedbandwidth line.
      if(rc == -6 ||
	 rc < 0)
	{
	  errors.addError("INVALID_CLUSTER_BANDWIDTH");
	  return -1;
	}
      else
	{
	  iSharedBytesPerSecond = rc;
          SetSharedBandwidth = (byte) 1;
	  return 0;
	}
    }
    /**
     * Resolves addr, stores it in textual form together with its CMN_IpAddr and raises
     * SetIPAddress. Any exception, or a CMN_IpAddr value of -1, returns -1 and leaves Address and
     * ia unchanged.
     */
    private int setIPAddress(String addr) {
      try {
          addr = Inet4Address.getByName(addr).getHostAddress();
          CMN_IpAddr ip = new CMN_IpAddr(addr);
          if (-1 == ip.valueOf()) {
              return -1;
          }
          ia = ip;
          Address = addr;
          SetIPAddress = 1;
          return 0;
      } catch (Exception e) {
          return -1;
      }
  }
  public int setIPAddressFromId(String addr, RMI_ResponseVector errors) {
      int rc = setIPAddress(addr);
      if (-1 == rc) {
          if (SRV_ConfigServer.modeKND() ||
        SRV_ConfigServer.modeWTE()) {
              errors.addError("INVALID_CLUSTER_ADDR",addr);
          } else {
              // fall back to the unspecified address
              rc = setIPAddress("0.0.0.0");
          }
      }
      return rc;
  }
  /**
   * Same resolution as setIPAddressFromId, adding INVALID_INTERFACE_ADDRESS on failure.
   */
  public int setIPAddress(String addr, RMI_ResponseVector errors) {
      int rc = setIPAddress(addr);
      if (-1 == rc) {
         errors.addError("INVALID_INTERFACE_ADDRESS",addr);
      }
      return rc;
  }
    public int setNatPtAddress(String s, RMI_ResponseVector errors)
    {
      byte[] b;
      try {
          // Any failure to resolve returns -1 without adding to errors. On success the resolved
          // bytes replace natPtAddress and the flag is raised.
          b = Inet6Address.getByName(s).getAddress();
      } catch (Exception e) {
          return -1;
      }

      natPtAddress = b;
      SetNatPtAddress = (byte) 1;

      return 0;
    }

  public void updateConnectionsPerSecond(int cps)
  {

    // Stored first because setClusterCPS is given this cluster to read.
    iConnectionsPerSecond = cps;
    SRV_ConfigServer.api.setClusterCPS(this);

    return;
  }

  /**
   * Produces the commands that recreate this cluster. Each line starts with a newline, the script
   * prefix and the control command. Option lines appear only where the cluster differs from the
   * executor default or from the 50 50 0 0 proportions, followed by metrics, ports and cross-port
   * lines.
   */
  public String MakeScript()
  {
    String sScript = new String("");

    String sScriptPreamble = CMNExecutorInterface.ScriptPrefix();
    String controller = SRV_ConfigServer.getControlCommand();

    sScript = new StringBuffer().append(sScript).append(
		 "\n\n" + 
		 sScriptPreamble +
		 controller + " " + "cluster" + " " + "add" + " " +
		 getId()).toString();
    if (!SRV_ConfigServer.modeWTE()) {
      sScript = new StringBuffer().append(sScript).append(
                   " " + "address" + " " +
                   getAddress()).toString();
    }
    if (SRV_ConfigServer.modeKND()) {
      sScript = new StringBuffer().append(sScript).append(
		   " " + "primaryhost" + " " +
		   getPrimaryHost()).toString();
    }
    
    // Compared as strings against the executor's value. For example, maxports 64 against an
    // executor value of 8 adds "cluster set <id> maxports 64".
    if(!(getMaxNumberOfPorts()).equals(MyExecutor.getClusterMaxPorts()))
      sScript = new StringBuffer().append(sScript).append(
                   "\n"+sScriptPreamble +
		   controller + " " + "cluster" + " " +
		   "set" + " " + getId() + " " + "maxports" +
		   " " + getMaxNumberOfPorts()).toString();
    
    if (0 != getSharedBandwidth()) {
      sScript = new StringBuffer().append(sScript).append(
		   "\n"+sScriptPreamble +
		   controller + " " + "cluster" + " " +
		   "set" + " " + getId() + " " +
		   "sharedbandwidth" + " " +
		   getSharedBandwidth()).toString();
    }
    
    if(!(getPortMaxServers()).equals(MyExecutor.getPortMaxServers()))
      sScript = new StringBuffer().append(sScript).append(
		   "\n"+sScriptPreamble +
		   controller + " " + "cluster" + " " +
		   "set" + " " + getId() + " " + "maxservers" +
		   " " + getPortMaxServers()).toString();

    // Scripts in RPE mode never carry staletimeout.
    if (!SRV_ConfigServer.modeRPE()) {
      if(!(getPortStaleTimeout()).equals(MyExecutor.getPortStaleTimeout()))
	sScript = new StringBuffer().append(sScript).append(
	  "\n"+sScriptPreamble + 
		     controller + " " + "cluster" + " " +
		     "set" + " " + getId() + " " +
		     "staletimeout" + " " +
		     getPortStaleTimeout()).toString();
    }
    
    if(!(getPortStickyTime()).equals(MyExecutor.getPortStickyTime()))
      sScript = new StringBuffer().append(sScript).append(
		   "\n"+sScriptPreamble +
		   controller + " " + "cluster" + " " +
		   "set" + " " + getId() + " " + "stickytime" +
		   " " + getPortStickyTime()).toString();
    
    if(!(getPortWeightBound()).equals(MyExecutor.getPortWeightBound()))
      sScript = new StringBuffer().append(sScript).append(
		   "\n"+sScriptPreamble +
		   controller + " " + "cluster" + " " +
		   "set" + " " + getId() + " " +
		   "weightbound" +
		   " " + getPortWeightBound()).toString();
    
    if(!(getPortType()).equals(MyExecutor.getPortType()))
      sScript = new StringBuffer().append(sScript).append(
		   "\n"+sScriptPreamble +
		   controller + " " + "cluster" + " " +
		   "set" + " " + getId() + " " + "porttype" +
		   " " + getPortType()).toString();
    
    // Any proportion away from 50/50/0/0 writes all four values, e.g. proportions 40 30 20 10.
    if( 50 != iActiveConnsProp ||
	50 != iNewConnsProp ||
	0 != iPortSpecificProp ||
	0 != iSystemProp ) {
      sScript = new StringBuffer().append(sScript).append(
		   "\n"+sScriptPreamble +
		   controller + " " + "cluster" + " " +
		   "set" + " " + getId() + " " + "proportions" +
		 " " + iActiveConnsProp + " " + iNewConnsProp + " " +
		 iPortSpecificProp + " " + iSystemProp).toString();
    }
    
    // In KND mode, an executor configure line with address, interface and netmask is added only
    // when getHAInfo succeeds with haState 0. The cluster address must also be configured on an
    // interface not starting with lo, and the address must not be 0.0.0.0.
    if (SRV_ConfigServer.modeKND()) {
      SRVHaInfo haInfo = new SRVHaInfo();
      haInfo.haFsmAddress = -1;
      int rc = SRV_ConfigServer.api.getHAInfo(haInfo);
      if ((0 == rc) &&
	  (0 == haInfo.haState)) {
	CMNIfAddress cia = new CMNIfAddress();
	cia.setAddress(getAddress());
	rc = SRV_ConfigServer.api.getAddressConfigureInfo(cia);
	if((0 == rc) &&
	   !cia.getInterfaceName().startsWith("lo") &&
	   !cia.getAddress().equals("0.0.0.0"))
	  {
	    sScript = new StringBuffer().append(sScript).append(
		       "\n"+sScriptPreamble +
		       controller + " " + "executor" + " " +
		       "configure" + " " +
		       cia.getAddress()+ " " +
		       cia.getInterfaceName() + " " + cia.getNetMask()).toString();
	  }
      }
    }
    if (!myMetrics.isEmpty()) {
      sScript = new StringBuffer().append(sScript).append(
		       myMetrics.MakeScript(getId())).toString();    
    }
    // Each port scripts itself after the cluster lines, so port commands follow the cluster add.
    for(Enumeration e = PortTable.elements() ; e.hasMoreElements() ;)
      {
	sScript = new StringBuffer().append(sScript).append(
		     ((CMNPort) e.nextElement()).MakeScript()).toString();
      }
    /* Cross port scripting is deferred until all ports are scripted.
       */
    if (SRV_ConfigServer.modeKND()) {
      // Only KND mode runs this second pass over the ports.
      for(Enumeration e = PortTable.elements() ; e.hasMoreElements() ;)
	{
	  sScript = new StringBuffer().append(sScript).append(
		       ((CMNPort) e.nextElement()).MakeCrossPortScript()).toString();
	}
    }
      
    return sScript;    
  }
  
  /**
   * Checks for the presence of a port with cross port matching.
   * @param port number to match
   */
  public RMI_ResponseVector checkForCrossPort(int port)
    {
      // Returns no errors only when a port with that number exists and its method is not 2. An
      // empty table or no match gives INVALID_PORT_CROSSPORT, and a match with method 2 gives
      // INVALID_KCBR_CROSSPORT.
      RMI_ResponseVector errors;
      boolean found = false;

      errors = new RMI_ResponseVector();

      /* No enumeration required if PortTable is empty.
	 */
      if (0 == PortTable.size()) {
	  errors.addError("INVALID_PORT_CROSSPORT");
	  return errors;
      }

      // Enumerate port table, looking for match.
      for(Enumeration e = PortTable.elements() ; e.hasMoreElements() ;)
	{
	  CMNPort eport = (CMNPort) e.nextElement();
          if(eport.PortNumber == port) {
	    if (2 != eport.getMethod()) {
	      found = true; 
	    } else {
              errors.addError("INVALID_KCBR_CROSSPORT");
	      return errors;	      
	    }
	  }
	}

      if (!found) {
        errors.addError("INVALID_PORT_CROSSPORT");
        return errors;
      }

      /* Match, return valid reply with no errors.
       */
      return errors;
    }

  /**
   * Asks each port to drop its metrics; the cluster's own myMetrics is left in place.
   */
  public void CDeleteMetrics()
    {
      for(Enumeration e = PortTable.elements() ; e.hasMoreElements() ;)
	{
	  ((CMNPort) e.nextElement()).PDeleteMetrics();
	}
    }

  /**
   * Column one maps to the active-connection share and column two to the new-connection share.
   */
  public float getColumnOneProp()
  {
    return getActiveConnsProp();
  }

    public float getColumnTwoProp()
  {
    return getNewConnsProp();
  }
  
  /******************************************************
  * Cbr Metric public lists of various types            *
  ******************************************************/
  public RMI_ResponseVector InsertSystemMetric( String name )
  {
    // Adds the named metric once; a name already present yields METRIC_ALREADY_EXISTS and changes
    // nothing. The success message names the cluster by id in WTE and by address in other modes.
    RMI_ResponseVector result = new RMI_ResponseVector();
    boolean EmptyBefore = false;
    
    if (null == myMetrics.findMetric( name ))
      {
	CMN_MetricEntry newEntry = new CMN_MetricEntry(name);
	myMetrics.insertMetric( newEntry );
        if(SRV_ConfigServer.modeWTE())
	{
          result.addSuccess( "METRIC_CLUSTER_ADDED", name, sClusterId );
	}
        else
	{
          result.addSuccess( "METRIC_CLUSTER_ADDED", name, Address );
	}
	/* Now tell all servers about this metric
	 */
        CMNPort tmpPort;
        CMNServer tmpServer;
	// Every server under every port currently in PortTable receives the metric by name.
	for( Enumeration portEnum = PortTable.elements();
	     portEnum.hasMoreElements();)
	{
	  tmpPort = (CMNPort)portEnum.nextElement();
	  for(Enumeration serverEnum = 
		tmpPort.ServerTable.elements();
	      serverEnum.hasMoreElements();)
	  {
	    tmpServer = (CMNServer)serverEnum.nextElement();
	    tmpServer.insertSystemMetric(name);
	  }
	}
        SRV_ConfigServer.updateGUI(getUpdateObject(2));
      }
    else
      {
        result.addError( "METRIC_ALREADY_EXISTS");
      }
    return result;
  }
  
  public RMI_ResponseVector DeleteSystemMetric( String name )
  {
    CMN_MetricEntry existingMetric = null;
    RMI_ResponseVector result = new RMI_ResponseVector();
    // An unknown name gives null, which the overload reports as UNKNOWN_METRIC.
    return DeleteSystemMetric( myMetrics.findMetric(name) );
  }
  
  public RMI_ResponseVector DeleteSystemMetric( CMN_MetricEntry deleteEntry
)
  {
    RMI_ResponseVector result = new RMI_ResponseVector();
    CMNPort tmpPort;
    CMNServer tmpServer;
    if (deleteEntry != null)
      {
	// The entry is matched by name again, so an entry no longer in myMetrics gives UNKNOWN_METRIC.
	if (null != myMetrics.findMetric( deleteEntry.getName() ))
	  {
	    myMetrics.deleteMetric (deleteEntry.getName());
	    /* Now tell all servers that have this metric
	     */
	    for( Enumeration portEnum = PortTable.elements();
                 portEnum.hasMoreElements();)
              {
                tmpPort = (CMNPort)portEnum.nextElement();
		for(Enumeration serverEnum = 
		      tmpPort.ServerTable.elements();
		    serverEnum.hasMoreElements();)
		  {
		    tmpServer = (CMNServer)serverEnum.nextElement();
		    tmpServer.deleteSystemMetric(deleteEntry.getName());
		  }
              }
       	// When the last metric is removed, a nonzero system share moves to active connections so
       	// the four still sum to 100. For example, 40 30 0 30 becomes 70 30 0 0.
       	if(myMetrics.isEmpty() && iSystemProp > 0)
		{
		  // move the system proportion to the active connections proportion
		  iActiveConnsProp += iSystemProp;
		  iSystemProp = 0;
		}
              SRV_ConfigServer.updateGUI(getUpdateObject(2));
	    if(SRV_ConfigServer.modeWTE())
	      result.addSuccess("METRIC_CLUSTER_REMOVED", deleteEntry.getName(), sClusterId );
	    else
	      result.addSuccess("METRIC_CLUSTER_REMOVED", deleteEntry.getName(), Address );
	  }
	else
	  {
	    result.addError( "UNKNOWN_METRIC" );
	  }
      } 
    else
      {
	result.addError( "UNKNOWN_METRIC" );
      }
    return result;
  }
  
  public Vector getSystemMetricList()
  {
    // getUpdateObject sends this vector to the GUI.
    return myMetrics.getMetricVector();
  }
  
  public CMN_SystemMetric getSystemMetric()
  {
    return myMetrics;
  }
  
  public CMN_MetricEntry FindSystemMetric( String name )
  {
    return myMetrics.findMetric( name );
  }
  
  public RMI_ResponseVector SystemMetricStatus( String name )
  {
    RMI_ResponseVector status = new RMI_ResponseVector();
    CMN_MetricEntry entry =
      myMetrics.findMetric( name );
    if (null != entry)
      {
	// After the cluster entry, lists the load of this metric for each port's servers that have no
	// server cluster and hold data for it.
	status.addInfo("METRIC_CLUSTER_STATUS", sClusterId );
	status.addVector(entry.metricStatus());
	/* Now get server metric info for this metric 
	 * for each port and server.
	 */
	for (Enumeration portEnum = PortTable.elements(); 
	     portEnum.hasMoreElements();)
	  {
	    CMNPort tmpPort = (CMNPort)portEnum.nextElement();
	    for( Enumeration serverEnum = tmpPort.ServerTable.
		   elements(); serverEnum.hasMoreElements();)
	      {
                CMNServer   tmpServer = (CMNServer)serverEnum.nextElement();
		/* Only servers without a server cluster are listed.
		 */
		if(tmpServer.getServerCluster() == null)
		  {
		    CMN_MetricData serverData = tmpServer.getSystemMetric( name );
		    if (null != serverData)
		      {
                        status.addInfo(
			   "SERVER_METRIC_DATA",
			   tmpServer.getServerKey(), 
			   String.valueOf(serverData.getMetricLoad()));
		      }
		  }
	      }
	  }
      }
    else
      {
	status.addError( "UNKNOWN_METRIC" );
      }
    status.addDebug("\n");
    return status;
  }
  
  public RMI_ResponseVector SetSystemMetricProportions( String list,
                                                 int numTokens )
  {
    RMI_ResponseVector results = new RMI_ResponseVector();
    // The caller's token count must equal the number of metrics; the list text is passed to
    // SetFixedProportions without further checks here.
    if (numTokens == myMetrics.getNumMetrics())
      {
	myMetrics.SetFixedProportions( list );
	results.addSuccess( "VALID_METRIC_PROPORTION", sClusterId );
      }
    else
      {
	results.addError( "INVALID_METRIC_PROPORTION",  sClusterId );
      }
    return results;
  }
}
