package com.ibm.internet.nd.wizards.knd;

import com.ibm.internet.nd.wizards.WIZ_Dispatcher;
import com.ibm.internet.nd.wizards.WIZ_TextPanel;
import com.ibm.internet.nd.wizards.WIZ_Wizard;

/**
 * The Dispatcher wizard's page that says the port was added.
 */
public class WIZ_KNDPortAdded extends WIZ_TextPanel
{
    public WIZ_KNDPortAdded(WIZ_Wizard oWizard)
    {
        super(oWizard, WIZ_Dispatcher.SERVER, null);
    }

    protected String getOutput()
    {
        return getServer()._sPort;
    }
}
