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
        super(oWizard, WIZ_CBR.SERVERADD, WIZ_CBR.SERVERERROR);
    }

    protected boolean send(String[] aValues)
    {
        return getServer().addServer(aValues[0]);
    }
}
