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
        super(oWizard, WIZ_CBR.ADVISORSTARTED, WIZ_CBR.ADVISORERROR, WIZ_CBR.CONGRATULATIONS);
    }

    protected boolean send(String[] aValues)
    {
        return getServer().startAdvisor(aValues[0], null);
    }
}
