package com.ibm.internet.nd.wizards.knd;

import com.ibm.internet.nd.wizards.WIZ_TextPanel;
import com.ibm.internet.nd.wizards.WIZ_Wizard;

/**
 * The Dispatcher wizard's page that ends the wizard.
 */
public class WIZ_KNDCongratulations extends WIZ_TextPanel
{
    public WIZ_KNDCongratulations(WIZ_Wizard oWizard)
    {
        super(oWizard, "WIZ_BUTTON_FINISH");
    }
}
