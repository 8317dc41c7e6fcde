package com.ibm.internet.nd.consultant;

import com.ibm.internet.nd.rmi.RMI_Target;
import com.ibm.internet.nd.rmi.RMI_Update;

import java.util.Hashtable;

/**
 * A target (a real server of the switch) of a consultant's target set: its number on the switch,
 * its address, the weight the switch has, and the metric values the last weighing used.
 */
public class CSL_Target
{
    String sLoadBalancerId;
    String sTargetSetId;
    Integer iServer;
    String sAddress;
    int iWeight;
    int iNewWeight;
    Hashtable htMetricValues = new Hashtable();

    CSL_Target(String sLoadBalancerId, String sTargetSetId, Integer iServer)
    {
        this.sLoadBalancerId = sLoadBalancerId;
        this.sTargetSetId = sTargetSetId;
        this.iServer = iServer;
    }

    /** The target for the clients: an RMI_Target. */
    public RMI_Update getUpdateObject(int iAction)
    {
        RMI_Target oUpdate = new RMI_Target(iAction);
        oUpdate.sLoadBalancerId = sLoadBalancerId;
        oUpdate.sTargetSetId = sTargetSetId;
        oUpdate.sTargetId = iServer.toString();
        oUpdate.sAddress = sAddress;
        oUpdate.iWeight = iWeight;
        oUpdate.htMetricValues = new Hashtable(htMetricValues);
        return oUpdate;
    }
}
