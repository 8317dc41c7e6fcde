package com.ibm.internet.nd.rmi;

import com.ibm.internet.nd.manager.MGR_PropInterface;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The manager: whether it runs, its cycle and smoothing settings, its logs (and those of its
 * reach and metric parts), the binary log, the proportions, its advisors (cluster:port to
 * RMI_Advisor) and the quiesced servers.
 */
public class RMI_Manager extends RMI_Object
{
    public boolean bRunning;
    public boolean bIsLoggingActivated;
    public int iLogLevel;
    public int iLogSize;
    public int iWeightsRefreshCycle;
    public int iInterval;
    public int iMetricPort;
    public int iReachLogLevel;
    public int iReachLogSize;
    public int iReachInterval;
    public int iMetricLogLevel;
    public int iMetricLogSize;
    public int iIntervalSeconds;
    public int iRetentionHours;
    public float fPweightSensitivity;
    public float fSmoothingFactor;
    public String sLogFileName;
    public MGR_PropInterface prop;
    public Hashtable AdvisorTable = new Hashtable();
    public Vector vQuiescedServers = new Vector();

    public RMI_Manager()
    {
    }

    public RMI_Manager(int iAction)
    {
        super(iAction);
    }

    public int getID()
    {
        return 7;
    }
}
