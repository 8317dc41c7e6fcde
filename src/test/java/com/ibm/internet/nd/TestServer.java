package com.ibm.internet.nd;

import com.ibm.internet.nd.nls.NLS_Admin;
import com.ibm.internet.nd.rmi.RMI_Response;
import com.ibm.internet.nd.rmi.RMI_ResponseVector;
import com.ibm.internet.nd.rmi.RMI_ServerInterface;
import com.ibm.internet.nd.rmi.RMI_Utilities;
import com.ibm.internet.nd.server.SRV_ConfigServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Random;

/**
 * Starts a server of SRV_ConfigServer.main in this JVM (each test class runs in a JVM of its
 * own), on 127.0.0.1 and free ports, in a fresh directory, and talks to it as the command-line
 * client does.
 */
public class TestServer
{
    public static File dir;
    public static int registryPort;
    public static int rmiServerPort;
    public static RMI_ServerInterface server;

    /** Starts the server in a mode (KND, WTE, MBL, SSR) with the configuration file it loads. */
    public static RMI_ServerInterface start(String sMode, String sConfigFile) throws Exception
    {
        dir = Files.createTempDirectory("nd").toFile();
        for (String s : new String[] { "logs", "save", "scripts", "keys/server", "keys/client" })
        {
            new File(dir, s).mkdirs();
        }
        // System properties are shared by the whole JVM, which is why each test JVM runs only one
        // server.
        System.setProperty("java.rmi.server.hostname", "127.0.0.1");
        System.setProperty("LB_INSTALL_PATH", dir.getPath());
        System.setProperty("LB_MODE", sMode);
        System.setProperty("com.ibm.edge.nd.ServerKeysDirectory", new File(dir, "keys/server").getPath());
        System.setProperty("LB_CLIENT_KEYS_DIRECTORY", new File(dir, "keys/client").getPath());
        registryPort = freeRegistryPort();
        rmiServerPort = freePort();
        // The order is registry port, log directory, save directory, scripts directory, config
        // file, then RMI server port. The log and scripts directories end with '/'.
        final String[] aArgs = { "" + registryPort, dir + "/logs/", dir + "/save", dir + "/scripts/",
                                 sConfigFile, "" + rmiServerPort };
        Thread t = new Thread(() -> SRV_ConfigServer.main(aArgs), "server");
        t.setDaemon(true);
        t.start();
        // Up to 200 tries, about 20 seconds. Each try sleeps first, giving the server thread time
        // to start.
        for (int i = 0; i < 200 && null == server; i++)
        {
            Thread.sleep(100);
            server = RMI_Utilities.getServerInterface(null, SRV_ConfigServer.getRmiServerName(), "127.0.0.1", "" + registryPort);
        }
        if (null == server)
        {
            throw new IllegalStateException("the server did not start");
        }
        // The RMI object can answer before the command handler exists, so wait for that too.
        while (null == SRV_ConfigServer.getCommandHandler())
        {
            Thread.sleep(50);
        }
        return server;
    }

    public static RMI_ResponseVector send(String sCommand) throws Exception
    {
        return server.sendCommand(sCommand);
    }

    /** What the command-line client prints for an answer. */
    public static String text(RMI_ResponseVector rv)
    {
        StringBuilder sb = new StringBuilder();
        for (Object o : rv)
        {
            RMI_Response r = (RMI_Response)o;
            // DEBUG answers print as their raw key. All other answers are looked up in NLS_Admin
            // with their arguments.
            sb.append(r.getCode() == RMI_Response.DEBUG ? r.getKey() : NLS_Admin.get(r.getKey(), r.getObjects()));
        }
        return sb.toString();
    }

    /** Sends a command and returns what the client prints. */
    public static String run(String sCommand) throws Exception
    {
        return text(send(sCommand));
    }

    /**
     * Starts the executor and adds the cluster, port and servers that cluster:port:servers names,
     * as far as it goes ("127.0.0.5", "127.0.0.5:80", "127.0.0.5:80:127.0.0.2+127.0.0.3").
     */
    public static void configure(String sClusterPortServers) throws Exception
    {
        run("executor start");
        String[] aCommands = { "cluster add ", "port add ", "server add " };
        // At most three parts are taken, one for each entry of aCommands.
        String[] aParts = sClusterPortServers.split(":");
        String sNames = "";
        for (int i = 0; i < aParts.length; i++)
        {
            // Each command gets the growing prefix. For example, "c:80:s" runs "cluster add c",
            // then "port add c:80", then "server add c:80:s".
            sNames += ((0 == i) ? "" : ":") + aParts[i];
            run(aCommands[i] + sNames);
        }
    }

    /** A command-line client's main. */
    public interface Client
    {
        void main(String[] aArgs);
    }

    /** Runs a command-line client's main (CLI_ConfigClient::main...) with that input and returns what it printed. */
    public static String client(Client oClient, String sInput, String... aArgs)
    {
        // The standard streams are swapped for the whole JVM. The finally block restores them even
        // when main throws.
        PrintStream oOut = System.out;
        InputStream oIn = System.in;
        ByteArrayOutputStream oPrinted = new ByteArrayOutputStream();
        // Autoflush, so everything printed reaches the buffer before it is read.
        System.setOut(new PrintStream(oPrinted, true));
        System.setIn(new ByteArrayInputStream(sInput.getBytes()));
        try
        {
            oClient.main(aArgs);
        }
        finally
        {
            System.setOut(oOut);
            System.setIn(oIn);
        }
        return oPrinted.toString();
    }

    /**
     * Starts a dispatcher in a JVM of its own, in the directory given (its save and script
     * directory; keys in keys/server and keys/client, its log in logs/), with that configuration
     * file, on 127.0.0.1 and that registry port.
     */
    public static Process startProcess(File oDir, int iRegistryPort, String sConfigFile) throws Exception
    {
        new File(oDir, "logs").mkdirs();
        // The child uses this JVM's class path, so it runs the same build as the test.
        return new ProcessBuilder("java", "-cp", System.getProperty("java.class.path"),
            "-Djava.rmi.server.hostname=127.0.0.1",
            "-Dcom.ibm.edge.nd.ServerKeysDirectory=" + new File(oDir, "keys/server"),
            "-DLB_CLIENT_KEYS_DIRECTORY=" + new File(oDir, "keys/client"),
            SRV_ConfigServer.class.getName(), "" + iRegistryPort, oDir + "/logs/", oDir.getPath(), oDir.getPath(),
            sConfigFile, "" + freePort()).inheritIO().start();
    }

    public static int freePort() throws Exception
    {
        try (ServerSocket s = new ServerSocket(0))
        {
            return s.getLocalPort();
        }
    }

    /**
     * A free port for a registry that the GUI connects to, the port below it free too: the GUI
     * exports its client object there (GUI_Remote). Both lie under the ports that the system
     * gives to outgoing connections (from 32768), which any connection of the machine, open or
     * in its TIME_WAIT, may hold.
     */
    public static int freeRegistryPort() throws Exception
    {
        Random oRandom = new Random();
        while (true)
        {
            // This gives odd ports from 20001 to 31999 (20001 + 2 * 5999). With the even port
            // below, both stay under 32768.
            int iPort = 20001 + 2 * oRandom.nextInt(6000);
            // Both sockets only test the pair and close when the try ends. An IOException from
            // either means the pair is taken.
            try (ServerSocket oBelow = new ServerSocket(iPort - 1); ServerSocket oRegistry = new ServerSocket(iPort))
            {
                return iPort;
            }
            catch (IOException e)
            {
                // taken: another pair
            }
        }
    }
}
