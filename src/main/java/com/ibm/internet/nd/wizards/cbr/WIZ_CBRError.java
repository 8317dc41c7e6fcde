package com.ibm.internet.nd.wizards.cbr;

import com.ibm.internet.nd.wizards.WIZ_ErrorPanel;
import com.ibm.internet.nd.wizards.WIZ_Wizard;

/**
 * The CBR wizard's page that says why a step failed, and the page shown for an unknown page name.
 */
public class WIZ_CBRError extends WIZ_ErrorPanel
{
    public WIZ_CBRError(WIZ_Wizard oWizard)
    {
        super(oWizard, null);
    }
}
