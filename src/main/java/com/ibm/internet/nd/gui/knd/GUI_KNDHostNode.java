/*
 * Builds and searches a host's tree of nodes from the RMI_Update objects its server sends, and
 * offers the host's menu actions. addChildNode picks the node class from the update's id. findNode
 * finds the node of an update, and findParentNode finds the node it goes below, by walking
 * executor, cluster and port. findClusterNode matches a cluster by its id or by its address. The
 * modality given at construction sets the RMI server name and whether the subagent can be started.
 */
package com.ibm.internet.nd.gui.knd;

import com.ibm.internet.nd.framework.FWK_Action;
import com.ibm.internet.nd.framework.FWK_Factory;
import com.ibm.internet.nd.framework.FWK_Node;
import com.ibm.internet.nd.framework.FWK_Panel;
import com.ibm.internet.nd.framework.FWK_SendCommandDialog;
import com.ibm.internet.nd.gui.GUI_ExecutorNode;
import com.ibm.internet.nd.gui.GUI_HostNode;
import com.ibm.internet.nd.gui.GUI_Node;
import com.ibm.internet.nd.gui.GUI_NodeInterface;
import com.ibm.internet.nd.gui.GUI_SubagentNode;
import com.ibm.internet.nd.nls.NLS_Admin;
import com.ibm.internet.nd.rmi.RMI_Cluster;
import com.ibm.internet.nd.rmi.RMI_Executor;
import com.ibm.internet.nd.rmi.RMI_HighAvail;
import com.ibm.internet.nd.rmi.RMI_Manager;
import com.ibm.internet.nd.rmi.RMI_Port;
import com.ibm.internet.nd.rmi.RMI_ResponseVector;
import com.ibm.internet.nd.rmi.RMI_Rule;
import com.ibm.internet.nd.rmi.RMI_Server;
import com.ibm.internet.nd.rmi.RMI_Subagent;
import com.ibm.internet.nd.rmi.RMI_Update;

import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.Enumeration;

/**
 * The node of a dispatcher host, or of a CBR host (mode 1), whose tree is the same: the
 * executor with its clusters, ports, servers and rules, the manager with its advisors, the
 * dispatcher's high availability and the SNMP subagent. Its menu also starts the executor and
 * the subagent.
 */
public final class GUI_KNDHostNode extends GUI_HostNode
{
    public GUI_KNDHostNode(String sHost, String sPort, int iMode) throws RemoteException
    {
        super(sHost, sPort, iMode);
        _commandDialog = new FWK_SendCommandDialog(this, "GUI_SEND_COMMAND_DIALOG_TITLE");
    }

    public FWK_Panel makePanel()
    {
        return new GUI_KNDHostPanel(this);
    }

    public String getRMIServerName()
    {
        return (1 == getModality()) ? "CBRServer" : "KNDServer";
    }

    /** The executor (2), manager (7), high availability (9) or subagent (10). */
    public GUI_Node addChildNode(RMI_Update oUpdate)
    {
        GUI_Node oNode = null;
        // informMenuSelected and GUI_KNDHostPanel look up these children with the same ids as
        // Integer keys (2, 7 and 10).
        switch (oUpdate.getID())
        {
            case 2:
                oNode = new GUI_KNDExecutorNode((RMI_Executor)oUpdate, this);
                break;
            case 7:
                oNode = new GUI_KNDManagerNode((RMI_Manager)oUpdate, this);
                break;
            case 9:
                oNode = new GUI_KNDHighAvailNode((RMI_HighAvail)oUpdate, this);
                break;
            case 10:
                oNode = new GUI_SubagentNode((RMI_Subagent)oUpdate, this);
                break;
            default:
                break;
        }
        addChildNode(oNode);
        return oNode;
    }

    public void constructMenu()
    {
        super.constructMenu();
        _actionStartExecutor = new FWK_Action("GUI_POPUP_STARTEXECUTOR", this);
        addMenuAction(_actionStartExecutor);
        // Only modality 0 gets the subagent action. In other modalities _actionStartSubagent is
        // not set here, which is why informMenuSelected checks it for null.
        if (0 == getModality())
        {
            _actionStartSubagent = new FWK_Action("GUI_POPUP_STARTSNMP", this);
            addMenuAction(_actionStartSubagent);
        }
    }

    public void informMenuSelected()
    {
        super.informMenuSelected();
        // Start executor is enabled only while the host has no child under id 2, that is no
        // executor node. The subagent action works the same way with id 10.
        _actionStartExecutor.setEnabled(null == getChildNode(new Integer(2)));
        if (null != _actionStartSubagent)
        {
            _actionStartSubagent.setEnabled(null == getChildNode(new Integer(10)));
        }
    }

    /** The node of an object, the clusters, ports, rules and servers found below the executor. */
    public FWK_Node findNode(RMI_Update oUpdate)
    {
        switch (oUpdate.getID())
        {
            case 3:
                // A cluster is found by the id its update carries.
                return findClusterNode(((RMI_Cluster)oUpdate).sClusterId);
            case 4:
                // A port node is the child keyed by its port number under its cluster. For
                // example, port 80 of cluster c1 is child Integer(80) of c1's node. A missing
                // cluster gives null.
                GUI_Node oCluster = findClusterNode(((RMI_Port)oUpdate).ClusterId);
                return (null == oCluster) ? null : oCluster.getChildNode(new Integer(((RMI_Port)oUpdate).PortNumber));
            case 5:
            case 6:
                // Rules and servers are looked up under their port, which findParentNode finds,
                // with the update itself as the key.
                GUI_NodeInterface oPort = findParentNode(oUpdate);
                return (null == oPort) ? null : oPort.getChildNode(oUpdate);
            default:
                return super.findNode(oUpdate);
        }
    }

    /** The node an object is added below: the executor, a cluster or a port. */
    public GUI_NodeInterface findParentNode(RMI_Update oUpdate)
    {
        switch (oUpdate.getID())
        {
            case 3:
                // A cluster goes directly below the executor node, which is null when the host has
                // none.
                return getExecutorNode();
            case 4:
                return findClusterNode(((RMI_Port)oUpdate).ClusterId);
            case 5:
                // A rule names its cluster by address, which findClusterNode also accepts.
                return findPortNode(((RMI_Rule)oUpdate).ClusterAddress, ((RMI_Rule)oUpdate).PortNumber);
            case 6:
                // A server's port is a string, parsed with Integer.parseInt, which throws
                // NumberFormatException if it is not a number.
                return findPortNode(((RMI_Server)oUpdate).ClusterId, Integer.parseInt(((RMI_Server)oUpdate).Port));
            default:
                return super.findParentNode(oUpdate);
        }
    }

    /** The node of a cluster named by its id or its address. */
    private GUI_Node findClusterNode(String sCluster)
    {
        GUI_ExecutorNode oExecutor = getExecutorNode();
        if (null == oExecutor)
        {
            return null;
        }
        // The direct lookup treats the string as a cluster id. Only when that misses does the loop
        // compare each cluster's Address, stopping at the first match. For a cluster whose id is
        // c1 and whose address is a1, both "c1" and "a1" find it.
        GUI_Node oCluster = oExecutor.getChildNode(sCluster);
        for (Enumeration e = oExecutor.children(); null == oCluster && e.hasMoreElements();)
        {
            GUI_Node oNode = (GUI_Node)e.nextElement();
            if (((RMI_Cluster)oNode.getUserObject()).Address.equals(sCluster))
            {
                oCluster = oNode;
            }
        }
        return oCluster;
    }

    private GUI_Node findPortNode(String sCluster, int iPort)
    {
        GUI_Node oCluster = findClusterNode(sCluster);
        // A missing cluster gives null; otherwise the port is the cluster's child keyed by
        // Integer(iPort).
        return (null == oCluster) ? null : oCluster.getChildNode(new Integer(iPort));
    }

    public boolean handleDisconnectFromHost()
    {
        // The confirmation text takes the host name.
        return super.handleDisconnectFromHost(NLS_Admin.get("GUI_CONFIRM_DISCONNECTFROMHOST", _host));
    }

    protected void actionStartExecutor()
    {
        sendCommand("executor start", this);
    }

    protected void actionStartSubagent()
    {
        sendCommand("subagent start", this);
    }

    /** Asks for the file to save the configuration in (the one loaded is offered) and saves it. */
    public boolean actionSaveConfig()
    {
        String[] aSaved;
        RMI_Executor oExecutor;
        try
        {
            // Both remote calls come before the dialog, so a lost connection ends the action
            // before anything is asked.
            aSaved = getServerInterface().getSavedFilenames();
            oExecutor = getServerInterface().getExecutor();
        }
        catch (RemoteException e)
        {
            handleConnectionLoss();
            return false;
        }
        // The loaded configuration file is offered only when the server returned an executor;
        // otherwise null is passed.
        String sName = FWK_Factory.showSaveFileDialog(aSaved, (null == oExecutor) ? null : oExecutor.ConfigFileName);
        if (null == sName)
        {
            // A null name means no file was chosen, and nothing is sent.
            return false;
        }
        // force is added only when the chosen name is one of the saved names. With a.cfg and b.cfg
        // saved, choosing a.cfg sends "file save a.cfg force", while c.cfg sends "file save
        // c.cfg". A null list counts as no saved names.
        boolean bSaved = null != aSaved && Arrays.asList(aSaved).contains(sName);
        RMI_ResponseVector vAnswer = sendCommand("file save " + sName + (bSaved ? " force" : ""), this);
        // Success needs an answer that holds no error; a null answer counts as failure.
        return null != vAnswer && !vAnswer.containsError();
    }
}
