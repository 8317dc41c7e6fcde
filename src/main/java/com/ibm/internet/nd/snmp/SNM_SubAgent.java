package com.ibm.internet.nd.snmp;

/**
 * The SNMP subagent's MIB: the index entries of its tables (group 1 or 2; table 2 cluster,
 * 3 port, 4 server, 5 rule, 7 reach, 8 heartbeat, 9 advisor).
 */
public class SNM_SubAgent
{
    public void addIndexEntry(int iGroup, int iTable, String sIndex)
    {
    }

    public void delIndexEntry(int iGroup, int iTable, String sIndex)
    {
    }
}
