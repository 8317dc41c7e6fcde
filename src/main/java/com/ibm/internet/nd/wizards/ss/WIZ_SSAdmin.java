package com.ibm.internet.nd.wizards.ss;

import com.ibm.internet.nd.wizards.WIZ_AdminPanel;
import com.ibm.internet.nd.wizards.WIZ_SS;
import com.ibm.internet.nd.wizards.WIZ_Wizard;

/**
 * The Site Selector wizard's page that connects to one of the hosts the client has keys for.
 */
public class WIZ_SSAdmin extends WIZ_AdminPanel
{
    public WIZ_SSAdmin(WIZ_Wizard oWizard)
    {
        super(oWizard, WIZ_SS.HOST, WIZ_SS.NOTCONNECTED);
    }
}
