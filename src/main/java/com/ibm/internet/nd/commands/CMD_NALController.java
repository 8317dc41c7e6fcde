/*
 * Handles the controller's own subcommands. report gathers the controller's version, log file, log
 * level, log size and configuration file, followed by the status of each consultant. set changes
 * the controller's log level or log size, then sends the new state to the GUI.
 */
package com.ibm.internet.nd.commands;

import com.ibm.internet.nd.common.CMN_Utilities;
import com.ibm.internet.nd.consultant.CSL_AccessLB;
import com.ibm.internet.nd.rmi.RMI_Response;
import com.ibm.internet.nd.rmi.RMI_ResponseVector;
import com.ibm.internet.nd.server.SRV_BaseServer;

import java.util.Enumeration;
import java.util.StringTokenizer;

/**
 * The "controller" command of the NAL controller: the controller's own log and a report.
 *   controller report
 *   controller set loglevel|logsize &lt;value&gt; ...
 */
public class CMD_NALController
{
    public RMI_ResponseVector report(String sArgs)
    {
        RMI_ResponseVector rv = new RMI_ResponseVector();
        String sConfigFile = SRV_BaseServer.getConfigFileName();
        // When no configuration file name is set, the last field is an INFO response NONE instead
        // of a name.
        rv.addInfo("CONTROLLER_REPORT", SRV_BaseServer.getVersion().trim(), SRV_BaseServer.getLog().getLogFilename(),
                   Integer.valueOf(SRV_BaseServer.getLogLevel()), CMN_Utilities.printLogsize(SRV_BaseServer.getLogSize()),
                   (null != sConfigFile) ? sConfigFile : new RMI_Response(RMI_Response.INFO, "NONE"));
        for (Enumeration e = SRV_BaseServer.getServer().getLoadBalancers(true); e.hasMoreElements(); )
        {
            rv.addVector(((CSL_AccessLB)e.nextElement()).getConsultant().status());
        }
        return rv;
    }

    public RMI_ResponseVector set(String sArgs)
    {
        RMI_ResponseVector rv = new RMI_ResponseVector();
        String[] aPairs = CMD_Utilities.getPairs(CMN_Utilities.TokenizeArgs(sArgs));
        // Pairs are applied in order until one adds an error. A keyword that is neither loglevel
        // nor logsize matches neither branch.
        for (int i = 0; i < aPairs.length && !rv.containsError(); i += 2)
        {
            int iSetting = CMD_Utilities.ParseKeyword(rv, aPairs[i], "loglevel logsize");
            if (0 == iSetting)
            {
                rv.addVector(SRV_BaseServer.setLogLevel(aPairs[i + 1]));
            }
            else if (1 == iSetting)
            {
                rv.addVector(SRV_BaseServer.setLogSize(aPairs[i + 1]));
            }
        }
        // The GUI receives the updated server object only when every setting succeeded.
        if (!rv.containsError())
        {
            SRV_BaseServer.updateGUI(SRV_BaseServer.getUpdateObject());
        }
        return rv;
    }
}
