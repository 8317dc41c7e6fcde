package com.ibm.internet.nd.wizards.cbr;

import com.ibm.internet.nd.wizards.WIZ_CBR;
import com.ibm.internet.nd.wizards.WIZ_InputPanel;
import com.ibm.internet.nd.wizards.WIZ_Wizard;

/**
 * The CBR wizard's page that adds a cluster.
 */
public class WIZ_CBRCluster extends WIZ_InputPanel
{
    public WIZ_CBRCluster(WIZ_Wizard oWizard)
    {
        super(oWizard);
    }

    protected boolean send(String[] aValues)
    {
        getServer()._sCluster = aValues[0];
        return getServer().sendCommand("cluster add " + aValues[0]);
    }

    protected String getNextOk()
    {
        return WIZ_CBR.CLUSTERADDED;
    }

    protected String getNextError()
    {
        return WIZ_CBR.CLUSTERERROR;
    }
}
