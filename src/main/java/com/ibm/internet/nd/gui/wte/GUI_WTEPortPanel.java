/*
 * Port panel for CBR ports that lays the inherited port widgets out in three tabs and fills them
 * from the node's RMI_Port. The first tab shows identity and traffic counters, the second holds
 * the editable port settings with an Update button, and the third shows the port's server and rule
 * tables with Remove and Refresh. initializePanels assigns the inherited subpanel fields as it
 * goes, and fill only copies values; the class builds no commands of its own.
 */
package com.ibm.internet.nd.gui.wte;

import com.ibm.internet.nd.framework.FWK_Action;
import com.ibm.internet.nd.framework.FWK_SubPanel;
import com.ibm.internet.nd.framework.FWK_TitlePanel;
import com.ibm.internet.nd.gui.GUI_PortPanel;
import com.ibm.internet.nd.gui.GUI_Utilities;
import com.ibm.internet.nd.images.IMG_ResourceLoader;
import com.ibm.internet.nd.nls.NLS_Admin;
import com.ibm.internet.nd.rmi.RMI_Port;
import com.ibm.internet.nd.rmi.RMI_Rule;
import com.ibm.internet.nd.rmi.RMI_Server;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The panel of a CBR port: its counters, the settings a CBR port has (stale timeout, weight
 * bound, most servers, sticky time) and the tables of its servers and content rules.
 */
public final class GUI_WTEPortPanel extends GUI_PortPanel
{
    public GUI_WTEPortPanel(GUI_WTEPortNode oNode)
    {
        super(oNode);
    }

    public void initializePanels()
    {
        Vector vLabels = new Vector();
        Vector vFields = new Vector();
        Vector vParts = new Vector();
        Vector vActions = new Vector();

        _titlePanel = new FWK_TitlePanel(NLS_Admin.get("GUI_LABEL_PORTSTATUS"), this, IMG_ResourceLoader.getIcon("largePort.gif"));

        vLabels.add("GUI_LABEL_CLUSTERID");
        vFields.add(_clusterId);
        vLabels.add("GUI_LABEL_CLUSTERADDRESS");
        vFields.add(_clusterAddress);
        vLabels.add("GUI_LABEL_PORTNUMBER");
        vFields.add(_port);
        vLabels.add("GUI_LABEL_NOSERVERS");
        vFields.add(_noservers);
        // Status data is split into two bordered groups: identity (cluster, address, port, server
        // count) here, and traffic figures in _dataPanel2.
        _dataPanel = new FWK_SubPanel(NLS_Admin.get("GUI_BORDER_STATUS"), vLabels, vFields);
        vLabels.clear();
        vFields.clear();
        vLabels.add("GUI_LABEL_MAXSERVERWEIGHT");
        vFields.add(_maxWeight);
        vLabels.add("GUI_LABEL_ACTIVE_CONN");
        vFields.add(_activeConn);
        vLabels.add("GUI_LABEL_CONN_PER_SEC");
        vFields.add(_connPerSec);
        _dataPanel2 = new FWK_SubPanel(NLS_Admin.get("GUI_BORDER_PORTDATA"), vLabels, vFields);
        vActions.add(new FWK_Action("GUI_BUTTON_REFRESH", getNode()));
        _statButtonPanel = new FWK_SubPanel(vActions);
        vParts.add(_dataPanel);
        vParts.add(_dataPanel2);
        // The stats tab combines both data groups with a Refresh button bound to the node.
        _statPanel = new FWK_SubPanel(vParts, _statButtonPanel);

        // The same vectors are emptied and refilled for each later group instead of new ones being
        // allocated.
        vLabels.clear();
        vFields.clear();
        vLabels.add("GUI_LABEL_STALETIMEOUT");
        vFields.add(_staleTimeout);
        vLabels.add("GUI_LABEL_WEIGHTBOUND");
        vFields.add(_weightBound);
        vLabels.add("GUI_LABEL_MAXSERVERS");
        vFields.add(_maxServers);
        vLabels.add("GUI_LABEL_STICKYTIME");
        vFields.add(_stickyTime);
        _variablePanel = new FWK_SubPanel(NLS_Admin.get("GUI_BORDER_PORTSETTINGS"), vLabels, vFields);
        vActions.clear();
        vActions.add(new FWK_Action("GUI_BUTTON_UPDATE", getNode()));
        _configButtonPanel = new FWK_SubPanel(vActions);
        vParts.clear();
        vParts.add(_variablePanel);
        _configPanel = new FWK_SubPanel(vParts, _configButtonPanel);

        _serverTablePanel = new FWK_SubPanel(NLS_Admin.get("GUI_BORDER_SERVERTABLE"), _serverTable);
        _ruleTablePanel = new FWK_SubPanel(NLS_Admin.get("GUI_BORDER_RULETABLE"), _ruleTable);
        vActions.clear();
        vActions.add(new FWK_Action("GUI_BUTTON_REMOVE", getNode()));
        vActions.add(new FWK_Action("GUI_BUTTON_REFRESH", getNode()));
        _listButtonPanel = new FWK_SubPanel(vActions);
        vParts.clear();
        vParts.add(_serverTablePanel);
        vParts.add(_ruleTablePanel);
        // The lists tab holds the server and rule table panels together with the Remove and
        // Refresh buttons.
        _listPanel = new FWK_SubPanel(vParts, _listButtonPanel, true);

        // Tabs are added in the order stats, settings, lists.
        _tabbedPane.addTab(NLS_Admin.get("GUI_TAB_CURRENT_STATS"), null, _statPanel);
        _tabbedPane.addTab(NLS_Admin.get("GUI_TAB_CONFIG_SETTINGS"), null, _configPanel);
        _tabbedPane.addTab(NLS_Admin.get("GUI_TAB_LISTS"), null, _listPanel);
    }

    public void fill()
    {
        RMI_Port oPort = (RMI_Port)getNode().getUserObject();
        // The title message takes the port number as an Integer argument.
        _titlePanel.setTitle(NLS_Admin.get("GUI_LABEL_PORTSTATUS", new Integer(oPort.PortNumber)));
        _clusterId.setText(oPort.ClusterId);
        _clusterAddress.setText(oPort.ClusterAddress);
        _port.setText(String.valueOf(oPort.PortNumber));
        _noservers.setText(String.valueOf(oPort.NumServers));
        _maxWeight.setText(String.valueOf(oPort.MaxWeight));
        _activeConn.setText(String.valueOf(oPort.ActiveConnections));
        _connPerSec.setText(String.valueOf(oPort.iConnectionsPerSecond));
        _staleTimeout.setText(String.valueOf(oPort.StaleTimeout));
        _weightBound.setText(String.valueOf(oPort.WeightBound));
        _maxServers.setText(String.valueOf(oPort.MaxNumberOfServers));
        _stickyTime.setText(String.valueOf(oPort.StickyTime));

        // At least one row is allocated so an empty table keeps a single blank row; the first
        // server overwrites that blank row 0. Each server row holds the server's ID and weight.
        Object[][] aRows = new Object[Math.max(1, oPort.ServerTable.size())][];
        aRows[0] = new Object[] { "", "" };
        int i = 0;
        for (Enumeration e = oPort.ServerTable.elements(); e.hasMoreElements(); i++)
        {
            RMI_Server oServer = (RMI_Server)e.nextElement();
            aRows[i] = new Object[] { oServer.sServerID, String.valueOf(oServer.Weight) };
        }
        _serverTable.setNewData(aRows);
        // The rule table is rebuilt the same way, with name, priority and readable rule type per
        // row. i is reset because the server loop left it at the server count. Example: rules r1
        // and r2 give two rows in the table's enumeration order.
        aRows = new Object[Math.max(1, oPort.RuleTable.size())][];
        aRows[0] = new Object[] { "", "", "" };
        i = 0;
        for (Enumeration e = oPort.RuleTable.elements(); e.hasMoreElements(); i++)
        {
            RMI_Rule oRule = (RMI_Rule)e.nextElement();
            aRows[i] = new Object[] { oRule.RuleName, String.valueOf(oRule.Priority), GUI_Utilities.getRuleType(oRule.iRuleType) };
        }
        _ruleTable.setNewData(aRows);
    }

    public String getFieldHelp()
    {
        return "wpconf2.html";
    }

    public String getHowToHelp()
    {
        return "wppanel2.html";
    }
}
