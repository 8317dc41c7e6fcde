package com.ibm.internet.nd.nls;

/**
 * The administration message catalogue (NLS_Admin.properties): the texts of the keys that the
 * servers answer with, and those of the command-line client, the GUI and the wizards.
 */
public class NLS_Admin
{
    private static final NLS_Catalog _catalog = new NLS_Catalog("NLS_Admin.properties");

    public static String get(String sKey, Object... aArgs)
    {
        return _catalog.get(sKey, aArgs);
    }
}
