/*
 * Adds a dispatcher manager's advisors as child nodes, and adds menu actions for quiescing servers
 * and for the binary log on top of the general manager node. The state of the menu follows the
 * RMI_Manager object the node holds: informMenuSelected reads its quiesced servers and logging
 * flag each time the menu opens. The two dialogs read their fields, check them, and send a command
 * line through the host node. The advisor dialog is shown again after each rejected entry.
 */
package com.ibm.internet.nd.gui.knd;

import com.ibm.internet.nd.framework.FWK_Action;
import com.ibm.internet.nd.framework.FWK_Factory;
import com.ibm.internet.nd.framework.FWK_Panel;
import com.ibm.internet.nd.framework.FWK_Utilities;
import com.ibm.internet.nd.gui.GUI_HostNode;
import com.ibm.internet.nd.gui.GUI_ManagerNode;
import com.ibm.internet.nd.gui.GUI_Node;
import com.ibm.internet.nd.nls.NLS_Admin;
import com.ibm.internet.nd.rmi.RMI_Advisor;
import com.ibm.internet.nd.rmi.RMI_Manager;
import com.ibm.internet.nd.rmi.RMI_Update;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextField;

/**
 * The node of a dispatcher's manager: its advisors are its children. Besides the manager's
 * menu, it quiesces and unquiesces servers and starts and stops the binary log.
 */
public final class GUI_KNDManagerNode extends GUI_ManagerNode
{
    /** The advisors the start dialog offers. */
    private static final String[] ADVISORS = { "Connect", "DB2", "FTP", "HTTP", "HTTPS", "IMAP", "LDAP", "NNTP",
                                               "Ping", "POP3", "Self", "SMTP", "SSL", "Telnet", "WLM" };

    public GUI_KNDManagerNode(RMI_Manager oManager, GUI_HostNode oHostNode)
    {
        super(oManager, oHostNode);
    }

    public FWK_Panel makePanel()
    {
        return new GUI_KNDManagerPanel(this);
    }

    public GUI_Node addChildNode(RMI_Update oAdvisor)
    {
        // Every child is taken as an advisor and is given the host node, not this manager.
        GUI_Node oNode = new GUI_KNDAdvisorNode((RMI_Advisor)oAdvisor, getHostNode());
        addChildNode(oNode);
        return oNode;
    }

    public void constructMenu()
    {
        super.constructMenu();
        _actionQuiesce = new FWK_Action("GUI_POPUP_QUIESCESERVER", this);
        _actionUnquiesce = new FWK_Action("GUI_POPUP_UNQUIESCESERVER", this);
        _actionStartLogging = new FWK_Action("GUI_POPUP_STARTLOGGING", this);
        _actionStopLogging = new FWK_Action("GUI_POPUP_STOPLOGGING", this);
        // These actions go after the manager's own, each pair behind a separator.
        addMenuSeparator();
        addMenuAction(_actionQuiesce);
        addMenuAction(_actionUnquiesce);
        addMenuSeparator();
        addMenuAction(_actionStartLogging);
        addMenuAction(_actionStopLogging);
    }

    public void informMenuSelected()
    {
        RMI_Manager oManager = (RMI_Manager)getUserObject();
        // Unquiesce is enabled only while some server is quiesced. Start and stop logging are
        // enabled opposite each other, so only one is available at a time.
        _actionUnquiesce.setEnabled(!oManager.vQuiescedServers.isEmpty());
        _actionStartLogging.setEnabled(!oManager.bIsLoggingActivated);
        _actionStopLogging.setEnabled(oManager.bIsLoggingActivated);
    }

    /** Asks for the advisor, the port and, optionally, the cluster and log file, and starts it. */
    protected void actionStartAdvisor()
    {
        RMI_Manager oManager = (RMI_Manager)getUserObject();
        JComboBox oName = FWK_Factory.createComboBox();
        JTextField oCluster = FWK_Factory.createTextField("");
        JTextField oPort = FWK_Factory.createTextField("");
        JTextField oLog = FWK_Factory.createTextField("");
        // The listener is given the port field and is attached before the items are added and HTTP
        // is selected.
        oName.addActionListener(new AdvisorPortListener(oPort));
        // The combo is editable, so an advisor not in ADVISORS can be typed in.
        oName.setEditable(true);
        for (int i = 0; i < ADVISORS.length; i++)
        {
            oName.addItem(ADVISORS[i]);
        }
        oName.setSelectedItem("HTTP");
        Object[] aMessage = { FWK_Factory.createPopupLabel("GUI_LABEL_ADVISORNAME"), oName,
                              FWK_Factory.createPopupLabel("GUI_LABEL_CLUSTER_OPTIONAL"), oCluster,
                              FWK_Factory.createPopupLabel("GUI_LABEL_ADVISORPORT"), oPort,
                              FWK_Factory.createPopupLabel("GUI_LABEL_LOGFILE_OPTIONAL"), oLog };
        // The same fields are shown again until a valid entry is sent or the dialog returns
        // anything but 0; each error path continues the loop.
        while (0 == FWK_Factory.showInputDialog("GUI_TITLE_START_ADVISOR", aMessage, "staradvi2.html", oName))
        {
            String sName = String.valueOf(oName.getSelectedItem()).trim();
            String sCluster = oCluster.getText().trim();
            // getIntFromTextField gives -1 for a port it cannot read, which is rejected below.
            int iPort = FWK_Utilities.getIntFromTextField(oPort);
            if (0 == sName.length())
            {
                FWK_Factory.showError("GUI_TITLE_START_ADVISOR", "ERROR_UNKNOWN_ADVISOR");
                continue;
            }
            if (-1 == iPort)
            {
                FWK_Factory.showError("GUI_TITLE_START_ADVISOR", "INVALID_PORT_NUMBER");
                continue;
            }
            // the manager's advisors are keyed cluster:port, *:port for all clusters
            if (oManager.AdvisorTable.containsKey(((0 == sCluster.length()) ? "*" : sCluster) + ":" + iPort))
            {
                // The message names the port, for example 80 for the key *:80 or c1:80.
                FWK_Factory.showError("GUI_TITLE_START_ADVISOR", NLS_Admin.get("ERROR_PORT_ALREADY_ADVISED", new Integer(iPort)));
                continue;
            }
            // With advisor HTTP, cluster c1, port 80 and log a.log, this sends "advisor start HTTP
            // c1:80 a.log". An empty cluster gives "advisor start HTTP 80 " followed by the log
            // text.
            getHostNode().sendCommand("advisor start " + sName + " " + ((0 == sCluster.length()) ? "" : sCluster + ":") + iPort
                                      + " " + oLog.getText().trim(), this);
            break;
        }
    }

    /** Asks for the server and whether its connections end now, and quiesces it. */
    protected void actionQuiesceServer()
    {
        JTextField oServer = FWK_Factory.createTextField("");
        JCheckBox oNow = FWK_Factory.createCheckBox("GUI_LABEL_QUIESCE_NOW", false);
        Object[] aMessage = { FWK_Factory.createPopupLabel("GUI_LABEL_SERVER_ID"), oServer, oNow };
        // Cancelling, or leaving the server id empty, sends nothing and shows no error.
        if (0 == FWK_Factory.showInputDialog("GUI_TITLE_QUIESCE_SERVER", aMessage, "quieserv2.html", oServer)
            && oServer.getText().trim().length() > 0)
        {
            // For example, server s1 with the box ticked sends "manager quiesce s1 now".
            getHostNode().sendCommand("manager quiesce " + oServer.getText().trim() + (oNow.isSelected() ? " now" : ""));
        }
    }
}
