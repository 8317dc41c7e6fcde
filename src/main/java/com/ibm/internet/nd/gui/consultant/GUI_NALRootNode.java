/*
 * Roots the tree of NAL hosts in modality 6 with no wizard (-1), and makes a GUI_CSLHostNode in
 * that same modality for each host connected to.
 */
package com.ibm.internet.nd.gui.consultant;

import com.ibm.internet.nd.gui.GUI_HostNode;
import com.ibm.internet.nd.gui.GUI_ServerRootNode;

import java.rmi.RemoteException;

/**
 * The root of the hosts of Nortel Alteon consultants (NAL).
 */
public final class GUI_NALRootNode extends GUI_ServerRootNode
{
    public GUI_NALRootNode()
    {
        super("smallNALRoot.gif", "GUI_TITLE_NAL", 6, "NALServer", -1);
    }

    protected GUI_HostNode makeHostNode(String sHost, String sPort) throws RemoteException
    {
        return new GUI_CSLHostNode(sHost, sPort, 6);
    }
}
