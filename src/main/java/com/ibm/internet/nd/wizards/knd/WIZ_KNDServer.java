package com.ibm.internet.nd.wizards.knd;

import com.ibm.internet.nd.wizards.WIZ_Dispatcher;
import com.ibm.internet.nd.wizards.WIZ_InputPanel;
import com.ibm.internet.nd.wizards.WIZ_Wizard;

/**
 * The Dispatcher wizard's page that adds a server to the port.
 */
public class WIZ_KNDServer extends WIZ_InputPanel
{
    public WIZ_KNDServer(WIZ_Wizard oWizard)
    {
        super(oWizard, WIZ_Dispatcher.SERVERADD, WIZ_Dispatcher.SERVERERROR);
    }

    protected boolean send(String[] aValues)
    {
        return getServer().addServer(aValues[0]);
    }
}
