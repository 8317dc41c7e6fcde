package com.ibm.internet.nd.manager;

import java.util.Hashtable;

/**
 * The loads of the servers on one port, by server key and cluster, with the time they were
 * last reported.
 */
public class MGR_MetricTE
{
    private final Hashtable htLoads = new Hashtable();
    private long lTimeStamp = System.currentTimeMillis();

    private static String key(String sServerKey, String sClusterId)
    {
        return sClusterId + ":" + sServerKey;
    }

    public synchronized boolean containsLoad(String sServerKey, String sClusterId)
    {
        return htLoads.containsKey(key(sServerKey, sClusterId));
    }

    /** The load of a server; -1 when it is down. */
    public synchronized int getLoad(String sServerKey, String sClusterId)
    {
        Integer oLoad = (Integer)htLoads.get(key(sServerKey, sClusterId));
        return (null == oLoad) ? -1 : oLoad.intValue();
    }

    /** Stores a server's load and stamps the entry with the time. */
    public synchronized void setLoad(String sServerKey, String sClusterId, int iLoad)
    {
        htLoads.put(key(sServerKey, sClusterId), Integer.valueOf(iLoad));
        lTimeStamp = System.currentTimeMillis();
    }

    public synchronized void removeLoad(String sServerKey, String sClusterId)
    {
        htLoads.remove(key(sServerKey, sClusterId));
    }

    /** When a load was last reported, in milliseconds. */
    public synchronized long getTimeStamp()
    {
        return lTimeStamp;
    }

    public synchronized String toString()
    {
        return "Loads (cluster:server=load) " + htLoads + "\n";
    }
}
