package com.ibm.internet.nd.metriccollector;

import com.ibm.internet.nd.rmi.RMI_SysMetric;
import com.ibm.internet.nd.rmi.RMI_Update;

import java.util.Vector;

/**
 * The collector of a consultant's system metrics, sent by the Metric Server agents of the
 * servers. The consultant weighs no system metric, so it collects none.
 */
public class MCL_MetricServer extends MCL_Collector
{
    public MCL_MetricServer(String sLoadBalancerId)
    {
        super(sLoadBalancerId, "metricserver");
    }

    public Vector getMetricList()
    {
        return new Vector();
    }

    /** The collector for the clients: an RMI_SysMetric. */
    public RMI_Update getUpdateObject(int iAction)
    {
        return fill(new RMI_SysMetric(iAction));
    }
}
