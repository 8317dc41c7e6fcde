package com.ibm.internet.nd.dns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.internet.nd.TestServer;
import com.ibm.internet.nd.manager.MGR_ManagerTest;
import com.ibm.internet.nd.nls.NLS_Admin;
import com.ibm.internet.nd.server.SRV_ConfigServer;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The shared commands in the Site Selector's mode (3): the manager, with the HTTP advisor on
 * site web.test, whose back-end answers on 127.0.0.1 and refuses on 127.0.0.2 (nothing listens
 * there on that port); metrics, status and the logs.
 */
public class SiteSelectorManagerTest
{
    /**
     * Port of the single back-end, shared by setup and the tests that look for web.test's advisor.
     */
    static String sPort;

    @BeforeClass
    public static void start() throws Exception
    {
        System.setProperty("LB_DNS_PORT", "" + TestServer.freePort());
        TestServer.start("SSR", "default.cfg");
        SRV_ConfigServer.License.setValidLicense();
        sPort = "" + MGR_ManagerTest.backend("127.0.0.1", 0, 0);
        TestServer.run("nameserver start bindaddress 127.0.0.1");
        TestServer.run("sitename add web.test");
        TestServer.run("server add web.test:127.0.0.1+127.0.0.2");
        assertEquals(NLS_Admin.get("VALID_MANAGER_START"), TestServer.run("manager start"));
        TestServer.run("manager interval 1");
        // Only the start of the reply is checked, which must carry this message for http, web.test
        // and sPort.
        assertTrue(TestServer.run("advisor start http web.test:" + sPort).startsWith(
            NLS_Admin.get("ADVISOR_NOT_ON_PORT_SITENAME", "http", "web.test", sPort)));
        TestServer.run("advisor interval http web.test:" + sPort + " 1");
    }

    /** The weight of a server in the report of its site. */
    static int weight(String sReport, String sServer)
    {
        Matcher m = Pattern.compile(Pattern.quote(sServer) + " +\\S+ +(\\d+) ").matcher(sReport);
        assertTrue(sReport, m.find());
        return Integer.parseInt(m.group(1));
    }

    /** Waits until the first server of a site has a larger weight than the second; the report. */
    static String awaitHeavier(String sSite, String sServer, String sOther) throws Exception
    {
        // Starts empty so that a timeout before the first report still has a message.
        String s = "";
        // Up to 60 reports, 500 ms apart; a strictly larger weight ends the wait, and the matching
        // report is returned.
        for (int i = 0; i < 60; i++)
        {
            s = TestServer.run("manager report " + sSite);
            if (weight(s, sServer) > weight(s, sOther))
            {
                return s;
            }
            Thread.sleep(500);
        }
        throw new AssertionError(s);
    }

    @Test
    public void theDeadServerGetsWeightZeroAndNoMoreAnswers() throws Exception
    {
        MGR_ManagerTest.await("advisor report http web.test:" + sPort,
            "(?=.*web\\.test:" + sPort + ":127\\.0\\.0\\.1 load \\d)(?=.*127\\.0\\.0\\.2 load -1)");
        String s = MGR_ManagerTest.await("manager report web.test", "127\\.0\\.0\\.2 +\\S+ +0 ");
        assertTrue(s, 0 < weight(s, "127.0.0.1"));
        for (int i = 0; i < 4; i++)
        {
            assertEquals("127.0.0.1", SiteSelectorTest.query("web.test"));
        }
    }

    @Test
    public void systemMetricsOfASiteSteerItsWeights() throws Exception
    {
        // All of the site's proportion goes to the last of the four, and the metric then takes all
        // of that.
        TestServer.run("sitename add sys.test proportions 0 0 0 100");
        TestServer.run("server add sys.test:127.0.0.1+127.0.0.2");
        assertTrue(TestServer.run("metric add sys.test:loadavg").startsWith(NLS_Admin.get("METRIC_SITENAME_ADDED", "loadavg", "sys.test")));
        TestServer.run("metric proportions sys.test 100");
        // The server reporting load 10 is expected to end up heavier than the one reporting 90.
        SiteSelectorTest.reportLoad("127.0.0.1", "loadavg", 10);
        SiteSelectorTest.reportLoad("127.0.0.2", "loadavg", 90);
        awaitHeavier("sys.test", "127.0.0.1", "127.0.0.2");
        assertTrue(TestServer.run("metric status sys.test:loadavg").contains(NLS_Admin.get("METRIC_STATUS", "loadavg", "100", "100")));
    }

    @Test
    public void anAdvisorOnAPortAdvisesTheSitesWithoutOne() throws Exception
    {
        // Both back-ends share a new port with no advisor on it yet.
        String sAllPort = "" + MGR_ManagerTest.backend("127.0.0.2", MGR_ManagerTest.backend("127.0.0.1", 0, 0), 0);
        TestServer.run("sitename add all.test");
        TestServer.run("server add all.test:127.0.0.1+127.0.0.2");
        // The reply names all.test but not web.test, which already has its advisor on sPort.
        String s = TestServer.run("advisor start http " + sAllPort);
        assertTrue(s, s.contains(NLS_Admin.get("ADVISOR_NOT_ON_PORT_SITENAME", "http", "all.test", sAllPort)));
        assertTrue(s, !s.contains("web.test"));
        MGR_ManagerTest.await("advisor report http " + sAllPort, "(?=.*all\\.test:" + sAllPort + ":127\\.0\\.0\\.1 load \\d)(?=.*all\\.test:"
            + sAllPort + ":127\\.0\\.0\\.2 load \\d)");
        assertTrue(TestServer.run("advisor stop http " + sAllPort).contains(
            NLS_Admin.get("ADVISOR_STOPPED_ON_PORT_SITENAME", "http", sAllPort, "all.test")));
    }

    @Test
    public void theSitesThatNewloadBringsBackAreAdvisedAgain() throws Exception
    {
        // Saving and newloading the current configuration must bring web.test's advisor back, so
        // its report fills again.
        TestServer.run("file save advised.cfg");
        assertEquals(NLS_Admin.get("FILE_NEWLOADED", "advised.cfg"), TestServer.run("file newload advised.cfg"));
        MGR_ManagerTest.await("advisor report http web.test:" + sPort, "web\\.test:" + sPort + ":127\\.0\\.0\\.1 load \\d");
    }

    @Test
    public void statusShowsTheNameServerAndTheManager() throws Exception
    {
        String s = TestServer.run("status");
        // Both started messages appear, the name server's first.
        assertTrue(s, s.startsWith(NLS_Admin.get("STATUS_NAMESERVER_STARTED") + NLS_Admin.get("STATUS_MANAGER_STARTED")));
        assertTrue(s, s.contains("web.test:" + sPort));
    }

    @Test
    public void theLogsAreSetAndShown() throws Exception
    {
        assertEquals(NLS_Admin.get("VALID_SET_LOGLEVEL", "4"), TestServer.run("set loglevel 4"));
        String s = TestServer.run("logstatus");
        // (?s) lets .* span lines: the log file line and level 4 come first, and manager.log
        // follows somewhere later.
        assertTrue(s, s.matches("(?s)Log file name \\.+ \\S+server\\.log\nLog level \\.+ 4\n.*manager\\.log\n.*"));
        assertEquals(NLS_Admin.get("VALID_LOG_START"), TestServer.run("log start"));
        assertTrue(TestServer.run("log status").contains("Records"));
    }

    @Test
    public void theSiteSelectorsManagerHasNoQuiesceAndRestartsItsWeights() throws Exception
    {
        // In this mode, quiesce and proportions are refused; SiteSelectorTest sets proportions
        // with sitename set instead.
        assertTrue(TestServer.run("manager quiesce 127.0.0.1").startsWith(NLS_Admin.get("INVALID_MANAGER_COMMAND", "quiesce")));
        assertTrue(TestServer.run("manager proportions web.test 50 50 0 0").startsWith(NLS_Admin.get("INVALID_MANAGER_COMMAND", "proportions")));
        assertEquals(NLS_Admin.get("UNKNOWN_SITENAME"), TestServer.run("manager report nosuch.test"));
        assertEquals(NLS_Admin.get("VALID_MANAGER_RESTART"), TestServer.run("manager restart"));
    }
}
