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
        return 0;
    }

    public int getTotalLoad()
    {
        return 0;
    }

    public void addToLoadTotal(int iLoad)
    {
    }

    public RMI_ResponseVector metricStatus()
    {
        return new RMI_ResponseVector();
    }
}
