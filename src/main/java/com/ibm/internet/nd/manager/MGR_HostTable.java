package com.ibm.internet.nd.manager;

import com.ibm.internet.nd.common.CMNServer;
import com.ibm.internet.nd.common.CMN_IpAddr;

/**
 * The back-end hosts of the servers (MGR_HostTE) by server key: their addresses, the servers
 * that use them and whether they are quiesced.
 */
public class MGR_HostTable
{
    public MGR_HostTable()
    {
    }

    public boolean getInitialized()
    {
        return false;
    }

    /** Why the table could not be built. */
    public String getInitError()
    {
        return "";
    }

    /** Adds a host; negative when refused (-71: no server licence). */
    public int addEntry(String sKey, CMN_IpAddr oAddress)
    {
        return 0;
    }

    public MGR_HostTE getEntry(String sKey)
    {
        return null;
    }

    public void removeEntry(String sKey)
    {
    }

    public void addServerReference(CMNServer oServer)
    {
    }

    public void removeServerReference(CMNServer oServer)
    {
    }

    public boolean getQuiesced(String sKey)
    {
        return false;
    }

    /** True when the host was quiesced with "now": its connections are not kept. */
    public boolean getQuiescedNow(String sKey)
    {
        return false;
    }

    public boolean ipAddrExists(CMN_IpAddr oAddress)
    {
        return false;
    }
}
