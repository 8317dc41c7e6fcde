package com.ibm.internet.nd.gui;

import com.ibm.internet.nd.framework.FWK_Panel;
import com.ibm.internet.nd.images.IMG_ResourceLoader;
import com.ibm.internet.nd.nls.NLS_Admin;
import com.ibm.internet.nd.rmi.RMI_Subagent;

/**
 * The node of the dispatcher's SNMP subagent.
 */
public class GUI_SubagentNode extends GUI_Node
{
    public GUI_SubagentNode(RMI_Subagent oSubagent, GUI_HostNode oHostNode)
    {
        super(oSubagent, IMG_ResourceLoader.getIcon("smallSubagent.gif"), NLS_Admin.get("GUI_LABEL_TREE_SUBAGENT"), oHostNode);
    }

    public FWK_Panel makePanel()
    {
        return new GUI_SubagentPanel(this);
    }

    public void constructMenu()
    {
    }
}
