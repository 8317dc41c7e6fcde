// Stands in for the JNI class of the native executor (the ibmlb kernel module and the Caching
// Proxy user executor), which is not part of this source. It forwards no packets: it keeps what
// the Java code configures, takes every field it is given (the native contract: a Set* flag
// left at 1 is a field the executor refused), answers the server weights from the port's
// servers and the local interface of an address from the host's interfaces, and keeps the
// addresses configured on the interfaces without touching the host. It is loaded by
// "executor start" (updateKernel, or startUserExecutor for CBR) and unloaded by "executor stop".
// Of high availability it keeps the heartbeats, reach targets and backup the Java code adds and
// answers getHAInfo with the state they and "takeover" lead to; it exchanges no heartbeats with
// a partner and pings no reach target, so their status is "unknown".
package com.ibm.internet.nd.common;

import com.ibm.internet.nd.server.SRVHaInfo;
import com.ibm.internet.nd.server.SRV_ConfigServer;
import com.ibm.internet.nd.server.SRV_ServerVersionInterface;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.Inet4Address;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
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

    private int iLoaded = 0;
    private boolean bUserExecutorStarted = false;
    /** The executor's settings as the module holds them, by field name. */
    private Hashtable htExecutor = new Hashtable();
    /** The addresses configured on the interfaces (CMNIfAddress), by address. */
    private Hashtable htAddresses = new Hashtable();
    /** The heartbeats, each int[] { local, remote } address. */
    private Vector vHeartbeats = new Vector();
    /** The reach targets, each int[] { address, mask }. */
    private Vector vReach = new Vector();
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

    public int startUserExecutor()
    {
        bUserExecutorStarted = true;
        return 0;
    }

    public int stopUserExecutor()
    {
        bUserExecutorStarted = false;
        return 0;
    }

    public boolean userExecutorStarted()
    {
        return bUserExecutorStarted;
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
        return accept(clu);
    }

    public int setClusterStatus(CMNCluster clu)
    {
        return accept(clu);
    }

    public int addPort(CMNPort port)
    {
        return accept(port);
    }

    public int setPortStatus(CMNPort port)
    {
        return accept(port);
    }

    public int addRule(CMNRule rule)
    {
        return accept(rule);
    }

    public int setRuleStatus(CMNRule rule)
    {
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
        vReach.addElement(new int[] { iAddress, new CMN_IpAddr(sMask).valueOf() });
        return 0;
    }

    /** Deletes a reach target; -47 when it is none. */
    public int delReach(String name)
    {
        int iAddress = new CMN_IpAddr(name).valueOf();
        for (int i = 0; i < vReach.size(); i++)
        {
            if (-1 != iAddress && ((int[])vReach.elementAt(i))[0] == iAddress)
            {
                vReach.removeElementAt(i);
                return 0;
            }
        }
        return -47;
    }

    /**
     * Adds the backup. With no partner to elect with, a primary goes active and a backup
     * standby; with both, this machine's clusters are active here and the partner's standby.
     * @return 0, or -10 when the port is not a port number
     */
    public int backupAdd(int iRole, int iStrategy, String sPort)
    {
        int iPort;
        try
        {
            iPort = Integer.parseInt(sPort);
        }
        catch (NumberFormatException e)
        {
            return -10;
        }
        if (iPort < 1 || iPort > 65535)
        {
            return -10;
        }
        iHaRole = iRole;
        iHaStrategy = iStrategy;
        iHaPort = iPort;
        iHaState = (1 == iRole) ? 3 : 2;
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
     * The state machine of an address (this machine's nonforwarding address, or the partner's
     * when mutual) goes from standby to active.
     * @return 0, -1 when the address has no state machine here, -36 when it is not standby
     */
    public int takeover(String name)
    {
        if (name.equals(SRV_ConfigServer.TheExecutor.NFA))
        {
            if (3 != iHaState)
            {
                return -36;
            }
            iHaState = 2;
            return 0;
        }
        SRVHaInfo oInfo = new SRVHaInfo();
        oInfo.haFsmAddress = -1;
        getHAInfo(oInfo);
        if ((2 != iHaRole) || !name.equals(oInfo.getHbPartnerAddress(SRV_ConfigServer.TheExecutor.NFA)))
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
     * when mutual), the heartbeats and the reach targets.
     */
    public int getHAInfo(SRVHaInfo hai)
    {
        boolean bPartner = (0 == hai.haFsmAddress) && (2 == iHaRole);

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
            hai.haAddress_status[i] = "unknown";
        }

        String sNfa = SRV_ConfigServer.TheExecutor.NFA;
        String sPartner = hai.getHbPartnerAddress(sNfa);
        hai.haFsmMode = (2 == iHaRole) ? 2 : 1;
        hai.haFsmAddress = new CMN_IpAddr((bPartner && null != sPartner) ? sPartner : sNfa).valueOf();
        hai.haRole = (bPartner || 1 == iHaRole) ? 1 : 0;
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
