package com.ibm.internet.nd.wizards.cbr;

import com.ibm.internet.nd.wizards.WIZ_AdminPanel;
import com.ibm.internet.nd.wizards.WIZ_CBR;
import com.ibm.internet.nd.wizards.WIZ_Wizard;

/**
 * The CBR wizard's page that connects to one of the hosts the client has keys for.
 */
public class WIZ_CBRAdmin extends WIZ_AdminPanel
{
    public WIZ_CBRAdmin(WIZ_Wizard oWizard)
    {
        super(oWizard, WIZ_CBR.HOST, WIZ_CBR.NOTCONNECTED);
    }
}
