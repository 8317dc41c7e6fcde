/*
 * Starts one WTE-mode server with a valid license. The first test checks its log line and control
 * command, and that the HA command is refused. The second configures a cluster, port, content rule
 * and server on the user executor and reads them back through status and report. The third starts
 * a second server process on the same installation directory and checks that it answers rule and
 * port status like this one. The last stops the executor and checks that its configuration and its
 * serialized file are gone. Each test starts the executor itself because JUnit order is not fixed.
 */
package com.ibm.internet.nd.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.internet.nd.TestServer;
import com.ibm.internet.nd.client.CLI_CBRConfigClient;
import com.ibm.internet.nd.nls.NLS_Admin;
import com.ibm.internet.nd.rmi.RMI_ServerInterface;
import com.ibm.internet.nd.rmi.RMI_Utilities;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The CBR server (mode 1) in this JVM, its user executor (the stand-in of the Caching Proxy's)
 * and a second CBR server started beside it on the same installation.
 */
public class ContentBasedRoutingTest
{
    @BeforeClass
    public static void start() throws Exception
    {
        TestServer.start("WTE", "default.cfg");
        SRV_ConfigServer.License.setValidLicense();
    }

    @Test
    public void startsAsTheCbrServer() throws Exception
    {
        String sLog = new String(Files.readAllBytes(new File(TestServer.dir, "logs/server.log").toPath()));
        assertTrue(sLog, sLog.contains("CBRServer STARTED"));
        assertEquals("cbrcontrol", SRV_ConfigServer.getControlCommand());
        // In this mode highavailability is an unknown command: the answer is the invalid-command
        // message followed by the help header.
        assertEquals(NLS_Admin.get("INVALID_ND_COMMAND", "highavailability") + NLS_Admin.get("HELP_HEADER"),
                     TestServer.run("highavailability status"));

        // The client reads "help" and "exit" as its input, so the printed text shows the
        // cbrcontrol>> prompt before the help header.
        String sPrinted = TestServer.client(CLI_CBRConfigClient::main, "help\nexit\n");
        assertTrue(sPrinted, sPrinted.contains("cbrcontrol>>" + NLS_Admin.get("HELP_HEADER")));
    }

    @Test
    public void configuresAContentRuleAndItsServer() throws Exception
    {
        // The answer is ignored, so this works whether or not an earlier test already started the
        // executor.
        TestServer.run("executor start");
        TestServer.run("cluster add 127.0.0.11");
        TestServer.run("port add 127.0.0.11:80");
        assertEquals(NLS_Admin.get("RULE_ADDED", "r1", "80", "127.0.0.11"),
                     TestServer.run("rule add 127.0.0.11:80:r1 type content pattern uri=/images/*"));
        // Only the start of the answer is compared, so anything that follows the added message
        // does not matter.
        assertTrue(TestServer.run("server add 127.0.0.11:80:127.0.0.2 cookievalue c2").startsWith(
            NLS_Admin.get("SERVER_ADDED", "127.0.0.2", "80", "127.0.0.11")));
        TestServer.run("rule useserver 127.0.0.11:80:r1 127.0.0.2");

        String sRule = TestServer.run("rule status 127.0.0.11:80:r1");
        assertTrue(sRule, sRule.contains(NLS_Admin.get("RULE_STATUS_PATTERN", "uri=/images/*")));
        assertTrue(TestServer.run("rule report 127.0.0.11:80:r1").contains("r1"));
        String sServer = TestServer.run("server report 127.0.0.11:80:127.0.0.2");
        // Both checks must hold: the mode's report header and a row for 127.0.0.2.
        assertTrue(sServer, sServer.contains(NLS_Admin.get("SERVER_REPORT_HEADER_WTE")) && sServer.contains("127.0.0.2 "));
        assertTrue(TestServer.run("server status 127.0.0.11:80:127.0.0.2").contains(NLS_Admin.get("SERVER_STATUS_COOKIEVALUE", "c2")));
    }

    @Test
    public void aServerStartedWhileTheUserExecutorRunsReadsItsConfigurationBack() throws Exception
    {
        TestServer.run("executor start");
        TestServer.run("cluster add 127.0.0.12");
        // The sticky time of 7 is what the second server must show later in PORT_STATUS_CBR.
        TestServer.run("port add 127.0.0.12:80 stickytime 7");
        TestServer.run("rule add 127.0.0.12:80:r2 type content pattern uri=/cart/*");
        TestServer.run("server add 127.0.0.12:80:127.0.0.2");
        TestServer.run("rule useserver 127.0.0.12:80:r2 127.0.0.2");
        // This JVM's answer is kept as the expected text for the second server.
        String sRule = TestServer.run("rule status 127.0.0.12:80:r2");

        // its own client keys directory, where cbrcontrol (startsAsTheCbrServer) does not look
        int iRegistryPort = TestServer.freePort();
        // The second JVM gets the same class path, installation directory and server keys, but its
        // own client keys, log directory and registry port. The registry port comes first among
        // the program arguments and is the one looked up below.
        Process oSecond = new ProcessBuilder("java", "-cp", System.getProperty("java.class.path"),
            "-Djava.rmi.server.hostname=127.0.0.1", "-DLB_MODE=WTE", "-DLB_INSTALL_PATH=" + TestServer.dir,
            "-Dcom.ibm.edge.nd.ServerKeysDirectory=" + new File(TestServer.dir, "keys/server"),
            "-DLB_CLIENT_KEYS_DIRECTORY=" + new File(TestServer.dir, "keys/second"),
            SRV_ConfigServer.class.getName(), "" + iRegistryPort, TestServer.dir + "/logs/second/",
            TestServer.dir + "/save", TestServer.dir + "/scripts/", "default.cfg", "" + TestServer.freePort())
            .inheritIO().start();
        try
        {
            // it answers once its command handler is there
            RMI_ServerInterface oSecondServer = null;
            String sRuleThere = null;
            // Polls every 100 ms for up to 200 tries, about 20 seconds. Lookup and command
            // failures while the second server is still starting are swallowed, and the loop ends
            // at the first answer.
            for (int i = 0; i < 200 && null == sRuleThere; i++)
            {
                Thread.sleep(100);
                try
                {
                    oSecondServer = RMI_Utilities.getServerInterface(TestServer.dir + "/keys/second", "CBRServer", "127.0.0.1", "" + iRegistryPort);
                    sRuleThere = TestServer.text(oSecondServer.sendCommand("rule status 127.0.0.12:80:r2"));
                }
                catch (Exception e)
                {
                }
            }
            // If polling timed out, sRuleThere is null and this fails before the null
            // oSecondServer is used on the next line.
            assertEquals(sRule, sRuleThere);
            String sPort = TestServer.text(oSecondServer.sendCommand("port status 127.0.0.12:80"));
            assertTrue(sPort, sPort.contains(NLS_Admin.get("PORT_STATUS_CBR", 7, "HTTP/HTTPS")));
        }
        finally
        {
            // The child JVM is destroyed even when an assertion fails, so it does not outlive the
            // test.
            oSecond.destroy();
        }
    }

    @Test
    public void stoppingTheExecutorDropsItsConfiguration() throws Exception
    {
        TestServer.run("executor start");
        TestServer.run("cluster add 127.0.0.13");
        assertEquals(NLS_Admin.get("EXECUTOR_STOPPED"), TestServer.run("executor stop"));
        assertTrue(TestServer.run("status").startsWith(NLS_Admin.get("STATUS_EXECUTOR_NOT_STARTED")));
        // After the stop, the serialized user executor file no longer exists, so nothing can be
        // read back.
        assertFalse(new File(TestServer.dir, "servers/userexecutor.ser").exists());
        TestServer.run("executor start");
        // After the restart the cluster added before the stop is unknown.
        assertEquals(NLS_Admin.get("UNKNOWN_CLUSTER_ADDR", "127.0.0.13"), TestServer.run("cluster status 127.0.0.13"));
    }
}
