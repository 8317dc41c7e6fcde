/*
 * Input page with an empty label list whose only action asks the server object to start the
 * executor. The boolean that startExecutor returns becomes the page's result.
 */
package com.ibm.internet.nd.wizards.knd;

import com.ibm.internet.nd.wizards.WIZ_Dispatcher;
import com.ibm.internet.nd.wizards.WIZ_InputPanel;
import com.ibm.internet.nd.wizards.WIZ_Wizard;

/**
 * The Dispatcher wizard's page that starts the executor unless it runs.
 */
public class WIZ_KNDHost extends WIZ_InputPanel
{
    public WIZ_KNDHost(WIZ_Wizard oWizard)
    {
        super(oWizard, WIZ_Dispatcher.CLUSTER, WIZ_Dispatcher.ERROR);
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
