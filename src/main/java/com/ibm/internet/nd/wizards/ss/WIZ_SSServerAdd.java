package com.ibm.internet.nd.wizards.ss;

import com.ibm.internet.nd.wizards.WIZ_SS;
import com.ibm.internet.nd.wizards.WIZ_TextPanel;
import com.ibm.internet.nd.wizards.WIZ_Wizard;

/**
 * The Site Selector wizard's page that says the server was added; Previous adds another.
 */
public class WIZ_SSServerAdd extends WIZ_TextPanel
{
    public WIZ_SSServerAdd(WIZ_Wizard oWizard)
    {
        super(oWizard, WIZ_SS.ADVISOR, WIZ_SS.SERVER);
    }

    protected String getOutput()
    {
        return getServer()._sServer;
    }
}
