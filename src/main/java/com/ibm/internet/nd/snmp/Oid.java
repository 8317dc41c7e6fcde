package com.ibm.internet.nd.snmp;

/**
 * An SNMP object identifier, in dotted form, relative to the product's MIB.
 */
public class Oid
{
    /** The product's MIB, ibmENetDispatcherMib, under which the subagent registers. */
    public static final String MIB_PREFIX = "1.3.6.1.4.1.2.6.144";

    private String sOid;

    public Oid(String sOid)
    {
        this.sOid = sOid;
    }

    /** The full object identifier. */
    public String toString()
    {
        return MIB_PREFIX + "." + sOid;
    }
}
