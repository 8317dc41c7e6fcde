package com.ibm.internet.nd.wizards.ss;

import com.ibm.internet.nd.wizards.WIZ_ErrorPanel;
import com.ibm.internet.nd.wizards.WIZ_SS;
import com.ibm.internet.nd.wizards.WIZ_Wizard;

/**
 * The Site Selector wizard's page that says why network proximity was not set.
 */
public class WIZ_SSProximityError extends WIZ_ErrorPanel
{
    public WIZ_SSProximityError(WIZ_Wizard oWizard)
    {
        super(oWizard, WIZ_SS.PROXIMITY);
    }
}
