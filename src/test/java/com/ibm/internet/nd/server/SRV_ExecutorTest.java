/*
 * Starts one KND-mode server for the class, and a @Before hook makes sure the executor runs before
 * each test. The tests check start and stop messages, the default and set values shown by executor
 * status, refusal of bad or incomplete set commands, and configuring and unconfiguring an address.
 * startsAndStops stops the executor and starts it again, which drops its clusters.
 */
package com.ibm.internet.nd.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.internet.nd.TestServer;
import com.ibm.internet.nd.nls.NLS_Admin;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class SRV_ExecutorTest
{
    @BeforeClass
    public static void start() throws Exception
    {
        TestServer.start("KND", "default.cfg");
    }

    @Before
    public void startExecutor() throws Exception
    {
        // The flag is checked first because a second start answers EXECUTOR_ALREADY_RUNNING, which
        // would fail this assertion.
        if (!SRV_ConfigServer.executorRunning)
        {
            assertEquals(NLS_Admin.get("EXECUTOR_STARTED"), TestServer.run("executor start"));
        }
    }

    @Test
    public void startsAndStops() throws Exception
    {
        // The @Before hook already started the executor, so a start here is refused as already
        // running.
        assertEquals(NLS_Admin.get("EXECUTOR_ALREADY_RUNNING"), TestServer.run("executor start"));
        assertEquals(NLS_Admin.get("CLUSTER_ADDED", "127.0.0.5"), TestServer.run("cluster add 127.0.0.5"));
        assertEquals(NLS_Admin.get("EXECUTOR_STOPPED"), TestServer.run("executor stop"));
        assertEquals(NLS_Admin.get("EXECUTOR_NOT_RUNNING"), TestServer.run("executor status"));
        assertEquals(NLS_Admin.get("EXECUTOR_STARTED"), TestServer.run("executor start"));
        // the clusters went with the executor
        assertEquals(NLS_Admin.get("UNKNOWN_CLUSTER_ADDR", "127.0.0.5"), TestServer.run("cluster status 127.0.0.5"));
    }

    @Test
    public void showsItsDefaultsOnceStarted() throws Exception
    {
        String sStatus = TestServer.run("executor status");
        assertTrue(sStatus, sStatus.startsWith(NLS_Admin.get("EXECUTOR_STATUS_TITLE")));
        assertTrue(sStatus, sStatus.contains(NLS_Admin.get("EXECUTOR_STATUS_PORT_TYPE", "tcp/udp")));
        // With nothing set yet the defaults show: 100 clusters and a stale timeout of 300.
        assertTrue(sStatus, sStatus.contains("Maximum number of clusters ........... 100\n"));
        assertTrue(sStatus, sStatus.contains("Default stale timeout ................ 300\n"));
        assertTrue(TestServer.run("executor report").startsWith("Version level ........................ 08.05.05.2"));
    }

    @Test
    public void setsItsValues() throws Exception
    {
        // One set command can change several fields at once, here maxservers 12 and weightbound 7.
        assertEquals(NLS_Admin.get("EXECUTOR_FIELDS_SET"), TestServer.run("executor set maxservers 12 weightbound 7"));
        String sStatus = TestServer.run("executor status");
        assertTrue(sStatus, sStatus.contains("Default maximum servers per port ..... 12\n"));
        assertTrue(sStatus, sStatus.contains("Default weight bound ................. 7\n"));
    }

    @Test
    public void refusesWrongOrIncompleteSettings() throws Exception
    {
        // nothing is taken when a value is out of range
        assertTrue(TestServer.run("executor set stickytime 5 maxclusters 0").startsWith(NLS_Admin.get("INVALID_EXECUTOR_MAXCLUSTERS")));
        // The valid stickytime 5 came before the bad maxclusters 0 in the same command, yet sticky
        // time is still 0.
        assertTrue(TestServer.run("executor status").contains("Default sticky time .................. 0\n"));
        // "m" matches both maxclusters and maxservers, so it is refused as ambiguous.
        assertTrue(TestServer.run("executor set m 3").startsWith(NLS_Admin.get("AMBIGUOUS_EXECUTOR_SET_COMMAND", "m")));
        assertTrue(TestServer.run("executor set weightbound").startsWith(NLS_Admin.get("MISSING_ARGUMENTS")));
        // "st" matches start, stop and status, so it is refused as ambiguous.
        assertTrue(TestServer.run("executor st").startsWith(NLS_Admin.get("AMBIGUOUS_EXECUTOR_COMMAND", "st")));
        assertTrue(TestServer.run("executor").startsWith(NLS_Admin.get("MISSING_ARGUMENTS")));
    }

    @Test
    public void configuresAddresses() throws Exception
    {
        assertEquals(NLS_Admin.get("ADDRESS_CONFIGURED", "127.0.0.9"), TestServer.run("executor configure 127.0.0.9 lo 255.0.0.0"));
        assertEquals(NLS_Admin.get("ADDRESS_UNCONFIGURED", "127.0.0.9"), TestServer.run("executor unconfigure 127.0.0.9"));
        // A second unconfigure of the same address reports that it is not configured.
        assertEquals(NLS_Admin.get("ADDRESS_ISNOTCONFIGURED_ERROR", "127.0.0.9"), TestServer.run("executor unconfigure 127.0.0.9"));
        assertFalse(TestServer.run("executor configure 127.0.0.9 lo 255.0.255.0").contains(NLS_Admin.get("ADDRESS_CONFIGURED", "127.0.0.9")));
    }
}
