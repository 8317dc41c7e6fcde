package com.ibm.internet.nd.rmi;

import com.ibm.internet.nd.common.CMNPort;
import com.ibm.internet.nd.common.CMN_MGRReportData;

import java.util.Hashtable;
import java.util.Vector;

/**
 * A port of a cluster: its counters, settings, rules and servers, and the manager's report.
 */
public class RMI_Port extends RMI_Object
{
    public String ClusterAddress;
    public String ClusterId;
    public int PortNumber;
    public int iPortProtocol;
    public int Proxy;
    public int MaxWeight;
    public int iConnectionsPerSecond;
    public int ActiveConnections;
    public int NumServers;
    public int iModality;
    public int iBytesPerSecond;
    public int iNumHalfOpen;
    public int StickyTime;
    public int StaleTimeout;
    public int WeightBound;
    public int MaxNumberOfServers;
    public int iCrossPort;
    public int iStickyBits;
    public int iMaxHalfOpen;
    public int iMethod;
    public int iResetsSent;
    public int iServerPort;
    public char Type;
    public byte SendReset;
    public Hashtable RuleTable = new Hashtable();
    public Hashtable ServerTable = new Hashtable();
    public CMN_MGRReportData ReportData;

    public RMI_Port(int iAction)
    {
        super(iAction);
    }

    public int getID()
    {
        return 4;
    }

    /** The keys of the port's servers. */
    public Vector getServerVector()
    {
        return new Vector(ServerTable.keySet());
    }

    /** The word of a forwarding method: 0 mac, 1 nat, 2 cbr. */
    public static String getMethodCommand(int iMethod)
    {
        return CMNPort.getMethodCommand(iMethod);
    }
}
