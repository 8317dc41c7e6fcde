package com.ibm.internet.nd.dns.config;

import com.ibm.internet.nd.rmi.RMI_ResponseVector;
import com.ibm.internet.nd.rmi.RMI_Update;

/**
 * A server of a site name: its address, weight, metric address, advisor request and
 * response, and whether it is up. Setters return 0 when the value is taken.
 */
public class CFG_Server
{
    public String getAddress()
    {
        return "";
    }

    public CFG_SiteName getSite()
    {
        return null;
    }

    public int setWeight(String sWeight)
    {
        return 0;
    }

    public int setMetricAddress(String sAddress)
    {
        return 0;
    }

    public String getAdvisorRequest()
    {
        return "";
    }

    public int setAdvisorRequest(String sRequest)
    {
        return 0;
    }

    public String getAdvisorResponse()
    {
        return "";
    }

    public int setAdvisorResponse(String sResponse)
    {
        return 0;
    }

    public int setServerUp()
    {
        return 0;
    }

    public int setServerDown()
    {
        return 0;
    }

    public RMI_ResponseVector serverStatus()
    {
        return new RMI_ResponseVector();
    }

    /** The server for the clients: an RMI_SSRServer. */
    public RMI_Update getUpdateObject(int iAction)
    {
        return null;
    }
}
