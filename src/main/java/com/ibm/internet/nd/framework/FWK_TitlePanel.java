/*
 * Builds the head of a node's panel: a label with the title and icon in the centre, and two help
 * buttons on the right whose actions come back to this panel's handleCommand. The owner panel
 * given to the constructor supplies both help pages, and setTitle and setIcon change the label in
 * place.
 */
package com.ibm.internet.nd.framework;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The head of a node's panel: its icon and title, and two help buttons, on the panel's fields
 * and on what can be done with it.
 */
public class FWK_TitlePanel extends JPanel implements FWK_CommandHandler
{
    private JLabel oTitle;
    private FWK_Panel oOwner;

    public FWK_TitlePanel(String sTitle, FWK_Panel oOwner, Icon oIcon)
    {
        this.oOwner = oOwner;
        setLayout(new BorderLayout(10, 0));
        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        oTitle = new JLabel(sTitle, oIcon, JLabel.LEFT);
        oTitle.setFont(FWK_Factory.createWizardFont("FONT_TITLE"));
        add(oTitle, BorderLayout.CENTER);
        JPanel oButtons = new JPanel();
        oButtons.add(FWK_Factory.createButton(new FWK_Action("GUI_BUTTON_FIELD_HELP", this)));
        oButtons.add(FWK_Factory.createButton(new FWK_Action("GUI_BUTTON_HOWTO_HELP", this)));
        add(oButtons, BorderLayout.EAST);
        // Caps the height at the preferred height, so a layout that honours maximum sizes, such as
        // a vertical box, doesn't stretch the head; the width stays free.
        setMaximumSize(new java.awt.Dimension(Integer.MAX_VALUE, getPreferredSize().height));
    }

    public void setTitle(String sTitle)
    {
        oTitle.setText(sTitle);
    }

    public void setIcon(Icon oIcon)
    {
        oTitle.setIcon(oIcon);
    }

    /**
     * Any command other than the field-help key opens the how-to help, so the two buttons are told
     * apart only by that one key.
     */
    public void handleCommand(String sCommand)
    {
        FWK_LaunchHelp.viewHelp("GUI_BUTTON_FIELD_HELP".equals(sCommand) ? oOwner.getFieldHelp() : oOwner.getHowToHelp());
    }
}
