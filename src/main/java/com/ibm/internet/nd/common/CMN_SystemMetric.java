package com.ibm.internet.nd.common;

import com.ibm.internet.nd.server.SRV_ConfigServer;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The system metrics (CMN_MetricEntry) of one cluster, in the order they were added, with
 * their proportions.
 */
public class CMN_SystemMetric implements Serializable
{
    private Vector vMetrics = new Vector();

    public CMN_SystemMetric()
    {
    }

    public void insertMetric(CMN_MetricEntry oEntry)
    {
        vMetrics.addElement(oEntry);
    }

    public void deleteMetric(String sName)
    {
        vMetrics.removeElement(findMetric(sName));
    }

    public CMN_MetricEntry findMetric(String sName)
    {
        Enumeration e = vMetrics.elements();
        while (e.hasMoreElements())
        {
            CMN_MetricEntry oEntry = (CMN_MetricEntry)e.nextElement();
            if (oEntry.getName().equals(sName))
            {
                return oEntry;
            }
        }
        return null;
    }

    public Enumeration elements()
    {
        return vMetrics.elements();
    }

    /** A copy of the list of metrics. */
    public Vector getMetricVector()
    {
        return (Vector)vMetrics.clone();
    }

    public int getNumMetrics()
    {
        return vMetrics.size();
    }

    public boolean isEmpty()
    {
        return vMetrics.isEmpty();
    }

    /** Sets the proportions from a list "p1 p2 ..." of percentages, one a metric in order. */
    public void SetFixedProportions(String sList)
    {
        StringTokenizer st = new StringTokenizer(sList);
        Enumeration e = vMetrics.elements();
        while (e.hasMoreElements() && st.hasMoreTokens())
        {
            ((CMN_MetricEntry)e.nextElement()).setProportion(CMN_Utilities.StringToInt(st.nextToken()) / 100.0f);
        }
    }

    /** The script lines that add the metrics to the cluster with this id, and their proportions once set. */
    public String MakeScript(String sClusterId)
    {
        String sCommand = "\n" + CMNExecutorInterface.ScriptPrefix() + SRV_ConfigServer.getControlCommand() + " metric ";
        String sScript = "";
        String sProportions = "";
        boolean bProportionsSet = false;
        Enumeration e = vMetrics.elements();
        while (e.hasMoreElements())
        {
            CMN_MetricEntry oEntry = (CMN_MetricEntry)e.nextElement();
            sScript += sCommand + "add " + sClusterId + ":" + oEntry.getName();
            sProportions += " " + Math.round(oEntry.getProportion() * 100);
            bProportionsSet = bProportionsSet || (0 < oEntry.getProportion());
        }
        if (bProportionsSet)
        {
            sScript += sCommand + "proportions " + sClusterId + sProportions;
        }
        return sScript;
    }
}
