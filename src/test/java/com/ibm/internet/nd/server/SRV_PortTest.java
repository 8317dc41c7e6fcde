package com.ibm.internet.nd.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.internet.nd.TestServer;
import com.ibm.internet.nd.nls.NLS_Admin;

import org.junit.BeforeClass;
import org.junit.Test;

public class SRV_PortTest
{
    @BeforeClass
    public static void start() throws Exception
    {
        TestServer.start("KND", "default.cfg");
        TestServer.configure("127.0.0.5");
    }

    @Test
    public void addsShowsAndSetsPorts() throws Exception
    {
        assertEquals(NLS_Admin.get("VALID_PORT_ADD", 80, "127.0.0.5"), TestServer.run("port add 127.0.0.5:80 staletimeout 100"));
        String sStatus = TestServer.run("port status 127.0.0.5:80");
        // The status starts with the port, the cluster, the stale timeout given on add, and two
        // values the add left at their defaults. Only its start is compared because more lines
        // follow it.
        assertTrue(sStatus, sStatus.startsWith(NLS_Admin.get("PORT_STATUS", 80, "127.0.0.5", 100, 20, 32)));

        assertEquals(NLS_Admin.get("PORT_FIELDS_SET"), TestServer.run("port set 127.0.0.5:80 weightbound 9 maxhalfopen 5"));
        sStatus = TestServer.run("port status 127.0.0.5:80");
        // Only the fourth value changes, from 20 to 9, so that position is the weight bound. Max
        // half-open is not in the first line and is checked further on in the text.
        assertTrue(sStatus, sStatus.startsWith(NLS_Admin.get("PORT_STATUS", 80, "127.0.0.5", 100, 9, 32)));
        assertTrue(sStatus, sStatus.contains(NLS_Admin.get("PORT_STATUS_MHO", 5)));
    }

    @Test
    public void refusesUnknownClustersAndPorts() throws Exception
    {
        assertEquals(NLS_Admin.get("PORT_DOES_NOT_EXIST", "81", "127.0.0.5"), TestServer.run("port status 127.0.0.5:81"));
        assertEquals(NLS_Admin.get("PORT_DOES_NOT_EXIST", "81", "127.0.0.5"), TestServer.run("port set 127.0.0.5:81 stickytime 5"));
        // An address that was never configured as a cluster is refused before any port is made.
        assertEquals(NLS_Admin.get("UNKNOWN_CLUSTER_ADDR", "127.0.0.99"), TestServer.run("port add 127.0.0.99:80"));
    }

    @Test
    public void reportsTheHighestServerWeight() throws Exception
    {
        // Server add is refused without a licence, so the licence is set before the servers are
        // added.
        SRV_ConfigServer.License.setValidLicense();
        TestServer.run("port add 127.0.0.5:82");
        TestServer.run("server add 127.0.0.5:82:127.0.0.2 weight 7");
        TestServer.run("server add 127.0.0.5:82:127.0.0.3 weight 3");
        String sReport = TestServer.run("port report 127.0.0.5:82");
        // With weights 7 and 3 the report gives 7, the higher of the two, not their sum.
        assertTrue(sReport, sReport.contains("Maximum server weight ................ 7\n"));
    }
}
