package com.ibm.internet.nd.wizards.knd;

import com.ibm.internet.nd.wizards.WIZ_Dispatcher;
import com.ibm.internet.nd.wizards.WIZ_InputPanel;
import com.ibm.internet.nd.wizards.WIZ_Wizard;

/**
 * The Dispatcher wizard's page that says what the wizard does; Next looks for the hosts the client has keys for.
 */
public class WIZ_KNDExpect extends WIZ_InputPanel
{
    public WIZ_KNDExpect(WIZ_Wizard oWizard)
    {
        super(oWizard, WIZ_Dispatcher.ADMIN, WIZ_Dispatcher.NOKEYS);
    }

    protected String[] getLabels()
    {
        return new String[0];
    }

    protected boolean send(String[] aValues)
    {
        return getServer().listHosts().length > 0;
    }
}
