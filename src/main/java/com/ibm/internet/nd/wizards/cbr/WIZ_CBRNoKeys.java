package com.ibm.internet.nd.wizards.cbr;

import com.ibm.internet.nd.wizards.WIZ_CBR;
import com.ibm.internet.nd.wizards.WIZ_ErrorPanel;
import com.ibm.internet.nd.wizards.WIZ_Wizard;

/**
 * The CBR wizard's page that says the client has no keys for a server of the kind.
 */
public class WIZ_CBRNoKeys extends WIZ_ErrorPanel
{
    public WIZ_CBRNoKeys(WIZ_Wizard oWizard)
    {
        super(oWizard, WIZ_CBR.EXPECT);
    }
}
