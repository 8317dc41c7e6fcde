package com.ibm.internet.nd.wizards.ss;

import com.ibm.internet.nd.wizards.WIZ_ErrorPanel;
import com.ibm.internet.nd.wizards.WIZ_SS;
import com.ibm.internet.nd.wizards.WIZ_Wizard;

/**
 * The Site Selector wizard's page that says the host chosen could not be reached.
 */
public class WIZ_SSNotConnected extends WIZ_ErrorPanel
{
    public WIZ_SSNotConnected(WIZ_Wizard oWizard)
    {
        super(oWizard, WIZ_SS.ADMIN);
    }
}
