package com.ibm.internet.nd.manager;

import com.ibm.internet.nd.common.CMN_IpAddr;

/**
 * A back-end host of the host table: its address, and whether it is remote (not managed).
 */
public class MGR_HostTE
{
    public CMN_IpAddr getIpAddr()
    {
        return null;
    }

    public void setRemote()
    {
    }
}
