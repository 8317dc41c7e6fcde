/*
 * Starts one KND-mode server for the class and checks its log line, its control command name and
 * its log file name. It also checks answers to help, HOST, unknown or ambiguous command words and
 * a blank command, all sent through TestServer.
 */
package com.ibm.internet.nd.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.internet.nd.TestServer;
import com.ibm.internet.nd.nls.NLS_Admin;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

public class SRV_ConfigServerTest
{
    @BeforeClass
    public static void start() throws Exception
    {
        TestServer.start("KND", "default.cfg");
    }

    @Test
    public void startsInTheDispatcherModeAndSaysSo() throws Exception
    {
        String sLog = new String(Files.readAllBytes(new File(TestServer.dir, "logs/server.log").toPath()));
        assertTrue(sLog, sLog.contains("KNDServer STARTED"));
        assertEquals("dscontrol", SRV_ConfigServer.getControlCommand());
    }

    @Test
    public void givesTheGUIItsLogFileName() throws Exception
    {
        // Only the bare file name is kept here, without the logs directory.
        assertEquals("server.log", TestServer.server.getBaseServer().sLogFileName);
    }

    @Test
    public void answersHelpAndHost() throws Exception
    {
        assertTrue(TestServer.run("help").startsWith(NLS_Admin.get("HELP_HEADER")));
        // The upper-case HOST is answered with the help text for other hosts.
        assertTrue(TestServer.run("HOST").contains(NLS_Admin.get("HELP_OTHER_HOST")));
    }

    @Test
    public void refusesUnknownAndAmbiguousCommandWords() throws Exception
    {
        // The whole first word is checked, so "clusterx" is not taken as cluster.
        assertTrue(TestServer.run("clusterx add 1.2.3.4").startsWith(NLS_Admin.get("INVALID_ND_COMMAND", "clusterx")));
        assertTrue(TestServer.run("s").startsWith(NLS_Admin.get("AMBIGUOUS_ND_COMMAND", "s")));
        // A blank command yields an empty response vector rather than an error response.
        assertEquals(0, TestServer.send("   ").size());
    }
}
