package com.ibm.internet.nd.wizards.cbr;

import com.ibm.internet.nd.wizards.WIZ_Wizard;

/**
 * The CBR wizard's page of a rule on the time of day.
 */
public class WIZ_CBRRuleTOD extends WIZ_CBRRuleTypePanel
{
    public WIZ_CBRRuleTOD(WIZ_Wizard oWizard)
    {
        super(oWizard);
    }

    protected String[] getLabels()
    {
        return new String[] { getKey("BEGIN_LABEL"), getKey("END_LABEL") };
    }

    protected String getRuleOptions(String[] aValues)
    {
        return "type time" + " beginrange " + aValues[0] + " endrange " + aValues[1];
    }
}
