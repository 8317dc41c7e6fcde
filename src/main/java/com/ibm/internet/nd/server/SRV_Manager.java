package com.ibm.internet.nd.server;

import com.ibm.internet.nd.rmi.RMI_ResponseVector;

import java.util.StringTokenizer;

/**
 * The "manager" command of the dispatcher: start and stop the manager (MGR_Manager), its settings, quiesce and unquiesce, report, status and version.
 */
public class SRV_Manager
{
    /** Runs the command; the tokens follow the command word. */
    public static RMI_ResponseVector handle(StringTokenizer oTokens)
    {
        return new RMI_ResponseVector();
    }
}
