package com.ibm.internet.nd.wizards.cbr;

import com.ibm.internet.nd.wizards.WIZ_CBR;
import com.ibm.internet.nd.wizards.WIZ_ErrorPanel;
import com.ibm.internet.nd.wizards.WIZ_Wizard;

/**
 * The CBR wizard's page that says why the advisor was not started.
 */
public class WIZ_CBRAdvisorError extends WIZ_ErrorPanel
{
    public WIZ_CBRAdvisorError(WIZ_Wizard oWizard)
    {
        super(oWizard, WIZ_CBR.ADVISOR);
    }
}
