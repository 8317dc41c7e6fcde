package com.ibm.internet.nd.rmi;

import java.util.Vector;

/**
 * A consultant's set of targets and the metrics (RMI_Metric) it weighs them by.
 */
public class RMI_TargetSet extends RMI_Object
{
    public Vector vMetrics = new Vector();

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
