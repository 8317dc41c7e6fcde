package com.ibm.internet.nd.consultant;

import com.ibm.internet.nd.metriccollector.MCL_AppAdvisor;
import com.ibm.internet.nd.metriccollector.MCL_ConnectionData;
import com.ibm.internet.nd.metriccollector.MCL_MetricServer;
import com.ibm.internet.nd.rmi.RMI_ResponseVector;
import com.ibm.internet.nd.rmi.RMI_Update;

import java.util.Collection;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * A consultant: the thread that collects the metrics of a load balancer's servers and sets
 * their weights in the load balancer, each cycle.
 */
public class CSL_Consultant
{
    /** The names of the metrics a consultant can collect. */
    public static Collection getCollectableMetrics()
    {
        return new Vector();
    }

    public String getConsultantId()
    {
        return "";
    }

    public CSL_AccessLB getAccessLB()
    {
        return null;
    }

    public CSL_AccessLB getLoadBalancer()
    {
        return null;
    }

    /** Starts the cycle; IllegalStateException when it runs already. */
    public RMI_ResponseVector start()
    {
        return new RMI_ResponseVector();
    }

    /** Stops the cycle; IllegalStateException when it does not run. */
    public RMI_ResponseVector stop()
    {
        return new RMI_ResponseVector();
    }

    public boolean isStarted()
    {
        return false;
    }

    public RMI_ResponseVector loadFromXML(Element oElement)
    {
        return new RMI_ResponseVector();
    }

    public RMI_ResponseVector registerMBean()
    {
        return new RMI_ResponseVector();
    }

    public RMI_ResponseVector unregisterMBean()
    {
        return new RMI_ResponseVector();
    }

    public CSL_TargetSet getTargetSet(String sTargetSetId)
    {
        return null;
    }

    public MCL_AppAdvisor getAdvisor(String sAdvisorId)
    {
        return null;
    }

    public MCL_ConnectionData getConnectionCollector()
    {
        return null;
    }

    public MCL_MetricServer getMetricServerCollector()
    {
        return null;
    }

    /** The consultant for the clients: an RMI_Consultant. */
    public RMI_Update getUpdateObject(int iAction)
    {
        return null;
    }
}
