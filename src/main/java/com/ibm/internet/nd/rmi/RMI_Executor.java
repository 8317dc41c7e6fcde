/*
 * Carries the executor's state to clients. Packet counters are long; settings and defaults are
 * int. ClusterTable nests each RMI_Cluster, and each cluster nests its RMI_Port objects, each of
 * which holds its servers. One object can so describe the whole tree.
 */
package com.ibm.internet.nd.rmi;

import com.ibm.internet.nd.common.CMN_OSInfo;

import java.util.Hashtable;

/**
 * The executor: its counters, its defaults and its clusters (cluster id to RMI_Cluster).
 */
public class RMI_Executor extends RMI_Object
{
    /**
     * These packet counters are long, while the cluster, port and server counters are int.
     */
    public long Pcktotal;
    public long Pcktoshort;
    public long Pcknonforw;
    public long PckVECdiscard;
    public long PckVECerror;
    public long PckVEClocal;
    public long PckVECownaddr;
    public long PckVECforward;
    public long Pckforwarderr;
    public long PcknotVEC;
    public long PckVECbroadcast;
    public int InconnHashBkts;
    public int iBytesPerSecond;
    public int iConnectionsPerSecond;
    public int MaxNumberOfClusters;
    public int DefaultClusterMaxPorts;
    public int DefaultMaxSegmentSize;
    public int iSharedBytesPerSecond;
    public int DefaultPortMaxServers;
    public int FINTimeout;
    public int HaTimeout;
    public int HaSyncTimeout;
    public int WidePortNumber;
    public int DefaultPortStaleTimeout;
    public int DefaultPortStickyTime;
    public int DefaultPortAffinityType;
    public int DefaultPortWeightBound;
    public int iModality;
    public String ConfigFileName;
    public String NFA;
    public String ClientGateway;
    public String v6ClientGateway;
    public char DefaultPortType;
    public Hashtable ClusterTable = new Hashtable();
    public CMN_OSInfo osInfo;
    /**
     * Starts true, so a new object reports a running executor until whoever fills it sets the flag
     * false.
     */
    public boolean bRunning = true;

    public RMI_Executor(int iAction)
    {
        super(iAction);
    }

    public int getID()
    {
        // Type number 2; RMI_Engine does not override this, so an engine and an executor report
        // the same number.
        return 2;
    }
}
