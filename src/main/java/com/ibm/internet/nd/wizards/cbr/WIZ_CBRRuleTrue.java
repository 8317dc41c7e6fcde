package com.ibm.internet.nd.wizards.cbr;

import com.ibm.internet.nd.wizards.WIZ_Wizard;

/**
 * The CBR wizard's page of a rule that is always true.
 */
public class WIZ_CBRRuleTrue extends WIZ_CBRRuleTypePanel
{
    public WIZ_CBRRuleTrue(WIZ_Wizard oWizard)
    {
        super(oWizard);
    }

    protected String[] getLabels()
    {
        return new String[0];
    }

    protected String getRuleOptions(String[] aValues)
    {
        return "type true" + "";
    }
}
