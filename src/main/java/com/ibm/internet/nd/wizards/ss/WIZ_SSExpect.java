package com.ibm.internet.nd.wizards.ss;

import com.ibm.internet.nd.wizards.WIZ_InputPanel;
import com.ibm.internet.nd.wizards.WIZ_SS;
import com.ibm.internet.nd.wizards.WIZ_Wizard;

/**
 * The Site Selector wizard's page that says what the wizard does; Next looks for the hosts the client has keys for.
 */
public class WIZ_SSExpect extends WIZ_InputPanel
{
    public WIZ_SSExpect(WIZ_Wizard oWizard)
    {
        super(oWizard, WIZ_SS.ADMIN, WIZ_SS.NOKEYS);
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
