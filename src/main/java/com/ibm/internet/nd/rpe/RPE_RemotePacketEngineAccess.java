package com.ibm.internet.nd.rpe;

import com.ibm.internet.nd.common.CMNPort;
import com.ibm.internet.nd.common.CMNServer;
import com.ibm.internet.nd.common.CMNServerWeights;
import com.ibm.internet.nd.rmi.RMI_Update;

/**
 * The access to a remote packet engine (a switch that forwards the packets): the servers'
 * weights and states are read and set in it.
 */
public class RPE_RemotePacketEngineAccess
{
    /** The packet engine for the clients: an RMI_Executor. */
    public RMI_Update getUpdateObject(int iAction)
    {
        return null;
    }

    /** Reads the weights of a port's servers; 0 when done. */
    public int getServerWeights(CMNServerWeights oWeights, CMNPort oPort)
    {
        return 0;
    }

    /** Sets the weights of a port's servers; 0 when done. */
    public int setServerWeights(CMNServerWeights oWeights)
    {
        return 0;
    }

    public void setServerUp(CMNServer oServer)
    {
    }

    public void setServerDown(CMNServer oServer)
    {
    }
}
