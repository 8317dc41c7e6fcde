package com.ibm.internet.nd.manager;

import com.ibm.internet.nd.common.CMN_PortNum;
import com.roguewave.chart.v2_0.DataAdaptor;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The manager's history of the servers of each port (MGR_PortTE), for the charts of the GUI.
 */
public class MGR_PortTable
{
    private final Hashtable htPorts = new Hashtable();

    /** The entry of a port, or null. */
    public MGR_PortTE getExternalAddresses(CMN_PortNum oPort)
    {
        return (MGR_PortTE)htPorts.get(oPort);
    }

    /** Stores the servers a cluster has on a port, as the entry of this cycle gives them. */
    public synchronized void updatePort(MGR_PortTE oEntry, String sClusterId)
    {
        MGR_PortTE oStored = getExternalAddresses(oEntry.getPort());
        if (null == oStored)
        {
            htPorts.put(oEntry.getPort(), oEntry);
        }
        else if (oStored != oEntry)
        {
            oStored.takeCluster(oEntry, sClusterId);
        }
    }

    public synchronized void removeCluster(String sClusterId)
    {
        for (Enumeration e = htPorts.elements(); e.hasMoreElements();)
        {
            ((MGR_PortTE)e.nextElement()).removeCluster(sClusterId);
        }
    }

    /**
     * A server's history as chart data: the values of one kind (1 port load, 2 system load,
     * 3 weight, 4 active, 5 new connections) over the last seconds.
     */
    public DataAdaptor getServerHistory(String sClusterId, int iPort, String sServerId, int iSection, int iMessages)
    {
        Vector vValues = new Vector();
        for (Enumeration e = getServerHistorySlice(sClusterId, iPort, sServerId, iSection).elements(); e.hasMoreElements();)
        {
            long[] aEntry = (long[])e.nextElement();
            vValues.addElement(new long[] { aEntry[0], aEntry[iMessages] });
        }
        return new DataAdaptor(vValues);
    }

    /** The entries (long[], see MGR_PortTE) of a server's history over the last seconds. */
    public Vector getServerHistorySlice(String sClusterId, int iPort, String sServerId, int iSection)
    {
        Vector vSlice = new Vector();
        MGR_PortTE oEntry = getExternalAddresses(new CMN_PortNum(iPort));
        Vector vHistory = (null == oEntry) ? null : oEntry.getHistory(sClusterId, sServerId);
        if (null != vHistory)
        {
            long lSince = System.currentTimeMillis() - 1000L * iSection;
            synchronized (oEntry)
            {
                for (Enumeration e = vHistory.elements(); e.hasMoreElements();)
                {
                    long[] aEntry = (long[])e.nextElement();
                    if (aEntry[0] >= lSince)
                    {
                        vSlice.addElement(aEntry);
                    }
                }
            }
        }
        return vSlice;
    }
}
