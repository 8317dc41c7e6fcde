package com.ibm.internet.nd.common;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 * The system metrics (CMN_MetricEntry) of one cluster, with their proportions.
 */
public class CMN_SystemMetric implements Serializable
{
    public CMN_SystemMetric()
    {
    }

    public void insertMetric(CMN_MetricEntry oEntry)
    {
    }

    public void deleteMetric(String sName)
    {
    }

    public CMN_MetricEntry findMetric(String sName)
    {
        return null;
    }

    public Enumeration elements()
    {
        return new Vector().elements();
    }

    public Vector getMetricVector()
    {
        return new Vector();
    }

    public int getNumMetrics()
    {
        return 0;
    }

    public boolean isEmpty()
    {
        return true;
    }

    /** Sets the proportions from a list "p1 p2 ..." of percentages, one a metric. */
    public void SetFixedProportions(String sList)
    {
    }

    /** The script lines that add the metrics to the cluster with this id. */
    public String MakeScript(String sClusterId)
    {
        return "";
    }
}
