package com.ibm.internet.nd.wizards.ss;

import com.ibm.internet.nd.wizards.WIZ_InputPanel;
import com.ibm.internet.nd.wizards.WIZ_SS;
import com.ibm.internet.nd.wizards.WIZ_Wizard;

/**
 * The Site Selector wizard's page that starts an advisor on a port of the site name (and the manager first); it may be skipped.
 */
public class WIZ_SSAdvisor extends WIZ_InputPanel
{
    public WIZ_SSAdvisor(WIZ_Wizard oWizard)
    {
        super(oWizard);
    }

    protected String[] getLabels()
    {
        return new String[] { getKey("LABEL"), getKey("PORT_LABEL") };
    }

    protected boolean send(String[] aValues)
    {
        return getServer().startManager()
            && getServer().sendCommand("advisor start " + aValues[0] + " " + getServer()._sSitename + ":" + aValues[1]);
    }

    protected String getNextOk()
    {
        return WIZ_SS.ADVISORSTARTED;
    }

    protected String getNextError()
    {
        return WIZ_SS.ADVISORERROR;
    }

    protected boolean isOptional()
    {
        return true;
    }

    protected String getNextSkip()
    {
        return WIZ_SS.PROXIMITY;
    }
}
