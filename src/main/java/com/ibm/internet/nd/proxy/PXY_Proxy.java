package com.ibm.internet.nd.proxy;

import com.ibm.internet.nd.common.CMNServer;
import com.ibm.internet.nd.common.CMN_Log;
import com.ibm.internet.nd.nls.NLS_Server;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * A proxy of the mailbox locator on one cluster address and port, for one protocol
 * (POP3 or IMAP), with its log. It greets each client itself, reads the user from the client's
 * POP3 USER or IMAP LOGIN, chooses a server of the port by weight (a user keeps the server it
 * was first sent to while that server is up), hands the server that line, and then relays the
 * session both ways.
 */
public class PXY_Proxy extends Thread implements PXY_ConstInterface
{
    private String sProtocol;
    private String sAddress;
    private int iPort;
    private PXY_DispatcherAccess oDA;
    private CMN_Log oLog;
    private ServerSocket oListener;

    /** The server key each user was sent to. */
    private Hashtable htAffinity = new Hashtable();
    /** The running credit of each server key in the weighted round robin. */
    private Hashtable htCredit = new Hashtable();
    private int iSessions = 0;
    private int iActiveSessions = 0;

    /** The number of a protocol name: 1 HTTP or HTTPS, 2 POP3, 3 IMAP, 0 other. */
    public static int intMapOf(String sProtocol)
    {
        // A null name counts as empty and gives 0. Names are trimmed and upper-cased first, so "
        // pop3 " is POP3.
        String s = (null == sProtocol) ? "" : sProtocol.trim().toUpperCase();
        if (s.equals("HTTP") || s.equals("HTTPS") || s.equals("HTTP/HTTPS"))
        {
            return PXY_PROTOCOL_HTTP;
        }
        if (s.equals("POP3"))
        {
            return PXY_PROTOCOL_POP3;
        }
        if (s.equals("IMAP"))
        {
            return PXY_PROTOCOL_IMAP;
        }
        return PXY_PROTOCOL_OTHER;
    }

    /** True for a protocol a proxy can serve (POP3, IMAP). */
    public static boolean isValidProtocol(String sProtocol)
    {
        int iProtocol = intMapOf(sProtocol);
        return (PXY_PROTOCOL_POP3 == iProtocol) || (PXY_PROTOCOL_IMAP == iProtocol);
    }

    /**
     * Opens the proxy's listening socket on the address and port; start() then takes the
     * clients' connections.
     */
    public PXY_Proxy(String sProtocol, String sAddress, int iPort, PXY_DispatcherAccess oDA, CMN_Log oLog)
        throws IOException
    {
        super("PXY_Proxy " + sAddress + ":" + iPort);
        // The thread is a daemon so that it does not keep the JVM running.
        setDaemon(true);
        this.sProtocol = sProtocol.toUpperCase();
        this.sAddress = sAddress;
        this.iPort = iPort;
        this.oDA = oDA;
        this.oLog = oLog;
        oListener = new ServerSocket();
        // Reuse must be set before bind to take effect. It lets a new proxy bind the port while
        // connections of a closed one still linger.
        oListener.setReuseAddress(true);
        oListener.bind(new InetSocketAddress(sAddress, iPort));
    }

    public CMN_Log getLog()
    {
        return oLog;
    }

    public String getProtocol()
    {
        return sProtocol;
    }

    /** Takes the clients' connections until the proxy is closed. */
    public void run()
    {
        oLog.write(1, NLS_Server.get("PXY_STARTED", sProtocol, sAddress, String.valueOf(iPort)));
        while (!oListener.isClosed())
        {
            try
            {
                // Each client gets its own daemon thread, so a slow session never holds up
                // accept().
                final Socket oClient = oListener.accept();
                Thread t = new Thread(getName() + " session")
                {
                    public void run()
                    {
                        session(oClient);
                    }
                };
                t.setDaemon(true);
                t.start();
            }
            catch (IOException e)
            {
                // the listening socket was closed
            }
        }
        oLog.write(1, NLS_Server.get("PXY_STOPPED", sProtocol, sAddress, String.valueOf(iPort)));
    }

    /**
     * Stops taking connections, and returns once the proxy's thread has left accept(), which
     * frees the listening socket; the sessions under way go on to their end.
     */
    public void close()
    {
        try
        {
            oListener.close();
            // close() waits for run() to reach isClosed. It must not be called from the proxy's
            // own thread, because join() would then wait forever. Before start(), join() returns
            // at once.
            join();
        }
        catch (IOException e)
        {
        }
        catch (InterruptedException e)
        {
        }
    }

    /** One client's session: its user, its server, and the relay. */
    private void session(Socket oClient)
    {
        boolean bImap = (PXY_PROTOCOL_IMAP == intMapOf(sProtocol));
        Socket oServerSocket = null;
        CMNServer oServer = null;
        try
        {
            // These buffered streams are the ones handed on to relay, so bytes read ahead past a
            // line are still copied.
            InputStream oFromClient = new BufferedInputStream(oClient.getInputStream());
            OutputStream oToClient = oClient.getOutputStream();
            // The proxy greets the client itself because the server is unknown until the user is
            // named.
            send(oToClient, bImap ? "* OK IMAP4 proxy ready" : "+OK POP3 proxy ready");

            // Answer the client until it names its user.
            String sLine;
            String sUser = null;
            String sTag = "";
            while ((null == sUser) && (null != (sLine = readLine(oFromClient))))
            {
                StringTokenizer st = new StringTokenizer(sLine);
                if (bImap)
                {
                    // An IMAP reply must echo the command's tag; an empty line gets "*" as its
                    // tag.
                    sTag = st.hasMoreTokens() ? st.nextToken() : "*";
                }
                String sCommand = st.hasMoreTokens() ? st.nextToken().toUpperCase() : "";
                if (sCommand.equals(bImap ? "LOGIN" : "USER") && st.hasMoreTokens())
                {
                    // Only the first argument is the user, so LOGIN's password is left in the
                    // line. Quotes are dropped so that quoted and bare names share one affinity.
                    sUser = unquote(st.nextToken());
                    // readLine stripped the line end; CR LF is restored so the server receives the
                    // command whole.
                    sLine = sLine + "\r\n";
                    oServer = choose(sUser);
                    if (null == oServer)
                    {
                        oLog.write(1, NLS_Server.get("PXY_NO_SERVER", sUser, sAddress, String.valueOf(iPort)));
                        send(oToClient, bImap ? sTag + " NO no server is available" : "-ERR no server is available");
                        return;
                    }
                    oServerSocket = new Socket();
                    // The timeout makes an unreachable server fail the session instead of hanging.
                    // The client is then closed without a reply.
                    oServerSocket.connect(new InetSocketAddress(oServer.getStringAddress(), oServer.getMapPort()), PXY_CONNECT_TIMEOUT);
                    InputStream oFromServer = new BufferedInputStream(oServerSocket.getInputStream());
                    OutputStream oToServer = oServerSocket.getOutputStream();
                    // The server's greeting is consumed, not forwarded, because the client already
                    // had the proxy's. A greeting that is not OK fails the session.
                    String sGreeting = readLine(oFromServer);
                    if ((null == sGreeting) || !sGreeting.startsWith(bImap ? "* OK" : "+OK"))
                    {
                        throw new IOException(String.valueOf(sGreeting));
                    }
                    oLog.write(2, NLS_Server.get("PXY_SESSION", sUser, oClient.getInetAddress().getHostAddress(),
                                                 oServer.getServerKey(), sAddress, String.valueOf(iPort)));
                    oToServer.write(sLine.getBytes("ISO-8859-1"));
                    oToServer.flush();
                    // The session is counted only once the server has the user's line. The finally
                    // block keeps ActiveConnections balanced even if relay throws.
                    count(oServer, 1);
                    try
                    {
                        relay(oFromClient, oToServer, oFromServer, oToClient);
                    }
                    finally
                    {
                        count(oServer, -1);
                    }
                }
                else if (!bImap && sCommand.equals("QUIT"))
                {
                    send(oToClient, "+OK");
                    return;
                }
                else if (bImap && sCommand.equals("LOGOUT"))
                {
                    send(oToClient, "* BYE");
                    send(oToClient, sTag + " OK LOGOUT completed");
                    return;
                }
                else if (bImap && sCommand.equals("CAPABILITY"))
                {
                    send(oToClient, "* CAPABILITY IMAP4rev1");
                    send(oToClient, sTag + " OK CAPABILITY completed");
                }
                else
                {
                    // Any command other than these, including an empty line, is refused until the
                    // user is named. Once a user is named, the loop ends after the relay.
                    send(oToClient, bImap ? sTag + " BAD LOGIN first" : "-ERR USER first");
                }
            }
        }
        catch (IOException e)
        {
            oLog.write(1, NLS_Server.get("PXY_SESSION_FAILED", sAddress, String.valueOf(iPort),
                                         (null == oServer) ? "" : oServer.getServerKey(), e.toString()));
        }
        finally
        {
            // Both sockets are closed; closeQuietly accepts the null server socket of a session
            // that never reached a server.
            closeQuietly(oClient);
            closeQuietly(oServerSocket);
        }
    }

    /**
     * The server for a user: the one it was sent to before while that one is still a server of
     * the port, up and weighted; otherwise the next by weight (a smooth weighted round robin).
     */
    private synchronized CMNServer choose(String sUser)
    {
        Vector vServers = oDA.getServerSet();
        CMNServer oChosen = null;
        String sKey = (String)htAffinity.get(sUser);
        int iTotal = 0;
        for (Enumeration e = vServers.elements(); e.hasMoreElements(); )
        {
            CMNServer oServer = (CMNServer)e.nextElement();
            // A user with no affinity has a null key, which matches no server. A returning user
            // gets its server without any change to the credits.
            if (oServer.isUp() && (0 < oServer.getWeight()) && oServer.getServerKey().equals(sKey))
            {
                return oServer;
            }
        }
        for (Enumeration e = vServers.elements(); e.hasMoreElements(); )
        {
            CMNServer oServer = (CMNServer)e.nextElement();
            if (!oServer.isUp() || (0 >= oServer.getWeight()))
            {
                continue;
            }
            iTotal += oServer.getWeight();
            int iCredit = credit(oServer) + oServer.getWeight();
            htCredit.put(oServer.getServerKey(), new Integer(iCredit));
            // The comparison is strict, so a tie keeps the earlier server. Down or zero-weight
            // servers keep their old credit.
            if ((null == oChosen) || (iCredit > credit(oChosen)))
            {
                oChosen = oServer;
            }
        }
        if (null != oChosen)
        {
            // The chosen server pays back the total, so the sum of the credits never changes.
            // Example: weights 5, 1, 1 pick A (credit 5, then -2), A again (3, then -4), then B (3
            // ties C at 3 and comes first).
            htCredit.put(oChosen.getServerKey(), new Integer(credit(oChosen) - iTotal));
            // Only a chosen server is recorded; when none is up, the user's earlier affinity is
            // kept.
            htAffinity.put(sUser, oChosen.getServerKey());
        }
        return oChosen;
    }

    private int credit(CMNServer oServer)
    {
        Integer oCredit = (Integer)htCredit.get(oServer.getServerKey());
        return (null == oCredit) ? 0 : oCredit.intValue();
    }

    /** Counts a session that begins (1) or ends (-1) on a server and on the proxy. */
    private void count(CMNServer oServer, int iChange)
    {
        synchronized (oServer)
        {
            if (0 < iChange)
            {
                // Starts are counted in TotalConnections, ends in CompleteConnections, and
                // ActiveConnections moves by iChange.
                oServer.TotalConnections++;
            }
            else
            {
                oServer.CompleteConnections++;
            }
            oServer.ActiveConnections += iChange;
        }
        // The two locks are taken one after the other, never nested. This lock is the one choose
        // and toString use.
        synchronized (this)
        {
            iSessions += (0 < iChange) ? 1 : 0;
            iActiveSessions += iChange;
        }
    }

    /** Copies the server's side to the client in a thread of its own, and the client's side here. */
    private void relay(InputStream oFromClient, OutputStream oToServer, final InputStream oFromServer,
                       final OutputStream oToClient)
    {
        Thread t = new Thread(getName() + " relay")
        {
            public void run()
            {
                copy(oFromServer, oToClient);
            }
        };
        t.setDaemon(true);
        t.start();
        // Each copy closes both of its streams when its side ends. That closes both sockets and
        // ends the other direction too, so join() returns.
        copy(oFromClient, oToServer);
        try
        {
            // After an interrupt, relay returns before the other direction ends.
            t.join();
        }
        catch (InterruptedException e)
        {
        }
    }

    /** Copies until either side ends, then closes both sides' sockets by closing the streams. */
    private static void copy(InputStream oIn, OutputStream oOut)
    {
        byte[] abBuffer = new byte[8192];
        try
        {
            int n;
            while (0 <= (n = oIn.read(abBuffer)))
            {
                oOut.write(abBuffer, 0, n);
                // Each chunk is flushed at once so that short protocol replies are not held back.
                oOut.flush();
            }
        }
        catch (IOException e)
        {
        }
        finally
        {
            try
            {
                oOut.close();
            }
            catch (IOException e)
            {
            }
            try
            {
                oIn.close();
            }
            catch (IOException e)
            {
            }
        }
    }

    /** A line without its end (CR LF or LF), or null at the end of the stream. */
    private static String readLine(InputStream oIn) throws IOException
    {
        ByteArrayOutputStream oLine = new ByteArrayOutputStream();
        int c;
        while ((0 <= (c = oIn.read())) && ('\n' != c))
        {
            oLine.write(c);
        }
        // A last line with no LF is still returned; null means nothing was read. ISO-8859-1 maps
        // each byte to one char, so no byte changes.
        if ((0 > c) && (0 == oLine.size()))
        {
            return null;
        }
        String s = oLine.toString("ISO-8859-1");
        return s.endsWith("\r") ? s.substring(0, s.length() - 1) : s;
    }

    private static void send(OutputStream oOut, String sLine) throws IOException
    {
        oOut.write((sLine + "\r\n").getBytes("ISO-8859-1"));
        oOut.flush();
    }

    private static String unquote(String s)
    {
        return ((1 < s.length()) && s.startsWith("\"") && s.endsWith("\"")) ? s.substring(1, s.length() - 1) : s;
    }

    private static void closeQuietly(Socket oSocket)
    {
        try
        {
            if (null != oSocket)
            {
                oSocket.close();
            }
        }
        catch (IOException e)
        {
        }
    }

    /** The proxy's state for the port report (written to the proxy log). */
    public synchronized String toString()
    {
        return NLS_Server.get("PXY_REPORT", sProtocol, sAddress, String.valueOf(iPort), String.valueOf(iSessions),
                              String.valueOf(iActiveSessions), String.valueOf(htAffinity.size()));
    }
}
