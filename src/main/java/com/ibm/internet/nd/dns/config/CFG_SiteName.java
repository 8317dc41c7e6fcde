package com.ibm.internet.nd.dns.config;

import com.ibm.internet.nd.common.CMN_MetricEntry;
import com.ibm.internet.nd.common.CMN_MetricInterface;
import com.ibm.internet.nd.manager.MGR_PropInterface;
import com.ibm.internet.nd.rmi.RMI_ResponseVector;
import com.ibm.internet.nd.rmi.RMI_Update;

import java.util.Vector;

/**
 * A site name of the site selector: the name its DNS answers for, its servers and rules, its
 * advisor port, its manager proportions and its system metrics.
 */
public class CFG_SiteName implements MGR_PropInterface, CMN_MetricInterface
{
    public String getName()
    {
        return "";
    }

    /** The port of the site's advisor, -1 when none. */
    public int getAdvisorPort()
    {
        return 0;
    }

    public void setAdvisorPort(int iPort)
    {
    }

    /** True when the advisor was started for this site, not for all sites. */
    public boolean getSiteAdvisor()
    {
        return false;
    }

    public void setSiteAdvisor(boolean bSiteAdvisor)
    {
    }

    public RMI_ResponseVector InsertServer(String sAddress)
    {
        return new RMI_ResponseVector();
    }

    public RMI_ResponseVector DeleteServer(CFG_Server oServer)
    {
        return new RMI_ResponseVector();
    }

    public CFG_ServerSet getServerSet()
    {
        return new CFG_ServerSet();
    }

    public CFG_Server FindServer(String sAddress)
    {
        return null;
    }

    public CFG_Rule SelectRule(String sRuleName)
    {
        return null;
    }

    /** The site name for the clients: an RMI_SiteName. */
    public RMI_Update getUpdateObject(int iAction)
    {
        return null;
    }

    // MGR_PropInterface

    public float getActiveConnsProp()
    {
        return 0;
    }

    public float getNewConnsProp()
    {
        return 0;
    }

    public float getColumnOneProp()
    {
        return 0;
    }

    public float getColumnTwoProp()
    {
        return 0;
    }

    public float getPortSpecificProp()
    {
        return 0;
    }

    public float getSystemProp()
    {
        return 0;
    }

    public int setProportions(String sProportions, RMI_ResponseVector vErrors)
    {
        return 0;
    }

    // CMN_MetricInterface

    public RMI_ResponseVector InsertSystemMetric(String sName)
    {
        return new RMI_ResponseVector();
    }

    public RMI_ResponseVector DeleteSystemMetric(String sName)
    {
        return new RMI_ResponseVector();
    }

    public RMI_ResponseVector DeleteSystemMetric(CMN_MetricEntry oEntry)
    {
        return new RMI_ResponseVector();
    }

    public CMN_MetricEntry FindSystemMetric(String sName)
    {
        return null;
    }

    public RMI_ResponseVector SystemMetricStatus(String sName)
    {
        return new RMI_ResponseVector();
    }

    public RMI_ResponseVector SetSystemMetricProportions(String sList, int iNumTokens)
    {
        return new RMI_ResponseVector();
    }

    public Vector getSystemMetricList()
    {
        return new Vector();
    }
}
