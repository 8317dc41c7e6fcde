package com.ibm.internet.nd.proxy;

import com.ibm.internet.nd.rmi.RMI_ResponseVector;

/**
 * The proxies (PXY_Proxy) of the mailbox locator, by cluster address and port, and their
 * common log.
 */
public class PXY_Manager
{
    public PXY_Manager()
    {
    }

    /** The proxy on an address and port, or null. */
    public PXY_Proxy getProxy(String sAddress, int iPort)
    {
        return null;
    }

    public RMI_ResponseVector startProxy(String sProtocol, String sAddress, int iPort)
    {
        return new RMI_ResponseVector();
    }

    public RMI_ResponseVector stopProxy(String sAddress, int iPort)
    {
        return new RMI_ResponseVector();
    }

    /** Stops the proxies of a cluster address. */
    public RMI_ResponseVector stopAllProxies(String sAddress)
    {
        return new RMI_ResponseVector();
    }

    public void setLogLevel(int iLevel)
    {
    }

    /** False when the size is smaller than the log's current size. */
    public boolean setLogSize(int iSize)
    {
        return false;
    }

    public String getLogFilename()
    {
        return "";
    }

    public int getLogSize()
    {
        return 0;
    }
}
