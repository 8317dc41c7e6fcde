package com.ibm.internet.nd.gui;

import com.ibm.internet.nd.framework.FWK_Main;
import com.ibm.internet.nd.framework.FWK_Node;
import com.ibm.internet.nd.rmi.RMI_Update;

import javax.swing.Icon;

/**
 * A node of one of a server's objects below its host node. Its panel's Refresh reads the object
 * from the server again and its Update sends the changes made in the panel.
 */
public abstract class GUI_Node extends FWK_Node implements GUI_NodeInterface
{
    protected GUI_HostNode _hostNode;

    public GUI_Node(RMI_Update oUserObject, Icon oIcon, String sLabel, GUI_HostNode oHostNode)
    {
        super(oUserObject, oIcon, sLabel);
        _hostNode = oHostNode;
    }

    public GUI_HostNode getHostNode()
    {
        return _hostNode;
    }

    public String getProperty()
    {
        return _hostNode.getProperty();
    }

    public void handleCommand(String sCommand)
    {
        if (sCommand.equals("GUI_BUTTON_REFRESH"))
        {
            FWK_Main.useWaitCursor();
            getPanel().refresh();
            getPanel().fill();
            FWK_Main.useDefaultCursor();
        }
        else if (sCommand.equals("GUI_BUTTON_UPDATE"))
        {
            FWK_Main.useWaitCursor();
            ((GUI_Panel)getPanel()).updateConfig();
            FWK_Main.useDefaultCursor();
        }
    }

    /** A node without menu items to enable has nothing to do here. */
    public void informMenuSelected()
    {
    }

    /** A leaf has no child nodes. */
    public GUI_Node getChildNode(Object oKey)
    {
        return null;
    }

    /** A leaf takes no child nodes. */
    public GUI_Node addChildNode(RMI_Update oUpdate)
    {
        return null;
    }
}
