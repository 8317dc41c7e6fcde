package com.ibm.internet.nd.wizards.knd;

import com.ibm.internet.nd.wizards.WIZ_ErrorPanel;
import com.ibm.internet.nd.wizards.WIZ_Wizard;

/**
 * The Dispatcher wizard's page that says why a step failed, and the page shown for an unknown page name.
 */
public class WIZ_KNDError extends WIZ_ErrorPanel
{
    public WIZ_KNDError(WIZ_Wizard oWizard)
    {
        super(oWizard, null);
    }
}
