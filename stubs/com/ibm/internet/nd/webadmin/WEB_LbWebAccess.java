// Stands in for lbwebaccess, the web server's program behind <host>/lb-admin/lbwebaccess that hands
// the web admin's requests to its daemon on the same machine: here the JDK's HTTP server, on
// port 80, since WEB_CommandSender's URL names no port.
package com.ibm.internet.nd.webadmin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * The web server's lbwebaccess: the query of each GET of /lb-admin/lbwebaccess goes, as it came
 * (URL-encoded), as one line to WEB_AppletCommandReceiver on this machine, and the daemon's answer
 * comes back as the body. Argument: [<daemon port, 1104>].
 */
public class WEB_LbWebAccess implements HttpHandler
{
    private int iDaemonPort;

    private WEB_LbWebAccess(int iDaemonPort)
    {
        this.iDaemonPort = iDaemonPort;
    }

    /** Starts the web server on port 80, relaying to the daemon on that port. */
    public static HttpServer start(int iDaemonPort) throws IOException
    {
        HttpServer oServer = HttpServer.create(new InetSocketAddress(80), 0);
        oServer.createContext("/lb-admin/lbwebaccess", new WEB_LbWebAccess(iDaemonPort));
        oServer.start();
        return oServer;
    }

    public void handle(HttpExchange oExchange) throws IOException
    {
        String sQuery = oExchange.getRequestURI().getRawQuery();
        byte[] aAnswer;
        try (Socket oDaemon = new Socket("127.0.0.1", iDaemonPort))
        {
            oDaemon.getOutputStream().write((((null == sQuery) ? "" : sQuery) + "\n").getBytes("UTF-8"));
            oDaemon.getOutputStream().flush();
            aAnswer = oDaemon.getInputStream().readAllBytes();
        }
        catch (IOException e)
        {
            // no daemon: the applet takes the failed request as no web service
            oExchange.sendResponseHeaders(503, -1);
            oExchange.close();
            return;
        }
        oExchange.sendResponseHeaders(200, aAnswer.length);
        oExchange.getResponseBody().write(aAnswer);
        oExchange.close();
    }

    public static void main(String[] args) throws IOException
    {
        start((args.length > 0) ? Integer.parseInt(args[0]) : 1104);
    }
}
