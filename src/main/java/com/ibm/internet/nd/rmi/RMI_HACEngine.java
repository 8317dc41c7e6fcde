/*
 * Carries the high-availability controller's state to clients. Timers are longs and codes and
 * counters are ints. It has readable strings and two tables of reach targets, one for this node
 * and one for its partner. getID gives 16.
 */
package com.ibm.internet.nd.rmi;

import java.util.Hashtable;

/**
 * The high-availability controller of a consultant server: its role, state, partner, timers, counters and reach targets (address to CMN_ReachTarget).
 */
public class RMI_HACEngine extends RMI_Object
{
    /**
     * The two timers are the only long fields here; every other number is int.
     */
    public long T1_BeatInterval;
    public long T2_TakeoverInterval;
    public int iLogLevel;
    public int iLogSize;
    public int iNode;
    /**
     * iState and sState, like iNode/sNode and iRecovery/sRecovery, are separate fields that
     * nothing here keeps in step, so whoever fills the object sets both.
     */
    public int iState;
    public int iRecovery;
    public int iPort;
    public int iStateChanges;
    public int iHeartBeatsSent;
    public int iHeartBeatsRec;
    public int iBeatsMissed;
    public int iReachUpdatesSent;
    public int iReachUpdatesRec;
    public int iCustomUpdatesSent;
    public int iCustomUpdatesRec;
    public int iStateChangesDuetoReach;
    public int iStateChangesDuetoHB;
    public int iStateChangesDuetoOper;
    public int iInvalidPacketRec;
    public String sHACLog;
    public String sNode;
    public String sState;
    public String sSubstate;
    public String sRecovery;
    public String sNodeAddress;
    public String sPartner;
    public String sHARunning;
    /**
     * Hashtables, so an address key or a target value may not be null.
     */
    public Hashtable LocalReachTargets = new Hashtable();
    public Hashtable PartnerReachTargets = new Hashtable();

    public RMI_HACEngine(int iAction)
    {
        super(iAction);
    }

    public int getID()
    {
        return 16;
    }
}
