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
        super(oWizard);
    }

    protected boolean send(String[] aValues)
    {
        getServer()._sServer = aValues[0];
        return getServer().sendCommand("server add " + getServer()._sCluster + ":" + getServer()._sPort + ":" + aValues[0]);
    }

    protected String getNextOk()
    {
        return WIZ_Dispatcher.SERVERADD;
    }

    protected String getNextError()
    {
        return WIZ_Dispatcher.SERVERERROR;
    }
}
