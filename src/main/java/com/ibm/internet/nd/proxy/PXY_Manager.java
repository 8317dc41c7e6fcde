package com.ibm.internet.nd.proxy;

import com.ibm.internet.nd.common.CMNCluster;
import com.ibm.internet.nd.common.CMNPort;
import com.ibm.internet.nd.common.CMN_Log;
import com.ibm.internet.nd.rmi.RMI_ResponseVector;
import com.ibm.internet.nd.server.SRV_ConfigServer;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The proxies (PXY_Proxy) of the mailbox locator, by cluster address and port, and their
 * common log (proxy.log in the server's log directory).
 */
public class PXY_Manager
{
    /** The running proxies, by "address:port". */
    private Hashtable htProxies = new Hashtable();
    private CMN_Log oLog;

    public PXY_Manager()
    {
        oLog = new CMN_Log(SRV_ConfigServer.getLogDir() + "proxy.log");
    }

    /** The proxy on an address and port, or null. */
    public PXY_Proxy getProxy(String sAddress, int iPort)
    {
        return (PXY_Proxy)htProxies.get(sAddress + ":" + iPort);
    }

    /**
     * Starts the proxy of a port that has just been added: it listens on the cluster address and
     * port and forwards to the port's servers.
     */
    public synchronized RMI_ResponseVector startProxy(String sProtocol, String sAddress, int iPort)
    {
        RMI_ResponseVector vResponse = new RMI_ResponseVector();
        CMNPort oPort = findPort(sAddress, iPort);
        try
        {
            oPort.SetProxyDA(new PXY_DispatcherAccess(oPort));
            PXY_Proxy oProxy = new PXY_Proxy(sProtocol, sAddress, iPort, oPort.GetProxyDA(), oLog);
            htProxies.put(sAddress + ":" + iPort, oProxy);
            oProxy.start();
            vResponse.addInfo("PROXY_STARTED", sProtocol, sAddress, String.valueOf(iPort));
        }
        catch (IOException e)
        {
            oPort.SetProxyDA(null);
            vResponse.addError("PROXY_NOT_STARTED", sProtocol, sAddress, String.valueOf(iPort), e.getMessage());
        }
        return vResponse;
    }

    /** Closes the proxy of a port. */
    public synchronized RMI_ResponseVector stopProxy(String sAddress, int iPort)
    {
        RMI_ResponseVector vResponse = new RMI_ResponseVector();
        PXY_Proxy oProxy = (PXY_Proxy)htProxies.remove(sAddress + ":" + iPort);
        if (null != oProxy)
        {
            oProxy.close();
            vResponse.addInfo("PROXY_STOPPED", oProxy.getProtocol(), sAddress, String.valueOf(iPort));
        }
        return vResponse;
    }

    /** Stops the proxies of a cluster address. */
    public synchronized RMI_ResponseVector stopAllProxies(String sAddress)
    {
        RMI_ResponseVector vResponse = new RMI_ResponseVector();
        Enumeration e = ((Hashtable)htProxies.clone()).keys();
        while (e.hasMoreElements())
        {
            String sKey = (String)e.nextElement();
            if (sKey.startsWith(sAddress + ":"))
            {
                vResponse.addVector(stopProxy(sAddress, Integer.parseInt(sKey.substring(sAddress.length() + 1))));
            }
        }
        return vResponse;
    }

    public void setLogLevel(int iLevel)
    {
        oLog.setLogLevel(iLevel);
    }

    /** False when the size is smaller than the log's current size. */
    public boolean setLogSize(int iSize)
    {
        return oLog.setLogSize(iSize);
    }

    public String getLogFilename()
    {
        return oLog.getLogFilename();
    }

    /** The size of the log file as it is now. */
    public int getLogSize()
    {
        return oLog.getCurrentLogSize();
    }

    /** The port of the executor with this cluster address and port number. */
    private static CMNPort findPort(String sAddress, int iPort)
    {
        Enumeration e = SRV_ConfigServer.TheExecutor.ClusterTable.elements();
        while (e.hasMoreElements())
        {
            CMNCluster oCluster = (CMNCluster)e.nextElement();
            if (oCluster.Address.equals(sAddress) && (null != oCluster.SelectPort(String.valueOf(iPort))))
            {
                return oCluster.SelectPort(String.valueOf(iPort));
            }
        }
        return null;
    }
}
