package com.ibm.internet.nd.rmi;

import java.util.Hashtable;
import java.util.Vector;

/**
 * A rule of a site name and the servers it uses.
 */
public class RMI_SSRRule extends RMI_Object
{
    public String RuleName;
    public String Site;
    public int NumServers;
    public Hashtable ServerTable = new Hashtable();

    public RMI_SSRRule()
    {
    }

    public RMI_SSRRule(int iAction)
    {
        super(iAction);
    }

    public int getID()
    {
        return 15;
    }

    /** The keys of the rule's servers. */
    public Vector getServerVector()
    {
        return new Vector(ServerTable.keySet());
    }
}
