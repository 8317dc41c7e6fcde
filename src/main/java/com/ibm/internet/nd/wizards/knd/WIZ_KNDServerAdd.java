package com.ibm.internet.nd.wizards.knd;

import com.ibm.internet.nd.wizards.WIZ_Dispatcher;
import com.ibm.internet.nd.wizards.WIZ_TextPanel;
import com.ibm.internet.nd.wizards.WIZ_Wizard;

/**
 * The Dispatcher wizard's page that says the server was added; Previous adds another.
 */
public class WIZ_KNDServerAdd extends WIZ_TextPanel
{
    public WIZ_KNDServerAdd(WIZ_Wizard oWizard)
    {
        super(oWizard, WIZ_Dispatcher.ADVISOR, WIZ_Dispatcher.SERVER);
    }

    protected String getOutput()
    {
        return getServer()._sServer;
    }
}
