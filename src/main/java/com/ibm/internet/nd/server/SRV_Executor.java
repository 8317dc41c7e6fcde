package com.ibm.internet.nd.server;

import com.ibm.internet.nd.rmi.RMI_ResponseVector;

import java.util.StringTokenizer;

/**
 * The "executor" command of the dispatcher: start, stop, status, report, set, configure, unconfigure and the executor trace commands (x...).
 */
public class SRV_Executor
{
    /** Runs the command; the tokens follow the command word. */
    public static RMI_ResponseVector handle(StringTokenizer oTokens)
    {
        return new RMI_ResponseVector();
    }
}
