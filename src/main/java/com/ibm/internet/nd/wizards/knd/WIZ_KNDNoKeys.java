package com.ibm.internet.nd.wizards.knd;

import com.ibm.internet.nd.wizards.WIZ_Dispatcher;
import com.ibm.internet.nd.wizards.WIZ_ErrorPanel;
import com.ibm.internet.nd.wizards.WIZ_Wizard;

/**
 * The Dispatcher wizard's page that says the client has no keys for a server of the kind.
 */
public class WIZ_KNDNoKeys extends WIZ_ErrorPanel
{
    public WIZ_KNDNoKeys(WIZ_Wizard oWizard)
    {
        super(oWizard, WIZ_Dispatcher.EXPECT);
    }
}
