/*
 * Tree node for one server under a site name. Its single menu command removes the server after a
 * confirmation that names it as site:address, and the command text itself comes from the node's
 * server panel.
 */
package com.ibm.internet.nd.gui.ssr;

import com.ibm.internet.nd.framework.FWK_Action;
import com.ibm.internet.nd.framework.FWK_Factory;
import com.ibm.internet.nd.framework.FWK_Panel;
import com.ibm.internet.nd.gui.GUI_HostNode;
import com.ibm.internet.nd.gui.GUI_Node;
import com.ibm.internet.nd.images.IMG_ResourceLoader;
import com.ibm.internet.nd.nls.NLS_Admin;
import com.ibm.internet.nd.rmi.RMI_SSRServer;

import javax.swing.JOptionPane;

/**
 * The node of a server of a site name; its menu removes the server.
 */
public final class GUI_SSRServerNode extends GUI_Node
{
    public GUI_SSRServerNode(RMI_SSRServer oServer, GUI_HostNode oHostNode)
    {
        super(oServer, IMG_ResourceLoader.getIcon("smallServer.gif"), NLS_Admin.get("GUI_LABEL_TREE_SERVER", oServer.Address), oHostNode);
    }

    public FWK_Panel makePanel()
    {
        return new GUI_SSRServerPanel(this);
    }

    public void constructMenu()
    {
        addMenuAction(new FWK_Action("GUI_POPUP_REMOVESERVER", this));
    }

    public void handleCommand(String sCommand)
    {
        super.handleCommand(sCommand);
        if (sCommand.equals("GUI_POPUP_REMOVESERVER"))
        {
            RMI_SSRServer oServer = (RMI_SSRServer)getUserObject();
            if (JOptionPane.YES_OPTION == FWK_Factory.showConfirmDialog("GUI_TITLE_REMOVE_SERVER", NLS_Admin.get("GUI_CONFIRM_REMOVESERVER", oServer.Site + ":" + oServer.Address)))
            {
                // The command is built by the server panel's getCommand with kind remove and a
                // fresh error buffer, and is sent with the parent node passed along; a No answer
                // sends nothing.
                getHostNode().sendCommand(((GUI_SSRServerPanel)getPanel()).getCommand("remove", new StringBuffer()), getParentNode());
            }
        }
    }
}
