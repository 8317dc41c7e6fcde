package com.ibm.internet.nd.snmp;

import com.ibm.internet.nd.rmi.RMI_Update;

/**
 * The SNMP subagent's thread: it connects to the host's SNMP agent, serves the product's MIB
 * and sends the traps.
 */
public class SNM_SaThread extends Thread
{
    /** The subagent, whose MIB tables the server keeps up to date. */
    public SNM_SubAgent getSubAgent()
    {
        return null;
    }

    /** Asks the thread to close the connection to the agent and end. */
    public void do_close()
    {
    }

    /** False once the thread has ended. */
    public boolean getInitialized()
    {
        return false;
    }

    /** The subagent for the clients: an RMI_Subagent. */
    public RMI_Update getUpdateObject(int iAction)
    {
        return null;
    }
}
