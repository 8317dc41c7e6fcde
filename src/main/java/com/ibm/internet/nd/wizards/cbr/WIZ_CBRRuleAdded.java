package com.ibm.internet.nd.wizards.cbr;

import com.ibm.internet.nd.wizards.WIZ_CBR;
import com.ibm.internet.nd.wizards.WIZ_TextPanel;
import com.ibm.internet.nd.wizards.WIZ_Wizard;

/**
 * The CBR wizard's page that says the rule was added; Previous adds another.
 */
public class WIZ_CBRRuleAdded extends WIZ_TextPanel
{
    public WIZ_CBRRuleAdded(WIZ_Wizard oWizard)
    {
        super(oWizard, WIZ_CBR.ADVISOR, WIZ_CBR.RULE);
    }

    protected String getOutput()
    {
        return getServer()._sRule;
    }
}
