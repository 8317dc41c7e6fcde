package com.ibm.internet.nd.consultant;

import com.ibm.internet.nd.rmi.RMI_ResponseVector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The access to one load balancer (a switch) that a consultant drives, by the load balancer's
 * id.
 */
public class CSL_AccessLB
{
    public CSL_Consultant getConsultant()
    {
        return null;
    }

    public String getLoadBalancerId()
    {
        return "";
    }

    /** Connects to the load balancer; an error when it can't be reached. */
    public RMI_ResponseVector connect()
    {
        return new RMI_ResponseVector();
    }

    public boolean isConnected()
    {
        return false;
    }

    /** The "loadbalancer" element of the configuration, with its consultant's element inside. */
    public Element saveToXML(Document oDocument)
    {
        return null;
    }
}
