package com.ibm.internet.nd.wizards.cbr;

import com.ibm.internet.nd.wizards.WIZ_CBR;
import com.ibm.internet.nd.wizards.WIZ_InputPanel;
import com.ibm.internet.nd.wizards.WIZ_Wizard;

/**
 * The CBR wizard's page that adds a server to the port.
 */
public class WIZ_CBRServer extends WIZ_InputPanel
{
    public WIZ_CBRServer(WIZ_Wizard oWizard)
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
        return WIZ_CBR.SERVERADD;
    }

    protected String getNextError()
    {
        return WIZ_CBR.SERVERERROR;
    }
}
