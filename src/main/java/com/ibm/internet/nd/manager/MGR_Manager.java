package com.ibm.internet.nd.manager;

import com.ibm.internet.nd.common.CMNCluster;
import com.ibm.internet.nd.common.CMNPort;
import com.ibm.internet.nd.common.CMNServer;
import com.ibm.internet.nd.common.CMN_Interface;
import com.ibm.internet.nd.common.CMN_Log;
import com.ibm.internet.nd.common.CMN_MetricEntry;
import com.ibm.internet.nd.common.CMN_Ping;
import com.ibm.internet.nd.common.CMN_PortNum;
import com.ibm.internet.nd.common.CMN_Utilities;
import com.ibm.internet.nd.dns.config.CFG_SiteName;
import com.ibm.internet.nd.rmi.RMI_Manager;
import com.ibm.internet.nd.rmi.RMI_Update;
import com.ibm.internet.nd.server.SRVHaInfo;
import com.ibm.internet.nd.server.SRV_ConfigServer;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.locks.LockSupport;

/**
 * The manager thread: each interval it counts the cycle (every "refresh" cycles the executor's
 * counters are read again), gathers the system metrics of the servers from their Metric Server
 * agents into the system entry (port -1) of the metric table, and has the executor's server
 * weights recomputed from those and the advisors' loads (CMNExecutor.updateWeights); in the site
 * selector's mode it has each site name weigh its servers (CFG_SiteName.updateWeights). Its
 * tables and settings are shared through statics. Its reach thread pings the high-availability
 * reach targets every reach interval (pingReachTargets).
 */
public class MGR_Manager extends Thread implements CMN_Interface
{
    public static CMN_Log TheManagerLog;
    /** The loads the advisors and the metrics report, by port (-1 the system metrics). */
    public static MGR_MetricTable TheMetricTable;
    /** The per-port history of the servers' loads and weights. */
    public static MGR_PortTable ThePortTable;

    private static boolean bRefresh = false;
    private static Date oLastRefreshTime = new Date();
    private static float fSmoothingFactor = 1.5F;
    private static float fPweightSensitivity = 0.05F;

    private int iInterval = 2;
    private int iWeightsRefreshCycle = 2;
    private int iCycles = 0;
    private final int iMetricPort;
    /** The log of the system metrics gathered from the Metric Server agents. */
    private final CMN_Log oMetricLog;
    /** The log of the reach pings of high availability. */
    private final CMN_Log oReachLog;
    private int iReachInterval = ADV_RCH_DEF_INTERVAL;
    private final Thread oReachThread = new Thread(this::pingReachTargets, "reach");
    private volatile boolean bStop = false;
    private volatile boolean bInitialized = true;

    /**
     * Opens the logs and begins new tables with the default settings.
     * @throws IOException when the log file can't be written.
     */
    public MGR_Manager(String sLogFileName, int iMetricPort) throws IOException
    {
        File oFile = new File(SRV_ConfigServer.getLogDir(), sLogFileName);
        new FileWriter(oFile, true).close();
        this.iMetricPort = iMetricPort;
        TheManagerLog = new CMN_Log(oFile.getPath(), MGR_DEF_LOG_SIZE, 1);
        TheManagerLog.setLogLevel(MGR_DEF_LOG_LEVEL);
        oMetricLog = new CMN_Log(new File(SRV_ConfigServer.getLogDir(), "metricmonitor.log").getPath(), MGR_DEF_LOG_SIZE, 1);
        oReachLog = new CMN_Log(new File(SRV_ConfigServer.getLogDir(), "reach.log").getPath(), MGR_DEF_LOG_SIZE, 1);
        TheMetricTable = new MGR_MetricTable();
        ThePortTable = new MGR_PortTable();
        bRefresh = false;
        oLastRefreshTime = new Date();
        fSmoothingFactor = 1.5F;
        fPweightSensitivity = 0.05F;
    }

    /** True in a cycle that reads the executor's counters again. */
    public static boolean doRefresh()
    {
        return bRefresh;
    }

    public static Date getLastRefreshTime()
    {
        return oLastRefreshTime;
    }

    public static void setLastRefreshTime(Date oDate)
    {
        oLastRefreshTime = oDate;
    }

    public static float getSmoothingFactor()
    {
        return fSmoothingFactor;
    }

    public static void setSmoothingFactor(float fFactor)
    {
        fSmoothingFactor = fFactor;
    }

    /** The weight change, a fraction, below which the weights are left as they are. */
    public static float getPweightSensitivity()
    {
        return fPweightSensitivity;
    }

    public static void setPweightSensitivity(float fSensitivity)
    {
        fPweightSensitivity = fSensitivity;
    }

    /** The history of the servers is kept while a manager runs. */
    public static boolean keepServerHistory()
    {
        return null != ThePortTable;
    }

    public void setInterval(int iSeconds)
    {
        iInterval = iSeconds;
    }

    public void setWeightsRefreshCycle(int iCycles)
    {
        iWeightsRefreshCycle = iCycles;
    }

    public void setReachInterval(int iSeconds)
    {
        iReachInterval = iSeconds;
    }

    public CMN_Log getMetricLog()
    {
        return oMetricLog;
    }

    public CMN_Log getReachLog()
    {
        return oReachLog;
    }

    public void run()
    {
        MGR_Utilities.LOGMSG(1, "MGR: ", "The manager has started.");
        oReachThread.start();
        while (!bStop)
        {
            LockSupport.parkNanos(1000000000L * iInterval); // stopThread unparks it, and interrupts no update of the weights
            if (bStop || (null == SRV_ConfigServer.TheExecutor && !SRV_ConfigServer.modeSSR()))
            {
                continue;
            }
            iCycles++;
            bRefresh = (0 == iCycles % iWeightsRefreshCycle);
            try
            {
                if (SRV_ConfigServer.modeSSR())
                {
                    for (Enumeration e = SRV_ConfigServer.TheNameServer.SiteNameTable.elements(); e.hasMoreElements();)
                    {
                        ((CFG_SiteName)e.nextElement()).updateWeights();
                    }
                    continue;
                }
                updateSystemMetrics();
                SRV_ConfigServer.TheExecutor.updateWeights();
            }
            catch (Exception e)
            {
                MGR_Utilities.LOGMSG(0, "MGR: ", "Error: the weights were not updated: " + e);
            }
        }
        MGR_Utilities.LOGMSG(1, "MGR: ", "The manager has stopped.");
        bInitialized = false;
    }

    /**
     * Asks the Metric Server agents of the servers of each cluster that has system metrics for
     * them, and stores each server's system load, computed over the cluster's totals, in the
     * system entry (port -1) of the metric table.
     */
    private void updateSystemMetrics()
    {
        for (Enumeration c = SRV_ConfigServer.TheExecutor.ClusterTable.elements(); c.hasMoreElements();)
        {
            CMNCluster oCluster = (CMNCluster)c.nextElement();
            Vector vNames = new Vector();
            for (Enumeration m = oCluster.getSystemMetricList().elements(); m.hasMoreElements();)
            {
                CMN_MetricEntry oMetric = (CMN_MetricEntry)m.nextElement();
                oMetric.addToLoadTotal(-oMetric.getTotalLoad());
                vNames.addElement(oMetric.getName());
            }
            if (vNames.isEmpty())
            {
                continue;
            }
            Vector vServers = new Vector();
            for (Enumeration p = oCluster.PortTable.elements(); p.hasMoreElements();)
            {
                for (Enumeration s = ((CMNPort)p.nextElement()).ServerTable.elements(); s.hasMoreElements();)
                {
                    CMNServer oServer = (CMNServer)s.nextElement();
                    Hashtable htData = MGR_MetricAgent.getMetrics(oServer.getStringAddress(), iMetricPort, vNames, oMetricLog);
                    oMetricLog.write(3, "MGR: " + oServer.updateSystemMetricList(htData));
                    vServers.addElement(oServer);
                }
            }
            for (Enumeration s = vServers.elements(); s.hasMoreElements();)
            {
                CMNServer oServer = (CMNServer)s.nextElement();
                TheMetricTable.update(new CMN_PortNum(SYSTEM_METRIC_PORT), oServer.getServerKey(), oCluster.sClusterId,
                                      oServer.calculateSystemMetricLoad(oMetricLog));
            }
        }
    }

    /**
     * Until the manager stops, pings each reach target of the executor every reach interval
     * (CMN_Ping, on the reach log) and hands the executor its status (chgReach); when one changed,
     * the clients are sent the high availability again.
     */
    private void pingReachTargets()
    {
        CMN_Ping oPing = new CMN_Ping(oReachLog);
        oPing.initialize();
        while (!bStop)
        {
            SRVHaInfo oInfo = new SRVHaInfo();
            oInfo.haFsmAddress = -1;
            SRV_ConfigServer.api.getHAInfo(oInfo);
            boolean bChanged = false;
            for (int i = 0; i < oInfo.haReachCount && !bStop; i++)
            {
                int iStatus = oPing.talkToTarget(CMN_Utilities.htonl(oInfo.haAddress[i]), ADV_RCH_MAX_RETRIES);
                bChanged |= (0 == SRV_ConfigServer.api.chgReach(oInfo.haAddress[i], oInfo.haMask[i], iStatus));
            }
            if (bChanged)
            {
                SRV_ConfigServer.updateGUI(SRV_ConfigServer.HaMonitor.getUpdateObject(2));
            }
            LockSupport.parkNanos(1000000000L * iReachInterval);
        }
        oPing.finish();
    }

    /** False once the thread has ended. */
    public boolean getInitialized()
    {
        return bInitialized;
    }

    public void stopThread()
    {
        bStop = true;
        LockSupport.unpark(this);
        LockSupport.unpark(oReachThread);
    }

    /** The manager for the clients: an RMI_Manager. */
    public RMI_Update getUpdateObject(int iAction)
    {
        RMI_Manager oUpdate = new RMI_Manager(iAction);
        oUpdate.bRunning = !bStop;
        oUpdate.iInterval = iInterval;
        oUpdate.iWeightsRefreshCycle = iWeightsRefreshCycle;
        oUpdate.fPweightSensitivity = fPweightSensitivity;
        oUpdate.fSmoothingFactor = fSmoothingFactor;
        oUpdate.sLogFileName = TheManagerLog.getLogFilename();
        oUpdate.iLogLevel = TheManagerLog.getLogLevel();
        oUpdate.iLogSize = TheManagerLog.getLogSize();
        oUpdate.iMetricPort = iMetricPort;
        oUpdate.iMetricLogLevel = oMetricLog.getLogLevel();
        oUpdate.iMetricLogSize = oMetricLog.getLogSize();
        oUpdate.iReachInterval = iReachInterval;
        oUpdate.iReachLogLevel = oReachLog.getLogLevel();
        oUpdate.iReachLogSize = oReachLog.getLogSize();
        if (null != SRV_ConfigServer.logWriter)
        {
            oUpdate.bIsLoggingActivated = SRV_ConfigServer.logWriter.isStarted();
            oUpdate.iIntervalSeconds = SRV_ConfigServer.logWriter.getIntervalSeconds();
            oUpdate.iRetentionHours = SRV_ConfigServer.logWriter.getRetentionHours();
        }
        for (Enumeration e = SRV_ConfigServer.TheAdvisorTable.getKeys(); e.hasMoreElements();)
        {
            String sKey = (String)e.nextElement();
            oUpdate.AdvisorTable.put(sKey, SRV_ConfigServer.TheAdvisorTable.getAdvisor(sKey));
        }
        oUpdate.vQuiescedServers = SRV_ConfigServer.TheHostTable.getQuiescedServers();
        return oUpdate;
    }
}
