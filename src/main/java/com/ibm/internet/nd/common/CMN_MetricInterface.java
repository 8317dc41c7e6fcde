package com.ibm.internet.nd.common;

import com.ibm.internet.nd.rmi.RMI_ResponseVector;

import java.util.Vector;

/**
 * What carries system metrics (a cluster, or a site name of the site selector): the metric
 * commands act through it.
 */
public interface CMN_MetricInterface
{
    RMI_ResponseVector InsertSystemMetric(String sName);

    RMI_ResponseVector DeleteSystemMetric(String sName);

    RMI_ResponseVector DeleteSystemMetric(CMN_MetricEntry oEntry);

    CMN_MetricEntry FindSystemMetric(String sName);

    RMI_ResponseVector SystemMetricStatus(String sName);

    RMI_ResponseVector SetSystemMetricProportions(String sList, int iNumTokens);

    Vector getSystemMetricList();
}
