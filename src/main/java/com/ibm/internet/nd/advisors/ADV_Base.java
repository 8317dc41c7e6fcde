package com.ibm.internet.nd.advisors;

import com.ibm.internet.nd.rmi.RMI_ResponseVector;
import com.ibm.internet.nd.rmi.RMI_Update;

/**
 * The base of the advisors: the thread that, each interval, probes the servers of a
 * cluster:port ("*" for all clusters) and reports their loads to the manager. Advisors are
 * loaded by name (ADV_name) and built with no argument.
 */
public abstract class ADV_Base extends Thread
{
    /** Sets what is advised (cluster or "*", port) and the log; see getInitialized. */
    public void ADV_BaseInitialize(String sCluster, int iPort, String sLogFileName, String sLogLevel)
    {
    }

    /** True when ADV_BaseInitialize succeeded. */
    public boolean getInitialized()
    {
        return false;
    }

    /** What ADV_BaseInitialize had to say, as text. */
    public String getReturnString()
    {
        return "";
    }

    public void setInterval(int iSeconds)
    {
    }

    public void setLogLevel(int iLevel)
    {
    }

    /** False when the size is smaller than the log's current size. */
    public boolean setLogSize(int iSize)
    {
        return false;
    }

    public int getCurrentLogSize()
    {
        return 0;
    }

    public void setTimeoutConnectMs(int iMilliseconds)
    {
    }

    public void setTimeoutReceiveMs(int iMilliseconds)
    {
    }

    public void setNumRetries(int iRetries)
    {
    }

    public RMI_ResponseVector report()
    {
        return new RMI_ResponseVector();
    }

    public RMI_ResponseVector status()
    {
        return new RMI_ResponseVector();
    }

    /** Saves the advisor's settings; the key of the message to show. */
    public String save()
    {
        return "";
    }

    public String getVersion()
    {
        return "";
    }

    /** The advisor for the clients: an RMI_Advisor. */
    public RMI_Update getUpdateObject(int iAction)
    {
        return null;
    }
}
