package com.ibm.internet.nd.wizards.cbr;

import com.ibm.internet.nd.wizards.WIZ_CBR;
import com.ibm.internet.nd.wizards.WIZ_TextPanel;
import com.ibm.internet.nd.wizards.WIZ_Wizard;

/**
 * The CBR wizard's page that says the advisor was started.
 */
public class WIZ_CBRAdvisorStarted extends WIZ_TextPanel
{
    public WIZ_CBRAdvisorStarted(WIZ_Wizard oWizard)
    {
        super(oWizard, WIZ_CBR.CONGRATULATIONS, null);
    }
}
