package com.ibm.internet.nd.wizards;

import com.ibm.internet.nd.nls.NLS_Presentation;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * A part of a wizard page: its texts and fields one under the other, or the line that tells
 * what is wrong with the input.
 */
public class WIZ_SubPanel extends JPanel
{
    private JTextArea oText;

    public WIZ_SubPanel()
    {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    }

    /** A part that shows one text, in the colour of errors. */
    public WIZ_SubPanel(String sText)
    {
        this();
        oText = WIZ_Utilities.createOutputTextArea(sText);
        oText.setForeground(NLS_Presentation.getColor("COLOR_PROP_ERROR"));
        oText.setBackground(getBackground());
        add(oText);
    }

    public void setText(String sText)
    {
        oText.setText(sText);
    }

    public String getText()
    {
        return oText.getText();
    }
}
