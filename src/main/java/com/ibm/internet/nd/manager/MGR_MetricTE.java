package com.ibm.internet.nd.manager;

/**
 * The loads of the servers on one port, by server key and cluster, with the time they were
 * reported.
 */
public class MGR_MetricTE
{
    public boolean containsLoad(String sServerKey, String sClusterId)
    {
        return false;
    }

    /** The load of a server; -1 when it is down. */
    public int getLoad(String sServerKey, String sClusterId)
    {
        return 0;
    }
}
