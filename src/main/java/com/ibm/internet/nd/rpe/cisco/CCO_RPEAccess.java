package com.ibm.internet.nd.rpe.cisco;

import com.ibm.internet.nd.rpe.RPE_RemotePacketEngineAccess;

/**
 * The access to a Cisco CSS switch as the remote packet engine.
 */
public class CCO_RPEAccess extends RPE_RemotePacketEngineAccess
{
    public CCO_RPEAccess()
    {
    }
}
