package com.ibm.internet.nd.consultant;

import com.ibm.internet.nd.rmi.RMI_Update;

/**
 * A set of targets (servers) of a consultant, with the metrics collected for them.
 */
public class CSL_TargetSet
{
    public CSL_Target getTarget(String sTargetId)
    {
        return null;
    }

    /** The target set for the clients: an RMI_TargetSet. */
    public RMI_Update getUpdateObject(int iAction)
    {
        return null;
    }
}
