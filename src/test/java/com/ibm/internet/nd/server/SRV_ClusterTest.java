/*
 * Starts one KND-mode server and its executor once for the class. The tests then drive the cluster
 * command through TestServer.run: add with options, status, set, report, remove, an id with a
 * separate address, and the refusal messages for bad values, ambiguous prefixes and missing
 * arguments. The executor is never stopped here. The clusters added persist between tests, so each
 * test uses its own address.
 */
package com.ibm.internet.nd.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.internet.nd.TestServer;
import com.ibm.internet.nd.nls.NLS_Admin;

import org.junit.BeforeClass;
import org.junit.Test;

public class SRV_ClusterTest
{
    @BeforeClass
    public static void start() throws Exception
    {
        TestServer.start("KND", "default.cfg");
        TestServer.run("executor start");
    }

    @Test
    public void addsShowsSetsAndRemovesClusters() throws Exception
    {
        assertEquals(NLS_Admin.get("CLUSTER_ADDED", "127.0.0.5"), TestServer.run("cluster add 127.0.0.5 maxports 4"));
        String sStatus = TestServer.run("cluster status 127.0.0.5");
        assertTrue(sStatus, sStatus.startsWith("Cluster .............................. 127.0.0.5\n"));
        // Status lines are dot-padded labels followed by the value, so the maxports 4 given at add
        // time appears here.
        assertTrue(sStatus, sStatus.contains("Maximum number of ports .............. 4\n"));

        // The four proportions sum to 40+40+10+10=100, which is accepted. The 50 50 10 10 set
        // further down sums to 120 and is refused.
        assertEquals(NLS_Admin.get("CLUSTER_FIELDS_SET"), TestServer.run("cluster set 127.0.0.5 proportions 40 40 10 10 stickytime 30"));
        sStatus = TestServer.run("cluster status 127.0.0.5");
        assertTrue(sStatus, sStatus.contains(NLS_Admin.get("CLUSTER_PROPORTIONS", 40, 40, 10, 10)));
        assertTrue(sStatus, sStatus.contains("Default sticky time .................. 30\n"));
        assertTrue(TestServer.run("cluster report 127.0.0.5").startsWith("Cluster .............................. 127.0.0.5\n"));

        assertEquals(NLS_Admin.get("CLUSTER_REMOVED", "127.0.0.5"), TestServer.run("cluster remove 127.0.0.5"));
        assertEquals(NLS_Admin.get("UNKNOWN_CLUSTER_ADDR", "127.0.0.5"), TestServer.run("cluster status 127.0.0.5"));
    }

    @Test
    public void takesAnAddressOtherThanItsId() throws Exception
    {
        // The id "web" is not an address. The cluster takes its address from the address option,
        // and status shows 127.0.0.7.
        assertEquals(NLS_Admin.get("CLUSTER_ADDED", "web"), TestServer.run("cluster add web address 127.0.0.7"));
        assertTrue(TestServer.run("cluster status web").contains("Address .............................. 127.0.0.7\n"));
        // A host name that does not resolve is refused, and its cluster is not added.
        assertEquals(NLS_Admin.get("INVALID_CLUSTER_ADDR", "nohost.invalid"), TestServer.run("cluster add nohost.invalid"));
    }

    @Test
    public void refusesWrongOrIncompleteCommands() throws Exception
    {
        TestServer.run("cluster add 127.0.0.6");
        assertTrue(TestServer.run("cluster set 127.0.0.6 proportions 50 50 10 10").startsWith(NLS_Admin.get("INVALID_CLUSTER_PROPORTIONS_SUM")));
        assertTrue(TestServer.run("cluster set 127.0.0.6 maxports 0").startsWith(NLS_Admin.get("INVALID_CLUSTER_MAXPORTS")));
        // The prefix "s" matches more than one cluster set keyword, so it is refused as ambiguous
        // instead of picking one.
        assertTrue(TestServer.run("cluster set 127.0.0.6 s 3").startsWith(NLS_Admin.get("AMBIGUOUS_CLUSTER_SET_COMMAND", "s")));
        assertTrue(TestServer.run("cluster set 127.0.0.6").startsWith(NLS_Admin.get("MISSING_ARGUMENTS")));
        assertTrue(TestServer.run("cluster add").startsWith(NLS_Admin.get("MISSING_ARGUMENTS")));
        // At the command level "s" is just as ambiguous among the cluster subcommands.
        assertTrue(TestServer.run("cluster s 127.0.0.6").startsWith(NLS_Admin.get("AMBIGUOUS_CLUSTER_COMMAND", "s")));
        // Removing a cluster that was never added gives the unknown-cluster message.
        assertEquals(NLS_Admin.get("UNKNOWN_CLUSTER_ADDR", "127.0.0.99"), TestServer.run("cluster remove 127.0.0.99"));
    }
}
