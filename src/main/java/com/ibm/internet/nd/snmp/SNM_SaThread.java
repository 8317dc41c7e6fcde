package com.ibm.internet.nd.snmp;

import com.ibm.internet.nd.common.CMN_Interface;
import com.ibm.internet.nd.common.CMN_Log;
import com.ibm.internet.nd.rmi.RMI_Subagent;
import com.ibm.internet.nd.rmi.RMI_Update;

/**
 * The SNMP subagent's thread: it connects to the host's SNMP agent, registers the product's
 * MIB with it, and stays connected, the subagent sending the traps, until it is closed.
 */
public class SNM_SaThread extends Thread implements CMN_Interface
{
    private String sCommunity;
    private CMN_Log oLog;
    private SNM_DpiConnection oConnection;
    private SNM_SubAgent oSubAgent;
    private boolean bInitialized = true;
    private volatile boolean bClose = false;

    /**
     * @param sCommunity the community name of the agent
     * @param sLogFile the path of the subagent's log
     */
    public SNM_SaThread(String sCommunity, String sLogFile)
    {
        this.sCommunity = sCommunity;
        oLog = new CMN_Log(sLogFile, SNM_DEF_LOG_SIZE, 1);
        oLog.setLogLevel(SNM_DEF_LOG_LEVEL);
        oConnection = new SNM_DpiConnection(oLog);
        oSubAgent = new SNM_SubAgent(oConnection, oLog);
    }

    public void run()
    {
        oLog.write(1, "The subagent has started.\n");
        if (oConnection.connect(sCommunity))
        {
            oConnection.register(Oid.MIB_PREFIX);
        }
        while (!bClose)
        {
            try
            {
                sleep(200);
            }
            catch (InterruptedException e)
            {
                break;
            }
        }
        oConnection.disconnect();
        oLog.write(1, "The subagent has stopped.\n");
        bInitialized = false;
    }

    /** The subagent, whose MIB tables the server keeps up to date. */
    public SNM_SubAgent getSubAgent()
    {
        return oSubAgent;
    }

    /** The subagent's log. */
    public CMN_Log getLog()
    {
        return oLog;
    }

    /** Asks the thread to close the connection to the agent and end. */
    public void do_close()
    {
        bClose = true;
    }

    /** False once the thread has ended. */
    public boolean getInitialized()
    {
        return bInitialized;
    }

    /** The subagent for the clients: an RMI_Subagent. */
    public RMI_Update getUpdateObject(int iAction)
    {
        RMI_Subagent oSubagent = new RMI_Subagent(iAction);
        oSubagent.sCommunityName = sCommunity;
        oSubagent.sLogFileName = oLog.getLogFilename();
        oSubagent.iLogLevel = oLog.getLogLevel();
        oSubagent.iLogSize = oLog.getLogSize();
        return oSubagent;
    }
}
