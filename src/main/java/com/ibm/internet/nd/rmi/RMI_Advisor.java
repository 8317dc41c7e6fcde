package com.ibm.internet.nd.rmi;

/**
 * An advisor: what it advises on and its settings.
 */
public class RMI_Advisor extends RMI_Object
{
    public String sName;
    public String sDisplayName;
    public String sClusterPort;
    public String sLogFileName;
    public int iAdviseOnPort;
    public int iInterval;
    public int iTimeout;
    public int iTimeoutConnectMs;
    public int iTimeoutReceiveMs;
    public int iRetry;
    public int iLogLevel;
    public int iLogSize;

    public RMI_Advisor()
    {
    }

    public RMI_Advisor(int iAction)
    {
        super(iAction);
    }

    public int getID()
    {
        return 8;
    }
}
