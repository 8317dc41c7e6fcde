// Stands in for the JNI class of the native executor (the ibmlb kernel module and the Caching
// Proxy user executor), which is not part of this source. It forwards no packets: it keeps what
// the Java code configures, takes every field it is given (the native contract: a Set* flag
// left at 1 is a field the executor refused), answers the server weights and the highest one
// from the port's servers and the local interface of an address from the host's interfaces, and
// keeps the addresses configured on the interfaces without touching the host. It is loaded by
// "executor start" (updateKernel, or startUserExecutor for CBR) and unloaded by "executor stop".
// For CBR it also stands in for the Caching Proxy's user executor, which outlives the CBR
// server: while started it keeps the clusters, ports, servers, rules and executor settings it is
// handed, in a file of the installation (servers/userexecutor.ser), and a CBR server that starts
// while it runs (initialize) reads that configuration back from it. Matching the content of
// requests is the Caching Proxy's and is not done here.
// Of high availability it keeps the heartbeats, reach targets and backup the Java code adds and
// answers getHAInfo with the state they and "takeover" lead to; it exchanges no heartbeats with
// a partner, so their status is "unknown". A reach target's status is the one the manager's pings
// last handed to chgReach ("unknown" until then), and getIcmpInfo answers it for the pings.
package com.ibm.internet.nd.common;

import com.ibm.internet.nd.nls.NLS_Admin;
import com.ibm.internet.nd.server.SRVHaInfo;
import com.ibm.internet.nd.server.SRV_ConfigServer;
import com.ibm.internet.nd.server.SRV_ServerVersionInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.Inet4Address;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The native executor's interface as the servers see it: the kernel calls of
 * CMN_KernelInterface and the prefix of the lines of a saved configuration script.
 */
public class CMNExecutorInterface extends CMN_NoKernelInterface implements CMN_KernelInterface
{
    /** The executor's fields the module keeps, each with the flag that marks it as being set. */
    private static final String[][] EXECUTOR_FIELDS =
    {
        { "NFA", "SetNonForwardingAddress" },
        { "TraceLevel", "SetTraceLevel" },
        { "DefaultClusterMaxPorts", "SetDefaultClusterMaxPorts" },
        { "iSharedBytesPerSecond", "SetSharedBandwidth" },
        { "FINTimeout", "SetFINTimeout" },
        { "HaTimeout", "SetHaTimeout" },
        { "HaSyncTimeout", "SetHaSyncTimeout" },
        { "ClientGateway", "SetClientGateway" },
        { "v6ClientGateway", "Setv6ClientGateway" },
        { "DefaultPortMaxServers", "SetDefaultPortMaxServers" },
        { "DefaultPortStaleTimeout", "SetDefaultPortStaleTimeout" },
        { "DefaultPortStickyTime", "SetDefaultPortStickyTime" },
        { "DefaultPortAffinityType", "SetDefaultPortAffinityType" },
        { "DefaultPortWeightBound", "SetDefaultPortWeightBound" },
        { "DefaultPortType", "SetDefaultPortType" },
        { "DefaultPortReplicate", "SetDefaultPortReplicate" },
        { "MaxNumberOfClusters", "SetMaxNumberOfClusters" },
        { "WidePortNumber", "SetWidePortNumber" },
        { "ConfigFileName", "SetConfigFileName" },
        { "iCookieExpireInterval", "SetCookieExpireInterval" }
    };

    /**
     * The fields of a cluster, a port, a server and a rule that the user executor keeps, each with
     * the flag that marks it as being set (none: taken only when the object is added).
     */
    private static final String[][] CLUSTER_FIELDS =
    {
        { "Address", "SetIPAddress" },
        { "sPrimaryHost", "SetPrimaryHost" },
        { "iSharedBytesPerSecond", "SetSharedBandwidth" },
        { "MaxNumberOfPorts", "SetMaxNumberOfPorts" },
        { "DefaultPortMaxServers", "SetDefaultPortMaxServers" },
        { "DefaultPortStickyTime", "SetDefaultPortStickyTime" },
        { "DefaultPortAffinityType", "SetDefaultPortAffinityType" },
        { "DefaultPortWeightBound", "SetDefaultPortWeightBound" },
        { "DefaultPortType", "SetDefaultPortType" },
        { "DefaultPortReplicate", "SetDefaultPortReplicate" },
        { "DefaultPortStaleTimeout", "SetDefaultPortStaleTimeout" },
        { "iActiveConnsProp", "SetClusterProportions" },
        { "iNewConnsProp", "SetClusterProportions" },
        { "iPortSpecificProp", "SetClusterProportions" },
        { "iSystemProp", "SetClusterProportions" }
    };
    private static final String[][] PORT_FIELDS =
    {
        { "MaxNumberOfServers", "SetMaxNumberOfServers" },
        { "StickyTime", "SetStickyTime" },
        { "iStickyBits", "SetStickyBits" },
        { "StaleTimeout", "SetStaleTimeout" },
        { "WeightBound", "SetWeightBound" },
        { "Type", "SetType" },
        { "Replicate", "SetReplicate" },
        { "iCrossPort", "SetCrossPort" },
        { "iPortProtocol", "SetPortProtocol" },
        { "SendReset", "SetSendReset" },
        { "iMaxHalfOpen", "SetMaxHalfOpen" },
        { "iMethod", "SetMethod" },
        { "sProxyProtocol", null }
    };
    private static final String[][] SERVER_FIELDS =
    {
        { "iServerIdKey", null },
        { "IsRemote", null },
        { "_Listeners", "SetListeners" },
        { "_iNumListeners", "SetListeners" },
        { "CookieValue", "SetCookieValue" },
        { "CloneID", "SetCloneID" },
        { "bSticky", "SetSticky" },
        { "bCollocated", "SetCollocated" },
        { "_iWeight", "SetWeight" },
        { "_bFixedWeight", "SetFixedWeight" },
        { "iFixedWeight", "SetFixedWeight" },
        { "_sRouterAddress", "SetRouterAddress" },
        { "_sReturnAddress", "SetReturnAddress" },
        { "_sAdvisorRequest", "SetAdvisorRequest" },
        { "_sAdvisorResponse", "SetAdvisorResponse" },
        { "_iCPSMaximum", "SetCPSMaximum" },
        { "_iQuiesced", "SetQuiesced" }
    };
    private static final String[][] RULE_FIELDS =
    {
        { "iConfigSource", null },
        { "bRuleType", "SetRuleType" },
        { "sSavedBeginRange", "SetBeginRange" },
        { "lBeginRange", "SetBeginRange" },
        { "sSavedEndRange", "SetEndRange" },
        { "lEndRange", "SetEndRange" },
        { "iPriority", "SetPriority" },
        { "sPattern", "SetPattern" },
        { "iStickyTime", "SetStickyTime" },
        { "WhatAffinity", "SetAffinity" },
        { "sServiceTOS", "SetServiceTOS" },
        { "iShareLevel", "SetShareLevel" },
        { "iEvaluate", "SetEvaluate" },
        { "sCookieName", "SetCookieName" }
    };

    private int iLoaded = 0;
    private boolean bUserExecutorStarted = false;
    /** The executor's settings as the module holds them, by field name. */
    private Hashtable htExecutor = new Hashtable();
    /**
     * What the user executor keeps, each the values of the fields above by name: the clusters
     * ("c|cluster"), ports ("p|cluster:port"), servers ("s|cluster:port:server") and rules
     * ("r|cluster:port:rule"), and each rule's servers ("v|cluster:port:rule", a Vector of ids).
     */
    private Hashtable htKept = new Hashtable();
    /** What a CBR server that started while the user executor ran has yet to read back, by the same keys. */
    private Hashtable htReadBack = new Hashtable();
    /** The addresses configured on the interfaces (CMNIfAddress), by address. */
    private Hashtable htAddresses = new Hashtable();
    /** The heartbeats, each int[] { local, remote } address. */
    private Vector vHeartbeats = new Vector();
    /** The reach targets, each int[] { address, mask, status (a CMN_Ping TARGET_ code) }. */
    private Vector vReach = new Vector();
    /** The NLS key of each CMN_Ping TARGET_ code. */
    private static final String[] REACH_STATUS = { "HAC_UNKNOWN", "HAC_REACHABLE", "HAC_UNREACHABLE", "HAC_UNKNOWN" };
    /** The address (network order) whose echo replies getIcmpInfo answers for. */
    private int iIcmpRespAddr = 0;
    /** The backup's role (0 primary, 1 backup, 2 both), -1 when none is configured. */
    private int iHaRole = -1;
    private int iHaStrategy = 0;
    private int iHaPort = 0;
    /** The state of this machine's state machine, and of the partner's (mutual only). */
    private int iHaState = 0;
    private int iHaPartnerState = 0;

    public CMNExecutorInterface()
    {
    }

    /** What begins each command line of a saved configuration script. */
    public static String ScriptPrefix()
    {
        return "";
    }

    public int isLoaded()
    {
        return iLoaded;
    }

    /** Loads the executor; "" when it runs. */
    public String updateKernel()
    {
        iLoaded = 1;
        return "";
    }

    public String stopExecutor()
    {
        iLoaded = 0;
        bUserExecutorStarted = false;
        htExecutor.clear();
        vHeartbeats.clear();
        vReach.clear();
        backupDel();
        return "EOK";
    }

    /** Attaches to the user executor: when it runs, its configuration is there to be read back. */
    public void initialize()
    {
        File oFile = userExecutorFile();
        if (oFile.exists())
        {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(oFile)))
            {
                htExecutor = (Hashtable)in.readObject();
                htKept = (Hashtable)in.readObject();
                htReadBack = (Hashtable)htKept.clone();
                bUserExecutorStarted = true;
            }
            catch (IOException | ClassNotFoundException e)
            {
                SRV_ConfigServer.log("The user executor's configuration cannot be read: " + e + "\n");
            }
        }
    }

    /** Starts the user executor with an empty configuration. */
    public int startUserExecutor()
    {
        bUserExecutorStarted = true;
        htExecutor.clear();
        htKept.clear();
        return keep();
    }

    /** Stops the user executor; its configuration goes with it. */
    public int stopUserExecutor()
    {
        bUserExecutorStarted = false;
        htExecutor.clear();
        htKept.clear();
        htReadBack.clear();
        userExecutorFile().delete();
        return 0;
    }

    public boolean userExecutorStarted()
    {
        return bUserExecutorStarted;
    }

    public int addServer(CMNServer srv)
    {
        keep("s|" + key(srv), srv, SERVER_FIELDS, true);
        return 0;
    }

    public int setServerStatus(CMNServer srv)
    {
        keep("s|" + key(srv), srv, SERVER_FIELDS, false);
        return 0;
    }

    /** Drops a server, from its port and from the port's rules. */
    public int removeServer(CMNServer srv)
    {
        for (Enumeration e = htKept.keys(); e.hasMoreElements(); )
        {
            String sKey = (String)e.nextElement();
            if (sKey.startsWith("v|" + srv.ClusterId + ":" + srv.Port + ":"))
            {
                ((Vector)htKept.get(sKey)).removeElement(srv.getServerKey());
            }
        }
        return forget("s", key(srv));
    }

    public int removeCluster(CMNCluster clu)
    {
        return forget("cpsrv", clu.sClusterId);
    }

    public int removePort(CMNPort port)
    {
        return forget("psrv", port.ClusterId + ":" + port.PortNumber);
    }

    public int removeRule(CMNRule rule)
    {
        return forget("rv", key(rule));
    }

    public int addServertoRule(CMNRule rule, CMNServer server, int serverLen)
    {
        if (bUserExecutorStarted)
        {
            Vector vServers = ruleServers(rule);
            vServers.removeElement(server.getServerKey());
            vServers.addElement(server.getServerKey());
            htKept.put("v|" + key(rule), vServers);
        }
        return keep();
    }

    public int removeServerfromRule(CMNRule rule, CMNServer server, int serverLen)
    {
        if (bUserExecutorStarted)
        {
            Vector vServers = ruleServers(rule);
            vServers.removeElement(server.getServerKey());
            htKept.put("v|" + key(rule), vServers);
        }
        return keep();
    }

    public int getClustersList(StringBuffer buffer)
    {
        buffer.append(list("c|", ""));
        return 0;
    }

    public int getPortsList(String address, StringBuffer buffer)
    {
        buffer.append(list("p|", address + ":"));
        return 0;
    }

    /** The ids of a port's servers, and their server id keys in sstatus. */
    public int getServersList(String address, int port, StringBuffer buffer, int[] sstatus)
    {
        String sServers = list("s|", address + ":" + port + ":");
        StringTokenizer st = new StringTokenizer(sServers, "+");
        for (int i = 0; st.hasMoreTokens(); i++)
        {
            Hashtable htServer = (Hashtable)htKept.get("s|" + address + ":" + port + ":" + st.nextToken());
            sstatus[i] = ((Integer)htServer.get("iServerIdKey")).intValue();
        }
        buffer.append(sServers);
        return 0;
    }

    public int getRulesList(String host, int port, StringBuffer buffer)
    {
        buffer.append(list("r|", host + ":" + port + ":"));
        return 0;
    }

    public int getRuleServersList(CMNRule rule, StringBuffer buffer)
    {
        for (Enumeration e = ruleServers(rule).elements(); e.hasMoreElements(); )
        {
            buffer.append((0 == buffer.length()) ? "" : "+").append(e.nextElement());
        }
        return 0;
    }

    /** A cluster read back also gets the number of its ports. */
    public int getClusterStatus(CMNCluster clu)
    {
        if (readBack("c|" + clu.sClusterId, clu, CLUSTER_FIELDS))
        {
            clu.NumPorts = new StringTokenizer(list("p|", clu.sClusterId + ":"), "+").countTokens();
        }
        return 0;
    }

    public int getPortStatus(CMNPort port)
    {
        readBack("p|" + port.ClusterId + ":" + port.PortNumber, port, PORT_FIELDS);
        return 0;
    }

    public int getServerStatus(CMNServer srv)
    {
        readBack("s|" + key(srv), srv, SERVER_FIELDS);
        return 0;
    }

    /** A rule read back also gets its servers, which its port has by then. */
    public int getRuleStatus(CMNRule rule)
    {
        if (readBack("r|" + key(rule), rule, RULE_FIELDS))
        {
            CMNPort oPort = (CMNPort)getField(rule, "MyPort").getValue();
            for (Enumeration e = ruleServers(rule).elements(); e.hasMoreElements(); )
            {
                String sServer = (String)e.nextElement();
                rule.setServerinTable(sServer, oPort.SelectServer(sServer));
            }
        }
        return 0;
    }

    /**
     * Keeps the fields of an object the Java code hands the user executor, when it runs: all of
     * them when the object is added, those being set when it is changed.
     */
    private void keep(String sKey, Object oObject, String[][] aFields, boolean bAdd)
    {
        if (bUserExecutorStarted)
        {
            Hashtable htValues = (bAdd || !htKept.containsKey(sKey)) ? new Hashtable() : (Hashtable)htKept.get(sKey);
            for (int i = 0; i < aFields.length; i++)
            {
                Object oValue = getField(oObject, aFields[i][0]).getValue();
                if ((null != oValue) &&
                    (bAdd || ((null != aFields[i][1]) && (1 == getField(oObject, aFields[i][1]).getByte()))))
                {
                    htValues.put(aFields[i][0], oValue);
                }
            }
            htKept.put(sKey, htValues);
            keep();
        }
    }

    /** Writes what the user executor keeps to its file; 0. */
    private int keep()
    {
        if (bUserExecutorStarted)
        {
            try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(userExecutorFile())))
            {
                out.writeObject(htExecutor);
                out.writeObject(htKept);
            }
            catch (IOException e)
            {
                SRV_ConfigServer.log("The user executor's configuration cannot be written: " + e + "\n");
            }
        }
        return 0;
    }

    /** Drops what is kept of some kinds (their letters) under a name and under the names within it. */
    private int forget(String sKinds, String sName)
    {
        for (Enumeration e = ((Hashtable)htKept.clone()).keys(); e.hasMoreElements(); )
        {
            String sKey = (String)e.nextElement();
            if ((0 <= sKinds.indexOf(sKey.charAt(0))) &&
                (sKey.substring(2).equals(sName) || sKey.substring(2).startsWith(sName + ":")))
            {
                htKept.remove(sKey);
            }
        }
        return keep();
    }

    /** Gives an object read back the fields kept for it, once; false when there is nothing to read back. */
    private boolean readBack(String sKey, Object oObject, String[][] aFields)
    {
        Hashtable htValues = (Hashtable)htReadBack.remove(sKey);
        if (null == htValues)
        {
            return false;
        }
        for (int i = 0; i < aFields.length; i++)
        {
            if (htValues.containsKey(aFields[i][0]))
            {
                getField(oObject, aFields[i][0]).setValue(htValues.get(aFields[i][0]));
            }
        }
        return true;
    }

    /** The last parts of the kept keys of a kind that begin with a prefix, joined with "+". */
    private String list(String sKind, String sPrefix)
    {
        StringBuffer sb = new StringBuffer();
        for (Enumeration e = htKept.keys(); e.hasMoreElements(); )
        {
            String sKey = (String)e.nextElement();
            if (sKey.startsWith(sKind + sPrefix))
            {
                sb.append((0 == sb.length()) ? "" : "+").append(sKey.substring(sKind.length() + sPrefix.length()));
            }
        }
        return sb.toString();
    }

    private Vector ruleServers(CMNRule rule)
    {
        Vector vServers = (Vector)htKept.get("v|" + key(rule));
        return (null == vServers) ? new Vector() : (Vector)vServers.clone();
    }

    private static String key(CMNServer srv)
    {
        return srv.ClusterId + ":" + srv.Port + ":" + srv.getServerKey();
    }

    private static String key(CMNRule rule)
    {
        return getField(rule, "sClusterAddress").getValue() + ":" + getField(rule, "iPortNumber").getValue() + ":" + rule.RuleName();
    }

    /** Where the user executor keeps its configuration. */
    private static File userExecutorFile()
    {
        File oDir = new File(SRV_ConfigServer.sNDInstallPath, "servers");
        oDir.mkdirs();
        return new File(oDir, "userexecutor.ser");
    }

    public int setExecutorStatus(CMNExecutor exe)
    {
        for (int i = 0; i < EXECUTOR_FIELDS.length; i++)
        {
            if (1 == getField(exe, EXECUTOR_FIELDS[i][1]).getByte())
            {
                Object oValue = getField(exe, EXECUTOR_FIELDS[i][0]).getValue();
                if (null != oValue)
                {
                    htExecutor.put(EXECUTOR_FIELDS[i][0], oValue);
                }
            }
        }
        keep();
        return accept(exe);
    }

    public int getExecutorStatus(CMNExecutor exe)
    {
        Enumeration e = htExecutor.keys();
        while (e.hasMoreElements())
        {
            String sName = (String)e.nextElement();
            getField(exe, sName).setValue(htExecutor.get(sName));
        }
        return 0;
    }

    public int getExecutorReport(CMNExecutor exe)
    {
        exe.Version = SRV_ServerVersionInterface.VERSION.replace(" Version: ", "");
        return 0;
    }

    public int addCluster(CMNCluster clu)
    {
        keep("c|" + clu.sClusterId, clu, CLUSTER_FIELDS, true);
        return accept(clu);
    }

    public int setClusterStatus(CMNCluster clu)
    {
        keep("c|" + clu.sClusterId, clu, CLUSTER_FIELDS, false);
        return accept(clu);
    }

    public int addPort(CMNPort port)
    {
        keep("p|" + port.ClusterId + ":" + port.PortNumber, port, PORT_FIELDS, true);
        return accept(port);
    }

    public int setPortStatus(CMNPort port)
    {
        keep("p|" + port.ClusterId + ":" + port.PortNumber, port, PORT_FIELDS, false);
        return accept(port);
    }

    public int addRule(CMNRule rule)
    {
        keep("r|" + key(rule), rule, RULE_FIELDS, true);
        return accept(rule);
    }

    public int setRuleStatus(CMNRule rule)
    {
        keep("r|" + key(rule), rule, RULE_FIELDS, false);
        return accept(rule);
    }

    /** The weights and counts of the servers of the port the weights name. */
    public int getServerWeights(CMNServerWeights srvweights, int dest)
    {
        CMNCluster oCluster = SRV_ConfigServer.TheExecutor.SelectCluster(srvweights.getClusterId());
        if (null == oCluster)
        {
            return -5;
        }
        CMNPort oPort = oCluster.SelectPort(String.valueOf(srvweights.getPortNumber()));
        if (null == oPort)
        {
            return -12;
        }
        return oPort.getServerWeights(srvweights);
    }

    /** The highest weight of the port's servers, which the dispatcher's port leaves to the executor. */
    public int getPortReport(CMNPort port)
    {
        if (SRV_ConfigServer.modeKND())
        {
            port.MaxWeight = 0;
            for (Enumeration e = port.ServerTable.elements(); e.hasMoreElements(); )
            {
                port.MaxWeight = Math.max(port.MaxWeight, ((CMNServer)e.nextElement()).getWeight());
            }
        }
        return 0;
    }

    public int configureAddress(CMNIfAddress ifscopeaddress)
    {
        CMNIfAddress oAddress = new CMNIfAddress();
        oAddress.setAddress(ifscopeaddress.getAddress());
        oAddress.setInterfaceName(ifscopeaddress.getInterfaceName());
        oAddress.setNetMask(ifscopeaddress.getNetMask());
        htAddresses.put(oAddress.getAddress(), oAddress);
        return 0;
    }

    /** @return 0, or -63 when the address is not configured */
    public int unconfigureAddress(CMNIfAddress ifscopeaddress)
    {
        return (null == htAddresses.remove(ifscopeaddress.getAddress())) ? -63 : 0;
    }

    /** Fills in the interface and netmask of a configured address; -63 when it is not. */
    public int getAddressConfigureInfo(CMNIfAddress ifscopeaddress)
    {
        CMNIfAddress oAddress = (CMNIfAddress)htAddresses.get(ifscopeaddress.getAddress());
        if (null == oAddress)
        {
            return -63;
        }
        ifscopeaddress.setInterfaceName(oAddress.getInterfaceName());
        ifscopeaddress.setNetMask(oAddress.getNetMask());
        return 0;
    }

    /** 0 when the cluster's address is configured, else -63. */
    public int clusterConfigureStatus(CMNCluster clu)
    {
        return htAddresses.containsKey(clu.Address) ? 0 : -63;
    }

    /**
     * The address of the local interface whose subnet holds an address (both as the executor
     * passes addresses, CMN_Utilities.htonl of the host order); 0 when none does.
     */
    public int getNicAddr(int number)
    {
        int iAddress = CMN_Utilities.htonl(number);
        try
        {
            for (NetworkInterface oInterface : Collections.list(NetworkInterface.getNetworkInterfaces()))
            {
                for (InterfaceAddress oAddress : oInterface.getInterfaceAddresses())
                {
                    if (oAddress.getAddress() instanceof Inet4Address)
                    {
                        int iNic = new CMN_IpAddr(oAddress.getAddress().getHostAddress()).valueOf();
                        int iMask = (0 == oAddress.getNetworkPrefixLength()) ? 0 : (-1 << (32 - oAddress.getNetworkPrefixLength()));
                        if ((iNic & iMask) == (iAddress & iMask))
                        {
                            return CMN_Utilities.htonl(iNic);
                        }
                    }
                }
            }
        }
        catch (SocketException e)
        {
        }
        return 0;
    }

    public int getNicAddr(int number, int cluster_addr)
    {
        return getNicAddr(number);
    }

    /** @return 0, -46 when the source is not an address, -47 when the destination is not */
    public int addHB(String name, String ip)
    {
        int iLocal = new CMN_IpAddr(name).valueOf();
        int iRemote = new CMN_IpAddr(ip).valueOf();
        if (-1 == iLocal)
        {
            return -46;
        }
        if (-1 == iRemote)
        {
            return -47;
        }
        vHeartbeats.addElement(new int[] { iLocal, iRemote });
        return 0;
    }

    /** Deletes the heartbeat with this address at one end; -47 when there is none. */
    public int delHB(String name)
    {
        int iAddress = new CMN_IpAddr(name).valueOf();
        for (int i = 0; i < vHeartbeats.size(); i++)
        {
            int[] aHeartbeat = (int[])vHeartbeats.elementAt(i);
            if (-1 != iAddress && (aHeartbeat[0] == iAddress || aHeartbeat[1] == iAddress))
            {
                vHeartbeats.removeElementAt(i);
                return 0;
            }
        }
        return -47;
    }

    /** @return 0, -47 when the target is not an address, -46 when the mask is not a netmask */
    public int addReach(String sAddress, String sMask, int iStatus)
    {
        int iAddress = new CMN_IpAddr(sAddress).valueOf();
        if (-1 == iAddress)
        {
            return -47;
        }
        if (null == CMN_IpAddr.validateNetmask(sMask))
        {
            return -46;
        }
        vReach.addElement(new int[] { iAddress, new CMN_IpAddr(sMask).valueOf(), iStatus });
        return 0;
    }

    /** Deletes a reach target; -47 when it is none. */
    public synchronized int delReach(String name)
    {
        int[] aReach = findReach(new CMN_IpAddr(name).valueOf());
        return vReach.removeElement(aReach) ? 0 : -47;
    }

    /**
     * Takes the status (a CMN_Ping TARGET_ code) of a reach target (address and mask in host order).
     * @return the codes of CMN_ReachMgr.updateReach: 0 when the status changed, 10 when unchanged,
     *         13 when the address is no reach target
     */
    public synchronized int chgReach(int iAddress, int iMask, int iStatus)
    {
        int[] aReach = findReach(iAddress);
        if (null == aReach)
        {
            return 13;
        }
        int iOld = aReach[2];
        aReach[2] = iStatus;
        return (iOld == iStatus) ? 10 : 0;
    }

    /** The reach target of an address in host order, or null. */
    private int[] findReach(int iAddress)
    {
        for (int i = 0; i < vReach.size(); i++)
        {
            if (-1 != iAddress && ((int[])vReach.elementAt(i))[0] == iAddress)
            {
                return (int[])vReach.elementAt(i);
            }
        }
        return null;
    }

    /** Asks for the echo replies of an address (network order): getIcmpInfo answers for it. */
    public synchronized int setIcmpInfo(CMNIcmpInfo icmpinfo)
    {
        iIcmpRespAddr = icmpinfo.iIcmpRespAddr;
        return 0;
    }

    /** Whether the address asked for answers: 1 when its reach target's status is reachable. */
    public synchronized int getIcmpInfo(CMNIcmpInfo icmpinfo)
    {
        int[] aReach = findReach(CMN_Utilities.htonl(iIcmpRespAddr));
        icmpinfo.iIcmpRespAddr = iIcmpRespAddr;
        icmpinfo.iGotIcmpResp = (null != aReach && CMN_Ping.TARGET_REACH == aReach[2]) ? 1 : 0;
        return 0;
    }

    /**
     * Adds the backup. With no partner to elect with, a primary goes active and a backup
     * standby; with both, this machine's clusters are active here and the partner's standby.
     * @return 0, or -10 when the port is not a port number
     */
    public int backupAdd(int iRole, int iStrategy, String sPort)
    {
        int iPort = CMN_Utilities.StringToInt(sPort);
        if (iPort < 1 || iPort > 65535)
        {
            return -10;
        }
        iHaRole = iRole;
        iHaStrategy = iStrategy;
        iHaPort = iPort;
        iHaState = (CMN_Interface.HA_BACKUP_ROLE == iRole) ? 3 : 2;
        iHaPartnerState = 3;
        return 0;
    }

    /** Removes the backup: the state machines go idle. */
    public int backupDel()
    {
        iHaRole = -1;
        iHaStrategy = 0;
        iHaPort = 0;
        iHaState = 0;
        iHaPartnerState = 0;
        return 0;
    }

    /**
     * The state machine of an address (this machine's, or the partner's when mutual) goes from
     * standby to active.
     * @return 0, -1 when the address has no state machine here, -36 when it is not standby
     */
    public int takeover(String name)
    {
        SRVHaInfo oInfo = new SRVHaInfo();
        oInfo.haFsmAddress = -1;
        getHAInfo(oInfo);
        if (name.equals(CMN_IpAddr.printAddress(oInfo.haFsmAddress)))
        {
            if (3 != iHaState)
            {
                return -36;
            }
            iHaState = 2;
            return 0;
        }
        if ((CMN_Interface.HA_MUTUAL_ROLE != iHaRole) || !name.equals(oInfo.getHbPartnerAddress(SRV_ConfigServer.TheExecutor.NFA)))
        {
            return -1;
        }
        if (3 != iHaPartnerState)
        {
            return -36;
        }
        iHaPartnerState = 2;
        return 0;
    }

    /**
     * Fills in the state machine asked for (haFsmAddress -1: this machine's, 0: the partner's
     * when mutual), the heartbeats and the reach targets. A backup's state machine, and the
     * mutual partner's, carry the heartbeat partner's address, the pair's primary host.
     */
    public synchronized int getHAInfo(SRVHaInfo hai)
    {
        boolean bPartner = (0 == hai.haFsmAddress) && (CMN_Interface.HA_MUTUAL_ROLE == iHaRole);

        hai.haHBCount = vHeartbeats.size();
        hai.haLocal_Address = new int[hai.haHBCount];
        hai.haRemote_Address = new int[hai.haHBCount];
        hai.haStatus = new String[hai.haHBCount];
        for (int i = 0; i < hai.haHBCount; i++)
        {
            hai.haLocal_Address[i] = ((int[])vHeartbeats.elementAt(i))[0];
            hai.haRemote_Address[i] = ((int[])vHeartbeats.elementAt(i))[1];
            hai.haStatus[i] = "unknown";
        }
        hai.haReachCount = vReach.size();
        hai.haAddress = new int[hai.haReachCount];
        hai.haMask = new int[hai.haReachCount];
        hai.haAddress_status = new String[hai.haReachCount];
        for (int i = 0; i < hai.haReachCount; i++)
        {
            hai.haAddress[i] = ((int[])vReach.elementAt(i))[0];
            hai.haMask[i] = ((int[])vReach.elementAt(i))[1];
            hai.haAddress_status[i] = NLS_Admin.get(REACH_STATUS[((int[])vReach.elementAt(i))[2]]);
        }

        String sNfa = SRV_ConfigServer.TheExecutor.NFA;
        String sPartner = hai.getHbPartnerAddress(sNfa);
        hai.haFsmMode = (CMN_Interface.HA_MUTUAL_ROLE == iHaRole) ? 2 : 1;
        hai.haRole = (bPartner || CMN_Interface.HA_BACKUP_ROLE == iHaRole) ? 1 : 0;
        hai.haFsmAddress = new CMN_IpAddr((1 == hai.haRole && null != sPartner) ? sPartner : sNfa).valueOf();
        hai.haStrategy = iHaStrategy;
        hai.haPort = iHaPort;
        hai.haState = bPartner ? iHaPartnerState : iHaState;
        hai.haSubstate = 0;
        return 0;
    }

    /** Takes every field the object sets: clears all its Set* flags. */
    private static int accept(Object oObject)
    {
        Field[] aFields = oObject.getClass().getDeclaredFields();
        for (int i = 0; i < aFields.length; i++)
        {
            if (aFields[i].getName().startsWith("Set") && (byte.class == aFields[i].getType()) &&
                !Modifier.isStatic(aFields[i].getModifiers()))
            {
                new FieldAccess(oObject, aFields[i]).setValue(Byte.valueOf((byte)0));
            }
        }
        return 0;
    }

    private static FieldAccess getField(Object oObject, String sName)
    {
        try
        {
            return new FieldAccess(oObject, oObject.getClass().getDeclaredField(sName));
        }
        catch (NoSuchFieldException e)
        {
            throw new IllegalStateException(e);
        }
    }

    /** A field of an object, read and written as native code does, whatever its access. */
    private static class FieldAccess
    {
        private Object oObject;
        private Field oField;

        FieldAccess(Object oObject, Field oField)
        {
            this.oObject = oObject;
            this.oField = oField;
            oField.setAccessible(true);
        }

        Object getValue()
        {
            try
            {
                return oField.get(oObject);
            }
            catch (IllegalAccessException e)
            {
                throw new IllegalStateException(e);
            }
        }

        byte getByte()
        {
            return ((Byte)getValue()).byteValue();
        }

        void setValue(Object oValue)
        {
            try
            {
                oField.set(oObject, oValue);
            }
            catch (IllegalAccessException e)
            {
                throw new IllegalStateException(e);
            }
        }
    }
}
