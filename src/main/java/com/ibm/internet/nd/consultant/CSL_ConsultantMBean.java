package com.ibm.internet.nd.consultant;

/**
 * The JMX management interface of a consultant (CSL_Consultant); the name follows the JMX
 * standard-MBean naming rule.
 */
public interface CSL_ConsultantMBean
{
    String getConsultantId();

    boolean isStarted();
}
