package com.ibm.internet.nd.wizards.cbr;

import com.ibm.internet.nd.wizards.WIZ_CBR;
import com.ibm.internet.nd.wizards.WIZ_InputPanel;
import com.ibm.internet.nd.wizards.WIZ_Wizard;

/**
 * The CBR wizard's page that says what the wizard does; Next looks for the hosts the client has keys for.
 */
public class WIZ_CBRExpect extends WIZ_InputPanel
{
    public WIZ_CBRExpect(WIZ_Wizard oWizard)
    {
        super(oWizard, WIZ_CBR.ADMIN, WIZ_CBR.NOKEYS);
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
