package com.ibm.internet.nd.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.internet.nd.TestServer;
import com.ibm.internet.nd.nls.NLS_Admin;
import com.ibm.internet.nd.server.SRV_ConfigServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The system metrics of cluster 127.0.0.3, whose servers 127.0.0.1 and 127.0.0.2 are on this
 * machine: the Metric Server stand-in runs the metric's script of the script directory, which
 * prints 30.
 */
public class MGR_MetricTest
{
    @BeforeClass
    public static void start() throws Exception
    {
        TestServer.start("KND", "default.cfg");
        SRV_ConfigServer.License.setValidLicense();
        // The file name must match the metric name added later (cpuload). The file is made
        // executable, because otherwise the script cannot be run as the metric.
        File oScript = new File(TestServer.dir, "scripts/cpuload");
        Files.write(oScript.toPath(), "#!/bin/sh\necho 30\n".getBytes());
        oScript.setExecutable(true);
        // The configure spec has the form cluster:port:server+server, with a free port so that it
        // clashes with nothing else on the machine.
        String sPort = "" + TestServer.freePort();
        TestServer.configure("127.0.0.3:" + sPort + ":127.0.0.1+127.0.0.2");
        TestServer.run("manager start");
        // A one-second interval lets the awaited status and report values appear quickly after the
        // metric is added.
        TestServer.run("manager interval 1");
    }

    @Test
    public void theServersSystemLoadsComeFromTheirMetrics() throws Exception
    {
        assertTrue(TestServer.run("metric add 127.0.0.3:cpuload").startsWith(NLS_Admin.get("METRIC_CLUSTER_ADDED", "cpuload", "127.0.0.3")));
        // A single proportion of 100 is accepted, while 50 is refused further down with
        // INVALID_PROPORTION_SUM.
        TestServer.run("metric proportions 127.0.0.3 100");
        MGR_ManagerTest.await("metric status 127.0.0.3:cpuload", "127\\.0\\.0\\.1: load 30");
        MGR_ManagerTest.await("manager report", "\\| +127\\.0\\.0\\.2 +\\|[^\\n]* 50 \\|");
        assertEquals(NLS_Admin.get("INVALID_PROPORTION_SUM"), TestServer.run("metric proportions 127.0.0.3 50"));
        assertTrue(TestServer.run("metric remove 127.0.0.3:cpuload").startsWith(NLS_Admin.get("METRIC_CLUSTER_REMOVED", "cpuload", "127.0.0.3")));
    }

    @Test
    public void theManagerStopsAndStartsAgain() throws Exception
    {
        assertEquals(NLS_Admin.get("MANAGER_ALREADY_STARTED"), TestServer.run("manager start"));
        assertEquals(NLS_Admin.get("VALID_MANAGER_STOP"), TestServer.run("manager stop"));
        assertEquals(NLS_Admin.get("MANAGER_NOT_STARTED"), TestServer.run("manager report"));
        assertEquals(NLS_Admin.get("VALID_MANAGER_START"), TestServer.run("manager start"));
        // Restores the one-second interval from setup after the restart, since JUnit may run the
        // metric test after this one.
        TestServer.run("manager interval 1");
        assertEquals(NLS_Admin.get("MANAGER_VERSION", SRV_ConfigServer.VERSION), TestServer.run("manager version"));
    }
}
