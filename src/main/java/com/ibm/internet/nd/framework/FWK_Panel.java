package com.ibm.internet.nd.framework;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * The panel a node shows on the right of the tree: a title panel over tabs.
 */
public abstract class FWK_Panel extends JPanel
{
    protected FWK_Node _node;
    protected FWK_TitlePanel _titlePanel;
    protected JTabbedPane _tabbedPane;

    public FWK_Panel(FWK_Node oNode)
    {
        _node = oNode;
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    }

    /** Shows the node's object in the fields. */
    public abstract void fill();

    /** Reads the node's object from the server again. */
    public abstract void refresh();

    /** The help page on the panel's fields. */
    public abstract String getFieldHelp();

    /** The help page on what can be done with the panel. */
    public abstract String getHowToHelp();
}
