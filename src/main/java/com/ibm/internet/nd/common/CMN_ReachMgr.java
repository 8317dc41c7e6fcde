package com.ibm.internet.nd.common;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * A table of reach targets (CMN_ReachTarget) keyed by their address as an Integer, up to a
 * maximum number.
 */
public class CMN_ReachMgr
{
    private Hashtable htTargets = new Hashtable();
    private int iMaxTargets;

    public CMN_ReachMgr(int iMaxTargets)
    {
        this.iMaxTargets = iMaxTargets;
    }

    /** @return 0 when added, 11 when already there, 12 when the table is full. */
    public synchronized int addReach(CMN_ReachTarget oTarget)
    {
        Integer iKey = Integer.valueOf(oTarget.getiAddress());
        if (htTargets.containsKey(iKey))
        {
            return 11;
        }
        if (htTargets.size() >= iMaxTargets)
        {
            return 12;
        }
        htTargets.put(iKey, oTarget);
        return 0;
    }

    /** @return 0 when removed, 13 when not found. */
    public synchronized int delReach(CMN_ReachTarget oTarget)
    {
        return (null != htTargets.remove(Integer.valueOf(oTarget.getiAddress()))) ? 0 : 13;
    }

    /** @return 0 when the status changed, 10 when unchanged, 13 when not found. */
    public synchronized int updateReach(CMN_ReachTarget oTarget, int iStatus)
    {
        CMN_ReachTarget oKnown = (CMN_ReachTarget)htTargets.get(Integer.valueOf(oTarget.getiAddress()));
        if (null == oKnown)
        {
            return 13;
        }
        if (oKnown.getReachStatus() == iStatus)
        {
            return 10;
        }
        oKnown.setReachStatus(iStatus);
        return 0;
    }

    public Hashtable getHashtable()
    {
        return htTargets;
    }

    /** How many targets are reachable. */
    public synchronized int reachable()
    {
        int iReachable = 0;
        for (Enumeration e = htTargets.elements(); e.hasMoreElements(); )
        {
            if (1 == ((CMN_ReachTarget)e.nextElement()).getReachStatus())
            {
                iReachable++;
            }
        }
        return iReachable;
    }
}
