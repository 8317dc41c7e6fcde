package com.ibm.internet.nd.server;

import com.ibm.internet.nd.rmi.RMI_ResponseVector;

import java.util.StringTokenizer;

/**
 * The "subagent" command of the dispatcher: start and stop the SNMP subagent (SNM_SaThread), its log settings, report, status and version.
 */
public class SRV_SubAgent
{
    /** Runs the command; the tokens follow the command word. */
    public static RMI_ResponseVector handle(StringTokenizer oTokens)
    {
        return new RMI_ResponseVector();
    }
}
