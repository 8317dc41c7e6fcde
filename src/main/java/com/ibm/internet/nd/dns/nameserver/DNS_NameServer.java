package com.ibm.internet.nd.dns.nameserver;

import com.ibm.internet.nd.dns.config.CFG_SiteName;
import com.ibm.internet.nd.rmi.RMI_Update;

import java.util.Hashtable;

/**
 * The site selector's name server: it answers the DNS queries for its site names with a
 * server of the site, chosen by weight.
 */
public class DNS_NameServer
{
    /** The site names (CFG_SiteName) by name. */
    public Hashtable SiteNameTable = new Hashtable();

    public DNS_NameServer()
    {
    }

    /** A site name, or null. */
    public CFG_SiteName selectSite(String sSiteName)
    {
        return null;
    }

    /** The name server for the clients: an RMI_NameServer. */
    public RMI_Update getUpdateObject(int iAction)
    {
        return null;
    }
}
