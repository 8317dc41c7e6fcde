/*
 * Adds a cluster through the server object from the first entered value and returns addCluster's
 * result. The constructor hands CLUSTERADDED and CLUSTERERROR to the input panel base.
 */
package com.ibm.internet.nd.wizards.knd;

import com.ibm.internet.nd.wizards.WIZ_Dispatcher;
import com.ibm.internet.nd.wizards.WIZ_InputPanel;
import com.ibm.internet.nd.wizards.WIZ_Wizard;

/**
 * The Dispatcher wizard's page that adds a cluster.
 */
public class WIZ_KNDCluster extends WIZ_InputPanel
{
    public WIZ_KNDCluster(WIZ_Wizard oWizard)
    {
        super(oWizard, WIZ_Dispatcher.CLUSTERADDED, WIZ_Dispatcher.CLUSTERERROR);
    }

    protected boolean send(String[] aValues)
    {
        return getServer().addCluster(aValues[0]);
    }
}
