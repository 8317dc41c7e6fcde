/*
 * Exercises the SNMP subagent through admin commands: starting and stopping it, its report of
 * table entries, its log settings, a trap on a high-availability change, and the advisor table.
 * Setup builds one executor with a cluster, a port, a server and a started manager, and the first
 * report reflects them. entry() formats an expected report line from a group, a table and an
 * index. log() names the subagent's log file, which the tests read directly to see what was
 * registered, disconnected or sent.
 */
package com.ibm.internet.nd.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.internet.nd.TestServer;
import com.ibm.internet.nd.nls.NLS_Admin;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

public class SRV_SubAgentTest
{
    /** Cluster 127.0.0.5 as an OID index: its length and character codes. */
    private static final String CLUSTER = "9.49.50.55.46.48.46.48.46.53";

    @BeforeClass
    public static void start() throws Exception
    {
        TestServer.start("KND", "default.cfg");
        // Server add needs the licence, so it is set before the setup's server add.
        SRV_ConfigServer.License.setValidLicense();
        TestServer.run("executor start");
        TestServer.run("executor set nfa 127.0.0.1");
        TestServer.run("cluster add 127.0.0.5");
        TestServer.run("port add 127.0.0.5:80");
        TestServer.run("server add 127.0.0.5:80:127.0.0.6");
        TestServer.run("manager start");
    }

    @Test
    public void startsReportsAndStops() throws Exception
    {
        // Report answers "not running" before start, and a second start is refused while the
        // subagent runs.
        assertEquals(NLS_Admin.get("SUBAGENT_NOT_RUNNING"), TestServer.run("subagent report"));
        assertEquals(NLS_Admin.get("SUBAGENT_STARTED"), TestServer.run("subagent start"));
        assertEquals(NLS_Admin.get("SUBAGENT_ALREADY_RUNNING"), TestServer.run("subagent start"));

        // what was configured before it started
        assertEquals(NLS_Admin.get("SUBAGENT_REPORT_HEADER")
                     + entry(1, 2, "127.0.0.5")
                     + entry(1, 3, CLUSTER + ".80")
                     + entry(1, 4, CLUSTER + ".80.9.49.50.55.46.48.46.48.46.54"),
                     TestServer.run("subagent report"));
        // what is added while it runs, and what goes with its cluster
        TestServer.run("port add 127.0.0.5:443");
        // A port added while the subagent runs shows up without restarting it.
        assertTrue(TestServer.run("subagent report").contains(entry(1, 3, CLUSTER + ".443")));
        TestServer.run("cluster remove 127.0.0.5");
        // Removing the cluster also drops its port and server entries, leaving only the header.
        assertEquals(NLS_Admin.get("SUBAGENT_REPORT_HEADER"), TestServer.run("subagent report"));

        assertEquals(NLS_Admin.get("VALID_SET_LOGLEVEL", 4), TestServer.run("subagent loglevel 4"));
        assertEquals(NLS_Admin.get("VALID_SET_LOGSIZE_UNLIMITED"), TestServer.run("subagent logsize unlimited"));
        // The status reflects the level 4 and unlimited size just set, together with the log path.
        assertEquals(NLS_Admin.get("SUBAGENT_STATUS", "public", log().getPath(), "4", NLS_Admin.get("UNLIMITED")),
                     TestServer.run("subagent status"));
        assertTrue(TestServer.run("subagent version").startsWith("Subagent Version: 08.05.05.2"));

        assertEquals(NLS_Admin.get("SUBAGENT_STOPPED"), TestServer.run("subagent stop"));
        // After stop, status answers "not running" instead of the old settings.
        assertEquals(NLS_Admin.get("SUBAGENT_NOT_RUNNING"), TestServer.run("subagent status"));
        String sLog = new String(Files.readAllBytes(log().toPath()));
        // The log is read after stop, so both the registration made at start and the disconnection
        // at stop are in it.
        assertTrue(sLog, sLog.contains("DPI: registered subtree 1.3.6.1.4.1.2.6.144\n"));
        assertTrue(sLog, sLog.contains("DPI: disconnected from the SNMP agent\n"));
    }

    @Test
    public void sendsATrapWhenTheHighAvailabilityStateChanges() throws Exception
    {
        TestServer.run("subagent start");
        TestServer.run("highavailability heartbeat add 127.0.0.1 127.0.0.2");
        TestServer.run("highavailability backup add backup auto 12345");
        // This is the exact log line the trap leaves. The loop below runs up to five monitor
        // cycles until the line appears, because one cycle may not yet have changed the state.
        String sTrap = "DPI: trap generic 6 specific 1 enterprise 1.3.6.1.4.1.2.6.144 1.3.6.1.4.1.2.6.144.1.2.1.6.3.0 type 129 value 3\n";
        for (int i = 0; i < 5 && !new String(Files.readAllBytes(log().toPath())).contains(sTrap); i++)
        {
            // Runs one cycle of the high-availability monitor by hand.
            SRV_KNDCommandHandler.doHaMonCycle(SRV_ConfigServer.HaMonitor);
        }
        // Checked once more after the loop, which ends either on the line or after five tries.
        assertTrue(new String(Files.readAllBytes(log().toPath())).contains(sTrap));
        TestServer.run("subagent stop");
    }

    @Test
    public void hasTheEntriesOfTheAdvisorsThatRun() throws Exception
    {
        TestServer.run("cluster add 127.0.0.7");
        TestServer.run("port add 127.0.0.7:81");
        TestServer.run("advisor start http 127.0.0.7:81");
        TestServer.run("subagent start");
        String sRunning = TestServer.run("subagent report");
        TestServer.run("advisor stop http 127.0.0.7:81");
        String sStopped = TestServer.run("subagent report");
        TestServer.run("subagent stop");
        TestServer.run("cluster remove 127.0.0.7");
        assertTrue(sRunning, sRunning.contains(entry(2, 9, "127.0.0.7:81")));
        assertFalse(sStopped, sStopped.contains(entry(2, 9, "127.0.0.7:81")));
    }

    private static String entry(int iGroup, int iTable, String sIndex)
    {
        // Group and table go in as strings, and the table's name is looked up by number; table 3,
        // for example, uses the key SUBAGENT_TABLE_3.
        return NLS_Admin.get("SUBAGENT_REPORT_ENTRY", "" + iGroup, "" + iTable, NLS_Admin.get("SUBAGENT_TABLE_" + iTable), sIndex);
    }

    private static File log()
    {
        return new File(TestServer.dir, "logs/subagent.log");
    }
}
