package com.ibm.internet.nd.manager;

import com.ibm.internet.nd.common.CMNServer;
import com.ibm.internet.nd.common.CMN_PortNum;

import java.util.Hashtable;

/**
 * The loads reported by the advisors and the system metrics, one MGR_MetricTE a port
 * (port -1: the system metrics).
 */
public class MGR_MetricTable
{
    private final Hashtable htPorts = new Hashtable();

    public boolean getInitialized()
    {
        return true;
    }

    /** The entry of a port, or null. */
    public MGR_MetricTE select(CMN_PortNum oPort)
    {
        return (MGR_MetricTE)htPorts.get(oPort);
    }

    /** Stores the load of a server on a port (-1 the system load). */
    public synchronized void update(CMN_PortNum oPort, String sServerKey, String sClusterId, int iLoad)
    {
        MGR_MetricTE oEntry = select(oPort);
        if (null == oEntry)
        {
            oEntry = new MGR_MetricTE();
            htPorts.put(oPort, oEntry);
        }
        oEntry.setLoad(sServerKey, sClusterId, iLoad);
    }

    /** Forgets the loads of a server. */
    public void MTDeleteMetrics(CMNServer oServer)
    {
        for (int iPort : new int[] { oServer.Port, -1 })
        {
            MGR_MetricTE oEntry = select(new CMN_PortNum(iPort));
            if (null != oEntry)
            {
                oEntry.removeLoad(oServer.getServerKey(), oServer.ClusterId);
            }
        }
    }
}
