package com.ibm.internet.nd.snmp;

/**
 * An SNMP trap, sent through the subagent when it is built (specific 1 HA state, 2 server
 * down, 3 half-open alert, 4 alert over; type 129 integer, 135 gauge).
 */
public class SNM_Trap
{
    public SNM_Trap(Oid oOid, int iSpecific, int iType, Object oValue)
    {
    }
}
