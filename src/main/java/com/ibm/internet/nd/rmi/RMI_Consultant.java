/*
 * Carries one consultant's settings and state to a client as public fields. getID gives 17, and
 * each instance starts with its own empty vMetricList.
 */
package com.ibm.internet.nd.rmi;

import java.util.Vector;

/**
 * A consultant of a controller: its switch, cycle settings, binary log and state.
 */
public class RMI_Consultant extends RMI_Object
{
    public String sLoadBalancerId;
    public String sLogFileName;
    public int iLogLevel;
    public int iLogSize;
    public int iSleepTime;
    public int iSensitivity;
    public int iBinLogRetention;
    public int iBinLogInterval;
    public boolean bIsBinLogStarted;
    public boolean bIsConnected;
    public boolean bIsStarted;
    public Vector vMetricList = new Vector();

    /**
     * Runs the empty RMI_Object constructor, so no action is set here.
     */
    public RMI_Consultant()
    {
    }

    public RMI_Consultant(int iAction)
    {
        super(iAction);
    }

    public int getID()
    {
        return 17;
    }
}
