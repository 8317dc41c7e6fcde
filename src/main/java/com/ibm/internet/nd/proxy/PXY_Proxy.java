package com.ibm.internet.nd.proxy;

import com.ibm.internet.nd.common.CMN_Log;

/**
 * A proxy of the mailbox locator on one cluster address and port, for one protocol
 * (POP3 or IMAP), with its log.
 */
public class PXY_Proxy
{
    /** The number of a protocol name: 1 HTTP or HTTPS, 2 POP3, 3 IMAP, 0 other. */
    public static int intMapOf(String sProtocol)
    {
        return 0;
    }

    /** True for a protocol a proxy can serve (POP3, IMAP). */
    public static boolean isValidProtocol(String sProtocol)
    {
        return false;
    }

    public CMN_Log getLog()
    {
        return null;
    }
}
