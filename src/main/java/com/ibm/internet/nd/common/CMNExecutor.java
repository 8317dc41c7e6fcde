package com.ibm.internet.nd.common;

import com.ibm.internet.nd.manager.MGR_Manager;
import com.ibm.internet.nd.manager.MGR_MetricTE;
import com.ibm.internet.nd.manager.MGR_PortTE;
import com.ibm.internet.nd.manager.MGR_Utilities;
import com.ibm.internet.nd.rmi.RMI_Executor;
import com.ibm.internet.nd.rmi.RMI_Response;
import com.ibm.internet.nd.rmi.RMI_ResponseVector;
import com.ibm.internet.nd.rmi.RMI_Update;
import com.ibm.internet.nd.rpe.RPE_RemotePacketEngineAccess;
import com.ibm.internet.nd.rpe.cisco.CCO_RPEAccess;
import com.ibm.internet.nd.server.SRVHaInfo;
import com.ibm.internet.nd.server.SRV_ConfigServer;
import com.ibm.internet.nd.server.SRV_HaInterface;
import com.ibm.internet.nd.server.SRV_HighAvail;
import com.ibm.internet.nd.server.SRV_Server;
import com.ibm.internet.nd.snmp.Oid;
import com.ibm.internet.nd.snmp.SNM_SaInterface;
import com.ibm.internet.nd.snmp.SNM_Trap;
import com.ibm.internet.nd.snmp.SNM_Utils;

import java.io.Serializable;
import java.net.Inet6Address;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class CMNExecutor implements CMN_Interface, Serializable, SNM_SaInterface, SRV_HaInterface {
    public String NFA;
    public boolean IsNfaSet;
    public boolean IsBuffering;
    public int iMss;
    public boolean IsStarted;
    public Hashtable ClusterTable;
    public int NumClusters;
    public int iTimeStarted = 0;
    public long Pcktotal;
    public long Pcktoshort;
    public long Pcknonforw;
    public long PckVECdiscard;
    public long PckVECerror;
    public long PckVEClocal;
    public long PckVECownaddr;
    public long PckVECforward;
    public long Pckforwarderr;
    public long PcknotVEC;
    public long PckVECbroadcast;
    public int InconnHashBkts;
    public int iBytesPerSecond;
    public int iConnectionsPerSecond;
    public int TraceLevel;
    public int DefaultClusterMaxPorts;
    public int FINTimeout;
    public int HaTimeout;
    public int HaSyncTimeout;
    public int DefaultPortMaxServers;
    public int DefaultPortStaleTimeout;
    public int DefaultPortStickyTime;
    public int DefaultPortAffinityType;
    public int DefaultPortWeightBound;
    public char DefaultPortType;
    public char DefaultPortReplicate;
    public int MaxNumberOfClusters;
    public int AdvisorInit = 0;
    private boolean IsWidePortNumberSet;
    private int WidePortNumber;
    private int SecondsWestOfGreenwich;
    public String ConfigFileName;
    public String sPluginConfigFileName;
    public String ClientGateway;
    public byte[] v6ClientGateway;
    public String Version;
    // Defaults
    public int ClusterMaxPortsDefault;
    public int iSharedBytesPerSecond;
    public int FINTimeoutDefault;
    public int HaTimeoutDefault;
    public int HaSyncTimeoutDefault;
    public int PortMaxServersDefault;
    public int PortStaleTimeoutDefault;
    public int PortStickyTimeDefault;
    public int PortAffinityTypeDefault;
    public int PortWeightBoundDefault;
    public char PortTypeDefault;
    public int MaxNumberOfClustersDefault;
    // Keep track of setting executor variables
    public byte SetNonForwardingAddress;
    public byte SetTraceLevel;
    public byte SetDefaultClusterMaxPorts;
    public byte SetSharedBandwidth;
    public byte SetFINTimeout;
    public byte SetHaTimeout;
    public byte SetHaSyncTimeout;
    public byte SetDefaultPortMaxServers;
    public byte SetDefaultPortStaleTimeout;
    public byte SetDefaultPortStickyTime;
    public byte SetDefaultPortAffinityType;
    public byte SetDefaultPortWeightBound;
    public byte SetDefaultPortType;
    public byte SetDefaultPortReplicate;
    public byte SetMaxNumberOfClusters;
    public byte SetWidePortNumber;
    public byte SetSecondsWestOfGreenwich;
    public byte SetConfigFileName;
    public byte SetPluginConfigFileName;
    public byte SetClientGateway;
    public byte Setv6ClientGateway;
    // WPE: additional executor sums
    private int iActiveServers;
    private int iTotalWeight;
    private int iTotalNewWeight;
    private int iTotalDiff;
    private int iTotalSystemLoad;
    private int iMaxSystemLoad;
    private int iTotalPortLoad;
    private int iMaxPortLoad;
    private int iTotalConnsPast;      // sum of total conns past for the servers of the current port
    private int iTotalConnsPresent;   // sum of total conns present
    private int iActiveConns;         // sum of active conns
    private int iPortConnsPast;
    private int iPortConnsPresent;
    private int iPortSumServerWeights;
    private int iPortUpServers;
    private int iTimeElapsedSec;
    private boolean bCPS;
    
    //cookie additions//
    public byte SetCookieExpireInterval;
    public int iCookieExpireInterval;
	//remote packet engine support//
    public RPE_RemotePacketEngineAccess oRemotePacketEngineAccess; 

    public boolean clusterTableContainsIP( String sIP ) {
    	Enumeration<CMNCluster> clusters = ClusterTable.elements();
    	while( clusters.hasMoreElements() )
    		if( clusters.nextElement().Address.equals( sIP ) )
    			return true;
    	return false;
    }
    
    public String clusterTableFindIdbyIP( String sIP ) {
    	Enumeration<CMNCluster> clusters = ClusterTable.elements();
    	while( clusters.hasMoreElements() ){
    		CMNCluster retC = clusters.nextElement();
    		if( retC.Address.equals( sIP ) )
    			return retC.sClusterId;
    	}
    	return null;
    }
    
    public String toStringDebug() {
        return new StringBuffer()
            .append("NFA .......................... ").append(NFA).append("\n")
            .append("IsNfaSet ..................... ").append(IsNfaSet).append("\n")
            .append("IsStarted .................... ").append(IsStarted).append("\n")
            .append("NumClusters .................. ").append(NumClusters).append("\n")
            .append("MSS........ .................. ").append(iMss).append("\n")
            .append("Version ...................... ").append(Version).append("\n")
            .append("iTimeStarted ................. ").append(iTimeStarted).append("\n")
            .append("Pcktotal ..................... ").append(Pcktotal).append("\n")
            .append("Pcktoshort ................... ").append(Pcktoshort).append("\n")
            .append("Pcknonforw ................... ").append(Pcknonforw).append("\n")
            .append("PckVECdiscard ................ ").append(PckVECdiscard).append("\n")
            .append("PckVECerror .................. ").append(PckVECerror).append("\n")
            .append("PckVEClocal .................. ").append(PckVEClocal).append("\n")
            .append("PckVECownaddr ................ ").append(PckVECownaddr).append("\n")
            .append("PckVECforward ................ ").append(PckVECforward).append("\n")
            .append("Pckforwarderr ................ ").append(Pckforwarderr).append("\n")
            .append("PcknotVEC .................... ").append(PcknotVEC).append("\n")
            .append("PckVECbroadcast .............. ").append(PckVECbroadcast).append("\n")
            .append("InconnHashBkts ............... ").append(InconnHashBkts).append("\n")
            .append("iBytesPerSecond .............. ").append(iBytesPerSecond).append("\n")
            .append("iSharedBytesPerSecond ........ ").append(iSharedBytesPerSecond).append("\n")
            .append("iConnectionsPerSecond ........ ").append(iConnectionsPerSecond).append("\n")
            .append("TraceLevel ................... ").append(TraceLevel).append("\n")
            .append("DefaultClusterMaxPorts ....... ").append(DefaultClusterMaxPorts).append("\n")
            .append("FINTimeout ................... ").append(FINTimeout).append("\n")
            .append("HaTimeout .................... ").append(HaTimeout).append("\n")
            .append("HaSyncTimeout ................ ").append(HaSyncTimeout).append("\n")
            .append("ClientGateway ................ ").append(ClientGateway).append("\n")
            .append("v6ClientGateway............... ").append(CMN_Utilities.toV6Address(v6ClientGateway)).append("\n")
            .append("DefaultPortMaxServers ........ ").append(DefaultPortMaxServers).append("\n")
            .append("DefaultPortStaleTimeout ...... ").append(DefaultPortStaleTimeout).append("\n")
            .append("DefaultPortStickyTime ........ ").append(DefaultPortStickyTime).append("\n")
            .append("DefaultPortAffinityType ...... ").append(DefaultPortAffinityType).append("\n")
            .append("DefaultPortWeightBound ....... ").append(DefaultPortWeightBound).append("\n")
            .append("DefaultPortType .............. ").append(DefaultPortType).append("\n")
            .append("DefaultPortReplicate ......... ").append(DefaultPortReplicate).append("\n")
            .append("MaxNumberOfClusters .......... ").append(MaxNumberOfClusters).append("\n")
            .append("IsWidePortNumberSet .......... ").append(IsWidePortNumberSet).append("\n")
            .append("WidePortNumber ............... ").append(WidePortNumber).append("\n")
            .append("SecondsWestOfGreenwich ....... ").append(SecondsWestOfGreenwich).append("\n")
            .append("ConfigFileName ............... ").append(SRV_ConfigServer.getConfigFileName()).append("\n")
            .append("ClusterMaxPortsDefault ....... ").append(ClusterMaxPortsDefault).append("\n")
            .append("FINTimeoutDefault ............ ").append(FINTimeoutDefault).append("\n")
            .append("HaTimeoutDefault ............. ").append(HaTimeoutDefault).append("\n")
            .append("HaSyncTimeoutDefault ......... ").append(HaSyncTimeoutDefault).append("\n")
            .append("PortMaxServersDefault ........ ").append(PortMaxServersDefault).append("\n")
            .append("PortStaleTimeoutDefault ...... ").append(PortStaleTimeoutDefault).append("\n")
            .append("PortStickyTimeDefault ........ ").append(PortStickyTimeDefault).append("\n")
            .append("PortAffinityTypeDefault ...... ").append(PortAffinityTypeDefault).append("\n")
            .append("PortWeightBoundDefault ....... ").append(PortWeightBoundDefault).append("\n")
            .append("PortTypeDefault .............. ").append(PortTypeDefault).append("\n")
            .append("MaxNumberOfClustersDefault ... ").append(MaxNumberOfClustersDefault).append("\n")
            .append("SetNonForwardingAddress ...... ").append(SetNonForwardingAddress).append("\n")
            .append("SetTraceLevel ................ ").append(SetTraceLevel).append("\n")
            .append("SetDefaultClusterMaxPorts .... ").append(SetDefaultClusterMaxPorts).append("\n")
            .append("SetSharedBandwidth ........... ").append(SetSharedBandwidth).append("\n")
            .append("SetFINTimeout ................ ").append(SetFINTimeout).append("\n")
            .append("SetHaTimeout ................. ").append(SetHaTimeout).append("\n")
            .append("SetHaSyncTimeout ............. ").append(SetHaSyncTimeout).append("\n")
            .append("SetClientGateway ............. ").append(SetClientGateway).append("\n")
            .append("Setv6ClientGateway ........... ").append(Setv6ClientGateway).append("\n")
            .append("SetDefaultPortMaxServers ..... ").append(SetDefaultPortMaxServers).append("\n")
            .append("SetDefaultPortStaleTimeout ... ").append(SetDefaultPortStaleTimeout).append("\n")
            .append("SetDefaultPortStickyTime ..... ").append(SetDefaultPortStickyTime).append("\n")
            .append("SetDefaultPortAffinityType ... ").append(SetDefaultPortAffinityType).append("\n")
            .append("SetDefaultPortWeightBound .... ").append(SetDefaultPortWeightBound).append("\n")
            .append("SetDefaultPortType ........... ").append(SetDefaultPortType).append("\n")
            .append("SetDefaultPortReplicate ...... ").append(SetDefaultPortReplicate).append("\n")
            .append("SetMaxNumberOfClusters ....... ").append(SetMaxNumberOfClusters).append("\n")
            .append("SetWidePortNumber ............ ").append(SetWidePortNumber).append("\n")
            .append("SetSecondsWestOfGreenwich .... ").append(SetSecondsWestOfGreenwich).append("\n")
            .append("SetConfigFileName ............ ").append(SetConfigFileName).append("\n")
            .append("\n")
            .append("Hashtable ClusterTable .......\n").append(ClusterTable)
            .toString();
    }

    public CMNExecutor(boolean status) {
        NFA = SRV_ConfigServer.TheLocalHost.getHostAddress();
        IsNfaSet = true;
        IsBuffering = false;
        iMss = 1460;
        IsStarted = status;
        NumClusters = 0;
        ClusterTable = new Hashtable();
        MaxNumberOfClustersDefault = 100;
        MaxNumberOfClusters = MaxNumberOfClustersDefault;
        ClusterMaxPortsDefault = 8;
        DefaultClusterMaxPorts = ClusterMaxPortsDefault;
        iSharedBytesPerSecond = 0;
        FINTimeoutDefault = 60;
        HaTimeoutDefault = 2;
        HaSyncTimeoutDefault = 50;
        ClientGateway = "0.0.0.0";
        byte[] tbyte = {00, 00, 00, 00, 00, 00, 00, 00, 00, 00, 00, 00, 00, 00, 00, 00};
        v6ClientGateway = tbyte;
        PortMaxServersDefault = 32;
        DefaultPortMaxServers = PortMaxServersDefault;
        PortStaleTimeoutDefault = (SRV_ConfigServer.modeMBL() ? 60 : 300);
        DefaultPortStaleTimeout = PortStaleTimeoutDefault;
        PortStickyTimeDefault = 0;
        PortAffinityTypeDefault = 1;
        DefaultPortStickyTime = PortStickyTimeDefault;
        DefaultPortAffinityType = PortAffinityTypeDefault;
        PortWeightBoundDefault = 20;
        DefaultPortWeightBound = PortWeightBoundDefault;
        if (SRV_ConfigServer.modeKND()) {
            PortTypeDefault = '\u0003';
        } else {
            PortTypeDefault = '\u0001';
        }
        IsWidePortNumberSet = false;
        WidePortNumber = 0;
        ConfigFileName = null;
        iBytesPerSecond = 0;
        iConnectionsPerSecond = 0;
        // Remote packet engine: lower weight bound and an access object
        if (SRV_ConfigServer.modeRPE()) {
            PortWeightBoundDefault = 10;
            DefaultPortWeightBound = PortWeightBoundDefault;
            oRemotePacketEngineAccess = new CCO_RPEAccess();
        }
    }
    
	public CMNExecutor() {
		NFA =  SRV_ConfigServer.TheLocalHost.getHostAddress();
		IsNfaSet = true;
		IsBuffering = false;
		iMss = 1460;	
		IsStarted = false;
		ClusterTable = new Hashtable();
		MaxNumberOfClustersDefault = 100;
		MaxNumberOfClusters = MaxNumberOfClustersDefault;
		ClusterMaxPortsDefault = 8;
		DefaultClusterMaxPorts = ClusterMaxPortsDefault;
		iSharedBytesPerSecond = 0;
		FINTimeoutDefault = 60;
		HaTimeoutDefault = 2;
		HaSyncTimeoutDefault = 50;
		ClientGateway = "0.0.0.0";
		byte[] tbyte = {00, 00, 00, 00, 00, 00, 00, 00, 00, 00, 00, 00, 00, 00, 00, 00};
		v6ClientGateway = tbyte;
		PortMaxServersDefault = 32;
		DefaultPortMaxServers = PortMaxServersDefault;
		PortStaleTimeoutDefault = 300;
		DefaultPortStaleTimeout = PortStaleTimeoutDefault;
		PortStickyTimeDefault = 0;
		PortAffinityTypeDefault = 1;
		DefaultPortStickyTime = PortStickyTimeDefault;
		DefaultPortAffinityType = PortAffinityTypeDefault;
		PortWeightBoundDefault = 20;
		DefaultPortWeightBound = PortWeightBoundDefault;
		if (SRV_ConfigServer.modeKND()) {
			PortTypeDefault = '\u0003';			
		} else {
			PortTypeDefault = '\u0001';
		}
		IsWidePortNumberSet = false;
		WidePortNumber = 0;
		ConfigFileName = null;
		iBytesPerSecond = 0;
		iConnectionsPerSecond = 0;
		if (SRV_ConfigServer.modeRPE())
			oRemotePacketEngineAccess = new CCO_RPEAccess();
		
		if (SRV_ConfigServer.api.initialized() && 
			((SRV_ConfigServer.modeKND() && 
			  1 == SRV_ConfigServer.api.isLoaded()) ||
			 (SRV_ConfigServer.modeWTE() && 
			  SRV_ConfigServer.api.userExecutorStarted()))) {
			// The executor is already running: read its configuration back
			// from the native layer to build the data structure.
			IsStarted = true;
			StringBuffer sbClustersList;
			StringBuffer sbPortsList;
			StringTokenizer stClusters, stPorts;

			SRV_ConfigServer.api.setInterfaces( 0 );						
			SRV_ConfigServer.api.getExecutorStatus(this);
			IsNfaSet = true;
			IsBuffering = false;
			iMss = 1460;
			if (0 != WidePortNumber)
				IsWidePortNumberSet = true;
			sbClustersList = new StringBuffer("");
			SRV_ConfigServer.api.getClustersList( sbClustersList );
			
			stClusters = new StringTokenizer(sbClustersList.toString(), "+");
			while ( stClusters.hasMoreTokens()) {
				CMNCluster thisCluster = new CMNCluster(this);
				String temp = new String(stClusters.nextToken());
				thisCluster.sClusterId = temp;
				thisCluster.Address = thisCluster.sClusterId;
				thisCluster.ia = new CMN_IpAddr(thisCluster.Address);
					
				SRV_ConfigServer.api.getClusterStatus(thisCluster);
					
				// Reset the ia in case the status call changed the address
				thisCluster.ia = new CMN_IpAddr(thisCluster.Address);
				ClusterTable.put(thisCluster.sClusterId, thisCluster);

				sbPortsList = new StringBuffer("");				
				SRV_ConfigServer.api.getPortsList(temp, sbPortsList );
				
				stPorts = new StringTokenizer(sbPortsList.toString(), "+");
				while (stPorts.hasMoreTokens()) {
					CMNPort thisPort = new CMNPort();					
					String portToken = new String(stPorts.nextToken());					
					try {
						thisPort.PortNumber = Integer.valueOf(portToken);
					} catch (NumberFormatException e) {
						if (CMN_OSInfo.getInstance().isLinux()) {
							SRV_ConfigServer.api.stopExecutor();
							SRV_ConfigServer.executorRunning = false;
							return;
						}
					}
					thisPort.MyCluster = thisCluster;
					thisPort.ClusterAddress = thisCluster.Address;
					thisPort.ClusterId = thisCluster.sClusterId;				
					
					SRV_ConfigServer.api.getPortStatus(thisPort);						
                    
    				thisCluster.PortTable.put(String.valueOf(thisPort.PortNumber),thisPort);

					StringBuffer sbServersList = new StringBuffer("");
                    int[] retLongServerKeys = new int[2048];
					
					SRV_ConfigServer.api.getServersList( temp, thisPort.PortNumber, sbServersList, retLongServerKeys );
					SRV_ConfigServer.log(4, "CMNExecutor:Constructor getServersList =>["+sbServersList.toString()+"]\n");
					StringTokenizer stServers = new StringTokenizer(sbServersList.toString(), "+");
					int numServerKeys = 0;
					while (stServers.hasMoreTokens()) {
						CMNServer thisServer = new CMNServer();
						String serverName = new String(stServers.nextToken());
						thisServer.setServerKey( serverName );						
						thisServer.ClusterAddress = temp;
						thisServer.ClusterId = temp;
						thisServer.Port = thisPort.PortNumber;
						thisServer.MyPort = thisPort;
						SRV_ConfigServer.log(4, "CMNE  ServerIdKey=["+ retLongServerKeys[numServerKeys] +"]\n");
						thisServer.setServerIdKey( retLongServerKeys[numServerKeys] );
						numServerKeys++;
						synchronized (SRV_Server.bServerStatusWait) {
							SRV_ConfigServer.api.getServerStatus(thisServer);						
                        }
						thisPort.JavaSideInsertServer(thisServer);
					}
                    
                    StringBuffer sbRulesList = new StringBuffer("");
					SRV_ConfigServer.api.getRulesList( temp, thisPort.PortNumber, sbRulesList );
					StringTokenizer stRules = new StringTokenizer(sbRulesList.toString(), "+");
					while (stRules.hasMoreTokens()) {
						CMNRule thisRule = new CMNRule(thisPort);
						String ruleName = new String(stRules.nextToken());
						thisRule.setClusterAddress(temp);
						thisRule.setPortNumber(thisPort.PortNumber);
						thisRule.setMyPort(thisPort);						
						thisRule.setRuleName(ruleName);						
						thisRule.Status();
						if (thisRule.getNumServers() > 0) {
							StringBuffer sbServers = new StringBuffer("");
							SRV_ConfigServer.api.getRuleServersList(thisRule, sbServers);
							StringTokenizer stRuleServers = new StringTokenizer(sbServers.toString(), "+");
							while (stRuleServers.hasMoreTokens()) {
								String ruleServer = new String(stRuleServers.nextToken());
								thisRule.setServerinTable(ruleServer, thisPort.SelectServer(ruleServer));
							}
						}
						thisPort.RuleSet.insertRule(thisRule);
					}
				}
			}
		}
	}

	public RMI_Update getUpdateObject(int whatToDo) {
        
        SRV_ConfigServer.api.getExecutorReport(this);
        RMI_Executor report;
        if (SRV_ConfigServer.modeRPE())
            report = (RMI_Executor) (this.oRemotePacketEngineAccess.getUpdateObject(whatToDo));
        else
            report = new RMI_Executor(whatToDo);

        report.Pcktotal = Pcktotal;
        report.Pcktoshort = Pcktoshort;
        report.Pcknonforw = Pcknonforw;
        report.PckVECdiscard = PckVECdiscard;
        report.PckVECerror = PckVECerror;
        report.PckVEClocal = PckVEClocal;
        report.PckVECownaddr = PckVECownaddr;
        report.PckVECforward = PckVECforward;
        report.Pckforwarderr = Pckforwarderr;
        report.PcknotVEC = PcknotVEC;
        report.PckVECbroadcast = PckVECbroadcast;
        report.InconnHashBkts = InconnHashBkts;
        report.iBytesPerSecond = iBytesPerSecond;
        report.iConnectionsPerSecond = iConnectionsPerSecond;

        report.ConfigFileName = SRV_ConfigServer.getConfigFileName();
        report.NFA =NFA;
        report.MaxNumberOfClusters = MaxNumberOfClusters;
        report.DefaultClusterMaxPorts = DefaultClusterMaxPorts;
        report.DefaultMaxSegmentSize = iMss;
        report.iSharedBytesPerSecond = iSharedBytesPerSecond;
        report.DefaultPortMaxServers = DefaultPortMaxServers;
        report.FINTimeout = FINTimeout;
        report.HaTimeout = HaTimeout;
        report.HaSyncTimeout = HaSyncTimeout;
        report.ClientGateway = ClientGateway;
        report.v6ClientGateway = CMN_Utilities.toV6Address(v6ClientGateway);
        report.WidePortNumber = WidePortNumber;
        report.DefaultPortStaleTimeout = DefaultPortStaleTimeout;
        report.DefaultPortStickyTime = DefaultPortStickyTime;
        report.DefaultPortAffinityType = DefaultPortAffinityType;
        report.DefaultPortWeightBound = DefaultPortWeightBound;
        report.DefaultPortType = DefaultPortType;
        report.ClusterTable = new Hashtable();
        Enumeration clusterKeys = ClusterTable.elements();
        while (clusterKeys.hasMoreElements()) {
            CMNCluster thisCluster = (CMNCluster) clusterKeys.nextElement();
            report.ClusterTable.put( thisCluster.sClusterId, thisCluster.getUpdateObject(whatToDo) );
        }
        report.iModality = SRV_ConfigServer.iModality;
        //Initialize the OSInfo object
        report.osInfo = CMN_OSInfo.getInstance();
        return report;
    }

    public CMNCluster SelectCluster(String caller) {
        if (ClusterTable.containsKey(caller))
            return (CMNCluster) ClusterTable.get(caller);
        return (CMNCluster) null;
    }

    public RMI_ResponseVector InsertCluster(CMNCluster cluster) {
        RMI_ResponseVector result = new RMI_ResponseVector();
        SRVHaInfo ha;

        if (0 != SRV_ConfigServer.api.checkMaxClusters(ClusterTable.size())) {
            result.addError("TOO_MANY_CLUSTERS");
            return result;
        }
        ha = new SRVHaInfo();
        if (SRV_ConfigServer.iModality == 0) {
            ha.haFsmAddress = -1;
            if (0 == SRV_ConfigServer.api.getHAInfo(ha)) {
                if (ha.findReach(cluster.Address) < ha.haReachCount) {
                    result.addError("INVALID_CLUSTER_ADDR",cluster.sClusterId);
                    return result;
                }
            }
        }
        if (SRV_ConfigServer.modeKND())
        	if( clusterTableFindIdbyIP( cluster.ia.toString() ) != null ){
        		result.addError( "CLUSTER_ALREADY_EXISTS_ADDR", cluster.ia.toString() );
        		return result;
        	}
        
        if (!ClusterTable.containsKey(cluster.sClusterId)) {
            //reject a cluster address that is already known in the host table
            CMN_IpAddr ia;
            ia = new CMN_IpAddr(cluster.Address);
            if (SRV_ConfigServer.TheHostTable.ipAddrExists(ia)) {
                result.addError("ERROR_SERVER", cluster.Address);
                return result;
            }
            CMNCluster newCluster = new CMNCluster(this, cluster);
            newCluster.MyExecutor = this;
            int returnValue = 0;

            if (this == SRV_ConfigServer.TheExecutor) {
                returnValue = SRV_ConfigServer.api.addCluster(newCluster);
                if (-28 == returnValue) {
                    newCluster = new CMNCluster(this, cluster);
                    newCluster.MyExecutor = this;
                    CMN_Utilities.pSleep(3000);
                    returnValue = SRV_ConfigServer.api.addCluster(newCluster);
                }
            } else {
                newCluster.SetMaxNumberOfPorts = 0;
                newCluster.SetPrimaryHost = 0;
                newCluster.SetDefaultPortMaxServers = 0;
                newCluster.SetDefaultPortStickyTime = 0;
                newCluster.SetDefaultPortAffinityType = 0;
                newCluster.SetDefaultPortWeightBound = 0;
                newCluster.SetDefaultPortType = 0;
                newCluster.SetDefaultPortReplicate = 0;
                newCluster.SetDefaultPortStaleTimeout = 0;
            }

            switch (returnValue) {
                case -29 :
                    result.addError("TOO_MANY_CLUSTERS");
                    break;
                case -28 :
                    result.addError("OUT_OF_MEMORY");
                    break;
                case -4 :
                    result.addError("CLUSTER_ALREADY_EXISTS_ID", cluster.sClusterId);
                    break;
                case -3 :
                    result.addError("INVALID_CLUSTER_ADDR", cluster.Address);
                    break;
                default :                	
                    ClusterTable.put(cluster.sClusterId, newCluster);
                    if (0 != CMN_Utilities.checkRATIntegrity(newCluster, null,
                            null, result)) {
                        /* undo cluster config */
                        SRV_ConfigServer.TheExecutor.DeleteCluster(newCluster);
                        break;
                    }
                    result.addSuccess("CLUSTER_ADDED", newCluster.sClusterId);                    
                    result.addVector(newCluster.printErrors());
                    if (SRV_ConfigServer.bSatRunning) {
                        SRV_ConfigServer.sat.getSubAgent().addIndexEntry(1 /* ClusterTable */, 2, cluster.sClusterId);
                    }
                    SRV_ConfigServer.updateGUI(cluster.getUpdateObject(0));
                    SRV_ConfigServer.updateGUI(this.getUpdateObject(2));
		    if (SRV_ConfigServer.modeKND() && 
			ha.haState != 0) {
                      SRV_ConfigServer.updateGUI(
                        SRV_ConfigServer.HaMonitor.getUpdateObject(2));
		    }
            }
        } else
            result.addError("CLUSTER_ALREADY_EXISTS_ID", cluster.sClusterId);

        return result;
    }

    public void DeleteAllClusters() {
    	if (null == ClusterTable) {
            return;
    	}
        if (ClusterTable.isEmpty()) {
            return;
        }
        Enumeration clusters = ClusterTable.elements();
        while (clusters.hasMoreElements()) {
            DeleteCluster((CMNCluster) clusters.nextElement());
        }
    }

    public int RestoreExeDefaults() {
        MaxNumberOfClustersDefault = 100;
        MaxNumberOfClusters = MaxNumberOfClustersDefault;
        ClusterMaxPortsDefault = 8;
        DefaultClusterMaxPorts = ClusterMaxPortsDefault;
        iSharedBytesPerSecond = 0;
        FINTimeoutDefault = 60;
        HaTimeoutDefault = 2;
        HaSyncTimeoutDefault = 50;
        ClientGateway = "0.0.0.0";
        byte[] tbyte = {00, 00, 00, 00, 00, 00, 00, 00, 00, 00, 00, 00, 00, 00, 00, 00};
        v6ClientGateway = tbyte;
        PortMaxServersDefault = 32;
        DefaultPortMaxServers = PortMaxServersDefault;
        PortStaleTimeoutDefault = (SRV_ConfigServer.modeMBL() ? 60 : 300);
        DefaultPortStaleTimeout = PortStaleTimeoutDefault;
        PortStickyTimeDefault = 0;
        PortAffinityTypeDefault = 1;
        DefaultPortStickyTime = PortStickyTimeDefault;
        DefaultPortAffinityType = PortAffinityTypeDefault;
        PortWeightBoundDefault = 20;
        DefaultPortWeightBound = PortWeightBoundDefault;
        if (SRV_ConfigServer.modeKND()) {
            DefaultPortType = '\u0003';
        } else {
            DefaultPortType = '\u0001';
        }

        IsWidePortNumberSet = false;
        WidePortNumber = 0;
        iBytesPerSecond = 0;
        iConnectionsPerSecond = 0;

        if ((SRV_ConfigServer.modeKND() && SRV_ConfigServer.executorRunning) || (SRV_ConfigServer.modeWTE() && SRV_ConfigServer.executorRunning)) {
            SetNonForwardingAddress = 1;
            NFA = SRV_ConfigServer.TheLocalHost.getHostAddress();
            IsNfaSet = true;
            IsBuffering = false;
            iMss = 1460;

            SetTraceLevel = 1;
            TraceLevel = 1;
            SetDefaultClusterMaxPorts = 1;
            DefaultClusterMaxPorts = ClusterMaxPortsDefault;
            SetFINTimeout = 1;
            FINTimeout = FINTimeoutDefault;
            SetHaTimeout = 1;
            HaTimeout = HaTimeoutDefault;
            SetHaSyncTimeout = 1;
            HaSyncTimeout = HaSyncTimeoutDefault;
            SetClientGateway = 1;
            ClientGateway = "0.0.0.0";
            Setv6ClientGateway = 1;
            v6ClientGateway = new byte[] {00, 00, 00, 00, 00, 00, 00, 00, 00, 00, 00, 00, 00, 00, 00, 00};
            SetDefaultPortMaxServers = 1;
            DefaultPortMaxServers = PortMaxServersDefault;
            SetDefaultPortStaleTimeout = 1;
            DefaultPortStaleTimeout = 300;
            SetSharedBandwidth = 1;
            iSharedBytesPerSecond = 0;
            SetDefaultPortStickyTime = 1;
            DefaultPortStickyTime = PortStickyTimeDefault;
            SetDefaultPortWeightBound = 1;
            DefaultPortWeightBound = PortWeightBoundDefault;
            SetDefaultPortType = 1;
            if (SRV_ConfigServer.modeKND()) {
                DefaultPortType = '\u0003';
            } else {
                DefaultPortType = '\u0001';
            }
            SetMaxNumberOfClusters = 1;
            MaxNumberOfClusters = MaxNumberOfClustersDefault;
            SetWidePortNumber = 1;
            WidePortNumber = 0;
            IsWidePortNumberSet = false;
            return SRV_ConfigServer.api.setExecutorStatus(this);
        }

        return 0;
    }

    public RMI_ResponseVector DeleteCluster(CMNCluster cluster) {
        RMI_ResponseVector result = new RMI_ResponseVector();

        if (ClusterTable.containsKey(cluster.sClusterId)) {
            int returnValue = 0;
            if (this == SRV_ConfigServer.TheExecutor) {
                returnValue = SRV_ConfigServer.api.removeCluster(cluster);
            }
            switch (returnValue) {
                case -3 :
                    result.addError("INVALID_CLUSTER_ADDR", cluster.Address);
                    break;
                case -5 :
                    result.addError("UNKNOWN_CLUSTER_ADDR", cluster.Address);
                    break;
                case -99 :
                    result.addError("CLUSTER_NOT_REMOVED");
                    break;
                default :
                    ((CMNCluster) ClusterTable.get(cluster.sClusterId)).CleanHostTable();
                    if (SRV_ConfigServer.modeMBL())
                        // This will stop all backend servers' proxies for selected cluster
                        result.addVector(SRV_ConfigServer.getPxyManager().stopAllProxies(cluster.Address));
                    if (SRV_ConfigServer.bSatRunning) {
                        SRV_ConfigServer.sat.getSubAgent().delIndexEntry(1 /* ClusterTable */, 2, cluster.sClusterId);
                    }

                    Enumeration advisors = SRV_ConfigServer.TheAdvisorTable.getKeys();
                    while (advisors != null && advisors.hasMoreElements()) {
                        String advkey = advisors.nextElement().toString();
                        if (advkey.startsWith(cluster.Address + ":") ||
                            advkey.startsWith(cluster.sClusterId + ":")) {
                            result.addVector(SRV_ConfigServer.stopAdvisor((SRV_ConfigServer.TheAdvisorTable.getATE(advkey)).getName(),advkey));
                        }
                    }
                    ((CMNCluster) ClusterTable.get(cluster.sClusterId)).CDeleteMetrics();
                    ClusterTable.remove(cluster.sClusterId);
                    if (SRV_ConfigServer.managerRunning)
                    {
                        MGR_Manager.ThePortTable.removeCluster(cluster.sClusterId);
                    }
                    SRV_ConfigServer.updateGUI(cluster.getUpdateObject(1));
                    SRV_ConfigServer.updateGUI(this.getUpdateObject(2));
		    // Refresh the HA monitor view when HA is configured
		    SRVHaInfo ha;
		    if ( SRV_ConfigServer.modeKND() && (null != (ha = new SRVHaInfo())) ) {
			ha.haFsmAddress = -1;
			if ((0 == SRV_ConfigServer.api.getHAInfo(ha)) &&
			    (ha.haState != 0)) {
			  SRV_ConfigServer.updateGUI(
			      SRV_ConfigServer.HaMonitor.getUpdateObject(2));
			}
		    }
                    result.addSuccess("CLUSTER_REMOVED", cluster.sClusterId);
            }
        } else {
            result.addError("UNKNOWN_CLUSTER_ADDR", cluster.sClusterId);
        }

        return result;
    }

    public RMI_ResponseVector UpdateCluster(CMNCluster cluster) {
        RMI_ResponseVector result = new RMI_ResponseVector();

        if (ClusterTable.containsKey(cluster.sClusterId)) {
            result = ((CMNCluster) ClusterTable.get(cluster.sClusterId)).Update(cluster);
        } else {
            result.addError("UNKNOWN_CLUSTER_ADDR", cluster.sClusterId);
        }

        return result;
    }

    public RMI_ResponseVector ClusterReport(CMNCluster cluster) {
        RMI_ResponseVector result = new RMI_ResponseVector();

        if (ClusterTable.containsKey(cluster.sClusterId)) {
            result = ((CMNCluster) ClusterTable.get(cluster.sClusterId)).Report();
        } else {
            result.addError("UNKNOWN_CLUSTER_ADDR", cluster.Address);
        }
        return result;
    }

    public RMI_ResponseVector ClusterStatus(CMNCluster cluster) {
        RMI_ResponseVector result = new RMI_ResponseVector();

        if (ClusterTable.containsKey(cluster.sClusterId)) {
            result = ((CMNCluster) ClusterTable.get(cluster.sClusterId)).Status();
        } else {
            result.addError("UNKNOWN_CLUSTER_ADDR", cluster.Address);
        }
        return result;
    }

    public RMI_ResponseVector ConfigureAddress(CMNIfAddress ifaddr) {
        RMI_ResponseVector result = new RMI_ResponseVector();
        int retLoc = SRV_ConfigServer.api.configureAddress(ifaddr);

        switch (retLoc) {
            case -62 :
                result.addError("ADDRESS_INTERFACE_NOTFOUND");
                break;
            case 0 :
                result.addSuccess("ADDRESS_CONFIGURED", ifaddr.getAddress());
                break;
            default :
                Integer rv = new Integer(retLoc);
                result.addError("ADDRESS_CONFIGURE_ERROR", ifaddr.getAddress(), rv);
                break;
        }
        return result;
    }

    public RMI_ResponseVector UnconfigureAddress(CMNIfAddress ifaddr) {
        RMI_ResponseVector result = new RMI_ResponseVector();

        if (CMN_OSInfo.getInstance().isWindows() &&
            isNfaSet() && getNfa().equals(ifaddr.getAddress())) {
          result.addError("HA_REACH_NFA", ifaddr.getAddress());
          return result;
        }
        int retLoc = SRV_ConfigServer.api.unconfigureAddress(ifaddr);

        switch (retLoc) {
            case -63 :
                result.addError("ADDRESS_ISNOTCONFIGURED_ERROR", ifaddr.getAddress());
                break;
            case 0 :
                result.addSuccess("ADDRESS_UNCONFIGURED", ifaddr.getAddress());
                break;
            default :
                Integer rv = new Integer(retLoc);
                result.addError("ADDRESS_UNCONFIGURE_ERROR", ifaddr.getAddress(), rv);
                break;
        }
        return result;
    }

    public String ClustersList() {
        String temp = new String("");
        if (ClusterTable.isEmpty()) {
            return temp;
        }

        Enumeration clusters = ClusterTable.elements();
        temp += ((CMNCluster) clusters.nextElement()).sClusterId;
        while (clusters.hasMoreElements()) {
            temp += "+" + ((CMNCluster) clusters.nextElement()).sClusterId;
        }
        return temp;
    }

    public int setStatus() {
        if (1 == SetConfigFileName)
            ConfigFileName = SRV_ConfigServer.getConfigFileName();

        //cookie additions
        String strCookieExpireInterval = System.getProperty("COOKIEEXPIREINTERVAL");

        int prop = CMN_Utilities.StringToInt(strCookieExpireInterval);

        SetCookieExpireInterval = 1;

        if (prop != -6) {
            // 86400 = seconds per day
            iCookieExpireInterval = prop * 86400 ; // interval in days.
        }
        else {
            // no cookie session option available:
            // set default interval time to 7 days
            iCookieExpireInterval = 7 * 86400;
        }

        return SRV_ConfigServer.api.setExecutorStatus(this);
    }

    public int getStatus(RMI_ResponseVector reply) {
        // Read the current setup from the native layer
        int retLoc = SRV_ConfigServer.api.getExecutorStatus(this);
        if (retLoc == 0) {
            String portType = "";
            switch (DefaultPortType) {
                case '\u0001' :
                    portType = "tcp";
                    break;
                case '\u0002' :
                    portType = "udp";
                    break;
                default :
                    portType = "tcp/udp";
                    break;
            }

            reply.addInfo("EXECUTOR_STATUS_TITLE");
            if (SRV_ConfigServer.modeKND()) {
               reply.addInfo("EXECUTOR_STATUS_DATA_NOT_CBR",
                          NFA,
                          ClientGateway,
                          new Integer(FINTimeout),
                          new Integer(HaTimeout),
                          new Integer(WidePortNumber),
                          new Integer(iSharedBytesPerSecond),
                          new Integer(iMss),
                          new Integer(HaSyncTimeout));
            } else {
               reply.addInfo("EXECUTOR_STATUS_DATA_CBR",
                             " Version: 08.05.05.2 - 02/28/2014-17:11:34-GMT-8:00");
            }

            String affinity = "";
            switch (DefaultPortAffinityType) {
                case 1 :
                    affinity = "address";
                    break;

                case 2 :
                    affinity = "ssl";
                    break;
                default :
                    affinity = "address";
                    break;
            }

            reply.addInfo("EXECUTOR_STATUS_DATA",
                          new Integer(DefaultClusterMaxPorts),
                          new Integer(MaxNumberOfClusters),
                          new Integer(DefaultPortMaxServers),
                          new Integer(DefaultPortStaleTimeout),
                          new Integer(DefaultPortStickyTime),
                          new Integer(DefaultPortWeightBound));
            if (SRV_ConfigServer.modeKND()) {
               reply.addInfo("EXECUTOR_STATUS_PORT_TYPE", portType);
            }
        }
        reply.addDebug("\n\n");

        return retLoc;
    }

    public int getReport(RMI_ResponseVector reply) {
        int retLoc = 0;

        if (!SRV_ConfigServer.modeKND()) {
            return 0;
        }

        retLoc = SRV_ConfigServer.api.getExecutorReport(this);
        if (retLoc == 0) {
            reply.addInfo("EXECUTOR_REPORT_PART_ONE",
                          Version,
                          new Long(Pcktotal),
                          new Long(Pcknonforw),
                          new Long(PckVEClocal),
                          new Long(PckVECownaddr),
                          new Long(PckVECforward),
                          new Long(PcknotVEC),
                          new Integer(iBytesPerSecond),
                          new Integer(iConnectionsPerSecond));

            reply.addInfo("EXECUTOR_REPORT_PART_TWO",
                          new Long(Pcktoshort),
                          new Long(PckVECdiscard),
                          new Long(PckVECerror),
                          new Long(Pckforwarderr));
        }

        return retLoc;
    }

    public void clearSetFlags() {
        SetNonForwardingAddress = 0;
        SetTraceLevel = 0;
        SetDefaultClusterMaxPorts = 0;
        SetSharedBandwidth = 0;
        SetFINTimeout = 0;
        SetHaTimeout = 0;
        SetHaSyncTimeout = 0;
        SetClientGateway = 0;
        Setv6ClientGateway = 0;
        SetDefaultPortMaxServers = 0;
        SetDefaultPortStaleTimeout = 0;
        SetDefaultPortStickyTime = 0;
        SetDefaultPortWeightBound = 0;
        SetDefaultPortType = 0;
        SetDefaultPortReplicate = 0;
        SetMaxNumberOfClusters = 0;
        SetWidePortNumber = 0;
    }

    public RMI_ResponseVector printErrors() {
        RMI_ResponseVector result;
        result = new RMI_ResponseVector();

        if (SRV_ConfigServer.modeKND() || SRV_ConfigServer.modeWTE()) {
            if (SetNonForwardingAddress == 1)
                result.addError("INVALID_EXECUTOR_NFA");
            if (SetTraceLevel == 1)
                result.addError("INVALID_EXECUTOR_TRACELEVEL");
            if (SetDefaultClusterMaxPorts == 1)
                result.addError("INVALID_EXECUTOR_CLUSTERMAXPORTS");
            if (SetSharedBandwidth == 1)
                result.addError("INVALID_SHAREDBANDWIDTH");
            if (SetFINTimeout == 1)
                result.addError("INVALID_EXECUTOR_FINTIMEOUT");
            if (SetHaTimeout == 1)
                result.addError("INVALID_EXECUTOR_HATIMEOUT");
            if (SetHaSyncTimeout == 1)
                result.addError("INVALID_EXECUTOR_HASYNCTIMEOUT");
            if (SetClientGateway == 1)
                result.addError("INVALID_EXECUTOR_CLIENTGATEWAY");
            if (SetDefaultPortMaxServers == 1)
                result.addError("INVALID_EXECUTOR_PORTMAXSERVERS");
            if (SetDefaultPortStaleTimeout == 1)
                result.addError("INVALID_EXECUTOR_PORTSTALETIMEOUT");
            if (SetDefaultPortStickyTime == 1)
                result.addError("INVALID_EXECUTOR_PORTSTICKYTIME");
            if (SetDefaultPortAffinityType == 1)
                result.addError("INVALID_EXECUTOR_PORTAFFINITYTYPE");
            if (SetDefaultPortWeightBound == 1)
                result.addError("INVALID_EXECUTOR_PORTWEIGHTBOUND");
            if (SetDefaultPortType == 1)
                result.addError("INVALID_EXECUTOR_PORTTYPE");
            if (SetDefaultPortReplicate == 1)
                result.addError("INVALID_EXECUTOR_PORTREPLICATE");
            if (SetMaxNumberOfClusters == 1)
                result.addError("INVALID_EXECUTOR_MAXCLUSTERS");
            if (SetWidePortNumber == 1)
                result.addError("INVALID_EXECUTOR_WIDEPORTNUMBER");
        }
        return result;
    }

    /************************************************
    *Methods below will be available to external
    *modules.
    ***********************************************/
    public String getPortType() {
        String portType = "";
        switch (this.DefaultPortType) {
            case '\u0001' :
                portType = "tcp";
                break;
            case '\u0002' :
                portType = "udp";
                break;
            default :
                portType = "both";
                break;
        }
        return portType;
    }

    public boolean isNfaSet() {
        return this.IsNfaSet;
    }

    public boolean isBufferingSet() {
        return this.IsBuffering;
    }

    public int getMss() {
        return this.iMss;
    }

    public boolean isStarted() {
        return this.IsStarted;
    }

    public boolean isWidePortNumberSet() {
        return this.IsWidePortNumberSet;
    }

    public int getTimeStarted() {
        return this.iTimeStarted;
    }

    public String getVersion() {
        return this.Version;
    }

    public String getPcktotal() {
        return Long.toString(this.Pcktotal);
    }

    public String getPcktoshort() {
        return Long.toString(this.Pcktoshort);
    }

    public String getPcknonforw() {
        return Long.toString(this.Pcknonforw);
    }

    public String getPckVECdiscard() {
        return Long.toString(this.PckVECdiscard);
    }

    public String getPckVECerror() {
        return Long.toString(this.PckVECerror);
    }

    public String getPckVEClocal() {
        return Long.toString(this.PckVEClocal);
    }

    public String getPckVECownaddr() {
        return Long.toString(this.PckVECownaddr);
    }

    public String getPckVECforward() {
        return Long.toString(this.PckVECforward);
    }

    public String getPckforwarderr() {
        return Long.toString(this.Pckforwarderr);
    }

    public String getPcknotVEC() {
        return Long.toString(this.PcknotVEC);
    }

    public String getPckVECbroadcast() {
        return Long.toString(this.PckVECbroadcast);
    }

    public String getInconnHashBkts() {
        return Integer.toString(this.InconnHashBkts);
    }

    public String getNfa() {
        return this.NFA;
    }

    public String getTraceLevel() {
        return Integer.toString(this.TraceLevel);
    }

    public String getClusterMaxPorts() {
        return Integer.toString(this.DefaultClusterMaxPorts);
    }

    public int getSharedBandwidth() {
        return this.iSharedBytesPerSecond;
    }

    public String getFINTimeout() {
        return Integer.toString(this.FINTimeout);
    }

    public String getHaTimeout() {
        return Integer.toString(this.HaTimeout);
    }

    public String getHaSyncTimeout() {
        return Integer.toString(this.HaSyncTimeout);
    }

    public String getClientGateway() {
        return this.ClientGateway;
    }


    public String getv6ClientGateway() {
        return CMN_Utilities.toV6Address(this.v6ClientGateway);
    }

    public String getPortMaxServers() {
        return Integer.toString(this.DefaultPortMaxServers);
    }

    public String getPortStaleTimeout() {
        return Integer.toString(this.DefaultPortStaleTimeout);
    }

    public String getPortStickyTime() {
        return Integer.toString(this.DefaultPortStickyTime);
    }

    public String getPortAffinityType() {
        String affinity = "";
        switch (DefaultPortAffinityType) {
            case 1 :
                affinity = "address";
                break;
            case 2 :
                affinity = "ssl";
                break;
            default :
                affinity = "address";
                break;
        }

        return affinity;
    }

    public String getPortWeightBound() {
        return Integer.toString(this.DefaultPortWeightBound);
    }

    public String getMaxNumberOfClusters() {
        return Integer.toString(this.MaxNumberOfClusters);
    }

    public String getWidePortNumber() {
        return Integer.toString(this.WidePortNumber);
    }

    public int getNumClusters() {
        return this.NumClusters;
    }

    /*****************************************************
    *Methods below will be used internally to set variables
    ****************************************************/
    public RPE_RemotePacketEngineAccess getRPE() {
        return oRemotePacketEngineAccess;
    }

    public int setNfa(String nfa, RMI_ResponseVector result) {
        String temp = null;
        try {
            temp = CMN_AddressTable.getHostAddress(nfa);
        } catch (UnknownHostException e) {
            result.addError("INVALID_EXECUTOR_NFA");
            return -1;
        }

        this.NFA = temp;
        SetNonForwardingAddress = 1;
        this.IsNfaSet = true;
        return 0;
    }

    public int setMaxSegmentSize(String mss, RMI_ResponseVector result) {
        int tmp = CMN_Utilities.StringToInt(mss);
        if (-6 != tmp) {
            result.addDebug(SRV_ConfigServer.api.xmisc(36, tmp, 0, 0));
            SRV_ConfigServer.TheExecutor.setMss(tmp);
        }
        return 0;
    }

    public int setBuffering() {
        this.IsBuffering = true;
        return 0;
    }

    public int setMss(int num) {
        this.iMss = num;
        return 0;
    }

    public int setTraceLevel(String tracelevel, RMI_ResponseVector result) {
        //Convert the args into an int
        int tmp = CMN_Utilities.StringToInt(tracelevel);
        if (tmp == -6 || tmp < 0) {
            result.addError("INVALID_EXECUTOR_TRACELEVEL");
            return -1;
        }

        this.TraceLevel = tmp;
        SetTraceLevel = 1;
        return 0;
    }

    public int setClusterMaxPorts(String maxports, RMI_ResponseVector result) {
        //Convert the args into an int
        int tmp = CMN_Utilities.StringToInt(maxports);
        if (tmp == -6 || tmp <= 0) {
            result.addError("INVALID_EXECUTOR_CLUSTERMAXPORTS");
            return -1;
        }

        this.DefaultClusterMaxPorts = tmp;
        SetDefaultClusterMaxPorts = 1;
        return 0;
    }

    public int setSharedBandwidth(String args, RMI_ResponseVector result) {
        //Convert the args into an int
        int tmp = CMN_Utilities.StringToInt(args);

        if (tmp == -6 || tmp < 0) {
            result.addError("INVALID_CLUSTER_BANDWIDTH");
            return -1;
        }

        this.iSharedBytesPerSecond = tmp;
        SetSharedBandwidth = 1;
        return 0;
    }

    public int setFINTimeout(String timeout, RMI_ResponseVector result) {
        //Convert the args into an int
        int tmp = CMN_Utilities.StringToInt(timeout);
        if (tmp == -6 || tmp <= 0) {
            result.addError("INVALID_EXECUTOR_FINTIMEOUT");
            return -1;
        }

        this.FINTimeout = tmp;
        SetFINTimeout = 1;
        return 0;
    }

    public int setHaTimeout(String timeout, RMI_ResponseVector result) {
        //Convert the args into an int
        int tmp = CMN_Utilities.StringToInt(timeout);
        if (tmp == -6 || tmp <= 0) {
            result.addError("INVALID_EXECUTOR_HATIMEOUT");
            return -1;
        }

        this.HaTimeout = tmp;
        SetHaTimeout = 1;
        return 0;
    }

    public int setHaSyncTimeout(String timeout, RMI_ResponseVector result) {
        //Convert the args into an int
        int tmp = CMN_Utilities.StringToInt(timeout);
        if (-6 == tmp || 0 >= tmp) {
            result.addError("INVALID_EXECUTOR_HASYNCTIMEOUT");
            return -1;
        }

        this.HaSyncTimeout = tmp;
        SetHaSyncTimeout = 1;
        return 0;
    }

    public int setClientGateway(String gateway, RMI_ResponseVector result) {
        String temp = null;
        try {
            temp = CMN_AddressTable.getHostAddress(gateway);
        } catch (UnknownHostException e) {
            result.addError("INVALID_EXECUTOR_CLIENTGATEWAY");
            return -1;
        }
        this.ClientGateway = temp;
        SetClientGateway = 1;
        return 0;
    }

    public int setv6ClientGateway(String gateway, RMI_ResponseVector result) {
        try {
            this.v6ClientGateway = Inet6Address.getByName(gateway).getAddress();
            Setv6ClientGateway = 1;
            return 0;
        } catch (Exception e) {
            return -1;
        }
    }



    public int setPortMaxServers(String mservers, RMI_ResponseVector result) {
        //Convert the args into an int
        int tmp = CMN_Utilities.StringToInt(mservers);
        if (tmp == -6 || tmp <= 0) {
            result.addError("INVALID_EXECUTOR_PORTMAXSERVERS");
            return -1;
        }

        this.DefaultPortMaxServers = tmp;
        SetDefaultPortMaxServers = 1;
        return 0;
    }

    public int setPortStaleTimeout(String caller, RMI_ResponseVector result) {
        //Convert the args into an int
        int tmp = CMN_Utilities.StringToInt(caller);
        if (tmp == -6 || tmp <= 0) {
            result.addError("INVALID_EXECUTOR_PORTSTALETIMEOUT");
            return -1;
        }

        this.DefaultPortStaleTimeout = tmp;
        SetDefaultPortStaleTimeout = 1;

        return 0;
    }

    public int setPortStickyTime(String caller, RMI_ResponseVector result) {
        //Convert the args into an int
        int tmp = CMN_Utilities.StringToInt(caller);
        if (tmp == -6 || tmp < 0) {
            result.addError("INVALID_EXECUTOR_PORTSTICKYTIME");
            return -1;
        }

        this.DefaultPortStickyTime = tmp;
        SetDefaultPortStickyTime = 1;
        return 0;
    }

    public int setPortWeightBound(String caller, RMI_ResponseVector result) {
        //Convert the args into an int
        int tmp = CMN_Utilities.StringToInt(caller);
        if (tmp == -6 || tmp <= 0) {
            result.addError("INVALID_EXECUTOR_PORTWEIGHTBOUND");
            return -1;
        }

        this.DefaultPortWeightBound = tmp;
        SetDefaultPortWeightBound = 1;
        return 0;
    }

    public int setPortType(String caller, RMI_ResponseVector result) {
        int tmp = CMN_Utilities.ParseArguments(caller, "tcp udp both");
        if (tmp < 0 || tmp > 2) {
            result.addError("INVALID_EXECUTOR_PORTTYPE");
            return -1;
        } else
            this.DefaultPortType = (char) (tmp + 1);

        SetDefaultPortType = 1;
        return 0;
    }

    public int setPortReplicate(String caller, RMI_ResponseVector result) {
        //Convert the args into an int
        int tmp = CMN_Utilities.ParseArguments(caller, "no yes");

        if (tmp != 0 && tmp != 1) {
            result.addError("INVALID_EXECUTOR_PORTREPLICATE");
            return -1;
        }

        this.DefaultPortReplicate = (char) tmp;
        SetDefaultPortReplicate = 1;

        return 0;
    }

    public int setMaxNumberOfClusters(String caller, RMI_ResponseVector result) {
        //Convert the args into an int
        int tmp = CMN_Utilities.StringToInt(caller);
        if (tmp == -6 || tmp <= 0) {
            result.addError("INVALID_EXECUTOR_MAXCLUSTERS");
            return -1;
        }

        this.MaxNumberOfClusters = tmp;
        SetMaxNumberOfClusters = 1;

        return 0;
    }

    public int setWidePortNumber(String caller, RMI_ResponseVector result) {
        int tmp = CMN_Utilities.StringToInt(caller);
        if (tmp == -6 ||
                tmp < 0 || tmp > 65535) {
            result.addError("INVALID_EXECUTOR_WIDEPORTNUMBER");
            return -1;
        }

        this.WidePortNumber = tmp;
        SetWidePortNumber = 1;

        if (0 != WidePortNumber)
            IsWidePortNumberSet = true;
        else
            IsWidePortNumberSet = false;

        return 0;
    }

    private boolean checkingForHalfOpens = false;

    public void setCheckingForHalfOpens() {

	boolean myHalfOpens = false;
        // Only checks whether any port on this executor has a max half open value above 0
	Enumeration cExec = ClusterTable.elements();
	while( cExec.hasMoreElements() && myHalfOpens == false  )
	{
		Enumeration cClusters = ((CMNCluster)cExec.nextElement()).getElements();

		while( cClusters.hasMoreElements() )
		{
			CMNPort cPort = (CMNPort) cClusters.nextElement();
	
			if (0 < cPort.getMaxHalfOpen() )
	        {
	            myHalfOpens=true;
	            break;
	         }
	    }
    	
    	checkingForHalfOpens = myHalfOpens;
		
    	SRV_ConfigServer.Log.write(5,"CMNE: checkingForHalfOpens=="+checkingForHalfOpens+"\n"); 
    	
    }
        
    }

    public boolean getCheckingForHalfOpens() {
	return checkingForHalfOpens;
    }
    
    public void updateConnectionsPerSecond(int connsPerSec) {
        iConnectionsPerSecond = connsPerSec;
        SRV_ConfigServer.api.setExecutorCPS(this);
    }

    // WPE: Update all weights (executor).
    synchronized public void updateWeights() throws Exception {

		try {
        	if (3 <= MGR_Manager.TheManagerLog.getLogLevel())
				MGR_Utilities.LOGMSG(3, "CMNE: ", "Update weights in the executor kernel.");
			
			SRV_ConfigServer.logWriter.initializeLogFile();
			SRV_ConfigServer.logWriter.logTimeStamp();
			SRV_ConfigServer.logWriter.logExecutorID(SRV_ConfigServer.TheExecutor);			
			
			int iExecutorPast = 0;
			int iExecutorPresent = 0;
			iTimeElapsedSec = 1;
			bCPS = false;
			if (MGR_Manager.doRefresh()) {
				Date date = new Date();
				iTimeElapsedSec = (int)((date.getTime() - MGR_Manager.getLastRefreshTime().getTime()) / 1000);
				if (0 >= iTimeElapsedSec)
				{
					iTimeElapsedSec = 1;
				}
				MGR_Manager.setLastRefreshTime(date);
			}

			Enumeration clusters = (SRV_ConfigServer.TheExecutor.ClusterTable).elements();

			while (clusters.hasMoreElements()) {			
				int iClusterPast = 0;
				int iClusterPresent = 0;
				int iClusterSumWeights = 0;
				int iClusterUpServers = 0;			
				CMNCluster cluster = (CMNCluster) clusters.nextElement();			
				
				if (SRV_ConfigServer.bWPL) {
					if (false == SRV_ConfigServer.executorRunning)
					{
						return;
					}
					Enumeration ports = cluster.PortTable.elements();
					while (ports.hasMoreElements()) {
						CMNPort port = (CMNPort) ports.nextElement();
						weightsUpdatePort(port);
					}
					continue;
				}
				
				if ((SRV_ConfigServer.modeKND() && SRV_ConfigServer.HaMonitor.isStandbyForCluster(cluster.sClusterId))) {
					if (3 <= MGR_Manager.TheManagerLog.getLogLevel())
						MGR_Utilities.LOGMSG(3, "CMNE: ", "Skipping cluster on its HA standby machine: " + cluster.ia.toString());
					continue;
				}		
				SRV_ConfigServer.logWriter.logClusterID(cluster);	
				if (3 <= MGR_Manager.TheManagerLog.getLogLevel())
					MGR_Utilities.LOGMSG(3, "CMNE: ", "Updating weights of cluster " + cluster.ia.toString());				
				
				Enumeration ports = cluster.PortTable.elements();
				while (ports.hasMoreElements()) {
					CMNPort port = (CMNPort) ports.nextElement();
					SRV_ConfigServer.logWriter.logPortID(port);	
					if (3 <= MGR_Manager.TheManagerLog.getLogLevel())
						MGR_Utilities.LOGMSG(3, "CMNE: ", "Updating weights of port " + port.PortNumber);

					{
						String advkey;
						if( SRV_ConfigServer.modeWTE() == false )
							advkey = cluster.sClusterId + ":" + port.PortNumber;
						else
							advkey = cluster.sClusterId + ":" + port.PortNumber;
						MGR_Utilities.LOGMSG(3, "XXXX: ", advkey);
						this.iActiveServers				=0;
						this.iTotalWeight				=0;
						this.iTotalNewWeight			=0;
						this.iTotalDiff					=0;
						this.iTotalSystemLoad			=0;
						this.iMaxSystemLoad				=0;
						this.iTotalPortLoad				=0;
						this.iMaxPortLoad				=0;
						this.iTotalConnsPast			=0;
						this.iTotalConnsPresent			=0;
						this.iActiveConns				=0;
						this.iPortConnsPast				=0;
						this.iPortConnsPresent			=0;
						this.iPortSumServerWeights		=0;
						this.iPortUpServers				=0;					
						//for now getting the metricTE here and checking for nulls
						//null for any reason before having received metric data will set myHasLoad false
						MGR_MetricTE mteSys = MGR_Manager.TheMetricTable.select( new CMN_PortNum( -1 ) );
						boolean myHasSysLoad;
						if( null == mteSys )
							myHasSysLoad=false;
						else 
						{
							myHasSysLoad=true;
							if (4 <= MGR_Manager.TheManagerLog.getLogLevel())
								MGR_Utilities.LOGMSG(3, "CMNE: ", mteSys.toString());
						}
						//Get the port for this portnumber, or fail
						MGR_MetricTE mtePort = MGR_Manager.TheMetricTable.select(new CMN_PortNum( port.PortNumber ));
						boolean myHasPortLoad;
						if( null == mtePort)
						{
							myHasPortLoad = false;
							MGR_Utilities.LOGMSG(3, "CMNE: ", ""+port.PortNumber+" not mtePort");
						}
						else
							if( false == SRV_ConfigServer.TheAdvisorTable.containsAdvisor( advkey ))
								if( false == SRV_ConfigServer.TheAdvisorTable.containsAdvisor( "*:"+port.PortNumber ))
								{
									myHasPortLoad = false;
									MGR_Utilities.LOGMSG(3, "CMNE: ", advkey + " no advisor");
								}
								else
								{
									myHasPortLoad = true;
									if (4 <= MGR_Manager.TheManagerLog.getLogLevel())
										MGR_Utilities.LOGMSG(3, "CMNE: ", mtePort.toString());
								}
							else
							{	
								myHasPortLoad = true;
								if (4 <= MGR_Manager.TheManagerLog.getLogLevel())
									MGR_Utilities.LOGMSG(3, "CMNE: ", mtePort.toString());
							}
						
						boolean mySysTimedOut;
						int mySysLoadPropTimedOutStatus = 0;
						if( myHasSysLoad )
							mySysTimedOut = SRV_ConfigServer.TheAdvisorTable.hasTimedOut( advkey, mteSys);
						else
							mySysTimedOut = true;						
							
						boolean myPortTimedOut;
						int myPortLoadPropTimedOutStatus = 0;
						if( myHasPortLoad )
							myPortTimedOut = SRV_ConfigServer.TheAdvisorTable.hasTimedOut( advkey, mtePort);
						else
							myPortTimedOut = true;
							
						if (5 <= MGR_Manager.TheManagerLog.getLogLevel())
						{
							MGR_Utilities.LOGMSG(5, "CMNE: ", "Has system load: " + myHasSysLoad + "," + 
								"System load timed out: " + mySysTimedOut);
							MGR_Utilities.LOGMSG(5, "CMNE: ", "Has port load: " + myHasPortLoad + "," +
								"Port load timed out: " + myPortTimedOut);
						}
							
						
						//if refreshtime is here, do refresh 
						if (MGR_Manager.doRefresh())
						{							
							if (3 <= MGR_Manager.TheManagerLog.getLogLevel())
								MGR_Utilities.LOGMSG(3, "CMNE: ", "Refresh the manager.");
							
							MGR_PortTE ptePortTE = new MGR_PortTE( new CMN_PortNum ( port.PortNumber ) );
							
							//passes in the cluster and port and the number of servers to lookup
							int PortSize = port.ServerTable.size();
							CMNServerWeights serverWeightsWes = new CMNServerWeights(cluster.sClusterId, port.PortNumber, PortSize);
							int iretval;		                    							
							
							if( SRV_ConfigServer.modeKND() || SRV_ConfigServer.modeWTE() )
							{
								if (false == SRV_ConfigServer.executorRunning)
									return;
								iretval = SRV_ConfigServer.api.getServerWeights(serverWeightsWes, PortSize);														
							}
							else
								iretval =  (  SRV_ConfigServer.modeRPE() ? 
										this.oRemotePacketEngineAccess.getServerWeights(serverWeightsWes,port) : 
										port.getServerWeights(serverWeightsWes));
								
							
							if (0 == iretval)
							{
								//get the server object from the server table
								for( int qPos = 0; qPos < serverWeightsWes.iAddress.length;qPos++ )
								{
									if( 5 <= MGR_Manager.TheManagerLog.getLogLevel() )
										MGR_Utilities.LOGMSG(5, "CMNE: ", "Server weights retrieved:\n" +
											"\tServerId......... " + serverWeightsWes.getServerId(qPos) + "\n" +
											"\tAddress.......... " + serverWeightsWes.getAddress(qPos) + "\n" +
											"\tWeight........... " + serverWeightsWes.iWeight[qPos] + "\n" +
											"\tTotal Conn....... " + serverWeightsWes.iTotalConns[qPos] + "\n" +
											"\tActive Conn...... " + serverWeightsWes.iActiveConns[qPos] + "\n");
										
									CMNServer serverWes = port.SelectServer( serverWeightsWes.getServerId(qPos));
									if (null != serverWes)
									{	
										calcServerCPS(serverWes,serverWeightsWes,qPos);
										if (serverWes.getServerCluster() == null) {                			                			
											ptePortTE.addServerToCluster(serverWes.getServerKey(),cluster.sClusterId);
											serverWes.ManagerSetWeight(false);
					      					serverWes.setWeight(serverWeightsWes.iWeight[qPos]);
					      					serverWes.setLastWeight(serverWeightsWes.iLastWeight[qPos]);
											if (-1 != serverWeightsWes.iWeight[qPos])
			                        		{
				                        		iPortSumServerWeights += serverWeightsWes.iWeight[qPos];
				                                iPortUpServers++;										
											}
											if (5 <= MGR_Manager.TheManagerLog.getLogLevel())
											{
				                    			MGR_Utilities.LOGMSG(5, "CMNE: ", "Server weights updated: \n" +
				                        			"\tServerId......... " + serverWes.getServerKey() + "\n" +
				                        			"\tWeight........... " + serverWes.getWeight() + "\n" +
				                        			"\tTotal Conn Past.. " + serverWes.getTotalConnsPast() + "\n" +
				                        			"\tTotal Conn Pres.. " + serverWes.getTotalConnsPresent() + "\n" +
				                        			"\tActive Conn...... " + serverWes.getActiveConns() + "\n");
			                    			}
										}
										else {
											ptePortTE.addServerToCluster(serverWes.getServerKey(),cluster.sClusterId);
											MGR_Utilities.LOGMSG(5, "CMNE: ", "WAS server, updating pte now");

											//add this metric value
											
											CMN_PortNum cpn = new CMN_PortNum( serverWes.Port );
											MGR_PortTE pte = MGR_Manager.ThePortTable.getExternalAddresses(cpn);
											
											if (null != pte )
											{
												pte.updateServerHistory(serverWes.ClusterId, serverWes.getServerKey(), 0, 0,
				                    								serverWes.getNewWeight(),0, 0);
												MGR_Manager.ThePortTable.updatePort(pte, serverWes.ClusterId);
											}
										}
									}
									if( port.iSumServerWeights != iPortSumServerWeights )
										port.updateSumServerWeights(iPortSumServerWeights);
									if (port.iUpServers != iPortUpServers)
          					        port.updateUpServers(iPortUpServers);									
								}
								
								calcPortCPS(port);
								
								//check for connections
								Enumeration responseRS = port.RuleSet.elements();
								while( responseRS.hasMoreElements()  )
								{
									
									CMNRule rule = (CMNRule) responseRS.nextElement();
									Enumeration sers  = rule.getServerSet().elements();
									
									int iRulePast = 0;
	                        		int iRulePresent = 0;
	                        		int iRuleActiveConns = 0;
	                        		
	                        		while (sers.hasMoreElements()) {
	                         			CMNServer nextServ = (CMNServer) sers.nextElement();
	                         			iRulePast += nextServ.getTotalConnsPast();
	                         			iRulePresent += nextServ.getTotalConnsPresent();	
	                         			if (0 <= nextServ.getWeight())
	                         				iRuleActiveConns += nextServ.getActiveConns();                             			
	                         		}

	                        		int diffConns = iRulePresent - iRulePast;
	                        		int iRuleValue = 0;
	                        		if (0 <= diffConns)
	                        		{
	                        			iRuleValue = diffConns / iTimeElapsedSec;
	                         			if (iRuleValue != rule.iConnectionsPerSecond)
	                         			{
	                             			rule.updateConnectionsPerSecond(iRuleValue);
	                         			}
	                     			}
	                        		if ((0 <= iRuleActiveConns) && (iRuleActiveConns != rule.ActiveConnections))
	                        		{
	                        			rule.updateActiveConnections(iRuleActiveConns);
	                        		}
								}
							}
								
							if (ptePortTE.getNumClusters() > 0)
							{
								MGR_Manager.ThePortTable.updatePort(ptePortTE, cluster.sClusterId);
								ptePortTE.toLog();
							}
						}				
												
						if (false == myHasPortLoad)
						if( SRV_ConfigServer.TheAdvisorTable.containsAdvisor( advkey ) )
						{
							//port advisor is expected but not initialized yet						                                
							MGR_Utilities.LOGMSG(5, "CMNE: ", "Advisor not initialized yet");
							continue;
						}
						else
						{						                                
							MGR_Utilities.LOGMSG(5, "CMNE: ", "No advisor defined");
							if( AdvisorInit <4 )
							{
								MGR_Utilities.LOGMSG(5, "CMNE: ", "Waiting for initialization to finish");
								Thread.sleep( 500*4 );
								AdvisorInit++;
								break;
							}							                            	
						}
						if (5 <= MGR_Manager.TheManagerLog.getLogLevel())
							MGR_Utilities.LOGMSG(5, "CMNE: ", "Walk through server table: first pass");
					
					Enumeration servers = port.ServerTable.elements();
					while (servers.hasMoreElements())
					{
						CMNServer localServer = (CMNServer) servers.nextElement();
						if (localServer.getServerCluster() == null) {										
											
							if( myHasSysLoad)
								if (mteSys.containsLoad(localServer.getServerKey(),cluster.sClusterId) )
								{
									localServer.setSystemLoad( mteSys.getLoad(localServer.getServerKey(),cluster.sClusterId ));
									localServer.setHasSystemLoad( true );
				               			}
								else
								{
									localServer.setHasSystemLoad( true );
				               				localServer.ManagerSetWeight(true);
									MGR_Utilities.LOGMSG(5, "CMNE: ", "managerset 3");
									if( localServer.getWeight() != 0)
										localServer.setSystemLoad(100);
									else
										localServer.setSystemLoad(-1);
				               		}
								else
									localServer.setHasSystemLoad(false);
							
							if( myHasPortLoad)
							{
								if (mtePort.containsLoad(localServer.getServerKey(),cluster.sClusterId) )
								{
									localServer.setPortLoad(mtePort.getLoad(localServer.getServerKey(),cluster.sClusterId));
				                    localServer.setHasPortLoad(true);
				               	}
								else
								{
									localServer.setHasPortLoad(true);
				               		localServer.ManagerSetWeight(true);
									MGR_Utilities.LOGMSG(5, "CMNE: ", "managerset 4");
									if( localServer.getWeight() != 0)
										localServer.setPortLoad(100);
									else
										localServer.setPortLoad(-1);
				               		
				               	}
				           	}
							else
								localServer.setHasPortLoad(false);
							
							if (5 <= MGR_Manager.TheManagerLog.getLogLevel())
								MGR_Utilities.LOGMSG(5, "CMNE: ", "Processing server:\n" +
				            		"\tAddress.......... " + localServer.getServerKey() + "\n" +
				            		"\tWeight........... " + localServer.getWeight() + "\n" +
				            		"\tTotal Conn Past.. " + localServer.getTotalConnsPast() + "\n" +
				            		"\tTotal Conn Pres.. " + localServer.getTotalConnsPresent() + "\n" +
				            		"\tActive Conn...... " + localServer.getActiveConns() + "\n" +
				            		"\tHas System Load.. " + (localServer.getHasSystemLoad() ? String.valueOf(localServer.getSystemLoad()) : "N/A") + "\n" +
				            		"\tHas Port Load.... " + (localServer.getHasPortLoad() ? String.valueOf(localServer.getPortLoad()) : "N/A") + "\n");
							if (localServer.getWeight() > 0 &&
				        		((myHasSysLoad && localServer.getHasSystemLoad())||
				        		!myHasSysLoad) &&
				        		((myHasPortLoad && localServer.getHasPortLoad()) ||
				        		!myHasPortLoad))	
							{
					        		iActiveServers++;
					             	iTotalWeight += localServer.getWeight();
					           		if (localServer.getHasSystemLoad()) {
					           			if (0 < localServer.getSystemLoad())
					           				iTotalSystemLoad += localServer.getSystemLoad();
					             		iMaxSystemLoad = (localServer.getSystemLoad() > iMaxSystemLoad ? localServer.getSystemLoad() : iMaxSystemLoad);
					           		}
					           		if (localServer.getHasPortLoad()) {
					             		if (0 < localServer.getPortLoad())
					             			iTotalPortLoad += localServer.getPortLoad();
					             		iMaxPortLoad = (localServer.getPortLoad() > iMaxPortLoad ? localServer.getPortLoad() : iMaxPortLoad);
					           		}
							}
				        	if (localServer.getWeight() >= 0)
			        		{
				            	iTotalConnsPast += localServer.getTotalConnsPast();
				            	iTotalConnsPresent += localServer.getTotalConnsPresent();
				             	iActiveConns += localServer.getActiveConns();                     			
				         	}
						}
					}
					if (5 <= MGR_Manager.TheManagerLog.getLogLevel())
						MGR_Utilities.LOGMSG(5, "CMNE: ", "End walk through server table: first pass\n" +
				    		"\tActive Servers...... " + this.iActiveServers + "\n" +
				    		"\tTotal Weight........ " + this.iTotalWeight + "\n" +
				    		"\tTotal System Load... " + this.iTotalSystemLoad + "\n" +
				    		"\tMax System Load..... " + this.iMaxSystemLoad + "\n" +
				    		"\tTotal Port Load..... " + this.iTotalPortLoad + "\n" +
				    		"\tMax Port Load....... " + this.iMaxPortLoad + "\n" +
				    		"\tTotal Conn Past..... " + iTotalConnsPast + "\n" +
				    		"\tTotal Conn Pres..... " + iTotalConnsPresent + "\n" +
				    		"\tActive Conn......... " + iActiveConns + "\n");
					boolean bNoServerZero=false;
					if (iActiveServers > 0)
					{
						int iAllocatableWeights = iActiveServers * (port.WeightBound / 2);

						float fNormalAllocation = (float) (1.0 / (float) iActiveServers);
						int iNewConns = iTotalConnsPresent - iTotalConnsPast;
						if (5 <= MGR_Manager.TheManagerLog.getLogLevel())
							MGR_Utilities.LOGMSG(5, "CMNE: ", "Walk through server table: second pass\n" +
					        	"\tAllocatable Weights... " + iAllocatableWeights + "\n" +
					        	"\tNormal Allocation..... " + fNormalAllocation + "\n" +
					        	"\tPort New Connections.. " + iNewConns);		
					
						
						servers = port.ServerTable.elements();					
						while (servers.hasMoreElements()) {
							CMNServer localServer = (CMNServer) servers.nextElement();
							if (localServer.getServerCluster() == null) {										
								localServer.setWeightProp( (iTotalWeight > 0 ?
					            	(float) localServer.getWeight() / (float) iTotalWeight : -1 ));
								localServer.setPortLoadProp( (this.iTotalPortLoad > 0 ?
					            	(float) localServer.getPortLoad() / (float) this.iTotalPortLoad : -1 ));
								localServer.setSystemLoadProp( (this.iTotalSystemLoad > 0 ?
					            	(float) localServer.getSystemLoad() / (float) this.iTotalSystemLoad : -1 ));
								localServer.setActiveConnsLoadProp( (this.iActiveConns > 0 ?
					            	(float) localServer.getActiveConns() / (float) this.iActiveConns : -1 ));
								int iServerNewConns = localServer.getTotalConnsPresent()
									- localServer.getTotalConnsPast();
								localServer.setNewConnsLoadProp( (iNewConns > 0 ?
									(float) iServerNewConns / (float) iNewConns : -1 ));
								if (5 <= MGR_Manager.TheManagerLog.getLogLevel())
									MGR_Utilities.LOGMSG(5, "CMNE: ", "Initial values of server:\n" +
											" \tServerId......... " + localServer.getServerKey() + "\n" +
											"\tWeight........... " + localServer.getWeight() + "\n" +
											"\tTotal Conn Past.. " + localServer.getTotalConnsPast() + "\n" +
											"\tTotal Conn Pres.. " + localServer.getTotalConnsPresent() + "\n" +
											"\tActive Conn...... " + localServer.getActiveConns() + "\n" +
											"\tHas Sys Load..... " + (localServer.getHasSystemLoad() ?
											String.valueOf(localServer.getSystemLoad()) : "N/A") + "\n" +
											"\tHas Port Load.... " + (localServer.getHasPortLoad() ?
											String.valueOf(localServer.getPortLoad()) : "N/A") + "\n" +
											"\tWeight Prop...... " + localServer.getWeightProp() + "\n" +
											"\tPort Load Prop... " + localServer.getPortLoadProp() + "\n" +
											"\tSys Load Prop.... " + localServer.getSystemLoadProp() + "\n" +
											"\tAct Load Prop.... " + localServer.getActiveConnsLoadProp() + "\n" +
											"\tNew Load Prop.... " + localServer.getNewConnsLoadProp() + "\n");
								weightServerPort(localServer, fNormalAllocation,
					                iAllocatableWeights, myHasSysLoad, myHasPortLoad,
									mySysTimedOut, myPortTimedOut, cluster, MGR_Manager.getSmoothingFactor());		
					         	if (localServer.getWeight() >= 0)
					        	{
					        		iTotalDiff += Math.abs( localServer.getNewWeight()
					        			- localServer.getWeight());
					        		iTotalNewWeight += localServer.getNewWeight();
					         	}					
							if ((localServer.getWeight() > 0 && localServer.getNewWeight() <= 0)
									|| SRV_ConfigServer.TheHostTable.getQuiesced(localServer.getServerKey())
									|| (localServer.getWeight() <= 0 && localServer.getNewWeight() > 0))
							{
								bNoServerZero = true;
								MGR_Utilities.LOGMSG(5, "CMNE: ", "Server status changed, going to push weights ");
							}     
							
							SRV_ConfigServer.logWriter.logServerReport(localServer);
							}
						}
					}				
					if (this.iTotalNewWeight <= 0) {                	
						/* Reset the weights to their default when all of them
						 * would be set to 0, unless the property
						 * DEFAULTDOWNBEHAVIOR is set.
						 */
						if (null == System.getProperty("DEFAULTDOWNBEHAVIOR")) {
							resetWeightsUnsynch(port);
						}

						alertScriptManager(cluster, port, "assert");
					} else if (this.iTotalNewWeight > 0) {
						alertScriptManager(cluster, port, "clear");
					}
				
					float fPercentChange = (float)0;
					if (this.iTotalWeight > 0) {
						fPercentChange = (float)this.iTotalDiff /
							(float)this.iTotalWeight;
					}						
					else
						bNoServerZero = true;

					if( fPercentChange > MGR_Manager.getPweightSensitivity() || bNoServerZero == true )
					{
						weightsUpdatePort(port);
						MGR_Utilities.LOGMSG(5, "CMNE: ", "Pushing weights to kernel ");
					}
					//Counting up the variables here
                	iClusterSumWeights += this.iPortSumServerWeights;
                	iClusterUpServers += this.iPortUpServers;
                	iClusterPast += this.iPortConnsPast;
                	iClusterPresent += this.iPortConnsPresent;                	
				}
			}
			//Compute cps for clusters and executor
			iExecutorPast += iClusterPast;
        	iExecutorPresent += iClusterPresent;
        	//per cluster cps count goes here
        	int iClusterValue = 0;
        	int diffConns = iClusterPresent - iClusterPast;
        	if (bCPS)
        	{
        		iClusterValue = diffConns / iTimeElapsedSec;
        		if (cluster.iConnectionsPerSecond != iClusterValue)
         			cluster.updateConnectionsPerSecond(iClusterValue);
			}
        	if (iClusterSumWeights >= 0 && cluster.iSumServerWeights != iClusterSumWeights) 
        		cluster.updateSumServerWeights(iClusterSumWeights);		
        	if (iClusterUpServers >= 0 && cluster.iUpServers != iClusterUpServers)
        		cluster.updateUpServers(iClusterUpServers);
			}
			
			//Count up the clusters and do executor count of cps here
			int diffConns = iExecutorPresent - iExecutorPast;
        	if (bCPS)
        	{
        		int iExecutorValue = diffConns / iTimeElapsedSec;
        		if (this.iConnectionsPerSecond != iExecutorValue)
         			this.updateConnectionsPerSecond(iExecutorValue);
        	}
		}
		catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}
       
	/* Updates all weights on a port.
	 */
	private void weightsUpdatePort(CMNPort port) {
		int iret = 0;
		String host = "";
		String port_key = "";
                // Walk through all hosts configured in the executor
		Enumeration servers = port.ServerTable.elements();
		int PortSize = port.ServerTable.size();
		CMNServerWeights serverWeightsWeb = new CMNServerWeights(port.MyCluster.sClusterId, port.PortNumber, PortSize);
		int a = 0;
		if (servers.hasMoreElements()) {
			if (5 <= MGR_Manager.TheManagerLog.getLogLevel())
				MGR_Utilities.LOGMSG(5, "POR: ", "Walk through hosts in table:\n" +
			         	"\tCluster ID ...... " + port.MyCluster.sClusterId + "\n" +
			         	"\tCluster Address.. " + port.MyCluster.Address + "\n" +
			         	"\tPort............. " + port.PortNumber);

			for (CMNServer server; servers.hasMoreElements() && a  < PortSize   ;a++) {
				server = (CMNServer) servers.nextElement();
              		
			/* If the weight is greater then or equal to the
			*          weight bound, set it to the weight bound
			*	   If the weight is less then -1, set it to -1
			*/
				int iWeight;
				
                        if ( server.getNewWeight() < -1 )
				iWeight = -1;
                        else if( server.getNewWeight() >= port.WeightBound )
                                iWeight = port.WeightBound;
                        else
                                iWeight = server.getNewWeight();
                        		
      		//server
      		if( server.ManagerSet() == false )
      		{
	      		if( server.getWeight() > 0 && iWeight == 0 )
	      		{
	      			String oid = "1.2.1.4.1.2." + server.MyPort.MyCluster.sClusterId.length() + "." +
	                                SNM_Utils.stringToOidString(server.MyPort.MyCluster.sClusterId) + "." +
	                                server.Port + "." + server.getServerKey().length() + "." +
	                                SNM_Utils.stringToOidString(server.getServerKey());
	                        SNM_Trap trap = new SNM_Trap( new Oid(oid), 2, 135, new Integer(server.ActiveConnections) );
	      			CMN_Utilities.callScript("serverDown", server.ClusterId + ":" + String.valueOf(server.Port) + ":" + server.getServerKey() );
	      		}
	      		if( 0 == server.getWeight() && 0 < iWeight  )
	      		{
	      			CMN_Utilities.callScript("serverUp", server.ClusterId + ":" + String.valueOf(server.Port) + ":" + server.getServerKey() );
	      		}      			
	      	}
	      	else
	      		MGR_Utilities.LOGMSG(5, "POR: ", "ManagerSet was true");
			int oldWeight = server.getWeight();
			MGR_Utilities.LOGMSG(5, "POR: ", "oldWeight: " + oldWeight);
			MGR_Utilities.LOGMSG(5, "POR: ", "newWeight: " + iWeight);
			if (1 == server.getFixedWeight()) {								
				if (oldWeight > 0 && iWeight == 0) {
					// Store Fixed Weight for when the server is restored
					server.iFixedWeight = oldWeight;
				} else if (oldWeight>0 && iWeight > 0) {
					// Server NOT down, weight should now be the Fixed Weight
					iWeight = server.iFixedWeight;
				} else if (oldWeight==0 && iWeight > 0) {
					// Server was recovered, set weight to previously saved Fixed
					// Weight
					iWeight = server.iFixedWeight;
				}
				
				MGR_Utilities.LOGMSG(3, "POR: ", "Weight explicitly set:\n" +
			               		"\tServerId........... " + server.getServerKey() + "\n" +
			               		"\tWeight............. " + iWeight);				               	
           	} else {
				MGR_Utilities.LOGMSG(3, "POR: ", "Weight not explicitly set:\n" +
			               		"\tServerId........... " + server.getServerKey() + "\n" +
			               		"\tWeight............. " + iWeight);
           	}
           	server.setWeightorSavedWeight(iWeight);
			serverWeightsWeb.iAddress[a] = server.getIntAddress();
			serverWeightsWeb.setServerId(server.getServerKey(),a);
			serverWeightsWeb.setServerIdKey(server.getServerIdKey(),a);
			
			serverWeightsWeb.iWeight[a] = iWeight;						
			serverWeightsWeb.iLastWeight[a] = server.getLastWeight(); 
			serverWeightsWeb.bFixedWeight[a] = server.getFixedWeight();
			serverWeightsWeb.ucQuiescedDown[a] = server.getQuiescedDown();
			if (5 <= MGR_Manager.TheManagerLog.getLogLevel())
			{
          		MGR_Utilities.LOGMSG(5, "POR: ", "Copying weight to executor:\n" +
              	    		" \tServerId..........." + server.getServerKey() + "\n" +
              	    		"\tServerAddress......" + serverWeightsWeb.getAddress(a) + "\n" +
              	    		"\tWeight............. " + iWeight + "\n" +
              	    		"\tQuiescedDown ....... " + server.getQuiescedDown());
			}
			if( SRV_ConfigServer.modeRPE() ) 
			{													
				server.setLastWeight(server.getWeight());
				if (5 <= MGR_Manager.TheManagerLog.getLogLevel())
         			MGR_Utilities.LOGMSG(5, "RPE: ", "Setting Server=" + server.getServerKey() + " lastWeight to " + server.getWeight() );
			}
		}
		iret = 0;
		if( SRV_ConfigServer.modeKND() || SRV_ConfigServer.modeWTE() )
		{
			if( false == SRV_ConfigServer.executorRunning )
				return;
			else
				if( a!=PortSize || a!=port.ServerTable.size() )
					return;
			iret = SRV_ConfigServer.api.setServerWeights(serverWeightsWeb, a );		
		}
		else if( SRV_ConfigServer.modeRPE() )
			iret = oRemotePacketEngineAccess.setServerWeights(serverWeightsWeb);
		
		if (0 == iret)
		{
			if (5 <= MGR_Manager.TheManagerLog.getLogLevel())
         		MGR_Utilities.LOGMSG(5, "POR: ", "Successful in updating executor.");
		} else {
			MGR_Utilities.LOGMSG(0, "POR: ", "Error in updating executor:\n" +
					"\tCluster......... " + port.MyCluster.sClusterId + "\n" +
              			"\tPort............ " + port.PortNumber + "\n" + 
              			"\tReturn Code..... " + iret);
		}			
	}
	}
	
	private void weightServerPort(CMNServer localServer, float fNormalAllocation,
		int iAllocatableWeights, boolean myHasSysLoad, boolean myHasPortLoad, 
		boolean mySysTimedOut, boolean myPortTimedOut, CMNCluster cluster, float fSmoothingFactor)
		{
			if (localServer.UserDown() && localServer.isUp())
			{
				//stress 1            			         		
				localServer.setNewWeight(1);
			}
			//This is a manager detected quiesce
			if (SRV_ConfigServer.TheHostTable.getQuiesced(localServer.getServerKey()))
			{										
				localServer.ManagerSetWeight(true);
				localServer.setNewWeight(0);
				if ((myHasPortLoad && localServer.getPortLoad() < 0)  
					|| (myHasSysLoad && localServer.getSystemLoad() < 0))
				{
					localServer.setQuiescedDown(1);
					if (5 <= MGR_Manager.TheManagerLog.getLogLevel())
					         MGR_Utilities.LOGMSG(5, "CMNE: ", "Server is quiesced, detected as down");
				}
				else
				{
					localServer.setQuiescedDown(0);
					if (5 <= MGR_Manager.TheManagerLog.getLogLevel())
					         MGR_Utilities.LOGMSG(5, "CMNE: ", "Server is quiesced, not detected down");
				}
			}
			else if (localServer.UserDown())
			{
				localServer.setNewWeight(-1);
				if (5 <= MGR_Manager.TheManagerLog.getLogLevel())
					MGR_Utilities.LOGMSG(5, "CMNE: ", "Server is down.");
			}
			else if( 0.0F < cluster.getPortSpecificProp() && myHasPortLoad && false == localServer.getHasPortLoad() && localServer.getLoopCount() <= 0 )
			{
				localServer.setNewWeight(0);
				localServer.setLoopCount(localServer.getLoopCount() - 1);
				if (5 <= MGR_Manager.TheManagerLog.getLogLevel())
	                MGR_Utilities.LOGMSG(5, "CMNE: ", "Server has no port load." );						                				
			}
			else
			{
				//If the system portion of the calculation has data
				if (myHasSysLoad)
				{
					//Check for a negative system load
					//the system load for the host is not ignored
					//but the weight is set to -9999
					if( localServer.getSystemLoad() < 0 )
					{
						localServer.setSystemWeight(-9999);
						if( 5 <= MGR_Manager.TheManagerLog.getLogLevel() )
							MGR_Utilities.LOGMSG(5, "CMNE: ", "Server has negative system load." );
					}
					//If the load information for the host is too old
					//the sysload weight is set to 0
					else if( mySysTimedOut)
					{
						localServer.setSystemWeight(0);
						if( 5 <= MGR_Manager.TheManagerLog.getLogLevel() )
							MGR_Utilities.LOGMSG(5, "CMNE: ", "Server system load too old." );
					}
					else
					{
						localServer.setSystemWeight( genericWeightCompute( localServer,
					 		fNormalAllocation,
					       		iAllocatableWeights,
							localServer.getSystemLoadProp(),
					              	fSmoothingFactor) );
						if (5 <= MGR_Manager.TheManagerLog.getLogLevel())
				            MGR_Utilities.LOGMSG(5, "CMNE: ", "Calculated system weight: " + localServer.getSystemWeight() );
					}
				}
				//else if there is no system metric being reported set the system weight to 0
				else
				{
					localServer.setSystemWeight(0);
					if (5 <= MGR_Manager.TheManagerLog.getLogLevel())
				        MGR_Utilities.LOGMSG(5, "CMNE: ", "No system metrics being reported." );				        
				}
				if (myHasPortLoad)
				{
					if( localServer.getPortLoad() < 0) 
					{
						localServer.setPortWeight(-9999);
						if (5 <= MGR_Manager.TheManagerLog.getLogLevel())
				            MGR_Utilities.LOGMSG(5, "CMNE: ", "Server has negative port load." );
					}					
					else if( myPortTimedOut )
					{
						localServer.setPortWeight(0);
						if (5 <= MGR_Manager.TheManagerLog.getLogLevel())
				 	        MGR_Utilities.LOGMSG(5, "CMNE: ", "Server has old port load." );
					}
					else
					{
						localServer.setPortWeight( genericWeightCompute( localServer,
		                        	fNormalAllocation,
		                              	iAllocatableWeights,
		                              	localServer.getPortLoadProp(),
		                              	fSmoothingFactor) );
						if (5 <= MGR_Manager.TheManagerLog.getLogLevel())
		             		MGR_Utilities.LOGMSG(5, "CMNE: ", "Calculated Port Load: " + localServer.getPortWeight() );
					}
				}
				//else if there is no port metric being reported set the port weight to 0
				else
				{
					localServer.setPortWeight(0);
					if (5 <= MGR_Manager.TheManagerLog.getLogLevel())
				        MGR_Utilities.LOGMSG(5, "CMNE: ", "No port metrics being reported." );
				}
			
				// The generic weight calculation is used for the active connections prop.
				localServer.setActiveConnsWeight( genericWeightCompute( localServer,
					fNormalAllocation,
                               		iAllocatableWeights,
                                	localServer.getActiveConnsLoadProp(),
                                	fSmoothingFactor) );
				if (5 <= MGR_Manager.TheManagerLog.getLogLevel())
           			MGR_Utilities.LOGMSG(5, "CMNE: ", "Calculated active connections weight: " + localServer.getActiveConnsWeight() );
				// The generic weight calculation is also used for the new connections prop.
				localServer.setNewConnsWeight( genericWeightCompute( localServer,
					fNormalAllocation,
                                	iAllocatableWeights,
                                	localServer.getNewConnsLoadProp(),
					fSmoothingFactor) );
				if (5 <= MGR_Manager.TheManagerLog.getLogLevel())                			
				    MGR_Utilities.LOGMSG(5, "CMNE: ", "Calculated new connections weight: " + localServer.getNewConnsWeight() );
				// Combine properties to arrive at the new weight
				int iNewWeight = (int) (localServer.getActiveConnsWeight() *
					cluster.getActiveConnsProp() +
					localServer.getNewConnsWeight() *
					cluster.getNewConnsProp() +
					localServer.getPortWeight() *
					cluster.getPortSpecificProp() +
					localServer.getSystemWeight() *
					cluster.getSystemProp());
				if (5 <= MGR_Manager.TheManagerLog.getLogLevel())
				        MGR_Utilities.LOGMSG(5, "CMNE: ", "Calculated new weight: " + localServer.getNewWeight() );
				if (iNewWeight < 0)
				{
					localServer.setNewWeight(0);
					localServer.ManagerSetWeight(false);
					MGR_Utilities.LOGMSG(5, "CMNE: ", "managerset false");
				}
				else if (0 == iNewWeight)
				{
					localServer.setNewWeight(1);
					localServer.ManagerSetWeight(true);
					MGR_Utilities.LOGMSG(5, "CMNE: ", "managerset 5");
				}
				else if (0 == localServer.getWeight() && iNewWeight > 0)
				{
					int iSlowStart = iNewWeight / 2; 
					if (0==iSlowStart) 
					{ 
						iSlowStart=1; 
					} 
					localServer.setNewWeight(iSlowStart);
					
				}
				else 
				{
					if( 1 == localServer.getFixedWeight() )
					{
						localServer.setNewWeight(localServer.iFixedWeight);
					}
					else
					{
						localServer.setNewWeight(iNewWeight);
					}
				}
				if (5 <= MGR_Manager.TheManagerLog.getLogLevel())
					MGR_Utilities.LOGMSG(5, "CMNE: ", "Set new server weight: " + localServer.getNewWeight() );
				
				// The manager can keep a history of the decisions it makes.
				if (MGR_Manager.keepServerHistory())
				{										
					CMN_PortNum cpn = new CMN_PortNum( localServer.Port );
					MGR_PortTE pte = MGR_Manager.ThePortTable.getExternalAddresses(cpn);
					if (null != pte)
					{
						//add this metric value
						int portLoadValue = localServer.getPortLoad();
						pte.updateServerHistory(localServer.ClusterId, 
							localServer.getServerKey(),
							portLoadValue,
                			localServer.getSystemLoad(),
                			((1 == localServer.getFixedWeight()) ?
                							localServer.getWeight() : localServer.getNewWeight()),
                								localServer.getActiveConns(),
                								(localServer.getTotalConnsPresent() -
                   									localServer.getTotalConnsPast()));
					}
				}
			}
		}

		// Generic allocation weight calc used by the manager
    	private int genericWeightCompute ( CMNServer localServer,
			float fNormalAllocation,
			int iAllocatableWeights,
			float fLoadProp,
			float fSmoothingFactor) {
		if (5 <= MGR_Manager.TheManagerLog.getLogLevel())
			MGR_Utilities.LOGMSG(5, "CMNE: ", "Input for computing a weight:\n" +
                		"\tHost Weight Prop..... " + localServer.getWeightProp() + "\n" +
                		"\tNormal Allocation.... " + fNormalAllocation + "\n" +
                		"\tAllocatable Weights.. " + iAllocatableWeights + "\n" +
                		"\tLoad Prop............ " + fLoadProp + "\n" +
                		"\tSmoothing Factor..... " + fSmoothingFactor + "\n");
		float fAdjustment = ( (fLoadProp >= 0) ? ( (localServer.getWeightProp() - fLoadProp) / fSmoothingFactor ) : 0);
		float fNewProp = fNormalAllocation + fAdjustment;
		int iNewWeight = (int) (iAllocatableWeights * fNewProp);
		if (0 > iNewWeight)
			iNewWeight = 0;
		if (5 <= MGR_Manager.TheManagerLog.getLogLevel())
                	MGR_Utilities.LOGMSG(5, "CMNE: ", "Computed Weight:\n" +
                    		"\tAddition........ " + fAdjustment + "\n" +
                    		"\tNew Prop........ " + fNewProp + "\n" +
                    		"\tNew Weight...... " + iNewWeight + "\n");
		return iNewWeight;
	}

	// WPE: Update all weights to default (executor).
	synchronized public void resetWeights() {
		Enumeration clusters = (SRV_ConfigServer.TheExecutor.ClusterTable).elements();

		while (clusters.hasMoreElements()) {
			CMNCluster cluster = (CMNCluster) clusters.nextElement();					
				Enumeration ports = cluster.PortTable.elements();
				while (ports.hasMoreElements()) {
					CMNPort port = (CMNPort) ports.nextElement();
					resetWeightsUnsynch( port );
				}
			}
	}
	
	private void resetWeightsUnsynch( CMNPort port )
	{
		Enumeration servers = port.ServerTable.elements();
		while (servers.hasMoreElements()) {
			CMNServer server = (CMNServer) servers.nextElement();
			// If weight is down, the weight should be -1
			if (-1 == server.getWeight() )
				server.setNewWeight(-1);
			else if (SRV_ConfigServer.TheHostTable.getQuiesced(server.getServerKey()))
				server.setNewWeight(0);
			else if (server.getServerCluster() == null) {
				// If weight is not down, set weight to half WeightBound
				server.setNewWeight(port.WeightBound / 2);
				server.ManagerSetWeight(true);
			}
		}

		weightsUpdatePort(port);
		// WPE Debug
		if (MGR_Manager.TheManagerLog.getLogLevel() >= 5) // Need to print out server weights, so need in log
		{           		                		
           if (5 <= MGR_Manager.TheManagerLog.getLogLevel())
              MGR_Utilities.LOGMSG(5, "POR: ", "Set weights to half port weightbound.\n" +
                          "\tCluster ........... " + port.MyCluster.Address + "\n" +
                          "\tPort .............. " + String.valueOf(port.PortNumber) + "\n" +
                          "\t--------------------------------------------------------" + "\n" +
                          "\tHost info" + "\n");
        } else
           if (MGR_Manager.TheManagerLog.getLogLevel() >= 3 && 3 <= MGR_Manager.TheManagerLog.getLogLevel())
              MGR_Utilities.LOGMSG(3, "POR: ", "\tSet weights to half port weightbound.\n" +
                          "\tCluster ........... " + port.MyCluster.sClusterId + "\n" +
                          "\tPort .............. " + String.valueOf(port.PortNumber) + "\n" +
                          "\tNumber Of Hosts ... " + port.ServerTable.size()  + "\n");
        
	}

	// WPE: Print out all weights to take a look. Called from command line.
	synchronized public RMI_ResponseVector WeightReport(String clusterSpec,
                                String portSpec,
                                String serverSpec ) {
            
		RMI_ResponseVector result_rv = new RMI_ResponseVector();
		RMI_ResponseVector sep = new RMI_ResponseVector();
		sep.addInfo("WEIGHT_REPORT_DELIMITER");

		Vector clusters = SRV_Server.getConfiguredClusters( clusterSpec );
		Vector ports = clusters == null ? null
                         : SRV_Server.getConfiguredPorts( clusters,
                                                          portSpec );
		Vector servers = ports == null ? null
                                : SRV_Server.getConfiguredServers( ports,
                                                                   serverSpec,
                                                                   result_rv,
                                                                   0 );

		if (null == clusters || null == ports || null == servers)
			return result_rv;

		Enumeration enumClusters = clusters.elements();
		result_rv.addInfo("WEIGHT_REPORT_LEGEND");
		while (enumClusters.hasMoreElements()) {
			CMNCluster cluster = (CMNCluster) enumClusters.nextElement();
			if ( !( SRV_ConfigServer.modeKND() && 
				SRV_ConfigServer.HaMonitor.isStandbyForCluster(cluster.sClusterId) ) ) {

				String clusterId = CMN_Utilities.centerJustify(cluster.sClusterId, 18);
				String clusterAddr;
				if( SRV_ConfigServer.modeWTE() == false )
					clusterAddr = CMN_Utilities.centerJustify(cluster.Address, 18);
				else
					clusterAddr = CMN_Utilities.centerJustify(" ", 18);
				// Get the percentages of server properties to weight portion ported to the executor.						
				String sActiveConnFmt = CMN_Utilities.formatInt(Math.round(100 * cluster.getActiveConnsProp()), 3);											
				String sNewConnsFmt = CMN_Utilities.formatInt(Math.round(100 * cluster.getNewConnsProp()), 3);
															
				String sPortSpecificFmt = CMN_Utilities.formatInt(Math.round(100 * cluster.getPortSpecificProp()),3);
						
				String sPortSystemFmt = CMN_Utilities.formatInt(Math.round(100 * cluster.getSystemProp()),3);
				RMI_ResponseVector clusterLabels_rv = new RMI_ResponseVector();

				clusterLabels_rv.addVector(sep);
				if (SRV_ConfigServer.modeWTE() ||
                                    !cluster.sClusterId.equals( cluster.Address ) ) {
					// Add cluster id if it is different from the cluster address that is configured.
					if (cluster.sClusterId.length() > 18)
						clusterLabels_rv.addInfo(
                                                   "WEIGHT_REPORT_HEADERLONG",
                                                   CMN_Utilities.leftJustify(cluster.sClusterId, 18 + 45));
					else
						clusterLabels_rv.addInfo(
                                                   "WEIGHT_REPORT_HEADERSHORT",
                                                   clusterId);
				}

				clusterLabels_rv.addInfo(
                                "WEIGHT_REPORT_HEADER1",
                                clusterAddr);

				// Print out the port properties & percentages that make up the port weight.
				Enumeration enmPorts = SRV_Server.getConfiguredPorts( cluster, portSpec );
				while (enmPorts.hasMoreElements()) {
                    CMNPort port = (CMNPort) enmPorts.nextElement();
                    result_rv.addVector(clusterLabels_rv);
					String portName = CMN_Utilities.formatInt(port.PortNumber, 5);
					RMI_ResponseVector serverConnPortSpecific_rv = new RMI_ResponseVector();
					serverConnPortSpecific_rv.addInfo(
                                        "WEIGHT_REPORT_HEADER2",
                                        portName,
                                        sActiveConnFmt,
                                        sNewConnsFmt,
                                        sPortSpecificFmt,
                                        sPortSystemFmt );
					serverConnPortSpecific_rv.addVector(sep);
					Enumeration enmServer = SRV_Server.getConfiguredServers( port, serverSpec );
		
					if( enmServer.hasMoreElements() )
						result_rv.addVector( serverConnPortSpecific_rv );
					    									
					while (enmServer.hasMoreElements()) {
						CMNServer server = (CMNServer) enmServer.nextElement();
						String shortIP = CMN_Utilities.formatString( server.getServerKey(), 18 );
						String rawWeight = CMN_Utilities.formatInt(server.getWeight(), 3);
                        String assignedWeight = (1 == server.getFixedWeight()) ? 
                            CMN_Utilities.leftJustify(Integer.toString( server.getWeight()),3) 
                            : CMN_Utilities.leftJustify(Integer.toString( server.getNewWeight()),3); // If fixed, use it regardless.
                        Object activeConnsFormatted = null;
                        Object newConnsFormatted = null;
                        Object portLoadFormatted = null;
                        Object systemLoadFormatted = null;
                                                
                        if( server.getServerCluster() != null )
                        {
                        	activeConnsFormatted = new RMI_Response("WEIGHT_REPORT_NOTAPPLICABLE");
                        	newConnsFormatted = activeConnsFormatted;
                        	portLoadFormatted = activeConnsFormatted;
                        	systemLoadFormatted = activeConnsFormatted;
                        }

                        else
                        {
                        	activeConnsFormatted = CMN_Utilities.formatInt( server.getActiveConns(), 7 );
                            newConnsFormatted = CMN_Utilities.formatInt( server.getTotalConnsPresent() - server.getTotalConnsPast(), 7 );
                            if( -1000 < server.getPortLoad() )
                            	portLoadFormatted = CMN_Utilities.formatInt( server.getPortLoad(), 7 );
                            else
                            	portLoadFormatted = new RMI_Response("WEIGHT_REPORT_DOWN");
                            if( -1000 < server.getSystemLoad() )
                            	systemLoadFormatted = CMN_Utilities.formatInt( server.getSystemLoad(), 7 );
                            else
                            	systemLoadFormatted = new RMI_Response("WEIGHT_REPORT_DOWN");
                        }
                                                
                        if( 18 < server.getServerKey().length() )
                        {                                    
                           shortIP = "                  ";
                           result_rv.addInfo(
                                      "WEIGHT_REPORT_BODYLONG",
                                      CMN_Utilities.leftJustify( server.getServerKey(), 45 + 18));
                        }

                        result_rv.addInfo(
                                          "WEIGHT_REPORT_BODY",
                                          shortIP, 
                                          rawWeight,
                                          assignedWeight,
                                          activeConnsFormatted,
                                          newConnsFormatted,
                                          portLoadFormatted,
                                          systemLoadFormatted);
			    }
                            
			    if (port.ServerTable.isEmpty()) {
  				result_rv.addVector(serverConnPortSpecific_rv);
				result_rv.addInfo("WEIGHT_REPORT_NO_HOSTS");										
			    }
			    result_rv.addVector(sep);
			}
		    }
                } //While elements
			
		return result_rv;
	}

    public boolean isServerConfigured( String serverAddr, String clusterSpec ) {
        if( null == clusterSpec || clusterSpec.equals( ":" ) )
            return true;
        StringTokenizer stClusters = new StringTokenizer(clusterSpec, "+");
        CMNCluster cluster = null;
        CMNPort port = null;
        CMNServer server = null;
        while (stClusters.hasMoreElements()) {            
    	   String clusterName = (String) stClusters.nextElement();    	   
           if( null == ( cluster = SelectCluster( clusterName ) ) )
               return false;
           Enumeration enmPorts = cluster.PortTable.elements();
           while( enmPorts.hasMoreElements() )
           {
               port = (CMNPort) enmPorts.nextElement();               
               Enumeration enmServers = port.ServerTable.elements();
               while( enmServers.hasMoreElements() )
               {
                   server = (CMNServer) enmServers.nextElement();
                   if( server.getServerKey().equals( serverAddr ) )
                       return true;
               }
           }           
        }
        return false;    
    }

    public void markAllServerObjectsQuiesced( String portKey, 
                                              int iNewQuiesced )
    {
        Enumeration enmClusters = ClusterTable.elements();
        while( enmClusters.hasMoreElements() )
        {            
            CMNCluster cluster = (CMNCluster) enmClusters.nextElement();               
            Enumeration enmPorts = cluster.PortTable.elements();
            while( enmPorts.hasMoreElements() )
            {
                CMNPort port = (CMNPort) enmPorts.nextElement();               
                Enumeration enmServers = port.ServerTable.elements();
                while( enmServers.hasMoreElements() )
                {
                    CMNServer server = (CMNServer) enmServers.nextElement();
                    if( server.getServerKey().equals( portKey ) )
                    {
                        server.setQuiesced(iNewQuiesced);                                                           
                    }
                }               
           }
        }  
    }
    
    public boolean addressIsReturnAddress( String addr )
    {
        if( addr.equals(NFA) )
            return false;
        Enumeration enmClusters = ClusterTable.elements();
        while( enmClusters.hasMoreElements() )
        {            
            CMNCluster cluster = (CMNCluster) enmClusters.nextElement();               
            Enumeration enmPorts = cluster.PortTable.elements();
            while( enmPorts.hasMoreElements() )
            {
                CMNPort port = (CMNPort) enmPorts.nextElement();               
                Enumeration enmServers = port.ServerTable.elements();
                while( enmServers.hasMoreElements() )
                {
                    CMNServer server = (CMNServer) enmServers.nextElement();
                    if( server.getReturnAddress().equals( addr ) )                                                           
                    {                                            
                        return true;
                    }
                }               
           }
        }
        return false;
    }    
    
    public String MakeScript() {
        String sRule = new String("");
        String sPrefix = CMNExecutorInterface.ScriptPrefix();
        String sControl = SRV_ConfigServer.getControlCommand();
        boolean isCollocated = false;
        if (SRV_ConfigServer.modeKND()) {
            sRule += "\n" + sPrefix + sControl + " " +
                    "executor" + " " +
                    "start";
            if (isBufferingSet()) {
                sRule += "\n" + sPrefix + sControl + " " +
                        "executor" + " xm 41";
            }
            if (1460 != getMss()) {
                sRule += "\n" + sPrefix + sControl + " " +
                        "executor" + " xm 36" +
                        " " + String.valueOf(getMss());
            }
            if (isNfaSet() &&
                    !getNfa().equals(SRV_ConfigServer.TheLocalHost.getHostAddress())) {
                sRule += "\n" + sPrefix + sControl + " " +
                        "executor" + " " +
                        "set" + " " +
                        "nfa" + " " +
                        getNfa();
            }
            if (FINTimeoutDefault != FINTimeout) {
                sRule += "\n" + sPrefix + sControl + " " +
                        "executor" + " " +
                        "set" + " " +
                        "fintimeout" + " " +
                        getFINTimeout();
            }
            if (HaTimeoutDefault != HaTimeout) {
                sRule += "\n" + sPrefix + sControl + " " +
                        "executor" + " " +
                        "set" + " " +
                        "hatimeout" + " " +
                        getHaTimeout();
            }
            if (HaSyncTimeoutDefault != HaSyncTimeout) {
                sRule += "\n" + sPrefix + sControl + " " +
                        "executor" + " " +
                        "set" + " " +
                        "hasynctimeout" + " " +
                        getHaSyncTimeout();
            }
            if (!ClientGateway.equals("0.0.0.0")) {
		/* ONLY when not 0.0.0.0 */
                sRule += "\n" + sPrefix + sControl + " " +
                        "executor" + " " +
                        "set" + " " +
                        "clientgateway" + " " +
                        getClientGateway();
            }

	    if (PortTypeDefault != DefaultPortType) {
		sRule += "\n" + sPrefix + sControl + " " +
		    "executor" + " " +
		    "set" + " " +
		    "porttype" + " " +
		    getPortType();
	    }

	    if (IsWidePortNumberSet) {
		sRule += "\n" + sPrefix + sControl + " " +
		    "executor" + " " +
		    "set" + " " +
		    "wideportnumber" + " " +
		    getWidePortNumber();
	    }
        }
        if (SRV_ConfigServer.modeWTE()) {
            sRule += "\n" + sPrefix + sControl + " " +
                    "executor" + " " +
                    "start";
        }

        if (MaxNumberOfClustersDefault != MaxNumberOfClusters) {
            sRule += "\n" + sPrefix + sControl + " " +
                    "executor" + " " +
                    "set" + " " +
                    "maxclusters" +
                    " " + getMaxNumberOfClusters();
        }
        if (ClusterMaxPortsDefault != DefaultClusterMaxPorts) {
            sRule += "\n" + sPrefix + sControl + " " +
                    "executor" + " " +
                    "set" + " " +
                    "maxports" + " " +
                    getClusterMaxPorts();
        }
        if (PortMaxServersDefault != DefaultPortMaxServers) {
            sRule += "\n" + sPrefix + sControl + " " +
                    "executor" + " " +
                    "set" + " " +
                    "maxservers" + " " +
                    getPortMaxServers();
        }
        if (!SRV_ConfigServer.modeRPE()) {
            if (PortStaleTimeoutDefault != DefaultPortStaleTimeout) {
                sRule += "\n" + sPrefix + sControl + " " +
                        "executor" + " " +
                        "set" + " " +
                        "staletimeout" + " " +
                        getPortStaleTimeout();
            }
        }
        if (PortStickyTimeDefault != DefaultPortStickyTime) {
            sRule += "\n" + sPrefix + sControl + " " +
                    "executor" + " " +
                    "set" + " " +
                    "stickytime" + " " +
                    getPortStickyTime();
        }
        if (PortWeightBoundDefault != DefaultPortWeightBound) {
            sRule += "\n" + sPrefix + sControl + " " +
                    "executor" + " " +
                    "set" + " " +
                    "weightbound" + " " +
                    getPortWeightBound();
        }

        if (0 != getSharedBandwidth()) {
            sRule += "\n" + sPrefix + sControl + " " +
                    "executor" + " " +
                    "set" + " " +
                    "sharedbandwidth" +
                    " " + getSharedBandwidth();
        }
        // check if in WPL mode; if so, include non-default configuration timer
        if (SRV_ConfigServer.bWPL) {
             int iConfigRefreshInterval = SRV_ConfigServer.iConfigRefreshInterval;
             if (iConfigRefreshInterval != 60) {
                    sRule += "\n" + sPrefix + sControl + " " +
                        "executor" + " " +
                        "set" + " " +
                        "refreshinterval" + " " +
                        iConfigRefreshInterval;
             }
        }

        Enumeration enmClusters = ClusterTable.elements();
        while (enmClusters.hasMoreElements()) {
            CMNCluster cluster = (CMNCluster) enmClusters.nextElement();
            Enumeration enmPorts = cluster.PortTable.elements();
            while (enmPorts.hasMoreElements()) {
                CMNPort port = (CMNPort) enmPorts.nextElement();
                Enumeration enmServers = port.ServerTable.elements();
                while (enmServers.hasMoreElements()) {
                    CMNServer server = (CMNServer) enmServers.nextElement();
                    if(server.bCollocated == 1) {
                        isCollocated = true;
                    }
                }
            }
        }

        if (isCollocated && SRV_ConfigServer.modeKND() && SRV_ConfigServer.executorRunning) {
            // This must be placed in front of the cluster script data.
            sRule += SRV_HighAvail.MakeScript();
        }

        // Cluster scripts.
        Enumeration clusters = ClusterTable.elements();
        while (clusters.hasMoreElements()) {
            CMNCluster cluster = (CMNCluster) clusters.nextElement();
            sRule += cluster.MakeScript();
        }

        if (!isCollocated && SRV_ConfigServer.modeKND() && SRV_ConfigServer.executorRunning) {
            // Otherwise the HA script follows the cluster script data.
            sRule += SRV_HighAvail.MakeScript();
        }

        return sRule;
    }
    
    void alertScriptManager(CMNCluster cluster, CMNPort port, String cmd_str) {
        // Ha checks...
        SRVHaInfo ha;
        ha = new SRVHaInfo();
        if (SRV_ConfigServer.iModality == 0) {
            ha.haFsmAddress = -1;
            if (0 == SRV_ConfigServer.api.getHAInfo(ha)) {
                MGR_Utilities.LOGMSG(3, "HA: ", "Primary " + ha.ToString());
                if ((ha.haFsmAddress != -1) &&
                    (ha.haState != 2)) {
                    return;
                }
            }
        }
        if ((SRV_ConfigServer.modeKND() && SRV_ConfigServer.HaMonitor.isStandbyForCluster(cluster.sClusterId))) {
            return;
        }

        if (cmd_str.equals("assert")) {
            /* This will set the port weight zero
             */
            if (false == port.bCalledAlertScript) {                            
            	CMN_Utilities.callScript( "managerAlert", cluster.sClusterId + ":" + port.PortNumber);
            	if( 0 <= MGR_Manager.TheManagerLog.getLogLevel() )
            		MGR_Utilities.LOGMSG(3, "POR: ", "All server weights zero.  Called manager alert script.\n" + 
            			"\tAlert Script..... " + "managerAlert" + "\n" +
				"\tCluster ID ...... " + cluster.sClusterId + "\n" +
				"\tCluster Address . " + cluster.Address + "\n" +
				"\tPort............. " + port.PortNumber + "\n");
				            
            }
            port.bCalledAlertScript = true;
        } else if (cmd_str.equals("clear")) {
            /* This will reset the port weight to previous value
             */
            if (true == port.bCalledAlertScript) {                
                CMN_Utilities.callScript("managerClear", cluster.sClusterId + ":" + port.PortNumber);       		
                port.bCalledAlertScript = false;
					if (1 <= MGR_Manager.TheManagerLog.getLogLevel())
						MGR_Utilities.LOGMSG(3, "POR: ", "Server weights not all zero.  Reset alert script flag.\n" +
							"\tCluster ID ...... " + cluster.sClusterId + "\n" +
                    			"\tCluster Address . " + cluster.Address + "\n" +
                    			"\tPort............. " + port.PortNumber + "\n");
                
            }
        }
    }
    
    void calcServerCPS (CMNServer serverWes, CMNServerWeights serverWeightsWeb, int index) {

    	serverWes.setTotalConnsPast(serverWes.getTotalConnsPresent());
    	iPortConnsPast += serverWes.getTotalConnsPast();
		serverWes.setTotalConnsPresent(serverWeightsWeb.iTotalConns[index]);
		iPortConnsPresent += serverWes.getTotalConnsPresent();
		serverWes.setActiveConns(serverWeightsWeb.iActiveConns[index]);
		int diffConns = serverWes.getTotalConnsPresent() - serverWes.getTotalConnsPast();
		if (0 <= diffConns)
		{
			int connsPerSecond = diffConns / iTimeElapsedSec;
			if (serverWes.getConnectionsPerSecond() != connsPerSecond)
			{
				serverWes.updateConnectionsPerSecond(connsPerSecond);
			}
		}
    }
    
    void calcPortCPS (CMNPort port) {
    	    	
        int diffConns = iPortConnsPresent - iPortConnsPast;
        
        if (diffConns >= 0)
        {
			int iPortValue = diffConns / iTimeElapsedSec;
			if (port.iConnectionsPerSecond != iPortValue)
			{
				port.updateConnectionsPerSecond(iPortValue);
				bCPS = true;
			}
        }        
    }
}
