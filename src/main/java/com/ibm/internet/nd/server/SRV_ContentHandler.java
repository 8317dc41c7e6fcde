package com.ibm.internet.nd.server;

/**
 * The content handler of the CBR and Mailbox Locator servers (SRV_ConfigServer.thContent), made
 * when the server starts in one of those modes. It holds nothing of its own: the content of the
 * requests is matched by the Caching Proxy's user executor (CBR), and read by the proxies of
 * PXY_Manager (Mailbox Locator).
 */
public class SRV_ContentHandler
{
    public SRV_ContentHandler()
    {
    }
}
