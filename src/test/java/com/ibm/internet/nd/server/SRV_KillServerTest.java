/*
 * Starts a server as a separate process in a fresh temporary directory and waits for its log to
 * show startup. It then runs SRV_KillServer's main against that server and checks that the process
 * ends within 20 seconds.
 */
package com.ibm.internet.nd.server;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.internet.nd.TestServer;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class SRV_KillServerTest
{
    @Test
    public void stopsARunningServerAndItsProcessEnds() throws Exception
    {
        File oDir = Files.createTempDirectory("nd").toFile();
        String sClientKeys = new File(oDir, "keys/client").getPath();
        int iPort = TestServer.freePort();
        Process oServer = TestServer.startProcess(oDir, iPort, "default.cfg");
        File oLog = new File(oDir, "logs/server.log");
        // Polls every 100 ms, up to 100 times (ten seconds). If the line never appears, the test
        // goes on anyway, and the wait for the process below still decides the outcome.
        for (int i = 0; i < 100 && !(oLog.exists() && new String(Files.readAllBytes(oLog.toPath())).contains("AdvisorTable created")); i++)
        {
            Thread.sleep(100);
        }
        // The kill client is pointed at the client keys in the server's own directory before main
        // runs.
        System.setProperty("com.ibm.edge.nd.ClientKeysDirectory", sClientKeys);
        SRV_KillServer.main(new String[] { "KNDServer" });
        assertTrue(oServer.waitFor(20, TimeUnit.SECONDS));
        assertFalse(oServer.isAlive());
    }
}
