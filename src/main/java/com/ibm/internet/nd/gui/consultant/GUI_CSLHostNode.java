package com.ibm.internet.nd.gui.consultant;

import com.ibm.internet.nd.framework.FWK_Panel;
import com.ibm.internet.nd.framework.FWK_SendCommandDialog;
import com.ibm.internet.nd.gui.GUI_HostNode;
import com.ibm.internet.nd.gui.GUI_Node;
import com.ibm.internet.nd.nls.NLS_Admin;
import com.ibm.internet.nd.rmi.RMI_Consultant;
import com.ibm.internet.nd.rmi.RMI_Update;

import java.rmi.RemoteException;

/**
 * The node of a host of consultants for Cisco CSS (mode 4) or Nortel Alteon (mode 6) switches.
 */
public final class GUI_CSLHostNode extends GUI_HostNode
{
    public GUI_CSLHostNode(String sHost, String sPort, int iMode) throws RemoteException
    {
        super(sHost, sPort, iMode);
        _commandDialog = new FWK_SendCommandDialog(this, "GUI_SEND_COMMAND_DIALOG_TITLE");
    }

    public FWK_Panel makePanel()
    {
        return new GUI_CSLHostPanel(this);
    }

    /** A consultant (17). */
    public GUI_Node addChildNode(RMI_Update oUpdate)
    {
        GUI_Node oNode = (17 == oUpdate.getID()) ? new GUI_CSLConsultantNode((RMI_Consultant)oUpdate, this) : null;
        addChildNode(oNode);
        return oNode;
    }

    public String getRMIServerName()
    {
        return (4 == getModality()) ? "CCOServer" : "NALServer";
    }

    public boolean handleDisconnectFromHost()
    {
        return super.handleDisconnectFromHost(NLS_Admin.get("GUI_CONFIRM_DISCONNECTFROMHOST", _host));
    }

    public boolean actionSaveConfig()
    {
        return false;
    }

    protected void actionStartExecutor()
    {
    }

    protected void actionStartSubagent()
    {
    }
}
