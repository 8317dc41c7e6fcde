/*
 * Handles the subagent command. handle parses the subcommand word and answers start and version
 * before it checks that the subagent runs. Debug, satester and unknown words are refused, and the
 * remaining commands need SRV_ConfigServer.bSatRunning. start builds an SNM_SaThread, stores it in
 * SRV_ConfigServer.sat and seeds it through addIndexEntries with entries for the configuration
 * that already exists, then starts it and sets the running flag. loglevel and logsize change the
 * thread's log and send a GUI update, and missing tokens are caught and answered with usage help.
 */
package com.ibm.internet.nd.server;

import com.ibm.internet.nd.common.CMNCluster;
import com.ibm.internet.nd.common.CMNPort;
import com.ibm.internet.nd.common.CMNRule;
import com.ibm.internet.nd.common.CMNServer;
import com.ibm.internet.nd.common.CMN_Interface;
import com.ibm.internet.nd.common.CMN_Utilities;
import com.ibm.internet.nd.rmi.RMI_ResponseVector;
import com.ibm.internet.nd.rmi.RMI_Subagent;
import com.ibm.internet.nd.snmp.SNM_SaThread;
import com.ibm.internet.nd.snmp.SNM_SubAgent;
import com.ibm.internet.nd.snmp.SNM_Utils;

import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * The "subagent" command of the dispatcher: start and stop the SNMP subagent (SNM_SaThread), its log settings, report, status and version.
 */
public class SRV_SubAgent implements CMN_Interface
{
    /** Runs the command; the tokens follow the command word. */
    public static RMI_ResponseVector handle(StringTokenizer oTokens)
    {
        RMI_ResponseVector vResponse = new RMI_ResponseVector();
        String sCommand = "";

        try
        {
            // A missing command word throws here and leaves sCommand empty, which the catch passes
            // on to the help call.
            sCommand = oTokens.nextToken();
            int iCommand = CMN_Utilities.ParseArguments(sCommand, SUBAGENT_COMMANDS);
            if ((SUBAGENT_START == iCommand) || (SUBAGENT_VERSION == iCommand))
            {
                return (SUBAGENT_START == iCommand) ? start(oTokens)
                    : vResponse.addInfo("SUBAGENT_VERSION", SRV_ServerVersionInterface.VERSION);
            }
            // Debug and satester are answered like unknown words, with an error and usage help.
            if ((SUBAGENT_DEBUG == iCommand) || (SUBAGENT_SATESTER == iCommand) || (0 > iCommand))
            {
                vResponse.addError((-2 == iCommand) ? "AMBIGUOUS_SUBAGENT_COMMAND" : "INVALID_SUBAGENT_COMMAND", sCommand);
                vResponse.addInfo("USAGE");
                return vResponse.addVector(SRV_Help.subAgent_help(oTokens, true));
            }
            // Every command past this check needs a running subagent.
            if (!SRV_ConfigServer.bSatRunning)
            {
                return vResponse.addError("SUBAGENT_NOT_RUNNING");
            }

            SNM_SaThread oThread = SRV_ConfigServer.sat;
            switch (iCommand)
            {
                case SUBAGENT_STOP:
                    CMN_Utilities.killSubAgent();
                    return vResponse.addSuccess("SUBAGENT_STOPPED");

                case SUBAGENT_STATUS:
                    // Status is read from the fields of the thread's update object, and the log
                    // size is formatted by printLogsize.
                    RMI_Subagent oSubagent = (RMI_Subagent)oThread.getUpdateObject(2);
                    return vResponse.addInfo("SUBAGENT_STATUS", oSubagent.sCommunityName, oSubagent.sLogFileName,
                                             Integer.toString(oSubagent.iLogLevel),
                                             CMN_Utilities.printLogsize(oSubagent.iLogSize));

                case SUBAGENT_REPORT:
                    return oThread.getSubAgent().report();

                case SUBAGENT_LOGLEVEL:
                    vResponse.addVector(oThread.getLog().setLogLevel(oTokens.nextToken()));
                    break;

                default: // logsize
                    vResponse.addVector(oThread.getLog().setLogSize(oTokens.nextToken()));
                    break;
            }
            // Only loglevel and logsize reach this line, because every other case returns. A
            // missing value for them throws into the catch before the update is sent.
            SRV_ConfigServer.updateGUI(oThread.getUpdateObject(2));
        }
        catch (NoSuchElementException e)
        {
            vResponse.addError("MISSING_ARGUMENTS");
            vResponse.addInfo("USAGE");
            // The help call is told whether a command word was read at all.
            vResponse.addVector(SRV_Help.subAgent_help(new StringTokenizer(sCommand, " "), "".equals(sCommand)));
        }
        return vResponse;
    }

    /** "subagent start [community [logfile]]": the log file is in the server's log directory. */
    private static RMI_ResponseVector start(StringTokenizer oTokens)
    {
        RMI_ResponseVector vResponse = new RMI_ResponseVector();
        // A second start is refused while bSatRunning is set. Community and log file name are
        // optional tokens with defaults, and the file name is appended directly to getLogDir's
        // result.
        if (SRV_ConfigServer.bSatRunning)
        {
            return vResponse.addError("SUBAGENT_ALREADY_RUNNING");
        }
        String sCommunity = oTokens.hasMoreTokens() ? oTokens.nextToken() : SNM_DEF_COMMUNITY;
        String sLogFile = oTokens.hasMoreTokens() ? oTokens.nextToken() : SNM_DEF_LOG_FILE_NAME;

        SRV_ConfigServer.sat = new SNM_SaThread(sCommunity, SRV_ConfigServer.getLogDir() + sLogFile);
        // The index entries are added before the thread starts, and the running flag is set after
        // start returns.
        addIndexEntries(SRV_ConfigServer.sat.getSubAgent());
        SRV_ConfigServer.sat.start();
        SRV_ConfigServer.bSatRunning = true;
        SRV_ConfigServer.log("The subagent has been started.\n");
        SRV_ConfigServer.updateGUI(SRV_ConfigServer.sat.getUpdateObject(0));
        return vResponse.addSuccess("SUBAGENT_STARTED");
    }

    /**
     * Gives a new subagent the index entries of what is configured already, as the clusters,
     * ports, servers, rules, heartbeats, reach targets and advisors give them when they are added.
     */
    private static void addIndexEntries(SNM_SubAgent oSubAgent)
    {
        // Index strings are built from the cluster down. A port's index is the cluster id's
        // length, the id's OID string form and the port number, joined by dots. A server's index
        // appends its key's length and OID form, and a rule's appends its unique id.
        Enumeration eClusters = SRV_ConfigServer.TheExecutor.ClusterTable.elements();
        while (eClusters.hasMoreElements())
        {
            CMNCluster oCluster = (CMNCluster)eClusters.nextElement();
            oSubAgent.addIndexEntry(1, 2, oCluster.sClusterId);

            Enumeration ePorts = oCluster.PortTable.elements();
            while (ePorts.hasMoreElements())
            {
                CMNPort oPort = (CMNPort)ePorts.nextElement();
                String sPortIndex = oCluster.sClusterId.length() + "." + SNM_Utils.stringToOidString(oCluster.sClusterId)
                    + "." + oPort.PortNumber;
                oSubAgent.addIndexEntry(1, 3, sPortIndex);

                Enumeration eServers = oPort.ServerTable.elements();
                while (eServers.hasMoreElements())
                {
                    String sServer = ((CMNServer)eServers.nextElement()).getServerKey();
                    oSubAgent.addIndexEntry(1, 4, sPortIndex + "." + sServer.length() + "." + SNM_Utils.stringToOidString(sServer));
                }

                Enumeration eRules = oPort.RuleSet.elements();
                while (eRules.hasMoreElements())
                {
                    String sRuleIndex = sPortIndex + "." + ((CMNRule)eRules.nextElement()).iUniqueId();
                    // Each rule gets an entry in two tables, (1,5) and (2,5), with the same index.
                    oSubAgent.addIndexEntry(1, 5, sRuleIndex);
                    oSubAgent.addIndexEntry(2, 5, sRuleIndex);
                }
            }
        }

        Enumeration eAdvisors = SRV_ConfigServer.TheAdvisorTable.getKeys();
        while (eAdvisors.hasMoreElements())
        {
            // Each key in the advisor table gets one entry.
            oSubAgent.addIndexEntry(2, 9, (String)eAdvisors.nextElement());
        }

        SRVHaInfo oHaInfo = new SRVHaInfo();
        oHaInfo.haFsmAddress = -1;
        // Reach and heartbeat entries are added only when getHAInfo returns 0. Each counted reach
        // target and heartbeat gets one placeholder entry, so only the counts matter.
        if (0 == SRV_ConfigServer.api.getHAInfo(oHaInfo))
        {
            for (int i = 0; i < oHaInfo.haReachCount; i++)
            {
                oSubAgent.addIndexEntry(1, 7, "dummyString");
            }
            for (int i = 0; i < oHaInfo.haHBCount; i++)
            {
                oSubAgent.addIndexEntry(2, 8, "dummyString");
            }
        }
    }
}
