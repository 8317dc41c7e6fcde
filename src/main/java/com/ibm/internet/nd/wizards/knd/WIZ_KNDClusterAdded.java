package com.ibm.internet.nd.wizards.knd;

import com.ibm.internet.nd.wizards.WIZ_Dispatcher;
import com.ibm.internet.nd.wizards.WIZ_TextPanel;
import com.ibm.internet.nd.wizards.WIZ_Wizard;

/**
 * The Dispatcher wizard's page that says the cluster was added.
 */
public class WIZ_KNDClusterAdded extends WIZ_TextPanel
{
    public WIZ_KNDClusterAdded(WIZ_Wizard oWizard)
    {
        super(oWizard, WIZ_Dispatcher.PORT, null);
    }

    protected String getOutput()
    {
        return getServer()._sCluster;
    }
}
