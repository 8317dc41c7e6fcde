package com.ibm.internet.nd.wizards.cbr;

import com.ibm.internet.nd.wizards.WIZ_Wizard;

/**
 * The CBR wizard's page of a rule on the active connections.
 */
public class WIZ_CBRRuleActive extends WIZ_CBRRuleTypePanel
{
    public WIZ_CBRRuleActive(WIZ_Wizard oWizard)
    {
        super(oWizard);
    }

    protected String[] getLabels()
    {
        return new String[] { getKey("BEGIN_LABEL"), getKey("END_LABEL") };
    }

    protected String getRuleOptions(String[] aValues)
    {
        return "type active" + " beginrange " + aValues[0] + " endrange " + aValues[1];
    }
}
