package com.ibm.internet.nd.common;

/**
 * The thread of CMN_Ping that waits on the ICMP socket for the echo reply of one ping cycle.
 */
public class CMN_PingReceiveThread extends Thread
{
    public CMN_PingReceiveThread()
    {
    }

    /** Prepares a cycle: socket, target and source addresses, ping id and sequence. */
    public void initialize(int iSocket, int iTargetAddress, int iSourceAddress, int iId, int iSequence)
    {
    }

    public boolean getInitialized()
    {
        return false;
    }

    /** What was received: one of CMN_Interface's TARGET_ values. */
    public int getReceived()
    {
        return 0;
    }

    public boolean getStillWorking()
    {
        return false;
    }

    public void setDoCycle(boolean bDoCycle)
    {
    }

    public void stopThread()
    {
    }
}
