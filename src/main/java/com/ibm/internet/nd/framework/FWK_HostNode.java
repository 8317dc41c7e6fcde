package com.ibm.internet.nd.framework;

import com.ibm.internet.nd.common.CMN_Utilities;
import com.ibm.internet.nd.nls.NLS_Admin;
import com.ibm.internet.nd.rmi.RMI_ResponseVector;

import javax.swing.Icon;

/**
 * A node of a host the GUI is connected to: the host, its registry port and the mode of its
 * server (0 dispatcher, 1 CBR, 3 Site Selector, 4 CCO, 6 NAL; -1 when the node doesn't say).
 */
public abstract class FWK_HostNode extends FWK_Node
{
    protected String _host;
    protected String _port;
    private int iMode;

    public FWK_HostNode(Object oUserObject, Icon oIcon, String sLabel, int iMode)
    {
        super(oUserObject, oIcon, sLabel);
        this.iMode = iMode;
    }

    public String getHost()
    {
        return _host;
    }

    public String getPort()
    {
        return _port;
    }

    public int getMode()
    {
        return iMode;
    }

    /** The mode's name (KND, WTE, MBL, SSR, CCO, WAS, NAL), which some message keys end with. */
    public String getProperty()
    {
        return CMN_Utilities.getPropertyFromMode(iMode);
    }

    /** Adds the nodes a host always has; called again when the host is read anew. */
    public void addDefaultChildren()
    {
    }

    /** Sends a command line to the host's server and returns its answer, null when it is lost. */
    public abstract RMI_ResponseVector sendCommand(String sCommand, FWK_Node oParent, boolean bSilent);

    /** The server can no longer be reached: says so and drops the host from the tree. */
    public void handleConnectionLoss()
    {
        FWK_Factory.showError("GUI_TITLE_ERROR_MESSAGE", NLS_Admin.get("GUI_ERROR_CONNECTION_LOST", _host));
        removeNodeFromParent();
    }
}
