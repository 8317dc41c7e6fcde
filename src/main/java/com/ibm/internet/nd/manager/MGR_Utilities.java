package com.ibm.internet.nd.manager;

/**
 * Helpers of the manager.
 */
public class MGR_Utilities
{
    /** Writes a message with a class tag to the manager's log when the log's level allows it. */
    public static void LOGMSG(int iLevel, String sClassId, String sMessage)
    {
        if (null != MGR_Manager.TheManagerLog && iLevel <= MGR_Manager.TheManagerLog.getLogLevel())
        {
            MGR_Manager.TheManagerLog.write(iLevel, sClassId + sMessage);
        }
    }
}
