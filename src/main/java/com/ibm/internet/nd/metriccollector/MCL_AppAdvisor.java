package com.ibm.internet.nd.metriccollector;

import com.ibm.internet.nd.rmi.RMI_AdvMetric;
import com.ibm.internet.nd.rmi.RMI_Update;

import java.util.Vector;

/**
 * The application advisor of a consultant: the metric, named after the advisor, it collects by
 * probing the servers.
 */
public class MCL_AppAdvisor extends MCL_Collector
{
    public MCL_AppAdvisor(String sLoadBalancerId, String sAdvisorId)
    {
        super(sLoadBalancerId, sAdvisorId);
    }

    public Vector getMetricList()
    {
        Vector v = new Vector();
        v.add(sCollectorId);
        return v;
    }

    /** The collector for the clients: an RMI_AdvMetric. */
    public RMI_Update getUpdateObject(int iAction)
    {
        return fill(new RMI_AdvMetric(iAction));
    }
}
