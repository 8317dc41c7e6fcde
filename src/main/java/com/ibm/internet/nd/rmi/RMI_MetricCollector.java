package com.ibm.internet.nd.rmi;

import java.util.Vector;

/**
 * A consultant's metric collector: the consultant, the metrics it collects and its settings.
 */
public class RMI_MetricCollector extends RMI_Object
{
    public String sLoadBalancerId;
    public String sCollectorId;
    public String sLogFileName;
    public int iLogLevel;
    public int iLogSize;
    public int iSleepTime;
    public int iTimeout;
    public Vector vMetricList = new Vector();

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
