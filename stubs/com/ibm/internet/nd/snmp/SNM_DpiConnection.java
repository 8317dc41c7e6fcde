// Stands in for the subagent's SNMP DPI 2.0 (RFC 1592) connection to the host's SNMP master
// agent, which can't be had here (the agents of this system speak AgentX or SMUX, not DPI). It
// reaches no agent: it writes to the subagent's log what the subagent registers and the traps
// it sends, as the agent would receive them.
package com.ibm.internet.nd.snmp;

import com.ibm.internet.nd.common.CMN_Log;

/**
 * The subagent's connection to the SNMP agent: open, register a MIB subtree, send traps,
 * close.
 */
public class SNM_DpiConnection
{
    private CMN_Log oLog;
    private String sSubtree = null;
    private boolean bConnected = false;

    public SNM_DpiConnection(CMN_Log oLog)
    {
        this.oLog = oLog;
    }

    /** Opens the connection to the agent with its community name. */
    public synchronized boolean connect(String sCommunity)
    {
        // No agent is contacted, so connecting always succeeds and the community name is only
        // written to the log.
        bConnected = true;
        oLog.write(1, "DPI: connected to the SNMP agent, community " + sCommunity + "\n");
        return true;
    }

    /** Registers the subtree the subagent serves. */
    public synchronized void register(String sOid)
    {
        sSubtree = sOid;
        oLog.write(1, "DPI: registered subtree " + sOid + "\n");
    }

    /** Sends an enterprise-specific trap (generic 6) with one variable. */
    public synchronized void trap(String sEnterprise, int iSpecific, String sOid, int iType, Object oValue)
    {
        if (!bConnected)
        {
            oLog.write(1, "DPI: not connected, trap " + iSpecific + " not sent\n");
            return;
        }
        oLog.write(1, "DPI: trap generic 6 specific " + iSpecific + " enterprise " + sEnterprise + " "
                   + sOid + " type " + iType + " value " + oValue + "\n");
    }

    /** Unregisters the subtree and closes the connection. */
    public synchronized void disconnect()
    {
        if (null != sSubtree)
        {
            oLog.write(1, "DPI: unregistered subtree " + sSubtree + "\n");
            sSubtree = null;
        }
        bConnected = false;
        oLog.write(1, "DPI: disconnected from the SNMP agent\n");
    }
}
