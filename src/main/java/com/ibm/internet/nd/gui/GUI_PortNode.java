/*
 * Node of a cluster port whose children are the nodes of its servers and rules. handleCommand
 * first lets the base class handle Refresh and Update, then maps each menu key to an action: the
 * rule keys become rule type words for the subclass's actionAddRule, removal and the half-open
 * report become commands sent through the host node, and monitoring reads each server's history
 * from the manager. The port object held as the user object supplies the cluster id, port number,
 * server table and server limit for all of these.
 */
package com.ibm.internet.nd.gui;

import com.ibm.internet.nd.framework.FWK_Action;
import com.ibm.internet.nd.framework.FWK_Factory;
import com.ibm.internet.nd.framework.FWK_Main;
import com.ibm.internet.nd.images.IMG_ResourceLoader;
import com.ibm.internet.nd.nls.NLS_Admin;
import com.ibm.internet.nd.rmi.RMI_Port;
import com.ibm.internet.nd.rmi.RMI_Rule;
import com.ibm.internet.nd.rmi.RMI_Server;

import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;

/**
 * The node of a port of a cluster: its servers and rules are its children. Its menu adds a
 * server or a rule of each type, removes the port, asks for the half-open connection report
 * and shows the manager's history of the servers.
 */
public abstract class GUI_PortNode extends GUI_Node
{
    /**
     * The subclass has to create _actionAddServer before the menu is shown, since
     * informMenuSelected dereferences it.
     */
    protected FWK_Action _actionAddServer;
    protected FWK_Action _actionAddRuleIP;
    protected FWK_Action _actionAddRuleTime;
    protected FWK_Action _actionAddRuleConnection;
    protected FWK_Action _actionAddRuleActive;
    protected FWK_Action _actionAddRulePort;
    protected FWK_Action _actionAddRuleService;
    protected FWK_Action _actionAddRuleReservedBW;
    protected FWK_Action _actionAddRuleSharedBW;
    protected FWK_Action _actionAddRuleTrue;
    protected FWK_Action _actionAddRuleContent;
    protected FWK_Action _actionRemovePort;
    protected FWK_Action _actionDOSReport;
    protected FWK_Action _actionMonitor;
    protected JMenu _addRulesSubMenu;
    protected JMenu _addRulesPopupSubMenu;
    protected JMenu _dosSubMenu;
    protected JMenu _dosPopupSubMenu;

    public GUI_PortNode(RMI_Port oPort, GUI_HostNode oHostNode)
    {
        // The tree label is built from the port number alone.
        super(oPort, IMG_ResourceLoader.getIcon("smallPort.gif"), NLS_Admin.get("GUI_LABEL_TREE_PORT", oPort.PortNumber), oHostNode);
    }

    /** Asks for a server and adds it. */
    protected abstract void actionAddServer();

    /** Asks for a rule of a type ("ip", "time"...) and adds it. */
    protected abstract void actionAddRule(String sType);

    /**
     * Enables Add server only while the port has fewer servers than its maximum: with 3 of 4 it is
     * enabled, with 4 of 4 it is disabled.
     */
    public void informMenuSelected()
    {
        RMI_Port oPort = (RMI_Port)getUserObject();
        _actionAddServer.setEnabled(oPort.ServerTable.size() < oPort.MaxNumberOfServers);
    }

    /** The node of a server (by its id) or of a rule (by its name). */
    public GUI_Node getChildNode(Object oKey)
    {
        // A server key is compared only with server children, by sServerID, and a rule key only
        // with rule children, by RuleName. The first match is returned; any other kind of key
        // matches nothing and gives null.
        for (Enumeration e = children(); e.hasMoreElements();)
        {
            GUI_Node oChild = (GUI_Node)e.nextElement();
            Object oObject = oChild.getUserObject();
            if (oKey instanceof RMI_Server && oObject instanceof RMI_Server)
            {
                if (((RMI_Server)oObject).sServerID.equals(((RMI_Server)oKey).sServerID))
                {
                    return oChild;
                }
            }
            else if (oKey instanceof RMI_Rule && oObject instanceof RMI_Rule)
            {
                if (((RMI_Rule)oObject).RuleName.equals(((RMI_Rule)oKey).RuleName))
                {
                    return oChild;
                }
            }
        }
        return null;
    }

    public void handleCommand(String sCommand)
    {
        // None of the keys below is Refresh or Update, so at most one branch here acts after the
        // base class.
        super.handleCommand(sCommand);
        if (sCommand.equals("GUI_POPUP_ADDSERVER"))
        {
            actionAddServer();
        }
        else if (sCommand.equals("GUI_LABEL_IP_RULE"))
        {
            // Each rule key maps to the type word the subclass puts in its command, e.g.
            // GUI_LABEL_RESERVEDBW_RULE gives "reservedbw".
            actionAddRule("ip");
        }
        else if (sCommand.equals("GUI_LABEL_TIME_RULE"))
        {
            actionAddRule("time");
        }
        else if (sCommand.equals("GUI_LABEL_CONNECTION_RULE"))
        {
            actionAddRule("connection");
        }
        else if (sCommand.equals("GUI_LABEL_ACTIVE_RULE"))
        {
            actionAddRule("active");
        }
        else if (sCommand.equals("GUI_LABEL_PORT_RULE"))
        {
            actionAddRule("port");
        }
        else if (sCommand.equals("GUI_LABEL_SERVICE_RULE"))
        {
            actionAddRule("service");
        }
        else if (sCommand.equals("GUI_LABEL_RESERVEDBW_RULE"))
        {
            actionAddRule("reservedbw");
        }
        else if (sCommand.equals("GUI_LABEL_SHAREDBW_RULE"))
        {
            actionAddRule("sharedbw");
        }
        else if (sCommand.equals("GUI_LABEL_TRUE_RULE"))
        {
            actionAddRule("true");
        }
        else if (sCommand.equals("GUI_LABEL_CONTENT_RULE"))
        {
            actionAddRule("content");
        }
        else if (sCommand.equals("GUI_POPUP_REMOVEPORT"))
        {
            actionRemovePort();
        }
        else if (sCommand.equals("GUI_LABEL_HALFOPEN_REPORT"))
        {
            // For cluster c1 and port 80 this sends "port halfopenaddressreport c1:80", with this
            // node passed along.
            getHostNode().sendCommand("port halfopenaddressreport " + getClusterPort(), this);
        }
        else if (sCommand.equals("GUI_BUTTON_REMOVE"))
        {
            ((GUI_PortPanel)getPanel()).removeChild();
        }
        else if (sCommand.equals("GUI_BUTTON_REFRESH_REPORT"))
        {
            // Same steps as the base Refresh, under the report button's key: reload the port
            // object, then refill the panel from it.
            FWK_Main.useWaitCursor();
            getPanel().refresh();
            getPanel().fill();
            FWK_Main.useDefaultCursor();
        }
        else if (sCommand.equals("GUI_POPUP_MONITOR"))
        {
            actionMonitor();
        }
    }

    /** "cluster:port" of this port, as the commands name it. */
    protected final String getClusterPort()
    {
        // Joins cluster id and port number with a colon, e.g. cluster c1 and port 80 give "c1:80";
        // each port command in this class names the port this way.
        RMI_Port oPort = (RMI_Port)getUserObject();
        return oPort.ClusterId + ":" + oPort.PortNumber;
    }

    protected final void actionRemovePort()
    {
        // Sends the removal only when the answer is Yes; any other answer sends nothing.
        if (JOptionPane.YES_OPTION == FWK_Factory.showConfirmDialog("GUI_TITLE_CONFIRMATION", NLS_Admin.get("GUI_CONFIRM_REMOVEPORT", getClusterPort())))
        {
            getHostNode().sendCommand("port remove " + getClusterPort(), this);
        }
    }

    /** Shows the manager's latest history of each server of the port. */
    protected final void actionMonitor()
    {
        // Uses the server table of the port object as last loaded, not one read again from the
        // manager.
        RMI_Port oPort = (RMI_Port)getUserObject();
        StringBuffer sb = new StringBuffer();
        try
        {
            for (Enumeration e = oPort.ServerTable.elements(); e.hasMoreElements();)
            {
                RMI_Server oServer = (RMI_Server)e.nextElement();
                // Asks the manager for a history slice of each server by cluster, port and server
                // id, passing 0 as the last argument. Each server adds one line, with the no-data
                // text when the history is null or empty.
                Vector vHistory = getHostNode().getServerInterface().getServerHistorySlice(oPort.ClusterId, oPort.PortNumber, oServer.sServerID, 0);
                sb.append(NLS_Admin.get("GUI_LABEL_MONITOR_SERVER", oServer.sServerID,
                                        (null == vHistory || vHistory.isEmpty()) ? NLS_Admin.get("GUI_LABEL_MONITOR_NO_DATA") : vHistory.toString()));
            }
        }
        catch (RemoteException e)
        {
            // A remote failure on any server drops the whole report: the host node handles the
            // lost connection and no dialog is shown.
            getHostNode().handleConnectionLoss();
            return;
        }
        // A fixed-width font keeps the history text aligned; the area goes in a scroll pane inside
        // a dialog titled with cluster:port, with monitor2.html passed to the dialog as well.
        JTextArea oArea = FWK_Factory.createTextArea(sb.toString(), "FONT_FIXED");
        FWK_Factory.showInputDialog(NLS_Admin.get("GUI_TITLE_MONITOR", getClusterPort()), new Object[] { FWK_Factory.createScrollPane(oArea) }, "monitor2.html");
    }
}
