package com.ibm.internet.nd.rmi;

/**
 * A target set of a Cisco consultant: its owner and content.
 */
public class RMI_CCOTargetSet extends RMI_TargetSet
{
    public String sOwnerName;
    public String sContentName;
    public int iWeightBound;

    public RMI_CCOTargetSet()
    {
    }

    public RMI_CCOTargetSet(int iAction)
    {
        super(iAction);
    }
}
