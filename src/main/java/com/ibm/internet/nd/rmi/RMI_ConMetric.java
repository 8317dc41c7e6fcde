package com.ibm.internet.nd.rmi;

/**
 * The connection collector of a consultant.
 */
public class RMI_ConMetric extends RMI_MetricCollector
{
    public RMI_ConMetric()
    {
    }

    public RMI_ConMetric(int iAction)
    {
        super(iAction);
    }
}
