package com.ibm.internet.nd.wizards.ss;

import com.ibm.internet.nd.wizards.WIZ_ErrorPanel;
import com.ibm.internet.nd.wizards.WIZ_Wizard;

/**
 * The Site Selector wizard's page that says why a step failed, and the page shown for an unknown page name.
 */
public class WIZ_SSError extends WIZ_ErrorPanel
{
    public WIZ_SSError(WIZ_Wizard oWizard)
    {
        super(oWizard, null);
    }
}
