/*
 * Acts as the tree node for the manager component on a host. Every child update becomes an advisor
 * node. It runs the start-advisor dialog, which checks the advisor name and port and builds a
 * "site:port" key, or "*:port" when no site is given. A key already present in the manager's
 * AdvisorTable is rejected; otherwise an "advisor start" command is sent through the host node.
 * The menu-selection and quiesce hooks do nothing here.
 */
package com.ibm.internet.nd.gui.ssr;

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

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

/***************************************************************************/
/**
*  GUI_SSRManagerNode represents the tree-node used in the gui's administative
*  tree representation for the manager component.
*/
public final class GUI_SSRManagerNode extends GUI_ManagerNode
{
    //////////////////////////////////////////////////////////////////////
    public GUI_SSRManagerNode(RMI_Manager manager, GUI_HostNode host)
    {
        super(manager, host);
    }

    //////////////////////////////////////////////////////////////////////
    public FWK_Panel makePanel()
    {
        return new GUI_SSRManagerPanel(this);
    }

    //////////////////////////////////////////////////////////////////////
    public void informMenuSelected()
    {}

    //////////////////////////////////////////////////////////////////////
    protected void actionQuiesceServer()
    {

    }

    //////////////////////////////////////////////////////////////////////
    public final GUI_Node addChildNode(RMI_Update node)
    {
        // Every update is cast to RMI_Advisor whatever its ID, so only advisor updates may be
        // routed here; the new node keeps a reference to the host node.
        GUI_SSRAdvisorNode newNode = new GUI_SSRAdvisorNode( (RMI_Advisor) node, getHostNode());
        addChildNode(newNode);

        return newNode;
    }

    //////////////////////////////////////////////////////////////////////
    protected void actionStartAdvisor()
    {
        int           val;
        // The node's user object is the manager snapshot whose AdvisorTable is checked for keys
        // that are already advised.
        RMI_Manager   manager  = (RMI_Manager) getUserObject();

        JLabel it_port    = FWK_Factory.createPopupLabel("GUI_LABEL_ADVISORPORT");
        JTextField port   = FWK_Factory.createTextField("");
        JLabel it_name    = FWK_Factory.createPopupLabel("GUI_LABEL_ADVISORNAME");
        JComboBox name    = FWK_Factory.createComboBox();
        JLabel it_log     = FWK_Factory.createPopupLabel("GUI_LABEL_LOGFILE_OPTIONAL");
        JTextField log    = FWK_Factory.createTextField("");
        JLabel it_servers = FWK_Factory.createPopupLabel("GUI_LABEL_SITENAME_OPTIONAL");
        JTextField servers    = FWK_Factory.createTextField("");

        // Registered before the items are added, so the later selection of "HTTP" also reaches the
        // listener, which is handed the port field.
        name.addActionListener(new AdvisorPortListener(port));
        // Editable, so an advisor name outside this list can be typed.
        name.setEditable(true);
        name.setMaximumRowCount(5);
        name.addItem("Connect");
        name.addItem("DB2");
        name.addItem("FTP");
        name.addItem("HTTP");
        name.addItem("HTTPS");
        name.addItem("IMAP");
        name.addItem("LDAP");
        name.addItem("NNTP");
        name.addItem("Ping");
        name.addItem("POP3");
        name.addItem("SMTP");
        name.addItem("DNS");
        name.addItem("SSL");
        name.addItem("TLS");
        name.addItem("Telnet");
        name.setSelectedItem("HTTP");
        Object[]      msg  = {it_name, name, it_servers, servers, it_port, port, it_log, log};

        // Each validation error shows a message and reopens the dialog; only a result other than
        // 0, or a sent command, ends the loop.
        for (;;)
        {
            val = FWK_Factory.showInputDialog( "GUI_TITLE_START_ADVISOR",
                                               msg, "ssstaradvi2.html");
            if (0 != val) { return; }


            // A result of -1 from the port field is treated as an unusable port below.
            int portnum = FWK_Utilities.getIntFromTextField(port);
            String logname  = log.getText().trim();
            // The combo's current text, whether picked or typed, is used as the advisor name.
            String advname = name.getSelectedItem().toString();
            if (advname == null || advname.length() == 0)
            {
                FWK_Factory.showError("GUI_TITLE_START_ADVISOR",
                                      "ERROR_UNKNOWN_ADVISOR");
                continue;
            }


            if (portnum == -1)
            {
                FWK_Factory.showError("GUI_TITLE_START_ADVISOR",
                                      "INVALID_PORT_NUMBER");
                continue;
            }


            // Key is "site:port", or "*:port" when no site name was given
            StringBuffer   portkey   = new StringBuffer();
            String site = servers.getText().trim();
            // For example, site "site1" with port 80 gives "site1:80", and an empty site gives
            // "*:80".
            if (site.length() == 0)
            {
                portkey.append("*:");
                portkey.append(portnum);
            }
            else
            {
                portkey.append(site);
                portkey.append(":"); portkey.append(portnum);
            }

            // The lookup is by the exact key, so "*:80" and "site1:80" count as different entries
            // and do not block each other.
            RMI_Advisor adv = (RMI_Advisor) manager.AdvisorTable.get(portkey.toString());
            if (adv != null)
            {
                FWK_Factory.showError( "GUI_TITLE_START_ADVISOR",
                                       NLS_Admin.get("ERROR_PORT_ALREADY_ADVISED", new Integer(portnum)));
                continue;
            }

            // For example, "advisor start HTTP site1:80 adv.log"; with no log name, the command
            // ends with a trailing space after the key.
            StringBuffer   command = new StringBuffer();
            command.append("advisor");   command.append(" ");
            command.append("start");     command.append(" ");
            command.append(advname);    command.append(" ");
            command.append(portkey);    command.append(" ");
            command.append(logname);

            GUI_HostNode host = getHostNode();
            // The command is sent through the host node, with this node passed along as the second
            // argument.
            host.sendCommand(command.toString(), this);
            break;
        }


        return;
    }
}
