package com.ibm.internet.nd.metriccollector;

import com.ibm.internet.nd.rmi.RMI_Update;

/**
 * The collector of a consultant's connection metrics, read from the load balancer.
 */
public class MCL_ConnectionData
{
    /** The collector for the clients: an RMI_ConMetric. */
    public RMI_Update getUpdateObject(int iAction)
    {
        return null;
    }
}
