package com.ibm.internet.nd.wizards.cbr;

import com.ibm.internet.nd.wizards.WIZ_CBR;
import com.ibm.internet.nd.wizards.WIZ_TextPanel;
import com.ibm.internet.nd.wizards.WIZ_Wizard;

/**
 * The CBR wizard's page that says the server was added; Previous adds another.
 */
public class WIZ_CBRServerAdd extends WIZ_TextPanel
{
    public WIZ_CBRServerAdd(WIZ_Wizard oWizard)
    {
        super(oWizard, WIZ_CBR.RULE, WIZ_CBR.SERVER);
    }

    protected String getOutput()
    {
        return getServer()._sServer;
    }
}
