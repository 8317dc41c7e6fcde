/*
 * Drives two HAC_Engine peers of one controller through a sequence of roles. a is the controller's
 * engine, set up by commands; b is a second engine, set up by direct calls with the two addresses
 * swapped. Each step waits for the getHACState values to settle, because the peers change state
 * through their own exchanges on the UDP port.
 */
package com.ibm.internet.nd.hac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.internet.nd.TestNALServer;
import com.ibm.internet.nd.server.SRV_BaseServer;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Two high-availability peers: the controller's own (127.0.0.1, configured with nalcontrol's
 * commands) and a second HAC_Engine on 127.0.0.2.
 */
public class HAC_EngineTest
{
    /**
     * These are the values getHACState returns that the waits compare for the active and standby
     * states.
     */
    private static final int ACTIVE = 3;
    private static final int STANDBY = 4;

    @BeforeClass
    public static void start() throws Exception
    {
        TestNALServer.start(null);
    }

    @Test
    public void onePeerIsActiveTheOtherStandbyATakeoverSwapsThemAndAStopHandsOver() throws Exception
    {
        int iPort = TestNALServer.freeUdpPort();
        HAC_Engine a = SRV_BaseServer.getHACEngine();
        HAC_Engine b = new HAC_Engine(SRV_BaseServer.getServer());
        assertTrue(TestNALServer.run("highavailability add address 127.0.0.1 partneraddress 127.0.0.2 port " + iPort + " role primary")
                   .startsWith("This node is the primary node, with address 127.0.0.1.\n"));
        TestNALServer.run("highavailability set takeoverinterval 5000");
        assertEquals("The recovery strategy is set to auto.\n", TestNALServer.run("highavailability set recovery auto"));
        // a runs alone first and becomes active before b is added as the secondary.
        TestNALServer.waitUntil(25, () -> ACTIVE == a.getHACState());
        assertFalse(b.add("127.0.0.2", "127.0.0.1", "" + iPort, "secondary").containsError());
        b.setTakeoverInterval("5000");
        b.setRecovery("auto");
        TestNALServer.waitUntil(25, () -> ACTIVE == a.getHACState() && STANDBY == b.getHACState());

        // A takeover asked of the node that is already active is refused with this message.
        assertEquals("127.0.0.1 is already the active node.\n", TestNALServer.run("highavailability takeover"));
        b.takeover();
        TestNALServer.waitUntil(25, () -> STANDBY == a.getHACState() && ACTIVE == b.getHACState());
        // After b's takeover, the controller's report shows a as standby.
        assertTrue(TestNALServer.run("highavailability report").contains("State ................................ Standby\n"));

        // Once b's recovery is set to none, a comes back as the active node.
        b.setRecovery("none");
        TestNALServer.waitUntil(25, () -> ACTIVE == a.getHACState());

        b.setRecovery("auto");
        TestNALServer.waitUntil(25, () -> STANDBY == b.getHACState() && b.isRunning());
        // at once, while the listener still waits on the port
        b.setRecovery("none");
        b.setRecovery("auto");
        TestNALServer.waitUntil(25, () -> STANDBY == b.getHACState() && b.isRunning());
        // Both peers end the test with recovery set to none.
        TestNALServer.run("highavailability set recovery none");
        b.setRecovery("none");
    }
}
