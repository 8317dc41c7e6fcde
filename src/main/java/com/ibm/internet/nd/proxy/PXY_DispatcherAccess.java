package com.ibm.internet.nd.proxy;

/**
 * The mailbox locator proxy's view of a dispatcher port: the servers it may forward to.
 */
public class PXY_DispatcherAccess
{
    /** Rebuilds the set of servers from the port's servers. */
    public void MakeServerSet()
    {
    }
}
