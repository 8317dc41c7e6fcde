package com.ibm.internet.nd.wizards.ss;

import com.ibm.internet.nd.wizards.WIZ_ErrorPanel;
import com.ibm.internet.nd.wizards.WIZ_SS;
import com.ibm.internet.nd.wizards.WIZ_Wizard;

/**
 * The Site Selector wizard's page that says why the site name was not added.
 */
public class WIZ_SSSitenameError extends WIZ_ErrorPanel
{
    public WIZ_SSSitenameError(WIZ_Wizard oWizard)
    {
        super(oWizard, WIZ_SS.SITENAME);
    }
}
