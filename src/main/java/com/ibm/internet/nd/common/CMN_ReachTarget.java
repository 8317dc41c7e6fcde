package com.ibm.internet.nd.common;

import java.io.Serializable;

/**
 * An address whose reachability the high-availability controller watches, with its status
 * (0 unknown, 1 reachable, 2 unreachable, 3 deleted) and whether the partner must be told: the
 * flag is raised when the status changes.
 */
public class CMN_ReachTarget implements Serializable
{
    private int iAddress;
    private int iReachStatus;
    private boolean bUpdatePartner = false;

    public CMN_ReachTarget(int iAddress)
    {
        this.iAddress = iAddress;
    }

    /** The address in host order. */
    public int getiAddress()
    {
        return iAddress;
    }

    public CMN_IpAddr getciAddress()
    {
        return new CMN_IpAddr(iAddress);
    }

    public int getReachStatus()
    {
        return iReachStatus;
    }

    public void setReachStatus(int iReachStatus)
    {
        if (iReachStatus != this.iReachStatus)
        {
            bUpdatePartner = true;
        }
        this.iReachStatus = iReachStatus;
    }

    /** True when the status changed since the target was added. */
    public boolean getUpdatePartner()
    {
        return bUpdatePartner;
    }
}
