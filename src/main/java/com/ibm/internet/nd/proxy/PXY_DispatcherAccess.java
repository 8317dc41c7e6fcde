package com.ibm.internet.nd.proxy;

import com.ibm.internet.nd.common.CMNPort;

import java.util.Vector;

/**
 * The mailbox locator proxy's view of a dispatcher port: the servers it may forward to. The
 * port rebuilds the set (MakeServerSet) each time a server is added to it or removed from it.
 */
public class PXY_DispatcherAccess
{
    private CMNPort oPort;
    private Vector vServers = new Vector();

    public PXY_DispatcherAccess(CMNPort oPort)
    {
        this.oPort = oPort;
        MakeServerSet();
    }

    /** Rebuilds the set of servers from the port's servers. */
    public synchronized void MakeServerSet()
    {
        vServers = new Vector(oPort.ServerTable.values());
    }

    /** The servers of the port (CMNServer), as of the last change. */
    public synchronized Vector getServerSet()
    {
        return vServers;
    }
}
