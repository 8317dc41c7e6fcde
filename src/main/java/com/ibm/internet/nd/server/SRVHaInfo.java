package com.ibm.internet.nd.server;

import com.ibm.internet.nd.rmi.RMI_ResponseVector;

import java.io.Serializable;

/**
 * The executor's high-availability state, filled by CMN_KernelInterface.getHAInfo: the state
 * machine (mode, role, strategy, state), the heartbeats and the reach targets. It travels to
 * the clients inside RMI_HighAvail.
 */
public class SRVHaInfo implements Serializable, Cloneable
{
    /** 1 single, 2 mutual. */
    public int haFsmMode;
    /** In: which state machine is asked for, -1 primary, 0 backup. */
    public int haFsmAddress;
    /** 0 primary, 1 backup. */
    public int haRole;
    /** 0 auto, 1 manual. */
    public int haStrategy;
    public int haState;
    public int haSubstate;
    public int haPort;
    public int haHBCount;
    public int haReachCount;
    /** The heartbeats: local and remote address of each. */
    public int[] haLocal_Address;
    public int[] haRemote_Address;
    public String[] haStatus;
    /** The reach targets: address, mask and status of each. */
    public int[] haAddress;
    public int[] haMask;
    public String[] haAddress_status;

    public SRVHaInfo()
    {
    }

    /**
     * The index of the heartbeat between two addresses; the count when there is none, the
     * count + 1 or + 2 when the first or second address is not valid.
     */
    public int findHB(String sAddress1, String sAddress2)
    {
        return 0;
    }

    /** The index of a reach target; the count when there is none, the count + 1 when not valid. */
    public int findReach(String sAddress)
    {
        return 0;
    }

    /** The other end of the heartbeat that has this address at one end, or null. */
    public String getHbPartnerAddress(String sAddress)
    {
        return null;
    }

    public RMI_ResponseVector printFsmStatus()
    {
        return new RMI_ResponseVector();
    }

    public RMI_ResponseVector printHB_ReachStatus()
    {
        return new RMI_ResponseVector();
    }

    /** The state for the HA monitor's log. */
    public String logString()
    {
        return "";
    }

    public String ToString()
    {
        return "";
    }

    public Object clone()
    {
        try
        {
            return super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            return null;
        }
    }
}
