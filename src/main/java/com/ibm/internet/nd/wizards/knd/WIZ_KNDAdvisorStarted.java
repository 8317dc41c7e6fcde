package com.ibm.internet.nd.wizards.knd;

import com.ibm.internet.nd.wizards.WIZ_Dispatcher;
import com.ibm.internet.nd.wizards.WIZ_TextPanel;
import com.ibm.internet.nd.wizards.WIZ_Wizard;

/**
 * The Dispatcher wizard's page that says the advisor was started.
 */
public class WIZ_KNDAdvisorStarted extends WIZ_TextPanel
{
    public WIZ_KNDAdvisorStarted(WIZ_Wizard oWizard)
    {
        super(oWizard, WIZ_Dispatcher.SERVERSETUP, null);
    }
}
