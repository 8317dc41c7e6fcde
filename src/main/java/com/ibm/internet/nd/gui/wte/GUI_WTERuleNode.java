package com.ibm.internet.nd.gui.wte;

import com.ibm.internet.nd.gui.GUI_HostNode;
import com.ibm.internet.nd.gui.knd.GUI_KNDRuleNode;
import com.ibm.internet.nd.rmi.RMI_Rule;

/**
 * The node of a rule of a CBR port: the same as a dispatcher's, with its panel and menu.
 */
public final class GUI_WTERuleNode extends GUI_KNDRuleNode
{
    public GUI_WTERuleNode(RMI_Rule oRule, GUI_HostNode oHostNode)
    {
        super(oRule, oHostNode);
    }
}
