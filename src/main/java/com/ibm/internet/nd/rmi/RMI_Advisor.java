package com.ibm.internet.nd.rmi;

import java.util.Vector;

/**
 * An advisor: what it advises on (sDisplayName: its cluster:port as the advisor commands take
 * it, the port alone for all clusters), its settings and the loads it measured (String[2]: the
 * server as cluster:port:server, its load).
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
    public Vector vServerLoads = new Vector();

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
