package com.ibm.internet.nd.wizards;

import com.ibm.internet.nd.nls.NLS_Presentation;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextArea;

/**
 * A wizard page that shows a text, and below it a line the page fills when it shows (a value
 * entered before, or what went wrong). Its message keys follow its class name: the page
 * WIZ_KNDClusterAdded of the knd package has WIZ_KND_CLUSTERADDED_HEADING and _TEXT.
 * <p>
 * WIZ_Panel's constructor asks for the working panel before the page's own fields are set:
 * the fields set there are declared without a value.
 */
public abstract class WIZ_TextPanel extends WIZ_Panel
{
    private JTextArea oOutput;
    private String sNextPage;
    private String sPrevPage;
    private boolean bLast;

    /**
     * @param sNextPage the page Next goes to.
     * @param sPrevPage the page Previous goes to, null for the page that led here.
     */
    protected WIZ_TextPanel(WIZ_Wizard oWizard, String sNextPage, String sPrevPage)
    {
        super(oWizard);
        this.sNextPage = sNextPage;
        this.sPrevPage = sPrevPage;
    }

    /** The last page: its Next button (Finish) ends the wizard. */
    protected WIZ_TextPanel(WIZ_Wizard oWizard, String sNextButtonKey)
    {
        super(oWizard, sNextButtonKey);
        bLast = true;
    }

    /** WIZ_&lt;wizard&gt;_&lt;PAGE&gt;_&lt;suffix&gt;, the key of one of the page's texts. */
    protected String getKey(String sSuffix)
    {
        String sPackage = getClass().getPackage().getName();
        String sWizard = sPackage.substring(sPackage.lastIndexOf('.') + 1).toUpperCase();
        String sPage = getClass().getSimpleName().substring(("WIZ_" + sWizard).length()).toUpperCase();
        return "WIZ_" + sWizard + "_" + sPage + "_" + sSuffix;
    }

    /** The server interface of the running wizard. */
    protected static WIZ_ServerInterface getServer()
    {
        return WIZ_Wizard._ServerInterface;
    }

    public String getHeading()
    {
        return getKey("HEADING");
    }

    public WIZ_SubPanel getWorkingPanel()
    {
        WIZ_SubPanel oPanel = WIZ_Utilities.createSubPanel(new String[] { "FONT_PLAIN" }, new String[] { getKey("TEXT") });
        addComponents(oPanel);
        oOutput = WIZ_Utilities.createOutputTextArea("");
        oOutput.setBackground(oPanel.getBackground());
        oPanel.add(oOutput);
        fitParts(oPanel);
        return oPanel;
    }

    /** Each text as high as its wrapped lines, so the fields follow it; the labels as wide as the page. */
    private static void fitParts(WIZ_SubPanel oPanel)
    {
        for (Component c : oPanel.getComponents())
        {
            if (c instanceof JTextArea)
            {
                fitHeight((JTextArea)c);
            }
            else if (c instanceof JLabel)
            {
                ((JLabel)c).setAlignmentX(Component.CENTER_ALIGNMENT);
                ((JLabel)c).setMaximumSize(new Dimension(Integer.MAX_VALUE, c.getPreferredSize().height));
            }
        }
    }

    private static void fitHeight(JTextArea oText)
    {
        oText.setSize(NLS_Presentation.getDimension("WIZ_WORK_PANEL_WIDTH", "WIZ_WORK_PANEL_HEIGHT").width, Short.MAX_VALUE);
        oText.setMaximumSize(new Dimension(Integer.MAX_VALUE, oText.getPreferredSize().height));
    }

    /** Adds the page's fields under its text. */
    protected void addComponents(WIZ_SubPanel oPanel)
    {
    }

    /** The line shown under the text, null for none. */
    protected String getOutput()
    {
        return null;
    }

    public void fill()
    {
        String sOutput = getOutput();
        oOutput.setText((null == sOutput) ? "" : sOutput);
        fitHeight(oOutput);
    }

    /** On the last page Next ends the wizard without asking: the whole program when it runs on its own. */
    public void CallbackForNext()
    {
        if (!bLast)
        {
            return;
        }
        if (WIZ_Wizard._bCommandLine)
        {
            System.exit(0);
        }
        else
        {
            WIZ_Wizard.destroyDialogWizard();
        }
    }

    public boolean hasHelp()
    {
        return false;
    }

    public boolean hasPrev()
    {
        return true;
    }

    public boolean hasNext()
    {
        return true;
    }

    public boolean hasExit()
    {
        return true;
    }

    public String getNext()
    {
        return sNextPage;
    }

    public String getPrev()
    {
        return sPrevPage;
    }

    public JComponent[] getFocusCycleOrder()
    {
        return null;
    }
}
