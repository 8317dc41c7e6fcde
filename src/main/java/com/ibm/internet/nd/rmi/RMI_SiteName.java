package com.ibm.internet.nd.rmi;

import java.util.Hashtable;
import java.util.Vector;

/**
 * A site name of the Site Selector: its servers, rules and system metrics.
 */
public class RMI_SiteName extends RMI_Object
{
    public String Hostname;
    public int NumServers;
    public Hashtable ServerTable = new Hashtable();
    public Hashtable RuleTable = new Hashtable();
    public Vector systemMetrics = new Vector();

    public RMI_SiteName()
    {
    }

    public RMI_SiteName(int iAction)
    {
        super(iAction);
    }

    public int getID()
    {
        return 13;
    }

    /** The keys of the site's servers. */
    public Vector getServerVector()
    {
        return new Vector(ServerTable.keySet());
    }
}
