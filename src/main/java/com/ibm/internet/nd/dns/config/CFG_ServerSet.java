package com.ibm.internet.nd.dns.config;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The servers (CFG_Server) of a site name, by address.
 */
public class CFG_ServerSet
{
    public Enumeration elements()
    {
        return new Vector().elements();
    }

    public CFG_Server findServer(String sAddress)
    {
        return null;
    }
}
