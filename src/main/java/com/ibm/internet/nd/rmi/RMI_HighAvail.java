package com.ibm.internet.nd.rmi;

import com.ibm.internet.nd.server.SRVHaInfo;

/**
 * The executor's high availability: the state of its primary and its backup state machine.
 */
public class RMI_HighAvail extends RMI_Object
{
    public SRVHaInfo oHaInfoPri;
    public SRVHaInfo oHaInfoBkp;

    public RMI_HighAvail(int iAction)
    {
        super(iAction);
    }

    public int getID()
    {
        return 9;
    }
}
