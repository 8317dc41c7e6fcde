package com.ibm.internet.nd.wizards.cbr;

import com.ibm.internet.nd.wizards.WIZ_CBR;
import com.ibm.internet.nd.wizards.WIZ_InputPanel;
import com.ibm.internet.nd.wizards.WIZ_Wizard;

/**
 * The CBR wizard's page that adds a port to the cluster.
 */
public class WIZ_CBRPort extends WIZ_InputPanel
{
    public WIZ_CBRPort(WIZ_Wizard oWizard)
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
        return WIZ_CBR.PORTADDED;
    }

    protected String getNextError()
    {
        return WIZ_CBR.PORTERROR;
    }
}
