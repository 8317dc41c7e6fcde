/*
 * Lays out the root's welcome page from top to bottom: a title with the large root icon, then a
 * wrapping welcome text, then vertical glue that takes up the remaining height.
 */
package com.ibm.internet.nd.gui;

import com.ibm.internet.nd.framework.FWK_Factory;
import com.ibm.internet.nd.framework.FWK_Panel;
import com.ibm.internet.nd.framework.FWK_TitlePanel;
import com.ibm.internet.nd.images.IMG_ResourceLoader;
import com.ibm.internet.nd.nls.NLS_Admin;

import java.awt.Component;

import javax.swing.Box;
import javax.swing.JTextArea;

/**
 * The panel of the GUI's root: the title and how to start (connect to a host, or run a wizard).
 */
public class GUI_eNDRootPanel extends FWK_Panel
{
    public GUI_eNDRootPanel(GUI_eNDRootNode oNode)
    {
        super(oNode);
        _titlePanel = new FWK_TitlePanel(NLS_Admin.get("GUI_TITLE_ENETWORK_DISPATCHER"), this, IMG_ResourceLoader.getIcon("largeRoot.gif"));
        _titlePanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        add(_titlePanel);
        JTextArea oWelcome = FWK_Factory.createTextArea("GUI_TEXT_WELCOME", "FONT_PLAIN");
        // Wrapping keeps long welcome text within the panel's width, and turning off opacity lets
        // the panel's background show through.
        oWelcome.setLineWrap(true);
        oWelcome.setOpaque(false);
        oWelcome.setAlignmentX(Component.LEFT_ALIGNMENT);
        add(oWelcome);
        add(Box.createVerticalGlue());
    }

    /**
     * Nothing on this page depends on server data, so fill and refresh do nothing.
     */
    public void fill()
    {
    }

    public void refresh()
    {
    }

    public String getFieldHelp()
    {
        return "guiintro2.html";
    }

    public String getHowToHelp()
    {
        return "guiintro2.html";
    }
}
