package com.ibm.internet.nd.server;

import com.ibm.internet.nd.rmi.RMI_ResponseVector;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The "cluster" command of the dispatcher: add, remove, set, status, report, configure and
 * unconfigure clusters of the executor.
 */
public class SRV_Cluster
{
    /** Runs the command; the tokens follow the command word. */
    public static RMI_ResponseVector handle(StringTokenizer oTokens)
    {
        return new RMI_ResponseVector();
    }

    /**
     * The configured clusters (CMNCluster) a cluster list names: ids or addresses joined by
     * "+", or ":" or "*" for all; null when none is valid.
     */
    public static Vector getConfiguredClusters(String sClusterList)
    {
        return null;
    }
}
