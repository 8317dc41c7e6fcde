package com.ibm.internet.nd.dns.config;

import com.ibm.internet.nd.common.CMNExecutorInterface;
import com.ibm.internet.nd.common.CMN_IpAddr;
import com.ibm.internet.nd.common.CMN_Utilities;
import com.ibm.internet.nd.dns.DNS_Interface;
import com.ibm.internet.nd.rmi.RMI_ResponseVector;
import com.ibm.internet.nd.rmi.RMI_SSRRule;
import com.ibm.internet.nd.rmi.RMI_Update;
import com.ibm.internet.nd.server.SRV_ConfigServer;

import java.util.Calendar;
import java.util.Enumeration;

/**
 * A rule of a site name: when it applies and the servers it chooses from. The rules of a site
 * are tried in the order of their priorities (lowest first); the first that is true and has a
 * server to give chooses among its servers. The types: ip (the address of the client that asks
 * is in the range), time (the hour of the day is in the range), metricall (the load of the
 * metric of every server of the site that reports it is in the range), metricavg (their
 * average load is in the range) and true.
 */
public class CFG_Rule implements DNS_Interface
{
    private String sName;
    private CFG_SiteName oSite;
    private int iType = -1;
    private long lBeginRange = 0;
    private long lEndRange = 0;
    private int iPriority = -1;        // -1: after the rules the site has (CFG_SiteName.InsertRule)
    private String sMetricName = "";
    private int iTimesFired = 0;
    private CFG_ServerSet oServerSet = new CFG_ServerSet();

    public CFG_Rule(String sName, CFG_SiteName oSite)
    {
        this.sName = sName;
        this.oSite = oSite;
    }

    public String getName()
    {
        return sName;
    }

    public CFG_SiteName getSite()
    {
        return oSite;
    }

    public CFG_ServerSet getServerSet()
    {
        return oServerSet;
    }

    public int getPriority()
    {
        return iPriority;
    }

    /** The type, one of SSR_RULE_TYPES; the range then takes the type's widest values. */
    public int setType(String sType)
    {
        int iNew = CMN_Utilities.ParseArguments(sType, SSR_RULE_TYPES);
        if (0 > iNew)
        {
            return -1;
        }
        iType = iNew;
        lBeginRange = 0;
        lEndRange = (SSR_RULE_IP == iType) ? 0xFFFFFFFFL : (SSR_RULE_TIME == iType) ? 23 : 100;
        return 0;
    }

    public int setBeginRange(String sValue)
    {
        long lValue = parseRangeValue(sValue);
        if (0 > lValue)
        {
            return -1;
        }
        lBeginRange = lValue;
        return 0;
    }

    public int setEndRange(String sValue)
    {
        long lValue = parseRangeValue(sValue);
        if (0 > lValue)
        {
            return -1;
        }
        lEndRange = lValue;
        return 0;
    }

    /** An address for an ip rule, an hour (0 to 23) for a time rule, a load for the others. */
    private long parseRangeValue(String sValue)
    {
        if (SSR_RULE_IP == iType)
        {
            int iAddress = new CMN_IpAddr(sValue).valueOf();
            return (-1 == iAddress && !"255.255.255.255".equals(sValue)) ? -1 : (iAddress & 0xFFFFFFFFL);
        }
        int iValue = CMN_Utilities.StringToInt(sValue);
        return (SSR_RULE_TIME == iType && 23 < iValue) ? -1 : iValue;
    }

    public int setPriority(String sPriority)
    {
        int iNew = CMN_Utilities.StringToInt(sPriority);
        if (0 > iNew)
        {
            return -1;
        }
        iPriority = iNew;
        return 0;
    }

    /** The metric of a metricall or metricavg rule: cpuload, memload or a system metric. */
    public int setMetricName(String sMetric)
    {
        if (SSR_RULE_METRICALL != iType && SSR_RULE_METRICAVG != iType)
        {
            return -1;
        }
        sMetricName = sMetric;
        return 0;
    }

    /** True when the rule applies to a query from this client address. */
    public boolean evaluate(String sClientAddress)
    {
        long lValue;
        switch (iType)
        {
            case SSR_RULE_TRUE:
                return true;
            case SSR_RULE_IP:
                lValue = new CMN_IpAddr(sClientAddress).valueOf() & 0xFFFFFFFFL;
                return inRange(lValue);
            case SSR_RULE_TIME:
                lValue = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                return (lBeginRange <= lEndRange) ? inRange(lValue)
                                                  : (lBeginRange <= lValue || lValue <= lEndRange);
            case SSR_RULE_METRICALL:
            case SSR_RULE_METRICAVG:
                long lTotal = 0;
                int iReports = 0;
                for (Enumeration e = oSite.getServerSet().elements(); e.hasMoreElements();)
                {
                    CFG_Server oServer = (CFG_Server)e.nextElement();
                    int iLoad = oServer.getMetricLoad(sMetricName);
                    if (!oServer.isUp() || 0 > iLoad)
                    {
                        continue;
                    }
                    if (SSR_RULE_METRICALL == iType && !inRange(iLoad))
                    {
                        return false;
                    }
                    lTotal += iLoad;
                    iReports++;
                }
                return (0 < iReports) && inRange(lTotal / iReports);
            default:
                return false;
        }
    }

    private boolean inRange(long lValue)
    {
        return lBeginRange <= lValue && lValue <= lEndRange;
    }

    /** Counts a query the rule chose the server for. */
    void fired()
    {
        iTimesFired++;
    }

    private String rangeString(long lValue)
    {
        return (SSR_RULE_IP == iType) ? CMN_IpAddr.printAddress((int)lValue) : String.valueOf(lValue);
    }

    public RMI_ResponseVector status()
    {
        RMI_ResponseVector oStatus = new RMI_ResponseVector();
        oStatus.addInfo("RULE_SSR_STATUS", sName, oSite.getName(),
            getType(),
            rangeString(lBeginRange), rangeString(lEndRange), new Integer(iPriority), sMetricName);
        return oStatus;
    }

    /** The type's name, "" before it is set. */
    public String getType()
    {
        return (0 > iType) ? "" : CMN_Utilities.GetFullArgument(iType, SSR_RULE_TYPES);
    }

    public RMI_ResponseVector report()
    {
        RMI_ResponseVector oReport = new RMI_ResponseVector();
        oReport.addInfo("RULE_SSR_REPORT", sName, oSite.getName(), new Integer(iTimesFired),
            new Integer(oServerSet.size()));
        for (Enumeration e = oServerSet.elements(); e.hasMoreElements();)
        {
            oReport.addInfo("RULE_SSR_REPORT_SERVER", ((CFG_Server)e.nextElement()).getAddress());
        }
        return oReport;
    }

    /** The script lines that add the rule to its site with its values and servers. */
    public String MakeScript()
    {
        String sCommand = "\n" + CMNExecutorInterface.ScriptPrefix() + SRV_ConfigServer.getControlCommand() + " rule ";
        String sRule = oSite.getName() + ":" + sName;
        String sScript = sCommand + "add " + sRule + " type " + getType() + " beginrange " + rangeString(lBeginRange) +
                         " endrange " + rangeString(lEndRange) + " priority " + iPriority;
        if (0 < sMetricName.length())
        {
            sScript += " metricname " + sMetricName;
        }
        for (Enumeration e = oServerSet.elements(); e.hasMoreElements();)
        {
            sScript += sCommand + "useserver " + sRule + " " + ((CFG_Server)e.nextElement()).getAddress();
        }
        return sScript;
    }

    /** The rule for the clients: an RMI_SSRRule. */
    public RMI_Update getUpdateObject(int iAction)
    {
        RMI_SSRRule oUpdate = new RMI_SSRRule(iAction);
        oUpdate.RuleName = sName;
        oUpdate.Site = oSite.getName();
        oUpdate.NumServers = oServerSet.size();
        oUpdate.ServerTable = oServerSet.getUpdateObjects(iAction);
        return oUpdate;
    }
}
