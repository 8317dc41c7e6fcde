package com.ibm.internet.nd.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.internet.nd.TestServer;
import com.ibm.internet.nd.client.CLI_MBLConfigClient;
import com.ibm.internet.nd.nls.NLS_Admin;
import com.ibm.internet.nd.server.SRV_ConfigServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The Mailbox Locator (mode 2) in this JVM: its POP3 proxy on cluster 127.0.0.1, in front of
 * a small POP3 back-end on 127.0.0.2 that stands for two servers of the port (b1 and b2).
 */
public class MailboxLocatorTest
{
    private static int iPort;
    /** The lines the back-end got, as "USER alice". */
    private static Vector vBackEndLines = new Vector();

    @BeforeClass
    public static void start() throws Exception
    {
        TestServer.start("MBL", "default.cfg");
        iPort = TestServer.freePort();
        // The back-end is listening before the port and servers are added, so the first proxied
        // session already finds it.
        startBackEnd(iPort);
        TestServer.run("cluster add 127.0.0.1");
        TestServer.run("port add 127.0.0.1:" + iPort + " protocol pop3");
        SRV_ConfigServer.License.setValidLicense();
        // b1 and b2 share one back-end address, so the test can tell them apart only through the
        // report totals, never through the back-end.
        TestServer.run("server add 127.0.0.1:" + iPort + ":b1+b2 address 127.0.0.2");
    }

    /** A POP3 server on 127.0.0.2 that takes any user and password. */
    private static void startBackEnd(int iBackEndPort) throws Exception
    {
        final ServerSocket oListener = new ServerSocket();
        oListener.bind(new InetSocketAddress("127.0.0.2", iBackEndPort));
        // Connections are served one at a time, and each session ends when the client closes. The
        // lines of one session are therefore never interleaved with another session's lines in
        // vBackEndLines. Any exception, even from accept, ends the thread for good.
        Thread t = new Thread(() -> {
            while (true)
            {
                try (Socket s = oListener.accept())
                {
                    BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
                    PrintWriter out = new PrintWriter(s.getOutputStream(), true);
                    // POP3 servers greet first, so the greeting goes out before anything is read.
                    out.print("+OK back-end ready\r\n");
                    out.flush();
                    for (String sLine; null != (sLine = in.readLine()); )
                    {
                        vBackEndLines.add(sLine);
                        // Every line gets +OK and QUIT gets +OK bye, so any user and password
                        // pass.
                        out.print(sLine.startsWith("QUIT") ? "+OK bye\r\n" : "+OK\r\n");
                        out.flush();
                    }
                }
                catch (Exception e)
                {
                    return;
                }
            }
        });
        // As a daemon thread, the blocking accept loop does not keep the JVM alive after the tests
        // end.
        t.setDaemon(true);
        t.start();
    }

    /** A POP3 client's USER/PASS/QUIT session through the proxy: the lines it got back. */
    private static String pop3(int iProxyPort, String sUser) throws Exception
    {
        try (Socket s = new Socket("127.0.0.1", iProxyPort))
        {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
            PrintWriter out = new PrintWriter(s.getOutputStream(), true);
            // The first line read is the proxy's greeting. If the connection closes at once,
            // readLine returns null and the StringBuilder constructor throws NullPointerException.
            StringBuilder sb = new StringBuilder(in.readLine());
            for (String sCommand : new String[] { "USER " + sUser, "PASS secret", "QUIT" })
            {
                out.print(sCommand + "\r\n");
                out.flush();
                // Each reply is joined with |, giving for example "+OK POP3 proxy
                // ready|+OK|+OK|+OK bye" for a full session.
                sb.append("|").append(in.readLine());
            }
            return sb.toString();
        }
    }

    /** The total connections of b1 and b2, from the server report. */
    private static int[] totals() throws Exception
    {
        // Index 0 holds b1 and index 1 holds b2. A server with no report row stays at 0.
        int[] aTotals = new int[2];
        for (String sLine : TestServer.run("server report 127.0.0.1:" + iPort + ":b1+b2").split("\n"))
        {
            // A row such as "  b1   5 ..." splits into ["b1", "5", ...], so the second token is
            // taken as that server's total.
            String[] a = sLine.trim().split(" +");
            if (a[0].equals("b1") || a[0].equals("b2"))
            {
                aTotals[a[0].equals("b1") ? 0 : 1] = Integer.parseInt(a[1]);
            }
        }
        return aTotals;
    }

    @Test
    public void startsAsTheMailboxLocator() throws Exception
    {
        String sLog = new String(Files.readAllBytes(new File(TestServer.dir, "logs/server.log").toPath()));
        assertTrue(sLog, sLog.contains("MBLServer STARTED"));
        assertEquals("mlcontrol", SRV_ConfigServer.getControlCommand());

        // The client reads the scripted "help" and "exit" lines as its input, and the returned
        // text includes the mlcontrol>> prompt.
        String sPrinted = TestServer.client(CLI_MBLConfigClient::main, "help\nexit\n");
        assertTrue(sPrinted, sPrinted.contains("mlcontrol>>" + NLS_Admin.get("HELP_HEADER_MBL")));
    }

    @Test
    public void relaysAPop3SessionToABackEnd() throws Exception
    {
        assertEquals("+OK POP3 proxy ready|+OK|+OK|+OK bye", pop3(iPort, "carol"));
        // Only this test uses carol, so the first USER carol line starts this session's lines.
        int i = vBackEndLines.indexOf("USER carol");
        assertTrue(vBackEndLines.toString(), 0 <= i);
        assertEquals(Arrays.asList("USER carol", "PASS secret", "QUIT"), vBackEndLines.subList(i, i + 3));
    }

    @Test
    public void keepsAUserOnTheServerItWasSentTo() throws Exception
    {
        int[] aBefore = totals();
        // Alice comes three times and bob once. If alice always lands on the same server, the
        // deltas are 3 and 1.
        for (String sUser : new String[] { "alice", "bob", "alice", "alice" })
        {
            pop3(iPort, sUser);
        }
        int[] aAfter = totals();
        int[] aSessions = { aAfter[0] - aBefore[0], aAfter[1] - aBefore[1] };
        // Sorting makes the check independent of which server alice was sent to, for example [3,
        // 1] or [1, 3] both become [1, 3].
        Arrays.sort(aSessions);
        assertEquals("[1, 3]", Arrays.toString(aSessions));

        // the returns of a user to either server leave the new users shared evenly
        pop3(iPort, "ivan");
        pop3(iPort, "judy");
        // Together with the two lines above, ivan and judy each make four sessions before the four
        // new users arrive.
        for (int i = 0; i < 3; i++)
        {
            pop3(iPort, "ivan");
            pop3(iPort, "judy");
        }
        aBefore = totals();
        for (String sUser : new String[] { "kim", "lee", "mia", "ned" })
        {
            pop3(iPort, sUser);
        }
        aAfter = totals();
        // Unlike the first check, this one is unsorted, so b1 and b2 must each get exactly two of
        // kim, lee, mia and ned.
        assertEquals("[2, 2]", Arrays.toString(new int[] { aAfter[0] - aBefore[0], aAfter[1] - aBefore[1] }));
    }

    @Test
    public void refusesAPortOfAnotherProtocol() throws Exception
    {
        int iOther = TestServer.freePort();
        // The smtp port is refused as a whole, and the status call below shows it was never
        // created.
        assertTrue(TestServer.run("port add 127.0.0.1:" + iOther + " protocol smtp").startsWith(NLS_Admin.get("INVALID_PROXY_PROTOCOL")));
        assertEquals(NLS_Admin.get("PORT_DOES_NOT_EXIST", "" + iOther, "127.0.0.1"), TestServer.run("port status 127.0.0.1:" + iOther));
    }

    @Test
    public void closesTheProxyOfARemovedPort() throws Exception
    {
        int iOther = TestServer.freePort();
        assertTrue(TestServer.run("port add 127.0.0.1:" + iOther + " protocol imap").startsWith(NLS_Admin.get("PROXY_STARTED", "IMAP", "127.0.0.1", "" + iOther)));
        try (Socket s = new Socket("127.0.0.1", iOther))
        {
            // A proxy exists as soon as the imap port is added, and it greets with the IMAP
            // untagged OK line.
            assertEquals("* OK IMAP4 proxy ready", new BufferedReader(new InputStreamReader(s.getInputStream())).readLine());
        }
        // One answer carries both messages, the stop of the proxy first and then the port removal.
        assertEquals(NLS_Admin.get("PROXY_STOPPED", "IMAP", "127.0.0.1", "" + iOther) + NLS_Admin.get("VALID_PORT_REMOVE", "" + iOther, "127.0.0.1"),
                     TestServer.run("port remove 127.0.0.1:" + iOther));
        // Success here means the connect fails: ConnectException lands in the empty catch, and any
        // connection reaches fail.
        try (Socket s = new Socket("127.0.0.1", iOther))
        {
            fail("the proxy still listens");
        }
        catch (ConnectException e)
        {
        }
    }
}
