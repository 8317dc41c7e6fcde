package com.ibm.internet.nd.wizards.cbr;

import com.ibm.internet.nd.wizards.WIZ_Wizard;

/**
 * The CBR wizard's page of a rule on the content of the request.
 */
public class WIZ_CBRRuleContent extends WIZ_CBRRuleTypePanel
{
    public WIZ_CBRRuleContent(WIZ_Wizard oWizard)
    {
        super(oWizard);
    }

    protected String[] getLabels()
    {
        return new String[] { getKey("PATTERN_LABEL") };
    }

    protected String getRuleOptions(String[] aValues)
    {
        return "type content" + " pattern " + aValues[0];
    }
}
