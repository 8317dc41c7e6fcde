// Stands in for the Metric Server agent, a separate part of the product that is not in this
// source: on each back-end server it runs the script of each system metric and answers the
// manager's request for them on the metric port. This stand-in can only reach this machine: for
// a server at a loopback or local address it runs the metric's script from the server's script
// directory as the agent would, and any other server's agent does not answer.
package com.ibm.internet.nd.manager;

import com.ibm.internet.nd.common.CMN_Log;
import com.ibm.internet.nd.common.CMN_MetricData;
import com.ibm.internet.nd.common.CMN_RunExec;
import com.ibm.internet.nd.server.SRV_ConfigServer;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The manager's access to the Metric Server agent of a back-end server.
 */
public class MGR_MetricAgent
{
    /**
     * The system metrics of a server: metric name to CMN_MetricData, a metric whose script is
     * missing left out; null when the server's agent does not answer.
     */
    public static Hashtable getMetrics(String sAddress, int iMetricPort, Vector vNames, CMN_Log oLog)
    {
        try
        {
            InetAddress oAddress = InetAddress.getByName(sAddress);
            if (!oAddress.isLoopbackAddress() && null == NetworkInterface.getByInetAddress(oAddress))
            {
                return null;
            }
        }
        catch (Exception e)
        {
            return null;
        }
        // This stub never asks a remote agent: iMetricPort is ignored, and the scripts run here in
        // the manager's own process.
        return runScripts(new File(SRV_ConfigServer.getScriptDir()), vNames, oLog);
    }

    /**
     * The loads of metrics as their scripts in a directory print them: metric name to
     * CMN_MetricData, a metric whose script is missing left out.
     */
    public static Hashtable runScripts(File oDir, Vector vNames, CMN_Log oLog)
    {
        Hashtable htData = new Hashtable();
        for (Enumeration e = vNames.elements(); e.hasMoreElements();)
        {
            String sName = (String)e.nextElement();
            File oScript = new File(oDir, sName);
            if (oScript.canExecute())
            {
                CMN_MetricData oData = new CMN_MetricData(sName);
                oData.setMetricLoad(new CMN_RunExec(oLog).runExec(new String[] { oScript.getPath() }).getResultInt());
                htData.put(sName, oData);
            }
        }
        return htData;
    }
}
