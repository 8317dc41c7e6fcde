/*
 * Node of an advisor with no children; its label shows the advisor's name and cluster port. Its
 * menu has one stop action, which sends "advisor stop" with the advisor's name and display name
 * through the host node and passes the parent node with the command.
 */
package com.ibm.internet.nd.gui;

import com.ibm.internet.nd.framework.FWK_Action;
import com.ibm.internet.nd.images.IMG_ResourceLoader;
import com.ibm.internet.nd.nls.NLS_Admin;
import com.ibm.internet.nd.rmi.RMI_Advisor;

/**
 * The node of an advisor below the manager; it has no children. Its menu stops the advisor.
 */
public abstract class GUI_AdvisorNode extends GUI_Node
{
    protected FWK_Action _actionStopAdvisor;

    public GUI_AdvisorNode(RMI_Advisor oAdvisor, GUI_HostNode oHostNode)
    {
        super(oAdvisor, IMG_ResourceLoader.getIcon("smallAdvisor.gif"),
              NLS_Admin.get("GUI_LABEL_TREE_ADVISOR", oAdvisor.sName, oAdvisor.sClusterPort), oHostNode);
    }

    public void constructMenu()
    {
        _actionStopAdvisor = new FWK_Action("GUI_POPUP_STOPADVISOR", this);
        addMenuAction(_actionStopAdvisor);
    }

    public void handleCommand(String sCommand)
    {
        // The base class handles Refresh and Update first; the stop key is neither, so only this
        // branch acts on it.
        super.handleCommand(sCommand);
        if (sCommand.equals("GUI_POPUP_STOPADVISOR"))
        {
            RMI_Advisor oAdvisor = (RMI_Advisor)getUserObject();
            getHostNode().sendCommand("advisor stop " + oAdvisor.sName + " " + oAdvisor.sDisplayName, getParentNode());
        }
    }
}
