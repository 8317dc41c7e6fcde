package com.ibm.internet.nd.consultant;

import com.ibm.internet.nd.metriccollector.MCL_ConnectionData;
import com.ibm.internet.nd.rmi.RMI_Metric;
import com.ibm.internet.nd.rmi.RMI_ResponseVector;
import com.ibm.internet.nd.rmi.RMI_TargetSet;
import com.ibm.internet.nd.rmi.RMI_Update;

import java.util.Collection;
import java.util.Iterator;
import java.util.TreeMap;

/**
 * A set of targets of a consultant: a real server group of the switch, whose servers share the
 * load and so are weighed against each other, by the consultant's metrics in their proportions.
 */
public class CSL_TargetSet
{
    /** The highest weight of an Alteon real server (the lowest is 1). */
    public static final int MAX_WEIGHT = 48;

    private String sLoadBalancerId;
    private String sTargetSetId;
    /** Real server number to CSL_Target, in order. */
    private TreeMap tmTargets = new TreeMap();

    CSL_TargetSet(String sLoadBalancerId, String sTargetSetId)
    {
        this.sLoadBalancerId = sLoadBalancerId;
        this.sTargetSetId = sTargetSetId;
    }

    public CSL_Target getTarget(String sTargetId)
    {
        try
        {
            return (CSL_Target)tmTargets.get(Integer.valueOf(sTargetId));
        }
        catch (NumberFormatException e)
        {
            return null;
        }
    }

    /** The target of a real server, made when the group did not hold it yet. */
    CSL_Target putTarget(Integer iServer)
    {
        CSL_Target oTarget = (CSL_Target)tmTargets.get(iServer);
        if (null == oTarget)
        {
            oTarget = new CSL_Target(sLoadBalancerId, sTargetSetId, iServer);
            tmTargets.put(iServer, oTarget);
        }
        return oTarget;
    }

    /** Keeps only the targets of these real servers (the group as the switch has it now). */
    void retainTargets(Collection cServers)
    {
        tmTargets.keySet().retainAll(cServers);
    }

    Iterator targets()
    {
        return tmTargets.values().iterator();
    }

    /**
     * Weighs the targets: each metric's values are taken relative to the highest of the set, a
     * target's load is the sum of these in the metrics' proportions (over the metrics that have
     * values), and its new weight goes from MAX_WEIGHT (no load) down to 1 (the most loaded).
     */
    void weigh(MCL_ConnectionData oCollector)
    {
        String[] aMetrics = CSL_Consultant.METRICS;
        int[] aProportions = CSL_Consultant.PROPORTIONS;
        int[] aMax = new int[aMetrics.length];
        for (Iterator i = targets(); i.hasNext(); )
        {
            CSL_Target oTarget = (CSL_Target)i.next();
            for (int m = 0; m < aMetrics.length; m++)
            {
                int iValue = oCollector.getValue(aMetrics[m], oTarget.iServer);
                oTarget.htMetricValues.put(aMetrics[m], Integer.valueOf(iValue));
                aMax[m] = Math.max(aMax[m], iValue);
            }
        }
        for (Iterator i = targets(); i.hasNext(); )
        {
            CSL_Target oTarget = (CSL_Target)i.next();
            float fLoad = 0;
            int iProportions = 0;
            for (int m = 0; m < aMetrics.length; m++)
            {
                int iValue = ((Integer)oTarget.htMetricValues.get(aMetrics[m])).intValue();
                if (aMax[m] > 0 && iValue >= 0)
                {
                    fLoad += aProportions[m] * (float)iValue / aMax[m];
                    iProportions += aProportions[m];
                }
            }
            float fShare = (iProportions > 0) ? fLoad / iProportions : 0;
            oTarget.iNewWeight = 1 + Math.round((MAX_WEIGHT - 1) * (1 - fShare));
        }
    }

    /** The set's lines of the consultant's report: each target with its weight and metric values. */
    RMI_ResponseVector report()
    {
        String[] aMetrics = CSL_Consultant.METRICS;
        RMI_ResponseVector rv = new RMI_ResponseVector();
        rv.addInfo("CONSULTANT_TARGETSET_REPORT", sTargetSetId, Integer.valueOf(tmTargets.size()));
        for (Iterator i = targets(); i.hasNext(); )
        {
            CSL_Target oTarget = (CSL_Target)i.next();
            StringBuffer sbValues = new StringBuffer();
            for (int m = 0; m < aMetrics.length; m++)
            {
                sbValues.append(' ').append(aMetrics[m]).append(' ').append(oTarget.htMetricValues.get(aMetrics[m]));
            }
            rv.addInfo("CONSULTANT_TARGET_REPORT", oTarget.iServer.toString(), oTarget.sAddress,
                       Integer.valueOf(oTarget.iWeight), sbValues.toString().trim());
        }
        return rv;
    }

    /** The target set for the clients: an RMI_TargetSet. */
    public RMI_Update getUpdateObject(int iAction)
    {
        RMI_TargetSet oUpdate = new RMI_TargetSet(iAction);
        oUpdate.sLoadBalancerId = sLoadBalancerId;
        oUpdate.sTargetSetId = sTargetSetId;
        for (int m = 0; m < CSL_Consultant.METRICS.length; m++)
        {
            RMI_Metric oMetric = new RMI_Metric(iAction);
            oMetric.sMetricId = CSL_Consultant.METRICS[m];
            oMetric.iProportion = CSL_Consultant.PROPORTIONS[m];
            oUpdate.vMetrics.add(oMetric);
        }
        for (Iterator i = tmTargets.keySet().iterator(); i.hasNext(); )
        {
            oUpdate.vTargets.add(i.next().toString());
        }
        return oUpdate;
    }
}
