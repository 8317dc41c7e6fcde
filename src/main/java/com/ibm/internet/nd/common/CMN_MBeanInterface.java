package com.ibm.internet.nd.common;

/**
 * An object that registers itself as a JMX MBean (through CMN_MBeanUtilities).
 */
public interface CMN_MBeanInterface
{
    /** The JMX object name under which the object is registered. */
    String getMBeanObjectName();

    boolean isRegistered();

    void setRegistered(boolean bRegistered);
}
