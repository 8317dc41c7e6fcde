package com.ibm.internet.nd.sma;

import com.ibm.internet.nd.common.CMN_Log;

import java.rmi.RemoteException;

/**
 * The remote object the Metric Server agents of the back-end servers call to report their
 * system metrics.
 */
public class SMA_ClientCallback
{
    public SMA_ClientCallback(CMN_Log oLog) throws RemoteException
    {
    }
}
