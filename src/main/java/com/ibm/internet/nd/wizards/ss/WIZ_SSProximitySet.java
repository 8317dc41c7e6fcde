package com.ibm.internet.nd.wizards.ss;

import com.ibm.internet.nd.wizards.WIZ_SS;
import com.ibm.internet.nd.wizards.WIZ_TextPanel;
import com.ibm.internet.nd.wizards.WIZ_Wizard;

/**
 * The Site Selector wizard's page that says the site name uses network proximity.
 */
public class WIZ_SSProximitySet extends WIZ_TextPanel
{
    public WIZ_SSProximitySet(WIZ_Wizard oWizard)
    {
        super(oWizard, WIZ_SS.CONGRATULATIONS, null);
    }

    protected String getOutput()
    {
        return getServer()._sSitename;
    }
}
