package com.ibm.internet.nd.server;

import com.ibm.internet.nd.common.CMNCluster;
import com.ibm.internet.nd.common.CMN_Interface;
import com.ibm.internet.nd.common.CMN_Log;
import com.ibm.internet.nd.common.CMN_Utilities;
import com.ibm.internet.nd.manager.MGR_Manager;
import com.ibm.internet.nd.manager.MGR_Utilities;
import com.ibm.internet.nd.rmi.RMI_Manager;
import com.ibm.internet.nd.rmi.RMI_ResponseVector;
import com.ibm.internet.nd.rmi.RMI_Update;

import java.io.IOException;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The "manager" command of the dispatcher: start and stop the manager (MGR_Manager), its
 * settings, the proportions of clusters, quiesce and unquiesce, report, status and version.
 */
public class SRV_Manager implements CMN_Interface
{
    /** Runs the command; the tokens follow the command word. */
    public static RMI_ResponseVector handle(StringTokenizer oTokens)
    {
        RMI_ResponseVector oResult = new RMI_ResponseVector();
        String sCommand = "";
        try
        {
            sCommand = oTokens.nextToken();
            int iCommand = CMN_Utilities.ParseArguments(sCommand, MANAGER_COMMANDS);
            if (0 > iCommand)
            {
                return oResult.addVector(SRV_Help.manager_help(new StringTokenizer(sCommand), false));
            }
            if (MANAGER_START == iCommand)
            {
                return start(oTokens);
            }
            if (!SRV_ConfigServer.managerRunning)
            {
                return oResult.addError("MANAGER_NOT_STARTED");
            }
            MGR_Manager oManager = SRV_ConfigServer.manager;
            int iValue;
            switch (iCommand)
            {
                case MANAGER_INTERVAL:
                    iValue = CMN_Utilities.StringToInt(oTokens.nextToken());
                    if (0 >= iValue)
                    {
                        return oResult.addError("INVALID_MANAGER_INTERVAL");
                    }
                    oManager.setInterval(iValue);
                    oResult.addSuccess("VALID_MANAGER_INTERVAL", Integer.valueOf(iValue));
                    break;
                case MANAGER_REFRESH:
                    iValue = CMN_Utilities.StringToInt(oTokens.nextToken());
                    if (0 >= iValue)
                    {
                        return oResult.addError("INVALID_MANAGER_REFRESH");
                    }
                    oManager.setWeightsRefreshCycle(iValue);
                    oResult.addSuccess("VALID_MANAGER_REFRESH", Integer.valueOf(iValue));
                    break;
                case MANAGER_SENSITIVITY:
                    iValue = CMN_Utilities.StringToInt(oTokens.nextToken());
                    if (0 > iValue || 100 < iValue)
                    {
                        return oResult.addError("INVALID_MANAGER_SENSITIVITY");
                    }
                    MGR_Manager.setPweightSensitivity(iValue / 100.0F);
                    oResult.addSuccess("VALID_MANAGER_SENSITIVITY", Integer.valueOf(iValue));
                    break;
                case MANAGER_SMOOTHING:
                    String sSmoothing = oTokens.nextToken();
                    float fSmoothing = CMN_Utilities.StringToFloat(sSmoothing);
                    if (1.0F > fSmoothing)
                    {
                        return oResult.addError("INVALID_MANAGER_SMOOTHING");
                    }
                    MGR_Manager.setSmoothingFactor(fSmoothing);
                    oResult.addSuccess("VALID_MANAGER_SMOOTHING", sSmoothing);
                    break;
                case MANAGER_LOGLEVEL:
                    oResult.addVector(MGR_Manager.TheManagerLog.setLogLevel(oTokens.nextToken()));
                    break;
                case MANAGER_LOGSIZE:
                    oResult.addVector(MGR_Manager.TheManagerLog.setLogSize(oTokens.nextToken()));
                    break;
                case MANAGER_REACH:
                    oResult.addVector(setReachOrMetric(oTokens, MANAGER_REACH_SET_COMMANDS, oManager.getReachLog(), oManager));
                    break;
                case MANAGER_METRIC:
                    oResult.addVector(setReachOrMetric(oTokens, MANAGER_METRIC_SET_COMMANDS, oManager.getMetricLog(), null));
                    break;
                case MANAGER_PROPORTIONS:
                    oResult.addVector(setProportions(oTokens));
                    break;
                case MANAGER_QUIESCE:
                case MANAGER_UNQUIESCE:
                    return oResult.addVector(quiesce(oTokens, MANAGER_QUIESCE == iCommand));
                case MANAGER_REPORT:
                    return oResult.addVector(SRV_ConfigServer.TheExecutor.WeightReport(
                        oTokens.hasMoreTokens() ? oTokens.nextToken() : ":", ":", ":"));
                case MANAGER_RESTART:
                    String sMessage = "";
                    while (oTokens.hasMoreTokens())
                    {
                        sMessage += " " + oTokens.nextToken();
                    }
                    MGR_Utilities.LOGMSG(0, "MGR: ", "Restart:" + sMessage);
                    SRV_ConfigServer.TheExecutor.resetWeights();
                    oResult.addSuccess("VALID_MANAGER_RESTART");
                    break;
                case MANAGER_STATUS:
                    return oResult.addVector(status(oManager));
                case MANAGER_STOP:
                    RMI_Update oStopped = oManager.getUpdateObject(1);
                    oResult.addVector(SRV_ConfigServer.stopAdvisors());
                    CMN_Utilities.killManager();
                    if (null != SRV_ConfigServer.TheExecutor)
                    {
                        SRV_ConfigServer.TheExecutor.resetWeights();
                    }
                    SRV_ConfigServer.updateGUI(oStopped);
                    return oResult.addSuccess("VALID_MANAGER_STOP");
                case MANAGER_VERSION:
                    return oResult.addInfo("MANAGER_VERSION", SRV_ServerVersionInterface.VERSION);
                default:
                    return oResult.addError("INVALID_MANAGER_COMMAND", sCommand)
                                  .addVector(SRV_Help.manager_help(new StringTokenizer(sCommand), false));
            }
            SRV_ConfigServer.updateGUI(oManager.getUpdateObject(2));
        }
        catch (NoSuchElementException e)
        {
            oResult.addError("MISSING_ARGUMENTS");
            oResult.addVector(SRV_Help.manager_help(new StringTokenizer(sCommand), false));
        }
        return oResult;
    }

    /** manager start [logfile [metricport]] */
    private static RMI_ResponseVector start(StringTokenizer oTokens)
    {
        RMI_ResponseVector oResult = new RMI_ResponseVector();
        if (SRV_ConfigServer.managerRunning)
        {
            return oResult.addError("MANAGER_ALREADY_STARTED");
        }
        if (!SRV_ConfigServer.isEngineRunning())
        {
            return oResult.addError("EXECUTOR_NOT_RUNNING");
        }
        String sLogFileName = oTokens.hasMoreTokens() ? oTokens.nextToken() : MGR_DEF_LOG_FILE_NAME;
        int iMetricPort = CMN_DEF_METRIC_PORT;
        if (oTokens.hasMoreTokens())
        {
            String sPort = oTokens.nextToken();
            if (!CMN_Utilities.acceptPort(sPort))
            {
                return oResult.addError("INVALID_PORT_NUM", sPort);
            }
            iMetricPort = Integer.parseInt(sPort);
        }
        try
        {
            SRV_ConfigServer.manager = new MGR_Manager(sLogFileName, iMetricPort);
        }
        catch (IOException e)
        {
            return oResult.addError("INVALID_MANAGER_LOGFILE", sLogFileName);
        }
        SRV_ConfigServer.manager.start();
        SRV_ConfigServer.managerRunning = true;
        SRV_ConfigServer.updateGUI(SRV_ConfigServer.manager.getUpdateObject(0));
        return oResult.addSuccess("VALID_MANAGER_START");
    }

    /** reach set interval|loglevel|logsize value, metric set loglevel|logsize value */
    private static RMI_ResponseVector setReachOrMetric(StringTokenizer oTokens, String sSettings, CMN_Log oLog, MGR_Manager oReachOf)
    {
        RMI_ResponseVector oResult = new RMI_ResponseVector();
        String sSet = oTokens.nextToken();
        if (0 != CMN_Utilities.ParseArguments(sSet, "set"))
        {
            return oResult.addError("INVALID_ARGUMENT", sSet);
        }
        String sSetting = oTokens.nextToken();
        String sValue = oTokens.nextToken();
        int iSetting = CMN_Utilities.ParseArguments(sSetting, sSettings);
        String sWord = (0 <= iSetting) ? CMN_Utilities.GetFullArgument(iSetting, sSettings) : "";
        if (sWord.equals("interval"))
        {
            int iValue = CMN_Utilities.StringToInt(sValue);
            if (0 >= iValue)
            {
                return oResult.addError("INVALID_MANAGER_REACH_INTERVAL");
            }
            oReachOf.setReachInterval(iValue);
            return oResult.addSuccess("VALID_MANAGER_REACH_INTERVAL", Integer.valueOf(iValue));
        }
        if (sWord.equals("loglevel"))
        {
            return oLog.setLogLevel(sValue);
        }
        if (sWord.equals("logsize"))
        {
            return oLog.setLogSize(sValue);
        }
        return oResult.addError("INVALID_ARGUMENT", sSetting);
    }

    /** proportions cluster+cluster... active new port system */
    private static RMI_ResponseVector setProportions(StringTokenizer oTokens)
    {
        RMI_ResponseVector oResult = new RMI_ResponseVector();
        Vector vClusters = SRV_Server.getConfiguredClusters(oTokens.nextToken());
        if (null == vClusters || vClusters.isEmpty())
        {
            return oResult.addError("UNKNOWN_CLUSTER_ADDRESS");
        }
        String sProportions = "";
        while (oTokens.hasMoreTokens())
        {
            sProportions += oTokens.nextToken() + " ";
        }
        for (Enumeration e = vClusters.elements(); e.hasMoreElements();)
        {
            CMNCluster oCluster = (CMNCluster)e.nextElement();
            if (0 == oCluster.setProportions(sProportions, oResult))
            {
                oResult.addSuccess("VALID_CLUSTER_PROPORTIONS", sProportions.trim(), oCluster.getId());
                SRV_ConfigServer.updateGUI(oCluster.getUpdateObject(2));
            }
        }
        return oResult;
    }

    /** quiesce server [now], unquiesce server: the weight of the server goes to 0, or back. */
    private static RMI_ResponseVector quiesce(StringTokenizer oTokens, boolean bQuiesce)
    {
        RMI_ResponseVector oResult = new RMI_ResponseVector();
        String sServer = oTokens.nextToken();
        boolean bNow = false;
        if (bQuiesce && oTokens.hasMoreTokens())
        {
            String sNow = oTokens.nextToken();
            if (MANAGER_QUIESCE_NOW != CMN_Utilities.ParseArguments(sNow, MANAGER_QUIESCE_COMMANDS))
            {
                return oResult.addError("INVALID_ARGUMENT", sNow);
            }
            bNow = true;
        }
        if (!SRV_ConfigServer.TheHostTable.setQuiesced(sServer, bQuiesce, bNow))
        {
            return oResult.addError("MANAGER_UNKNOWN_SERVER", sServer);
        }
        SRV_ConfigServer.TheExecutor.markAllServerObjectsQuiesced(sServer,
            bQuiesce ? (bNow ? SRV_QUIESCED_NOW : SRV_QUIESCED) : SRV_UNQUIESCED);
        SRV_ConfigServer.updateGUI(SRV_ConfigServer.manager.getUpdateObject(2));
        return oResult.addSuccess(bQuiesce ? "VALID_MANAGER_QUIESCE" : "VALID_MANAGER_UNQUIESCE", sServer);
    }

    private static RMI_ResponseVector status(MGR_Manager oManager)
    {
        RMI_Manager o = (RMI_Manager)oManager.getUpdateObject(2);
        return new RMI_ResponseVector().addInfo("MANAGER_STATUS", Integer.toString(o.iMetricPort), o.sLogFileName,
            Integer.toString(o.iLogLevel), CMN_Utilities.printLogsize(o.iLogSize),
            Integer.toString(Math.round(100 * o.fPweightSensitivity)), Float.toString(o.fSmoothingFactor),
            Integer.toString(o.iInterval), Integer.toString(o.iWeightsRefreshCycle),
            Integer.toString(o.iReachInterval), Integer.toString(o.iReachLogLevel), CMN_Utilities.printLogsize(o.iReachLogSize),
            oManager.getMetricLog().getLogFilename(), Integer.toString(o.iMetricLogLevel), CMN_Utilities.printLogsize(o.iMetricLogSize));
    }
}
