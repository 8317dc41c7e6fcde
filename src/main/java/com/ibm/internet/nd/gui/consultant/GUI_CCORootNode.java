/*
 * Roots the tree of CCO hosts in modality 4 with no wizard (-1), and makes a GUI_CSLHostNode in
 * that same modality for each host connected to.
 */
package com.ibm.internet.nd.gui.consultant;

import com.ibm.internet.nd.gui.GUI_HostNode;
import com.ibm.internet.nd.gui.GUI_ServerRootNode;

import java.rmi.RemoteException;

/**
 * The root of the hosts of Cisco CSS consultants (CCO).
 */
public final class GUI_CCORootNode extends GUI_ServerRootNode
{
    public GUI_CCORootNode()
    {
        super("smallCCORoot.gif", "GUI_TITLE_CCO", 4, "CCOServer", -1);
    }

    protected GUI_HostNode makeHostNode(String sHost, String sPort) throws RemoteException
    {
        return new GUI_CSLHostNode(sHost, sPort, 4);
    }
}
