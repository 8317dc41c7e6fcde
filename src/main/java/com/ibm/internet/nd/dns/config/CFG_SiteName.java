package com.ibm.internet.nd.dns.config;

import com.ibm.internet.nd.common.CMNExecutorInterface;
import com.ibm.internet.nd.common.CMN_IpAddr;
import com.ibm.internet.nd.common.CMN_MetricEntry;
import com.ibm.internet.nd.common.CMN_MetricInterface;
import com.ibm.internet.nd.common.CMN_PortNum;
import com.ibm.internet.nd.common.CMN_SystemMetric;
import com.ibm.internet.nd.common.CMN_Utilities;
import com.ibm.internet.nd.dns.DNS_Interface;
import com.ibm.internet.nd.manager.MGR_Manager;
import com.ibm.internet.nd.manager.MGR_MetricTE;
import com.ibm.internet.nd.manager.MGR_PropInterface;
import com.ibm.internet.nd.nls.NLS_Server;
import com.ibm.internet.nd.rmi.RMI_ResponseVector;
import com.ibm.internet.nd.rmi.RMI_SiteName;
import com.ibm.internet.nd.rmi.RMI_Update;
import com.ibm.internet.nd.server.SRV_ConfigServer;

import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * A site name of the site selector: the name its DNS answers for, its servers and rules, its
 * advisor port, its manager proportions and its system metrics. An answer gives one of the
 * servers that are up and have a weight, by weighted round robin: among the servers of the
 * first rule (by priority) that is true and has such a server, else among all the servers of
 * the site. The manager proportions are those of the CPU load, the memory load (the two
 * loads the Metric Server reports), the advisor's port load and the system metrics.
 */
public class CFG_SiteName implements MGR_PropInterface, CMN_MetricInterface, DNS_Interface
{
    /** The order the rules are tried in: by priority, lowest first. */
    private static final Comparator RULE_PRIORITY = new Comparator()
    {
        public int compare(Object o1, Object o2)
        {
            return Integer.compare(((CFG_Rule)o1).getPriority(), ((CFG_Rule)o2).getPriority());
        }
    };

    private String sName;
    private CFG_ServerSet oServerSet = new CFG_ServerSet();
    private Hashtable htRules = new Hashtable();
    private int iAdvisorPort = -1;
    private boolean bSiteAdvisor = false;
    private int iCpuLoadProp = 50;
    private int iMemLoadProp = 50;
    private int iPortSpecificProp = 0;
    private int iSystemProp = 0;
    private CMN_SystemMetric oMetrics = new CMN_SystemMetric();

    public CFG_SiteName(String sName)
    {
        this.sName = sName;
    }

    public String getName()
    {
        return sName;
    }

    /** The port of the site's advisor, -1 when none. */
    public int getAdvisorPort()
    {
        return iAdvisorPort;
    }

    public void setAdvisorPort(int iPort)
    {
        iAdvisorPort = iPort;
    }

    /** True when the advisor was started for this site, not for all sites. */
    public boolean getSiteAdvisor()
    {
        return bSiteAdvisor;
    }

    public void setSiteAdvisor(boolean bSiteAdvisor)
    {
        this.bSiteAdvisor = bSiteAdvisor;
    }

    /** Adds a server (an address); like the dispatcher's, it takes a host of the licensed host table. */
    public RMI_ResponseVector InsertServer(String sAddress)
    {
        RMI_ResponseVector oResult = new RMI_ResponseVector();
        if (null != oServerSet.findServer(sAddress))
        {
            oResult.addError("SERVER_SSR_ALREADY_EXISTS", sAddress, sName);
            return oResult;
        }
        if (0 > SRV_ConfigServer.TheHostTable.addEntry(sAddress, new CMN_IpAddr(sAddress)))
        {
            oResult.addError("SERVER_LICENSE_NOT_FOUND");
            return oResult;
        }
        CFG_Server oServer = new CFG_Server(sAddress, this);
        for (Enumeration e = oMetrics.elements(); e.hasMoreElements();)
        {
            oServer.insertSystemMetric(((CMN_MetricEntry)e.nextElement()).getName());
        }
        oServerSet.addServer(oServer);
        SRV_ConfigServer.updateGUI(oServer.getUpdateObject(0));
        SRV_ConfigServer.updateGUI(getUpdateObject(2));
        oResult.addSuccess("SERVER_SSR_ADDED", sAddress, sName);
        return oResult;
    }

    /** Removes a server from the site and its rules; its host goes when no site has it. */
    public RMI_ResponseVector DeleteServer(CFG_Server oServer)
    {
        RMI_ResponseVector oResult = new RMI_ResponseVector();
        String sAddress = oServer.getAddress();
        oServerSet.remove(sAddress);
        for (Enumeration e = htRules.elements(); e.hasMoreElements();)
        {
            ((CFG_Rule)e.nextElement()).getServerSet().remove(sAddress);
        }
        boolean bUsed = false;
        for (Enumeration e = SRV_ConfigServer.TheNameServer.SiteNameTable.elements(); e.hasMoreElements();)
        {
            bUsed |= (null != ((CFG_SiteName)e.nextElement()).FindServer(sAddress));
        }
        if (!bUsed)
        {
            SRV_ConfigServer.TheHostTable.removeEntry(sAddress);
        }
        SRV_ConfigServer.updateGUI(oServer.getUpdateObject(1));
        SRV_ConfigServer.updateGUI(getUpdateObject(2));
        oResult.addSuccess("SERVER_SSR_REMOVED", sAddress, sName);
        return oResult;
    }

    public CFG_ServerSet getServerSet()
    {
        return oServerSet;
    }

    public CFG_Server FindServer(String sAddress)
    {
        return oServerSet.findServer(sAddress);
    }

    public CFG_Rule SelectRule(String sRuleName)
    {
        return (CFG_Rule)htRules.get(sRuleName);
    }

    public RMI_ResponseVector InsertRule(CFG_Rule oRule)
    {
        RMI_ResponseVector oResult = new RMI_ResponseVector();
        if (htRules.containsKey(oRule.getName()))
        {
            oResult.addError("RULE_ALREADY_EXISTS_SITE", oRule.getName(), sName);
            return oResult;
        }
        if (-1 == oRule.getPriority())
        {
            int iLast = 0;
            for (Enumeration e = htRules.elements(); e.hasMoreElements();)
            {
                iLast = Math.max(iLast, ((CFG_Rule)e.nextElement()).getPriority());
            }
            oRule.setPriority(String.valueOf(iLast + 1));
        }
        htRules.put(oRule.getName(), oRule);
        SRV_ConfigServer.updateGUI(oRule.getUpdateObject(0));
        SRV_ConfigServer.updateGUI(getUpdateObject(2));
        oResult.addSuccess("RULE_SSR_ADDED", oRule.getName(), sName);
        return oResult;
    }

    public RMI_ResponseVector DeleteRule(CFG_Rule oRule)
    {
        RMI_ResponseVector oResult = new RMI_ResponseVector();
        htRules.remove(oRule.getName());
        SRV_ConfigServer.updateGUI(oRule.getUpdateObject(1));
        SRV_ConfigServer.updateGUI(getUpdateObject(2));
        oResult.addSuccess("RULE_SSR_REMOVED", oRule.getName(), sName);
        return oResult;
    }

    /** The server an answer to this client gives, or null when no server can be given. */
    public synchronized CFG_Server selectServer(String sClientAddress)
    {
        for (Enumeration e = CMN_Utilities.sortHashTable(htRules, RULE_PRIORITY); e.hasMoreElements();)
        {
            CFG_Rule oRule = (CFG_Rule)e.nextElement();
            if (oRule.evaluate(sClientAddress))
            {
                CFG_Server oServer = selectServer(oRule.getServerSet());
                if (null != oServer)
                {
                    oRule.fired();
                    return oServer;
                }
            }
        }
        return selectServer(oServerSet);
    }

    /** Smooth weighted round robin over the servers that are up and have a weight. */
    private CFG_Server selectServer(CFG_ServerSet oSet)
    {
        CFG_Server oBest = null;
        int iTotal = 0;
        for (Enumeration e = oSet.elements(); e.hasMoreElements();)
        {
            CFG_Server oServer = (CFG_Server)e.nextElement();
            if (!oServer.isUp() || 0 == oServer.getWeight())
            {
                continue;
            }
            oServer.setCurrentWeight(oServer.getCurrentWeight() + oServer.getWeight());
            iTotal += oServer.getWeight();
            if (null == oBest || oServer.getCurrentWeight() > oBest.getCurrentWeight())
            {
                oBest = oServer;
            }
        }
        if (null != oBest)
        {
            oBest.setCurrentWeight(oBest.getCurrentWeight() - iTotal);
            oBest.answered();
        }
        return oBest;
    }

    /**
     * A cycle of the manager (MGR_Manager): weighs the servers that are up from their loads, as
     * the dispatcher's manager weighs a port's (CMNExecutor.updateWeights). Each load (the CPU
     * and memory loads of the Metric Server, the load of the site's advisor and the system load
     * of the site's metrics) gives a server the normal share of half the weight bound
     * (SSR_MAX_WEIGHT), moved by its share of the weights less its share of that load over the
     * smoothing index; a load no server has gives the normal share, and a server whose load is
     * negative (not answered) gets nothing. The shares count by the site's proportions; the new
     * weights are set when they change by more than the sensitivity or a weight goes to or from 0.
     */
    public synchronized void updateWeights()
    {
        float[] aProps = { getColumnOneProp(), getColumnTwoProp(), getPortSpecificProp(), getSystemProp() };
        MGR_MetricTE oPortLoads = (-1 == iAdvisorPort) ? null : MGR_Manager.TheMetricTable.select(new CMN_PortNum(iAdvisorPort));
        boolean[] aHasLoad = { false, false, null != oPortLoads && !SRV_ConfigServer.TheAdvisorTable.hasTimedOut(sName + ":" + iAdvisorPort, oPortLoads), false };
        for (Enumeration m = oMetrics.elements(); m.hasMoreElements();)
        {
            CMN_MetricEntry oMetric = (CMN_MetricEntry)m.nextElement();
            oMetric.addToLoadTotal(-oMetric.getTotalLoad());
            for (Enumeration e = oServerSet.elements(); e.hasMoreElements();)
            {
                oMetric.addToLoadTotal(Math.max(0, ((CFG_Server)e.nextElement()).getMetricLoad(oMetric.getName())));
            }
        }
        Vector vServers = new Vector();
        Vector vLoads = new Vector();
        int[] aTotals = new int[4];
        int iTotalWeight = 0;
        for (Enumeration e = oServerSet.elements(); e.hasMoreElements();)
        {
            CFG_Server oServer = (CFG_Server)e.nextElement();
            if (!oServer.isUp())
            {
                continue;
            }
            int[] aLoads = { oServer.getMetricLoad(SSR_CPULOAD), oServer.getMetricLoad(SSR_MEMLOAD),
                aHasLoad[2] && oPortLoads.containsLoad(oServer.getAddress(), sName) ? oPortLoads.getLoad(oServer.getAddress(), sName) : -1,
                getSystemLoad(oServer) };
            for (int i = 0; i < 4; i++)
            {
                aHasLoad[i] |= (0 <= aLoads[i]);
                aTotals[i] += Math.max(0, aLoads[i]);
            }
            vServers.addElement(oServer);
            vLoads.addElement(aLoads);
            iTotalWeight += oServer.getWeight();
        }
        int[] aNew = new int[vServers.size()];
        int iTotalDiff = 0;
        boolean bCrossesZero = false;
        for (int s = 0; s < aNew.length; s++)
        {
            CFG_Server oServer = (CFG_Server)vServers.elementAt(s);
            int[] aLoads = (int[])vLoads.elementAt(s);
            float fWeightProp = (0 < iTotalWeight) ? (float)oServer.getWeight() / iTotalWeight : 1.0F / aNew.length;
            float fNew = 0;
            for (int i = 0; i < 4; i++)
            {
                float fAdjustment = (aHasLoad[i] && 0 < aTotals[i]) ? (fWeightProp - (float)aLoads[i] / aTotals[i]) / MGR_Manager.getSmoothingFactor() : 0;
                fNew += aProps[i] * ((aHasLoad[i] && 0 > aLoads[i]) ? -9999 : Math.max(0, SSR_MAX_WEIGHT / 2 * (1 + aNew.length * fAdjustment)));
            }
            aNew[s] = (0 > fNew) ? 0 : Math.max(1, Math.min(SSR_MAX_WEIGHT, (int)fNew));
            if (0 == oServer.getWeight() && 0 < aNew[s])
            {
                aNew[s] = Math.max(1, aNew[s] / 2);
            }
            iTotalDiff += Math.abs(aNew[s] - oServer.getWeight());
            bCrossesZero |= (0 == aNew[s]) != (0 == oServer.getWeight());
        }
        if (bCrossesZero || 0 == iTotalWeight || (float)iTotalDiff / iTotalWeight > MGR_Manager.getPweightSensitivity())
        {
            for (int s = 0; s < aNew.length; s++)
            {
                ((CFG_Server)vServers.elementAt(s)).setWeight(String.valueOf(aNew[s]));
            }
        }
    }

    /**
     * A server's system load: its load of each system metric of the site over the metric's
     * total, by the metric's proportion; -1 when a load is missing or the site has no metric.
     */
    private int getSystemLoad(CFG_Server oServer)
    {
        int iLoad = 0;
        for (Enumeration m = oMetrics.elements(); m.hasMoreElements();)
        {
            CMN_MetricEntry oMetric = (CMN_MetricEntry)m.nextElement();
            int iMetricLoad = oServer.getMetricLoad(oMetric.getName());
            if (0 > iMetricLoad)
            {
                return -1;
            }
            iLoad += Math.round((float)iMetricLoad / Math.max(1, oMetric.getTotalLoad()) * oMetric.getProportion() * 100);
        }
        return oMetrics.isEmpty() ? -1 : iLoad;
    }

    /** The weights of the servers back to half the weight bound, as the manager stops or restarts. */
    public void resetWeights()
    {
        for (Enumeration e = oServerSet.elements(); e.hasMoreElements();)
        {
            ((CFG_Server)e.nextElement()).setWeight(String.valueOf(SSR_MAX_WEIGHT / 2));
        }
    }

    public RMI_ResponseVector status()
    {
        RMI_ResponseVector oStatus = new RMI_ResponseVector();
        StringBuffer sbMetrics = new StringBuffer();
        for (Enumeration e = oMetrics.elements(); e.hasMoreElements();)
        {
            sbMetrics.append(((CMN_MetricEntry)e.nextElement()).getName()).append(' ');
        }
        oStatus.addInfo("SITENAME_STATUS", sName, new Integer(oServerSet.size()),
            new Integer(htRules.size()), new Integer(iCpuLoadProp), new Integer(iMemLoadProp),
            new Integer(iPortSpecificProp), new Integer(iSystemProp),
            (-1 == iAdvisorPort) ? "" : String.valueOf(iAdvisorPort), sbMetrics.toString().trim());
        return oStatus;
    }

    public RMI_ResponseVector report()
    {
        RMI_ResponseVector oReport = new RMI_ResponseVector();
        oReport.addInfo("SITENAME_REPORT", sName);
        for (Enumeration e = oServerSet.elements(); e.hasMoreElements();)
        {
            CFG_Server oServer = (CFG_Server)e.nextElement();
            oReport.addInfo("SITENAME_REPORT_SERVER", CMN_Utilities.leftJustify(oServer.getAddress(), 15),
                CMN_Utilities.leftJustify(NLS_Server.get(oServer.isUp() ? "YES_UPPER" : "NO_UPPER"), 4), CMN_Utilities.rightJustify(oServer.getWeight(), 6),
                CMN_Utilities.rightJustify(oServer.getAnswers(), 8),
                CMN_Utilities.rightJustify(oServer.getMetricLoad(SSR_CPULOAD), 8),
                CMN_Utilities.rightJustify(oServer.getMetricLoad(SSR_MEMLOAD), 8));
        }
        return oReport;
    }

    /** The script lines that add the site name with its metrics, proportions, servers and rules. */
    public String MakeScript()
    {
        String sCommand = "\n" + CMNExecutorInterface.ScriptPrefix() + SRV_ConfigServer.getControlCommand() + " ";
        String sScript = sCommand + "sitename add " + sName + oMetrics.MakeScript(sName);
        if ((50 != iCpuLoadProp) || (50 != iMemLoadProp) || (0 != iPortSpecificProp) || (0 != iSystemProp))
        {
            sScript += sCommand + "sitename set " + sName + " proportions " + iCpuLoadProp + " " + iMemLoadProp +
                       " " + iPortSpecificProp + " " + iSystemProp;
        }
        for (Enumeration e = oServerSet.elements(); e.hasMoreElements();)
        {
            sScript += ((CFG_Server)e.nextElement()).MakeScript();
        }
        for (Enumeration e = htRules.elements(); e.hasMoreElements();)
        {
            sScript += ((CFG_Rule)e.nextElement()).MakeScript();
        }
        return sScript;
    }

    /** The site name for the clients: an RMI_SiteName. */
    public RMI_Update getUpdateObject(int iAction)
    {
        RMI_SiteName oUpdate = new RMI_SiteName(iAction);
        oUpdate.Hostname = sName;
        oUpdate.NumServers = oServerSet.size();
        oUpdate.ServerTable = oServerSet.getUpdateObjects(iAction);
        for (Enumeration e = htRules.elements(); e.hasMoreElements();)
        {
            CFG_Rule oRule = (CFG_Rule)e.nextElement();
            oUpdate.RuleTable.put(oRule.getName(), oRule.getUpdateObject(iAction));
        }
        for (Enumeration e = oMetrics.elements(); e.hasMoreElements();)
        {
            oUpdate.systemMetrics.addElement(((CMN_MetricEntry)e.nextElement()).getName());
        }
        return oUpdate;
    }

    // MGR_PropInterface: column one is the CPU load, column two the memory load

    public float getActiveConnsProp()
    {
        return getColumnOneProp();
    }

    public float getNewConnsProp()
    {
        return getColumnTwoProp();
    }

    public float getColumnOneProp()
    {
        return ((float)iCpuLoadProp) / 100.0f;
    }

    public float getColumnTwoProp()
    {
        return ((float)iMemLoadProp) / 100.0f;
    }

    public float getPortSpecificProp()
    {
        return ((float)iPortSpecificProp) / 100.0f;
    }

    public float getSystemProp()
    {
        return ((float)iSystemProp) / 100.0f;
    }

    /** Sets the proportions from "cpuload memload port system", four numbers adding up to 100. */
    public synchronized int setProportions(String sProportions, RMI_ResponseVector vErrors)
    {
        int[] aProps = new int[4];
        StringTokenizer oTokens = new StringTokenizer(sProportions, " ");
        for (int i = 0; i < 4; i++)
        {
            aProps[i] = oTokens.hasMoreTokens() ? CMN_Utilities.StringToInt(oTokens.nextToken()) : -6;
            if (0 > aProps[i])
            {
                vErrors.addError("INVALID_CLUSTER_PROPORTIONS");
                return -1;
            }
        }
        if (100 != aProps[0] + aProps[1] + aProps[2] + aProps[3])
        {
            vErrors.addError("INVALID_CLUSTER_PROPORTIONS_SUM");
            return -1;
        }
        iCpuLoadProp = aProps[0];
        iMemLoadProp = aProps[1];
        iPortSpecificProp = aProps[2];
        iSystemProp = aProps[3];
        return 0;
    }

    // CMN_MetricInterface

    public RMI_ResponseVector InsertSystemMetric(String sMetric)
    {
        RMI_ResponseVector oResult = new RMI_ResponseVector();
        if (null != oMetrics.findMetric(sMetric))
        {
            oResult.addError("METRIC_ALREADY_EXISTS");
            return oResult;
        }
        oMetrics.insertMetric(new CMN_MetricEntry(sMetric));
        for (Enumeration e = oServerSet.elements(); e.hasMoreElements();)
        {
            ((CFG_Server)e.nextElement()).insertSystemMetric(sMetric);
        }
        SRV_ConfigServer.updateGUI(getUpdateObject(2));
        oResult.addSuccess("METRIC_SITENAME_ADDED", sMetric, sName);
        return oResult;
    }

    public RMI_ResponseVector DeleteSystemMetric(String sMetric)
    {
        return DeleteSystemMetric(oMetrics.findMetric(sMetric));
    }

    public RMI_ResponseVector DeleteSystemMetric(CMN_MetricEntry oEntry)
    {
        RMI_ResponseVector oResult = new RMI_ResponseVector();
        if (null == oEntry || null == oMetrics.findMetric(oEntry.getName()))
        {
            oResult.addError("UNKNOWN_METRIC");
            return oResult;
        }
        oMetrics.deleteMetric(oEntry.getName());
        for (Enumeration e = oServerSet.elements(); e.hasMoreElements();)
        {
            ((CFG_Server)e.nextElement()).deleteSystemMetric(oEntry.getName());
        }
        if (oMetrics.isEmpty() && 0 < iSystemProp)
        {
            // the system proportion goes back to the first column
            iCpuLoadProp += iSystemProp;
            iSystemProp = 0;
        }
        SRV_ConfigServer.updateGUI(getUpdateObject(2));
        oResult.addSuccess("METRIC_SITENAME_REMOVED", oEntry.getName(), sName);
        return oResult;
    }

    public CMN_MetricEntry FindSystemMetric(String sMetric)
    {
        return oMetrics.findMetric(sMetric);
    }

    public RMI_ResponseVector SystemMetricStatus(String sMetric)
    {
        RMI_ResponseVector oStatus = new RMI_ResponseVector();
        CMN_MetricEntry oEntry = oMetrics.findMetric(sMetric);
        if (null == oEntry)
        {
            oStatus.addError("UNKNOWN_METRIC");
            return oStatus;
        }
        oStatus.addInfo("METRIC_SITENAME_STATUS", sName);
        oStatus.addVector(oEntry.metricStatus());
        for (Enumeration e = oServerSet.elements(); e.hasMoreElements();)
        {
            CFG_Server oServer = (CFG_Server)e.nextElement();
            oStatus.addInfo("SERVER_METRIC_DATA", oServer.getAddress(),
                String.valueOf(oServer.getMetricLoad(sMetric)));
        }
        return oStatus;
    }

    public RMI_ResponseVector SetSystemMetricProportions(String sList, int iNumTokens)
    {
        RMI_ResponseVector oResult = new RMI_ResponseVector();
        if (iNumTokens != oMetrics.getNumMetrics())
        {
            oResult.addError("INVALID_METRIC_PROPORTION_SITENAME", sName);
            return oResult;
        }
        oMetrics.SetFixedProportions(sList);
        oResult.addSuccess("VALID_METRIC_PROPORTION_SITENAME", sName);
        return oResult;
    }

    public Vector getSystemMetricList()
    {
        return oMetrics.getMetricVector();
    }
}
