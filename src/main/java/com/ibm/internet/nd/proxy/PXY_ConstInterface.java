package com.ibm.internet.nd.proxy;

/**
 * The mailbox locator proxies' constants, shared by the classes that implement it: the numbers
 * of the protocols a port can name (as the GUI reads them, GUI_Utilities.getProxyType) and the
 * proxy's time limits.
 */
public interface PXY_ConstInterface
{
    static final int PXY_PROTOCOL_OTHER = 0;
    static final int PXY_PROTOCOL_HTTP  = 1;
    static final int PXY_PROTOCOL_POP3  = 2;
    static final int PXY_PROTOCOL_IMAP  = 3;

    /** How long the proxy waits for a server to answer a connection, in milliseconds. */
    static final int PXY_CONNECT_TIMEOUT = 10000;
}
