package com.ibm.internet.nd.snmp;

/**
 * Helpers of the SNMP subagent.
 */
public class SNM_Utils
{
    /** A string as an OID index: the codes of its characters joined by dots. */
    public static String stringToOidString(String sText)
    {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < sText.length(); i++)
        {
            if (i > 0)
            {
                sb.append('.');
            }
            sb.append((int)sText.charAt(i));
        }
        return sb.toString();
    }
}
