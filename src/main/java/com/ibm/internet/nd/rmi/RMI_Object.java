package com.ibm.internet.nd.rmi;

/**
 * The base of every object a server hands to its clients.
 */
public abstract class RMI_Object extends RMI_Update
{
    public RMI_Object()
    {
    }

    public RMI_Object(int iAction)
    {
        this.iAction = iAction;
    }

    public void overrideAction(int iAction)
    {
        this.iAction = iAction;
    }
}
