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
        super(oWizard);
    }

    protected boolean send(String[] aValues)
    {
        getServer()._sPort = aValues[0];
        return getServer().sendCommand("port add " + getServer()._sCluster + ":" + aValues[0]);
    }

    protected String getNextOk()
    {
        return WIZ_Dispatcher.PORTADDED;
    }

    protected String getNextError()
    {
        return WIZ_Dispatcher.PORTERROR;
    }
}
