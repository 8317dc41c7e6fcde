/*
 * Tracks the return codes of CMN_ReachMgr as reach targets are added, updated and deleted, along
 * with its count of reachable targets. Targets are matched by address: a new CMN_ReachTarget with
 * the same address stands for the one already held.
 */
package com.ibm.internet.nd.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CMN_ReachMgrTest
{
    @Test
    public void theCodesHAC_EngineReadsAndTheCountOfReachableTargets()
    {
        CMN_ReachMgr oTargets = new CMN_ReachMgr(1);
        CMN_ReachTarget oTarget = new CMN_ReachTarget(0x7f000001);
        assertEquals(0, oTargets.addReach(oTarget));
        // A duplicate address gives a nonzero code, and so does a second address in a manager
        // built with 1.
        assertTrue(0 != oTargets.addReach(new CMN_ReachTarget(0x7f000001)));
        assertTrue(0 != oTargets.addReach(new CMN_ReachTarget(0x7f000002)));

        assertFalse(oTarget.getUpdatePartner());
        assertEquals(0, oTargets.updateReach(oTarget, 1));
        assertTrue(oTarget.getUpdatePartner());
        // A repeat update of the same target gives 10; updating an address that is not held gives
        // 13.
        assertEquals(10, oTargets.updateReach(oTarget, 1));
        assertEquals(13, oTargets.updateReach(new CMN_ReachTarget(0x7f000002), 1));
        assertEquals(1, oTargets.reachable());

        // The deletion matches by address, so the original object is then gone and deleting it
        // gives 13.
        assertEquals(0, oTargets.delReach(new CMN_ReachTarget(0x7f000001)));
        assertEquals(13, oTargets.delReach(oTarget));
        assertEquals(0, oTargets.reachable());
    }
}
