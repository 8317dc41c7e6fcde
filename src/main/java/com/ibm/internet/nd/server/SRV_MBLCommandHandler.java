package com.ibm.internet.nd.server;

import com.ibm.internet.nd.rmi.RMI_ResponseVector;

import java.util.StringTokenizer;

/**
 * The command interpreter of the mailbox locator server (MBL mode).
 */
public class SRV_MBLCommandHandler extends SRV_CommandHandler
{
    public SRV_MBLCommandHandler()
    {
        super("");
    }

    public RMI_ResponseVector handleFileCmd(int iCommand, String sLowerCaseRequest, StringTokenizer oTokens, String sRequest)
    {
        return new RMI_ResponseVector();
    }

    protected RMI_ResponseVector handleUnsynch(int iCommand, String sLowerCaseRequest, StringTokenizer oTokens, String sRequest)
    {
        return new RMI_ResponseVector();
    }

    protected RMI_ResponseVector getHelpFor(StringTokenizer oTokens)
    {
        return new RMI_ResponseVector();
    }
}
