/*
 * Carries one server of a port to clients as public fields, and getID gives type number 6. The
 * nested Listener holds the settings of one address and port the server listens on. Each new
 * RMI_Server starts with an empty MetricData vector and two blank Listener objects.
 */
package com.ibm.internet.nd.rmi;

import java.io.Serializable;
import java.util.Vector;

/**
 * A server of a port: its address, listeners, counters, weight and metric data.
 */
public class RMI_Server extends RMI_Object
{
    /** One address and port a server listens on. */
    public static class Listener implements Serializable
    {
        /**
         * Listener implements Serializable itself because every object reachable from an object
         * sent over RMI must be serializable, and aListeners holds Listener instances.
         */
        public String sListenerAddress;
        public String sKeyRing;
        public String sStashFile;
        public int iMapPort;
        public int iProtocol;
        public int iNewWeight;
        public int iWeight;
    }

    public String Port;
    public String ClusterId;
    public String ClusterAddress;
    public String Address;
    public String sServerID;
    public String RouterAddress;
    public String ReturnAddress;
    public String AdvisorRequest;
    public String AdvisorResponse;
    public String CookieValue;
    public String CloneID;
    public String sServerCluster;
    public int ActiveConnections;
    public int FINishedConnections;
    public int CompleteConnections;
    public int TotalUDPConnections;
    public int TotalTCPConnections;
    public int TotalConnections;
    public int iBytesPerSecond;
    public int iCPSCount;
    public int iCPSMaximum;
    public int serverProtocol;
    /**
     * The server as a whole has this Weight, while each Listener also carries its own iWeight and
     * iNewWeight.
     */
    public int Weight;
    public int iMapPort;
    public int iPortMethod;
    public int Quiesced;
    public int iModality;
    public int iNumWASRules;
    public int iNumListeners;
    public int iConnectTimeout;
    public boolean IsRemote;
    public boolean Status;
    public boolean Sticky;
    public boolean Collocated;
    public boolean bWaitForContinue;
    public byte FixedWeight;
    public Vector MetricData = new Vector();
    /**
     * Each new object gets exactly two Listener slots; nothing here ties the array length to
     * iNumListeners.
     */
    public Listener[] aListeners = { new Listener(), new Listener() };

    public RMI_Server(int iAction)
    {
        super(iAction);
    }

    public int getID()
    {
        return 6;
    }
}
