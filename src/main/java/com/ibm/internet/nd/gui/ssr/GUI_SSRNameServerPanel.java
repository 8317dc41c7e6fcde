/*
 * Panel of a host's name server with a single tab: its running state, its configuration file and a
 * table of its site names with server and rule counts. fill reads everything from the node's
 * RMI_NameServer, and refresh fetches a new one from the host and hands it to the node. getCommand
 * returns an empty string, so this panel builds no command, while getCommandHeader gives
 * "nameserver <kind>".
 */
package com.ibm.internet.nd.gui.ssr;

import com.ibm.internet.nd.framework.FWK_Action;
import com.ibm.internet.nd.framework.FWK_Factory;
import com.ibm.internet.nd.framework.FWK_SubPanel;
import com.ibm.internet.nd.framework.FWK_Table;
import com.ibm.internet.nd.framework.FWK_TitlePanel;
import com.ibm.internet.nd.gui.GUI_Panel;
import com.ibm.internet.nd.images.IMG_ResourceLoader;
import com.ibm.internet.nd.nls.NLS_Admin;
import com.ibm.internet.nd.rmi.RMI_NameServer;
import com.ibm.internet.nd.rmi.RMI_SiteName;

import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JLabel;

/**
 * The panel of the Site Selector's name server: whether it runs, the configuration file, and
 * its site names with their numbers of servers and rules. It has nothing to set: its menu
 * starts and stops it and adds site names.
 */
public final class GUI_SSRNameServerPanel extends GUI_Panel
{
    private JLabel oRunning;
    private JLabel oConfigFile;
    private FWK_Table oSites;

    public GUI_SSRNameServerPanel(GUI_SSRNameServerNode oNode)
    {
        super(oNode);
    }

    public void initializeFields()
    {
        oRunning = FWK_Factory.createLabel("");
        oConfigFile = FWK_Factory.createLabel("");
        // The table starts with a single blank three-column row, matching the placeholder fill
        // uses for an empty site list.
        oSites = FWK_Factory.createTable(new Object[][] { { "", "", "" } },
            new Object[] { NLS_Admin.get("GUI_COLUMN_SITENAME"), NLS_Admin.get("GUI_COLUMN_NUMSERVERS"), NLS_Admin.get("GUI_COLUMN_NUMRULES") });
    }

    public void initializePanels()
    {
        Vector vLabels = new Vector();
        Vector vFields = new Vector();
        Vector vParts = new Vector();
        Vector vActions = new Vector();

        _titlePanel = new FWK_TitlePanel(NLS_Admin.get("GUI_LABEL_TREE_NAMESERVER"), this, IMG_ResourceLoader.getIcon("largeNameServer.gif"));
        vLabels.add("GUI_LABEL_NAMESERVER_STATUS");
        vFields.add(oRunning);
        vLabels.add("GUI_LABEL_CONFIG_FILENAME");
        vFields.add(oConfigFile);
        vParts.add(new FWK_SubPanel("GUI_BORDER_STATUS", vLabels, vFields));
        vParts.add(new FWK_SubPanel(NLS_Admin.get("GUI_BORDER_SITENAMES"), oSites));
        vActions.add(new FWK_Action("GUI_BUTTON_REFRESH", getNode()));
        _tabbedPane.addTab(NLS_Admin.get("GUI_TAB_CURRENT_STATS"), null, new FWK_SubPanel(vParts, new FWK_SubPanel(vActions), true));
    }

    public void fill()
    {
        RMI_NameServer oNameServer = (RMI_NameServer)getNode().getUserObject();
        oRunning.setText(NLS_Admin.get(oNameServer.bRunning ? "GUI_LABEL_RUNNING" : "GUI_LABEL_NOT_RUNNING"));
        // A null file name shows the no-file-loaded label instead of an empty field.
        oConfigFile.setText((null == oNameServer.ConfigFileName) ? NLS_Admin.get("GUI_LABEL_NO_FILE_LOADED") : oNameServer.ConfigFileName);
        // At least one row is allocated so the table never becomes empty; the blank row 0 is
        // overwritten as soon as one site exists. Example: three sites give three rows, the first
        // replacing the blank; no sites leave one blank row.
        Object[][] aRows = new Object[Math.max(1, oNameServer.SiteNameTable.size())][];
        aRows[0] = new Object[] { "", "", "" };
        int i = 0;
        for (Enumeration e = oNameServer.SiteNameTable.elements(); e.hasMoreElements(); i++)
        {
            RMI_SiteName oSite = (RMI_SiteName)e.nextElement();
            // Each row holds the site's host name, its server count and the size of its rule
            // table, all as strings.
            aRows[i] = new Object[] { oSite.Hostname, String.valueOf(oSite.NumServers), String.valueOf(oSite.RuleTable.size()) };
        }
        oSites.setNewData(aRows);
    }

    /** Reads the name server from the server again. */
    public void refresh()
    {
        try
        {
            // A null result keeps the current object; a RemoteException hands over to the host
            // node's connection-loss handling.
            RMI_NameServer oNameServer = getHostNode().getServerInterface().getNameServer();
            if (null != oNameServer)
            {
                getNode().updateUserObject(oNameServer);
            }
        }
        catch (RemoteException e)
        {
            getHostNode().handleConnectionLoss();
        }
    }

    /** Nothing of the name server is set from its panel. */
    public String getCommand(String sKind, StringBuffer sbErrors)
    {
        return "";
    }

    public String getCommandHeader(String sKind)
    {
        return "nameserver " + sKind;
    }

    public String getFieldHelp()
    {
        return "ssconf2.html";
    }

    public String getHowToHelp()
    {
        return "sspanel2.html";
    }
}
