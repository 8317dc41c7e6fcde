// Stands in for the Metric Server, the agent of another program that runs on each back-end
// server and reports that host's loads to the site selector: this one measures this machine.
package com.ibm.internet.nd.sma;

import com.ibm.internet.nd.common.CMN_MetricData;

import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.rmi.registry.LocateRegistry;
import java.util.Hashtable;

/**
 * A Metric Server agent: every interval it measures the CPU load and the memory load (in
 * percent) of this machine and reports them, from its metric address, to the callback of the
 * site selector at <server host> <registry port>.
 * Arguments: <server host> <registry port> [<metric address> [<interval seconds>]].
 */
public class SMA_MetricServer
{
    public static void main(String[] args) throws Exception
    {
        String sMetricAddress = (args.length > 2) ? args[2] : InetAddress.getLocalHost().getHostAddress();
        int iInterval = (args.length > 3) ? Integer.parseInt(args[3]) : 5;
        com.sun.management.OperatingSystemMXBean oOs =
            (com.sun.management.OperatingSystemMXBean)ManagementFactory.getOperatingSystemMXBean();
        while (true)
        {
            Hashtable htMetrics = new Hashtable();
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
