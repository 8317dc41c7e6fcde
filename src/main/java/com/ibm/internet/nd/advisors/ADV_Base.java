package com.ibm.internet.nd.advisors;

import com.ibm.internet.nd.common.CMNCluster;
import com.ibm.internet.nd.common.CMNExecutorInterface;
import com.ibm.internet.nd.common.CMNPort;
import com.ibm.internet.nd.common.CMNServer;
import com.ibm.internet.nd.common.CMN_Interface;
import com.ibm.internet.nd.common.CMN_IpAddr;
import com.ibm.internet.nd.common.CMN_Log;
import com.ibm.internet.nd.common.CMN_OpenJavaSocketThread;
import com.ibm.internet.nd.common.CMN_PortNum;
import com.ibm.internet.nd.common.CMN_Utilities;
import com.ibm.internet.nd.dns.config.CFG_Server;
import com.ibm.internet.nd.dns.config.CFG_SiteName;
import com.ibm.internet.nd.manager.MGR_Manager;
import com.ibm.internet.nd.manager.MGR_MetricTE;
import com.ibm.internet.nd.rmi.RMI_Advisor;
import com.ibm.internet.nd.rmi.RMI_Response;
import com.ibm.internet.nd.rmi.RMI_ResponseVector;
import com.ibm.internet.nd.rmi.RMI_Update;
import com.ibm.internet.nd.server.SRV_ConfigServer;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Vector;

/**
 * The base of the advisors: the thread that, each interval, connects to every server of its
 * cluster:port (of every cluster with that port for "*"; of its site name, or of the site
 * names its port is set for, in the site selector's mode), with the connect and receive
 * timeouts and the retries, has the advisor (getLoad) send its request and check the answer,
 * and stores the load in the manager's metric table: the milliseconds the probe took, or -1
 * (ADV_HOST_INACCESSIBLE) or -2 (ADV_HOST_NO_DATA). Advisors are loaded by name (ADV_name) and
 * built with no argument.
 */
public abstract class ADV_Base extends Thread implements CMN_Interface
{
    private final String sName;
    private final String sVersion;
    private String sCluster = "*";
    private int iPort;
    private int iInterval;
    /** Seconds after which the loads count as too old; 0 never. */
    private int iTimeout = 0;
    /** 0: the interval. */
    private int iTimeoutConnectMs = 0;
    private int iTimeoutReceiveMs = 0;
    private int iRetry = 0;
    private CMN_Log oLog;
    private boolean bInitialized = false;
    private volatile boolean bStop = false;
    private String sReturnString = "";

    protected ADV_Base(String sVersion, int iDefaultInterval)
    {
        this.sName = getClass().getSimpleName().substring(4).toLowerCase();
        this.sVersion = sVersion;
        this.iInterval = iDefaultInterval;
    }

    /**
     * Sends the advisor's request on a connected socket and checks the answer; the server's
     * advisor request and response are given as they are set ("" none).
     * @return 0 or more when the server answered as it should, else ADV_HOST_INACCESSIBLE or
     *         ADV_HOST_NO_DATA.
     */
    protected abstract int getLoad(CMN_OpenJavaSocketThread oSocket, String sRequest, String sResponse) throws IOException;

    /** Sets what is advised (cluster or "*", port) and the log; see getInitialized. */
    public void ADV_BaseInitialize(String sCluster, int iPort, String sLogFileName, String sLogLevel)
    {
        this.sCluster = sCluster;
        this.iPort = iPort;
        String sFileName = (null == sLogFileName || 0 == sLogFileName.length()) ? sName + "_" + iPort + ".log" : sLogFileName;
        int iLogLevel = (null == sLogLevel || 0 == sLogLevel.length()) ? ADV_DEF_LOG_LEVEL : CMN_Utilities.StringToInt(sLogLevel);
        if (5 < iLogLevel || 0 > iLogLevel)
        {
            sReturnString = "Invalid log level: " + sLogLevel + "\n";
            return;
        }
        File oFile = new File(SRV_ConfigServer.getLogDir(), sFileName);
        try
        {
            new FileWriter(oFile, true).close();
        }
        catch (IOException e)
        {
            sReturnString = "Unable to open the log file " + oFile + ": " + e + "\n";
            return;
        }
        oLog = new CMN_Log(oFile.getPath(), ADV_DEF_LOG_SIZE, 1);
        oLog.setLogLevel(iLogLevel);
        oLog.write(1, "ADV: Advisor " + sName + " started on " + sCluster + ":" + iPort + "\n");
        sReturnString = "Advisor " + sName + " on " + sCluster + ":" + iPort + ", log " + oFile + "\n";
        bInitialized = true;
    }

    /** True when ADV_BaseInitialize succeeded. */
    public boolean getInitialized()
    {
        return bInitialized;
    }

    /** What ADV_BaseInitialize had to say, as text. */
    public String getReturnString()
    {
        return sReturnString;
    }

    /** Ends the thread within its current probe. */
    public void stopAdvisor()
    {
        bStop = true;
        interrupt();
    }

    public void run()
    {
        while (!bStop)
        {
            advise();
            try
            {
                sleep(1000L * iInterval);
            }
            catch (InterruptedException e)
            {
                // stopped, or the interval changed
            }
        }
        oLog.write(1, "ADV: Advisor " + sName + " stopped on " + sCluster + ":" + iPort + "\n");
    }

    /**
     * The servers advised on, each as {cluster id, server key, address, port, advisor request,
     * advisor response}: those of the port on the advised clusters, or in the site selector's
     * mode those of the site names the advisor's port is set for (by their site name and address).
     */
    private Vector getTargets()
    {
        Vector vTargets = new Vector();
        if (SRV_ConfigServer.modeSSR())
        {
            for (Enumeration e = SRV_ConfigServer.TheNameServer.SiteNameTable.elements(); e.hasMoreElements();)
            {
                CFG_SiteName oSite = (CFG_SiteName)e.nextElement();
                for (Enumeration s = oSite.getServerSet().elements(); s.hasMoreElements()
                     && iPort == oSite.getAdvisorPort() && (sCluster.equals("*") || sCluster.equalsIgnoreCase(oSite.getName()));)
                {
                    CFG_Server oServer = (CFG_Server)s.nextElement();
                    vTargets.addElement(new String[] { oSite.getName(), oServer.getAddress(), oServer.getAddress(),
                        String.valueOf(iPort), oServer.getAdvisorRequest(), oServer.getAdvisorResponse() });
                }
            }
            return vTargets;
        }
        for (Enumeration e = SRV_ConfigServer.TheExecutor.ClusterTable.elements(); e.hasMoreElements();)
        {
            CMNCluster oCluster = (CMNCluster)e.nextElement();
            CMNPort oPort = oCluster.SelectPort(String.valueOf(iPort));
            if (null == oPort || !(sCluster.equals("*") || sCluster.equals(oCluster.sClusterId) || sCluster.equals(oCluster.Address)))
            {
                continue;
            }
            for (Enumeration s = oPort.ServerTable.elements(); s.hasMoreElements();)
            {
                CMNServer oServer = (CMNServer)s.nextElement();
                vTargets.addElement(new String[] { oCluster.sClusterId, oServer.getServerKey(), oServer.getStringAddress(),
                    String.valueOf(oServer.getMapPort()), oServer.getAdvisorRequest(), oServer.getAdvisorResponse() });
            }
        }
        return vTargets;
    }

    /** Probes the servers advised on once and stores their loads. */
    private void advise()
    {
        for (Enumeration e = getTargets().elements(); e.hasMoreElements() && !bStop;)
        {
            String[] aTarget = (String[])e.nextElement();
            int iLoad = probe(aTarget);
            MGR_Manager.TheMetricTable.update(new CMN_PortNum(iPort), aTarget[1], aTarget[0], iLoad);
            oLog.write(3, "ADV: " + aTarget[0] + ":" + iPort + ":" + aTarget[1] + " load " + iLoad + "\n");
        }
    }

    /** The load of a server (a target of getTargets): the milliseconds of a good answer, or a negative code. */
    private int probe(String[] aTarget)
    {
        int iLoad = ADV_HOST_INACCESSIBLE;
        for (int iTry = 0; iTry <= iRetry && 0 > iLoad && !bStop; iTry++)
        {
            long lStart = System.currentTimeMillis();
            CMN_OpenJavaSocketThread oSocket = new CMN_OpenJavaSocketThread();
            oSocket.CMN_OpenJavaSocketThreadInit(new CMN_IpAddr(aTarget[2]).valueOf(), Integer.parseInt(aTarget[3]));
            oSocket.start();
            while (oSocket.getWaiting() && System.currentTimeMillis() - lStart < getTimeoutConnectMs())
            {
                CMN_Utilities.pSleep(5);
            }
            if (CMN_OpenJavaSocketThread.OST_STATUS_OPENED == oSocket.getSocketStatus())
            {
                try
                {
                    oSocket.getSocket().setSoTimeout(getTimeoutReceiveMs());
                    iLoad = getLoad(oSocket, aTarget[4], aTarget[5]);
                    if (0 <= iLoad)
                    {
                        iLoad = (int)(System.currentTimeMillis() - lStart);
                    }
                }
                catch (IOException e)
                {
                    iLoad = ADV_HOST_NO_DATA;
                    oLog.write(4, "ADV: " + aTarget[1] + ": " + e + "\n");
                }
            }
            oSocket.stopThread();
            oSocket.close();
        }
        return iLoad;
    }

    public void setInterval(int iSeconds)
    {
        iInterval = iSeconds;
        interrupt();
    }

    public void setLogLevel(int iLevel)
    {
        oLog.setLogLevel(iLevel);
    }

    /** False when the size is smaller than the log's current size. */
    public boolean setLogSize(int iSize)
    {
        return oLog.setLogSize(iSize);
    }

    public int getCurrentLogSize()
    {
        return oLog.getCurrentLogSize();
    }

    public int getTimeout()
    {
        return iTimeout;
    }

    public void setTimeout(int iSeconds)
    {
        iTimeout = iSeconds;
    }

    private int getTimeoutConnectMs()
    {
        return (0 < iTimeoutConnectMs) ? iTimeoutConnectMs : 1000 * iInterval;
    }

    private int getTimeoutReceiveMs()
    {
        return (0 < iTimeoutReceiveMs) ? iTimeoutReceiveMs : 1000 * iInterval;
    }

    public void setTimeoutConnectMs(int iMilliseconds)
    {
        iTimeoutConnectMs = iMilliseconds;
    }

    public void setTimeoutReceiveMs(int iMilliseconds)
    {
        iTimeoutReceiveMs = iMilliseconds;
    }

    public void setNumRetries(int iRetries)
    {
        iRetry = iRetries;
    }

    /** The last load of each server advised on. */
    public RMI_ResponseVector report()
    {
        RMI_ResponseVector oResult = new RMI_ResponseVector().addInfo("ADVISOR_REPORT_HEADER", sName, sCluster + ":" + iPort);
        for (Enumeration e = getLoads().elements(); e.hasMoreElements();)
        {
            String[] aLoad = (String[])e.nextElement();
            oResult.addInfo("ADVISOR_REPORT_LOAD", aLoad[0], aLoad[1]);
        }
        return oResult;
    }

    /** The servers (cluster:port:server) the advisor has a load of, each with its load: String[2]. */
    private Vector getLoads()
    {
        Vector vLoads = new Vector();
        MGR_MetricTE oLoads = MGR_Manager.TheMetricTable.select(new CMN_PortNum(iPort));
        for (Enumeration e = getTargets().elements(); e.hasMoreElements() && null != oLoads;)
        {
            String[] aTarget = (String[])e.nextElement();
            if (oLoads.containsLoad(aTarget[1], aTarget[0]))
            {
                vLoads.addElement(new String[] { aTarget[0] + ":" + iPort + ":" + aTarget[1],
                                                 Integer.toString(oLoads.getLoad(aTarget[1], aTarget[0])) });
            }
        }
        return vLoads;
    }

    /** The advisor's settings. */
    public RMI_ResponseVector status()
    {
        return new RMI_ResponseVector().addInfo("ADVISOR_STATUS", Integer.toString(iInterval),
            (0 == iTimeout) ? (Object)new RMI_Response("UNLIMITED") : Integer.toString(iTimeout),
            Integer.toString(getTimeoutConnectMs() / 1000), Integer.toString(getTimeoutReceiveMs() / 1000),
            Integer.toString(iRetry), oLog.getLogFilename(), Integer.toString(oLog.getLogLevel()), CMN_Utilities.printLogsize(oLog.getLogSize()));
    }

    /**
     * Saves the advisor's settings as the commands that restore them, in the file
     * advisor_name_cluster_port.cfg of the save directory (for "file appendload").
     * @return the key of the message to show.
     */
    public String save()
    {
        String sTarget = sName + " " + sCluster + ":" + iPort;
        String sPrefix = CMNExecutorInterface.ScriptPrefix() + SRV_ConfigServer.getControlCommand() + " advisor ";
        File oFile = new File(SRV_ConfigServer.sSaveDir, "advisor_" + sName + "_" + sCluster.replace('*', '_') + "_" + iPort + ".cfg");
        try (Writer w = new FileWriter(oFile))
        {
            w.write(sPrefix + "start " + sTarget + " " + new File(oLog.getLogFilename()).getName() + " " + oLog.getLogLevel() + "\n"
                + sPrefix + "interval " + sTarget + " " + iInterval + "\n"
                + sPrefix + "timeout " + sTarget + " " + ((0 == iTimeout) ? "unlimited" : String.valueOf(iTimeout)) + "\n"
                + sPrefix + "connecttimeout " + sTarget + " " + (getTimeoutConnectMs() + 999) / 1000 + "\n"
                + sPrefix + "receivetimeout " + sTarget + " " + (getTimeoutReceiveMs() + 999) / 1000 + "\n"
                + sPrefix + "retry " + sTarget + " " + iRetry + "\n"
                + sPrefix + "logsize " + sTarget + " " + ((0 >= oLog.getLogSize()) ? "unlimited" : String.valueOf(oLog.getLogSize())) + "\n");
        }
        catch (IOException e)
        {
            return "ADVISOR_NOT_SAVED";
        }
        return "ADVISOR_SAVED";
    }

    public String getVersion()
    {
        return sVersion;
    }

    /** The advisor for the clients: an RMI_Advisor. */
    public RMI_Update getUpdateObject(int iAction)
    {
        RMI_Advisor oUpdate = new RMI_Advisor(iAction);
        oUpdate.sName = sName;
        // the cluster:port as the advisor commands take it: the port alone for all clusters
        oUpdate.sDisplayName = "*".equals(sCluster) ? String.valueOf(iPort) : sCluster + ":" + iPort;
        oUpdate.sClusterPort = sCluster + ":" + iPort;
        oUpdate.iAdviseOnPort = iPort;
        oUpdate.iInterval = iInterval;
        oUpdate.iTimeout = iTimeout;
        oUpdate.iTimeoutConnectMs = getTimeoutConnectMs();
        oUpdate.iTimeoutReceiveMs = getTimeoutReceiveMs();
        oUpdate.iRetry = iRetry;
        oUpdate.sLogFileName = oLog.getLogFilename();
        oUpdate.iLogLevel = oLog.getLogLevel();
        oUpdate.iLogSize = oLog.getLogSize();
        oUpdate.vServerLoads = getLoads();
        return oUpdate;
    }
}
