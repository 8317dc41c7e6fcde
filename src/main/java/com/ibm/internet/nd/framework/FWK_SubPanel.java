package com.ibm.internet.nd.framework;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

import com.ibm.internet.nd.nls.NLS_Presentation;

/**
 * A part of a node's panel: a titled form of labels and fields, a row of buttons, a titled
 * table, or a stack of such parts with their buttons at the bottom. Labels and titles are
 * message keys or texts.
 */
public class FWK_SubPanel extends JPanel
{
    /** A titled form: each label beside its component. */
    public FWK_SubPanel(String sTitle, Vector vLabels, Vector vComponents)
    {
        setBorder(FWK_Factory.createTitledBorder(sTitle));
        setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(2, 5, 2, 5);
        c.anchor = GridBagConstraints.WEST;
        for (int i = 0; i < vLabels.size(); i++)
        {
            c.gridy = i;
            c.gridx = 0;
            c.weightx = 0;
            c.fill = GridBagConstraints.NONE;
            add(FWK_Factory.createLabel(vLabels.get(i).toString()), c);
            c.gridx = 1;
            c.weightx = 1;
            c.fill = GridBagConstraints.HORIZONTAL;
            add((Component)vComponents.get(i), c);
        }
        setMaximumSize(new Dimension(Integer.MAX_VALUE, getPreferredSize().height));
    }

    /** A row of buttons, one an action. */
    public FWK_SubPanel(Vector vActions)
    {
        setLayout(new FlowLayout(FlowLayout.RIGHT));
        for (int i = 0; i < vActions.size(); i++)
        {
            add(FWK_Factory.createButton((FWK_Action)vActions.get(i)));
        }
        setMaximumSize(new Dimension(Integer.MAX_VALUE, getPreferredSize().height));
    }

    /** Parts one over the other, the buttons at the bottom. */
    public FWK_SubPanel(Vector vPanels, FWK_SubPanel oButtons)
    {
        this(vPanels, oButtons, false);
    }

    /** Parts one over the other, the buttons at the bottom; with bFill the parts share the height. */
    public FWK_SubPanel(Vector vPanels, FWK_SubPanel oButtons, boolean bFill)
    {
        setLayout(new BorderLayout());
        JPanel oStack = new JPanel();
        oStack.setLayout(new BoxLayout(oStack, BoxLayout.Y_AXIS));
        for (int i = 0; i < vPanels.size(); i++)
        {
            JComponent oPart = (JComponent)vPanels.get(i);
            oPart.setAlignmentX(Component.LEFT_ALIGNMENT);
            oStack.add(oPart);
        }
        if (!bFill)
        {
            oStack.add(Box.createVerticalGlue());
        }
        add(FWK_Factory.createScrollPane(oStack), BorderLayout.CENTER);
        if (null != oButtons)
        {
            add(oButtons, BorderLayout.SOUTH);
        }
    }

    /** A titled table. */
    public FWK_SubPanel(String sTitle, FWK_Table oTable)
    {
        setBorder(FWK_Factory.createTitledBorder(sTitle));
        setLayout(new BorderLayout());
        add(FWK_Factory.createScrollPane(oTable), BorderLayout.CENTER);
        setMinimumSize(NLS_Presentation.getDimension("RIGHT_PANEL_WIDTH", "TABLE_PANEL_HEIGHT_MIN"));
        setPreferredSize(NLS_Presentation.getDimension("RIGHT_PANEL_WIDTH", "TABLE_PANEL_HEIGHT_PREF"));
    }
}
