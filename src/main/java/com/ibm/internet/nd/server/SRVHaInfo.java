package com.ibm.internet.nd.server;

import com.ibm.internet.nd.common.CMN_IpAddr;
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
    /** In: which state machine is asked for, -1 primary, 0 backup; out: its address. */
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
     * The index of the heartbeat between two addresses (either way round); the count when there
     * is none, the count + 1 or + 2 when the first or second address is not valid.
     */
    public int findHB(String sAddress1, String sAddress2)
    {
        int iAddress1 = new CMN_IpAddr(sAddress1).valueOf();
        int iAddress2 = new CMN_IpAddr(sAddress2).valueOf();

        if (!isValid(iAddress1))
        {
            return haHBCount + 1;
        }
        if (!isValid(iAddress2))
        {
            return haHBCount + 2;
        }
        for (int i = 0; i < haHBCount; i++)
        {
            if ((haLocal_Address[i] == iAddress1 && haRemote_Address[i] == iAddress2) ||
                (haLocal_Address[i] == iAddress2 && haRemote_Address[i] == iAddress1))
            {
                return i;
            }
        }
        return haHBCount;
    }

    /** The index of a reach target; the count when there is none, the count + 1 when not valid. */
    public int findReach(String sAddress)
    {
        int iAddress = new CMN_IpAddr(sAddress).valueOf();

        if (!isValid(iAddress))
        {
            return haReachCount + 1;
        }
        for (int i = 0; i < haReachCount; i++)
        {
            if (haAddress[i] == iAddress)
            {
                return i;
            }
        }
        return haReachCount;
    }

    /** The other end of the heartbeat that has this address at one end, or null. */
    public String getHbPartnerAddress(String sAddress)
    {
        int iAddress = new CMN_IpAddr(sAddress).valueOf();

        for (int i = 0; i < haHBCount; i++)
        {
            if (haLocal_Address[i] == iAddress)
            {
                return CMN_IpAddr.printAddress(haRemote_Address[i]);
            }
            if (haRemote_Address[i] == iAddress)
            {
                return CMN_IpAddr.printAddress(haLocal_Address[i]);
            }
        }
        return null;
    }

    /** The state machine: role, recovery strategy, state, substate, its address and port. */
    public RMI_ResponseVector printFsmStatus()
    {
        return new RMI_ResponseVector().addInfo("HA_STATUS_FSM",
                                                SRV_hafsm.getRoleString(haRole),
                                                SRV_hafsm.getStrategyString(haStrategy),
                                                SRV_hafsm.getStateString(haState),
                                                SRV_hafsm.getSubstateString(haSubstate),
                                                CMN_IpAddr.printAddress(haFsmAddress),
                                                Integer.toString(haPort));
    }

    /** The heartbeats and the reach targets, each with its status. */
    public RMI_ResponseVector printHB_ReachStatus()
    {
        RMI_ResponseVector rv = new RMI_ResponseVector();

        rv.addInfo("HA_STATUS_HEARTBEAT", Integer.toString(haHBCount));
        for (int i = 0; i < haHBCount; i++)
        {
            rv.addInfo("HA_STATUS_HEARTBEAT_ENTRY", CMN_IpAddr.printAddress(haLocal_Address[i]),
                       CMN_IpAddr.printAddress(haRemote_Address[i]), haStatus[i]);
        }
        rv.addInfo("HA_STATUS_REACH", Integer.toString(haReachCount));
        for (int i = 0; i < haReachCount; i++)
        {
            rv.addInfo("HA_STATUS_REACH_ENTRY", CMN_IpAddr.printAddress(haAddress[i]), haAddress_status[i]);
        }
        return rv;
    }

    /** The state, heartbeats and reach targets for the HA monitor's log. */
    public String logString()
    {
        String sResult = ToString() + "\n";

        for (int i = 0; i < haHBCount; i++)
        {
            sResult += "heartbeat " + CMN_IpAddr.printAddress(haLocal_Address[i]) + " "
                + CMN_IpAddr.printAddress(haRemote_Address[i]) + " " + haStatus[i] + "\n";
        }
        for (int i = 0; i < haReachCount; i++)
        {
            sResult += "reach " + CMN_IpAddr.printAddress(haAddress[i]) + " "
                + CMN_IpAddr.printAddress(haMask[i]) + " " + haAddress_status[i] + "\n";
        }
        return sResult;
    }

    /** The state machine on one line, for the logs. */
    public String ToString()
    {
        return "mode=" + haFsmMode + " address=" + CMN_IpAddr.printAddress(haFsmAddress) + " role=" + haRole
            + " strategy=" + haStrategy + " state=" + haState + " substate=" + haSubstate + " port=" + haPort
            + " heartbeats=" + haHBCount + " reach=" + haReachCount;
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

    /** Whether an address (CMN_IpAddr value) can be a heartbeat end or a reach target. */
    private static boolean isValid(int iAddress)
    {
        return -1 != iAddress && 0 != iAddress;
    }
}
