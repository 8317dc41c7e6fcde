/*
 * Acts as the name-server tree node. Its popup menu offers start, add-site-name and stop actions,
 * and each is dispatched from handleCommand by the action key. Each action reads values from a
 * dialog and sends a "nameserver" or "sitename" command through the host node. The start and stop
 * entries are enabled from the name server's bRunning flag. Children are site-name nodes, looked
 * up by Hostname. Stopping with an unsaved configuration first offers a save through the host's
 * actionSaveConfig.
 */
package com.ibm.internet.nd.gui.ssr;

import com.ibm.internet.nd.framework.FWK_Action;
import com.ibm.internet.nd.framework.FWK_Factory;
import com.ibm.internet.nd.framework.FWK_Panel;
import com.ibm.internet.nd.gui.GUI_HostNode;
import com.ibm.internet.nd.gui.GUI_Node;
import com.ibm.internet.nd.images.IMG_ResourceLoader;
import com.ibm.internet.nd.nls.NLS_Admin;
import com.ibm.internet.nd.rmi.RMI_NameServer;
import com.ibm.internet.nd.rmi.RMI_SiteName;
import com.ibm.internet.nd.rmi.RMI_Update;

import java.util.Enumeration;

import javax.swing.JLabel;
import javax.swing.JTextField;

/***************************************************************************/
/**
*  GUI_SSRNameServerNode represents the nameserver tree-node
*  in the gui's administative tree structure.
*/
public final class GUI_SSRNameServerNode extends GUI_Node
{
    /**
     * The three actions are created in constructMenu; informMenuSelected uses two of them, so
     * constructMenu must run before it.
     */
    private FWK_Action    _actionStartNameServer;
    private FWK_Action    _actionStopNameServer;
    private FWK_Action    _actionAddSiteName;

    //////////////////////////////////////////////////////////////////////
    public GUI_SSRNameServerNode(RMI_NameServer server, GUI_HostNode host)
    {
        // The node is shown with the name-server icon and a localized label.
        super(server,
              IMG_ResourceLoader.getIcon("smallNameServer.gif"),
              NLS_Admin.get("GUI_LABEL_TREE_NAMESERVER"),
              host);
    }

    //////////////////////////////////////////////////////////////////////
    public FWK_Panel makePanel()
    {
        return new GUI_SSRNameServerPanel(this);
    }

    //////////////////////////////////////////////////////////////////////
    public void constructMenu()
    {
        // These action keys are the same strings that handleCommand compares against.
        _actionStartNameServer = new FWK_Action("GUI_POPUP_STARTNAMESERVER", this);
        _actionStopNameServer = new FWK_Action("GUI_POPUP_STOPNAMESERVER", this);
        _actionAddSiteName = new FWK_Action("GUI_POPUP_ADDSITENAME", this);

        // The order added here sets the menu order: start, add site name, stop.
        addMenuAction(_actionStartNameServer);
        addMenuAction(_actionAddSiteName);
        addMenuAction(_actionStopNameServer);
    }

    //////////////////////////////////////////////////////////////////////
    public void handleCommand(String command)
    {
        // Base handling runs first; a command matching none of the keys below does nothing further
        // here.
        super.handleCommand(command);

        if (command.equals("GUI_POPUP_STARTNAMESERVER"))
        {
            actionStartNameServer(); return;
        }

        if (command.equals("GUI_POPUP_ADDSITENAME"))
        {
            actionAddSiteName(); return;
        }

        if (command.equals("GUI_POPUP_STOPNAMESERVER"))
        {
            actionStopNameServer(); return;
        }
    }

    //////////////////////////////////////////////////////////////////////
    public GUI_Node getChildNode(Object key)
    {
        // Each child is expected to carry an RMI_SiteName, and a child matches when its Hostname
        // equals the key, so only a String key can match.
        Enumeration e = children();
        while(e.hasMoreElements())
        {
            GUI_Node node = (GUI_Node) e.nextElement();
            RMI_SiteName site = (RMI_SiteName) node.getUserObject();

            if (site.Hostname.equals(key))
            { return node; }
        }

        return null;
    }

    //////////////////////////////////////////////////////////////////////
    public GUI_Node addChildNode(RMI_Update value)
    {
        // Every update is cast to RMI_SiteName and wrapped in a site-name node.
        GUI_SSRSiteNameNode newNode = new GUI_SSRSiteNameNode((RMI_SiteName)value, getHostNode());

        addChildNode(newNode);

        return newNode;
    }

    //////////////////////////////////////////////////////////////////////
    public void informMenuSelected()
    {
        RMI_NameServer namesrv = (RMI_NameServer) getUserObject();
        // Based on the last snapshot, start is enabled only while the name server is stopped and
        // stop only while it is running.
        _actionStartNameServer.setEnabled(!namesrv.bRunning);
        _actionStopNameServer.setEnabled(namesrv.bRunning);
    }

    //////////////////////////////////////////////////////////////////////
    protected void actionAddSiteName()
    {
        RMI_NameServer namesrv = (RMI_NameServer) getUserObject();

        JLabel it_address = FWK_Factory.createPopupLabel("GUI_LABEL_SITENAME");
        JTextField address = FWK_Factory.createTextField( "" );

        Object[] msg = {it_address, address};

        // A duplicate name shows an error and reopens the dialog; a result other than 0 ends the
        // loop without sending.
        while (0 == FWK_Factory.showInputDialog(
                   "GUI_TITLE_ADD_SITENAME",
                   msg, "ssaddsn.html")
              )
        {
            String siteName = address.getText().trim();
            // Only the trimmed name is checked against SiteNameTable, and duplicates are the only
            // case rejected here.
            if (namesrv.SiteNameTable.containsKey(siteName))
            {
                FWK_Factory.showError("GUI_TITLE_ADD_SITENAME",
                                      "SITENAME_ALREADY_EXISTS");
            }
            else
            {
                // For example, entering "site1" sends "sitename add site1".
                StringBuffer command = new StringBuffer();
                command.append("sitename");   command.append(" ");
                command.append("add");        command.append(" ");
                command.append(siteName);
                GUI_HostNode host = getHostNode();
                host.sendCommand(command.toString(), this);
                break;
            }
        }
        return;
    }

    //////////////////////////////////////////////////////////////////////
    protected void actionStartNameServer()
    {
        int   val;

        JLabel it_address = FWK_Factory.createPopupLabel("GUI_LABEL_BINDADDRESS");
        JTextField address = FWK_Factory.createTextField( "" );

        Object[] msg = {it_address, address};

        // Shown once, with no retry; any result other than 0 sends nothing.
        val = FWK_Factory.showInputDialog(
                  "GUI_TITLE_START_NAMESERVER",
                  msg, "starns.html");

        if (0 == val)
        {
            String addr = address.getText().trim();

            StringBuffer command = new StringBuffer();
            command.append("nameserver");  command.append(" ");
            command.append("start");

            // The bind address is appended only when one is entered: "nameserver start" becomes
            // "nameserver start bindaddress X" for input X.
            if (addr.length() > 0)
            {
                command.append(" ");
                command.append("bindaddress");  command.append(" ");
                command.append(addr);
            }

            GUI_HostNode host = getHostNode();
            host.sendCommand(command.toString());
        }

        return;
    }

    //////////////////////////////////////////////////////////////////////
    protected void actionStopNameServer()
    {
        StringBuffer command = new StringBuffer();
        command.append("nameserver");  command.append(" ");
        command.append("stop");

        GUI_HostNode host = getHostNode();

        // With an unsaved configuration, the user chooses to save first, stop without saving, or
        // cancel.
        if (host.isConfigChanged())
        {
            int val = 0;
            val = FWK_Factory.showConfirmSaveDialog("GUI_TITLE_CONFIRMATION",
                                                    "GUI_CONFIRM_STOPNAMESERVER");

            switch (val)
            {
                case 0:
                    // Result 0 sends the stop only when the save actually went out
                    // (actionSaveConfig returned true); result 1 stops without saving; result 2
                    // and any other value send nothing.
                    if (host.actionSaveConfig())
                    { host.sendCommand(command.toString()); }
                    break;

                case 1:
                    host.sendCommand(command.toString());
                    break;

                case 2:
                    break;
            }
        }
        else
        {
            host.sendCommand(command.toString());
        }

        return;
    }


}
