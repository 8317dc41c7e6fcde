package com.ibm.internet.nd.server;

import java.util.Vector;

/**
 * The site names of the site selector as commands name them.
 */
public class SRV_SiteName
{
    /**
     * The site names (CFG_SiteName) a list names: names joined by "+", or ":" or "*" for all;
     * null when none is valid.
     */
    public static Vector getConfiguredSiteNames(String sSiteNameList)
    {
        return null;
    }
}
