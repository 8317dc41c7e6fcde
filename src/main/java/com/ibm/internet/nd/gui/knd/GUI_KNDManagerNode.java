package com.ibm.internet.nd.gui.knd;

import com.ibm.internet.nd.framework.FWK_Panel;
import com.ibm.internet.nd.gui.GUI_HostNode;
import com.ibm.internet.nd.gui.GUI_ManagerNode;
import com.ibm.internet.nd.gui.GUI_Node;
import com.ibm.internet.nd.rmi.RMI_Advisor;
import com.ibm.internet.nd.rmi.RMI_Manager;
import com.ibm.internet.nd.rmi.RMI_Update;

/**
 * The node of a dispatcher's manager: its advisors are its children.
 */
public final class GUI_KNDManagerNode extends GUI_ManagerNode
{
    public GUI_KNDManagerNode(RMI_Manager oManager, GUI_HostNode oHostNode)
    {
        super(oManager, oHostNode);
    }

    public FWK_Panel makePanel()
    {
        return null;
    }

    public GUI_Node addChildNode(RMI_Update oAdvisor)
    {
        GUI_Node oNode = new GUI_KNDAdvisorNode((RMI_Advisor)oAdvisor, getHostNode());
        addChildNode(oNode);
        return oNode;
    }

    protected void actionStartAdvisor()
    {
    }

    protected void actionQuiesceServer()
    {
    }
}
