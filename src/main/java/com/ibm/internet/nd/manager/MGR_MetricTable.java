package com.ibm.internet.nd.manager;

import com.ibm.internet.nd.common.CMNServer;
import com.ibm.internet.nd.common.CMN_PortNum;

/**
 * The loads reported by the advisors and the system metrics, one MGR_MetricTE a port
 * (port -1: the system metrics).
 */
public class MGR_MetricTable
{
    public boolean getInitialized()
    {
        return false;
    }

    /** The entry of a port, or null. */
    public MGR_MetricTE select(CMN_PortNum oPort)
    {
        return null;
    }

    /** Forgets the loads of a server. */
    public void MTDeleteMetrics(CMNServer oServer)
    {
    }
}
