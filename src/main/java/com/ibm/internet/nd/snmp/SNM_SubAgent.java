package com.ibm.internet.nd.snmp;

import com.ibm.internet.nd.common.CMN_Log;
import com.ibm.internet.nd.rmi.RMI_Response;
import com.ibm.internet.nd.rmi.RMI_ResponseVector;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The SNMP subagent's MIB: the index entries of its tables (group 1 or 2; table 2 cluster,
 * 3 port, 4 server, 5 rule, 7 reach, 8 heartbeat, 9 advisor), and the traps it sends to the
 * agent.
 */
public class SNM_SubAgent
{
    /** The index entries of each table, a Vector by "group.table". */
    private Hashtable htTables = new Hashtable();
    private SNM_DpiConnection oConnection;
    private CMN_Log oLog;

    SNM_SubAgent(SNM_DpiConnection oConnection, CMN_Log oLog)
    {
        this.oConnection = oConnection;
        this.oLog = oLog;
    }

    public synchronized void addIndexEntry(int iGroup, int iTable, String sIndex)
    {
        Vector vEntries = (Vector)htTables.get(iGroup + "." + iTable);
        if (null == vEntries)
        {
            vEntries = new Vector();
            htTables.put(iGroup + "." + iTable, vEntries);
        }
        vEntries.addElement(sIndex);
        oLog.write(3, "Index entry added to table " + iGroup + "." + iTable + ": " + sIndex + "\n");
    }

    /**
     * Deletes an entry; a cluster's or a port's takes with it the entries of its ports, servers
     * and rules, whose indexes begin with its own (a cluster's in OID form).
     */
    public synchronized void delIndexEntry(int iGroup, int iTable, String sIndex)
    {
        Vector vEntries = (Vector)htTables.get(iGroup + "." + iTable);
        if (null != vEntries && vEntries.removeElement(sIndex))
        {
            oLog.write(3, "Index entry deleted from table " + iGroup + "." + iTable + ": " + sIndex + "\n");
        }
        if (2 == iTable || 3 == iTable)
        {
            String sPrefix = ((2 == iTable) ? sIndex.length() + "." + SNM_Utils.stringToOidString(sIndex) : sIndex) + ".";
            String[] aTables = { "1.3", "1.4", "1.5", "2.5" };
            for (int i = 0; i < aTables.length; i++)
            {
                vEntries = (Vector)htTables.get(aTables[i]);
                for (int j = (null == vEntries) ? -1 : vEntries.size() - 1; j >= 0; j--)
                {
                    if (((String)vEntries.elementAt(j)).startsWith(sPrefix))
                    {
                        oLog.write(3, "Index entry deleted from table " + aTables[i] + ": " + vEntries.elementAt(j) + "\n");
                        vEntries.removeElementAt(j);
                    }
                }
            }
        }
    }

    /** The index entries of the tables, in the order of the tables. */
    public synchronized RMI_ResponseVector report()
    {
        RMI_ResponseVector rv = new RMI_ResponseVector().addInfo("SUBAGENT_REPORT_HEADER");
        for (int iGroup = 1; iGroup <= 2; iGroup++)
        {
            for (int iTable = 2; iTable <= 9; iTable++)
            {
                Vector vEntries = (Vector)htTables.get(iGroup + "." + iTable);
                for (int i = 0; null != vEntries && i < vEntries.size(); i++)
                {
                    rv.addInfo("SUBAGENT_REPORT_ENTRY", Integer.toString(iGroup), Integer.toString(iTable),
                               new RMI_Response(RMI_Response.INFO, "SUBAGENT_TABLE_" + iTable), vEntries.elementAt(i));
                }
            }
        }
        return rv;
    }

    /** Sends an enterprise-specific trap of the product's MIB with one value. */
    void sendTrap(Oid oOid, int iSpecific, int iType, Object oValue)
    {
        oConnection.trap(Oid.MIB_PREFIX, iSpecific, oOid.toString(), iType, oValue);
    }
}
