package com.ibm.internet.nd.server;

import com.ibm.internet.nd.common.CMNCluster;
import com.ibm.internet.nd.manager.MGR_MetricTE;
import com.ibm.internet.nd.rmi.RMI_Advisor;
import com.ibm.internet.nd.rmi.RMI_Response;
import com.ibm.internet.nd.rmi.RMI_ResponseVector;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The advisors the server runs (SRV_AdvisorTE), keyed by "cluster:port" or "*:port". A port is
 * advised by one advisor: on one cluster, or on all clusters that have it.
 */
public class SRV_AdvisorTable
{
    private final Hashtable htAdvisors = new Hashtable();

    public SRV_AdvisorTable()
    {
    }

    public boolean getInitialized()
    {
        return true;
    }

    /** @return 0 when the entry is new, -18 when the port is advised already, -1 when no cluster has the port. */
    public synchronized int addAdvisor(String sName, String sClusterPort)
    {
        String sPort = sClusterPort.substring(sClusterPort.lastIndexOf(':') + 1);
        boolean bAllClusters = sClusterPort.startsWith("*:");
        for (Enumeration e = htAdvisors.keys(); e.hasMoreElements();)
        {
            String sKey = (String)e.nextElement();
            if (sKey.equals(sClusterPort) || (sKey.endsWith(":" + sPort) && (bAllClusters || sKey.startsWith("*:"))))
            {
                return -18;
            }
        }
        SRV_AdvisorTE oEntry = new SRV_AdvisorTE(sName, sClusterPort);
        if (bAllClusters && null != SRV_ConfigServer.TheExecutor)
        {
            for (Enumeration e = SRV_ConfigServer.TheExecutor.ClusterTable.elements(); e.hasMoreElements();)
            {
                CMNCluster oCluster = (CMNCluster)e.nextElement();
                if (oCluster.PortTable.containsKey(sPort))
                {
                    String sKey = oCluster.sClusterId + ":" + sPort;
                    oEntry._htClusters.put(sKey, new SRV_AdvisorTE(sName, sKey));
                }
            }
            if (oEntry._htClusters.isEmpty())
            {
                return -1;
            }
        }
        htAdvisors.put(sClusterPort, oEntry);
        return 0;
    }

    /** Removes an advisor and stops its thread; 0 when done, -1 when there is no such advisor. */
    public synchronized int removeAdvisor(String sName, String sClusterPort, boolean bResetSiteTable, boolean bRemoveFile)
    {
        SRV_AdvisorTE oEntry = findAdvisor(sName, sClusterPort);
        if (null == oEntry)
        {
            return -1;
        }
        htAdvisors.remove(sClusterPort);
        if (SRV_ConfigServer.bSatRunning)
        {
            SRV_ConfigServer.sat.getSubAgent().delIndexEntry(2, 9, sClusterPort);
        }
        if (null != oEntry.getADV_Base())
        {
            oEntry.getADV_Base().stopAdvisor();
            SRV_ConfigServer.updateGUI(oEntry.getUpdateObject(1));
        }
        return 0;
    }

    public RMI_ResponseVector removeAllAdvisors(boolean bResetSiteTable, boolean bRemoveFile)
    {
        RMI_ResponseVector oResult = new RMI_ResponseVector();
        for (Enumeration e = getKeys(); e.hasMoreElements();)
        {
            String sKey = (String)e.nextElement();
            oResult.addVector(SRV_ConfigServer.stopAdvisor(getATE(sKey).getName(), sKey));
        }
        return oResult;
    }

    public SRV_AdvisorTE findAdvisor(String sClusterPort)
    {
        return getATE(sClusterPort);
    }

    public SRV_AdvisorTE findAdvisor(String sName, String sClusterPort)
    {
        SRV_AdvisorTE oEntry = getATE(sClusterPort);
        return (null != oEntry && oEntry.getName().equalsIgnoreCase(sName)) ? oEntry : null;
    }

    public SRV_AdvisorTE getATE(String sKey)
    {
        return (SRV_AdvisorTE)htAdvisors.get(sKey);
    }

    public Enumeration getKeys()
    {
        return ((Hashtable)htAdvisors.clone()).keys();
    }

    public boolean containsAdvisor(String sKey)
    {
        return htAdvisors.containsKey(sKey);
    }

    public RMI_Advisor getAdvisor(String sKey)
    {
        SRV_AdvisorTE oEntry = getATE(sKey);
        return (null == oEntry) ? null : (RMI_Advisor)oEntry.getUpdateObject(2);
    }

    /** The list of the advisors, for "advisor list": name, cluster:port and timeout. */
    public RMI_ResponseVector getResponseVector()
    {
        RMI_ResponseVector oResult = new RMI_ResponseVector();
        if (htAdvisors.isEmpty())
        {
            return oResult.addInfo("ADVISOR_LIST_EMPTY");
        }
        oResult.addInfo("ADVISOR_LIST_HEADER");
        for (Enumeration e = getKeys(); e.hasMoreElements();)
        {
            RMI_Advisor oAdvisor = getAdvisor((String)e.nextElement());
            if (null != oAdvisor)
            {
                oResult.addInfo("ADVISOR_LIST_ENTRY", oAdvisor.sName, oAdvisor.sClusterPort,
                                (0 == oAdvisor.iTimeout) ? (Object)new RMI_Response("UNLIMITED")
                                                         : Integer.toString(oAdvisor.iTimeout));
            }
        }
        return oResult;
    }

    /**
     * True when the loads of a metric entry are older than the timeout of the advisor of the
     * cluster:port (or of its port on all clusters); an advisor with timeout 0 never times out.
     */
    public boolean hasTimedOut(String sKey, MGR_MetricTE oMetricEntry)
    {
        SRV_AdvisorTE oEntry = getATE(sKey);
        if (null == oEntry)
        {
            oEntry = getATE("*" + sKey.substring(sKey.lastIndexOf(':')));
        }
        if (null == oEntry || null == oEntry.getADV_Base() || 0 == oEntry.getADV_Base().getTimeout())
        {
            return false;
        }
        return System.currentTimeMillis() - oMetricEntry.getTimeStamp() > 1000L * oEntry.getADV_Base().getTimeout();
    }

    /** Sets an advisor's timeout in seconds (0 never); 0 when done, -1 when there is no such advisor. */
    public int setAdvisorTimeOut(String sName, String sClusterPort, int iSeconds)
    {
        SRV_AdvisorTE oEntry = findAdvisor(sName, sClusterPort);
        if (null == oEntry || null == oEntry.getADV_Base())
        {
            return -1;
        }
        oEntry.getADV_Base().setTimeout(iSeconds);
        SRV_ConfigServer.updateGUI(oEntry.getUpdateObject(2));
        return 0;
    }
}
