package com.ibm.internet.nd.server;

import com.ibm.internet.nd.rmi.RMI_ResponseVector;

import java.util.StringTokenizer;

/**
 * The "log" and "binlog" commands of the dispatcher: start and stop the binary log (LOG_Writer), set its retention and interval, and its status.
 */
public class SRV_Log
{
    /** Runs the command; the tokens follow the command word. */
    public static RMI_ResponseVector handle(StringTokenizer oTokens)
    {
        return new RMI_ResponseVector();
    }
}
