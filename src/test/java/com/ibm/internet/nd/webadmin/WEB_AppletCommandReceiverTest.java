package com.ibm.internet.nd.webadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.internet.nd.TestServer;
import com.ibm.internet.nd.rmi.RMI_BaseServer;
import com.ibm.internet.nd.rmi.RMI_Cluster;
import com.ibm.internet.nd.rmi.RMI_Executor;
import com.ibm.internet.nd.rmi.RMI_Response;
import com.ibm.internet.nd.rmi.RMI_ResponseVector;

import java.io.InputStream;
import java.io.ObjectInputStream;
import java.net.Socket;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The web admin's daemon against a dispatcher: one request line per connection, as the web
 * server's lbwebaccess hands it on, answered with a status line and the gzipped object.
 */
public class WEB_AppletCommandReceiverTest
{
    /**
     * The port the shared daemon listens on, picked free at setup.
     */
    private static int iPort;
    /**
     * Prefix of every request aimed at the test server: the address, its registry port and the
     * server name, each followed by a bar.
     */
    private static String sServer;

    @BeforeClass
    public static void start() throws Exception
    {
        TestServer.start("KND", "default.cfg");
        TestServer.run("executor start");
        TestServer.run("cluster add 127.0.0.5");
        iPort = TestServer.freePort();
        sServer = "127.0.0.1|" + TestServer.registryPort + "|KNDServer|";
        // main serves until stopped, so it runs on its own thread. As a daemon thread it does not
        // keep the test JVM alive.
        Thread t = new Thread(() -> WEB_AppletCommandReceiver.main(new String[] { "" + iPort }), "daemon");
        t.setDaemon(true);
        t.start();
        // Setup waits until connections are accepted, so the first request does not race the
        // daemon's start.
        waitForListener(iPort);
    }

    private static void waitForListener(int iListenPort) throws Exception
    {
        // Tries 100 times, 100 ms apart, about ten seconds in all. If no connection is ever made
        // it returns quietly, and the tests then fail on their own requests.
        for (int i = 0; i < 100; i++)
        {
            try (Socket s = new Socket("127.0.0.1", iListenPort))
            {
                return;
            }
            catch (java.io.IOException e)
            {
                Thread.sleep(100);
            }
        }
    }

    /** The daemon's answer to a line: its status line, then the object when it succeeded. */
    private static Object[] ask(String sLine) throws Exception
    {
        try (Socket s = new Socket("127.0.0.1", iPort))
        {
            // The line is URL-encoded, and the newline ends the request.
            s.getOutputStream().write((URLEncoder.encode(sLine, "UTF-8") + "\n").getBytes());
            InputStream in = s.getInputStream();
            StringBuilder sb = new StringBuilder();
            // The status is read byte by byte, not through a buffered reader, so no bytes of the
            // gzip stream after the newline are consumed.
            for (int c = in.read(); c >= 0 && c != '\n'; c = in.read())
            {
                sb.append((char)c);
            }
            // Error statuses carry no object, so null stands in its place.
            Object oAnswer = sb.toString().equals("SUCCESS") ? new ObjectInputStream(new GZIPInputStream(in)).readObject() : null;
            return new Object[] { sb.toString(), oAnswer };
        }
    }

    private static String text(Object oAnswer)
    {
        return TestServer.text((RMI_ResponseVector)oAnswer);
    }

    @Test
    public void listHostsNamesTheHostsWithKeys() throws Exception
    {
        Object[] a = ask("LIST_HOSTS KNDServer");
        assertEquals("SUCCESS", a[0]);
        // Each host is given as its address and registry port separated by a space. A server name
        // with no host gives an empty array, not an error.
        assertEquals(Arrays.asList("127.0.0.1 " + TestServer.registryPort), Arrays.asList((String[])a[1]));
        assertEquals(0, ((String[])ask("LIST_HOSTS SSRServer")[1]).length);
    }

    @Test
    public void sendAnswersTheCommandWithTheUpdatesTheServerPushed() throws Exception
    {
        // The answer holds the command's text and also the objects the server pushed while
        // handling it.
        Object[] a = ask(sServer + "SEND cluster add 127.0.0.6");
        assertEquals("SUCCESS", a[0]);
        assertTrue(text(a[1]), text(a[1]).contains("Cluster 127.0.0.6 has been added."));
        boolean bCluster = false;
        for (Object o : (RMI_ResponseVector)a[1])
        {
            RMI_Response r = (RMI_Response)o;
            // Looks for an object response whose update is the new cluster 127.0.0.6.
            bCluster |= r.isObject() && r.getUpdate() instanceof RMI_Cluster && "127.0.0.6".equals(((RMI_Cluster)r.getUpdate()).Address);
        }
        assertTrue(bCluster);
    }

    @Test
    public void getCallsTheServersMethodWithTheArguments() throws Exception
    {
        // GET names a server method and its arguments, and the answer is that method's return
        // value, here the cluster itself.
        Object[] a = ask(sServer + "GET getCluster 127.0.0.5");
        assertEquals("SUCCESS", a[0]);
        assertEquals("127.0.0.5", ((RMI_Cluster)a[1]).Address);
    }

    @Test
    public void downloadPacksTheServersObjects() throws Exception
    {
        Object[] a = ask(sServer + "DOWNLOAD");
        assertEquals("SUCCESS", a[0]);
        boolean bBase = false, bExecutor = false, bCluster = false;
        for (Object o : (RMI_ResponseVector)a[1])
        {
            Object u = ((RMI_Response)o).getUpdate();
            bBase |= u instanceof RMI_BaseServer;
            bExecutor |= u instanceof RMI_Executor;
            bCluster |= u instanceof RMI_Cluster && "127.0.0.5".equals(((RMI_Cluster)u).Address);
        }
        assertTrue(bBase && bExecutor && bCluster);
    }

    @Test
    public void badAndUnknownRequestsAreRefused() throws Exception
    {
        // A line without the server prefix is a bad request. An unknown verb, or a GET of an
        // unknown method, is an unknown request.
        assertEquals("ERROR_BAD_REQUEST", ask("executor status")[0]);
        assertEquals("ERROR_UNKNOWN_REQUEST", ask(sServer + "RUN executor status")[0]);
        assertEquals("ERROR_UNKNOWN_REQUEST", ask(sServer + "GET noSuchMethod")[0]);
        // A fresh free port has no registry behind it. SEND still succeeds at the daemon, but the
        // first response carries the no-response error key.
        Object[] a = ask("127.0.0.1|" + TestServer.freePort() + "|KNDServer|SEND executor status");
        assertEquals("SUCCESS", a[0]);
        assertTrue(((RMI_ResponseVector)a[1]).containsError());
        assertEquals("ERROR_NDSERVER_NO_RESPONSE", ((RMI_Response)((RMI_ResponseVector)a[1]).get(0)).getKey());
    }

    /** STOP ends the daemon's JVM, so that daemon runs in a process of its own. */
    @Test
    public void stopEndsTheDaemon() throws Exception
    {
        int iOwnPort = TestServer.freePort();
        // Started with the test's own classpath, so the same daemon class runs in the child
        // process.
        Process oDaemon = new ProcessBuilder("java", "-cp", System.getProperty("java.class.path"),
            WEB_AppletCommandReceiver.class.getName(), "" + iOwnPort).inheritIO().start();
        waitForListener(iOwnPort);
        // Calling main with the port and "stop" acts as the client that asks the daemon on that
        // port to stop.
        WEB_AppletCommandReceiver.main(new String[] { "" + iOwnPort, "stop" });
        // Waits up to 20 seconds for the child process to exit.
        assertTrue(oDaemon.waitFor(20, TimeUnit.SECONDS));
        assertFalse(oDaemon.isAlive());
    }
}
