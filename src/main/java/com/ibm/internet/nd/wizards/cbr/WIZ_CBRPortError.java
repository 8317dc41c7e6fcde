package com.ibm.internet.nd.wizards.cbr;

import com.ibm.internet.nd.wizards.WIZ_CBR;
import com.ibm.internet.nd.wizards.WIZ_ErrorPanel;
import com.ibm.internet.nd.wizards.WIZ_Wizard;

/**
 * The CBR wizard's page that says why the port was not added.
 */
public class WIZ_CBRPortError extends WIZ_ErrorPanel
{
    public WIZ_CBRPortError(WIZ_Wizard oWizard)
    {
        super(oWizard, WIZ_CBR.PORT);
    }
}
