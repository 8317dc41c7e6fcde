package com.ibm.internet.nd.server;

import com.ibm.internet.nd.manager.MGR_MetricTE;
import com.ibm.internet.nd.rmi.RMI_Advisor;
import com.ibm.internet.nd.rmi.RMI_ResponseVector;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The advisors the server runs (SRV_AdvisorTE), keyed by "cluster:port" or "*:port".
 */
public class SRV_AdvisorTable
{
    public SRV_AdvisorTable()
    {
    }

    public boolean getInitialized()
    {
        return true;
    }

    /** @return 0 when the entry is new, -18 when the port is advised already, else nothing to advise. */
    public int addAdvisor(String sName, String sClusterPort)
    {
        return 0;
    }

    /** Removes an advisor and stops its thread; 0 when done. */
    public int removeAdvisor(String sName, String sClusterPort, boolean bResetSiteTable, boolean bRemoveFile)
    {
        return 0;
    }

    public RMI_ResponseVector removeAllAdvisors(boolean bResetSiteTable, boolean bRemoveFile)
    {
        return new RMI_ResponseVector();
    }

    public SRV_AdvisorTE findAdvisor(String sClusterPort)
    {
        return null;
    }

    public SRV_AdvisorTE findAdvisor(String sName, String sClusterPort)
    {
        return null;
    }

    public SRV_AdvisorTE getATE(String sKey)
    {
        return null;
    }

    public Enumeration getKeys()
    {
        return new Vector().elements();
    }

    public boolean containsAdvisor(String sKey)
    {
        return false;
    }

    public RMI_Advisor getAdvisor(String sKey)
    {
        return null;
    }

    /** The list of the advisors, for "advisor list". */
    public RMI_ResponseVector getResponseVector()
    {
        return new RMI_ResponseVector();
    }

    /** True when the advisor's last load in this metric entry is older than its timeout. */
    public boolean hasTimedOut(String sKey, MGR_MetricTE oMetricEntry)
    {
        return false;
    }

    /** Sets an advisor's timeout in seconds (0 never); 0 when done. */
    public int setAdvisorTimeOut(String sName, String sClusterPort, int iSeconds)
    {
        return 0;
    }
}
