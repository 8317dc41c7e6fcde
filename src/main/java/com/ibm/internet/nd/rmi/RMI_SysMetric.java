package com.ibm.internet.nd.rmi;

/**
 * The system metric collector of a consultant.
 */
public class RMI_SysMetric extends RMI_MetricCollector
{
    public RMI_SysMetric()
    {
    }

    public RMI_SysMetric(int iAction)
    {
        super(iAction);
    }
}
