package com.ibm.internet.nd.server;

/**
 * The thread that saves a recovery copy of the configuration while it has changes.
 */
public class SRV_AutoSaveThread extends Thread
{
    public SRV_AutoSaveThread()
    {
    }
}
