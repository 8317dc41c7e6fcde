package com.ibm.internet.nd.rmi;

import java.io.Serializable;

/**
 * What a server hands to its clients about one of its objects: the object's kind (getID) and
 * what happened to it (getAction: 0 added, 1 removed, 2 updated).
 */
public abstract class RMI_Update implements Serializable
{
    public static final int ADD    = 0;
    public static final int REMOVE = 1;
    public static final int UPDATE = 2;

    protected int iAction = UPDATE;

    public int getAction()
    {
        return iAction;
    }

    /**
     * The kind of object: 1 base server, 2 executor, 3 cluster, 4 port, 5 rule, 6 server,
     * 7 manager, 8 advisor, 9 high availability, 10 subagent, 12 name server, 13 site name,
     * 14 site server, 15 site rule, 16 HA controller, 17 consultant, 18 and up the others.
     */
    public abstract int getID();
}
