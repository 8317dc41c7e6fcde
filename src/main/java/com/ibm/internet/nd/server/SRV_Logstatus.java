package com.ibm.internet.nd.server;

import com.ibm.internet.nd.rmi.RMI_ResponseVector;

import java.util.StringTokenizer;

/**
 * The "logstatus" command of the dispatcher: the levels, sizes and files of the server's logs.
 */
public class SRV_Logstatus
{
    /** Runs the command; the tokens follow the command word. */
    public static RMI_ResponseVector handle(StringTokenizer oTokens)
    {
        return new RMI_ResponseVector();
    }
}
