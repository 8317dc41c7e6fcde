package com.ibm.internet.nd.common;

import java.io.Serializable;

/**
 * The load one system metric reports for a server (-1: no answer).
 */
public class CMN_MetricData implements Serializable
{
    private final String sName;
    private int iMetricLoad = -1;

    public CMN_MetricData(String sName)
    {
        this.sName = sName;
    }

    public String getName()
    {
        return sName;
    }

    public int getMetricLoad()
    {
        return iMetricLoad;
    }

    public void setMetricLoad(int iMetricLoad)
    {
        this.iMetricLoad = iMetricLoad;
    }
}
