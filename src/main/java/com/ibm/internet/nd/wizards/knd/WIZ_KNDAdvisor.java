package com.ibm.internet.nd.wizards.knd;

import com.ibm.internet.nd.wizards.WIZ_Dispatcher;
import com.ibm.internet.nd.wizards.WIZ_InputPanel;
import com.ibm.internet.nd.wizards.WIZ_Wizard;

/**
 * The Dispatcher wizard's page that starts an advisor on the port (and the manager first); it may be skipped.
 */
public class WIZ_KNDAdvisor extends WIZ_InputPanel
{
    public WIZ_KNDAdvisor(WIZ_Wizard oWizard)
    {
        super(oWizard, WIZ_Dispatcher.ADVISORSTARTED, WIZ_Dispatcher.ADVISORERROR, WIZ_Dispatcher.SERVERSETUP);
    }

    protected boolean send(String[] aValues)
    {
        return getServer().startAdvisor(aValues[0], null);
    }
}
