package com.ibm.internet.nd.wizards.ss;

import com.ibm.internet.nd.wizards.WIZ_InputPanel;
import com.ibm.internet.nd.wizards.WIZ_SS;
import com.ibm.internet.nd.wizards.WIZ_Wizard;

/**
 * The Site Selector wizard's page that starts the name server unless it runs.
 */
public class WIZ_SSHost extends WIZ_InputPanel
{
    public WIZ_SSHost(WIZ_Wizard oWizard)
    {
        super(oWizard, WIZ_SS.SITENAME, WIZ_SS.ERROR);
    }

    protected String[] getLabels()
    {
        return new String[0];
    }

    protected boolean send(String[] aValues)
    {
        return getServer().startNameServer();
    }
}
