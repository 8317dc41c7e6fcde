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
        super(oWizard, WIZ_SS.SERVERADD, WIZ_SS.SERVERERROR);
    }

    protected boolean send(String[] aValues)
    {
        return getServer().addServer(aValues[0]);
    }
}
