package com.ibm.internet.nd.wizards.ss;

import com.ibm.internet.nd.wizards.WIZ_ErrorPanel;
import com.ibm.internet.nd.wizards.WIZ_SS;
import com.ibm.internet.nd.wizards.WIZ_Wizard;

/**
 * The Site Selector wizard's page that says the client has no keys for a server of the kind.
 */
public class WIZ_SSNoKeys extends WIZ_ErrorPanel
{
    public WIZ_SSNoKeys(WIZ_Wizard oWizard)
    {
        super(oWizard, WIZ_SS.EXPECT);
    }
}
