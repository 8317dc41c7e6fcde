package com.ibm.internet.nd.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.internet.nd.TestServer;
import com.ibm.internet.nd.manager.MGR_ManagerTest;
import com.ibm.internet.nd.nls.NLS_Admin;

import java.io.File;
import java.nio.file.Files;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class SRV_HighAvailTest
{
    @BeforeClass
    public static void start() throws Exception
    {
        TestServer.start("KND", "default.cfg");
        // Installs the recording scripts, so the monitor's state changes leave lines that
        // SRV_HaMonitorTest.waitForScript can find.
        SRV_HaMonitorTest.writeScripts();
    }

    /** A started executor with 127.0.0.1 as its nonforwarding address and no high availability. */
    @Before
    public void startExecutor() throws Exception
    {
        if (SRV_ConfigServer.executorRunning)
        {
            // Asserting the stop and start answers makes the setup fail at once if the executor
            // did not change state. Otherwise tests would fail later on misleading messages.
            assertEquals(NLS_Admin.get("EXECUTOR_STOPPED"), TestServer.run("executor stop"));
        }
        assertEquals(NLS_Admin.get("EXECUTOR_STARTED"), TestServer.run("executor start"));
        TestServer.run("executor set nfa 127.0.0.1");
    }

    @Test
    public void configuresAndShowsTheBackup() throws Exception
    {
        assertEquals(NLS_Admin.get("HA_ADD_HB", "127.0.0.1", "127.0.0.2"), TestServer.run("highavailability heartbeat add 127.0.0.1 127.0.0.2"));
        // A primary with automatic recovery shows state Active at once, with the local address in
        // the status line. No monitor cycle is needed for this.
        assertEquals(NLS_Admin.get("HA_BKUP_ADD"), TestServer.run("highavailability backup add primary auto 12345"));
        assertEquals(NLS_Admin.get("HA_ADD_REACH"), TestServer.run("highavailability reach add 127.0.0.3"));

        // The expected status joins, in this order, the state line, the heartbeat count and its
        // entry, and the reach count and its entry. Each entry shows the status unknown.
        String sStatus = NLS_Admin.get("HA_STATUS_FSM", "Primary", "Automatic", "Active", "Not synchronized", "127.0.0.1", "12345")
                         + NLS_Admin.get("HA_STATUS_HEARTBEAT", "1")
                         + NLS_Admin.get("HA_STATUS_HEARTBEAT_ENTRY", "127.0.0.1", "127.0.0.2", "unknown")
                         + NLS_Admin.get("HA_STATUS_REACH", "1")
                         + NLS_Admin.get("HA_STATUS_REACH_ENTRY", "127.0.0.3", "unknown");
        assertEquals(sStatus, TestServer.run("highavailability status"));

        // a saved configuration holds it, and gives it back when loaded
        assertEquals(NLS_Admin.get("FILE_SAVED", "ha.cfg"), TestServer.run("file save ha.cfg force"));
        String sSaved = new String(Files.readAllBytes(new File(TestServer.dir, "save/ha.cfg").toPath()));
        assertTrue(sSaved, sSaved.contains("\ndscontrol highavailability heartbeat add 127.0.0.1 127.0.0.2"
                                           + "\ndscontrol highavailability backup add primary=127.0.0.1 auto 12345"
                                           + "\ndscontrol highavailability reach add 127.0.0.3"));
        // newload replaces the running configuration with the file. An unchanged status therefore
        // shows that the file alone brings back the heartbeat, backup and reach target.
        assertEquals(NLS_Admin.get("FILE_NEWLOADED", "ha.cfg"), TestServer.run("file newload ha.cfg"));
        assertEquals(sStatus, TestServer.run("highavailability status"));

        assertEquals(NLS_Admin.get("HA_DEL_REACH"), TestServer.run("highavailability reach delete 127.0.0.3"));
        assertEquals(NLS_Admin.get("HA_BKUP_DEL"), TestServer.run("highavailability backup delete"));
        // A heartbeat is deleted by its partner address alone, and afterwards the status counts
        // zero heartbeats.
        assertEquals(NLS_Admin.get("HA_DEL_HB"), TestServer.run("highavailability heartbeat delete 127.0.0.2"));
        assertTrue(TestServer.run("highavailability status").contains(NLS_Admin.get("HA_STATUS_HEARTBEAT", "0")));
    }

    @Test
    public void checksTheHeartbeatAndReachAddresses() throws Exception
    {
        // The heartbeat is stored with the partner first. The add in the other order below then
        // exercises duplicate detection across both orders.
        TestServer.run("highavailability heartbeat add 127.0.0.2 127.0.0.1");
        TestServer.run("highavailability reach add 127.0.0.3");

        // the heartbeat is the same either way round
        assertEquals(NLS_Admin.get("HA_DUPLICATE_HEARTBEAT", "127.0.0.1", "127.0.0.2"), TestServer.run("highavailability heartbeat add 127.0.0.1 127.0.0.2"));
        // an address that resolves but is no host's: findHB's first and second bad address
        assertEquals(NLS_Admin.get("HA_INVALID_ADDRESS", "255.255.255.255"), TestServer.run("highavailability heartbeat add 255.255.255.255 127.0.0.4"));
        // The same bad address, now in second position, is caught as well.
        assertEquals(NLS_Admin.get("HA_INVALID_ADDRESS", "255.255.255.255"), TestServer.run("highavailability heartbeat add 127.0.0.4 255.255.255.255"));
        assertEquals(NLS_Admin.get("HA_INVALID_ADDRESS", "0.0.0.0"), TestServer.run("highavailability heartbeat add 127.0.0.1 0.0.0.0"));
        // A heartbeat whose two ends are the same address gets its own message instead of an
        // address check.
        assertEquals(NLS_Admin.get("HA_SAME_ADDRESSES", ""), TestServer.run("highavailability heartbeat add 127.0.0.4 127.0.0.4"));
        // An address already used as a reach target cannot be a heartbeat end. The message names
        // that reach address.
        assertEquals(NLS_Admin.get("HA_DUPLICATE_REACH", "127.0.0.3"), TestServer.run("highavailability heartbeat add 127.0.0.1 127.0.0.3"));
        // Deleting a heartbeat whose partner was never added is answered as an invalid address.
        assertEquals(NLS_Admin.get("HA_INVALID_ADDRESS", "127.0.0.9"), TestServer.run("highavailability heartbeat delete 127.0.0.9"));

        // findReach: a known target, and an address that is no host's
        assertEquals(NLS_Admin.get("HA_DUPLICATE_REACH", "127.0.0.3"), TestServer.run("highavailability reach add 127.0.0.3"));
        assertEquals(NLS_Admin.get("HA_INVALID_ADDRESS", "255.255.255.255"), TestServer.run("highavailability reach add 255.255.255.255"));
        // A reach target may be neither a heartbeat partner nor the nonforwarding address. Each
        // case has its own message naming the address.
        assertEquals(NLS_Admin.get("HA_REACH_HEARTBEAT", "127.0.0.2"), TestServer.run("highavailability reach add 127.0.0.2"));
        assertEquals(NLS_Admin.get("HA_REACH_NFA", "127.0.0.1"), TestServer.run("highavailability reach add 127.0.0.1"));
        assertEquals(NLS_Admin.get("HA_INVALID_ADDRESS", "127.0.0.9"), TestServer.run("highavailability reach delete 127.0.0.9"));

        // a reach target can't be a cluster, nor a cluster a reach target
        TestServer.run("cluster add 127.0.0.5");
        // The cluster added just before cannot become a reach target.
        assertEquals(NLS_Admin.get("HA_REACH_CLUSTER", "127.0.0.5"), TestServer.run("highavailability reach add 127.0.0.5"));
        assertEquals(NLS_Admin.get("INVALID_CLUSTER_ADDR", "127.0.0.3"), TestServer.run("cluster add 127.0.0.3"));
    }

    @Test
    public void takesOverOnlyFromStandby() throws Exception
    {
        // A backup cannot be added before any heartbeat. Deleting a backup that does not exist
        // gets its own answer.
        assertEquals(NLS_Admin.get("HA_HEARTBEAT_FIRST"), TestServer.run("highavailability backup add backup manual 12345"));
        assertEquals(NLS_Admin.get("HA_BACKUP_NOT_EXIST"), TestServer.run("highavailability backup delete"));
        TestServer.run("highavailability heartbeat add 127.0.0.1 127.0.0.2");
        // Port 0 is refused, and the message names the port given.
        assertEquals(NLS_Admin.get("INVALID_PORT_NUM", "0"), TestServer.run("highavailability backup add backup manual 0"));

        TestServer.run("highavailability backup add primary manual 12345");
        // Only one backup can exist at a time. A second add is refused while the primary role is
        // configured.
        assertEquals(NLS_Admin.get("HA_BACKUP_EXISTS"), TestServer.run("highavailability backup add backup manual 12345"));
        // Takeover is refused while this machine is the primary.
        assertEquals(NLS_Admin.get("HA_INVALID_TAKEOVER"), TestServer.run("highavailability takeover"));

        TestServer.run("highavailability backup delete");
        // Re-added with the backup role, the machine shows Standby straight away, with no cycle
        // needed.
        TestServer.run("highavailability backup add backup manual 12345");
        assertTrue(TestServer.run("highavailability status").contains("Standby"));
        // a backup's state machine has the primary's address
        assertEquals(NLS_Admin.get("HA_NOT_NFA_TAKEOVER"), TestServer.run("highavailability takeover 127.0.0.3"));
        assertEquals(NLS_Admin.get("HA_SWITCH_MAN"), TestServer.run("highavailability takeover 127.0.0.2"));
        assertTrue(TestServer.run("highavailability status").contains("Active"));
        // Once the backup is Active, a further takeover is refused.
        assertEquals(NLS_Admin.get("HA_INVALID_TAKEOVER"), TestServer.run("highavailability takeover"));
    }

    @Test
    public void executorStopRemovesTheConfiguration() throws Exception
    {
        TestServer.run("highavailability heartbeat add 127.0.0.1 127.0.0.2");
        TestServer.run("highavailability backup add primary auto 12345");
        TestServer.run("highavailability reach add 127.0.0.3");
        TestServer.run("executor stop");
        // After a stop, the status command answers only that the executor is not running.
        assertEquals(NLS_Admin.get("EXECUTOR_NOT_RUNNING"), TestServer.run("highavailability status"));
        TestServer.run("executor start");
        TestServer.run("executor set nfa 127.0.0.1");
        // After a restart the state is Idle, with zero heartbeats and zero reach targets. The stop
        // discarded the configuration instead of only suspending it.
        String sStatus = TestServer.run("highavailability status");
        assertTrue(sStatus, sStatus.contains("Idle") && sStatus.contains(NLS_Admin.get("HA_STATUS_HEARTBEAT", "0"))
                   && sStatus.contains(NLS_Admin.get("HA_STATUS_REACH", "0")));
    }

    /**
     * The monitor thread runs the script of each state change, and goes on after a cycle that
     * checked the half-open connections of a port.
     */
    @Test
    public void monitorRunsTheScriptOfAStateChange() throws Exception
    {
        TestServer.run("cluster add 127.0.0.5");
        TestServer.run("port add 127.0.0.5:80");
        // A nonzero maxhalfopen on the port gives the monitor's cycles a half-open check to make
        // on that port.
        TestServer.run("port set 127.0.0.5:80 maxhalfopen 100");
        TestServer.run("highavailability heartbeat add 127.0.0.1 127.0.0.2");
        TestServer.run("highavailability backup add backup auto 12345");
        // This waits up to 30 seconds for the server's own monitor to record the script. No cycle
        // is run by hand here.
        SRV_HaMonitorTest.waitForScript("goStandby 127.0.0.2");
        TestServer.run("highavailability backup delete");
        // A second recorded change after the backup is deleted shows that the monitor kept cycling
        // after the half-open checks.
        SRV_HaMonitorTest.waitForScript("goIdle 127.0.0.1");
    }

    /**
     * The manager pings the reach targets: 127.0.0.7 answers, 127.255.255.255 (the loopback's
     * broadcast address, which takes no echo request) does not. Between two later pings of the
     * latter, the one removed is not pinged.
     */
    @Test(timeout = 60000)
    public void theManagerPingsTheReachTargets() throws Exception
    {
        TestServer.run("highavailability reach add 127.0.0.7");
        TestServer.run("highavailability reach add 127.255.255.255");
        assertEquals(NLS_Admin.get("VALID_MANAGER_START"), TestServer.run("manager start"));
        // A one-second interval and log level 5 make the manager ping often and log each ping in
        // reach.log, which the loop below parses.
        TestServer.run("manager reach set interval 1");
        TestServer.run("manager reach set loglevel 5");
        // await keeps asking for the status until the pattern matches. Pattern.quote makes the
        // message text, dots included, match literally, and the two entries must appear next to
        // each other in this order.
        MGR_ManagerTest.await("highavailability status",
                              Pattern.quote(NLS_Admin.get("HA_STATUS_REACH_ENTRY", "127.0.0.7", NLS_Admin.get("HAC_REACHABLE"))
                                            + NLS_Admin.get("HA_STATUS_REACH_ENTRY", "127.255.255.255", NLS_Admin.get("HAC_UNREACHABLE"))));

        assertEquals(NLS_Admin.get("HA_DEL_REACH"), TestServer.run("highavailability reach delete 127.0.0.7"));
        File oLog = new File(TestServer.dir, "logs/reach.log");
        // The log's length at the moment of deletion is the offset, so only text written after the
        // deletion is searched.
        int iDeleted = (int)oLog.length();
        String[] aCycles = {};
        while (3 > aCycles.length)
        {
            Thread.sleep(500);
            aCycles = new String(Files.readAllBytes(oLog.toPath())).substring(iDeleted)
                      .split("Sending ping to target\\.\\s+Address \\.+ 127\\.255\\.255\\.255\\s+Attempt \\.+ 0\\s");
        }
        // The manager is stopped before the assertion, so a failure does not leave it pinging
        // during later tests.
        TestServer.run("manager stop");
        assertFalse(aCycles[1], aCycles[1].contains("127.0.0.7"));
    }
}
