package com.ibm.internet.nd.rmi;

/**
 * One target of a consultant's target set.
 */
public class RMI_Target extends RMI_Object
{
    public RMI_Target()
    {
    }

    public RMI_Target(int iAction)
    {
        super(iAction);
    }

    public int getID()
    {
        return 19;
    }
}
