package com.ibm.internet.nd.wizards.ss;

import com.ibm.internet.nd.wizards.WIZ_ErrorPanel;
import com.ibm.internet.nd.wizards.WIZ_SS;
import com.ibm.internet.nd.wizards.WIZ_Wizard;

/**
 * The Site Selector wizard's page that says why the advisor was not started.
 */
public class WIZ_SSAdvisorError extends WIZ_ErrorPanel
{
    public WIZ_SSAdvisorError(WIZ_Wizard oWizard)
    {
        super(oWizard, WIZ_SS.ADVISOR);
    }
}
