package com.ibm.internet.nd.wizards.knd;

import com.ibm.internet.nd.wizards.WIZ_Dispatcher;
import com.ibm.internet.nd.wizards.WIZ_ErrorPanel;
import com.ibm.internet.nd.wizards.WIZ_Wizard;

/**
 * The Dispatcher wizard's page that says the host chosen could not be reached.
 */
public class WIZ_KNDNotConnected extends WIZ_ErrorPanel
{
    public WIZ_KNDNotConnected(WIZ_Wizard oWizard)
    {
        super(oWizard, WIZ_Dispatcher.ADMIN);
    }
}
