package com.ibm.internet.nd.dns.config;

import com.ibm.internet.nd.rmi.RMI_Update;

/**
 * A rule of a site name: when it applies and the servers it chooses from.
 */
public class CFG_Rule
{
    /** The rule for the clients: an RMI_SSRRule. */
    public RMI_Update getUpdateObject(int iAction)
    {
        return null;
    }
}
