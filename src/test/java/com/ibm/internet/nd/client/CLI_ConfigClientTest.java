package com.ibm.internet.nd.client;

import static org.junit.Assert.assertTrue;

import com.ibm.internet.nd.TestServer;
import com.ibm.internet.nd.nls.NLS_Admin;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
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

    /** Runs the client's main with that input and returns what it printed. */
    private static String client(String sInput, String... aArgs)
    {
        PrintStream oOut = System.out;
        InputStream oIn = System.in;
        ByteArrayOutputStream oPrinted = new ByteArrayOutputStream();
        System.setOut(new PrintStream(oPrinted, true));
        System.setIn(new ByteArrayInputStream(sInput.getBytes()));
        try
        {
            CLI_ConfigClient.main(aArgs);
        }
        finally
        {
            System.setOut(oOut);
            System.setIn(oIn);
        }
        return oPrinted.toString();
    }

    @Test
    public void runsAOneShotCommand()
    {
        assertTrue(client("", "help").startsWith(NLS_Admin.get("HELP_HEADER")));
        assertTrue(client("", "host:127.0.0.1", "bogus").startsWith(NLS_Admin.get("INVALID_ND_COMMAND", "bogus")));
    }

    @Test
    public void runsTheShellUntilExit()
    {
        String sPrinted = client("help\n\nexit\n");
        assertTrue(sPrinted.contains("dscontrol>>" + NLS_Admin.get("HELP_HEADER")));
    }

    @Test
    public void runsAnAutotestScript() throws Exception
    {
        File oScripts = new File(TestServer.dir, "atscripts");
        new File(oScripts, "logs").mkdirs();
        Files.write(new File(oScripts, "help.txt").toPath(), "atdscontrol help\natresponse info\n".getBytes());
        client("", "autotest", "help.txt");
        String sLog = new String(Files.readAllBytes(new File(oScripts, "logs/autotest.log").toPath()));
        assertTrue(sLog, sLog.contains("SUCCESS.  file=help.txt"));
    }
}
