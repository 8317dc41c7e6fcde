package com.ibm.internet.nd.wizards.cbr;

import com.ibm.internet.nd.wizards.WIZ_CBR;
import com.ibm.internet.nd.wizards.WIZ_ErrorPanel;
import com.ibm.internet.nd.wizards.WIZ_Wizard;

/**
 * The CBR wizard's page that says the host chosen could not be reached.
 */
public class WIZ_CBRNotConnected extends WIZ_ErrorPanel
{
    public WIZ_CBRNotConnected(WIZ_Wizard oWizard)
    {
        super(oWizard, WIZ_CBR.ADMIN);
    }
}
