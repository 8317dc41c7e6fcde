package com.ibm.internet.nd.commands;

import com.ibm.internet.nd.common.CMN_Utilities;
import com.ibm.internet.nd.consultant.CSL_AccessLB;
import com.ibm.internet.nd.consultant.CSL_Consultant;
import com.ibm.internet.nd.metriccollector.MCL_Collector;
import com.ibm.internet.nd.rmi.RMI_ResponseVector;
import com.ibm.internet.nd.server.SRV_BaseServer;

import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * Helpers of the command classes (CMD_&lt;component&gt;&lt;utility&gt;). They live here, not in
 * the command classes, because every method a command class declares is one of its subcommands.
 */
public class CMD_Utilities
{
    /**
     * The index of a word among a list of keywords ("none auto manual"), by prefix: -1 with an
     * error when it matches none, -2 when it matches several. The same as
     * CMN_Utilities.ParseKeyword.
     */
    public static int ParseKeyword(RMI_ResponseVector vResponse, String sWord, String sKeywords)
    {
        return CMN_Utilities.ParseKeyword(vResponse, sWord, sKeywords);
    }

    /** The consultant of that id; null, with an error, when there is none. */
    public static CSL_Consultant getConsultant(RMI_ResponseVector vResponse, String sConsultantId)
    {
        CSL_AccessLB oAccessLB = SRV_BaseServer.getServer().getLoadBalancer(sConsultantId);
        if (null == oAccessLB)
        {
            vResponse.addError(SRV_BaseServer.getComponentId() + "CONSULTANT_DOES_NOT_EXIST", sConsultantId);
            return null;
        }
        return oAccessLB.getConsultant();
    }

    /** The report (bReport) or the status of the consultant the arguments name, or of every consultant. */
    public static RMI_ResponseVector getReportOrStatus(String sArgs, boolean bReport)
    {
        RMI_ResponseVector rv = new RMI_ResponseVector();
        if (null != sArgs)
        {
            CSL_Consultant oConsultant = getConsultant(rv, CMN_Utilities.TokenizeArgs(sArgs).nextToken());
            return (null == oConsultant) ? rv : (bReport ? oConsultant.report() : oConsultant.status());
        }
        for (Enumeration e = SRV_BaseServer.getServer().getLoadBalancers(true); e.hasMoreElements(); )
        {
            CSL_Consultant oConsultant = ((CSL_AccessLB)e.nextElement()).getConsultant();
            rv.addVector(bReport ? oConsultant.report() : oConsultant.status());
        }
        return rv;
    }

    /**
     * The metric collector named &lt;consultant&gt;:&lt;metric&gt;: the one of the consultant that
     * collects the metric; null, with an error, when there is none.
     */
    public static MCL_Collector getCollector(RMI_ResponseVector vResponse, String sConsultantMetric)
    {
        int iColon = sConsultantMetric.indexOf(':');
        if (iColon < 0)
        {
            throw new NoSuchElementException();
        }
        CSL_Consultant oConsultant = getConsultant(vResponse, sConsultantMetric.substring(0, iColon));
        if (null == oConsultant)
        {
            return null;
        }
        String sMetric = sConsultantMetric.substring(iColon + 1).toLowerCase();
        MCL_Collector[] aCollectors = { oConsultant.getConnectionCollector(), oConsultant.getMetricServerCollector(),
                                        oConsultant.getAdvisor(sMetric) };
        for (int i = 0; i < aCollectors.length; i++)
        {
            if (null != aCollectors[i] && aCollectors[i].getMetricList().contains(sMetric))
            {
                return aCollectors[i];
            }
        }
        vResponse.addError("METRICCOLLECTOR_DOES_NOT_EXIST", sConsultantMetric);
        return null;
    }

    /** The rest of the tokens as "keyword value" pairs: keyword, value, keyword, value... */
    public static String[] getPairs(StringTokenizer st)
    {
        String[] aPairs = new String[st.countTokens()];
        if (0 == aPairs.length || 0 != aPairs.length % 2)
        {
            throw new NoSuchElementException();
        }
        for (int i = 0; i < aPairs.length; i++)
        {
            aPairs[i] = st.nextToken();
        }
        return aPairs;
    }
}
