package com.ibm.internet.nd.common;

import com.ibm.internet.nd.rmi.RMI_ResponseVector;

/**
 * Registers and unregisters objects with the server's JMX MBean server.
 */
public class CMN_MBeanUtilities
{
    public static RMI_ResponseVector registerMBean(CMN_MBeanInterface oObject)
    {
        return new RMI_ResponseVector();
    }

    public static RMI_ResponseVector unregisterMBean(CMN_MBeanInterface oObject)
    {
        return new RMI_ResponseVector();
    }
}
