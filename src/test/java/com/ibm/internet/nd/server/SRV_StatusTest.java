/*
 * Checks the answers of status and logstatus on a freshly started server.
 */
package com.ibm.internet.nd.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.internet.nd.TestServer;
import com.ibm.internet.nd.nls.NLS_Admin;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;

/** The status and logstatus commands. */
public class SRV_StatusTest
{
    @BeforeClass
    public static void start() throws Exception
    {
        TestServer.start("KND", "default.cfg");
    }

    @Test
    public void tellsWhatRuns() throws Exception
    {
        // Before anything is started, the executor message and the manager message come
        // concatenated in that order. After executor start, only the executor part changes.
        assertTrue(TestServer.run("status").startsWith(NLS_Admin.get("STATUS_EXECUTOR_NOT_STARTED") + NLS_Admin.get("STATUS_MANAGER_NOT_STARTED")));
        TestServer.run("executor start");
        assertTrue(TestServer.run("status").startsWith(NLS_Admin.get("STATUS_EXECUTOR_STARTED")));
    }

    @Test
    public void showsTheServerLog() throws Exception
    {
        // The log path is built from the test server's directory, so the expected text follows
        // wherever the test runs.
        assertEquals(NLS_Admin.get("LOG_STATUS", new File(TestServer.dir, "logs/server.log").getPath(), "1", "1048576"),
                     TestServer.run("logstatus"));
        // An extra argument is rejected, and the message echoes it back.
        assertTrue(TestServer.run("logstatus now").startsWith(NLS_Admin.get("INVALID_LOGSTATUS_COMMAND", "now")));
    }
}
