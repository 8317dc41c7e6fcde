package com.ibm.internet.nd.hac;

/**
 * The thread that checks, again and again, whether the controller's local reach targets can
 * be reached, and reports each status to the controller.
 */
public class HAC_Reachability extends Thread
{
    public HAC_Reachability(HAC_Engine oEngine)
    {
    }

    public void setStopNow(boolean bStopNow)
    {
    }
}
