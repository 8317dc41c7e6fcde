package com.ibm.internet.nd.server;

import com.ibm.internet.nd.common.CMN_Utilities;
import com.ibm.internet.nd.rmi.RMI_ResponseVector;

import java.util.StringTokenizer;

/**
 * Runs the command lines a server is sent (by its clients, its configuration files and its own
 * start). The first word is matched, by prefix, against the root words the handler was built
 * with, and the line goes to handleUnsynch of the handler of the server's mode. KILLSERVER stops
 * the server once its answer has gone out: the server's main loop ends within its next sleep.
 * The handlers of the other modes hand the root words they share with the dispatcher, by the
 * full word, to the dispatch and help of SRV_KNDCommandHandler.
 */
public abstract class SRV_CommandHandler
{
    protected String sRootCommands;

    public SRV_CommandHandler(String sRootCommands)
    {
        this.sRootCommands = sRootCommands;
    }

    /**
     * Runs one command line. It is synchronized, and a file load runs the lines of its file
     * through it again from the same thread.
     */
    public synchronized RMI_ResponseVector runCommand(String sCommandLine)
    {
        String sLine = (sCommandLine == null) ? "" : sCommandLine.trim();
        if (sLine.length() == 0)
        {
            return new RMI_ResponseVector();
        }
        SRV_ConfigServer.log(3, "Command: " + sLine + "\n");
        RMI_ResponseVector oResult = parseCommand(sLine);
        if (sLine.equalsIgnoreCase("KILLSERVER"))
        {
            if (null != SRV_BaseServer.getServer())
            {
                SRV_BaseServer.setStopIssued();
            }
            else
            {
                SRV_ConfigServer.setStopIssued();
            }
        }
        return oResult;
    }

    protected RMI_ResponseVector parseCommand(String sCommandLine)
    {
        return handle(sCommandLine);
    }

    protected RMI_ResponseVector handle(String sCommandLine)
    {
        return handleUnsynch(sCommandLine);
    }

    /** Splits off the command word and hands the line to handleUnsynch(int, ...). */
    protected RMI_ResponseVector handleUnsynch(String sCommandLine)
    {
        StringTokenizer oTokens = new StringTokenizer(sCommandLine);
        String sWord = oTokens.nextToken().toLowerCase();
        return handleUnsynch(CMN_Utilities.ParseArguments(sWord, sRootCommands), sWord, oTokens, sCommandLine);
    }

    /** Runs one line of a configuration file. */
    public RMI_ResponseVector handleFileCmd(String sCommandLine)
    {
        String sLine = sCommandLine.trim();
        if (sLine.length() == 0)
        {
            return new RMI_ResponseVector();
        }
        StringTokenizer oTokens = new StringTokenizer(sLine);
        String sWord = oTokens.nextToken().toLowerCase();
        return handleFileCmd(CMN_Utilities.ParseArguments(sWord, sRootCommands), sWord, oTokens, sLine);
    }

    /**
     * Runs a root word that this mode shares with the dispatcher (iCommand, its place among
     * this handler's root words) through SRV_KNDCommandHandler's dispatch.
     */
    protected RMI_ResponseVector handleShared(int iCommand, StringTokenizer oTokens, String sRequest)
    {
        String sWord = CMN_Utilities.GetFullArgument(iCommand, sRootCommands);
        return new SRV_KNDCommandHandler().handleUnsynch(
            CMN_Utilities.ParseArguments(sWord, SRV_KNDCommandHandler.KNDCOMMANDS), sWord, oTokens, sRequest);
    }

    /** Gives SRV_KNDCommandHandler's help for a root word that this mode shares with the dispatcher. */
    protected RMI_ResponseVector getSharedHelpFor(int iCommand, StringTokenizer oTokens)
    {
        StringBuffer sbWords = new StringBuffer(CMN_Utilities.GetFullArgument(iCommand, sRootCommands));
        while (oTokens.hasMoreTokens())
        {
            sbWords.append(' ').append(oTokens.nextToken());
        }
        return new SRV_KNDCommandHandler().getHelpFor(new StringTokenizer(sbWords.toString()));
    }

    /**
     * Answers a root word that is no command of this mode: one that several root words begin
     * with (iCommand -2), KILLSERVER, or another; sHeader is the key of the mode's help header.
     */
    protected RMI_ResponseVector handleNoCommand(int iCommand, String sWord, String sHeader)
    {
        RMI_ResponseVector oRetval = new RMI_ResponseVector();
        if (-2 == iCommand)
        {
            oRetval.addError("AMBIGUOUS_ND_COMMAND", sWord);
            oRetval.addError(sHeader);
        }
        else if (sWord.equalsIgnoreCase("KILLSERVER"))
        {
            oRetval.addInfo("NDSERVER_STOPPING");
        }
        else
        {
            oRetval.addError("INVALID_ND_COMMAND", sWord);
            oRetval.addError(sHeader);
        }
        return oRetval;
    }

    /** Runs a line of a configuration file, its command word matched, as any command. */
    public RMI_ResponseVector handleFileCmd(int iCommand, String sLowerCaseRequest,
                                            StringTokenizer oTokens, String sRequest)
    {
        return handleUnsynch(iCommand, sLowerCaseRequest, oTokens, sRequest);
    }

    protected abstract RMI_ResponseVector handleUnsynch(int iCommand, String sLowerCaseRequest,
                                                        StringTokenizer oTokens, String sRequest);

    protected abstract RMI_ResponseVector getHelpFor(StringTokenizer oTokens);
}
