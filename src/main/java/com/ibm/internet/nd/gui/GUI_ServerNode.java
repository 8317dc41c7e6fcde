/*
 * Shows one server as a leaf of the tree and removes it from the pop-up menu. constructMenu
 * registers the remove action. handleCommand first lets the base class see the command, then asks
 * for confirmation and sends a "server remove" command that names the server.
 */
package com.ibm.internet.nd.gui;

import com.ibm.internet.nd.framework.FWK_Action;
import com.ibm.internet.nd.framework.FWK_Factory;
import com.ibm.internet.nd.images.IMG_ResourceLoader;
import com.ibm.internet.nd.nls.NLS_Admin;
import com.ibm.internet.nd.rmi.RMI_Server;

import javax.swing.JOptionPane;

/**
 * The node of a server of a port; it has no children. Its menu removes the server.
 */
public abstract class GUI_ServerNode extends GUI_Node
{
    protected FWK_Action _actionRemoveServer;

    public GUI_ServerNode(RMI_Server oServer, GUI_HostNode oHostNode)
    {
        // The remote-server icon is chosen when the server's IsRemote flag is set.
        super(oServer, IMG_ResourceLoader.getIcon(oServer.IsRemote ? "smallRemoteServer.gif" : "smallServer.gif"),
              NLS_Admin.get("GUI_LABEL_TREE_SERVER", oServer.sServerID), oHostNode);
    }

    public void constructMenu()
    {
        _actionRemoveServer = new FWK_Action("GUI_POPUP_REMOVESERVER", this);
        addMenuAction(_actionRemoveServer);
    }

    public void handleCommand(String sCommand)
    {
        super.handleCommand(sCommand);
        if (sCommand.equals("GUI_POPUP_REMOVESERVER"))
        {
            RMI_Server oServer = (RMI_Server)getUserObject();
            // Builds the cluster:port:server key used by both the confirmation and the remove
            // command; for example, cluster c1, port 80 and server s1 give "c1:80:s1".
            String sServer = oServer.ClusterId + ":" + oServer.Port + ":" + oServer.sServerID;
            if (JOptionPane.YES_OPTION == FWK_Factory.showConfirmDialog("GUI_TITLE_REMOVE_SERVER", NLS_Admin.get("GUI_CONFIRM_REMOVESERVER", sServer)))
            {
                // Sent only after the user answers Yes, with the parent node passed along with the
                // command.
                getHostNode().sendCommand("server remove " + sServer, getParentNode());
            }
        }
    }
}
