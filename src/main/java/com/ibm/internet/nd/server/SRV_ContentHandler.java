package com.ibm.internet.nd.server;

/**
 * The content-based routing part of the server (started with the WTE and MBL modes).
 */
public class SRV_ContentHandler
{
    public SRV_ContentHandler()
    {
    }
}
