package com.ibm.internet.nd.gui.wte;

import com.ibm.internet.nd.gui.GUI_HostNode;
import com.ibm.internet.nd.gui.GUI_ServerRootNode;
import com.ibm.internet.nd.gui.knd.GUI_KNDHostNode;

import java.rmi.RemoteException;

/**
 * The root of the CBR hosts, whose trees are the dispatcher's with CBR ports.
 */
public final class GUI_WTERootNode extends GUI_ServerRootNode
{
    public GUI_WTERootNode()
    {
        super("smallWTERoot.gif", "GUI_TITLE_WTE", 1, "CBRServer", 1);
    }

    protected GUI_HostNode makeHostNode(String sHost, String sPort) throws RemoteException
    {
        return new GUI_KNDHostNode(sHost, sPort, 1);
    }
}
