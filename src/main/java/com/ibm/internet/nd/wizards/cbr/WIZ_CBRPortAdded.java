package com.ibm.internet.nd.wizards.cbr;

import com.ibm.internet.nd.wizards.WIZ_CBR;
import com.ibm.internet.nd.wizards.WIZ_TextPanel;
import com.ibm.internet.nd.wizards.WIZ_Wizard;

/**
 * The CBR wizard's page that says the port was added.
 */
public class WIZ_CBRPortAdded extends WIZ_TextPanel
{
    public WIZ_CBRPortAdded(WIZ_Wizard oWizard)
    {
        super(oWizard, WIZ_CBR.SERVER, null);
    }

    protected String getOutput()
    {
        return getServer()._sPort;
    }
}
