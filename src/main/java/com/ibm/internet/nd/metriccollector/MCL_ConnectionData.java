package com.ibm.internet.nd.metriccollector;

import com.ibm.internet.nd.consultant.CSL_AccessLB;
import com.ibm.internet.nd.rmi.RMI_ConMetric;
import com.ibm.internet.nd.rmi.RMI_Update;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.snmp4j.smi.Variable;

/**
 * The collector of a consultant's connection metrics, read from the load balancer: for each real
 * server, its current sessions (activeconn) and the new sessions a second since the last
 * collection (connrate, from the switch's total sessions).
 */
public class MCL_ConnectionData extends MCL_Collector
{
    public static final String ACTIVECONN = "activeconn";
    public static final String CONNRATE = "connrate";
    /** The metrics it collects, in the order of a real server's values. */
    public static final String[] METRICS = { ACTIVECONN, CONNRATE };

    /** Real server number (Integer) to { activeconn, connrate }. */
    private Hashtable htValues = new Hashtable();
    private Hashtable htLastTotals = new Hashtable();
    private long lLastTime = 0;

    public MCL_ConnectionData(String sLoadBalancerId)
    {
        super(sLoadBalancerId, "connection");
    }

    public Vector getMetricList()
    {
        return new Vector(Arrays.asList(METRICS));
    }

    /** Reads the sessions from the switch when the sleep time has passed; false when it does not answer. */
    public synchronized boolean collect(CSL_AccessLB oAccess)
    {
        if (!isCollectionDue())
        {
            return true;
        }
        oAccess.setTimeout(iTimeout);
        Hashtable htCurrent = oAccess.walk(CSL_AccessLB.REAL_SERVER_SESSIONS);
        Hashtable htTotal = oAccess.walk(CSL_AccessLB.REAL_SERVER_TOTAL_SESSIONS);
        if (null == htCurrent || null == htTotal)
        {
            oLog.write(1, "The switch " + oAccess.getAddress() + " does not answer.\n");
            return false;
        }
        long lNow = System.currentTimeMillis();
        for (Enumeration e = htCurrent.keys(); e.hasMoreElements(); )
        {
            Integer iServer = (Integer)e.nextElement();
            int iActive = ((Variable)htCurrent.get(iServer)).toInt();
            long lTotal = (null != htTotal.get(iServer)) ? ((Variable)htTotal.get(iServer)).toLong() : 0;
            Long lPrevious = (Long)htLastTotals.get(iServer);
            int iRate = (null == lPrevious || lNow == lLastTime) ? 0 : (int)((lTotal - lPrevious.longValue()) * 1000 / (lNow - lLastTime));
            htValues.put(iServer, new int[] { iActive, Math.max(0, iRate) });
            htLastTotals.put(iServer, Long.valueOf(lTotal));
            oLog.write(3, "Real server " + iServer + ": " + ACTIVECONN + " " + iActive + ", " + CONNRATE + " " + iRate + "\n");
        }
        lLastTime = lNow;
        return true;
    }

    /** A real server's value of a metric, -1 when it has not been collected. */
    public synchronized int getValue(String sMetric, Integer iServer)
    {
        int[] aValues = (int[])htValues.get(iServer);
        int iMetric = Arrays.asList(METRICS).indexOf(sMetric);
        return (null == aValues || iMetric < 0) ? -1 : aValues[iMetric];
    }

    /** The collector for the clients: an RMI_ConMetric. */
    public RMI_Update getUpdateObject(int iAction)
    {
        return fill(new RMI_ConMetric(iAction));
    }
}
