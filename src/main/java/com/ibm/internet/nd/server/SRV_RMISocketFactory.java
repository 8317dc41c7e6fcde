package com.ibm.internet.nd.server;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.rmi.server.RMISocketFactory;

/**
 * Makes RMI honour the server's RMI server port: the objects a server exports (on port 0) are
 * served on that fixed port, so that a firewall can let them through.
 */
public class SRV_RMISocketFactory extends RMISocketFactory
{
    public Socket createSocket(String sHost, int iPort) throws IOException
    {
        return new Socket(sHost, iPort);
    }

    public ServerSocket createServerSocket(int iPort) throws IOException
    {
        if (0 == iPort)
        {
            iPort = (null != SRV_BaseServer.getServer()) ? SRV_BaseServer.getRmiServerPort()
                                                         : SRV_ConfigServer.getRmiServerPort();
        }
        return new ServerSocket(iPort);
    }
}
