package com.ibm.internet.nd.consultant;

/**
 * What is needed to add a consultant for a Nortel Alteon switch: its id, address and SNMP
 * read and write communities.
 */
public class CSL_NewLBDataNAL extends CSL_NewLBData
{
    public String sReadCommunity;
    public String sWriteCommunity;

    public CSL_NewLBDataNAL(String sLoadBalancerId, String sAddress, String sReadCommunity, String sWriteCommunity)
    {
        super(sLoadBalancerId, sAddress);
        this.sReadCommunity = sReadCommunity;
        this.sWriteCommunity = sWriteCommunity;
    }
}
