package com.ibm.internet.nd.server;

/**
 * The JMX management interface of a component server (SRV_BaseServer); the name follows the
 * JMX standard-MBean naming rule.
 */
public interface SRV_BaseServerMBean
{
    boolean isRegistered();

    /** Removes a consultant; the answer as XML. */
    String removeConsultant(String sConsultantId);
}
