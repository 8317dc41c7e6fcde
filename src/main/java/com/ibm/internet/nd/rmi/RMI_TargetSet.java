package com.ibm.internet.nd.rmi;

import java.util.Vector;

/**
 * A consultant's set of targets (their ids) and the metrics (RMI_Metric) it weighs them by.
 */
public class RMI_TargetSet extends RMI_Object
{
    public String sLoadBalancerId;
    public String sTargetSetId;
    public Vector vMetrics = new Vector();
    public Vector vTargets = new Vector();

    public RMI_TargetSet()
    {
    }

    public RMI_TargetSet(int iAction)
    {
        super(iAction);
    }

    public int getID()
    {
        return 18;
    }
}
