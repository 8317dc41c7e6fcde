package com.ibm.internet.nd.metriccollector;

import com.ibm.internet.nd.rmi.RMI_Update;

/**
 * The collector of a consultant's system metrics, sent by the Metric Server agents of the servers.
 */
public class MCL_MetricServer
{
    /** The collector for the clients: an RMI_SysMetric. */
    public RMI_Update getUpdateObject(int iAction)
    {
        return null;
    }
}
