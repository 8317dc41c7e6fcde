package com.ibm.internet.nd.sma;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Hashtable;

/**
 * What the Metric Server agents of the back-end servers call: each reports, from its metric
 * address, the loads it measured (metric name to CMN_MetricData: cpuload, memload and the
 * system metrics it runs).
 */
public interface SMA_ClientCallbackInterface extends Remote
{
    /** The name the callback is bound under in the server's RMI registry. */
    static final String SMA_CALLBACK_NAME = "SMA_ClientCallback";

    void updateMetrics(String sMetricAddress, Hashtable htMetrics) throws RemoteException;
}
