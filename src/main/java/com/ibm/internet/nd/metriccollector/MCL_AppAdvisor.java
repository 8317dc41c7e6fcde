package com.ibm.internet.nd.metriccollector;

import com.ibm.internet.nd.rmi.RMI_Update;

/**
 * The application advisor of a consultant: the metric it collects by probing the servers.
 */
public class MCL_AppAdvisor
{
    /** The collector for the clients: an RMI_AdvMetric. */
    public RMI_Update getUpdateObject(int iAction)
    {
        return null;
    }
}
