package com.ibm.internet.nd.wizards.ss;

import com.ibm.internet.nd.wizards.WIZ_InputPanel;
import com.ibm.internet.nd.wizards.WIZ_SS;
import com.ibm.internet.nd.wizards.WIZ_Wizard;

/**
 * The Site Selector wizard's page that adds a server to the site name.
 */
public class WIZ_SSServer extends WIZ_InputPanel
{
    public WIZ_SSServer(WIZ_Wizard oWizard)
    {
        super(oWizard);
    }

    protected boolean send(String[] aValues)
    {
        getServer()._sServer = aValues[0];
        return getServer().sendCommand("server add " + getServer()._sSitename + ":" + aValues[0]);
    }

    protected String getNextOk()
    {
        return WIZ_SS.SERVERADD;
    }

    protected String getNextError()
    {
        return WIZ_SS.SERVERERROR;
    }
}
