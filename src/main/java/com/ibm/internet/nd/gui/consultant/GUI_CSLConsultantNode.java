package com.ibm.internet.nd.gui.consultant;

import com.ibm.internet.nd.framework.FWK_Panel;
import com.ibm.internet.nd.gui.GUI_HostNode;
import com.ibm.internet.nd.gui.GUI_Node;
import com.ibm.internet.nd.images.IMG_ResourceLoader;
import com.ibm.internet.nd.nls.NLS_Admin;
import com.ibm.internet.nd.rmi.RMI_Consultant;

/**
 * The node of a consultant of a CCO or NAL host.
 */
public final class GUI_CSLConsultantNode extends GUI_Node
{
    public GUI_CSLConsultantNode(RMI_Consultant oConsultant, GUI_HostNode oHostNode)
    {
        super(oConsultant, IMG_ResourceLoader.getIcon("smallConsultant.gif"), NLS_Admin.get("GUI_LABEL_TREE_CONSULTANT", oConsultant.sLoadBalancerId), oHostNode);
    }

    public FWK_Panel makePanel()
    {
        return new GUI_CSLConsultantPanel(this);
    }

    public void constructMenu()
    {
    }
}
