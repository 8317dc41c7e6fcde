package com.ibm.internet.nd.rmi;

/**
 * A consultant's metric collector.
 */
public class RMI_MetricCollector extends RMI_Object
{
    public RMI_MetricCollector()
    {
    }

    public RMI_MetricCollector(int iAction)
    {
        super(iAction);
    }

    public int getID()
    {
        return 20;
    }
}
