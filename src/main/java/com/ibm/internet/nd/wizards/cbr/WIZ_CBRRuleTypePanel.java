package com.ibm.internet.nd.wizards.cbr;

import com.ibm.internet.nd.wizards.WIZ_CBR;
import com.ibm.internet.nd.wizards.WIZ_InputPanel;
import com.ibm.internet.nd.wizards.WIZ_Wizard;

/**
 * The CBR wizard's pages of the rule types: each adds the rule named on the rule page with
 * its type's values and lets the server added before take its requests.
 */
public abstract class WIZ_CBRRuleTypePanel extends WIZ_InputPanel
{
    protected WIZ_CBRRuleTypePanel(WIZ_Wizard oWizard)
    {
        super(oWizard, WIZ_CBR.RULEADDED, WIZ_CBR.RULEERROR);
    }

    /** "type &lt;type&gt;" and the type's options, from the values entered. */
    protected abstract String getRuleOptions(String[] aValues);

    protected boolean send(String[] aValues)
    {
        String sRule = getServer()._sCluster + ":" + getServer()._sPort + ":" + getServer()._sRule;
        return getServer().sendCommand("rule add " + sRule + " " + getRuleOptions(aValues))
            && getServer().sendCommand("rule useserver " + sRule + " " + getServer()._sServer);
    }

    public String getPrev()
    {
        return WIZ_CBR.RULE;
    }
}
