/*
 * Root tree node for the site-name hosts: the constructor passes its icon, title key and fixed
 * settings to the shared server root, and makeHostNode builds one host node for each host and
 * port.
 */
package com.ibm.internet.nd.gui.ssr;

import com.ibm.internet.nd.gui.GUI_HostNode;
import com.ibm.internet.nd.gui.GUI_ServerRootNode;

import java.rmi.RemoteException;

/**
 * The root of the Site Selector hosts.
 */
public final class GUI_SSRRootNode extends GUI_ServerRootNode
{
    public GUI_SSRRootNode()
    {
        super("smallSSRRoot.gif", "GUI_TITLE_SSR", 3, "SSRServer", 2);
    }

    protected GUI_HostNode makeHostNode(String sHost, String sPort) throws RemoteException
    {
        return new GUI_SSRHostNode(sHost, sPort);
    }
}
