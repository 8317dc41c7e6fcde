package com.ibm.internet.nd.manager;

import com.ibm.internet.nd.common.CMN_IpAddr;

/**
 * A back-end host of the host table: its address, how many servers use it, whether it is
 * remote (not managed) and whether it is quiesced.
 */
public class MGR_HostTE
{
    private final CMN_IpAddr oIpAddr;
    int iReferences = 0;
    boolean bRemote = false;
    boolean bQuiesced = false;
    boolean bQuiescedNow = false;

    MGR_HostTE(CMN_IpAddr oIpAddr)
    {
        this.oIpAddr = oIpAddr;
    }

    public CMN_IpAddr getIpAddr()
    {
        return oIpAddr;
    }

    public void setRemote()
    {
        bRemote = true;
    }
}
