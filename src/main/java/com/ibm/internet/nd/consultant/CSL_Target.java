package com.ibm.internet.nd.consultant;

import com.ibm.internet.nd.rmi.RMI_Update;

/**
 * A target (server) of a consultant's target set.
 */
public class CSL_Target
{
    /** The target for the clients: an RMI_Target. */
    public RMI_Update getUpdateObject(int iAction)
    {
        return null;
    }
}
