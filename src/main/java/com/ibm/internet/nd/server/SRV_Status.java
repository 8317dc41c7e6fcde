package com.ibm.internet.nd.server;

import com.ibm.internet.nd.rmi.RMI_ResponseVector;

/**
 * The "status" command of the dispatcher: what is running (executor, manager, advisors,
 * subagent, high-availability monitor).
 */
public class SRV_Status
{
    public static RMI_ResponseVector handle()
    {
        return new RMI_ResponseVector();
    }
}
