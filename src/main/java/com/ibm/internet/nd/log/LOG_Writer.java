package com.ibm.internet.nd.log;

import com.ibm.internet.nd.common.CMNCluster;
import com.ibm.internet.nd.common.CMNExecutor;
import com.ibm.internet.nd.common.CMNPort;
import com.ibm.internet.nd.common.CMNServer;
import com.ibm.internet.nd.common.CMN_Log;

/**
 * The binary log: each manager cycle, a time stamp and the executor's, clusters', ports' and
 * servers' figures, written while the binary log is started.
 */
public class LOG_Writer
{
    public LOG_Writer(String sLogDirectory, CMN_Log oLog) throws Exception
    {
    }

    /** Opens the log file of the current interval. */
    public void initializeLogFile()
    {
    }

    public void logTimeStamp()
    {
    }

    public void logExecutorID(CMNExecutor oExecutor)
    {
    }

    public void logClusterID(CMNCluster oCluster)
    {
    }

    public void logPortID(CMNPort oPort)
    {
    }

    public void logServerReport(CMNServer oServer)
    {
    }
}
