/*
 * Runs the dscontrol command-line client in this JVM against a TestServer started once.
 * TestServer.client takes the text fed as input, then the arguments, and returns what was printed.
 * The tests cover one-shot commands, the interactive shell, and an autotest script whose result is
 * read from its log.
 */
package com.ibm.internet.nd.client;

import static org.junit.Assert.assertTrue;

import com.ibm.internet.nd.TestServer;
import com.ibm.internet.nd.nls.NLS_Admin;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

public class CLI_ConfigClientTest
{
    @BeforeClass
    public static void start() throws Exception
    {
        TestServer.start("KND", "default.cfg");
    }

    @Test
    public void runsAOneShotCommand()
    {
        assertTrue(TestServer.client(CLI_ConfigClient::main, "", "help").startsWith(NLS_Admin.get("HELP_HEADER")));
        // A host: argument ahead of the command still lets an unknown command be reported.
        assertTrue(TestServer.client(CLI_ConfigClient::main, "", "host:127.0.0.1", "bogus").startsWith(NLS_Admin.get("INVALID_ND_COMMAND", "bogus")));
    }

    @Test
    public void runsTheShellUntilExit()
    {
        String sPrinted = TestServer.client(CLI_ConfigClient::main, "help\n\nexit\n");
        // The prompt is printed before the help output, so the two appear joined.
        assertTrue(sPrinted.startsWith("dscontrol>>" + NLS_Admin.get("HELP_HEADER")));
    }

    @Test
    public void runsAnAutotestScript() throws Exception
    {
        File oScripts = new File(TestServer.dir, "atscripts");
        new File(oScripts, "logs").mkdirs();
        // The script pairs a command with its expected response; the test checks the outcome in
        // atscripts/logs/autotest.log.
        Files.write(new File(oScripts, "help.txt").toPath(), "atdscontrol help\natresponse info\n".getBytes());
        TestServer.client(CLI_ConfigClient::main, "", "autotest", "help.txt");
        String sLog = new String(Files.readAllBytes(new File(oScripts, "logs/autotest.log").toPath()));
        assertTrue(sLog, sLog.contains("SUCCESS.  file=help.txt"));
    }
}
