package com.ibm.internet.nd.rmi;

import java.util.Hashtable;

/**
 * The Site Selector's name server: whether it runs and its site names (name to RMI_SiteName).
 */
public class RMI_NameServer extends RMI_Object
{
    public boolean bRunning;
    public String ConfigFileName;
    public Hashtable SiteNameTable = new Hashtable();

    public RMI_NameServer()
    {
    }

    public RMI_NameServer(int iAction)
    {
        super(iAction);
    }

    public int getID()
    {
        return 12;
    }
}
