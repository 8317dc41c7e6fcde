package com.ibm.internet.nd.manager;

import com.ibm.internet.nd.common.CMN_PortNum;

/**
 * The manager's history of one port: its servers by cluster and their loads, weights and
 * connections over the cycles.
 */
public class MGR_PortTE
{
    public MGR_PortTE(CMN_PortNum oPort)
    {
    }

    public void addServerToCluster(String sServerKey, String sClusterId)
    {
    }

    public int getNumClusters()
    {
        return 0;
    }

    /** Adds a cycle to a server's history. */
    public void updateServerHistory(String sClusterId, String sServerKey, int iPortLoad, int iSystemLoad,
                                    int iWeight, int iActiveConnections, int iNewConnections)
    {
    }

    /** Writes the entry to the manager's log. */
    public void toLog()
    {
    }
}
