package com.ibm.internet.nd.gui.knd;

import com.ibm.internet.nd.framework.FWK_Panel;
import com.ibm.internet.nd.gui.GUI_HostNode;
import com.ibm.internet.nd.gui.GUI_Node;
import com.ibm.internet.nd.images.IMG_ResourceLoader;
import com.ibm.internet.nd.nls.NLS_Admin;
import com.ibm.internet.nd.rmi.RMI_HighAvail;

/**
 * The node of a dispatcher's high availability, below its host: it shows what the server
 * reports and takes the updates the server pushes.
 */
public final class GUI_KNDHighAvailNode extends GUI_Node
{
    public GUI_KNDHighAvailNode(RMI_HighAvail oHighAvail, GUI_HostNode oHostNode)
    {
        super(oHighAvail, IMG_ResourceLoader.getIcon("smallHighAvail.gif"), NLS_Admin.get("GUI_LABEL_TREE_HAC"), oHostNode);
    }

    public FWK_Panel makePanel()
    {
        return new GUI_KNDHighAvailPanel(this);
    }

    public void constructMenu()
    {
    }
}
