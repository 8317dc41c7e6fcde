package com.ibm.internet.nd.rmi;

import java.util.Vector;

/**
 * The system metric collector of a consultant: the switch it serves and its metrics.
 */
public class RMI_SysMetric extends RMI_MetricCollector
{
    public String sLoadBalancerId;
    public Vector vMetricList = new Vector();

    public RMI_SysMetric()
    {
    }

    public RMI_SysMetric(int iAction)
    {
        super(iAction);
    }
}
