package com.ibm.internet.nd.wizards.ss;

import com.ibm.internet.nd.wizards.WIZ_TextPanel;
import com.ibm.internet.nd.wizards.WIZ_Wizard;

/**
 * The Site Selector wizard's page that ends the wizard.
 */
public class WIZ_SSCongratulations extends WIZ_TextPanel
{
    public WIZ_SSCongratulations(WIZ_Wizard oWizard)
    {
        super(oWizard, "WIZ_BUTTON_FINISH");
    }
}
