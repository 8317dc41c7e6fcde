package com.ibm.internet.nd.rmi;

/**
 * One metric of a target set: its request, response, proportion and retries.
 */
public class RMI_Metric extends RMI_Object
{
    public String sMetricId;
    public String sRequestString;
    public String sResponseString;
    public int iProportion;
    public int iRetry;

    public RMI_Metric(int iAction)
    {
        super(iAction);
    }

    public int getID()
    {
        return 21;
    }
}
