package com.ibm.internet.nd.wizards.ss;

import com.ibm.internet.nd.wizards.WIZ_SS;
import com.ibm.internet.nd.wizards.WIZ_TextPanel;
import com.ibm.internet.nd.wizards.WIZ_Wizard;

/**
 * The Site Selector wizard's page that says the advisor was started.
 */
public class WIZ_SSAdvisorStarted extends WIZ_TextPanel
{
    public WIZ_SSAdvisorStarted(WIZ_Wizard oWizard)
    {
        super(oWizard, WIZ_SS.PROXIMITY, null);
    }
}
