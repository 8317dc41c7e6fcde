package com.ibm.internet.nd.gui.ssr;

import com.ibm.internet.nd.framework.FWK_Panel;
import com.ibm.internet.nd.gui.GUI_HostNode;
import com.ibm.internet.nd.gui.GUI_Node;
import com.ibm.internet.nd.images.IMG_ResourceLoader;
import com.ibm.internet.nd.nls.NLS_Admin;
import com.ibm.internet.nd.rmi.RMI_SSRServer;

/**
 * The node of a server of a site name.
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
    }
}
