package com.ibm.internet.nd.manager;

import com.ibm.internet.nd.common.CMN_PortNum;
import com.roguewave.chart.v2_0.DataAdaptor;

import java.util.Vector;

/**
 * The manager's history of the servers of each port (MGR_PortTE), for the charts of the GUI.
 */
public class MGR_PortTable
{
    /** The entry of a port, or null. */
    public MGR_PortTE getExternalAddresses(CMN_PortNum oPort)
    {
        return null;
    }

    /** Stores the entry of a port for a cluster. */
    public void updatePort(MGR_PortTE oEntry, String sClusterId)
    {
    }

    public void removeCluster(String sClusterId)
    {
    }

    /** A server's history as chart data. */
    public DataAdaptor getServerHistory(String sClusterId, int iPort, String sServerId, int iSection, int iMessages)
    {
        return null;
    }

    public Vector getServerHistorySlice(String sClusterId, int iPort, String sServerId, int iSection)
    {
        return new Vector();
    }
}
