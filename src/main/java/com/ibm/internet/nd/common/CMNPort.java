package com.ibm.internet.nd.common;

import com.ibm.internet.nd.manager.MGR_HostTE;
import com.ibm.internet.nd.proxy.PXY_ConstInterface;
import com.ibm.internet.nd.proxy.PXY_DispatcherAccess;
import com.ibm.internet.nd.proxy.PXY_Proxy;
import com.ibm.internet.nd.rmi.RMI_Port;
import com.ibm.internet.nd.rmi.RMI_ResponseVector;
import com.ibm.internet.nd.rmi.RMI_Update;
import com.ibm.internet.nd.server.SRVHOInfo;
import com.ibm.internet.nd.server.SRVHaInfo;
import com.ibm.internet.nd.server.SRV_ConfigServer;
import com.ibm.internet.nd.server.SRV_HaInterface;
import com.ibm.internet.nd.snmp.SNM_SaInterface;
import com.ibm.internet.nd.snmp.SNM_Utils;

import java.io.Serializable;
import java.net.Inet4Address;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class CMNPort implements CMN_Interface, Serializable, SNM_SaInterface,
                                PXY_ConstInterface, SRV_HaInterface
  {
    private int             FTPPortNumDefault         = 21;
    private int             TelnetPortNumDefault      = 23;
    private int             FTPStaleTimeoutDefault    = 15 * 60;
    private int             TelnetStaleTimeoutDefault = 72 * 60 * 60;
    private int             STICKY_BITS_DEFAULT       = 32;
    public  CMNCluster      MyCluster;

    // Port status
    public  int             PortNumber;
    public  int             MaxWeight;
    public  int             NumRules;
    public  int             NumServers;
    public  int             StickyPftp;
    public  String          ClusterAddress;
    public  String          ClusterId;
    public  int             NumNodesDown;
    public  int             NumNodesLocal;
    public  int             iConnectionsPerSecond;
    public  int             ActiveConnections;
    public  int             iSumServerWeights;
    public  int             iUpServers;
    public  int             iBytesPerSecond;
    private int             iNumHalfOpen;
    private int             iMaxHalfOpen;
    private int             iAttackCnt;
    private boolean         bCalledHalfOpenAlertScript;
    public  int             iResetsSent;

    // Changeable port attributes
    public  int             MaxNumberOfServers;
    public  int             StickyTime;
    public  int             iStickyBits;
    public  int             StaleTimeout;
    public  int             WeightBound;
    public  char            Type;
    public  int             Replicate;
    public  int             iCrossPort;
    public  int             iPortProtocol;
    public  byte            SendReset;

    // Which items have been set by the user?
    public  byte            SetMaxNumberOfServers;
    public  byte            SetStickyTime;
    public  byte            SetStickyBits;
    public  byte            SetStaleTimeout;
    public  byte            SetWeightBound;
    public  byte            SetType;
    public  byte            SetMethod;
    public  byte            SetPortProtocol;
    public  byte            SetReplicate;
    public  byte            SetCrossPort;
    public  byte            SetSendReset;
    private byte            SetMaxHalfOpen;

    // Included port items
    public  CMN_RuleSet     RuleSet;
    public  Hashtable       ServerTable;

    // Whether or not the alert script has been called for this port
    public  boolean         bCalledAlertScript;

    // Protocol
    private String          sProxyProtocol;

    public String getProxyProtocol()
      {
        return sProxyProtocol;	
      }

    // Dispatcher access for PXY functions
    private PXY_DispatcherAccess oProxyDA = null;

    public void SetProxyDA(PXY_DispatcherAccess oDA) { oProxyDA = oDA; }
    public PXY_DispatcherAccess GetProxyDA() { return oProxyDA; }

    private boolean         bConnectionInfoFromUserspace;
    private byte            ConnectionInfoFromUserspaceSet;

    // Port method
    // KND: 0 - mac, 1 - nat, 2 - cbr
    private int             iMethod;


    public CMNPort()
      {
        MyCluster = null;
        ClusterAddress = null;
        ClusterId = null;
        PortNumber = 0;
        MaxWeight = 0;
        iConnectionsPerSecond = 0;
        ActiveConnections = 0;
        iNumHalfOpen = 0;
        iMaxHalfOpen = 0;
        iAttackCnt = 0;
        MaxNumberOfServers = 0;
        StickyTime = 0;
        iStickyBits = STICKY_BITS_DEFAULT;
        StaleTimeout = 0;
        WeightBound = 20;
        Type = 0;
        sProxyProtocol = "HTTP/HTTPS";
        Replicate = 0;
        iCrossPort = 0;
        SetMaxNumberOfServers = 0;
        SetStickyTime = 0;
        SetStickyBits = 0;
        SetStaleTimeout = 0;
        SetWeightBound = 0;
        SetType = 0;
        SetMethod = 0;
        SetPortProtocol = 0;
        iPortProtocol = 0;
        SetReplicate = 0;
        SetCrossPort = 0;
        SetMaxHalfOpen = 0;
        SetSendReset = 0;
        ServerTable   = new Hashtable();
        RuleSet  = new CMN_RuleSet();
        bCalledAlertScript = false;
        bCalledHalfOpenAlertScript = false;
        iBytesPerSecond = 0;
        iSumServerWeights = 0;
        iUpServers = 0;
        bConnectionInfoFromUserspace = false;
        ConnectionInfoFromUserspaceSet = 0;
      
        if (SRV_ConfigServer.modeWTE())
          {
            iMethod = 2;
            SetMethod = 1;
          }
        else
          {
            iMethod = 0;
          }
      }

    // Constructor to create new port from default port and port named by user.
    public CMNPort(CMNCluster Cluster, CMNPort Port)
      {
        // Initalize the non-changable port attributes
        MyCluster = Cluster;
        ClusterAddress = Cluster.Address;
        ClusterId = Cluster.sClusterId;
        PortNumber = Port.PortNumber;
        WeightBound = Cluster.DefaultPortWeightBound;
        MaxNumberOfServers = Cluster.DefaultPortMaxServers;
        StickyTime = Cluster.DefaultPortStickyTime;

        // Disable stickytime for CBR ports in KND mode.
        if ((0 != StickyTime) &&
             (!SRV_ConfigServer.modeKND() || (Port.iMethod != 2)))
          {
            Port.SetStickyTime = 1;
          }
        else
          {
            StickyTime = 0;
          }

        // Sticky bits
        iStickyBits = STICKY_BITS_DEFAULT;

        // Disable cross-ports
        iCrossPort = Port.PortNumber;

        iBytesPerSecond    = Port.iBytesPerSecond;
        iSumServerWeights  = Port.iSumServerWeights;
        iUpServers         = Port.iUpServers;

        if (Cluster.MyExecutor.DefaultPortStaleTimeout ==
            Cluster.DefaultPortStaleTimeout)
          {
            if (PortNumber == FTPPortNumDefault)
              StaleTimeout = FTPStaleTimeoutDefault;
            else if (PortNumber ==  TelnetPortNumDefault)
              StaleTimeout = TelnetStaleTimeoutDefault;
            else
              StaleTimeout = Cluster.DefaultPortStaleTimeout;
          }
        else
          StaleTimeout = Cluster.DefaultPortStaleTimeout;

        Type = Cluster.DefaultPortType;
        sProxyProtocol = Port.sProxyProtocol;
        Replicate = Cluster.DefaultPortReplicate;

        // copy the changed status from the BasePort
        SetMaxNumberOfServers = Port.SetMaxNumberOfServers;
        SetStickyTime = Port.SetStickyTime;
        SetStickyBits = Port.SetStickyBits;
        SetStaleTimeout = Port.SetStaleTimeout;
        SetWeightBound = Port.SetWeightBound;
        SetType = Port.SetType;
        SetMethod = Port.SetMethod;
        SetPortProtocol = Port.SetPortProtocol;
        SetReplicate = Port.SetReplicate;
        SetCrossPort = Port.SetCrossPort;
        SetSendReset = Port.SetSendReset;
        bCalledAlertScript = Port.bCalledAlertScript;
        SetMaxHalfOpen = Port.SetMaxHalfOpen;
        iMaxHalfOpen = Port.getMaxHalfOpen();
        bCalledHalfOpenAlertScript = Port.bCalledHalfOpenAlertScript;

        if (Port.SetSendReset == 1)
          {
            SendReset = Port.SendReset;
          }

        // overwrite the fields based on those changed of BasePort
        if (Port.SetMaxNumberOfServers == 1)
          MaxNumberOfServers = Port.MaxNumberOfServers;
        if (Port.SetStickyTime == 1)
          StickyTime = Port.StickyTime;
        if (Port.SetStickyBits == 1)
          iStickyBits = Port.iStickyBits;
        if (Port.SetStaleTimeout == 1)
          StaleTimeout = Port.StaleTimeout;
        if (Port.SetWeightBound == 1)
          WeightBound = Port.WeightBound;
        if (Port.SetType == 1)
          Type = Port.Type;
        if (Port.SetMethod == 1)
          iMethod = Port.iMethod;
        if (Port.SetPortProtocol == 1)
          iPortProtocol = Port.iPortProtocol;
        if (Port.SetReplicate == 1)
          Replicate = Port.Replicate;

        ServerTable = new Hashtable();
        RuleSet  = new CMN_RuleSet();

        bConnectionInfoFromUserspace = Port.bConnectionInfoFromUserspace;
        ConnectionInfoFromUserspaceSet = Port.ConnectionInfoFromUserspaceSet;
      }

    // sets method to MAC, NAT, or CBR
    public int setMethod(String sMethod, RMI_ResponseVector errors)
      {
        int iMethodRet;

        iMethodRet = CMN_Utilities.ParseArguments(sMethod, "mac nat cbr");

        // Error checking to make sure string was one of the ones in the vector
        if ((iMethodRet < 0)                             ||
            (iMethodRet > 2))
          {
            errors.addError("INVALID_PORT_METHOD");
            return -1;
          }
        else if ((iMethodRet  != 0)                                 &&
                 (SRV_ConfigServer.TheExecutor.getClientGateway().equals("0.0.0.0")))
          {
            errors.addError("INVALID_PMETHOD_FOR_GATEWAY");
            return -1;
          }

        iMethod = iMethodRet;
        SetMethod = 1;
        return 0;
      }

    // sets port protocol to HTTP or SSL (Kcbr mode specific)
    public int setPortProtocol(String sProtocol, RMI_ResponseVector errors)
      {
        int iProtocolRet;

        iProtocolRet = CMN_Utilities.ParseArguments(sProtocol, "http ssl");

        // Error checking to make sure SSL or HTTP was chosen
        if ((iProtocolRet < 0)                                   ||
            (iProtocolRet > 2))
          {
            errors.addError("INVALID_PORT_PROTOCOL");
            return -1;
          }

        iPortProtocol = iProtocolRet;
        SetPortProtocol = 1;
        return 0;
      }


    public    void                setMethod(int method)
      {
        switch (method)
          {
            case 2:
              iMethod = 2;
              SetMethod = 1;
              break;
            default:
              break;
          }
      }

    public    int                      getMethod()
      {
        return iMethod;
      }

    public static String getMethodCommand(int method)
      {
        switch (method)
          {
            case 1:
              return "nat";
            case 2:
              return "cbr";
            default:
              return "mac";
          }
      }

    public    int                getPortProtocol()
      {
        return iPortProtocol;
      }

    public static String getPortProtocolCommand(int iPortProtocol)
      {
        switch (iPortProtocol)
          {
            case 0:
              return "http";
            case 1:
              return "ssl";
            default:
              return "http";
          }
      }


    public    int                    getServerWeights(CMNServerWeights PWeights)
      {
        int K = 0;

        Enumeration Servers = ServerTable.elements();
        while (Servers.hasMoreElements())
          {
            CMNServer S = (CMNServer)Servers.nextElement();

            PWeights.setServerId(S.getServerKey(), K);
            PWeights.setServerIdKey(S.getServerIdKey(), K);
            PWeights.iAddress[K] = S.getIntAddress();
            PWeights.sMapPort[K] = S.getMapPort();
            PWeights.iWeight[K]  = S.getWeight();
            PWeights.bFixedWeight[K] = S.getFixedWeight();
            PWeights.iTotalConns[K] = S.getTotalConnsPresent();
            PWeights.iActiveConns[K] = S.getActiveConns();
            PWeights.iLastWeight[K] = S.getWeight();
            PWeights.iRC[K] = 0;

            K++;
          }

        return 0;
      }

/////////////////////////////  Returns string for logging
    public String toDebugString()
      {
        StringBuffer  sb = new StringBuffer();
        sb.append(this.ClusterId);
        sb.append("(address ");
        sb.append(this.ClusterAddress);
        sb.append("):");
        sb.append(this.PortNumber);
    		sb.append(" ");
    		String name = "MAC";
    		if (this.iMethod == 2)
    		  name = "CBR";
    		else if (this.iMethod != 0)
    		  name = "NAT";
    		sb.append(name);
    		name = "HTTP";
    		if (this.iPortProtocol == 1)
    		  name = "SSL";
    		sb.append(name);
    		sb.append(" ");
    		sb.append((this.Type=='\u0001')?"tcp":
    		  		  (this.Type=='\u0002')?"udp":"tcp/udp");
    		sb.append(" ");
    		return sb.toString();
      }
/////////////////////////////

    //  Returns the object as a string for debugging purposes
    public String ToString()
      {
        String Result = "";

        Result += "CMNPort status:\n";          
        Result += "FTPPortNumDefault ............ " + FTPPortNumDefault + "\n";
        Result += "TelnetPortNumDefault ......... " + TelnetPortNumDefault + "\n";
        Result += "FTPStaleTimeoutDefault ....... " + FTPStaleTimeoutDefault + "\n";
        Result += "TelnetStaleTimeoutDefault .... " + TelnetStaleTimeoutDefault + "\n";
        Result += "MyCluster .................... " + MyCluster + "\n";
        Result += "PortNumber ................... " + PortNumber + "\n";
        Result += "MaxWeight .................... " + MaxWeight + "\n";
        Result += "NumServers ................... " + NumServers + "\n";
        Result += "StickyPftp ................... " + StickyPftp + "\n";
        Result += "ClusterId .................... " + ClusterId + "\n";
        Result += "ClusterAddress ............... " + ClusterAddress + "\n";
        Result += "NumNodesLocal ................ " + NumNodesLocal + "\n";
        Result += "iConnectionsPerSecond ........ " + iConnectionsPerSecond + "\n";
        Result += "ActiveConnections ............ " + ActiveConnections + "\n";
        Result += "iBytesPerSecond .............. " + iBytesPerSecond + "\n";
        Result += "iSumServerWeights ............ " + iSumServerWeights + "\n";
        Result += "iUpServers ................... " + iUpServers + "\n";

        // Changeable port attributes
        Result += "MaxNumberOfServers ........... " + MaxNumberOfServers + "\n";
        Result += "StickyTime ................... " + StickyTime + "\n";
        Result += "iStickyBits................... " + iStickyBits + "\n";
        Result += "StaleTimeout ................. " + StaleTimeout + "\n";
        Result += "WeightBound .................. " + WeightBound + "\n";
        Result += "Type ......................... " + Type + "\n";
        Result += "sProxyProtocol ............... " + sProxyProtocol + "\n";
        Result += "Replicate .................... " + Replicate + "\n";
        Result += "iCrossPort ................... " + iCrossPort + "\n";
        Result += "SendReset .................... " + SendReset + "\n";

        // Which items have been set by the user?
        Result += "SetMaxNumberOfServers ........ " + SetMaxNumberOfServers + "\n";
        Result += "SetStickyTime ................ " + SetStickyTime + "\n";
        Result += "SetStickyBits ................ " + SetStickyBits + "\n";
        Result += "SetStaleTimeout .............. " + SetStaleTimeout + "\n";
        Result += "SetWeightBound ............... " + SetWeightBound + "\n";
        Result += "SetType ...................... " + SetType + "\n";
        Result += "SetMethod .................... " + SetMethod + "\n";
        Result += "SetReplicate ................. " + SetReplicate + "\n";
        Result += "SetCrossPort ................. " + SetCrossPort + "\n";
        Result += "SetSendReset ................. " + SetSendReset + "\n";

        // Whether or not the alert script has been called for this port
        Result += "bCalledAlertScript............ " + bCalledAlertScript + "\n";


        // facilities to control number of half open connections
        Result += "iNumHalfOpen.................. " + iNumHalfOpen + "\n";
        Result += "iMaxHalfOpen.................. " + iMaxHalfOpen + "\n";
        Result += "iAttackCnt.................... " + iAttackCnt + "\n";
        Result += "bCalledHalfOpenAlertScript.... " + bCalledHalfOpenAlertScript + "\n";

        // Keep track of whether or not connection info is coming from
        //  userspace
        Result += "bConnectionInfoFromUserspace.. " + bConnectionInfoFromUserspace + "\n";
        Result += "ConnectionInfoFromUserspaceSet " + ConnectionInfoFromUserspaceSet + "\n";


        return Result;
      }


///////////////////////////////////////////////////////////
//  GUI support

    //  returns an RMI_Port object to be sent to the gui.  This object
    //  contains all the port data, plus data from all sub-objects
    //  ie, rules and servers
    //  makes a call to the dispatcher to be sure all data items
    //  have been updated
    public RMI_Update getUpdateObject(int OpType)
      {
        // to be sure all data is accurate
        SRV_ConfigServer.api.getPortReport(this);

        RMI_Port ReturnUpdate = new RMI_Port(OpType);
        ReturnUpdate.ClusterAddress = ClusterAddress;
        ReturnUpdate.ClusterId      = ClusterId;
        ReturnUpdate.PortNumber     = PortNumber;
        ReturnUpdate.iPortProtocol  = iPortProtocol;
        ReturnUpdate.Proxy          = PXY_Proxy.intMapOf(sProxyProtocol);
        ReturnUpdate.MaxWeight      = MaxWeight;
        ReturnUpdate.iConnectionsPerSecond      = iConnectionsPerSecond;
        ReturnUpdate.ActiveConnections          = ActiveConnections;
        ReturnUpdate.NumServers     = NumServers;
        ReturnUpdate.iModality      = SRV_ConfigServer.iModality;
        ReturnUpdate.iBytesPerSecond = iBytesPerSecond;
        ReturnUpdate.iNumHalfOpen   = iNumHalfOpen;
        ReturnUpdate.StickyTime     = StickyTime;
        ReturnUpdate.StaleTimeout   = StaleTimeout;
        ReturnUpdate.WeightBound    = WeightBound;
        ReturnUpdate.MaxNumberOfServers = MaxNumberOfServers;
        ReturnUpdate.Type               = Type;
        ReturnUpdate.iCrossPort     = iCrossPort;
        ReturnUpdate.iStickyBits    = iStickyBits;
        ReturnUpdate.iMaxHalfOpen   = iMaxHalfOpen;
        ReturnUpdate.iMethod        = iMethod;
        ReturnUpdate.SendReset      = SendReset;
        ReturnUpdate.iResetsSent    = iResetsSent;

        ReturnUpdate.RuleTable      = new Hashtable();
        ReturnUpdate.ServerTable    = new Hashtable();

        Enumeration en = RuleSet.elements();
        while (en.hasMoreElements())
          {
            CMNRule Tmp = (CMNRule)en.nextElement();
            ReturnUpdate.RuleTable.put(Tmp.RuleName(), Tmp.getUpdateObject(OpType));
          }

        Enumeration es = ServerTable.elements();
        while (es.hasMoreElements())
          {
            CMNServer Tmp = (CMNServer)es.nextElement();
            ReturnUpdate.ServerTable.put(Tmp.getServerKey(), Tmp.getUpdateObject(OpType));
          }

        // Put in the server load data.
        CMN_MGRReportData ReportData = new CMN_MGRReportData(ServerTable.size());
        Enumeration e = ServerTable.elements();
        int i = 0;

        // columns: 0 - active connections, 1 - new connections, 2 - port specific, 3 - system
        ReportData.setColumnProportion(0, Math.round(MyCluster.getActiveConnsProp()*100));
        ReportData.setColumnProportion(1, Math.round(MyCluster.getNewConnsProp()*100));
        ReportData.setColumnProportion(2, Math.round(MyCluster.getPortSpecificProp()*100));
        ReportData.setColumnProportion(3, Math.round(MyCluster.getSystemProp()*100));

        while (e.hasMoreElements())
          {
            CMNServer tmpServer = (CMNServer)e.nextElement();
            ReportData.setServer(i, tmpServer.getServerKey());

            // the server could be a sub-cluster
            if (tmpServer.getServerCluster() != null)
              {
                ReportData.setLoad(i,0, -999);
                ReportData.setLoad(i,1, -999);
                ReportData.setLoad(i,2, -999);
                ReportData.setLoad(i,3, -999);
              }
            else
              {
                ReportData.setLoad(i,0, tmpServer.getActiveConns());
                ReportData.setLoad(i,1,
                  (tmpServer.getTotalConnsPresent() - tmpServer.getTotalConnsPast()));
                ReportData.setLoad(i,2, tmpServer.getPortLoad());
                ReportData.setLoad(i,3, tmpServer.getSystemLoad());
              }
            i++;
          }

        ReturnUpdate.ReportData = ReportData;

        return ReturnUpdate;
      }


    public RMI_ResponseVector Update(CMNPort newport)
      {
        RMI_ResponseVector Result = new RMI_ResponseVector();
        int rc;
        boolean doUpdate =  false;

        // add all non-set items from the port already in df
        if (newport.SetMaxNumberOfServers == 0)
          newport.MaxNumberOfServers = this.MaxNumberOfServers;

        if (newport.SetStickyTime == 0)
          newport.StickyTime = this.StickyTime;

        // Validate stickytime for all Kcbr servers on a http port
        else if ((SRV_ConfigServer.modeKND()) 
                  && (this.getMethod() == 2)  
                  && (newport.StickyTime > 0)
                  && this.hasContentDependentChildren())
          {
            Result.addError("INVALID_KCBR_PORT_STICKYTIME", this.getPortNumber(),new Integer(newport.StickyTime));
            return Result;
          }

        // sticky bits
        if (newport.SetStickyBits == 0)
          newport.iStickyBits = this.iStickyBits;
        else if (SRV_ConfigServer.modeKND() && this.getMethod() == 2)
          {
            Result.addError("NO_AFFINITY_WITH_CBR_HTTP");
            return Result;
          }

        // update max weight if necessary
        if (newport.SetWeightBound == 0)
          {
            newport.WeightBound = this.WeightBound;
          }
        else
          {
            doUpdate = true;
            //  trim the weight for all servers on the port
            Enumeration es = this.ServerTable.elements();

            while (es.hasMoreElements())
              {
                // get the next server from the enumeration
                CMNServer Tmp = (CMNServer)es.nextElement();
                // if the weight is greater, set it to the new weight
                if (Tmp.getWeight() > newport.WeightBound)
                  Tmp.setWeight(new Integer(newport.WeightBound).toString());
              }
          }

        if (newport.SetType == 0)
          {
            newport.Type = this.Type;
          }
        if (newport.SetMethod == 0)
          {
            newport.iMethod = this.iMethod;
          }
        if (newport.SetReplicate == 0)
          newport.Replicate = this.Replicate;
        if (newport.SetStaleTimeout == 0)
          newport.StaleTimeout = this.StaleTimeout;
        if (newport.SetCrossPort == 0)
          newport.iCrossPort = this.iCrossPort;
        if (newport.SetMaxHalfOpen == 0)
          newport.iMaxHalfOpen = this.iMaxHalfOpen;
        if (newport.SetSendReset == 0)
          newport.SendReset = this.SendReset;

        if (SRV_ConfigServer.modeKND() || SRV_ConfigServer.modeWTE())
          {
            rc = SRV_ConfigServer.api.setPortStatus(newport);
          }
        else  // in other modes the new port is not pushed down
          {
            rc = 0;

            newport.SetMaxNumberOfServers = 0;
            newport.SetStickyTime = 0;
            newport.SetStickyBits = 0;
            newport.SetWeightBound = 0;
            newport.SetType = 0;
            newport.SetMethod = 0;
            newport.SetReplicate = 0;
            newport.SetStaleTimeout = 0;
            newport.SetCrossPort = 0;
            newport.SetSendReset = 0;
            newport.SetMaxHalfOpen = 0;
          }

        switch (rc)
          {
            case -14:  // PORT_ALREADY_EXISTS
              Result.addError("PORT_ALREADY_EXISTS");
              break;
            case -28:  // OUT_OF_MEMORY
              Result.addError("OUT_OF_MEMORY");
              break;
            case -30:  // TOO_MANY_PORTS
              Result.addError("TOO_MANY_PORTS");
              break;
            case -12:
              Result.addError("UNKNOWN_PORT_NUMBER");
              break;
            case -10:
              Result.addError("INVALID_PORT_NUMBER");
              break;
            case -5:
              Result.addError("UNKNOWN_CLUSTER_ADDRESS");
              break;
            case -3:
              Result.addError("INVALID_CLUSTER_ADDRESS");
              break;
            case -84:
              Result.addError("INVALID_AFFINITYTYPE_NOT_CBR");
              break;
            case -75:
              Result.addError("CROSSPORT_STICKY_NOT_SET");
              break;
            case -74:
              Result.addError("CROSSPORT_ALREADY_SLAVE");
              break;
            case -68:
              Result.addError("CPA_SERVERS_NOT_COMMON");
              break;
            case -67:
              Result.addError("CROSSPORT_INVALID_STATE");
              break;
            case -66:
              Result.addError("CROSSPORT_ALREADY_LINKED");
              break;
            case -65:
              Result.addError("CROSSPORT_NOT_LINKED");
              break;
            case -57:
              Result.addError("CROSSPORT_NO_AFFINITY");
              break;
            default:
              if (newport.SetMaxNumberOfServers == 0)
                this.MaxNumberOfServers = newport.MaxNumberOfServers;

              if (newport.SetStickyTime == 0)
                this.StickyTime = newport.StickyTime;

              if (newport.SetStickyBits == 0)
                this.iStickyBits = newport.iStickyBits;

              if (newport.SetWeightBound == 0)
                {
                  this.WeightBound = newport.WeightBound;
                  // if we did a min trim on the servers in weight, update the port
                  //  with a call to UpdateServerWeights
                  if (doUpdate)
                    UpdateServerWeights();
                }
              if (newport.SetType == 0)
                {
                  this.Type = newport.Type;
                }
              if (newport.SetMethod == 0)
                {
                  this.iMethod = newport.iMethod;
                }
              if (newport.SetReplicate == 0)
                this.Replicate = newport.Replicate;
              if (newport.SetStaleTimeout == 0)
                this.StaleTimeout = newport.StaleTimeout;
              if (newport.SetCrossPort == 0)
                this.iCrossPort = newport.iCrossPort;
              if (newport.SetMaxHalfOpen == 0)
                this.setMaxHalfOpen(newport.iMaxHalfOpen);
              if (newport.SetSendReset == 0)
                this.SendReset = newport.SendReset;

              // grab the errors from the port
              Result.addVector(newport.printErrors());
              if (Result.size() == 0)
                {
                  Result.addSuccess("PORT_FIELDS_SET");
                  SRV_ConfigServer.updateGUI(getUpdateObject(2));
                }
              break;
          }
        return Result;
      }

    // Trim the weights of servers whose weights are > weightbound
    private void UpdateServerWeights()
      {
        int K = 0;

        // Walk the list of servers for this port, looking for servers
        // whose weight is greater than the weightbound.
        Enumeration en = this.ServerTable.elements();
        while (en.hasMoreElements())
          {
            CMNServer Tmp = (CMNServer)en.nextElement();
            if (Tmp.getWeight() > this.WeightBound)
              Tmp.setWeight(this.WeightBound);
          }
      }


    public String FindServerId(String ID)
      {
        // Check if the real ID was passed
        if (ServerTable.containsKey(ID))
          return ID;

        // Get the address for the passed ID
        Inet4Address tmpAddress = null;
        try
          {
            tmpAddress = (Inet4Address)Inet4Address.getByName(ID);
          }
        catch (UnknownHostException e)
          {
            return null;
          }

        String tmp = new String();

        // See if there is no more than one match for address in given ports
        Enumeration en = ServerTable.elements();
        while (en.hasMoreElements())
          {
            CMNServer Tmp = (CMNServer)en.nextElement();
            if (Tmp.getStringAddress().equals(tmpAddress.getHostAddress()))
              {
                if (tmp.equals(""))
                  tmp = Tmp.getServerKey();
                else
                  tmp = "*";
              }
          }

        if (!tmp.equals(""))
          return tmp;
        else
          return null;
      }


    public CMNServer SelectServer(String ServerID)
      {
        if (ServerTable.containsKey(ServerID) == true)
          {
            CMNServer result = (CMNServer)ServerTable.get(ServerID);
            result.getStatus();
            return result;
          }
        else
          {
            return (CMNServer)null;
          }
      }


    public CMNRule SelectRule(String ruleId)
      {
        return RuleSet.findRule(ruleId);
      }


    public RMI_ResponseVector InsertRule(CMNRule newRule, CMN_intWrapper iRetWrap)
      {
        // Create a vector to hold the responses
        RMI_ResponseVector resp = new RMI_ResponseVector();
        // Check to see if the rule already exists
        if (null == RuleSet.findRule(newRule.RuleName()))
          {
            CMNRule CopyRule = new CMNRule(this, newRule);
            iRetWrap.setValue(SRV_ConfigServer.api.addRule(CopyRule));
            // retry once after a short wait if the executor ran out of memory
            if(-28 == iRetWrap.getValue())
              {
                CopyRule = new CMNRule(this,newRule);
                CMN_Utilities.pSleep(3000);
                iRetWrap.setValue(SRV_ConfigServer.api.addRule(CopyRule));
              }

            switch (iRetWrap.getValue())
              {
                case -12:  // UNKNOWN_PORT_NUMBER
                  resp.addError("UNKNOWN_PORT_NUMBER");
                  break;
                case -28:  // OUT_OF_MEMORY
                  resp.addError("OUT_OF_MEMORY");
                  break;
                case -58:
                  resp.addError("TOO_MANY_RULES", new Integer(PortNumber));
                  break;
                case -99:
                  resp.addError("UNKNOWN_ERROR_OCCURRED");
                  break;
                case -82:
                  resp.addError("INVALID_RULE_PATTERN");
                  break;
                case -53:
                  resp.addError("INVALID_RULE_START");
                  break;
                case -54:
                  resp.addError("INVALID_RULE_END");
                  break;
                case -52:
                  resp.addError("INVALID_RULE_TYPE");
                  break;
                case -51:
                  resp.addError("INVALID_RULE_NAME");
                  break;
                case -50:    // RULE_ALREADY_EXISTS
                  RuleSet.insertRule(CopyRule);
                  NumRules++;
                  resp.addError("RULE_ALREADY_EXISTS", newRule.RuleName(), new Integer(PortNumber));
                  break;
                case -3:
                  resp.addError("INVALID_CLUSTER_ADDRESS");
                  break;
                case -5:
                  resp.addError("UNKNOWN_CLUSTER_ADDRESS");
                  break;
                case -10:
                  resp.addError("INVALID_PORT_NUMBER");
                  break;
                default:
                  RuleSet.insertRule(CopyRule);
                  NumRules++;
                  // Place the success message in the vector
                  resp.addSuccess("RULE_ADDED",CopyRule.RuleName(), new Integer(PortNumber), MyCluster.sClusterId);
                  // Place any warning messages in the vector
                  resp.addVector(CopyRule.printErrors());
                  if (SRV_ConfigServer.bSatRunning) {
                      if( 0 == SRV_ConfigServer.api.getRuleReport(CopyRule) ) {
                         String ruleId = new StringBuffer()
                       .append(MyCluster.sClusterId.length()).append(".")
                       .append(SNM_Utils.stringToOidString(MyCluster.sClusterId)).append(".")
                       .append(PortNumber)
                       .append(".").append(CopyRule.iUniqueId()).toString();
                         SRV_ConfigServer.sat.getSubAgent().addIndexEntry(1, 5, ruleId);
                         SRV_ConfigServer.sat.getSubAgent().addIndexEntry(2, 5, ruleId);
                      }
                  }
                  SRV_ConfigServer.updateGUI(CopyRule.getUpdateObject(0));
                  SRV_ConfigServer.updateGUI(this.getUpdateObject(2));
                  SRV_ConfigServer.updateGUI(this.MyCluster.getUpdateObject(2));
                  break;
              }
          }
        else
          {
            // The rule being added already exists, error
            resp.addError("RULE_ALREADY_EXISTS", newRule.RuleName(), new Integer(PortNumber));
            // Put rule already exists at that port error code
            iRetWrap.setValue(-50);
          }
        return resp;
      }


    public int InsertServer(String IPAddr, String PortStr, int mapPort)
      {
        int Val = 0;

        // Check max servers
        if (0 != SRV_ConfigServer.api.checkMaxServers(ServerTable.size()))
          {
            return -32;
          }

        int           serverPort = PortNumber;
        if (-78 != mapPort)
          {
            // This server is for mapped ports with this port as the counterpart

            if (0 == getMethod())
              return -77;

            serverPort = mapPort;
            if ((-6 == mapPort) || (0 >= mapPort))
              return -78;
          }

        // check for valid server HA participants HA
        SRVHaInfo ha = new SRVHaInfo();
        ha.haFsmAddress = -1;

        if((0 == SRV_ConfigServer.api.getHAInfo(ha))
            && (ha.findReach(PortStr) < ha.haReachCount)) {
          return -83;
        }

        // Create the server and check to see if it is allready present
        CMNServer Server = new CMNServer(this, IPAddr, PortStr, serverPort);
        if (ServerTable.containsKey(Server.getServerKey()))
          {
            return -18;
          }

        MGR_HostTE host = null;
        if (  ((null != (host = SRV_ConfigServer.TheHostTable.getEntry(IPAddr)))) &&
              (!host.getIpAddr().equals(Server.getObjectAddress()))  )
           {
             SRV_ConfigServer.log( 1,
                                     "CMNPort.InsertServer serverId ["+IPAddr+
                                     "] with address ["+Server.getStringAddress()+
                                     "] rejected, serverId exists in HT with different address ["+
                                     host.getIpAddr()+"]\n" );
             return -81;
           }

        // Set the listeners flag and add the server
        Server.setSetListeners( (byte)1 );

        Val = SRV_ConfigServer.api.addServer(Server);

        String nat_str = System.getProperty( "PLUGIN_CFG" );

        // in plugin configuration mode raise the server limit and retry
        if ( (nat_str != null) && nat_str.equals("true") && -32 == Val) {
           MaxNumberOfServers = MaxNumberOfServers + 1;
           SetMaxNumberOfServers = 1;
           SRV_ConfigServer.api.setPortStatus( this );
           Val = SRV_ConfigServer.api.addServer(Server);
        }

        Server.setSetListeners( (byte)0 );

        // Update local structures if no errors occurred adding the server
        if (0 == Val)
          {
            // Add the server to local structures
            ServerTable.put(Server.getServerKey(), Server);
            NumServers++;
            // Add so Metrics for System Connection rule for each Metric associated with the Cluster
            Enumeration e = MyCluster.getSystemMetricList().elements();
            while (e.hasMoreElements())
              {
                CMN_MetricEntry MetricEntry = (CMN_MetricEntry)e.nextElement();
                Server.insertSystemMetric(MetricEntry.getName());
              }

            // Add the host entry for this server
            if( 0 > SRV_ConfigServer.TheHostTable.addEntry(Server.getServerKey(), Server.getObjectAddress()) ) {
               DeleteServer(Server);
               return -71;
            }

            // Add reference to server in host table
            SRV_ConfigServer.TheHostTable.addServerReference(Server);
            Val = 0;
            if (SRV_ConfigServer.bSatRunning) {
              String tmpServerId = new StringBuffer().append(Server.getServerKey().length())
                          .append(".").append(SNM_Utils.stringToOidString(Server.getServerKey())).toString();
              String serverId = new StringBuffer().append(MyCluster.sClusterId.length())
                          .append(".").append(SNM_Utils.stringToOidString(MyCluster.sClusterId))
                          .append(".").append(PortNumber)
                          .append(".").append(tmpServerId).toString();
                  SRV_ConfigServer.log(4, "CMNPort adding ["+serverId+"] to subagent\n");
               SRV_ConfigServer.sat.getSubAgent().addIndexEntry(1, 4, serverId);
            }
            setMaxWeightEtc();

            if (true == SRV_ConfigServer.TheHostTable.getQuiesced(Server.getServerKey()))
              {
                if (true == SRV_ConfigServer.TheHostTable.getQuiescedNow(Server.getServerKey()))
                  {
                    Server.setQuiesced(2);
                  }
                else
                  {
                    Server.setQuiesced(1);
                  }
              }

            SRV_ConfigServer.updateGUI(Server.getUpdateObject(0));
            SRV_ConfigServer.updateGUI(getUpdateObject(2));
            SRV_ConfigServer.updateGUI(MyCluster.getUpdateObject(2));
            if (SRV_ConfigServer.managerRunning)
               SRV_ConfigServer.updateGUI(SRV_ConfigServer.manager.getUpdateObject(2));

            if(oProxyDA != null)
               oProxyDA.MakeServerSet();

          }

        return Val;
      }

    // Add a server from userspace info into data structures.
////////////////////////////////////////////////////////////////////////////
    public void JavaSideInsertServer(CMNServer Server)
      {
        // Insert the server in the table
        ServerTable.put(Server.getServerKey(), Server);
        NumServers++;
        // Add so Metrics for System Connection rule for each Metric associated with the Cluster
        Enumeration e = MyCluster.getSystemMetricList().elements();
        while (e.hasMoreElements())
          {
            CMN_MetricEntry MetricEntry = (CMN_MetricEntry)e.nextElement();
            Server.insertSystemMetric(MetricEntry.getName());
          }

        // Add the host entry for this server
        int iRc = SRV_ConfigServer.TheHostTable.addEntry(Server.getServerKey(), Server.getObjectAddress());

        // setup unmanaged host entry
        if (1 == Server.IsRemote)
          {
            MGR_HostTE ht = SRV_ConfigServer.TheHostTable.getEntry(Server.getServerKey());
            ht.setRemote();
          }

        // Add reference to server in host table
        SRV_ConfigServer.TheHostTable.addServerReference(Server);

        if (iRc < 0)
          {
             if(iRc == 268435455)
               {
                    Server.Status = false;
                    DeleteServer(Server);
               }
          } else{
              Server.Status = true;
             }
      }
////////////////////////////////////////////////////////////

    public RMI_ResponseVector DeleteRule(CMNRule newRule, CMN_intWrapper iRetWrap)
      {
        // Create a vector to handle any responses to be sent back to the user
        RMI_ResponseVector resp = new RMI_ResponseVector();
        // Check to see if the rule exists
        if (null == RuleSet.findRule(newRule.RuleName()))
          {
            // The rule was not found
            resp.addError("UNKNOWN_RULE", newRule.RuleName());
          }
        else
          {
            iRetWrap.setValue(SRV_ConfigServer.api.removeRule(newRule));
            switch (iRetWrap.getValue())
              {
                case -12:  // UNKNOWN_PORT_NUMBER
                  resp.addError("UNKNOWN_PORT_NUMBER");
                  break;
                case -57:
                  resp.addError("UNKNOWN_RULE",newRule.RuleName());
                  break;
                case -3:
                  resp.addError("INVALID_CLUSTER_ADDRESS");
                  break;
                case -5:
                  resp.addError("UNKNOWN_CLUSTER_ADDRESS");
                  break;
                case -10:
                  resp.addError("INVALID_PORT_NUMBER");
                  break;
                case -51:
                  resp.addError("INVALID_RULE_NAME");
                  break;
                case -99:
                  resp.addError("UNKNOWN_ERROR_OCCURRED");
                  break;
                default:  // Success
                  // Delete the rule from data structures
                  RuleSet.deleteRule(newRule.RuleName());
                  NumRules--;
                  if (2 == newRule.getConfigSource())
                    {
                      // decrement number of was rules on all servers
                      newRule.decrementServersNumWASRules();
                    }
                  if (SRV_ConfigServer.bSatRunning) {
                      String ruleId = new StringBuffer()
                      .append(MyCluster.sClusterId.length()).append(".")
                      .append(SNM_Utils.stringToOidString(MyCluster.sClusterId)).append(".")
                      .append(PortNumber)
                      .append(".").append(newRule.iUniqueId()).toString();
                      SRV_ConfigServer.sat.getSubAgent().delIndexEntry(1, 5, ruleId);
                      SRV_ConfigServer.sat.getSubAgent().delIndexEntry(2, 5, ruleId);
                  }
                  SRV_ConfigServer.updateGUI(newRule.getUpdateObject(1));
                  SRV_ConfigServer.updateGUI(getUpdateObject(2));
                  SRV_ConfigServer.updateGUI(this.MyCluster.getUpdateObject(2));
                  // Insert the success message
                  resp.addSuccess("RULE_REMOVED", newRule.RuleName(), String.valueOf(PortNumber), MyCluster.sClusterId);
                  break;
              }
          }
        return resp;
      }

    //  This function does a self delete, but not from the manager table
    public int DeleteServer(CMNServer Server)
      {
        SRV_ConfigServer.log( 5,
                           "\nCMNPort.Deleteserver server=["+Server.getServerKey()+"]\n");
        int Val = SRV_ConfigServer.api.removeServer(Server);

        // Update local structures if no errors occurred removing the server
        if (0 == Val)
          {
            // Delete any instances of metrics for the server
            CMNServer S = (CMNServer)ServerTable.get(Server.getServerKey());
            S.SDeleteMetrics();

            // Remove the server from data structures
            ServerTable.remove(Server.getServerKey());
            NumServers--;

            // Remove references to server from host table
            SRV_ConfigServer.TheHostTable.removeServerReference(Server);
            // Delete the host entry for this server
            SRV_ConfigServer.TheHostTable.removeEntry(Server.getServerKey());

            SRV_ConfigServer.updateGUI(Server.getUpdateObject(1));
            SRV_ConfigServer.updateGUI(getUpdateObject(2));
            SRV_ConfigServer.updateGUI(this.MyCluster.getUpdateObject(2));
            if(SRV_ConfigServer.managerRunning)
               SRV_ConfigServer.updateGUI(SRV_ConfigServer.manager.getUpdateObject(2));


            // Delete it from  rule set
            RuleSetRemoveServer(Server.getServerKey());

            if(oProxyDA != null)
               oProxyDA.MakeServerSet();

             if (SRV_ConfigServer.bSatRunning) {
                             String tmpServerId = new StringBuffer().append(Server.getServerKey().length())
                                         .append(".").append(SNM_Utils.stringToOidString(Server.getServerKey())).toString();
                             String serverId = new StringBuffer().append(MyCluster.sClusterId.length())
                                         .append(".").append(SNM_Utils.stringToOidString(MyCluster.sClusterId))
                                         .append(".").append(PortNumber)
                                         .append(".").append(tmpServerId).toString();
                         SRV_ConfigServer.log(4, "CMNPort.DeleteServer deleting ["+serverId+"] from subagent\n");
               SRV_ConfigServer.sat.getSubAgent().delIndexEntry(1, 4, serverId);
             }

            setMaxWeightEtc();
          }
        return Val;
      }


    public RMI_ResponseVector UpdateRule(CMNRule newRule)
      {
        // Create a vector to hold return erroretc informatino
        RMI_ResponseVector resp = new RMI_ResponseVector();
        // Check for the existance of the rule passed in
        CMNRule uRule;
        if (null != (uRule = RuleSet.findRule(newRule.RuleName())))
          {
            // If it exists, update it
            resp.addVector(uRule.Update(newRule));
          }
        else
          {
            // If it does not exist return an error
            resp.addError("UNKNOWN_RULE", newRule.RuleName());
          }
        return resp;
      }

    public void CleanHostTable()
      {
        String                 hashkey = "";

        if(ServerTable.isEmpty())
          {
            return;
          }

        CMNServer Server = null;
        Enumeration e = ServerTable.elements();
        while(e.hasMoreElements())
          {
            Server = (CMNServer)e.nextElement();
            hashkey = Server.getServerKey();

            // remove reference from host table and then entry
            SRV_ConfigServer.TheHostTable.removeServerReference(Server);
            SRV_ConfigServer.TheHostTable.removeEntry(hashkey);
          }
      }


    public RMI_ResponseVector RuleReport(CMNRule newRule)
      {
        RMI_ResponseVector resp = new RMI_ResponseVector();
        // Check for the existance of the rule passed in
        CMNRule tmpRule;

        if(null != (tmpRule = RuleSet.findRule(newRule.RuleName())))
          {
            // If it does, get its report
            resp.addVector(tmpRule.Report());
          }
        else
          {
            // Return an error if the rule does not exist
            resp.addError("UNKNOWN_RULE", newRule.RuleName());
          }
        return resp;
      }

    // Returns the keys of all servers on this port
    public Vector getServerVector()
      {
        Vector Retval = new Vector();

        Enumeration e = ServerTable.elements();
        while (e.hasMoreElements())
          {
            CMNServer Tmp = (CMNServer)e.nextElement();
            Retval.addElement(Tmp.getServerKey());
          }
        return Retval;
      }


    // Returns all server objects on this port
    public Vector getCMNServerVector()
      {
        Vector Retval = new Vector();

        Enumeration e = ServerTable.elements();
        while (e.hasMoreElements())
          {
            CMNServer Tmp = (CMNServer)e.nextElement();
            Retval.addElement(Tmp);
          }
        return Retval;
      }


    public RMI_ResponseVector RuleStatus(CMNRule newRule)
      {
        RMI_ResponseVector resp = new RMI_ResponseVector();
        // Check for the existance of the rule passed in
        CMNRule tmpRule;

        if (null != (tmpRule = RuleSet.findRule(newRule.RuleName())))
          {
            // If a rule is found, ask it for its status
            resp.addVector(tmpRule.Status());
          }
        else
          {
            // Return an error if the rule passed in does not exist
            resp.addError("UNKNOWN_RULE", newRule.RuleName());
          }
        return resp;
      }

    public RMI_ResponseVector Status()
      {
        RMI_ResponseVector resp = new RMI_ResponseVector();
        String tmpstring = "";

        switch(Type)
          {
            case '\u0001':  // TCP
              tmpstring = "tcp";
              break;
            case '\u0002':  // UDP
              tmpstring = "udp";
              break;
            default:
              tmpstring = "tcp/udp";
              break;
          }

        if (SRV_ConfigServer.modeKND())
          {
            resp.addInfo("PORT_STATUS", new Integer(PortNumber), ClusterId, new Integer(StaleTimeout), new Integer(WeightBound), new Integer(MaxNumberOfServers));
            resp.addInfo("PORT_STATUS_ND", new Integer(StickyTime), tmpstring);

            SRV_ConfigServer.api.getPortStatus(this);
            resp.addInfo("PORT_STATUS_CPA", new Integer(iCrossPort));
            resp.addInfo("PORT_STATUS_STICKYBITS", new Integer(iStickyBits));
            resp.addInfo("PORT_STATUS_MHO", new Integer(iMaxHalfOpen));
            if (SendReset == 0)
              resp.addInfo("PORT_STATUS_RESET","no");
            else if (SendReset == 2)
              resp.addInfo("PORT_STATUS_RESET","noasync");
            else
              resp.addInfo("PORT_STATUS_RESET","yes");
          }
        else if (SRV_ConfigServer.modeWTE())
          {
            resp.addInfo("PORT_STATUS", new Integer(PortNumber), ClusterId, new Integer(StaleTimeout), new Integer(WeightBound), new Integer(MaxNumberOfServers));
            resp.addInfo("PORT_STATUS_CBR", new Integer(StickyTime), sProxyProtocol);
          }
        else if (SRV_ConfigServer.modeMBL())
          {
            resp.addInfo("PORT_STATUS", new Integer(PortNumber), ClusterId, new Integer(StaleTimeout), new Integer(WeightBound), new Integer(MaxNumberOfServers));
            resp.addInfo("PORT_STATUS_CBR", new Integer(StickyTime), sProxyProtocol);
          }
        else if (SRV_ConfigServer.modeRPE())
          {
            resp.addInfo("PORT_RPE_STATUS", new Integer(PortNumber), ClusterId, new Integer(NumServers), new Integer(WeightBound));
          }

        resp.addDebug("\n");
        return resp;
      }

    public RMI_ResponseVector Report()
      {
        RMI_ResponseVector resp = new RMI_ResponseVector();

        switch (SRV_ConfigServer.api.getPortReport(this))
          {
            case -3:
              resp.addError("INVALID_CLUSTER_ADDRESS");
              break;
            case -5:
              resp.addError("UNKNOWN_CLUSTER_ADDRESS");
              break;
            case -10:
              resp.addError("INVALID_PORT_NUMBER");
              break;
            case -12:
              resp.addError("UNKNOWN_PORT_NUMBER");
              break;
            case -28:
              resp.addError("OUT_OF_MEMORY");
              break;
            case -99:
              resp.addError("PORT_REPORT_FAILURE");
              break;
            default:
              if(SRV_ConfigServer.modeKND())
                {
                  String portmethod = null;
                  switch(iMethod)
                    {
                      case 0:   // MAC
                        portmethod = "PORT_REPORT_PORTTYPE_MAC";
                        break;
                      case 1:   // NAT
                        portmethod = "PORT_REPORT_PORTTYPE_NAT";
                        break;
                      default:  // CBR
                        portmethod = "PORT_REPORT_PORTTYPE_CBR";
                        break;
                    }

                  // determine protocol type - only exists for cbr
                  String protocol = new String("");
                  if (iMethod != 0 && iMethod != 1)
                    {
                      switch (iPortProtocol)
                        {
                          case 0:
                            protocol = "PORT_REPORT_PROTOCOL_HTTP";
                            break;
                          case 1:
                            protocol = "PORT_REPORT_PROTOCOL_SSL";
                            break;
                          default:
                            protocol = "PORT_REPORT_PROTOCOL_HTTP";
                            break;
                        }
                    }

                  resp.addInfo("PORT_REPORT_KND_ENTRY",
                               ClusterId,
                               String.valueOf(PortNumber),
                               String.valueOf(NumServers),
                               String.valueOf(MaxWeight),
                               String.valueOf(iConnectionsPerSecond),
                               String.valueOf(ActiveConnections),
                               String.valueOf(iBytesPerSecond),
                               String.valueOf(iNumHalfOpen));

                    resp.addInfo("PORT_REPORT_KND_RESETS",
                        String.valueOf(iResetsSent));

                  resp.addInfo(portmethod);
                  if (protocol.length() != 0)
                    resp.addInfo(protocol);
                  resp.addDebug("\n");
                }
              else if (SRV_ConfigServer.modeWTE())
                {
                  resp.addInfo("PORT_REPORT_CBR_ENTRY",
                               ClusterId,
                               String.valueOf(PortNumber),
                               String.valueOf(NumServers),
                               String.valueOf(MaxWeight),
                               String.valueOf(ActiveConnections),
                               String.valueOf(iConnectionsPerSecond));

                  resp.addDebug("\n");
                }
              else
                {
                  resp.addInfo("PORT_REPORT_MBL_ENTRY",
                               ClusterId,
                               String.valueOf(PortNumber),
                               sProxyProtocol,
                               String.valueOf(NumServers),
                               String.valueOf(MaxWeight),
                               String.valueOf(ActiveConnections));
                  resp.addDebug("\n");
                }
              break;
          }

        return resp;
      }

    /**
     * Handles the attacking address report operation.
     */
    public RMI_ResponseVector AttackingAddressReport()
      {
        SRV_ConfigServer.api.getPortReport(this);
        RMI_ResponseVector resp = new RMI_ResponseVector();
        SRVHOInfo info = new SRVHOInfo(0);

        info.doAttackingAddrsReport(MyCluster.ia.valueOf(),
                                    PortNumber, iNumHalfOpen);

        resp.addSuccess("PORT_ATTACK_REPORT_SUCCESS");
        resp.addError("PORT_ATTACKING_ADDRESS_REPORT",
                      ClusterId,
                      String.valueOf(PortNumber),
                      String.valueOf(info.getNumAttackingAddrs()),
                      String.valueOf(info.getTotalHalfOpen()),
                      String.valueOf(info.getLargestNumHalfOpen()),
                      String.valueOf(info.getAverageNumHalfOpen()),
                      String.valueOf(info.getAverageHalfOpenTime()),
                      String.valueOf(iNumHalfOpen));

        return resp;
      }

    // Update address info
    public int UpdateAddress(CMNCluster Cluster, String PortNumberStr,
                             byte SetMaxServers, byte SetStickyTime, byte SetStickyBits, byte SetStaleTimeout,
                             byte SetWeightBound, byte SetType, byte SetMethod, byte SetReplicate,
                             byte SetCrossPort, byte setMaxHalfOpen, byte SetSendReset)
      {
        MyCluster = Cluster;
        ClusterAddress = Cluster.Address;
        ClusterId = Cluster.sClusterId;
        PortNumber = CMN_Utilities.StringToInt(PortNumberStr);

        this.SetMaxNumberOfServers = SetMaxServers;
        this.SetStickyTime = SetStickyTime;
        this.SetStickyBits = SetStickyBits;
        this.SetStaleTimeout = SetStaleTimeout;
        this.SetWeightBound = SetWeightBound;
        this.SetType = SetType;
        this.SetMethod = SetMethod;
        this.SetReplicate = SetReplicate;
        this.SetCrossPort = SetCrossPort;
        this.SetMaxHalfOpen = setMaxHalfOpen;
        this.SetSendReset = SetSendReset;

        // Now , set the defaults for unset values
        if (SetMaxServers == 0)
          MaxNumberOfServers = Cluster.DefaultPortMaxServers;

        if (SetStickyTime == 0)
          StickyTime = Cluster.DefaultPortStickyTime;

        // sticky bits
        if (0 == SetStickyBits)
          iStickyBits = STICKY_BITS_DEFAULT;

        if (SetStaleTimeout == 0)
          if (Cluster.MyExecutor.DefaultPortStaleTimeout ==
            Cluster.DefaultPortStaleTimeout &&
              SRV_ConfigServer.modeKND() && 2 != getMethod())
          {
            if (PortNumber == FTPPortNumDefault)
              StaleTimeout = FTPStaleTimeoutDefault;
            else if (PortNumber ==  TelnetPortNumDefault)
              StaleTimeout = TelnetStaleTimeoutDefault;
            else
              StaleTimeout = Cluster.DefaultPortStaleTimeout;
          }
        else
          StaleTimeout = Cluster.DefaultPortStaleTimeout;

        if (SetWeightBound == 0)
          WeightBound = Cluster.DefaultPortWeightBound;
        if (SetType == 0)
          Type = Cluster.DefaultPortType;

        if (SetMethod == 0)
          {
            iMethod   = 0;
          }
        if (SetReplicate == 1)
          Replicate = Cluster.DefaultPortReplicate;
        if (SetCrossPort == 0)
          iCrossPort = PortNumber;

        return 0;
      }

    // Set the given port address sturcture into native code
    public int setStatus()
      {
        return SRV_ConfigServer.api.setPortStatus(this);
      }

    // Check for differences against DefaultPort during Restore of data
    public RMI_ResponseVector printErrors()
      {
        RMI_ResponseVector resp = new RMI_ResponseVector();
        if (SRV_ConfigServer.modeKND()  ||   SRV_ConfigServer.modeWTE() )
          {
            if (SetMaxNumberOfServers == 1)
              resp.addError("INVALID_PORT_MAXNUMBEROFSERVERS");

            if (SetStickyTime == 1)
              resp.addError("INVALID_PORT_STICKYTIME");

            if (SetStickyBits == 1)
              resp.addError("INVALID_PORT_STICKYBITS");

            if (SetStaleTimeout == 1)
              resp.addError("INVALID_PORT_STALETIMEOUT");

            if (SetWeightBound == 1)
              resp.addError("INVALID_PORT_WEIGHTBOUND");

            if (SetType == 1)
              resp.addError("INVALID_PORT_TYPE");

            if (SetMethod == 1)
              resp.addError("INVALID_PORT_METHOD");

            if (SetReplicate == 1)
              resp.addError("INVALID_PORT_REPLICATE");
          }
        return resp;
      }

    // Simple accessor for GUI
    public int getNumServers()
      {
        // Return the number of servers in the ServerTable
        return ServerTable.size();
      }

    // Simple accessor for GUI
    public String getMaxServers()
      {
        // Return the max servers as a string
        return Integer.toString(MaxNumberOfServers);
      }

    // Simple accessor for GUI
    public String getStickyTime()
      {
        // Return sticky time as a string
        return Integer.toString(StickyTime);
      }

    // Simple accessor for GUI
    public String getStaleTimeout()
      {
        // Return stale timeout as a string
        return Integer.toString(StaleTimeout);
      }

    // Simple accessor for GUI
    public String getWeightBound()
      {
        // Return weight bound as a string
        return Integer.toString(WeightBound);
      }

    // Simple accessor for GUI
    public String getStickyBits()
      {
        return Integer.toString(iStickyBits);
      }

    // Simple accessor for GUI
    public String getCrossPort()
      {
        // Return affinity shared port as a string
        return Integer.toString(iCrossPort);
      }

    // Simple accessor for GUi
    public String getPortNumber()
      {
        // Return port number
        return Integer.toString(PortNumber);
      }
    public int getNumHalfOpen() { return iNumHalfOpen; }
    public int getMaxHalfOpen() { return iMaxHalfOpen; }

    /**
     * set the max number of half-open connections.  Negative or
     * invalid values are rejected.
     *
     * @param valStr MaxHalfOpen number value represented in String form.
     * @param Errors collect for use in a transaction.
     * @return int to indicate success or failure.
     */
    public int setMaxHalfOpen(String valStr, RMI_ResponseVector Errors)
      {
        int Ret = 0;
        int val = CMN_Utilities.StringToInt(valStr);

        if(val == -6 || val < 0)
          {
            Errors.addError("INVALID_PORT_MAXHALFOPEN");
            Ret = -1;
          }
        else
          {
            iMaxHalfOpen  = val;
            SetMaxHalfOpen = 1;
          }

        return Ret;
      }

    /**
     * set the max number of half-open connections.
     *
     * @param val maxHalfOpen number value represented in int form.
     */
    private void setMaxHalfOpen(int val)
      {
        iMaxHalfOpen  = val;

        SRV_ConfigServer.TheExecutor.setCheckingForHalfOpens();

        SetMaxHalfOpen = 1;
      }

    public boolean calledHalfOpenAlertScript() { return bCalledHalfOpenAlertScript; }
    public void setCalledHalfOpenAlertScript(boolean state)
      {
        bCalledHalfOpenAlertScript = state;
      }

    /**
     * increment and return attack counter.  This counter counts
     * repeated half-open overflows.
     *
     * @return int iAttackCnt counts half-open overflows.
     */
    public int attackCntIncNReturn()
      {
        ++iAttackCnt;
        return iAttackCnt;
      }

    /**
     * clear attack counter.
     */
    public void attackCntClear()
      {
        iAttackCnt = 0;
      }

    /**
     * getConnectionInfoFromUserspace
     *
     * Returns a boolean which indicates whether or not this port's
     * connection information comes from userspace.
     */
    public boolean getConnectionInfoFromUserspace()
      {
        return bConnectionInfoFromUserspace;
      }

    public String getType()
      {
        switch(Type)
          {
            case '\u0001':  // TCP
              return "tcp";
            case '\u0002':  // UDP
              return "udp";
            default:   // Both
              return "both";
          }
      }

    // Set whatever values passed in
    /////////////////////////////////  Used by marshaller
    public int setMaxNumberOfServers(String MaxNumberOfServersStr, RMI_ResponseVector Errors)
      {
        int Ret = 0;
        // Convert value to an integer and check its range
        int Tmp = CMN_Utilities.StringToInt(MaxNumberOfServersStr);
        if ((Tmp == -6) ||
                (Tmp <= 0))
          {
            // Insert error if value is invalid
            Errors.addError("INVALID_PORT_MAXNUMBEROFSERVERS");
            Ret = -1;
          }
        else
          {
            // Set changed flag and new value if valid
            MaxNumberOfServers = Tmp;
            SetMaxNumberOfServers = 1;
          }
        return Ret;
      }
    /////////////////////////////////  Used by marshaller
    public int setStickyTime(String StickyTimeStr, RMI_ResponseVector Errors)
      {
        int Ret = 0;
        // Convert value to an integer and check its range
        int Tmp = CMN_Utilities.StringToInt(StickyTimeStr);
        if ((Tmp == -6) ||
                (Tmp < 0))
          {
            // Insert an error if value is invalid
            Errors.addError("INVALID_PORT_STICKYTIME");
            Ret = -1;
          }
        else
          {
            // Set value and changed flag if valid
            StickyTime = Tmp;
            SetStickyTime = 1;
          }
        return Ret;
      }
    /////////////////////////////////  Used by marshaller
    public int setStickyBits(String bitsStr, RMI_ResponseVector Errors)
      {
        // Convert value to an integer and check its range
        int bits = CMN_Utilities.StringToInt(bitsStr);
        if ((bits != -6) &&
            ((bits == 8) || (bits == 16) || (bits == 24) || (bits == 32)))
          {
            // set value if valid
            iStickyBits = bits;
            SetStickyBits = 1;
          }
        else
          {
            // Insert an error if value is invalid
            Errors.addError("INVALID_PORT_STICKYBITS");
            return -1;
          }
        return 0;
      }
    /////////////////////////////////  Used by marshaller
    public int setStaleTimeout(String StaleTimeoutStr, RMI_ResponseVector Errors)
      {
        int Ret = 0;
        // Convert value to an integer and check its range
        int Tmp = CMN_Utilities.StringToInt(StaleTimeoutStr);
        if ((Tmp == -6) ||
                (Tmp <= 0))
          {
            // Insert error if value is invalid
            Errors.addError("INVALID_PORT_STALETIMEOUT");
            Ret = -1;
          }
        else
          {
            // Set value and changed flag if valid
            StaleTimeout = Tmp;
            SetStaleTimeout = 1;
          }
        return Ret;
      }

    public int setSendReset(String sendReset, RMI_ResponseVector Errors)
      {
        if(sendReset.equalsIgnoreCase("yes"))
          {
            if(SRV_ConfigServer.TheExecutor.ClientGateway.equals("0.0.0.0"))
              {
                Errors.addError("INVALID_PORT_RESET_CLIGW");
                return -1;
              }

            if('\u0002' == Type)
              {
                Errors.addError("INVALID_PORT_RESET_UDP", new Integer(PortNumber));
                return -1;
              }

            SetSendReset = 1;
            SendReset = 1;
          }
        else if(sendReset.equalsIgnoreCase("no"))
          {
            SetSendReset = 1;
            SendReset = 0;
          }
        else if(sendReset.equalsIgnoreCase("noasync"))
          {
            if(SRV_ConfigServer.TheExecutor.ClientGateway.equals("0.0.0.0"))
              {
                Errors.addError("INVALID_PORT_RESET_CLIGW");
                return -1;
              }

            if('\u0002' == Type)
              {
                Errors.addError("INVALID_PORT_RESET_UDP", new Integer(PortNumber));
                return -1;
              }

            SetSendReset = 1;
            SendReset = 2;
          }
        else
          {
            Errors.addError("INVALID_PORT_RESET_PARAMETER");
            return -1;
          }
        return 0;
      }
    /////////////////////////////////  Used by marshaller
    public void incrementActiveConnections()
      {
        ActiveConnections++;
      }
    /////////////////////////////////  Used by marshaller
    public void decrementActiveConnections()
      {
        ActiveConnections--;
        // Issue a warning and reset the counter to zero is the connections were decremented past zero
        if (0 > ActiveConnections)
          {
            ActiveConnections = 0;

            SRV_ConfigServer.log( 4, "CMNPort tried to decrement zero Active Connections counter\n" );
          }
      }

    /////////////////////////////////  Used by marshaller
    public int setWeightBound(String WeightBoundStr, RMI_ResponseVector Errors)
      {
        int Ret = 0;
        // Convert value to an integer and check its range
        int Tmp = CMN_Utilities.StringToInt(WeightBoundStr);
        if ((Tmp == -6) ||
                (Tmp <= 0))
          {
            // Insert an error if the value is invalid
            Errors.addError("INVALID_PORT_WEIGHTBOUND");
            Ret = -1;
          }
        else if(SRV_ConfigServer.modeRPE() && Tmp > 10)
          {
            Errors.addError("INVALID_CLUSTER_PORTWEIGHTBOUND");
            Ret = -1;
          }
        else
          {
            // Set value and changed flag if valid
            WeightBound = Tmp;
            SetWeightBound = 1;
          }
        return Ret;
      }
    //////////////////////////////////////////////////////////////////////////
    //
    public void setMaxWeightEtc()
      {
        //////////////////////////////////////////
        //  recalc other stuff that use server weights
        if (!SRV_ConfigServer.modeKND())  // not in KND mode
          {
            MaxWeight = 0;
            NumNodesDown = 0;
            Enumeration e = ServerTable.elements();

            while(e.hasMoreElements())
              {
                CMNServer Server = (CMNServer)e.nextElement();

                if(0 >= Server.getWeight())
                  NumNodesDown++;

                // Track the highest weight
                if(Server.getWeight() > MaxWeight)
                  MaxWeight = Server.getWeight();
              }

            // no server has a positive weight
            if (0 == MaxWeight)
              {
                // give it a value that is acceptable
                // WeightBound is max range of values
                MaxWeight = WeightBound / 2;
                if(0 == MaxWeight)
                  MaxWeight = 1;
              }
            ////////////////////////
            //  recalc stuff that uses MaxWeight
            Enumeration ens = RuleSet.elements();
            while(ens.hasMoreElements())
              {
                // recalculate proportions
                CMNRule Rule = (CMNRule)ens.nextElement();
                Rule.getServerSet().setMaxWeight();
              }
          }
      }
    //////////////////////////////////////////////////////////////////////////
    //  Set the cross port value on the port object
    public int setCrossPort(String crossPortStr, RMI_ResponseVector Errors)
      {
        int Ret = 0;
        // Convert value to an integer and check its range
        int Tmp = CMN_Utilities.StringToInt(crossPortStr);
        if ((Tmp == -6) ||
                (Tmp <= 0))
          {
            // Insert an error if the value is invalid
            Errors.addError("INVALID_PORT_NUM", crossPortStr);
            Ret = -1;
          }
        else
          {
            // Set value and changed flag if valid
            iCrossPort = Tmp;
            SetCrossPort = 1;
          }
        return Ret;
      }
    /////////////////////////////////  Used by marshaller
    public int setType(String sType, RMI_ResponseVector Errors)
      {
        int Ret = 0;
        // Convert value to an integer based upon its string type
        int Tmp = CMN_Utilities.ParseArguments(sType,
          "tcp udp both");
        // Check its range
        if ((Tmp < 0) || 
                Tmp > 2)
          {
            // Insert an error if the value is invalid
            Errors.addError("INVALID_PORT_TYPE");
            Ret = -1;
          }
        else
          {
            // Set value and changed flag if valid
            Type = (char)(Tmp + 1);
            SetType = 1;
          }
        return Ret;
      }

    /////////////////////////////////////
    //
    //  Supported for MBL and WTE
    public int addProxy(String protocol, RMI_ResponseVector Errors) {

      int rc = 0;
      protocol = protocol.trim().toUpperCase();

      if ( (SRV_ConfigServer.modeMBL()) && (  (protocol.equals("POP3")) ||
                  (protocol.equals("IMAP"))  )) {
          sProxyProtocol = protocol;
      } else if ((SRV_ConfigServer.modeWTE()) && (protocol.equals("HTTP/HTTPS")))
        {
		sProxyProtocol = protocol;
	} else {
          Errors.addError("INVALID_PROXY_PROTOCOL");
          rc = -1;
      }
      return rc;
    }

    //////////////////////////////////////////////////////////////////////////
    //  Reset the StickyPftp value.
    public void updateStickyPftp()
      {
        // If sticky bit was on for MultiPort
        if (StickyPftp == 1)
          {
            StickyPftp = -1;
          }
      }

    ////////////////////////////////////////////////////////////////////////
    //  Look up a rule by name
    public CMNRule getRule(String ruleId)
      {
        return RuleSet.findRule(ruleId);
      }

    //////////////////////////////////////////////////////////////////////////
    // sets flag indicating info is now from userspace - GUI support
    public void setConnectionInfoFromUserspace(boolean b)
      {
        bConnectionInfoFromUserspace = b;
        if (b)
          ConnectionInfoFromUserspaceSet = 1;
      }

    /** Write the port as script commands
     *
     */
    public String MakeScript()
      {

        String ScriptString = new String("");
        String Prefix = CMNExecutorInterface.ScriptPrefix();
        String cmdName = SRV_ConfigServer.getControlCommand();

        switch (SRV_ConfigServer.iModality)
          {
            case 1:
              ScriptString += "\n\n" + Prefix  + cmdName + " " + "port" + " " +
                  "add" + " " + ClusterId + ":" + PortNumber;
              break;
            case 2:
              ScriptString += "\n\n" + Prefix  + cmdName + " " + "port" + " " +
                  "add" + " " + ClusterId + ":" + PortNumber +" "+
                  "protocol" +" "+ sProxyProtocol;
              break;
            default:
              // Add the port
              ScriptString += "\n\n" + Prefix  + cmdName + " " + "port" + " " + "add" + " " + ClusterId + ":" + PortNumber;
              if(CMNPort.getMethodCommand(iMethod) != "mac")
                {
                  ScriptString += " " + "method" + " " + CMNPort.getMethodCommand(iMethod);
                }

              if(CMNPort.getMethodCommand(iMethod) == "cbr")
                {
                  ScriptString += " " + "protocol" + " " + CMNPort.getPortProtocolCommand(iPortProtocol);
                }

              if(SRV_ConfigServer.iModality == 0)
                {
                  // Set the reset configuration
                  ScriptString += " " + "reset" + " " + ((SendReset == 0) ? "no" : ((SendReset == 2) ? "noasync" : "yes"));
                }
              break;
          }

        // Set MaxServers if it differs from cluster setting
        if (!getMaxServers().equals(MyCluster.getPortMaxServers()))
          {
            ScriptString += "\n" + Prefix + cmdName + " " + "port" + " "
                + "set" + " " + ClusterId + ":" + PortNumber + " "
                + "maxservers" + " " + getMaxServers();
          }

        if((!SRV_ConfigServer.modeRPE()) && (!getStaleTimeout().equals(MyCluster.getPortStaleTimeout())))
          {
            ScriptString += "\n" + Prefix + cmdName + " " + "port" + " "
                    + "set" + " " + ClusterId + ":" + PortNumber + " "
                    + "staletimeout" + " " + getStaleTimeout();
          }

        // Set StickyTime if it differs from cluster setting
        if (!getStickyTime().equals(MyCluster.getPortStickyTime()))
          {
            ScriptString += "\n" + Prefix + cmdName + " " + "port" + " "
                + "set" + " " + ClusterId + ":" + PortNumber + " "
                + "stickytime" + " " + getStickyTime();
          }

        // Set sticky bits if it differs
        String tmp = Integer.toString(STICKY_BITS_DEFAULT);
        if (!getStickyBits().equals(tmp))
          {
            ScriptString += "\n" + Prefix + cmdName + " " + "port" + " "
                    + "set" + " " + ClusterId + ":" + PortNumber + " "
                    + "stickymask" + " " + getStickyBits();
          }

        // Set WeightBound if it differs from cluster setting
        if (!getWeightBound().equals(MyCluster.getPortWeightBound()))
          {
            ScriptString += "\n" + Prefix + cmdName + " " + "port" + " "
                + "set" + " " + ClusterId + ":" + PortNumber + " "
                + "weightbound" + " " + getWeightBound();
          }

        // Set Type if it differs from cluster setting
        if (!getType().equals(MyCluster.getPortType()))
          {
            ScriptString += "\n" + Prefix + cmdName + " " + "port" + " "
                + "set" + " " + ClusterId + ":" + PortNumber + " "
                + "porttype" + " " + getType();
          }

        // set MaxHalfOpen if the port has it set.
        if (0 != iMaxHalfOpen)
          {
            ScriptString +=  "\n" + Prefix + cmdName + " "
                + "port" + " "
                + "set"
                + " " + ClusterId + ":" + PortNumber
                + " "
                + "maxhalfopen" + " "
                + String.valueOf(iMaxHalfOpen);
          }

        // Add all of the servers related to this port
        Enumeration e = ServerTable.elements();
        while(e.hasMoreElements())
          {
            CMNServer Server = (CMNServer)e.nextElement();
            ScriptString += Server.MakeScript();
          }

        // Add all of the rules related to this port
        Enumeration es = RuleSet.elements();
        while(es.hasMoreElements())
          {
            CMNRule Rule = (CMNRule)es.nextElement();
            ScriptString += Rule.MakeScript();
          }

        return ScriptString;
      }

    /** Write the port's cross port setting as script commands
     */
    public String MakeCrossPortScript()
      {
        String ScriptString = new String("");
        String Prefix  = CMNExecutorInterface.ScriptPrefix();
        String cmdName = "dscontrol";

        if (SRV_ConfigServer.modeKND())
          {
            // send crossport as it current exists
            if (!getCrossPort().equals(getPortNumber()) )
              {
                ScriptString += "\n\n" + Prefix + cmdName + " " +
                                "port" + " " +
                                "set" + " " +
                                ClusterId + ":" + PortNumber +
                                " " + "crossport" +
                                " " + getCrossPort();
              }
          }

        return ScriptString;
      }


    // Return the rules as a string of names '+'ed together
    public String RulesList()
      {
        String Ret = new String("");

        // Check if there are no rules
        if(RuleSet.isEmpty())
          {
            return Ret;
          }

        // Put the name of the first ruel in the string
        Enumeration e = RuleSet.elements();
        Ret += ((CMNRule)e.nextElement()).RuleName();

        // Add the remaining rule names to the string with a leading "+"
        while (e.hasMoreElements())
          Ret += "+" + ((CMNRule)e.nextElement()).RuleName();

        return Ret;
      }

    //  Inserts all servers in the passed vector
    public RMI_ResponseVector RuleInsertServer(CMNRule DestRule, Vector ipAddr_vec,
          boolean bSticky)
      {
        RMI_ResponseVector Result = new RMI_ResponseVector();
        // Find the rule
        CMNRule Rule = RuleSet.findRule(DestRule.RuleName());
        if(null != Rule)
          {
            // Call insert server in the passed vector, returning
            Result.addVector(Rule.InsertServers(ipAddr_vec, bSticky));
          }
        else
          {
            // Return an error if the rule does not exist
            Result.addError("UNKNOWN_RULE", DestRule.RuleName());
          }
        return Result;
      }

    //  Deletes all servers in the passed vector
    public RMI_ResponseVector RuleDeleteServer(CMNRule DestRule, Vector portserver_vec,
            boolean bSticky)
      {
        RMI_ResponseVector Result = new RMI_ResponseVector();
        // Find the rule
        CMNRule Rule = RuleSet.findRule(DestRule.RuleName());
        if(null != Rule)
          {
            // Call Delete server in the passed vector, returning
            Result.addVector(Rule.DeleteServers(portserver_vec, bSticky));
          }
        else
          {
            // Return an error if the rule does not exist
            Result.addError("UNKNOWN_RULE", DestRule.RuleName());
          }
        return Result;
      }


    // Iterate over the rules and delete the server in each rule
    public RMI_ResponseVector RuleSetRemoveServer(String RuleServerId)
      {
        RMI_ResponseVector Result = new RMI_ResponseVector();

        // Return immediately if there are no rules
        if(RuleSet.isEmpty())
          {
            return Result;
          }

        // While going through all of the rules, delete the server
        // and add any errors to the return vector
        Enumeration e = RuleSet.elements();
        while(e.hasMoreElements())
         Result.addVector(((CMNRule)e.nextElement()).DeleteAServer(RuleServerId));

        return Result;
      }

    //  returns the highest number (ie lowest priority) of all rules on the port
    public int getLowestRulePriority()
      {
        int Ret = -9;

        Enumeration es = RuleSet.elements();
        while(es.hasMoreElements())
          {
            CMNRule Tmp = (CMNRule)es.nextElement();
            int TmpPri = Tmp.getPriority();
            if(Ret < TmpPri)
              Ret = TmpPri;
          }
        return Ret;
      }

    //  returns response vector with error set if the passed priority exists
    public RMI_ResponseVector checkRulePriority(int pri)
      {
        RMI_ResponseVector Result = new RMI_ResponseVector();

        Enumeration es = RuleSet.elements();
        while(es.hasMoreElements())
          {
            CMNRule Tmp = (CMNRule)es.nextElement();
            if(pri == Tmp.getPriority())
              {
                Result.addError("RULE_PRIORITY_EXISTS");
                return Result;
              }
          }
        return Result;
      }


    //  returns response vector with error set if the passed serviceTOS exists
    public RMI_ResponseVector checkRuleServiceTOS(String serviceTOS)
      {
        RMI_ResponseVector Result = new RMI_ResponseVector();

        Enumeration es = RuleSet.elements();
        while(es.hasMoreElements())
          {
            CMNRule Tmp = (CMNRule)es.nextElement();
            if(serviceTOS.equals(Tmp.ServiceTOS()))
              {
                Result.addError("RULE_SERVICE_TOS_EXISTS");
                return Result;
              }
          }
        return Result;
      }


    public void updateConnectionsPerSecond(int iConnectionsPerSecond)
    {
      this.iConnectionsPerSecond = iConnectionsPerSecond;
      SRV_ConfigServer.api.setPortCPS(this);
    }

    public void updateSumServerWeights(int iSumServerWeights)
    {
      this.iSumServerWeights = iSumServerWeights;
    }

    public void updateUpServers(int iUpServers)
    {
      this.iUpServers = iUpServers;
    }

  // Validates the changed port values against the stored port object
  // (or this port when no stored port is found).

  public int
  updatePortValues(
    CMNCluster                            cluster,
    String                                port_str,
    byte                                  iSetCrossPort,
    byte                                  iSetType,
    RMI_ResponseVector                    Errors )
    {

    CMNPort port = (CMNPort)null;

    CMNPort tempPort = this;

    if (cluster != null && port_str != null)
      port = cluster.getPort(port_str);

    if (port != null)
      tempPort = port;

    MyCluster = cluster;

    if (1 == iSetCrossPort)
    {
      if(2 == tempPort.iMethod)
        {
          Errors.addError("INVALID_KCBR_CROSSPORT");
          return -1;
        }

      RMI_ResponseVector retVec = MyCluster.checkForCrossPort(iCrossPort);

      if(0 != retVec.size())
        {
          Errors.addVector(retVec);
          return -1;
        }
    }

    if(2 == tempPort.iMethod)
      {
        if(1 == iSetType)
          {
            if('\u0001' != Type)
              {
                Errors.addError((1 == tempPort.iMethod) ? "INVALID_PORT_TYPE_NAT" : "INVALID_PORT_TYPE_CBR");
                return -1;
              }
          }
        else
          Type = '\u0001';
      }

          // also do not allow stateful ports when FTP is included
          if ( (CMN_Utilities.StringToInt(port_str) == FTPPortNumDefault) &&
               ((1 == tempPort.iMethod) || (2 == tempPort.iMethod)) ){

            // Insert an error if the value is invalid
            Errors.addError("INVALID_PORT_FOR_CBR",port_str);
            return -1;
          }

    // don't allow ports running with rule based affinity configured when the user
    // tries to change the stickytime to anything but 0.
    if(1 == SetStickyTime)
      {
        CMNPort assocPort = MyCluster.getPort(port_str);
        if((null != assocPort) && (2 == assocPort.getMethod())
            && (0 < StickyTime))
          {
            if(checkForRuleAffinity(assocPort))
              {
                Errors.addError("ERROR_RULE_AFF_ENABLED");
                return -1;
              }
          }
      }

    return 0;
    }

    public boolean checkForRuleAffinity(CMNPort port)
      {
        Enumeration en = null;
        CMNRule tmpRule = null;

        if((2 == port.getMethod()) && (!port.RuleSet.isEmpty()))
          {
            // grab an enumeration of the rules and search for one with affinity enabled
            en = port.RuleSet.elements();
            while(en.hasMoreElements())
              {
                // get the next rule from the enumeration
                tmpRule = (CMNRule)en.nextElement();

                // if the rule contains anything but affinity none as the type
                if(!tmpRule.getWhatAffinity().equals("none"))
                  {
                    return true;
                  }
              }
            return false;
          }
        return false;
      }

    /** Deletes Metrics for Servers corresponding to this port
     */
    public void PDeleteMetrics()
    {
       // Remove all Metrics for this port
        Enumeration k = ServerTable.elements();
        while (k.hasMoreElements())
        {
            ((CMNServer)k.nextElement()).SDeleteMetrics();
        }
    }


  /**
   * This function walks the rule hashtable of a port looking for rules with a content
   * dependent type or an affinity set.  It uses this to determine if the port is
   * "parenting" a content dependent rule.
   *
   * @return boolean value indicating if the port has rules of this type.
   */
  public boolean hasContentDependentChildren()
  {
    // get a enumeration of the vales in the rule table
    Enumeration en = (this.RuleSet == null) ? null : this.RuleSet.elements();
    CMNRule tmp;

    // While there are more elements in the enumeration
    while ((en != null) && (en.hasMoreElements()))
      {
        // Get the next rule and determine if there is a match
        tmp = (CMNRule)en.nextElement();
        if (tmp.getRuleType() == 6)
          return true;

        // loook for a sticky filter
        if(0 != tmp.WhatAffinity)
          return true;
      }
    return false;
  }

}
