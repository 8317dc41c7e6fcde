package com.ibm.internet.nd.sma;

import com.ibm.internet.nd.common.CMN_Log;
import com.ibm.internet.nd.dns.config.CFG_Server;
import com.ibm.internet.nd.dns.config.CFG_SiteName;
import com.ibm.internet.nd.server.SRV_ConfigServer;

import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.server.UnicastRemoteObject;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The remote object the Metric Server agents of the back-end servers call to report their
 * system metrics. It is bound in the server's RMI registry under SMA_CALLBACK_NAME; a report
 * goes to every server of every site name whose metric address is the agent's.
 */
public class SMA_ClientCallback extends UnicastRemoteObject implements SMA_ClientCallbackInterface
{
    private CMN_Log oLog;

    public SMA_ClientCallback(CMN_Log oLog) throws RemoteException
    {
        this.oLog = oLog;
        LocateRegistry.getRegistry(SRV_ConfigServer.getRmiPort()).rebind(SMA_CALLBACK_NAME, this);
        oLog.write(1, "SMA: the callback for the Metric Servers is bound as " + SMA_CALLBACK_NAME + ".\n");
    }

    public void updateMetrics(String sMetricAddress, Hashtable htMetrics) throws RemoteException
    {
        oLog.write(4, "SMA: loads from " + sMetricAddress + ": " + htMetrics.keySet() + "\n");
        if (null == SRV_ConfigServer.TheNameServer)
        {
            return;
        }
        for (Enumeration eSites = SRV_ConfigServer.TheNameServer.SiteNameTable.elements(); eSites.hasMoreElements();)
        {
            CFG_SiteName oSite = (CFG_SiteName)eSites.nextElement();
            for (Enumeration eServers = oSite.getServerSet().elements(); eServers.hasMoreElements();)
            {
                CFG_Server oServer = (CFG_Server)eServers.nextElement();
                if (oServer.getMetricAddress().equals(sMetricAddress))
                {
                    oServer.updateMetrics(htMetrics);
                }
            }
        }
    }
}
