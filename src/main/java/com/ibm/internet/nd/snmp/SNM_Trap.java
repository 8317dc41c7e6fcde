package com.ibm.internet.nd.snmp;

import com.ibm.internet.nd.server.SRV_ConfigServer;

/**
 * An SNMP trap, sent through the subagent when it is built (specific 1 HA state, 2 server
 * down, 3 half-open alert, 4 alert over; type 129 integer, 135 gauge). While no subagent runs
 * it is not sent.
 */
public class SNM_Trap
{
    public SNM_Trap(Oid oOid, int iSpecific, int iType, Object oValue)
    {
        SNM_SaThread oThread = SRV_ConfigServer.sat;
        if (SRV_ConfigServer.bSatRunning && null != oThread)
        {
            oThread.getSubAgent().sendTrap(oOid, iSpecific, iType, oValue);
        }
    }
}
