package com.ibm.internet.nd.gui.wte;

import com.ibm.internet.nd.framework.FWK_Panel;
import com.ibm.internet.nd.gui.GUI_HostNode;
import com.ibm.internet.nd.gui.GUI_Node;
import com.ibm.internet.nd.images.IMG_ResourceLoader;
import com.ibm.internet.nd.nls.NLS_Admin;
import com.ibm.internet.nd.rmi.RMI_Rule;

/**
 * The node of a rule of a CBR port.
 */
public final class GUI_WTERuleNode extends GUI_Node
{
    public GUI_WTERuleNode(RMI_Rule oRule, GUI_HostNode oHostNode)
    {
        super(oRule, IMG_ResourceLoader.getIcon("smallRule.gif"), NLS_Admin.get("GUI_LABEL_TREE_RULE", oRule.RuleName), oHostNode);
    }

    public FWK_Panel makePanel()
    {
        return null;
    }

    public void constructMenu()
    {
    }
}
