package com.ibm.internet.nd.wizards.cbr;

import com.ibm.internet.nd.wizards.WIZ_Wizard;

/**
 * The CBR wizard's page of a rule on the client address.
 */
public class WIZ_CBRRuleIp extends WIZ_CBRRuleTypePanel
{
    public WIZ_CBRRuleIp(WIZ_Wizard oWizard)
    {
        super(oWizard);
    }

    protected String[] getLabels()
    {
        return new String[] { getKey("BEGIN_LABEL"), getKey("END_LABEL") };
    }

    protected String getRuleOptions(String[] aValues)
    {
        return "type ip" + " beginrange " + aValues[0] + " endrange " + aValues[1];
    }
}
