/*
 * Collects a rule name and one of six rule types. On Next, the trimmed name is stored on the
 * shared server object, and the selected type's page becomes the next page. CallbackForNext must
 * run before getNext, because getNext only returns what that callback chose.
 */
package com.ibm.internet.nd.wizards.cbr;

import com.ibm.internet.nd.framework.FWK_Factory;
import com.ibm.internet.nd.nls.NLS_Admin;
import com.ibm.internet.nd.wizards.WIZ_CBR;
import com.ibm.internet.nd.wizards.WIZ_SubPanel;
import com.ibm.internet.nd.wizards.WIZ_TextPanel;
import com.ibm.internet.nd.wizards.WIZ_Utilities;
import com.ibm.internet.nd.wizards.WIZ_Wizard;

import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * The CBR wizard's page that names a rule and chooses its type; the type's page adds it.
 */
public class WIZ_CBRRule extends WIZ_TextPanel
{
    /**
     * Kept parallel to TYPE_PAGES by index. TYPES[i] supplies button i's label key suffix, and
     * TYPE_PAGES[i] is the page it leads to. For example, the third button, CPS, yields RULECPS,
     * so both arrays must keep the same order and length.
     */
    private static final String[] TYPES = { "TOD", "IP", "CPS", "ACTIVE", "CONTENT", "TRUE" };
    private static final String[] TYPE_PAGES = { WIZ_CBR.RULETOD, WIZ_CBR.RULEIP, WIZ_CBR.RULECPS, WIZ_CBR.RULEACTIVE,
                                                 WIZ_CBR.RULECONTENT, WIZ_CBR.RULETRUE };

    private JTextField oName;
    private JRadioButton[] aTypes;
    private String sNext;

    public WIZ_CBRRule(WIZ_Wizard oWizard)
    {
        super(oWizard, null, null);
    }

    protected void addComponents(WIZ_SubPanel oPanel)
    {
        oPanel.add(FWK_Factory.createLabel(getKey("NAME_LABEL")));
        oName = WIZ_Utilities.createInputTextField("");
        oPanel.add(oName);
        oPanel.add(FWK_Factory.createLabel(getKey("TYPE_LABEL")));
        aTypes = new JRadioButton[TYPES.length];
        for (int i = 0; i < TYPES.length; i++)
        {
            aTypes[i] = WIZ_Utilities.createRadioButton(getKey("TYPE_" + TYPES[i]));
        }
        // This call takes exactly six buttons by position, so adding an entry to TYPES also
        // requires changing it.
        oPanel.add(WIZ_Utilities.createRadioButtonPanel(aTypes[0], aTypes[1], aTypes[2], aTypes[3], aTypes[4], aTypes[5], oPanel));
    }

    public void CallbackForNext()
    {
        // Cleared first so that an empty name or no selection leaves getNext returning null
        // instead of an earlier choice.
        sNext = null;
        _pError.setText("");
        String sName = oName.getText().trim();
        if (0 == sName.length())
        {
            _pError.setText(NLS_Admin.get("WIZ_ERROR_MISSING_INPUT"));
            return;
        }
        getServer()._sRule = sName;
        for (int i = 0; i < aTypes.length; i++)
        {
            if (aTypes[i].isSelected())
            {
                sNext = TYPE_PAGES[i];
            }
        }
    }

    public String getNext()
    {
        return sNext;
    }
}
