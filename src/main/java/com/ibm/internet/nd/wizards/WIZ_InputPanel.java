package com.ibm.internet.nd.wizards;

import com.ibm.internet.nd.framework.FWK_Factory;
import com.ibm.internet.nd.nls.NLS_Admin;

import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * A wizard page with fields: Next sends the page's commands with what was entered and goes on
 * to the page of the server's answer, the error page when it is an error. An empty field
 * keeps the page, unless all are empty on a page that may be skipped.
 */
public abstract class WIZ_InputPanel extends WIZ_TextPanel
{
    private JTextField[] aFields;
    private String sNextOk;
    private String sNextError;
    private String sNextSkip;
    private String sNext;

    /**
     * @param sNextOk the page when the server took the commands.
     * @param sNextError the error page when it answered an error.
     */
    protected WIZ_InputPanel(WIZ_Wizard oWizard, String sNextOk, String sNextError)
    {
        this(oWizard, sNextOk, sNextError, null);
    }

    /** A page that may be left empty, to go on to sNextSkip. */
    protected WIZ_InputPanel(WIZ_Wizard oWizard, String sNextOk, String sNextError, String sNextSkip)
    {
        super(oWizard, null, null);
        this.sNextOk = sNextOk;
        this.sNextError = sNextError;
        this.sNextSkip = sNextSkip;
    }

    /** The keys of the fields' labels: by default the one field's, WIZ_..._&lt;PAGE&gt;_LABEL. */
    protected String[] getLabels()
    {
        return new String[] { getKey("LABEL") };
    }

    protected void addComponents(WIZ_SubPanel oPanel)
    {
        String[] aLabels = getLabels();
        aFields = new JTextField[aLabels.length];
        for (int i = 0; i < aLabels.length; i++)
        {
            JLabel oLabel = FWK_Factory.createLabel(aLabels[i]);
            oLabel.setFont(FWK_Factory.createWizardFont("FONT_PLAIN"));
            oPanel.add(oLabel);
            aFields[i] = WIZ_Utilities.createInputTextField("");
            oPanel.add(aFields[i]);
        }
    }

    /** Sends the page's commands with the values entered; true when the server took them. */
    protected abstract boolean send(String[] aValues);

    public void CallbackForNext()
    {
        String[] aValues = new String[aFields.length];
        int iEmpty = 0;
        for (int i = 0; i < aFields.length; i++)
        {
            aValues[i] = aFields[i].getText().trim();
            iEmpty += (0 == aValues[i].length()) ? 1 : 0;
        }
        _pError.setText("");
        if (iEmpty > 0 && iEmpty == aFields.length && null != sNextSkip)
        {
            sNext = sNextSkip;
        }
        else if (iEmpty > 0)
        {
            _pError.setText(NLS_Admin.get("WIZ_ERROR_MISSING_INPUT"));
            sNext = null;
        }
        else
        {
            sNext = send(aValues) ? sNextOk : sNextError;
        }
    }

    public String getNext()
    {
        return sNext;
    }
}
