package com.ibm.internet.nd.manager;

import com.ibm.internet.nd.common.CMNServer;
import com.ibm.internet.nd.common.CMN_Interface;
import com.ibm.internet.nd.common.CMN_IpAddr;
import com.ibm.internet.nd.server.SRV_ConfigServer;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The back-end hosts of the servers (MGR_HostTE) by server key: their addresses, the servers
 * that use them and whether they are quiesced. A host can be added only while the server has a
 * valid licence.
 */
public class MGR_HostTable
{
    private final Hashtable htHosts = new Hashtable();

    public boolean getInitialized()
    {
        return true;
    }

    /** Why the table could not be built. */
    public String getInitError()
    {
        return "";
    }

    /**
     * Adds a host, or finds the one of that key.
     * @return 0, or NOSERVERLICENSE (-71) when the server has no valid licence.
     */
    public synchronized int addEntry(String sKey, CMN_IpAddr oAddress)
    {
        if (null == SRV_ConfigServer.License || !SRV_ConfigServer.License.isValidLicense())
        {
            return CMN_Interface.NOSERVERLICENSE;
        }
        if (!htHosts.containsKey(sKey))
        {
            htHosts.put(sKey, new MGR_HostTE(oAddress));
        }
        return 0;
    }

    public synchronized MGR_HostTE getEntry(String sKey)
    {
        return (MGR_HostTE)htHosts.get(sKey);
    }

    /** Removes the host once no server uses it any more. */
    public synchronized void removeEntry(String sKey)
    {
        MGR_HostTE oHost = getEntry(sKey);
        if (null != oHost && 0 == oHost.iReferences)
        {
            htHosts.remove(sKey);
        }
    }

    public synchronized void addServerReference(CMNServer oServer)
    {
        MGR_HostTE oHost = getEntry(oServer.getServerKey());
        if (null != oHost)
        {
            oHost.iReferences++;
        }
    }

    public synchronized void removeServerReference(CMNServer oServer)
    {
        MGR_HostTE oHost = getEntry(oServer.getServerKey());
        if (null != oHost && 0 < oHost.iReferences)
        {
            oHost.iReferences--;
        }
    }

    public synchronized boolean getQuiesced(String sKey)
    {
        MGR_HostTE oHost = getEntry(sKey);
        return null != oHost && oHost.bQuiesced;
    }

    /** True when the host was quiesced with "now": its connections are not kept. */
    public synchronized boolean getQuiescedNow(String sKey)
    {
        MGR_HostTE oHost = getEntry(sKey);
        return null != oHost && oHost.bQuiescedNow;
    }

    /**
     * Quiesces a host (with "now", its connections are not kept either) or unquiesces it.
     * @return false when no server uses that host.
     */
    public synchronized boolean setQuiesced(String sKey, boolean bQuiesced, boolean bNow)
    {
        MGR_HostTE oHost = getEntry(sKey);
        if (null == oHost)
        {
            return false;
        }
        oHost.bQuiesced = bQuiesced;
        oHost.bQuiescedNow = bQuiesced && bNow;
        return true;
    }

    /** The keys of the quiesced hosts. */
    public synchronized Vector getQuiescedServers()
    {
        Vector vQuiesced = new Vector();
        for (Enumeration e = htHosts.keys(); e.hasMoreElements();)
        {
            String sKey = (String)e.nextElement();
            if (getQuiesced(sKey))
            {
                vQuiesced.addElement(sKey);
            }
        }
        return vQuiesced;
    }

    public synchronized boolean ipAddrExists(CMN_IpAddr oAddress)
    {
        for (Enumeration e = htHosts.elements(); e.hasMoreElements();)
        {
            if (((MGR_HostTE)e.nextElement()).getIpAddr().equals(oAddress))
            {
                return true;
            }
        }
        return false;
    }
}
