package com.ibm.internet.nd.wizards.cbr;

import com.ibm.internet.nd.wizards.WIZ_CBR;
import com.ibm.internet.nd.wizards.WIZ_InputPanel;
import com.ibm.internet.nd.wizards.WIZ_Wizard;

/**
 * The CBR wizard's page that starts the executor unless it runs.
 */
public class WIZ_CBRHost extends WIZ_InputPanel
{
    public WIZ_CBRHost(WIZ_Wizard oWizard)
    {
        super(oWizard, WIZ_CBR.CLUSTER, WIZ_CBR.ERROR);
    }

    protected String[] getLabels()
    {
        return new String[0];
    }

    protected boolean send(String[] aValues)
    {
        return getServer().startExecutor();
    }
}
