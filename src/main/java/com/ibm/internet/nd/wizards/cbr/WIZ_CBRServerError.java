package com.ibm.internet.nd.wizards.cbr;

import com.ibm.internet.nd.wizards.WIZ_CBR;
import com.ibm.internet.nd.wizards.WIZ_ErrorPanel;
import com.ibm.internet.nd.wizards.WIZ_Wizard;

/**
 * The CBR wizard's page that says why the server was not added.
 */
public class WIZ_CBRServerError extends WIZ_ErrorPanel
{
    public WIZ_CBRServerError(WIZ_Wizard oWizard)
    {
        super(oWizard, WIZ_CBR.SERVER);
    }
}
