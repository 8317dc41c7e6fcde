/*
 * Turns the text arguments of each consultant subcommand into calls on the server or on one
 * consultant, and collects the outcome in an RMI_ResponseVector returned to the caller. Each
 * method tokenizes its arguments with CMN_Utilities.TokenizeArgs and reads the tokens after the
 * first as keyword/value pairs. add, remove, start, stop, set and binarylog take the first token
 * as the consultant id, and all of them but add look it up through CMD_Utilities.getConsultant.
 * When that lookup returns null, the command returns the vector as the lookup left it.
 */
package com.ibm.internet.nd.commands;

import com.ibm.internet.nd.common.CMN_Utilities;
import com.ibm.internet.nd.consultant.CSL_Consultant;
import com.ibm.internet.nd.consultant.CSL_NewLBDataNAL;
import com.ibm.internet.nd.rmi.RMI_ResponseVector;
import com.ibm.internet.nd.server.SRV_BaseServer;

import java.util.StringTokenizer;

/**
 * The "consultant" command of the NAL controller: a consultant for each Nortel Alteon switch.
 *   consultant add &lt;id&gt; address &lt;address[:port]&gt; [rcommunity &lt;community&gt;] [wcommunity &lt;community&gt;]
 *   consultant remove|start|stop &lt;id&gt;
 *   consultant set &lt;id&gt; sleeptime|sensitivity|loglevel|logsize &lt;value&gt; ...
 *   consultant report|status [&lt;id&gt;]
 *   consultant binarylog &lt;id&gt; start|stop|report|set interval|retention &lt;value&gt;
 */
public class CMD_NALConsultant
{
    public RMI_ResponseVector add(String sArgs)
    {
        RMI_ResponseVector rv = new RMI_ResponseVector();
        StringTokenizer st = CMN_Utilities.TokenizeArgs(sArgs);
        String sId = st.nextToken();
        String[] aValues = new String[3];
        String[] aPairs = CMD_Utilities.getPairs(st);
        for (int i = 0; i < aPairs.length; i += 2)
        {
            int iKeyword = CMD_Utilities.ParseKeyword(rv, aPairs[i], "address rcommunity wcommunity");
            if (iKeyword < 0)
            {
                return rv;
            }
            aValues[iKeyword] = aPairs[i + 1];
        }
        // Only the address is required; communities that are not given are passed on as null.
        if (null == aValues[0])
        {
            return rv.addError("CONSULTANT_ADDRESS_REQUIRED", sId);
        }
        return SRV_BaseServer.getServer().addConsultant(new CSL_NewLBDataNAL(sId, aValues[0], aValues[1], aValues[2]));
    }

    public RMI_ResponseVector remove(String sArgs)
    {
        RMI_ResponseVector rv = new RMI_ResponseVector();
        CSL_Consultant oConsultant = CMD_Utilities.getConsultant(rv, CMN_Utilities.TokenizeArgs(sArgs).nextToken());
        if (null != oConsultant)
        {
            rv.addVector(SRV_BaseServer.getServer().removeConsultant(oConsultant));
            // The consultant's access to the load balancer is closed only when the server's
            // removal added no error, so it stays open if the removal failed.
            if (!rv.containsError())
            {
                oConsultant.getAccessLB().close();
            }
        }
        return rv;
    }

    public RMI_ResponseVector start(String sArgs)
    {
        RMI_ResponseVector rv = new RMI_ResponseVector();
        CSL_Consultant oConsultant = CMD_Utilities.getConsultant(rv, CMN_Utilities.TokenizeArgs(sArgs).nextToken());
        // An IllegalStateException from start becomes the CONSULTANT_ALREADY_STARTED error.
        // oConsultant is not null in the handler, since only the call on it can throw.
        try
        {
            return (null == oConsultant) ? rv : oConsultant.start();
        }
        catch (IllegalStateException e)
        {
            return rv.addError("CONSULTANT_ALREADY_STARTED", oConsultant.getConsultantId());
        }
    }

    public RMI_ResponseVector stop(String sArgs)
    {
        RMI_ResponseVector rv = new RMI_ResponseVector();
        CSL_Consultant oConsultant = CMD_Utilities.getConsultant(rv, CMN_Utilities.TokenizeArgs(sArgs).nextToken());
        // An IllegalStateException from stop is reported the same way, as CONSULTANT_NOT_STARTED.
        try
        {
            return (null == oConsultant) ? rv : oConsultant.stop();
        }
        catch (IllegalStateException e)
        {
            return rv.addError("CONSULTANT_NOT_STARTED", oConsultant.getConsultantId());
        }
    }

    public RMI_ResponseVector set(String sArgs)
    {
        RMI_ResponseVector rv = new RMI_ResponseVector();
        StringTokenizer st = CMN_Utilities.TokenizeArgs(sArgs);
        CSL_Consultant oConsultant = CMD_Utilities.getConsultant(rv, st.nextToken());
        String[] aPairs = CMD_Utilities.getPairs(st);
        // Each pair goes to the consultant's own set unparsed and in order. The loop stops at the
        // first pair that adds an error, and pairs after it are not applied; nothing runs when the
        // lookup failed.
        for (int i = 0; null != oConsultant && i < aPairs.length && !rv.containsError(); i += 2)
        {
            rv.addVector(oConsultant.set(aPairs[i], aPairs[i + 1]));
        }
        return rv;
    }

    /**
     * report and status share one helper, and the flag selects the report (true) or the status
     * (false).
     */
    public RMI_ResponseVector report(String sArgs)
    {
        return CMD_Utilities.getReportOrStatus(sArgs, true);
    }

    public RMI_ResponseVector status(String sArgs)
    {
        return CMD_Utilities.getReportOrStatus(sArgs, false);
    }

    public RMI_ResponseVector binarylog(String sArgs)
    {
        RMI_ResponseVector rv = new RMI_ResponseVector();
        StringTokenizer st = CMN_Utilities.TokenizeArgs(sArgs);
        CSL_Consultant oConsultant = CMD_Utilities.getConsultant(rv, st.nextToken());
        String sAction = st.nextToken();
        if (null == oConsultant)
        {
            return rv;
        }
        // start, stop, report and set map to 0 to 3. An unknown action gives a negative index,
        // which falls to default and returns rv as ParseKeyword left it.
        switch (CMD_Utilities.ParseKeyword(rv, sAction, "start stop report set"))
        {
            case 0:
                return oConsultant.startBinaryLog();
            case 1:
                return oConsultant.stopBinaryLog();
            case 2:
                return oConsultant.reportBinaryLog();
            case 3:
                // The pairs after set go to setBinaryLog one at a time until one of them adds an
                // error.
                String[] aPairs = CMD_Utilities.getPairs(st);
                for (int i = 0; i < aPairs.length && !rv.containsError(); i += 2)
                {
                    rv.addVector(oConsultant.setBinaryLog(aPairs[i], aPairs[i + 1]));
                }
                return rv;
            default:
                return rv;
        }
    }
}
