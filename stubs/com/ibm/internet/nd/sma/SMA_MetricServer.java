// Stands in for the Metric Server, the agent of another program that runs on each back-end
// server and reports that host's loads to the site selector: this one measures this machine,
// and runs the script of each other metric from its script directory as the agent would.
package com.ibm.internet.nd.sma;

import com.ibm.internet.nd.common.CMN_MetricData;
import com.ibm.internet.nd.manager.MGR_MetricAgent;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.rmi.registry.LocateRegistry;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A Metric Server agent: every interval it measures the CPU load and the memory load (in
 * percent) of this machine, runs each executable script of its script directory (the load of
 * the metric of the script's name is the number the script prints) and reports them, from its
 * metric address, to the callback of the site selector at <server host> <registry port>.
 * Arguments: <server host> <registry port> [<metric address> [<interval seconds> [<script directory>]]].
 */
public class SMA_MetricServer
{
    public static void main(String[] args) throws Exception
    {
        String sMetricAddress = (args.length > 2) ? args[2] : InetAddress.getLocalHost().getHostAddress();
        int iInterval = (args.length > 3) ? Integer.parseInt(args[3]) : 5;
        File oScriptDir = new File((args.length > 4) ? args[4] : "");
        com.sun.management.OperatingSystemMXBean oOs =
            (com.sun.management.OperatingSystemMXBean)ManagementFactory.getOperatingSystemMXBean();
        while (true)
        {
            String[] aScripts = oScriptDir.list();
            Hashtable htMetrics = MGR_MetricAgent.runScripts(oScriptDir,
                new Vector(Arrays.asList((null == aScripts) ? new String[0] : aScripts)), null);
            htMetrics.put("cpuload", load("cpuload", Math.max(0.0, oOs.getCpuLoad())));
            htMetrics.put("memload", load("memload",
                1.0 - (double)oOs.getFreeMemorySize() / oOs.getTotalMemorySize()));
            try
            {
                SMA_ClientCallbackInterface oCallback = (SMA_ClientCallbackInterface)LocateRegistry
                    .getRegistry(args[0], Integer.parseInt(args[1])).lookup(SMA_ClientCallbackInterface.SMA_CALLBACK_NAME);
                oCallback.updateMetrics(sMetricAddress, htMetrics);
            }
            catch (Exception e)
            {
                System.out.println("SMA_MetricServer: no site selector at " + args[0] + ":" + args[1] + ": " + e);
            }
            Thread.sleep(iInterval * 1000L);
        }
    }

    private static CMN_MetricData load(String sName, double dFraction)
    {
        CMN_MetricData oData = new CMN_MetricData(sName);
        oData.setMetricLoad((int)Math.round(100 * dFraction));
        return oData;
    }
}
