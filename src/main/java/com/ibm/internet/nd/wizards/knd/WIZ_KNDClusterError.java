package com.ibm.internet.nd.wizards.knd;

import com.ibm.internet.nd.wizards.WIZ_Dispatcher;
import com.ibm.internet.nd.wizards.WIZ_ErrorPanel;
import com.ibm.internet.nd.wizards.WIZ_Wizard;

/**
 * The Dispatcher wizard's page that says why the cluster was not added.
 */
public class WIZ_KNDClusterError extends WIZ_ErrorPanel
{
    public WIZ_KNDClusterError(WIZ_Wizard oWizard)
    {
        super(oWizard, WIZ_Dispatcher.CLUSTER);
    }
}
