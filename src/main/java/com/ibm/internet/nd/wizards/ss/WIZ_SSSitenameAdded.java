package com.ibm.internet.nd.wizards.ss;

import com.ibm.internet.nd.wizards.WIZ_SS;
import com.ibm.internet.nd.wizards.WIZ_TextPanel;
import com.ibm.internet.nd.wizards.WIZ_Wizard;

/**
 * The Site Selector wizard's page that says the site name was added.
 */
public class WIZ_SSSitenameAdded extends WIZ_TextPanel
{
    public WIZ_SSSitenameAdded(WIZ_Wizard oWizard)
    {
        super(oWizard, WIZ_SS.SERVER, null);
    }

    protected String getOutput()
    {
        return getServer()._sSitename;
    }
}
