package com.ibm.internet.nd.server;

import com.ibm.internet.nd.advisors.ADV_Base;
import com.ibm.internet.nd.rmi.RMI_Advisor;
import com.ibm.internet.nd.rmi.RMI_Update;

import java.util.Hashtable;

/**
 * An entry of the advisor table: an advisor's name, the cluster:port it advises on and its
 * running advisor; for an advisor on all clusters ("*:port"), the entries of the clusters
 * it covers (_htClusters, by cluster:port).
 */
public class SRV_AdvisorTE
{
    public Hashtable _htClusters = new Hashtable();

    private String sName;
    private String sClusterPort;
    private ADV_Base oAdvisor;

    public SRV_AdvisorTE(String sName, String sClusterPort)
    {
        this.sName = sName;
        this.sClusterPort = sClusterPort;
    }

    public String getName()
    {
        return sName;
    }

    public String getClusterPort()
    {
        return sClusterPort;
    }

    public ADV_Base getADV_Base()
    {
        return oAdvisor;
    }

    public void setADV_Base(ADV_Base oAdvisor)
    {
        this.oAdvisor = oAdvisor;
    }

    /** The advisor for the clients: an RMI_Advisor. */
    public RMI_Update getUpdateObject(int iAction)
    {
        if (null != oAdvisor)
        {
            return oAdvisor.getUpdateObject(iAction);
        }
        RMI_Advisor oUpdate = new RMI_Advisor(iAction);
        oUpdate.sName = sName;
        oUpdate.sClusterPort = sClusterPort;
        return oUpdate;
    }
}
