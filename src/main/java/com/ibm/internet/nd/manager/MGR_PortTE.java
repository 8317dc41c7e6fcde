package com.ibm.internet.nd.manager;

import com.ibm.internet.nd.common.CMN_PortNum;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The manager's history of one port: its servers by cluster and, for each server, its loads,
 * weight and connections over the cycles. An entry of a history is a long[] of the time (ms),
 * the port load, the system load, the weight, the active and the new connections.
 */
public class MGR_PortTE
{
    /** The cycles a server's history keeps. */
    static final int MAX_HISTORY = 1000;

    private final CMN_PortNum oPort;
    /** cluster id to (server key to Vector of long[]) */
    private final Hashtable htClusters = new Hashtable();

    public MGR_PortTE(CMN_PortNum oPort)
    {
        this.oPort = oPort;
    }

    CMN_PortNum getPort()
    {
        return oPort;
    }

    public synchronized void addServerToCluster(String sServerKey, String sClusterId)
    {
        Hashtable htServers = (Hashtable)htClusters.get(sClusterId);
        if (null == htServers)
        {
            htServers = new Hashtable();
            htClusters.put(sClusterId, htServers);
        }
        if (!htServers.containsKey(sServerKey))
        {
            htServers.put(sServerKey, new Vector());
        }
    }

    public synchronized int getNumClusters()
    {
        return htClusters.size();
    }

    /** Adds a cycle to a server's history. */
    public synchronized void updateServerHistory(String sClusterId, String sServerKey, int iPortLoad, int iSystemLoad,
                                                 int iWeight, int iActiveConnections, int iNewConnections)
    {
        Vector vHistory = getHistory(sClusterId, sServerKey);
        if (null != vHistory)
        {
            vHistory.addElement(new long[] { System.currentTimeMillis(), iPortLoad, iSystemLoad, iWeight,
                                             iActiveConnections, iNewConnections });
            if (vHistory.size() > MAX_HISTORY)
            {
                vHistory.removeElementAt(0);
            }
        }
    }

    /** The history of a server, or null. */
    synchronized Vector getHistory(String sClusterId, String sServerKey)
    {
        Hashtable htServers = (Hashtable)htClusters.get(sClusterId);
        return (null == htServers) ? null : (Vector)htServers.get(sServerKey);
    }

    /** Takes the servers of a cluster from a newer entry, keeping the history of those it had. */
    synchronized void takeCluster(MGR_PortTE oNewer, String sClusterId)
    {
        Hashtable htNewServers = (Hashtable)oNewer.htClusters.get(sClusterId);
        if (null == htNewServers)
        {
            htClusters.remove(sClusterId);
            return;
        }
        Hashtable htOld = (Hashtable)htClusters.get(sClusterId);
        Hashtable htServers = new Hashtable();
        for (Enumeration e = htNewServers.keys(); e.hasMoreElements();)
        {
            Object oKey = e.nextElement();
            Object oHistory = (null == htOld) ? null : htOld.get(oKey);
            htServers.put(oKey, (null == oHistory) ? htNewServers.get(oKey) : oHistory);
        }
        htClusters.put(sClusterId, htServers);
    }

    synchronized void removeCluster(String sClusterId)
    {
        htClusters.remove(sClusterId);
    }

    /** Writes the entry to the manager's log. */
    public synchronized void toLog()
    {
        StringBuffer sb = new StringBuffer("Port " + oPort + ":");
        for (Enumeration e = htClusters.keys(); e.hasMoreElements();)
        {
            Object oCluster = e.nextElement();
            sb.append(" cluster ").append(oCluster).append(" servers ")
              .append(((Hashtable)htClusters.get(oCluster)).keySet());
        }
        MGR_Utilities.LOGMSG(4, "PTE: ", sb.toString());
    }
}
