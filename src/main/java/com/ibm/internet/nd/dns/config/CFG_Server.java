package com.ibm.internet.nd.dns.config;

import com.ibm.internet.nd.common.CMNExecutorInterface;
import com.ibm.internet.nd.common.CMN_MetricData;
import com.ibm.internet.nd.common.CMN_Utilities;
import com.ibm.internet.nd.dns.DNS_Interface;
import com.ibm.internet.nd.nls.NLS_Server;
import com.ibm.internet.nd.rmi.RMI_ResponseVector;
import com.ibm.internet.nd.rmi.RMI_SSRServer;
import com.ibm.internet.nd.rmi.RMI_Update;
import com.ibm.internet.nd.server.SRV_ConfigServer;

import java.net.Inet4Address;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A server of a site name: its address, weight, metric address, advisor request and
 * response, and whether it is up; the loads its Metric Server reports and the number of
 * answers that gave it. Setters return 0 when the value is taken.
 */
public class CFG_Server implements DNS_Interface
{
    private String sAddress;
    private CFG_SiteName oSite;
    private int iWeight = SSR_DEFAULT_WEIGHT;
    private String sMetricAddress;
    private String sAdvisorRequest = "";
    private String sAdvisorResponse = "";
    private boolean bUp = true;
    private int iAnswers = 0;
    private int iCurrentWeight = 0;     // the running total of the weighted round robin
    private int iCpuLoad = -1;
    private int iMemLoad = -1;
    private Vector vMetricData = new Vector();   // CMN_MetricData of the site's system metrics

    public CFG_Server(String sAddress, CFG_SiteName oSite)
    {
        this.sAddress = sAddress;
        this.oSite = oSite;
        // The metric address starts as the server's own address; MakeScript writes a metricaddress
        // clause only when the two differ.
        this.sMetricAddress = sAddress;
    }

    public String getAddress()
    {
        return sAddress;
    }

    public CFG_SiteName getSite()
    {
        return oSite;
    }

    public int getWeight()
    {
        return iWeight;
    }

    /** A weight from 0 to SSR_MAX_WEIGHT. */
    public int setWeight(String sWeight)
    {
        int iNew = CMN_Utilities.StringToInt(sWeight);
        // An out-of-range weight returns -1 and leaves both the weight and the clients' view
        // unchanged.
        if (0 > iNew || SSR_MAX_WEIGHT < iNew)
        {
            return -1;
        }
        iWeight = iNew;
        SRV_ConfigServer.updateGUI(getUpdateObject(2));
        return 0;
    }

    public String getMetricAddress()
    {
        return sMetricAddress;
    }

    /** The address the server's Metric Server reports from. */
    public int setMetricAddress(String sAddress)
    {
        try
        {
            // The resolved address is stored, not the text given. Any failure to resolve returns
            // -1, keeps the previous metric address and sends no update.
            sMetricAddress = Inet4Address.getByName(sAddress).getHostAddress();
        }
        catch (Exception e)
        {
            return -1;
        }
        SRV_ConfigServer.updateGUI(getUpdateObject(2));
        return 0;
    }

    public String getAdvisorRequest()
    {
        return sAdvisorRequest;
    }

    public int setAdvisorRequest(String sRequest)
    {
        // Surrounding quotes are dropped because MakeScript adds its own around the value; if they
        // were kept, each replay of the script would add another pair.
        sAdvisorRequest = unquote(sRequest);
        SRV_ConfigServer.updateGUI(getUpdateObject(2));
        return 0;
    }

    public String getAdvisorResponse()
    {
        return sAdvisorResponse;
    }

    public int setAdvisorResponse(String sResponse)
    {
        sAdvisorResponse = unquote(sResponse);
        SRV_ConfigServer.updateGUI(getUpdateObject(2));
        return 0;
    }

    private static String unquote(String s)
    {
        // A string needs two characters to hold both quotes, so a lone quote is kept as it is. A
        // null string throws NullPointerException.
        if (2 <= s.length() && s.startsWith("\"") && s.endsWith("\""))
        {
            return s.substring(1, s.length() - 1);
        }
        return s;
    }

    public boolean isUp()
    {
        return bUp;
    }

    public int setServerUp()
    {
        bUp = true;
        SRV_ConfigServer.updateGUI(getUpdateObject(2));
        return 0;
    }

    /** A server that is down is given in no answer. */
    public int setServerDown()
    {
        bUp = false;
        SRV_ConfigServer.updateGUI(getUpdateObject(2));
        return 0;
    }

    /** The weighted round robin's running total (CFG_SiteName.selectServer). */
    int getCurrentWeight()
    {
        return iCurrentWeight;
    }

    void setCurrentWeight(int iCurrentWeight)
    {
        this.iCurrentWeight = iCurrentWeight;
    }

    /** The number of answers that gave this server. */
    public int getAnswers()
    {
        return iAnswers;
    }

    /** Counts an answer that gave this server. */
    void answered()
    {
        iAnswers++;
    }

    /**
     * A name already present is added again; getSystemMetric and deleteSystemMetric then reach
     * only the first entry of that name.
     */
    public void insertSystemMetric(String sName)
    {
        vMetricData.addElement(new CMN_MetricData(sName));
    }

    public void deleteSystemMetric(String sName)
    {
        CMN_MetricData oData = getSystemMetric(sName);
        if (null != oData)
        {
            vMetricData.removeElement(oData);
        }
    }

    public CMN_MetricData getSystemMetric(String sName)
    {
        for (Enumeration e = vMetricData.elements(); e.hasMoreElements();)
        {
            CMN_MetricData oData = (CMN_MetricData)e.nextElement();
            // System metric names match case-sensitively here, while cpuload and memload match in
            // any case in getMetricLoad.
            if (oData.getName().equals(sName))
            {
                return oData;
            }
        }
        return null;
    }

    /** The load of a metric (cpuload, memload or a system metric of the site); -1 when none came. */
    public int getMetricLoad(String sName)
    {
        if (SSR_CPULOAD.equalsIgnoreCase(sName))
        {
            return iCpuLoad;
        }
        if (SSR_MEMLOAD.equalsIgnoreCase(sName))
        {
            return iMemLoad;
        }
        CMN_MetricData oData = getSystemMetric(sName);
        return (null == oData) ? -1 : oData.getMetricLoad();
    }

    /** Takes the loads a Metric Server reported (name to CMN_MetricData). */
    public void updateMetrics(Hashtable htMetrics)
    {
        // Every load missing from the report goes back to -1, so a value from an earlier report
        // never lingers. Reported metrics the site does not list are ignored.
        CMN_MetricData oData = (CMN_MetricData)htMetrics.get(SSR_CPULOAD);
        iCpuLoad = (null == oData) ? -1 : oData.getMetricLoad();
        oData = (CMN_MetricData)htMetrics.get(SSR_MEMLOAD);
        iMemLoad = (null == oData) ? -1 : oData.getMetricLoad();
        for (Enumeration e = vMetricData.elements(); e.hasMoreElements();)
        {
            CMN_MetricData oMine = (CMN_MetricData)e.nextElement();
            oData = (CMN_MetricData)htMetrics.get(oMine.getName());
            oMine.setMetricLoad((null == oData) ? -1 : oData.getMetricLoad());
        }
    }

    public RMI_ResponseVector serverStatus()
    {
        RMI_ResponseVector oStatus = new RMI_ResponseVector();
        oStatus.addInfo("SERVER_SSR_STATUS", sAddress, oSite.getName(),
            NLS_Server.get(bUp ? "YES_UPPER" : "NO_UPPER"), new Integer(iWeight), sMetricAddress,
            new Integer(iAnswers), new Integer(iCpuLoad), new Integer(iMemLoad), sAdvisorRequest,
            sAdvisorResponse);
        return oStatus;
    }

    /** The script lines that add the server to its site with the values it has. */
    public String MakeScript()
    {
        // Each command begins with a newline. For example, a down server of weight 5 gives
        // "\n...server add site:addr weight 5" followed by "\n...server down site:addr".
        String sCommand = "\n" + CMNExecutorInterface.ScriptPrefix() + SRV_ConfigServer.getControlCommand() + " server ";
        String sScript = sCommand + "add " + oSite.getName() + ":" + sAddress;
        // Only values that differ from their defaults are written, so a replayed script yields the
        // same state.
        if (SSR_DEFAULT_WEIGHT != iWeight)
        {
            sScript += " weight " + iWeight;
        }
        if (!sMetricAddress.equals(sAddress))
        {
            sScript += " metricaddress " + sMetricAddress;
        }
        if (0 < sAdvisorRequest.length())
        {
            sScript += " advisorrequest \"" + sAdvisorRequest + "\"";
        }
        if (0 < sAdvisorResponse.length())
        {
            sScript += " advisorresponse \"" + sAdvisorResponse + "\"";
        }
        // The down line comes after the add line, so on replay it names a server that the script
        // has just added.
        if (!bUp)
        {
            sScript += sCommand + "down " + oSite.getName() + ":" + sAddress;
        }
        return sScript;
    }

    /** The server for the clients: an RMI_SSRServer. */
    public RMI_Update getUpdateObject(int iAction)
    {
        RMI_SSRServer oUpdate = new RMI_SSRServer(iAction);
        oUpdate.Address = sAddress;
        oUpdate.Site = oSite.getName();
        oUpdate.MetricAddress = sMetricAddress;
        oUpdate.Weight = iWeight;
        oUpdate.TotalConnections = iAnswers;
        oUpdate.CpuLoad = iCpuLoad;
        oUpdate.MemLoad = iMemLoad;
        oUpdate.Status = bUp;
        // The Vector is cloned so the update does not share this server's list; the CMN_MetricData
        // elements inside it are still the same objects.
        oUpdate.MetricData = (Vector)vMetricData.clone();
        return oUpdate;
    }
}
