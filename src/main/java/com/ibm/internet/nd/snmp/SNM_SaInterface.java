package com.ibm.internet.nd.snmp;

/**
 * Marks the classes whose objects are tables of the SNMP subagent's MIB (executor, clusters,
 * ports, servers, high availability).
 */
public interface SNM_SaInterface
{
}
