// Stands in for the JNI class of the native executor (the ibmlb kernel module and the Caching
// Proxy user executor), which is not part of this source. It forwards no packets: it keeps what
// the Java code configures, takes every field it is given (the native contract: a Set* flag
// left at 1 is a field the executor refused), answers the server weights from the port's
// servers and the local interface of an address from the host's interfaces, and keeps the
// addresses configured on the interfaces without touching the host. It is loaded by
// "executor start" (updateKernel, or startUserExecutor for CBR) and unloaded by "executor stop".
package com.ibm.internet.nd.common;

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
