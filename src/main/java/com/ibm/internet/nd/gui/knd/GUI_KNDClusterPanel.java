/*
 * Builds and fills the four-tab panel of a dispatcher or CBR cluster from the RMI_Cluster held as
 * its node's user object. initializeFields adds a two-column port table to the base class's
 * fields. initializePanels groups those fields into bordered sub-panels and tabs (statistics,
 * settings, proportions, lists), each with its own button bar of actions bound to the node. fill
 * then copies the cluster's current values into every field and table.
 */
package com.ibm.internet.nd.gui.knd;

import com.ibm.internet.nd.common.CMN_MetricEntry;
import com.ibm.internet.nd.framework.FWK_Action;
import com.ibm.internet.nd.framework.FWK_Factory;
import com.ibm.internet.nd.framework.FWK_SubPanel;
import com.ibm.internet.nd.framework.FWK_TitlePanel;
import com.ibm.internet.nd.gui.GUI_ClusterPanel;
import com.ibm.internet.nd.images.IMG_ResourceLoader;
import com.ibm.internet.nd.nls.NLS_Admin;
import com.ibm.internet.nd.rmi.RMI_Cluster;
import com.ibm.internet.nd.rmi.RMI_Port;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The panel of a cluster: its counters, its port defaults, the proportions of the loads the
 * manager weighs (with the system metrics), and the table of its ports.
 */
public final class GUI_KNDClusterPanel extends GUI_ClusterPanel
{
    public GUI_KNDClusterPanel(GUI_KNDClusterNode oNode)
    {
        super(oNode);
    }

    public String getFieldHelp()
    {
        return "cconf2.html";
    }

    public String getHowToHelp()
    {
        return "cpanel2.html";
    }

    public void initializeFields()
    {
        super.initializeFields();
        // One blank two-column row gives the table its shape before fill supplies the ports.
        _table = FWK_Factory.createTable(new Object[][] { { "", "" } },
            new Object[] { NLS_Admin.get("GUI_COLUMN_PORT"), NLS_Admin.get("GUI_COLUMN_NUMSERVERS") });
    }

    public void initializePanels()
    {
        // The same four vectors are cleared and refilled for each sub-panel in turn.
        Vector vLabels = new Vector();
        Vector vFields = new Vector();
        Vector vParts = new Vector();
        Vector vActions = new Vector();

        // The title starts without a cluster id; fill sets it again with the id.
        _titlePanel = new FWK_TitlePanel(NLS_Admin.get("GUI_LABEL_CLUSTERSTATUS"), this, IMG_ResourceLoader.getIcon("largeCluster.gif"));

        vLabels.add("GUI_LABEL_CLUSTERID");
        vFields.add(_clusterId);
        vLabels.add("GUI_LABEL_CLUSTERADDRESS");
        vFields.add(_clusterAddress);
        vLabels.add("GUI_LABEL_CONFIGURED");
        vFields.add(_isconfigured);
        vLabels.add("GUI_LABEL_CONN_PER_SEC");
        vFields.add(_iConnectionsPerSecond);
        vLabels.add("GUI_LABEL_BYTES_PER_SECOND");
        vFields.add(_iBytesPerSecond);
        _dataPanel = new FWK_SubPanel(NLS_Admin.get("GUI_BORDER_STATUS"), vLabels, vFields);

        vLabels.clear();
        vFields.clear();
        vLabels.add("GUI_LABEL_SYN_ON_ACTIVE");
        vFields.add(_synOnAct);
        vLabels.add("GUI_LABEL_SYN_ON_FINNED");
        vFields.add(_synOnFin);
        vLabels.add("GUI_LABEL_FIN_DROPPED");
        vFields.add(_finDrop);
        vLabels.add("GUI_LABEL_ACK_DROPPED");
        vFields.add(_ackDrop);
        vLabels.add("GUI_LABEL_RST_DROPPED");
        vFields.add(_rstDrop);
        vLabels.add("GUI_LABEL_PKT_DROPPED");
        vFields.add(_pktDrop);
        vLabels.add("GUI_LABEL_NEW_ON_QUIESCED");
        vFields.add(_newOnQsc);
        _dataPanel2 = new FWK_SubPanel(NLS_Admin.get("GUI_BORDER_PACKET_ERRORS"), vLabels, vFields);

        vLabels.clear();
        vFields.clear();
        vLabels.add("GUI_LABEL_PORTSTICKYTIME");
        vFields.add(_stickyTime);
        vLabels.add("GUI_LABEL_PORTSTALETIMEOUT");
        vFields.add(_staleTimeout);
        vLabels.add("GUI_LABEL_PORTWEIGHTBOUND");
        vFields.add(_weightBound);
        vLabels.add("GUI_LABEL_CLUSTERMAXPORTS");
        vFields.add(_maxPorts);
        vLabels.add("GUI_LABEL_PORTMAXSERVERS");
        vFields.add(_maxServers);
        _variablePanel = new FWK_SubPanel(NLS_Admin.get("GUI_BORDER_PORTSETTINGS"), vLabels, vFields);

        vLabels.clear();
        vFields.clear();
        vLabels.add("GUI_LABEL_PROP_ACTIVE");
        vFields.add(_activePropSlider);
        vLabels.add("GUI_LABEL_PROP_NEW");
        vFields.add(_newPropSlider);
        vLabels.add("GUI_LABEL_PROP_PORT");
        vFields.add(_portPropSlider);
        vLabels.add("GUI_LABEL_PROP_SYSTEM");
        vFields.add(_systemPropSlider);
        vLabels.add("GUI_LABEL_PROP_TOTAL");
        vFields.add(_totalProp);
        _sliderPanel = new FWK_SubPanel(NLS_Admin.get("GUI_BORDER_PROPORTIONS"), vLabels, vFields);
        _metricTablePanel = new FWK_SubPanel(NLS_Admin.get("GUI_BORDER_METRICS"), _metricTable);
        _tablePanel = new FWK_SubPanel(NLS_Admin.get("GUI_BORDER_PORTTABLE"), _table);

        vActions.add(new FWK_Action("GUI_BUTTON_REFRESH", getNode()));
        _statButtonPanel = new FWK_SubPanel(vActions);
        vActions.clear();
        vActions.add(new FWK_Action("GUI_BUTTON_UPDATE", getNode()));
        _configButtonPanel = new FWK_SubPanel(vActions);
        // The settings and proportions bars are each built from the same list holding Update
        // before it is cleared. The proportions bar also gets the metric remove button.
        _propsButtonPanel = new FWK_SubPanel(vActions);
        _propsButtonPanel.add(_metricRemoveButton);
        vActions.clear();
        // The list tab's bar holds Remove and Refresh.
        vActions.add(new FWK_Action("GUI_BUTTON_REMOVE", getNode()));
        vActions.add(new FWK_Action("GUI_BUTTON_REFRESH", getNode()));
        _listButtonPanel = new FWK_SubPanel(vActions);

        vParts.add(_dataPanel);
        vParts.add(_dataPanel2);
        _statPanel = new FWK_SubPanel(vParts, _statButtonPanel);
        vParts.clear();
        vParts.add(_variablePanel);
        _configPanel = new FWK_SubPanel(vParts, _configButtonPanel);
        vParts.clear();
        vParts.add(_sliderPanel);
        vParts.add(_metricTablePanel);
        // The true flag is passed only to the proportions and list tabs, the two that hold tables.
        _propsPanel = new FWK_SubPanel(vParts, _propsButtonPanel, true);
        vParts.clear();
        vParts.add(_tablePanel);
        _listPanel = new FWK_SubPanel(vParts, _listButtonPanel, true);

        _tabbedPane.addTab(NLS_Admin.get("GUI_TAB_CURRENT_STATS"), null, _statPanel);
        _tabbedPane.addTab(NLS_Admin.get("GUI_TAB_CONFIG_SETTINGS"), null, _configPanel);
        _tabbedPane.addTab(NLS_Admin.get("GUI_TAB_PROPORTIONS"), null, _propsPanel);
        _tabbedPane.addTab(NLS_Admin.get("GUI_TAB_LISTS"), null, _listPanel);
    }

    public void fill()
    {
        RMI_Cluster oCluster = (RMI_Cluster)getNode().getUserObject();

        // Replaces the generic title with one naming this cluster.
        _titlePanel.setTitle(NLS_Admin.get("GUI_LABEL_CLUSTERSTATUS", oCluster.sClusterId));
        _clusterId.setText(oCluster.sClusterId);
        _clusterAddress.setText(oCluster.Address);
        // Any non-zero IsConfigured shows Yes; only 0 shows No.
        _isconfigured.setText(NLS_Admin.get((0 != oCluster.IsConfigured) ? "GUI_COMBO_YES" : "GUI_COMBO_NO"));
        _iConnectionsPerSecond.setText(String.valueOf(oCluster.iConnectionsPerSecond));
        _iBytesPerSecond.setText(String.valueOf(oCluster.iBytesPerSecond));
        _synOnAct.setText(String.valueOf(oCluster.SYNonActive));
        _synOnFin.setText(String.valueOf(oCluster.SYNonFINNed));
        _finDrop.setText(String.valueOf(oCluster.FINs_Dropped));
        _ackDrop.setText(String.valueOf(oCluster.ACKs_Dropped));
        _rstDrop.setText(String.valueOf(oCluster.RSTs_Dropped));
        _pktDrop.setText(String.valueOf(oCluster.PKTs_Dropped));
        _newOnQsc.setText(String.valueOf(oCluster.QuiescNew));

        // The settings tab shows the defaults the cluster gives its ports, along with its maximum
        // number of ports.
        _stickyTime.setText(String.valueOf(oCluster.DefaultPortStickyTime));
        _staleTimeout.setText(String.valueOf(oCluster.DefaultPortStaleTimeout));
        _weightBound.setText(String.valueOf(oCluster.DefaultPortWeightBound));
        _maxPorts.setText(String.valueOf(oCluster.MaxNumberOfPorts));
        _maxServers.setText(String.valueOf(oCluster.DefaultPortMaxServers));

        // All four sliders are set before resetTotalProps is called.
        _activePropSlider.setValue(oCluster.iActiveConnsProp);
        _newPropSlider.setValue(oCluster.iNewConnsProp);
        _portPropSlider.setValue(oCluster.iPortSpecificProp);
        _systemPropSlider.setValue(oCluster.iSystemProp);
        resetTotalProps();

        // the system metrics and their proportions in percent
        Object[][] aMetrics = new Object[Math.max(1, oCluster.systemMetrics.size())][2];
        // A cluster with no system metrics keeps this single blank row; otherwise the loop
        // replaces it with the first metric.
        aMetrics[0] = new Object[] { "", "" };
        for (int i = 0; i < oCluster.systemMetrics.size(); i++)
        {
            CMN_MetricEntry oMetric = (CMN_MetricEntry)oCluster.systemMetrics.get(i);
            // The proportion is scaled to percent and truncated, so 0.25 gives 25 and 0.333 gives
            // 33.
            aMetrics[i] = new Object[] { oMetric.getName(), String.valueOf((int)(100.0F * oMetric.getProportion())) };
        }
        _metricTable.setNewData(aMetrics);
        // Remove is enabled only when there is at least one metric.
        _metricRemoveButton.setEnabled(oCluster.systemMetrics.size() > 0);

        // the ports, keyed in PortTable as removeChild looks them up
        Object[][] aPorts = new Object[Math.max(1, oCluster.PortTable.size())][2];
        // An empty port table keeps this single blank row. iRow advances in the loop header, so
        // each key fills the next row in the order keys() returns them. Each row pairs the key
        // with that port's NumServers; for example, key 80 with 3 servers gives the row {80, "3"}.
        aPorts[0] = new Object[] { "", "" };
        int iRow = 0;
        for (Enumeration e = oCluster.PortTable.keys(); e.hasMoreElements(); iRow++)
        {
            Object oKey = e.nextElement();
            aPorts[iRow] = new Object[] { oKey, String.valueOf(((RMI_Port)oCluster.PortTable.get(oKey)).NumServers) };
        }
        _table.setNewData(aPorts);
    }
}
