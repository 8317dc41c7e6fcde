package com.ibm.internet.nd;

import static org.junit.Assert.assertTrue;

import com.ibm.internet.nd.rmi.RMI_ServerInterface;
import com.ibm.internet.nd.rmi.RMI_Utilities;
import com.ibm.internet.nd.server.SRV_BaseServer;
import com.ibm.internet.nd.server.SRV_NALServer;

import java.io.File;
import java.net.DatagramSocket;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/**
 * Starts the NAL controller (SRV_NALServer) in this JVM (each test class runs in a JVM of its
 * own), from the build's install directory (target/lb), on 127.0.0.1 and free ports, in a fresh
 * directory; TestServer.text turns its answers into what nalcontrol prints.
 */
public class TestNALServer
{
    public static File dir;
    public static int registryPort;
    public static RMI_ServerInterface server;

    /** The properties of a controller in a directory (logs, conf, keys) on a registry port. */
    public static String[] properties(File oDir, int iRegistryPort) throws Exception
    {
        return new String[] {
            "java.rmi.server.hostname=127.0.0.1",
            "com.ibm.edge.nd.LogDirectory=" + new File(oDir, "logs"),
            "com.ibm.edge.nd.ConfigDirectory=" + new File(oDir, "conf") + File.separator,
            "com.ibm.edge.nd.RMIListenPort=" + iRegistryPort,
            "com.ibm.edge.nd.RMIServerPort=" + TestServer.freePort(),
            "com.ibm.edge.nd.InstallPath=" + new File("target/lb").getAbsolutePath(),
            "com.ibm.edge.nd.ServerKeysDirectory=" + new File(oDir, "keys/server"),
            "com.ibm.edge.nd.ClientKeysDirectory=" + new File(oDir, "keys/client") };
    }

    /** Starts the controller, which loads its configuration file when one is named. */
    public static RMI_ServerInterface start(String sConfigFile) throws Exception
    {
        dir = Files.createTempDirectory("nal").toFile();
        new File(dir, "conf").mkdirs();
        registryPort = TestServer.freeRegistryPort();
        for (String s : properties(dir, registryPort))
        {
            // The string is split at the first '=', so a value may itself contain '='.
            System.setProperty(s.substring(0, s.indexOf('=')), s.substring(s.indexOf('=') + 1));
        }
        if (null != sConfigFile)
        {
            System.setProperty("com.ibm.edge.nd.ConfigFilename", sConfigFile);
        }
        Thread t = new Thread(() -> new SRV_NALServer(), "controller");
        // A daemon thread, so the controller does not keep the JVM alive after the tests end.
        t.setDaemon(true);
        t.start();
        // The client keys path is the same as the ClientKeysDirectory property set above.
        server = waitFor(new File(dir, "keys/client").getPath(), registryPort);
        // Answering over RMI is not enough; also wait until the base server reports itself
        // registered.
        while (null == SRV_BaseServer.getServer() || !SRV_BaseServer.getServer().isRegistered())
        {
            Thread.sleep(50);
        }
        return server;
    }

    /** The controller on 127.0.0.1 and that registry port, once it answers. */
    public static RMI_ServerInterface waitFor(String sClientKeys, int iRegistryPort) throws Exception
    {
        // Up to 300 tries, 100 ms apart, which is about 30 seconds.
        for (int i = 0; i < 300; i++)
        {
            RMI_ServerInterface oServer = RMI_Utilities.getServerInterface(sClientKeys, "NALServer", "127.0.0.1", "" + iRegistryPort);
            if (null != oServer)
            {
                return oServer;
            }
            Thread.sleep(100);
        }
        throw new IllegalStateException("the controller did not start");
    }

    /** Sends a command and returns what nalcontrol prints. */
    public static String run(String sCommand) throws Exception
    {
        return TestServer.text(server.sendCommand(sCommand));
    }

    /** Waits, up to that many seconds, until the condition holds; fails when it does not. */
    public static void waitUntil(int iSeconds, BooleanSupplier oCondition) throws Exception
    {
        // For example, 5 seconds gives up to 50 checks 100 ms apart. The assert then checks once
        // more, so a condition that comes true at the end still passes.
        for (int i = 0; i < iSeconds * 10 && !oCondition.getAsBoolean(); i++)
        {
            Thread.sleep(100);
        }
        assertTrue(oCondition.getAsBoolean());
    }

    public static int freeUdpPort() throws Exception
    {
        // Port 0 asks the system for a free port. The socket is closed before the number is
        // returned.
        try (DatagramSocket s = new DatagramSocket(0))
        {
            return s.getLocalPort();
        }
    }
}
