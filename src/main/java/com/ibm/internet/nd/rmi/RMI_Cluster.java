/*
 * Holds a snapshot of one cluster as public fields that a server fills and hands to its clients.
 * The constructor stores the action in the inherited iAction. getID gives type number 3, between
 * the executor's 2 and the port's 4. The cluster's ports nest inside it in PortTable.
 */
package com.ibm.internet.nd.rmi;

import java.util.Hashtable;
import java.util.Vector;

/**
 * A cluster: its address, counters, defaults, system metrics and ports (port number to RMI_Port).
 */
public class RMI_Cluster extends RMI_Object
{
    public String Address;
    public String sNatPtAddress;
    public String sClusterId;
    public String PrimaryHost;
    public int SYNonActive;
    public int SYNonFINNed;
    public int FINs_Dropped;
    public int ACKs_Dropped;
    public int RSTs_Dropped;
    public int PKTs_Dropped;
    public int QuiescNew;
    public int NumPorts;
    public int iModality;
    public int iBytesPerSecond;
    public int iConnectionsPerSecond;
    /**
     * The Default* fields use the same names as the defaults in RMI_Executor, here one level down
     * for this cluster's ports.
     */
    public int DefaultPortStickyTime;
    public int DefaultPortAffinityType;
    public int DefaultPortStaleTimeout;
    public int DefaultPortWeightBound;
    public int MaxNumberOfPorts;
    public int iSharedBytesPerSecond;
    public int DefaultPortMaxServers;
    public int iActiveConnsProp;
    public int iNewConnsProp;
    public int iPortSpecificProp;
    public int iSystemProp;
    public int IsConfigured;
    public char DefaultPortType;
    public Vector systemMetrics = new Vector();
    /**
     * A Hashtable, so neither a port key nor an RMI_Port value may be null.
     */
    public Hashtable PortTable = new Hashtable();

    public RMI_Cluster(int iAction)
    {
        super(iAction);
    }

    public int getID()
    {
        return 3;
    }
}
