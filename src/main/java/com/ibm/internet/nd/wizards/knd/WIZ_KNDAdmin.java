package com.ibm.internet.nd.wizards.knd;

import com.ibm.internet.nd.wizards.WIZ_AdminPanel;
import com.ibm.internet.nd.wizards.WIZ_Dispatcher;
import com.ibm.internet.nd.wizards.WIZ_Wizard;

/**
 * The Dispatcher wizard's page that connects to one of the hosts the client has keys for.
 */
public class WIZ_KNDAdmin extends WIZ_AdminPanel
{
    public WIZ_KNDAdmin(WIZ_Wizard oWizard)
    {
        super(oWizard, WIZ_Dispatcher.HOST, WIZ_Dispatcher.NOTCONNECTED);
    }
}
