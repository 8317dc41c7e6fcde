package com.ibm.internet.nd.common;

import com.ibm.internet.nd.server.SRV_ConfigServer;

/**
 * The thread of CMN_Ping that waits on the ICMP socket for the echo reply of one ping cycle:
 * each cycle it sends the echo request to the target on the socket, then reads the replies there
 * until the one of the target, id and sequence comes, or until the cycle is called off
 * (setDoCycle(false)) and another reply or an interrupt wakes it.
 */
public class CMN_PingReceiveThread extends Thread
{
    private int iSocket;
    private int iTargetAddress;
    private int iId;
    private int iSequence;
    private volatile int iReceived = CMN_Ping.TARGET_UNKN;
    private volatile boolean bDoCycle = false;
    private volatile boolean bStillWorking = false;
    private volatile boolean bStop = false;

    public CMN_PingReceiveThread()
    {
    }

    /** Prepares a cycle: socket, target and source addresses, ping id and sequence. */
    public synchronized void initialize(int iSocket, int iTargetAddress, int iSourceAddress, int iId, int iSequence)
    {
        this.iSocket = iSocket;
        this.iTargetAddress = iTargetAddress;
        this.iId = iId;
        this.iSequence = iSequence;
        iReceived = CMN_Ping.TARGET_UNREACH;
        bDoCycle = true;
        bStillWorking = true;
        notify();
    }

    public void run()
    {
        while (!bStop)
        {
            try
            {
                synchronized (this)
                {
                    while (!bStillWorking && !bStop)
                    {
                        wait();
                    }
                }
            }
            catch (InterruptedException e)
            {
                continue;
            }
            int iReply = SRV_ConfigServer.socketapi.sendPing(iSocket, iTargetAddress, iId, iSequence);
            while (0 == iReply && bDoCycle)
            {
                iReply = SRV_ConfigServer.socketapi.receivePing(iSocket, iTargetAddress, iId, iSequence);
            }
            iReceived = (1 == iReply) ? CMN_Ping.TARGET_REACH : CMN_Ping.TARGET_UNREACH;
            bStillWorking = false;
        }
    }

    /** True until the thread has ended. */
    public boolean getInitialized()
    {
        return isAlive();
    }

    /** What was received: one of CMN_Interface's TARGET_ values. */
    public int getReceived()
    {
        return iReceived;
    }

    /** True from initialize until the cycle has ended. */
    public boolean getStillWorking()
    {
        return bStillWorking;
    }

    public void setDoCycle(boolean bDoCycle)
    {
        this.bDoCycle = bDoCycle;
    }

    public void stopThread()
    {
        bStop = true;
        interrupt();
    }
}
