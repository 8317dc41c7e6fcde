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
        super(oWizard, WIZ_CBR.PORTADDED, WIZ_CBR.PORTERROR);
    }

    protected boolean send(String[] aValues)
    {
        return getServer().addPort(aValues[0]);
    }
}
