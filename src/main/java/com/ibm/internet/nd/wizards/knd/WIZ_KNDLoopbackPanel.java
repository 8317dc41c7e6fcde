package com.ibm.internet.nd.wizards.knd;

import com.ibm.internet.nd.wizards.WIZ_Dispatcher;
import com.ibm.internet.nd.wizards.WIZ_TextPanel;
import com.ibm.internet.nd.wizards.WIZ_Wizard;

/**
 * The Dispatcher wizard's pages on aliasing the cluster address on the servers' loopback
 * device, one an operating system: each shows the cluster address; Previous chooses another.
 */
public abstract class WIZ_KNDLoopbackPanel extends WIZ_TextPanel
{
    protected WIZ_KNDLoopbackPanel(WIZ_Wizard oWizard)
    {
        super(oWizard, WIZ_Dispatcher.CONGRATULATIONS, WIZ_Dispatcher.SERVERSETUP);
    }

    protected String getOutput()
    {
        return getServer()._sCluster;
    }
}
