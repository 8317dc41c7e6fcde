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
        super(oWizard);
    }

    protected boolean send(String[] aValues)
    {
        return getServer().startManager()
            && getServer().sendCommand("advisor start " + aValues[0] + " " + getServer()._sCluster + ":" + getServer()._sPort);
    }

    protected String getNextOk()
    {
        return WIZ_Dispatcher.ADVISORSTARTED;
    }

    protected String getNextError()
    {
        return WIZ_Dispatcher.ADVISORERROR;
    }

    protected boolean isOptional()
    {
        return true;
    }

    protected String getNextSkip()
    {
        return WIZ_Dispatcher.SERVERSETUP;
    }
}
