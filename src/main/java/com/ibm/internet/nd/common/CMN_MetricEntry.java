package com.ibm.internet.nd.common;

import com.ibm.internet.nd.rmi.RMI_ResponseVector;

import java.io.Serializable;

/**
 * A system metric of a cluster or site: its name, its proportion of the system load and the
 * total of its loads over the servers in the current manager cycle.
 */
public class CMN_MetricEntry implements Serializable
{
    private String sName;
    private float fProportion = 0;
    private int iTotalLoad = 0;

    public CMN_MetricEntry(String sName)
    {
        this.sName = sName;
    }

    public String getName()
    {
        return sName;
    }

    /** The metric's share of the system load, a fraction. */
    public float getProportion()
    {
        return fProportion;
    }

    /** Sets the metric's share of the system load, a fraction. */
    public void setProportion(float fProportion)
    {
        this.fProportion = fProportion;
    }

    public int getTotalLoad()
    {
        return iTotalLoad;
    }

    public void addToLoadTotal(int iLoad)
    {
        iTotalLoad += iLoad;
    }

    /** The metric's name, proportion (a percentage) and load total. */
    public RMI_ResponseVector metricStatus()
    {
        return new RMI_ResponseVector().addInfo("METRIC_STATUS", sName,
                                                Integer.valueOf(Math.round(fProportion * 100)),
                                                Integer.valueOf(iTotalLoad));
    }
}
