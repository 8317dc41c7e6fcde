package com.ibm.internet.nd.nls;

/**
 * The server's message catalogue (NLS_Server.properties): the texts the servers write to
 * their logs and print.
 */
public class NLS_Server
{
    private static final NLS_Catalog _catalog = new NLS_Catalog("NLS_Server.properties");

    public static String get(String sKey, Object... aArgs)
    {
        return _catalog.get(sKey, aArgs);
    }
}
