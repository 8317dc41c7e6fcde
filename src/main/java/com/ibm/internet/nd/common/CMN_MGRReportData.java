package com.ibm.internet.nd.common;

import java.io.Serializable;

/**
 * The manager's report of a port: for each server the loads of the four columns (0 active
 * connections, 1 new connections, 2 port specific, 3 system; -999 where none applies) and the
 * proportion of each column in percent.
 */
public class CMN_MGRReportData implements Serializable
{
    private final String[] aServers;
    private final int[][] aLoads;
    private final int[] aColumnProportions = new int[4];

    public CMN_MGRReportData(int iServers)
    {
        aServers = new String[iServers];
        aLoads = new int[iServers][4];
    }

    public void setServer(int iServer, String sServer)
    {
        aServers[iServer] = sServer;
    }

    public void setLoad(int iServer, int iColumn, int iLoad)
    {
        aLoads[iServer][iColumn] = iLoad;
    }

    public void setColumnProportion(int iColumn, int iPercent)
    {
        aColumnProportions[iColumn] = iPercent;
    }

    public int getServerCount()
    {
        return aServers.length;
    }

    public String getServer(int iServer)
    {
        return aServers[iServer];
    }

    public int getLoad(int iServer, int iColumn)
    {
        return aLoads[iServer][iColumn];
    }

    public int getColumnProportion(int iColumn)
    {
        return aColumnProportions[iColumn];
    }
}
