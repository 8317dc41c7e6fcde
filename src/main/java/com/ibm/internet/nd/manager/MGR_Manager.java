package com.ibm.internet.nd.manager;

import com.ibm.internet.nd.common.CMN_Log;
import com.ibm.internet.nd.rmi.RMI_Update;

import java.util.Date;

/**
 * The manager thread: each interval it gathers the advisors' and the system metrics' loads and
 * has the executor's server weights recomputed (CMNExecutor.updateWeights). Its tables and
 * settings are shared through statics.
 */
public class MGR_Manager extends Thread
{
    public static CMN_Log TheManagerLog;
    /** The loads the advisors and the metrics report, by port (-1 the system metrics). */
    public static MGR_MetricTable TheMetricTable;
    /** The per-port history of the servers' loads and weights. */
    public static MGR_PortTable ThePortTable;

    /** True in a cycle that refreshes the weights. */
    public static boolean doRefresh()
    {
        return false;
    }

    public static Date getLastRefreshTime()
    {
        return null;
    }

    public static void setLastRefreshTime(Date oDate)
    {
    }

    public static float getSmoothingFactor()
    {
        return 0;
    }

    /** The weight change, a fraction, below which the weights are left as they are. */
    public static float getPweightSensitivity()
    {
        return 0;
    }

    public static boolean keepServerHistory()
    {
        return false;
    }

    /** False once the thread has ended. */
    public boolean getInitialized()
    {
        return false;
    }

    public void stopThread()
    {
    }

    /** The manager for the clients: an RMI_Manager. */
    public RMI_Update getUpdateObject(int iAction)
    {
        return null;
    }
}
