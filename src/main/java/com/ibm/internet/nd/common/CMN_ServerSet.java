package com.ibm.internet.nd.common;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The servers (CMNServer) a rule chooses from, by server id, with the highest weight among
 * them, against which the executor weighs each one.
 */
public class CMN_ServerSet implements Serializable
{
    private Hashtable htServers = new Hashtable();
    private int iMaxWeight = 0;

    public CMN_ServerSet()
    {
    }

    public void insertServer(CMNServer oServer)
    {
        htServers.put(oServer.getServerKey(), oServer);
    }

    public void deleteServer(String sServerId)
    {
        htServers.remove(sServerId);
    }

    public CMNServer findServer(String sServerId)
    {
        return (CMNServer)htServers.get(sServerId);
    }

    public int size()
    {
        return htServers.size();
    }

    public Enumeration elements()
    {
        return htServers.elements();
    }

    public int getMaxWeight()
    {
        return iMaxWeight;
    }

    /** Brings the set's highest weight up to date with its servers' weights. */
    public void setMaxWeight()
    {
        iMaxWeight = 0;
        Enumeration e = htServers.elements();
        while (e.hasMoreElements())
        {
            iMaxWeight = Math.max(iMaxWeight, ((CMNServer)e.nextElement()).getWeight());
        }
    }
}
