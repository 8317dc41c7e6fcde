package com.ibm.internet.nd.gui.consultant;

import com.ibm.internet.nd.framework.FWK_Factory;
import com.ibm.internet.nd.framework.FWK_Panel;
import com.ibm.internet.nd.framework.FWK_SendCommandDialog;
import com.ibm.internet.nd.gui.GUI_HACNode;
import com.ibm.internet.nd.gui.GUI_HostNode;
import com.ibm.internet.nd.gui.GUI_Node;
import com.ibm.internet.nd.gui.GUI_NodeInterface;
import com.ibm.internet.nd.nls.NLS_Admin;
import com.ibm.internet.nd.rmi.RMI_BaseServer;
import com.ibm.internet.nd.rmi.RMI_Consultant;
import com.ibm.internet.nd.rmi.RMI_HACEngine;
import com.ibm.internet.nd.rmi.RMI_ResponseVector;
import com.ibm.internet.nd.rmi.RMI_Update;

import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.Enumeration;

/**
 * The node of a host of consultants for Cisco CSS (mode 4) or Nortel Alteon (mode 6) switches:
 * its children are the consultants and the controller's high availability.
 */
public final class GUI_CSLHostNode extends GUI_HostNode
{
    public GUI_CSLHostNode(String sHost, String sPort, int iMode) throws RemoteException
    {
        super(sHost, sPort, iMode);
        _commandDialog = new FWK_SendCommandDialog(this, "GUI_SEND_COMMAND_DIALOG_TITLE");
        if (isConnected())
        {
            addDefaultChildren();
        }
    }

    public FWK_Panel makePanel()
    {
        return new GUI_CSLHostPanel(this);
    }

    /** The node of the controller's high availability, which the server always has. */
    public void addDefaultChildren()
    {
        try
        {
            RMI_HACEngine oEngine = getServerInterface().getHACInfo();
            if (null != oEngine)
            {
                addChildNode(oEngine);
            }
        }
        catch (RemoteException e)
        {
            handleConnectionLoss();
        }
    }

    /** A consultant (17) or the high availability controller (16). */
    public GUI_Node addChildNode(RMI_Update oUpdate)
    {
        GUI_Node oNode = null;
        if (17 == oUpdate.getID())
        {
            oNode = new GUI_CSLConsultantNode((RMI_Consultant)oUpdate, this);
        }
        else if (16 == oUpdate.getID())
        {
            oNode = new GUI_HACNode((RMI_HACEngine)oUpdate, this);
        }
        addChildNode(oNode);
        return oNode;
    }

    /** The node of a consultant, given as its object or its id; other keys as for any host. */
    public GUI_Node getChildNode(Object oKey)
    {
        if (!(oKey instanceof RMI_Consultant) && !(oKey instanceof String))
        {
            return super.getChildNode(oKey);
        }
        String sId = (oKey instanceof String) ? (String)oKey : ((RMI_Consultant)oKey).sLoadBalancerId;
        for (Enumeration e = children(); e.hasMoreElements();)
        {
            GUI_Node oNode = (GUI_Node)e.nextElement();
            if (oNode.getUserObject() instanceof RMI_Consultant && ((RMI_Consultant)oNode.getUserObject()).sLoadBalancerId.equals(sId))
            {
                return oNode;
            }
        }
        return null;
    }

    /** Consultants are added below the host. */
    public GUI_NodeInterface findParentNode(RMI_Update oUpdate)
    {
        return (17 == oUpdate.getID()) ? this : super.findParentNode(oUpdate);
    }

    public String getRMIServerName()
    {
        return (4 == getModality()) ? "CCOServer" : "NALServer";
    }

    public boolean handleDisconnectFromHost()
    {
        return super.handleDisconnectFromHost(NLS_Admin.get("GUI_CONFIRM_DISCONNECTFROMHOST", _host));
    }

    /**
     * Asks for the file to save the configuration in (the one loaded is offered) and saves it;
     * a file of that name, once the user agrees, is deleted first.
     */
    public boolean actionSaveConfig()
    {
        String[] aSaved;
        RMI_BaseServer oServer;
        try
        {
            aSaved = getServerInterface().getSavedFilenames();
            oServer = getServerInterface().getBaseServer();
        }
        catch (RemoteException e)
        {
            handleConnectionLoss();
            return false;
        }
        String sName = FWK_Factory.showSaveFileDialog(aSaved, (null == oServer) ? null : oServer.sConfigFileName);
        if (null == sName)
        {
            return false;
        }
        if (null != aSaved && Arrays.asList(aSaved).contains(sName))
        {
            sendCommand("file delete " + sName, this);
        }
        RMI_ResponseVector vAnswer = sendCommand("file save " + sName, this);
        return null != vAnswer && !vAnswer.containsError();
    }

    protected void actionStartExecutor()
    {
    }

    protected void actionStartSubagent()
    {
    }
}
