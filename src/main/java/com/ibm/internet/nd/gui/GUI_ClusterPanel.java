/*
 * Backs a cluster tab: labels that show cluster values, text fields, four proportion sliders and
 * an editable metric table that hold settings, and a port table. initializeFields builds the
 * widgets and hooks every slider to a listener that keeps the running total label current.
 * updateConfig asks getCommand for a metric "proportions" command and then a cluster "set"
 * command, and sends each non-empty one through the host node. refresh fetches a fresh cluster
 * over RMI and stores it as the node's user object, which is the baseline all later comparisons
 * and removals read from. removeChild and removeMetric turn the selected table row into a remove
 * command.
 */
package com.ibm.internet.nd.gui;

import com.ibm.internet.nd.common.CMN_MetricEntry;
import com.ibm.internet.nd.framework.FWK_Action;
import com.ibm.internet.nd.framework.FWK_Factory;
import com.ibm.internet.nd.framework.FWK_Slider;
import com.ibm.internet.nd.framework.FWK_SubPanel;
import com.ibm.internet.nd.framework.FWK_Table;
import com.ibm.internet.nd.framework.FWK_Utilities;
import com.ibm.internet.nd.nls.NLS_Admin;
import com.ibm.internet.nd.nls.NLS_Presentation;
import com.ibm.internet.nd.rmi.RMI_Cluster;
import com.ibm.internet.nd.rmi.RMI_Port;
import com.ibm.internet.nd.rmi.RMI_ServerInterface;

import java.rmi.RemoteException;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/*
 * Cluster tab panel.
 */
public abstract class GUI_ClusterPanel extends GUI_Panel {
    // Configuration fields
    protected JLabel _clusterId,
            _clusterAddress,
            _natPtAddress,
            _isconfigured,
            _iConnectionsPerSecond,
            _synOnAct,
            _synOnFin,
            _finDrop,
            _ackDrop,
            _rstDrop,
            _pktDrop,
            _newOnQsc,
            _iBytesPerSecond;
    /**
     * Editable integer settings; getCommand parses each one, rejects a parsed value of -1, and
     * sends it only when it differs from the matching value on the cluster object.
     */
    protected JTextField _stickyTime,
            _staleTimeout,
            _weightBound,
            _maxPorts,
            _maxServers;
    /**
     * Shows the sum of the four proportion sliders; resetTotalProps sets its text and colour.
     */
    protected JLabel _totalProp;
    /**
     * Row i is read as the proportion for the cluster's systemMetrics entry i: column 0 holds the
     * metric name and column 1 an integer percent.
     */
    protected FWK_Table _metricTable;
    protected JButton _metricRemoveButton;

    protected JComboBox _portTypeCombo;
    protected JTextField _sharedBandwidth,
            _primaryHost;
    protected FWK_Slider _activePropSlider,
            _newPropSlider,
            _portPropSlider,
            _systemPropSlider;
    /**
     * Port table whose column 0 value is the key looked up in the cluster's PortTable when a port
     * is removed.
     */
    protected FWK_Table _table;

    // Panels
    protected FWK_SubPanel _statPanel,
            _dataPanel,
            _dataPanel2,
            _statButtonPanel,
            _configPanel,
            _variablePanel,
            _haPanel,
            _configButtonPanel,
            _propsPanel,
            _sliderPanel,
            _metricTablePanel,
            _propsButtonPanel,
            _listPanel,
            _tablePanel,
            _listButtonPanel;

    /**
     * The node passed here is later read through getNode(), whose user object is cast to
     * RMI_Cluster throughout.
     */
    public GUI_ClusterPanel(GUI_ClusterNode clusterNode) {
        super(clusterNode);
    }

    /**
     * Labels and fields start empty. The slider listeners are attached here, before any value is
     * loaded, so later programmatic slider changes also refresh the total label.
     */
    public void initializeFields() {
        _clusterId = FWK_Factory.createLabel("");
        _clusterAddress = FWK_Factory.createLabel("");
        _natPtAddress = FWK_Factory.createLabel("");
        _isconfigured = FWK_Factory.createLabel("");
        _synOnAct = FWK_Factory.createLabel("");
        _synOnFin = FWK_Factory.createLabel("");
        _finDrop = FWK_Factory.createLabel("");
        _ackDrop = FWK_Factory.createLabel("");
        _rstDrop = FWK_Factory.createLabel("");
        _pktDrop = FWK_Factory.createLabel("");
        _newOnQsc = FWK_Factory.createLabel("");
        _iBytesPerSecond = FWK_Factory.createLabel("");
        _iConnectionsPerSecond = FWK_Factory.createLabel("");

        _stickyTime = FWK_Factory.createTextField("");
        _staleTimeout = FWK_Factory.createTextField("");
        _weightBound = FWK_Factory.createTextField("");
        _maxPorts = FWK_Factory.createTextField("");
        _maxServers = FWK_Factory.createTextField("");

        _totalProp = FWK_Factory.createLabel("");
        _totalProp.setHorizontalAlignment(SwingConstants.RIGHT);

        // The remove-metric button runs an action identified by key and bound to this panel's
        // node.
        _metricRemoveButton = FWK_Factory.createButton(new FWK_Action("GUI_BUTTON_REMOVESYSTEMMETRIC", getNode()));
        // initialize proportions sliders and listeners
        _activePropSlider = new FWK_Slider(0, 100, 25, 10, 20);
        // Each slider gets its own listener instance; all four just call resetTotalProps, so any
        // move keeps the total label in step.
        _activePropSlider.addChangeListener(new ProportionChangeListener());
        _newPropSlider = new FWK_Slider(0, 100, 25, 10, 20);
        _newPropSlider.addChangeListener(new ProportionChangeListener());
        _portPropSlider = new FWK_Slider(0, 100, 25, 10, 20);
        _portPropSlider.addChangeListener(new ProportionChangeListener());
        _systemPropSlider = new FWK_Slider(0, 100, 25, 10, 20);
        _systemPropSlider.addChangeListener(new ProportionChangeListener());

        _sharedBandwidth = FWK_Factory.createTextField("");
        _primaryHost = FWK_Factory.createTextField("");

        // create port type combo box
        _portTypeCombo = FWK_Factory.createComboBox();
        // Items are added in the order TCP, UDP, TCP/UDP, so a selected index of 0, 1 or 2 maps to
        // that order.
        _portTypeCombo.addItem(NLS_Admin.get("GUI_COMBO_TCP"));
        _portTypeCombo.addItem(NLS_Admin.get("GUI_COMBO_UDP"));
        _portTypeCombo.addItem(NLS_Admin.get("GUI_COMBO_TCPUDP"));

        // create the system metric table
        Object[] columnNames = { NLS_Admin.get("GUI_COLUMN_METRICNAME"), NLS_Admin.get("GUI_COLUMN_PROPORTIONS")};
        // Two empty placeholder rows; the metric column header and proportion column header come
        // from localized strings.
        Object[][] data = { { "", ""}, { "", ""}};
        _metricTable = FWK_Factory.createEditableTable(data, columnNames, 1);
    }

    /**
     * Final, so subclasses cannot change the shape: the title panel is added first and the tabbed
     * pane second, giving that top-to-bottom order.
     */
    public final void initializeLayout() {
        // Global layout for Cluster panel

        // add title panel
        add(_titlePanel);

        // add the content panel
        add(_tabbedPane);
    }

    /*
     * Handle an update event
     */
    public final void updateConfig() {
        // Separate buffers keep the two commands' errors apart, so a bad metric proportion does
        // not stop the cluster settings from being checked and sent.
        StringBuffer errors = new StringBuffer("");
        StringBuffer error = new StringBuffer("");

        // stop the editor so that _metricTable returns the edited value
        _metricTable.getCellEditor(0, 1).stopCellEditing();

        // get proportions command
        String pCommand = getCommand("proportions", error);
        // A proportions error is only reported; processing continues with the set command.
        if (error.length() > 0) {
            // signal error
            FWK_Factory.showError("GUI_TITLE_UPDATE", error.toString());
        } else {
            // An empty string means no metric proportion changed, so nothing is sent.
            if (pCommand.length() > 0) {
                getHostNode().sendCommand(pCommand);
            }
        }

        // get the set command
        String command = getCommand("set", errors);
        // Any invalid setting aborts the whole set command, so valid changes in the same form are
        // not sent either.
        if (errors.length() > 0) {
            // signal error
            FWK_Factory.showError("GUI_TITLE_UPDATE", errors.toString());
            return;
        }
        if (command.length() > 0) {
            getHostNode().sendCommand(command);
        }
    }

    /*
     * Handle a refresh event
     */
    public final void refresh() {
        // The cluster id from the current, possibly stale, object is used to fetch the fresh copy
        // from the server.
        RMI_Cluster cluster = (RMI_Cluster) getNode().getUserObject();
        RMI_ServerInterface rmiServer = getHostNode().getServerInterface();
        try {
            cluster = rmiServer.getCluster(cluster.sClusterId);
            getNode().updateUserObject(cluster);
        } catch (RemoteException re) {
            // On a remote failure the user object is left unchanged and the host node deals with
            // the lost connection.
            getHostNode().handleConnectionLoss();
        }
    }

    /*
     * Handle a remove child event
     */
    public final void removeChild() {
        // get the cluster
        RMI_Cluster cluster = (RMI_Cluster) getNode().getUserObject();
        // get the port
        int row = _table.getSelectedRow();
        // A row of -1 means no selection.
        if (row == -1) {
            FWK_Factory.showError("GUI_TITLE_REMOVE_TABLE_ENTRY", "ERROR_NONE_SELECTED");
        } else {
            // Builds "port remove <clusterId>:<portNumber>", e.g. "port remove C1:80" for cluster
            // C1 and port 80.
            RMI_Port port = (RMI_Port) cluster.PortTable.get(_table.getValueAt(row, 0));
            // send server command
            //create a buffer to put command buffers into
            StringBuffer command = new StringBuffer();
            command.append("port");
            command.append(" ");
            command.append("remove");
            command.append(" ");
            command.append(cluster.sClusterId);
            command.append(":");
            command.append(port.PortNumber);
            getHostNode().sendCommand(command.toString());
        }
    }

    /*
     * Handle a remove metric event
     */
    public final void removeMetric() {
        // get the cluster
        RMI_Cluster cluster = (RMI_Cluster) getNode().getUserObject();
        // get the selected metric
        int row = _metricTable.getSelectedRow();
        if (row == -1) {
            FWK_Factory.showError("GUI_TITLE_REMOVE_TABLE_ENTRY", "ERROR_NONE_SELECTED");
        } else {
            // Uses the metric name in column 0, giving a command such as "metric remove C1:cpu".
            String metricName = (_metricTable.getValueAt(row, 0)).toString();
            // send server command
            //create a buffer to put command buffers into
            StringBuffer command = new StringBuffer();
            command.append("metric");
            command.append(" ");
            command.append("remove");
            command.append(" ");
            command.append(cluster.sClusterId);
            command.append(":");
            command.append(metricName);
            getHostNode().sendCommand(command.toString());
        }
    }

    /**
     * Creates the command header
     */
    public final String getCommandHeader(String type) {
        // Produces "cluster <type> <clusterId>", e.g. "cluster set C1".
        RMI_Cluster cluster = (RMI_Cluster) getNode().getUserObject();

        //create a buffer to put command buffers into
        StringBuffer command = new StringBuffer();
        command.append("cluster");
        command.append(' ');
        command.append(type);
        command.append(' ');
        command.append(cluster.sClusterId);
        return command.toString();
    }

    /**
     * Returns the command text for type "remove", "set" or "proportions" and adds any validation
     * messages to errors. It returns "" when nothing changed or the type is not one of these
     * three. Callers must check errors themselves, because a partly built command can still be
     * returned.
     */
    public String getCommand(String type, StringBuffer errors) {
        RMI_Cluster cluster = (RMI_Cluster) getNode().getUserObject();

        //create a buffer to put command buffers into
        StringBuffer command = new StringBuffer();

        if (type.equals("remove")) {
            command.append(getCommandHeader(type));
        } else if (type.equals("set")) {
            /*
             *	Get the changed configuration properties and creates a command
             * if necessary
             */
            int sticky = FWK_Utilities.getIntFromTextField(_stickyTime);
            // A -1 result is treated as invalid input, so a typed -1 is rejected as well.
            if (sticky == -1) {
                errors.append(NLS_Admin.get("INVALID_CLUSTER_PORTSTICKYTIME"));
            } else if (sticky != cluster.DefaultPortStickyTime) {
                command.append(" ");
                command.append("stickytime");
                command.append(" ");
                command.append(sticky);
            }
            int stale = FWK_Utilities.getIntFromTextField(_staleTimeout);
            if (stale == -1) {
                errors.append(NLS_Admin.get("INVALID_CLUSTER_PORTSTALETIMEOUT"));
            } else if (stale != cluster.DefaultPortStaleTimeout) {
                command.append(" ");
                command.append("staletimeout");
                command.append(" ");
                command.append(stale);
            }
            int weight = FWK_Utilities.getIntFromTextField(_weightBound);
            if (weight == -1) {
                errors.append(NLS_Admin.get("INVALID_CLUSTER_PORTWEIGHTBOUND"));
            } else if (weight != cluster.DefaultPortWeightBound) {
                command.append(" ");
                command.append("weightbound");
                command.append(" ");
                command.append(weight);
            }
            int maxPorts = FWK_Utilities.getIntFromTextField(_maxPorts);
            if (maxPorts == -1) {
                errors.append(NLS_Admin.get("INVALID_CLUSTER_MAXPORTS"));
            } else if (maxPorts != cluster.MaxNumberOfPorts) {
                command.append(" ");
                command.append("maxports");
                command.append(" ");
                command.append(maxPorts);
            }
            int maxServers = FWK_Utilities.getIntFromTextField(_maxServers);
            if (maxServers == -1) {
                errors.append(NLS_Admin.get("INVALID_CLUSTER_PORTMAXSERVERS"));
            } else if (maxServers != cluster.DefaultPortMaxServers) {
                command.append(" ");
                command.append("maxservers");
                command.append(" ");
                command.append(maxServers);
            }
            // obtain new Proportions
            int aProp = _activePropSlider.getValue();
            int nProp = _newPropSlider.getValue();
            int sProp = _portPropSlider.getValue();
            int oProp = _systemPropSlider.getValue();

            // Proportions are sent only if some slider moved, and only together: e.g. 50+30+20+0
            // gives " proportions 50 30 20 0", while 50+30+20+10=110 adds an error and appends
            // nothing.
            if (aProp != cluster.iActiveConnsProp || nProp != cluster.iNewConnsProp
                    || sProp != cluster.iPortSpecificProp || oProp != cluster.iSystemProp) {
                // make sure the prop sum to 100 %
                if ((100 != (aProp + nProp + sProp + oProp))) {
                    errors.append(NLS_Admin.get("INVALID_CLUSTER_PROPORTIONS_SUM"));
                } else {
                    command.append(" ");
                    command.append("proportions");
                    command.append(" ");
                    command.append(aProp);
                    command.append(" ");
                    command.append(nProp);
                    command.append(" ");
                    command.append(sProp);
                    command.append(" ");
                    command.append(oProp);
                }
            }
            // The header goes in front only when some option was appended, e.g. "cluster set C1
            // stickytime 30 maxports 8". An unchanged form returns "".
            if (command.length() > 0) {
                /*
                *   set the command header and return the command
                */
                command.insert(0, getCommandHeader(type));
            }
        } else if (type.equals("proportions")) {

            // handle new proportions
            int sum = 0;
            boolean changedMetric = false;
            Integer tempMetricProp = null;
            CMN_MetricEntry metric = null;
            String cmdStr = "";

            // Table row i is paired with systemMetrics index i. A null entry is skipped, so its
            // row adds nothing to the values or the sum.
            for (int i = 0; i < cluster.systemMetrics.size(); i++) {
                metric = (CMN_MetricEntry) cluster.systemMetrics.get(i);

                if (null == metric) { continue; } // skip empty entries

                try {
                    tempMetricProp = new Integer(
                            _metricTable.getValueAt(i, 1).toString());

                    // The stored proportion is a fraction: 0.25 becomes 25 after scaling and the
                    // int cast, which truncates (0.259 gives 25).
                    if (tempMetricProp.intValue() != (int) (100.0F * metric.getProportion())) {
                        changedMetric = true;
                    }

                    // Values are collected in metric order, e.g. " 60 40".
                    cmdStr = cmdStr + " " + tempMetricProp.intValue();
                    sum = sum + tempMetricProp.intValue();
                } catch (Exception ex) {
                    errors.append(NLS_Admin.get("INVALID_METRIC_PROPORTION", cluster.sClusterId));
                    break;
                }
            }

            // If no value differs, no command or sum error is produced, even if the stored values
            // do not total 100.
            if (changedMetric)  // skip cmd if no changes
            {
                // e.g. values 60 and 40 give "metric proportions C1 60 40".
                if (100 == sum) {
                    command.append("metric");
                    command.append(" ");
                    command.append(type);
                    command.append(" ");
                    command.append(cluster.sClusterId);
                    command.append(cmdStr);
                } else {
                    errors.append(NLS_Admin.get("INVALID_PROPORTION_SUM"));
                }
            }
        }

        return command.toString();
    }

    /**
     *	Reset the total proportions label to reflect those currently in the panel
     */
    protected final void resetTotalProps() {
        // see if sum == 100
        int sum = _activePropSlider.getValue() + _newPropSlider.getValue() + _portPropSlider.getValue() + _systemPropSlider.getValue();

        // if sum != 100 then change label color
        if (sum != 100) {
            _totalProp.setForeground(NLS_Presentation.getColor("COLOR_PROP_ERROR"));
        } else {
            _totalProp.setForeground(NLS_Presentation.getColor("COLOR_LABEL_FORE"));
        }

        // reset the total prop label
        _totalProp.setText(String.valueOf(sum));
    }

    /*
     *  A listener for proportion change events
     */
    private class ProportionChangeListener implements ChangeListener {
        /**
         * Runs on every change event, including each step while a slider is dragged, so the total
         * updates live.
         */
        public void stateChanged(ChangeEvent e) {
            // resets total labels
            resetTotalProps();
        }
    }
}
