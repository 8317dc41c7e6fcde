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
        super(oWizard, WIZ_SS.ADVISORSTARTED, WIZ_SS.ADVISORERROR, WIZ_SS.PROXIMITY);
    }

    protected String[] getLabels()
    {
        return new String[] { getKey("LABEL"), getKey("PORT_LABEL") };
    }

    protected boolean send(String[] aValues)
    {
        return getServer().startAdvisor(aValues[0], aValues[1]);
    }
}
