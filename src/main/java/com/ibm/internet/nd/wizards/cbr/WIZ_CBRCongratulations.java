package com.ibm.internet.nd.wizards.cbr;

import com.ibm.internet.nd.wizards.WIZ_TextPanel;
import com.ibm.internet.nd.wizards.WIZ_Wizard;

/**
 * The CBR wizard's page that ends the wizard.
 */
public class WIZ_CBRCongratulations extends WIZ_TextPanel
{
    public WIZ_CBRCongratulations(WIZ_Wizard oWizard)
    {
        super(oWizard, "WIZ_BUTTON_FINISH");
    }
}
