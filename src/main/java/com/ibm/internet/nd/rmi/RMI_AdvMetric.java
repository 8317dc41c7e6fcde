package com.ibm.internet.nd.rmi;

/**
 * The application advisor collector of a consultant.
 */
public class RMI_AdvMetric extends RMI_MetricCollector
{
    public RMI_AdvMetric()
    {
    }

    public RMI_AdvMetric(int iAction)
    {
        super(iAction);
    }
}
