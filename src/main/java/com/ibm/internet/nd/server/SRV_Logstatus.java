package com.ibm.internet.nd.server;

import com.ibm.internet.nd.manager.MGR_Manager;
import com.ibm.internet.nd.rmi.RMI_ResponseVector;

import java.util.StringTokenizer;

/**
 * The "logstatus" command of the dispatcher: the file, level and size of the server's log,
 * and of the manager's and the subagent's logs while they run.
 */
public class SRV_Logstatus
{
    /** Runs the command; the tokens follow the command word. */
    public static RMI_ResponseVector handle(StringTokenizer oTokens)
    {
        RMI_ResponseVector vResponse = new RMI_ResponseVector();

        if (oTokens.hasMoreTokens())
        {
            vResponse.addError("INVALID_LOGSTATUS_COMMAND", oTokens.nextToken());
            vResponse.addInfo("USAGE");
            return vResponse.addVector(SRV_Help.logstatus_help(oTokens, true));
        }
        vResponse.addVector(SRV_ConfigServer.Log.status());
        if (SRV_ConfigServer.managerRunning)
        {
            vResponse.addVector(MGR_Manager.TheManagerLog.status());
        }
        if (SRV_ConfigServer.bSatRunning)
        {
            vResponse.addVector(SRV_ConfigServer.sat.getLog().status());
        }
        return vResponse;
    }
}
