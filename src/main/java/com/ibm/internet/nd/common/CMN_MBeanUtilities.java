/*
 * Adds objects to and removes them from the JMX MBean server held by SRV_BaseServer, checking each
 * object's registered flag so that a repeated call does nothing. Failures come back as error
 * entries in the response vector instead of as exceptions.
 */
package com.ibm.internet.nd.common;

import com.ibm.internet.nd.rmi.RMI_ResponseVector;
import com.ibm.internet.nd.server.SRV_BaseServer;

import javax.management.MBeanServer;
import javax.management.ObjectName;

/**
 * Registers and unregisters objects with the server's JMX MBean server, under their object
 * names; each object is a standard MBean (it implements its class's ...MBean interface).
 */
public class CMN_MBeanUtilities
{
    public static RMI_ResponseVector registerMBean(CMN_MBeanInterface oObject)
    {
        RMI_ResponseVector rv = new RMI_ResponseVector();
        MBeanServer oServer = SRV_BaseServer.getMBeanServer();
        // With no MBean server, or with the object already registered, an empty response is
        // returned.
        if (null == oServer || oObject.isRegistered())
        {
            return rv;
        }
        try
        {
            oServer.registerMBean(oObject, new ObjectName(oObject.getMBeanObjectName()));
            // The flag is set only after registration succeeds, so a failed call leaves the object
            // unregistered and a later call retries.
            oObject.setRegistered(true);
        }
        catch (Exception e)
        {
            // Any exception, including one from a malformed object name, becomes a single error
            // entry carrying the name and the exception text.
            rv.addError("MBEAN_REGISTER_ERROR", oObject.getMBeanObjectName(), e.toString());
        }
        return rv;
    }

    public static RMI_ResponseVector unregisterMBean(CMN_MBeanInterface oObject)
    {
        RMI_ResponseVector rv = new RMI_ResponseVector();
        MBeanServer oServer = SRV_BaseServer.getMBeanServer();
        if (null == oServer || !oObject.isRegistered())
        {
            return rv;
        }
        try
        {
            oServer.unregisterMBean(new ObjectName(oObject.getMBeanObjectName()));
            // The flag is cleared only on success; after a failure the object still counts as
            // registered.
            oObject.setRegistered(false);
        }
        catch (Exception e)
        {
            rv.addError("MBEAN_UNREGISTER_ERROR", oObject.getMBeanObjectName(), e.toString());
        }
        return rv;
    }
}
