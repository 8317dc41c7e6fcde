package com.ibm.internet.nd.snmp;

/**
 * An SNMP object identifier, in dotted form, relative to the product's MIB.
 */
public class Oid
{
    public Oid(String sOid)
    {
    }
}
