package com.ibm.internet.nd.snmp;

/**
 * Helpers of the SNMP subagent.
 */
public class SNM_Utils
{
    /** A string as an OID index: the codes of its characters joined by dots. */
    public static String stringToOidString(String sText)
    {
        return "";
    }
}
