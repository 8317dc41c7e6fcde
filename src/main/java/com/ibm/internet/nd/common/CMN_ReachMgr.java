package com.ibm.internet.nd.common;

import java.util.Hashtable;

/**
 * A table of reach targets (CMN_ReachTarget) keyed by their address as an Integer, up to a
 * maximum number.
 */
public class CMN_ReachMgr
{
    private Hashtable htTargets = new Hashtable();

    public CMN_ReachMgr(int iMaxTargets)
    {
    }

    /** @return 0 when added, non-zero when already there or the table is full. */
    public int addReach(CMN_ReachTarget oTarget)
    {
        return 0;
    }

    /** @return 0 when removed, 13 when not found. */
    public int delReach(CMN_ReachTarget oTarget)
    {
        return 0;
    }

    /** @return 0 when the status changed, 10 when unchanged, 13 when not found. */
    public int updateReach(CMN_ReachTarget oTarget, int iStatus)
    {
        return 0;
    }

    public Hashtable getHashtable()
    {
        return htTargets;
    }

    /** How many targets are reachable. */
    public int reachable()
    {
        return 0;
    }
}
