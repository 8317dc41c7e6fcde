package com.ibm.internet.nd.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.internet.nd.TestServer;
import com.ibm.internet.nd.nls.NLS_Admin;
import com.ibm.internet.nd.server.SRV_ConfigServer;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The manager with the HTTP advisor on cluster 127.0.0.3 and a port with two back-ends, one
 * answering on 127.0.0.1 and one refusing (nothing listens on 127.0.0.2 at that port); and a
 * cluster 127.0.0.4 with no advisor, whose server 127.0.0.2 has a fixed weight.
 */
public class MGR_ManagerTest
{
    static String sPort;
    static String sOtherPort;

    @BeforeClass
    public static void start() throws Exception
    {
        TestServer.start("KND", "default.cfg");
        SRV_ConfigServer.License.setValidLicense();
        // Port 0 lets the system pick the back-end's port, which the cluster's port then uses, so
        // the advisor reaches the back-end on 127.0.0.1.
        sPort = "" + backend("127.0.0.1", 0, 0);
        // The other cluster's port only needs to be free, since nothing listens on it.
        sOtherPort = "" + TestServer.freePort();
        TestServer.run("executor start");
        // The plus sign adds both clusters in one command, and the server command below adds both
        // servers to the advised port the same way.
        TestServer.run("cluster add 127.0.0.3+127.0.0.4");
        TestServer.run("port add 127.0.0.3:" + sPort);
        TestServer.run("server add 127.0.0.3:" + sPort + ":127.0.0.1+127.0.0.2");
        TestServer.run("port add 127.0.0.4:" + sOtherPort);
        TestServer.run("server add 127.0.0.4:" + sOtherPort + ":127.0.0.1");
        TestServer.run("server add 127.0.0.4:" + sOtherPort + ":127.0.0.2 weight 7 fixedweight yes");
        startManager();
    }

    /** The manager, every second, and the HTTP advisor on 127.0.0.3, every second. */
    static void startManager() throws Exception
    {
        assertEquals(NLS_Admin.get("VALID_MANAGER_START"), TestServer.run("manager start"));
        TestServer.run("manager interval 1");
        TestServer.run("advisor start http 127.0.0.3:" + sPort);
        TestServer.run("advisor interval http 127.0.0.3:" + sPort + " 1");
    }

    /** An HTTP server on an address and port (0 any) that answers after a delay; its port. */
    public static int backend(String sAddress, int iPort, int iDelayMs) throws Exception
    {
        // A backlog of 0 leaves the queue length to the system default.
        HttpServer oServer = HttpServer.create(new InetSocketAddress(sAddress, iPort), 0);
        oServer.createContext("/", x -> {
            try
            {
                Thread.sleep(iDelayMs);
            }
            catch (InterruptedException e)
            {
                // answer now
            }
            // Status 200 with a length of -1 sends no body, and closing the exchange ends the
            // answer.
            x.sendResponseHeaders(200, -1);
            x.close();
        });
        oServer.start();
        return oServer.getAddress().getPort();
    }

    /** Waits until a command's answer matches, and returns the answer. */
    public static String await(String sCommand, String sRegex) throws Exception
    {
        String s = "";
        // Tries the command up to 60 times, half a second apart, so it fails after about 30
        // seconds and reports the last answer it got.
        for (int i = 0; i < 60; i++)
        {
            s = TestServer.run(sCommand);
            // DOTALL lets a pattern span the report's lines, and find accepts a match anywhere in
            // the answer.
            if (Pattern.compile(sRegex, Pattern.DOTALL).matcher(s).find())
            {
                return s;
            }
            Thread.sleep(500);
        }
        throw new AssertionError(sCommand + " never matched " + sRegex + ":\n" + s);
    }

    /** The weight (now) the manager report shows for a server. */
    public static int weight(String sReport, String sServer)
    {
        Matcher m = Pattern.compile("\\| +" + Pattern.quote(sServer) + " +\\| +(-?\\d+) ").matcher(sReport);
        assertTrue(sReport, m.find());
        return Integer.parseInt(m.group(1));
    }

    @Test
    public void advisorReportsALoadForTheLiveServerAndMinusOneForTheDead() throws Exception
    {
        // The two lookaheads let both servers' lines match in either order.
        await("advisor report http 127.0.0.3:" + sPort, "(?=.*127\\.0\\.0\\.1 load \\d)(?=.*127\\.0\\.0\\.2 load -1)");
    }

    @Test
    public void managerGivesTheLiveServerTheLargerWeight() throws Exception
    {
        String s = await("manager report 127.0.0.3", "\\| +127\\.0\\.0\\.2 +\\| +0 ");
        assertTrue(s, weight(s, "127.0.0.1") > 0);
    }

    @Test
    public void quiesceGivesWeightZeroUntilUnquiesced() throws Exception
    {
        // The test starts from a non-zero weight, so the drop to 0 can only come from the quiesce.
        await("manager report 127.0.0.3", "\\| +127\\.0\\.0\\.1 +\\| +[1-9]");
        assertEquals(NLS_Admin.get("VALID_MANAGER_QUIESCE", "127.0.0.1"), TestServer.run("manager quiesce 127.0.0.1"));
        await("manager report 127.0.0.3", "\\| +127\\.0\\.0\\.1 +\\| +0 ");
        TestServer.run("manager unquiesce 127.0.0.1");
        await("manager report 127.0.0.3", "\\| +127\\.0\\.0\\.1 +\\| +[1-9]");
        // A quiesce of a server the manager does not know is refused, naming that address.
        assertEquals(NLS_Admin.get("MANAGER_UNKNOWN_SERVER", "127.0.0.9"), TestServer.run("manager quiesce 127.0.0.9"));
    }

    @Test
    public void fixedWeightsStay() throws Exception
    {
        String s = await("manager report 127.0.0.4", "\\| +127\\.0\\.0\\.1 +\\| +10  10 ");
        assertEquals(7, weight(s, "127.0.0.2"));
    }

    @Test
    public void binlogWritesRecordsThatItsStatusReports() throws Exception
    {
        assertEquals(NLS_Admin.get("VALID_LOG_START"), TestServer.run("binlog start"));
        TestServer.run("binlog set interval 1");
        // With an interval of 1, the status soon counts written records.
        await("binlog status", "Records written \\.+ [1-9]");
        assertEquals(NLS_Admin.get("VALID_LOG_STOP"), TestServer.run("binlog stop"));
        // A retention of 0 is refused.
        assertEquals(NLS_Admin.get("INVALID_LOG_RETENTION"), TestServer.run("binlog set retention 0"));
    }

    @Test
    public void anUnknownAdvisorIsRefused() throws Exception
    {
        assertEquals(NLS_Admin.get("ERROR_UNKNOWN_ADVISOR"), TestServer.run("advisor start nosuch 127.0.0.4:" + sOtherPort));
    }

    @Test
    public void proportionsMustAddUpTo100() throws Exception
    {
        // Four tens sum to 40 and are refused; 60, 40, 0 and 0 sum to 100 and are accepted.
        assertEquals(NLS_Admin.get("INVALID_CLUSTER_PROPORTIONS_SUM"), TestServer.run("manager proportions 127.0.0.4 10 10 10 10"));
        assertEquals(NLS_Admin.get("VALID_CLUSTER_PROPORTIONS", "60 40 0 0", "127.0.0.4"),
                     TestServer.run("manager proportions 127.0.0.4 60 40 0 0"));
    }

    @Test
    public void settingsShowInTheStatus() throws Exception
    {
        TestServer.run("manager refresh 3");
        TestServer.run("manager sensitivity 10");
        TestServer.run("manager smoothing 2.5");
        TestServer.run("manager reach set interval 9");
        TestServer.run("manager metric set loglevel 4");
        String s = TestServer.run("manager status");
        // Each setting has its own status line; the parentheses and dots are escaped for the
        // regex.
        for (String sLine : new String[] { "Sensitivity level \\(%\\) \\.+ 10", "Smoothing index \\.+ 2\\.5", "Weights refresh cycle \\.+ 3",
                                           "Reach update interval \\(seconds\\) \\.+ 9", "Metric monitor log level \\.+ 4" })
        {
            assertTrue(s, Pattern.compile(sLine).matcher(s).find());
        }
        // A smoothing of 0.5 and a sensitivity of 101 are each refused with their own message.
        assertEquals(NLS_Admin.get("INVALID_MANAGER_SMOOTHING"), TestServer.run("manager smoothing 0.5"));
        assertEquals(NLS_Admin.get("INVALID_MANAGER_SENSITIVITY"), TestServer.run("manager sensitivity 101"));
    }

    @Test(timeout = 30000)
    public void stopWaitsForAnUpdateOfTheWeightsInsteadOfInterruptingIt() throws Exception
    {
        SRV_ConfigServer.TheExecutor.AdvisorInit = 0; // the port of 127.0.0.4 has no advisor: the update waits 2 s for it
        // Polls the manager thread's stack until its top frame is a sleep called straight from
        // CMNExecutor.updateWeights, so that the stop arrives while the update is waiting.
        while (!Arrays.toString(SRV_ConfigServer.manager.getStackTrace()).matches("\\[[^,]*\\.sleep\\([^,]*, [^,]*CMNExecutor\\.updateWeights\\(.*"))
        {
            Thread.sleep(20);
        }
        assertTrue(TestServer.run("manager stop").endsWith(NLS_Admin.get("VALID_MANAGER_STOP")));
        // The log is read before the restart, and the manager is restarted before the assertion,
        // so a failure here still leaves it running for the other tests.
        String sLog = new String(Files.readAllBytes(new File(TestServer.dir, "logs/manager.log").toPath()));
        startManager();
        assertFalse(sLog, sLog.contains("Error: the weights were not updated"));
    }
}
