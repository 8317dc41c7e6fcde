package com.ibm.internet.nd.nls;

/**
 * The administration message catalogue (NLS_Admin.properties): the texts of the keys that the
 * servers answer with, and those of the command-line client, the GUI and the wizards. The help
 * keys of the controllers' commands have their texts in the help bundle (help.properties).
 */
public class NLS_Admin
{
    private static final NLS_Catalog _catalog = new NLS_Catalog("NLS_Admin.properties");
    private static final NLS_Catalog _help = new NLS_Catalog("help.properties");

    public static String get(String sKey, Object... aArgs)
    {
        if (null == _catalog.getText(sKey) && null != _help.getText(sKey))
        {
            return _help.get(sKey, aArgs);
        }
        return _catalog.get(sKey, aArgs);
    }
}
