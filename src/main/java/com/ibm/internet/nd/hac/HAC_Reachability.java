package com.ibm.internet.nd.hac;

import com.ibm.internet.nd.common.CMN_ReachTarget;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Iterator;
import java.util.Vector;

/**
 * The thread that checks, every two seconds, whether the controller's local reach targets can
 * be reached (ICMP echo, or the TCP echo port without the privilege), and reports each status to
 * the controller: 1 reachable, 2 unreachable.
 */
public class HAC_Reachability extends Thread
{
    private static final int INTERVAL = 2000;
    private static final int TIMEOUT = 1000;

    private HAC_Engine oEngine;
    private volatile boolean bStopNow = false;

    public HAC_Reachability(HAC_Engine oEngine)
    {
        super("HAC_Reachability");
        this.oEngine = oEngine;
        setDaemon(true);
    }

    public void setStopNow(boolean bStopNow)
    {
        this.bStopNow = bStopNow;
    }

    public void run()
    {
        while (!bStopNow)
        {
            Vector vTargets = new Vector(oEngine.getLocalTargets().getHashtable().values());
            for (Iterator i = vTargets.iterator(); i.hasNext() && !bStopNow; )
            {
                CMN_ReachTarget oTarget = (CMN_ReachTarget)i.next();
                boolean bReachable;
                try
                {
                    bReachable = InetAddress.getByName(oTarget.getciAddress().toString()).isReachable(TIMEOUT);
                }
                catch (IOException e)
                {
                    bReachable = false;
                }
                oEngine.updateLocalReach(oTarget, bReachable ? 1 : 2);
            }
            try
            {
                Thread.sleep(INTERVAL);
            }
            catch (InterruptedException e)
            {
                return;
            }
        }
    }
}
