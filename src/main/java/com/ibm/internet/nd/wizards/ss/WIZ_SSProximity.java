/*
 * Shows a yes/no question and, on Next, picks the page that follows. No goes straight to
 * congratulations. Yes sends a proximity command for the site name an earlier page stored, and the
 * result picks the set or error page. getNext returns null until CallbackForNext has run.
 */
package com.ibm.internet.nd.wizards.ss;

import com.ibm.internet.nd.framework.FWK_Factory;
import com.ibm.internet.nd.wizards.WIZ_SS;
import com.ibm.internet.nd.wizards.WIZ_SubPanel;
import com.ibm.internet.nd.wizards.WIZ_TextPanel;
import com.ibm.internet.nd.wizards.WIZ_Utilities;
import com.ibm.internet.nd.wizards.WIZ_Wizard;

import javax.swing.JRadioButton;

/**
 * The Site Selector wizard's page that asks whether the site name chooses its servers by
 * network proximity; yes sets it.
 */
public class WIZ_SSProximity extends WIZ_TextPanel
{
    private JRadioButton oYes;
    private JRadioButton oNo;
    private String sNext;

    public WIZ_SSProximity(WIZ_Wizard oWizard)
    {
        super(oWizard, null, null);
    }

    protected void addComponents(WIZ_SubPanel oPanel)
    {
        oPanel.add(FWK_Factory.createLabel(getKey("QUESTION")));
        oYes = WIZ_Utilities.createRadioButton("WIZ_BUTTON_YES", this);
        oNo = WIZ_Utilities.createRadioButton("WIZ_BUTTON_NO", this);
        oPanel.add(WIZ_Utilities.createRadioButtonPanel(oYes, oNo, oPanel));
    }

    public void CallbackForNext()
    {
        // Only a selected No skips the command; with neither button selected the else branch runs
        // and proximity is set.
        if (oNo.isSelected())
        {
            sNext = WIZ_SS.CONGRATULATIONS;
        }
        else
        {
            sNext = getServer().sendCommand("sitename set " + getServer()._sSitename + " proximity yes")
                ? WIZ_SS.PROXIMITYSET : WIZ_SS.PROXIMITYERROR;
        }
    }

    public String getNext()
    {
        return sNext;
    }
}
