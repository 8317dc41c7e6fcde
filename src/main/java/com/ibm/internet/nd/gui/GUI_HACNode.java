/*
 * Node of a consultant host's high availability controller, with a GUI_HACPanel as its panel and
 * no menu actions.
 */
package com.ibm.internet.nd.gui;

import com.ibm.internet.nd.framework.FWK_Panel;
import com.ibm.internet.nd.images.IMG_ResourceLoader;
import com.ibm.internet.nd.nls.NLS_Admin;
import com.ibm.internet.nd.rmi.RMI_HACEngine;

/**
 * The node of the high availability controller of a consultant host.
 */
public class GUI_HACNode extends GUI_Node
{
    public GUI_HACNode(RMI_HACEngine oEngine, GUI_HostNode oHostNode)
    {
        super(oEngine, IMG_ResourceLoader.getIcon("smallHighAvail.gif"), NLS_Admin.get("GUI_LABEL_TREE_HAC"), oHostNode);
    }

    public FWK_Panel makePanel()
    {
        return new GUI_HACPanel(this);
    }

    /**
     * No actions are added, so the node's menu stays empty.
     */
    public void constructMenu()
    {
    }
}
