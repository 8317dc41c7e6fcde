package com.ibm.internet.nd.consultant;

/**
 * What is needed to add a consultant: the id and address of the load balancer it drives.
 */
public class CSL_NewLBData
{
    public String sLoadBalancerId;
    public String sAddress;

    public CSL_NewLBData(String sLoadBalancerId, String sAddress)
    {
        this.sLoadBalancerId = sLoadBalancerId;
        this.sAddress = sAddress;
    }
}
