/*
 * Root tree node for the dispatcher hosts: the constructor hands its icon, title key and fixed
 * settings to the shared server root, and makeHostNode builds one dispatcher host node for each
 * host and port.
 */
package com.ibm.internet.nd.gui.knd;

import com.ibm.internet.nd.gui.GUI_HostNode;
import com.ibm.internet.nd.gui.GUI_ServerRootNode;

import java.rmi.RemoteException;

/**
 * The root of the dispatcher hosts.
 */
public final class GUI_KNDRootNode extends GUI_ServerRootNode
{
    public GUI_KNDRootNode()
    {
        super("smallKNDRoot.gif", "GUI_TITLE_KND", 0, "KNDServer", 0);
    }

    protected GUI_HostNode makeHostNode(String sHost, String sPort) throws RemoteException
    {
        return new GUI_KNDHostNode(sHost, sPort, 0);
    }
}
