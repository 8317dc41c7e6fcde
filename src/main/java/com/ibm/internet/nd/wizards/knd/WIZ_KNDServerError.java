package com.ibm.internet.nd.wizards.knd;

import com.ibm.internet.nd.wizards.WIZ_Dispatcher;
import com.ibm.internet.nd.wizards.WIZ_ErrorPanel;
import com.ibm.internet.nd.wizards.WIZ_Wizard;

/**
 * The Dispatcher wizard's page that says why the server was not added.
 */
public class WIZ_KNDServerError extends WIZ_ErrorPanel
{
    public WIZ_KNDServerError(WIZ_Wizard oWizard)
    {
        super(oWizard, WIZ_Dispatcher.SERVER);
    }
}
