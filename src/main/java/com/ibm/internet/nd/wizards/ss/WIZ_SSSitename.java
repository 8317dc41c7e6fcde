/*
 * Passes the added and error pages to the input page, and sends the typed name as a sitename add
 * command.
 */
package com.ibm.internet.nd.wizards.ss;

import com.ibm.internet.nd.wizards.WIZ_InputPanel;
import com.ibm.internet.nd.wizards.WIZ_SS;
import com.ibm.internet.nd.wizards.WIZ_Wizard;

/**
 * The Site Selector wizard's page that adds a site name.
 */
public class WIZ_SSSitename extends WIZ_InputPanel
{
    public WIZ_SSSitename(WIZ_Wizard oWizard)
    {
        super(oWizard, WIZ_SS.SITENAMEADDED, WIZ_SS.SITENAMEERROR);
    }

    protected boolean send(String[] aValues)
    {
        // The name is stored before sending, so it is kept even when the command fails.
        getServer()._sSitename = aValues[0];
        return getServer().sendCommand("sitename add " + aValues[0]);
    }
}
