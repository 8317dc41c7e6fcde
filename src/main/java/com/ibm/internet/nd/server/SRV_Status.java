/*
 * Builds the status answer from SRV_ConfigServer's running flags. The executor line appears only
 * when modeKND or modeWTE holds, and the name server line only when modeSSR holds. The manager
 * line appears in every case, with the advisor list after it when the manager runs. The subagent
 * and high-availability monitor lines are added only when those are running.
 */
package com.ibm.internet.nd.server;

import com.ibm.internet.nd.rmi.RMI_ResponseVector;

/**
 * The "status" command of the dispatcher: what is running (executor, or the site selector's
 * name server, manager, advisors, subagent, high-availability monitor).
 */
public class SRV_Status
{
    public static RMI_ResponseVector handle()
    {
        RMI_ResponseVector vResponse = new RMI_ResponseVector();

        if (SRV_ConfigServer.modeKND() || SRV_ConfigServer.modeWTE())
        {
            vResponse.addInfo(SRV_ConfigServer.executorRunning ? "STATUS_EXECUTOR_STARTED" : "STATUS_EXECUTOR_NOT_STARTED");
        }
        if (SRV_ConfigServer.modeSSR())
        {
            vResponse.addInfo(SRV_ConfigServer.nameserverRunning ? "STATUS_NAMESERVER_STARTED" : "STATUS_NAMESERVER_NOT_STARTED");
        }
        if (SRV_ConfigServer.managerRunning)
        {
            vResponse.addInfo("STATUS_MANAGER_STARTED");
            vResponse.addVector(SRV_ConfigServer.getAdvisorList());
        }
        else
        {
            vResponse.addInfo("STATUS_MANAGER_NOT_STARTED");
        }
        if (SRV_ConfigServer.bSatRunning)
        {
            vResponse.addInfo("STATUS_SUBAGENT_STARTED");
        }
        if (SRV_ConfigServer.bHaMonitorRunning)
        {
            vResponse.addInfo("STATUS_HAMONITOR_STARTED");
        }
        return vResponse;
    }
}
