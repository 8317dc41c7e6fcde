/*
 * Runs the metriccollector subcommands. Each method tokenizes its arguments and resolves the first
 * token, consultant:metric, through CMD_Utilities.getCollector. report then returns that
 * collector's report, and set feeds it keyword/value pairs. If the lookup fails, its error is
 * already in the response vector, and that vector is returned without calling the collector.
 */
package com.ibm.internet.nd.commands;

import com.ibm.internet.nd.common.CMN_Utilities;
import com.ibm.internet.nd.metriccollector.MCL_Collector;
import com.ibm.internet.nd.rmi.RMI_ResponseVector;

import java.util.StringTokenizer;

/**
 * The "metriccollector" command of the NAL controller: the collector of a consultant's metric.
 *   metriccollector report &lt;consultant&gt;:&lt;metric&gt;
 *   metriccollector set &lt;consultant&gt;:&lt;metric&gt; loglevel|logsize|sleeptime|timeout &lt;value&gt; ...
 */
public class CMD_NALMetricCollector
{
    public RMI_ResponseVector report(String sArgs)
    {
        RMI_ResponseVector rv = new RMI_ResponseVector();
        MCL_Collector oCollector = CMD_Utilities.getCollector(rv, CMN_Utilities.TokenizeArgs(sArgs).nextToken());
        return (null == oCollector) ? rv : oCollector.report();
    }

    public RMI_ResponseVector set(String sArgs)
    {
        RMI_ResponseVector rv = new RMI_ResponseVector();
        StringTokenizer st = CMN_Utilities.TokenizeArgs(sArgs);
        MCL_Collector oCollector = CMD_Utilities.getCollector(rv, st.nextToken());
        String[] aPairs = CMD_Utilities.getPairs(st);
        // Pairs are applied in order, and the loop stops after the first result that holds an
        // error, so later pairs are not tried.
        for (int i = 0; null != oCollector && i < aPairs.length && !rv.containsError(); i += 2)
        {
            rv.addVector(oCollector.set(aPairs[i], aPairs[i + 1]));
        }
        return rv;
    }
}
