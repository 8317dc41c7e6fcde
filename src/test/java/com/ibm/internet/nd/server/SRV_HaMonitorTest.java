/*
 * Drives the high availability monitor one cycle at a time and checks which state-change scripts
 * it runs. The class setup starts a test server and writes one shell script per name in SCRIPTS.
 * Each script appends its own name and arguments to a record file. The setup then stops the
 * monitor's thread, so only cycle() advances the monitor. Tests read and clear that record through
 * ran(), so each assertion sees only what ran since the previous read. The script helpers are
 * package-visible and shared with SRV_HighAvailTest, which waits for the scripts with
 * waitForScript instead of cycling by hand.
 */
package com.ibm.internet.nd.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.internet.nd.TestServer;
import com.ibm.internet.nd.nls.NLS_Admin;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The high availability monitor's cycles, run one at a time with its thread stopped. */
public class SRV_HaMonitorTest
{
    /**
     * The names of the scripts that writeScripts puts under the server's scripts directory, one
     * file per name.
     */
    private static final String[] SCRIPTS = { "goActive", "goStandby", "goIdle", "goInOp", "highavailChange" };

    @BeforeClass
    public static void start() throws Exception
    {
        TestServer.start("KND", "default.cfg");
        writeScripts();
        // Stopping the thread, and waiting up to five seconds for it to end, keeps the background
        // monitor from running cycles between a test's commands. Otherwise the recorded scripts
        // would depend on timing.
        SRV_ConfigServer.HaMonitor.stopThread();
        SRV_ConfigServer.HaMonitor.join(5000);
    }

    /** The executor started from stopped, with 127.0.0.1 as its nonforwarding address, and no script run yet. */
    @Before
    public void startExecutor() throws Exception
    {
        // A previous test may leave the executor running. Stopping it first means each test begins
        // from a fresh start, which carries no heartbeat, backup or reach configuration.
        if (SRV_ConfigServer.executorRunning)
        {
            TestServer.run("executor stop");
        }
        TestServer.run("executor start");
        TestServer.run("executor set nfa 127.0.0.1");
        // One cycle lets the monitor take in the restarted executor. ran() then throws away
        // whatever the stop, the start or that cycle recorded, so each test begins with an empty
        // record.
        cycle();
        ran();
    }

    @Test
    public void runsTheScriptOfEachStateChange() throws Exception
    {
        // Stopping the executor records goInOp at once, without a cycle, with the local address as
        // argument. It is followed by highavailChange with the new state's script name.
        TestServer.run("executor stop");
        assertEquals("goInOp 127.0.0.1\nhighavailChange goInOp\n", ran());
        // A second cycle in an unchanged state records nothing, because scripts run only on a
        // change of state.
        cycle();
        assertEquals("", ran());

        TestServer.run("executor start");
        TestServer.run("executor set nfa 127.0.0.1");
        cycle();
        assertEquals("goIdle 127.0.0.1\nhighavailChange goIdle\n", ran());
        cycle();
        assertEquals("", ran());

        TestServer.run("highavailability heartbeat add 127.0.0.1 127.0.0.2");
        TestServer.run("highavailability backup add backup manual 12345");
        cycle();
        assertEquals("goStandby 127.0.0.2\nhighavailChange goStandby\n", ran());

        // goActive waits for a second cycle in the active state
        TestServer.run("highavailability takeover");
        cycle();
        assertEquals("", ran());
        cycle();
        assertEquals("goActive 127.0.0.2\nhighavailChange goActive\n", ran());

        // Deleting the backup goes back to idle, whose script again receives the local address
        // 127.0.0.1.
        TestServer.run("highavailability backup delete");
        cycle();
        assertEquals("goIdle 127.0.0.1\nhighavailChange goIdle\n", ran());
    }

    @Test
    public void runsTheScriptsOfBothMachinesWhenMutual() throws Exception
    {
        TestServer.run("highavailability heartbeat add 127.0.0.1 127.0.0.2");
        TestServer.run("highavailability backup add both auto 12345");
        cycle();
        assertEquals("goStandby 127.0.0.2\nhighavailChange goStandby\n", ran());
        cycle();
        assertEquals("goActive 127.0.0.1\nhighavailChange goActive\n", ran());

        TestServer.run("highavailability takeover 127.0.0.2");
        cycle();
        cycle();
        assertEquals("goActive 127.0.0.2\nhighavailChange goActive\n", ran());
    }

    /** A standby backup's manager leaves the clusters of its partner, their primary host, to the partner. */
    @Test
    public void aStandbyBackupDoesNotWeighItsPartnersClusters() throws Exception
    {
        SRV_ConfigServer.License.setValidLicense();
        TestServer.configure("127.0.0.5:80:127.0.0.2+127.0.0.3");
        TestServer.run("manager start");
        TestServer.run("highavailability heartbeat add 127.0.0.1 127.0.0.6");
        TestServer.run("highavailability backup add backup auto 12345");
        cycle();
        String sReport = TestServer.run("manager report");
        // In standby, the manager report leaves out cluster 127.0.0.5. The report is passed as the
        // failure message, so a failure shows what it did contain.
        assertFalse(sReport, sReport.contains("127.0.0.5"));
        String sStatus = TestServer.run("highavailability status");
        assertTrue(sStatus, sStatus.contains(NLS_Admin.get("HA_STATUS_FSM", "Backup", "Automatic", "Standby", "Not synchronized", "127.0.0.6", "12345")));

        TestServer.run("highavailability takeover");
        cycle();
        cycle();
        sReport = TestServer.run("manager report");
        // The manager is stopped before the assertion, so a failing check still leaves it stopped
        // for the tests that follow.
        TestServer.run("manager stop");
        assertTrue(sReport, sReport.contains("127.0.0.5"));
    }

    private static void cycle()
    {
        // Runs one monitor cycle on the test's own thread through the command handler, in place of
        // the stopped monitor thread.
        SRV_KNDCommandHandler.doHaMonCycle(SRV_ConfigServer.HaMonitor);
    }

    /** Writes the monitor's scripts into the script directory: each records its name and arguments. */
    static void writeScripts() throws Exception
    {
        for (String sScript : SCRIPTS)
        {
            File oScript = new File(TestServer.dir, "scripts/" + sScript);
            Files.write(oScript.toPath(), ("#!/bin/sh\necho " + sScript + " \"$@\" >> " + record() + "\n").getBytes());
            // Without the executable bit the server could not run the file as a program through
            // its #!/bin/sh line.
            oScript.setExecutable(true);
        }
    }

    /** Waits (for up to 30 seconds) until a script has recorded a line, then forgets what ran. */
    static void waitForScript(String sLine) throws Exception
    {
        // Polls every 100 ms, up to 300 times (30 seconds), with recorded(), which reads without
        // deleting. Other scripts' lines therefore stay in the record while waiting.
        for (int i = 0; i < 300 && !recorded().contains(sLine + "\n"); i++)
        {
            Thread.sleep(100);
        }
        // If the loop ran out, this fails with the awaited line as message. In either case ran()
        // clears the record, so the next wait starts empty.
        assertTrue(sLine, ran().contains(sLine + "\n"));
    }

    /** What the scripts recorded since the last call. */
    static String ran() throws Exception
    {
        String sRan = recorded();
        // Deleting the file is enough to clear it, since the next script's >> creates it again.
        record().delete();
        return sRan;
    }

    private static String recorded() throws Exception
    {
        // A missing record file means no script has run since the last clear, so it reads as
        // empty.
        return record().exists() ? new String(Files.readAllBytes(record().toPath())) : "";
    }

    private static File record()
    {
        return new File(TestServer.dir, "ran");
    }
}
