package com.ibm.internet.nd.dns.config;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The servers (CFG_Server) of a site name, or of one of its rules, by address.
 */
public class CFG_ServerSet extends Hashtable
{
    public CFG_Server findServer(String sAddress)
    {
        return (CFG_Server)get(sAddress);
    }

    public void addServer(CFG_Server oServer)
    {
        put(oServer.getAddress(), oServer);
    }

    /** The update objects (RMI_SSRServer) of the servers, by address. */
    public Hashtable getUpdateObjects(int iAction)
    {
        Hashtable htServers = new Hashtable();
        for (Enumeration e = elements(); e.hasMoreElements();)
        {
            CFG_Server oServer = (CFG_Server)e.nextElement();
            htServers.put(oServer.getAddress(), oServer.getUpdateObject(iAction));
        }
        return htServers;
    }
}
