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
        new File(oDir, "logs").mkdirs();
        Process oServer = new ProcessBuilder("java", "-cp", System.getProperty("java.class.path"),
            "-Djava.rmi.server.hostname=127.0.0.1",
            "-Dcom.ibm.edge.nd.ServerKeysDirectory=" + new File(oDir, "keys/server"),
            "-DLB_CLIENT_KEYS_DIRECTORY=" + sClientKeys,
            SRV_ConfigServer.class.getName(), "" + iPort, oDir + "/logs/", oDir.getPath(), oDir.getPath(),
            "default.cfg", "" + TestServer.freePort()).inheritIO().start();
        File oLog = new File(oDir, "logs/server.log");
        for (int i = 0; i < 100 && !(oLog.exists() && new String(Files.readAllBytes(oLog.toPath())).contains("AdvisorTable created")); i++)
        {
            Thread.sleep(100);
        }
        System.setProperty("com.ibm.edge.nd.ClientKeysDirectory", sClientKeys);
        SRV_KillServer.main(new String[] { "KNDServer" });
        assertTrue(oServer.waitFor(20, TimeUnit.SECONDS));
        assertFalse(oServer.isAlive());
    }
}
