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
        super(oWizard);
    }

    protected boolean send(String[] aValues)
    {
        getServer()._sCluster = aValues[0];
        return getServer().sendCommand("cluster add " + aValues[0]);
    }

    protected String getNextOk()
    {
        return WIZ_Dispatcher.CLUSTERADDED;
    }

    protected String getNextError()
    {
        return WIZ_Dispatcher.CLUSTERERROR;
    }
}
