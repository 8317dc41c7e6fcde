/*
 * Adds a cluster through the server object, using the first value the user entered, and returns
 * the boolean from addCluster as the page's result.
 */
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
        super(oWizard, WIZ_CBR.CLUSTERADDED, WIZ_CBR.CLUSTERERROR);
    }

    protected boolean send(String[] aValues)
    {
        return getServer().addCluster(aValues[0]);
    }
}
