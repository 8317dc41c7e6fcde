package com.ibm.internet.nd.framework;

import javax.swing.Icon;

/**
 * A node that roots a part of the tree: the whole GUI's root, or the root of one kind of server
 * whose children are the connected hosts.
 */
public abstract class FWK_RootNode extends FWK_Node
{
    public FWK_RootNode(Object oUserObject, Icon oIcon, String sLabel)
    {
        this(oUserObject, oIcon, sLabel, -1);
    }

    /** GUI_RootNode passes its index among the roots; nothing reads it, so it is not kept. */
    public FWK_RootNode(Object oUserObject, Icon oIcon, String sLabel, int iIndex)
    {
        super(oUserObject, oIcon, sLabel);
    }

    /** Adds the nodes that are always below this one. */
    public abstract void addAllChildren();

    /** Asks every host below to disconnect; true when one refuses (the GUI then stays open). */
    public abstract boolean checkChildren();

    /** Reads every host below again. */
    public abstract void refreshChildren();
}
