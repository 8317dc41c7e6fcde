package com.ibm.internet.nd.rmi;

import java.util.Vector;

/**
 * A server of a site name: its address, weight, state and metric data.
 */
public class RMI_SSRServer extends RMI_Object
{
    public String Address;
    public String Site;
    public String MetricAddress;
    public int Weight;
    public int TotalConnections;
    public int CpuLoad;
    public int MemLoad;
    public boolean Status;
    public Vector MetricData = new Vector();

    public RMI_SSRServer()
    {
    }

    public RMI_SSRServer(int iAction)
    {
        super(iAction);
    }

    public int getID()
    {
        return 14;
    }
}
