/*
 * Panel of one site name with two tabs: status counts, and lists of its servers and its system
 * metrics. fill reads the node's RMI_SiteName into the labels and both tables, and refresh fetches
 * it again by host name and hands it to the node. Removing a server or a metric reads the selected
 * row of the matching table and sends "<command> remove site:<entry>" to the host. getCommand
 * returns an empty string because nothing here is edited.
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
import com.ibm.internet.nd.rmi.RMI_SSRServer;
import com.ibm.internet.nd.rmi.RMI_SiteName;

import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JLabel;

/**
 * The panel of a site name: its servers with their weights and states, and its system metrics;
 * a selected server or metric can be removed. Its menu adds servers, rules and metrics.
 */
public final class GUI_SSRSiteNamePanel extends GUI_Panel
{
    private JLabel oName;
    private JLabel oServers;
    private JLabel oRules;
    private FWK_Table oServerTable;
    private FWK_Table oMetricTable;

    public GUI_SSRSiteNamePanel(GUI_SSRSiteNameNode oNode)
    {
        super(oNode);
    }

    public void initializeFields()
    {
        oName = FWK_Factory.createLabel("");
        oServers = FWK_Factory.createLabel("");
        oRules = FWK_Factory.createLabel("");
        oServerTable = FWK_Factory.createTable(new Object[][] { { "", "", "" } },
            new Object[] { NLS_Admin.get("GUI_COLUMN_SERVERID"), NLS_Admin.get("GUI_COLUMN_WEIGHT"), NLS_Admin.get("GUI_COLUMN_STATUS") });
        // Both tables start with one blank row so they have content before fill runs.
        oMetricTable = FWK_Factory.createTable(new Object[][] { { "" } }, new Object[] { NLS_Admin.get("GUI_COLUMN_METRICNAME") });
    }

    public void initializePanels()
    {
        Vector vLabels = new Vector();
        Vector vFields = new Vector();
        Vector vParts = new Vector();
        Vector vActions = new Vector();

        _titlePanel = new FWK_TitlePanel(NLS_Admin.get("GUI_LABEL_SITENAMESTATUS"), this, IMG_ResourceLoader.getIcon("largeSiteName.gif"));
        vLabels.add("GUI_LABEL_SITENAME");
        vFields.add(oName);
        vLabels.add("GUI_LABEL_NOSERVERS");
        vFields.add(oServers);
        vLabels.add("GUI_LABEL_NORULES");
        vFields.add(oRules);
        vParts.add(new FWK_SubPanel("GUI_BORDER_STATUS", vLabels, vFields));
        vActions.add(new FWK_Action("GUI_BUTTON_REFRESH", getNode()));
        _tabbedPane.addTab(NLS_Admin.get("GUI_TAB_CURRENT_STATS"), null, new FWK_SubPanel(vParts, new FWK_SubPanel(vActions)));

        // The lists tab needs no label rows, so only the parts and actions vectors are emptied and
        // reused.
        vParts.clear();
        vActions.clear();
        vParts.add(new FWK_SubPanel(NLS_Admin.get("GUI_BORDER_SERVERTABLE"), oServerTable));
        vParts.add(new FWK_SubPanel(NLS_Admin.get("GUI_BORDER_METRICS"), oMetricTable));
        vActions.add(new FWK_Action("GUI_BUTTON_REMOVE", getNode()));
        vActions.add(new FWK_Action("GUI_BUTTON_REMOVESYSTEMMETRIC", getNode()));
        vActions.add(new FWK_Action("GUI_BUTTON_REFRESH", getNode()));
        // The lists tab holds both tables and one row of buttons for removing a server, removing a
        // metric and refreshing.
        _tabbedPane.addTab(NLS_Admin.get("GUI_TAB_LISTS"), null, new FWK_SubPanel(vParts, new FWK_SubPanel(vActions), true));
    }

    public void fill()
    {
        RMI_SiteName oSite = (RMI_SiteName)getNode().getUserObject();
        _titlePanel.setTitle(NLS_Admin.get("GUI_LABEL_SITENAMESTATUS", oSite.Hostname));
        oName.setText(oSite.Hostname);
        oServers.setText(String.valueOf(oSite.NumServers));
        oRules.setText(String.valueOf(oSite.RuleTable.size()));
        // At least one row is allocated so an empty server table shows a single blank row, which
        // the first server overwrites. Each row holds the address, the weight and an up or down
        // label chosen from the boolean Status.
        Object[][] aRows = new Object[Math.max(1, oSite.ServerTable.size())][];
        aRows[0] = new Object[] { "", "", "" };
        int i = 0;
        for (Enumeration e = oSite.ServerTable.elements(); e.hasMoreElements(); i++)
        {
            RMI_SSRServer oServer = (RMI_SSRServer)e.nextElement();
            aRows[i] = new Object[] { oServer.Address, String.valueOf(oServer.Weight), NLS_Admin.get(oServer.Status ? "GUI_COMBO_UP" : "GUI_COMBO_DOWN") };
        }
        oServerTable.setNewData(aRows);
        // The metric table is rebuilt the same way with one column, reusing aRows and the counter
        // i.
        aRows = new Object[Math.max(1, oSite.systemMetrics.size())][1];
        aRows[0][0] = "";
        for (i = 0; i < oSite.systemMetrics.size(); i++)
        {
            aRows[i][0] = oSite.systemMetrics.elementAt(i);
        }
        oMetricTable.setNewData(aRows);
    }

    /** Reads the site name from the server again. */
    public void refresh()
    {
        try
        {
            // Looks the site up by its host name; null keeps the current object, and a
            // RemoteException goes to the host node's connection-loss handling.
            RMI_SiteName oSite = getHostNode().getServerInterface().getSiteName(((RMI_SiteName)getNode().getUserObject()).Hostname);
            if (null != oSite)
            {
                getNode().updateUserObject(oSite);
            }
        }
        catch (RemoteException e)
        {
            getHostNode().handleConnectionLoss();
        }
    }

    /** Nothing of the site name is set from its panel. */
    public String getCommand(String sKind, StringBuffer sbErrors)
    {
        return "";
    }

    /** "&lt;command&gt; remove site:", to which the server or metric is added. */
    public String getCommandHeader(String sKind)
    {
        // Here sKind is the command word, not the action: for server on site1 it gives "server
        // remove site1:", and the selected entry is then appended with no space.
        return sKind + " remove " + ((RMI_SiteName)getNode().getUserObject()).Hostname + ":";
    }

    public String getFieldHelp()
    {
        return "ssconf2.html";
    }

    public String getHowToHelp()
    {
        return "sspanel2.html";
    }

    /** Removes the server selected in the panel. */
    public void removeChild()
    {
        removeSelected(oServerTable, "server");
    }

    /** Removes the metric selected in the panel. */
    public void removeMetric()
    {
        removeSelected(oMetricTable, "metric");
    }

    private void removeSelected(FWK_Table oTable, String sCommand)
    {
        // With no selection nothing is sent. Example: server s1 selected on site1 sends "server
        // remove site1:s1", and metric m1 sends "metric remove site1:m1".
        Object oSelected = getSelectedEntry(oTable);
        if (null != oSelected)
        {
            getHostNode().sendCommand(getCommandHeader(sCommand) + oSelected);
        }
    }
}
