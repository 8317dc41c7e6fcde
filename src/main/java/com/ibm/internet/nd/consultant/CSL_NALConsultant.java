package com.ibm.internet.nd.consultant;

/**
 * The consultant of a Nortel Alteon switch.
 */
public class CSL_NALConsultant extends CSL_Consultant
{
    public CSL_NALConsultant(CSL_NewLBDataNAL oNewLBData)
    {
        super(oNewLBData.sLoadBalancerId);
        oAccessLB = new CSL_AccessLB(this, oNewLBData);
    }
}
