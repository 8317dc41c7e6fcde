package com.ibm.internet.nd.wizards.knd;

import com.ibm.internet.nd.wizards.WIZ_Dispatcher;
import com.ibm.internet.nd.wizards.WIZ_ErrorPanel;
import com.ibm.internet.nd.wizards.WIZ_Wizard;

/**
 * The Dispatcher wizard's page that says why the advisor was not started.
 */
public class WIZ_KNDAdvisorError extends WIZ_ErrorPanel
{
    public WIZ_KNDAdvisorError(WIZ_Wizard oWizard)
    {
        super(oWizard, WIZ_Dispatcher.ADVISOR);
    }
}
