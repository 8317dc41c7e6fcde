package com.ibm.internet.nd.wizards.cbr;

import com.ibm.internet.nd.wizards.WIZ_CBR;
import com.ibm.internet.nd.wizards.WIZ_InputPanel;
import com.ibm.internet.nd.wizards.WIZ_Wizard;

/**
 * The CBR wizard's page that starts an advisor on the port (and the manager first); it may be skipped.
 */
public class WIZ_CBRAdvisor extends WIZ_InputPanel
{
    public WIZ_CBRAdvisor(WIZ_Wizard oWizard)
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
        return WIZ_CBR.ADVISORSTARTED;
    }

    protected String getNextError()
    {
        return WIZ_CBR.ADVISORERROR;
    }

    protected boolean isOptional()
    {
        return true;
    }

    protected String getNextSkip()
    {
        return WIZ_CBR.CONGRATULATIONS;
    }
}
