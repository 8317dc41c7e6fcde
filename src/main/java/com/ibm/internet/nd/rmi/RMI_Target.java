package com.ibm.internet.nd.rmi;

import java.util.Hashtable;

/**
 * One target of a consultant's target set: its address, weight and metric values (name to Integer).
 */
public class RMI_Target extends RMI_Object
{
    public String sLoadBalancerId;
    public String sTargetSetId;
    public String sTargetId;
    public String sAddress;
    public int iWeight;
    public Hashtable htMetricValues = new Hashtable();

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
