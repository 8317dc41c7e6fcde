/*
 * Represents a server of a CBR port in the GUI tree: it keeps the server and its host node as any
 * server node does, and gives it its own panel.
 */
package com.ibm.internet.nd.gui.wte;

import com.ibm.internet.nd.framework.FWK_Panel;
import com.ibm.internet.nd.gui.GUI_HostNode;
import com.ibm.internet.nd.gui.GUI_ServerNode;
import com.ibm.internet.nd.rmi.RMI_Server;

/**
 * The node of a server of a CBR port.
 */
public final class GUI_WTEServerNode extends GUI_ServerNode
{
    public GUI_WTEServerNode(RMI_Server oServer, GUI_HostNode oHostNode)
    {
        super(oServer, oHostNode);
    }

    /**
     * Each call builds a new panel, passing it this node.
     */
    public FWK_Panel makePanel()
    {
        return new GUI_WTEServerPanel(this);
    }
}
