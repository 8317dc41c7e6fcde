package com.ibm.internet.nd.wizards.knd;

import com.ibm.internet.nd.wizards.WIZ_Dispatcher;
import com.ibm.internet.nd.wizards.WIZ_InputPanel;
import com.ibm.internet.nd.wizards.WIZ_Wizard;

/**
 * The Dispatcher wizard's page that adds a port to the cluster.
 */
public class WIZ_KNDPort extends WIZ_InputPanel
{
    public WIZ_KNDPort(WIZ_Wizard oWizard)
    {
        super(oWizard, WIZ_Dispatcher.PORTADDED, WIZ_Dispatcher.PORTERROR);
    }

    protected boolean send(String[] aValues)
    {
        return getServer().addPort(aValues[0]);
    }
}
