/*
 * Drives the HTTP advisor through text commands against a TestServer that is started once for the
 * class. Two local back-ends share one port. Setup builds the clusters, port and servers, then
 * starts the manager and advisor with one-second intervals. It leaves sPort for every test to use.
 * The tests poll the manager report for weights, read advisor settings back from its status, and
 * start and stop an advisor that is bound to a port of all clusters.
 */
package com.ibm.internet.nd.advisors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.internet.nd.TestServer;
import com.ibm.internet.nd.common.CMN_Interface;
import com.ibm.internet.nd.manager.MGR_ManagerTest;
import com.ibm.internet.nd.nls.NLS_Admin;
import com.ibm.internet.nd.server.SRV_ConfigServer;

import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The HTTP advisor on cluster web (address 127.0.0.3) and a port with a fast back-end on
 * 127.0.0.1 and a slow one on 127.0.0.2, the port's load the only proportion of the weights.
 */
public class ADV_httpTest
{
    /**
     * Shared back-end port as text, set once in start.
     */
    static String sPort;

    @BeforeClass
    public static void start() throws Exception
    {
        TestServer.start("KND", "default.cfg");
        // Set before any server is added; SiteSelectorTest shows a server add made without the
        // licence being refused.
        SRV_ConfigServer.License.setValidLicense();
        // The inner call's returned port is passed to the outer call, so both back-ends listen on
        // one port number and one port entry can hold both servers.
        sPort = "" + MGR_ManagerTest.backend("127.0.0.2", MGR_ManagerTest.backend("127.0.0.1", 0, 0), 400);
        TestServer.run("executor start");
        TestServer.run("cluster add web address 127.0.0.3");
        // Used only by the all-clusters test, which adds its port here.
        TestServer.run("cluster add 127.0.0.4");
        TestServer.run("port add web:" + sPort);
        TestServer.run("server add web:" + sPort + ":127.0.0.1+127.0.0.2");
        TestServer.run("manager start");
        // One-second intervals let the weights move within the weight test's polling window.
        TestServer.run("manager interval 1");
        TestServer.run("advisor start http web:" + sPort);
        TestServer.run("advisor interval http web:" + sPort + " 1");
        TestServer.run("manager proportions web 0 0 100 0");
    }

    @Test
    public void theWeightMovesTowardsTheFasterServer() throws Exception
    {
        for (int i = 0; i < 60; i++)
        {
            String s = TestServer.run("manager report web");
            // Requires a lead of more than 5, so equal or near-equal weights keep polling; 60
            // tries with 500 ms sleeps allow about 30 seconds.
            if (MGR_ManagerTest.weight(s, "127.0.0.1") > MGR_ManagerTest.weight(s, "127.0.0.2") + 5)
            {
                return;
            }
            Thread.sleep(500);
        }
        // On timeout, the latest report becomes the failure message.
        throw new AssertionError(TestServer.run("manager report web"));
    }

    @Test
    public void settingsShowInTheStatus() throws Exception
    {
        String sTarget = " http web:" + sPort + " ";
        assertEquals(NLS_Admin.get("VALID_ADVISOR_TIMEOUT", "30"), TestServer.run("advisor timeout" + sTarget + "30"));
        TestServer.run("advisor connecttimeout" + sTarget + "2");
        TestServer.run("advisor receivetimeout" + sTarget + "3");
        TestServer.run("advisor retry" + sTarget + "1");
        TestServer.run("advisor loglevel" + sTarget + "4");
        String s = TestServer.run("advisor status" + sTarget);
        // Dots and parentheses are escaped so that labels and dotted leaders match literally; the
        // interval pattern ends in a newline so a value such as 10 cannot pass for 1.
        for (String sLine : new String[] { "Interval \\(seconds\\) \\.+ 1\n", "Timeout \\(seconds\\) \\.+ 30", "Connect timeout \\(seconds\\) \\.+ 2",
                                           "Receive timeout \\(seconds\\) \\.+ 3", "Retries \\.+ 1", "Log level \\.+ 4" })
        {
            assertTrue(s, Pattern.compile(sLine).matcher(s).find());
        }
        assertEquals(CMN_Interface.ADV_COMM_INT_VERSION, TestServer.run("advisor version" + sTarget));
    }

    @Test
    public void anAdvisorOnAPortOfAllClustersIsListedUntilStopped() throws Exception
    {
        String sPortOfAll = "" + TestServer.freePort();
        assertEquals(NLS_Admin.get("NO_CLUSTERS_TO_ADVISE", Integer.valueOf(sPortOfAll)), TestServer.run("advisor start http " + sPortOfAll));
        TestServer.run("port add 127.0.0.4:" + sPortOfAll);
        TestServer.run("advisor start http " + sPortOfAll);
        assertTrue(TestServer.run("advisor list").contains("*:" + sPortOfAll));
        // A start for one cluster on a port already advised for all clusters is refused.
        assertEquals(NLS_Admin.get("ERROR_PORT_ALREADY_ADVISED", Integer.valueOf(sPortOfAll)),
                     TestServer.run("advisor start http 127.0.0.4:" + sPortOfAll));
        assertEquals(NLS_Admin.get("ADVISOR_STOPPED_ON_PORT", "http", sPortOfAll), TestServer.run("advisor stop http " + sPortOfAll));
        assertFalse(TestServer.run("advisor list").contains("*:" + sPortOfAll));
    }
}
