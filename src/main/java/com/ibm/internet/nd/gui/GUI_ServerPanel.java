/*
 * An abstract admin panel that shows one server, taken from its tree node's RMI_Server user
 * object, and turns the user's edits back into text commands. The controls are built first, then
 * filled from the stored server. Each fill re-reads the combos so that it can enable or disable
 * the weight field. On update, each edited control is compared with the stored value, and only the
 * changes go into a "server <cmd> cluster:port:server" command, which the host node sends. The
 * refresh method fetches a new copy of the server over RMI and stores it on the node, so the next
 * fill shows current values.
 */
package com.ibm.internet.nd.gui;

import com.ibm.internet.nd.common.CMN_MetricData;
import com.ibm.internet.nd.framework.FWK_Factory;
import com.ibm.internet.nd.framework.FWK_MaxServerCPSPanel;
import com.ibm.internet.nd.framework.FWK_SubPanel;
import com.ibm.internet.nd.framework.FWK_Table;
import com.ibm.internet.nd.framework.FWK_Utilities;
import com.ibm.internet.nd.images.IMG_ResourceLoader;
import com.ibm.internet.nd.nls.NLS_Admin;
import com.ibm.internet.nd.rmi.RMI_Advisor;
import com.ibm.internet.nd.rmi.RMI_Manager;
import com.ibm.internet.nd.rmi.RMI_Port;
import com.ibm.internet.nd.rmi.RMI_Server;
import com.ibm.internet.nd.rmi.RMI_ServerInterface;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.rmi.RemoteException;
import java.util.Enumeration;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Widgets are protected so that subclasses can reach them. This class creates them, fills them and
 * reads them back, but it only adds the title panel and the tabbed pane to itself.
 */
public abstract class GUI_ServerPanel extends GUI_Panel {

    /**
     * Read-only display of server identity and connection counters, set as text on each fill.
     */
    protected JLabel                   _serverID;
    protected JLabel                   _server;
    protected JLabel                   _port;
    protected JLabel                   _clusterId;
    protected JLabel                   _clusterAddress;
    protected JLabel                   _quiesced;
    protected JLabel                   _mapPort;
    protected JLabel                   _returnAddress;
    protected JLabel                   _total;
    protected JLabel                   _active;
    protected JLabel                   _finned;
    protected JLabel                   _completed;
    protected JLabel                   _iBytesPerSecond;
    protected JLabel                   _iCPSCurrent;

    /**
     * Editable values whose text is compared with the stored server when the "set" command is
     * built.
     */
    protected JTextField               _weight;
    protected JTextField               _router;
    protected JTextField               _cookieValue;

    /**
     * The item order in these combos matters. Code tests status index 0 as up, fixed-weight index
     * 0 as yes, and protocol indexes 1 and 2 as http and https.
     */
    protected JComboBox                _statusCombo;
    protected JComboBox                _stickyCombo;
    protected JComboBox                _fixedWeightCombo;
    protected JComboBox                _portProtocolCombo;
    protected JComboBox                _collocationCombo;

    protected JTextField               _advisorRequest;
    protected JTextField               _advisorResponse;
    protected JTextField               _collatedNotAvailable;

    protected FWK_Table                _table;

    protected FWK_SubPanel             _statPanel;
    protected FWK_SubPanel             _dataPanel;
    protected FWK_SubPanel             _listenerPanel;
    protected FWK_SubPanel             _variablePanel;
    protected FWK_SubPanel             _statePanel;
    protected FWK_SubPanel             _tablePanel;
    protected FWK_SubPanel             _configPanel;
    protected FWK_SubPanel             _listPanel;
    protected FWK_SubPanel             _statButtonPanel;
    protected FWK_SubPanel             _configButtonPanel;
    protected FWK_SubPanel             _listButtonPanel;
    /**
     * Holds the maximum connections-per-second setting, which is either a number or unlimited.
     */
    protected FWK_MaxServerCPSPanel _maxCPSPanel;

    /**
     * The node must carry an RMI_Server as its user object, and its parent node an RMI_Port,
     * because fill, refresh and getCommand cast them.
     */
    public GUI_ServerPanel( GUI_ServerNode node ) {

        super(node);
    }

    @Override
    public void initializeFields() {

        // N.B. _table fields must be created before performing the fill()

        _serverID = FWK_Factory.createLabel("");
        // Labels start empty and get their text in fill.
        _clusterId = FWK_Factory.createLabel("");
        _clusterAddress = FWK_Factory.createLabel("");
        _port = FWK_Factory.createLabel("");
        _server = FWK_Factory.createLabel("");
        _mapPort = FWK_Factory.createLabel("");
        _returnAddress = FWK_Factory.createLabel("");
        _active = FWK_Factory.createLabel("");
        _finned = FWK_Factory.createLabel("");
        _completed = FWK_Factory.createLabel("");
        _iBytesPerSecond = FWK_Factory.createLabel("");
        _iCPSCurrent = FWK_Factory.createLabel("");
        _total = FWK_Factory.createLabel("");
        _quiesced = FWK_Factory.createLabel("");

        _statusCombo = FWK_Factory.createComboBox();
        _statusCombo.addItem(NLS_Admin.get("GUI_COMBO_UP"));
        _statusCombo.addItem(NLS_Admin.get("GUI_COMBO_DOWN"));
        // The status combo shares the fixed-weight listener, so switching up or down re-evaluates
        // whether the weight field is editable.
        _statusCombo.addItemListener(new FixedWeightListener());

        _stickyCombo = FWK_Factory.createComboBox();
        _stickyCombo.addItem(NLS_Admin.get("GUI_COMBO_YES"));
        _stickyCombo.addItem(NLS_Admin.get("GUI_COMBO_NO"));

        _fixedWeightCombo = FWK_Factory.createComboBox();
        _fixedWeightCombo.addItem(NLS_Admin.get("GUI_COMBO_YES"));
        _fixedWeightCombo.addItem(NLS_Admin.get("GUI_COMBO_NO"));
        _fixedWeightCombo.addItemListener(new FixedWeightListener());

        _collocationCombo = FWK_Factory.createComboBox();
        // Unlike the sticky and fixed-weight combos, this one lists NO before YES.
        _collocationCombo.addItem(NLS_Admin.get("GUI_COMBO_NO"));
        _collocationCombo.addItem(NLS_Admin.get("GUI_COMBO_YES"));

        _portProtocolCombo = FWK_Factory.createComboBox();
        // Index 0 is a blank entry meaning no protocol is set. getCommand emits a protocol option
        // only for indexes 1 and 2.
        _portProtocolCombo.addItem(" ");
        _portProtocolCombo.addItem("http");
        _portProtocolCombo.addItem("https");

        _cookieValue = FWK_Factory.createTextField("");
        _router = FWK_Factory.createTextField("");
        _weight = FWK_Factory.createTextField("");

        _advisorRequest = FWK_Factory.createTextField("");
        _advisorResponse = FWK_Factory.createTextField("");

        Object[] iplb_columnNames = {NLS_Admin.get("GUI_COLUMN_METRICNAME"),
                                     NLS_Admin.get("GUI_COLUMN_LOAD") };
        // Two blank rows are a placeholder until fill supplies metric rows. fill falls back to the
        // same shape.
        Object[][] iplb_data = { { "", "" }, { "", "" } };
        _table = FWK_Factory.createTable(iplb_data, iplb_columnNames);

        _maxCPSPanel = new FWK_MaxServerCPSPanel();
    }

    /**
     * Final, so subclasses cannot change the top-level arrangement of title and tabs.
     */
    @Override
    public final void initializeLayout() {

        add(_titlePanel);
        add(_tabbedPane);
    }

    @Override
    public void fill() {

        // The server snapshot drives every control below. Edits are later diffed against this same
        // object.
        RMI_Server serverData = (RMI_Server)getNode().getUserObject();

        _titlePanel.setTitle(NLS_Admin.get("GUI_LABEL_SERVERSTATUS",
                                           serverData.sServerID));
        _titlePanel.setIcon(serverData.IsRemote ?
            IMG_ResourceLoader.getIcon("largeRemoteServer.gif") :
            IMG_ResourceLoader.getIcon("largeServer.gif"));
        _serverID.setText(serverData.sServerID);
        _clusterId.setText(serverData.ClusterId);
        _clusterAddress.setText(serverData.ClusterAddress);
        _port.setText(String.valueOf(serverData.Port));
        _server.setText(serverData.Address);
        _mapPort.setText(String.valueOf(serverData.iMapPort));
        _returnAddress.setText(serverData.ReturnAddress);

        _active.setText(String.valueOf(serverData.ActiveConnections));

        _finned.setText(String.valueOf(serverData.FINishedConnections));

        _completed.setText(String.valueOf(serverData.CompleteConnections));

        _iBytesPerSecond.setText(String.valueOf(serverData.iBytesPerSecond));

        _iCPSCurrent.setText(String.valueOf(serverData.iCPSCount));

        _total.setText(String.valueOf(serverData.TotalConnections));
        _cookieValue.setText(serverData.CookieValue);
        // This text may be replaced at once by setWeightContent with the manager placeholder
        // label.
        _weight.setText(String.valueOf(serverData.Weight));

        // Protocol Combo
        switch (serverData.serverProtocol) {
            // -1 means no protocol yet: the blank entry is shown and the combo stays editable. For
            // 1 or 2 the protocol is shown and locked. Any other value leaves the combo as it was.
            case -1:
                _portProtocolCombo.setSelectedIndex(0);
                _portProtocolCombo.setEnabled(true);
                break;
            case 1:
                _portProtocolCombo.setSelectedIndex(1);
                _portProtocolCombo.setEnabled(false);
                break;
            case 2:
                _portProtocolCombo.setSelectedIndex(2);
                _portProtocolCombo.setEnabled(false);
                break;
            default:
                break;
        }

        // 1 shows yes and 2 shows now. Every other value, 0 included, shows no.
        switch (serverData.Quiesced) {

            case 1:
                _quiesced.setText(NLS_Admin.get("GUI_COMBO_YES"));
                break;
            case 2:
                _quiesced.setText(NLS_Admin.get("GUI_COMBO_NOW"));
                break;
            default:
                _quiesced.setText(NLS_Admin.get("GUI_COMBO_NO"));
                break;
        }

        if (serverData.Status == true) {
            _statusCombo.setSelectedItem(NLS_Admin.get("GUI_COMBO_UP"));
        } else {
            _statusCombo.setSelectedItem(NLS_Admin.get("GUI_COMBO_DOWN"));
        }

        // Only the value 1 counts as fixed weight. Any other value selects NO.
        if (serverData.FixedWeight == 1) {
            _fixedWeightCombo.setSelectedItem(NLS_Admin.get("GUI_COMBO_YES"));
        } else {
            _fixedWeightCombo.setSelectedItem(NLS_Admin.get("GUI_COMBO_NO"));
        }

        // This must run after both the status and fixed-weight combos are set, because it reads
        // them. Setting a combo to the item it already shows fires no item event, so the listener
        // alone would not cover that case.
        setWeightContent();

        _advisorRequest.setText(serverData.AdvisorRequest);
        _advisorResponse.setText(serverData.AdvisorResponse);

        // The scan stops at the first advisor named HTTP, in any case, whose advised port text
        // equals the server's port.
        boolean httpAdvisorFound = false;
        // key of the manager's child node
        Integer managerKey = new Integer(7);

        // With no manager child node, no advisor table is searched and the flag stays false.
        GUI_Node managerNode = getHostNode().getChildNode(managerKey);

        if (managerNode != null) {
            RMI_Manager manager = (RMI_Manager)managerNode.getUserObject();

            Enumeration advisors = manager.AdvisorTable.elements();

            // Do we have an advisor that is listening on this port number?
            while (advisors.hasMoreElements() && (httpAdvisorFound == false)) {
                RMI_Advisor hra = (RMI_Advisor)advisors.nextElement();

                if (hra.sName.equalsIgnoreCase("HTTP") && String.valueOf(hra.iAdviseOnPort).equals(serverData.Port)) {
                    httpAdvisorFound = true;
                }
            }
        }

        _advisorRequest.setEnabled(httpAdvisorFound);
        _advisorResponse.setEnabled(httpAdvisorFound);

        _advisorRequest.setEnabled(true);
        _advisorResponse.setEnabled(true);

        // The stored maximum is passed as is, including -1, which getCommand treats as unlimited.
        _maxCPSPanel.setValue(serverData.iCPSMaximum);

        // k starts at 0, so the first test is true exactly when iNumWASRules is positive.
        int k = 0;
        Object[][] i = null;

        try {
            Enumeration e = serverData.MetricData.elements();

            // Two blank rows are shown when WAS rules are counted or when there is no metric data.
            // Otherwise there is one row per metric.
            if ((k < serverData.iNumWASRules) || (e.hasMoreElements() == false)) {
                i = new Object[][] { { "", "" }, { "", "" } };
            } else {
                // Example: three metrics and iNumWASRules 0 give a 3x2 array of name and load
                // text, filled in enumeration order.
                i = new Object[serverData.MetricData.size()][2];

                for (k = 0; e.hasMoreElements(); k++) {
                    CMN_MetricData m = (CMN_MetricData)e.nextElement();

                    i[k][0] = m.getName();
                    i[k][1] = String.valueOf(m.getMetricLoad());
                }
            }
        } catch (NullPointerException e) {
            // A null MetricData, or any other null met while building rows, falls back to the
            // blank two-row table.
            i = new Object[][] { { "", "" }, { "", "" } };
        }

        _table.setNewData(i);
    }

    /**
     * Reads the widgets, builds both commands and sends them only if neither reported an error.
     * Otherwise the collected messages are shown and nothing is sent.
     */
    public final void updateConfig() {

        StringBuffer errors = new StringBuffer("");
        String newStatus;

        // Index 0 of the status combo is up, matching the order in which initializeFields added
        // the items.
        if (_statusCombo.getSelectedIndex() == 0) {
            newStatus = "up";
        } else {
            newStatus = "down";
        }

        // Both calls share one error buffer, so a problem in either one blocks both sends.
        String statusString = getCommand(newStatus, errors);
        String configString = getCommand("set", errors);

        if (errors.length() > 0) {
            FWK_Factory.showError("GUI_TITLE_UPDATE", errors.toString());
        } else {
            if (configString.length() > 0) {
                // The config command goes first, so settings such as weight are applied before the
                // server's status changes. It is empty when nothing changed, because getCommand
                // adds the header only to a non-empty body.
                getHostNode().sendCommand(configString);
            }

            // The status command is either empty, when the stored status already matches, or just
            // the header.
            if (statusString.trim().length() > 0) {
                getHostNode().sendCommand(statusString);
            }
        }
    }

    /**
     * Fetches a new server record keyed by cluster, parent port number and server ID, and replaces
     * the node's user object with it.
     */
    public final void refresh() {

        RMI_ServerInterface serverInterface =
            getHostNode().getServerInterface();
        RMI_Server serverData = (RMI_Server)getNode().getUserObject();
        // The port number comes from the parent node, which must hold an RMI_Port.
        RMI_Port pData = (RMI_Port)getNode().getParentNode().getUserObject();

        try {
            RMI_Server changedServer = serverInterface.getServer(
                  serverData.ClusterId, pData.PortNumber, serverData.sServerID);

            /* update the server node's user object */
            getNode().updateUserObject(changedServer);
        } catch (RemoteException e) {
            // On an RMI failure the stored snapshot is left unchanged and the host node handles
            // the lost connection.
            getHostNode().handleConnectionLoss();
        }
    }

    /**
     * The weight field is editable only when the status combo shows up and either fixed weight is
     * YES or no manager node exists. Example: with a manager and fixed weight NO, the field is
     * disabled and shows the manager label instead of a number.
     */
    protected final void setWeightContent() {

        boolean mgrFlag =
            getHostNode().getChildNode(new Integer(7)) !=
                null;
        boolean fixedWeightFlag =
            _fixedWeightCombo.getSelectedItem().equals(NLS_Admin
                    .get("GUI_COMBO_YES"));
        RMI_Server serverData = (RMI_Server) getNode().getUserObject();
        boolean serverUpFlag =
            _statusCombo.getSelectedItem().equals(NLS_Admin
                    .get("GUI_COMBO_UP"));

        _weight.setEnabled(serverUpFlag && (fixedWeightFlag || !mgrFlag));

        if (mgrFlag && !fixedWeightFlag) {
            _weight.setText(NLS_Admin.get("GUI_LABEL_WEIGHT_BY_MANAGER"));
        } else {
            // This restores the stored weight and discards any text typed since the last fill.
            _weight.setText(String.valueOf(serverData.Weight));
        }
    }

    /**
     * Recomputes weight editability and text whenever the status or fixed-weight selection
     * changes. One change fires both a deselect and a select event, so it runs twice, with the
     * same result.
     */
    protected final class FixedWeightListener implements ItemListener {

        @Override
        public void itemStateChanged( final ItemEvent e) {

            setWeightContent();
        }
    }

    /**
     * Get the command header string.
     */
    public String getCommandHeader( String cmd) {

        // Builds "server <cmd> <ClusterId>:<Port>:<sServerID>". Example: cmd set, cluster c1, port
        // 80, server s1 gives "server set c1:80:s1".
        RMI_Server serverData = (RMI_Server)getNode().getUserObject();

        StringBuffer buf = new StringBuffer();

        buf.append("server");
        buf.append(' ');
        buf.append(cmd);
        buf.append(' ');
        buf.append(serverData.ClusterId);
        buf.append(":");
        buf.append(serverData.Port);
        buf.append(":");
        buf.append(serverData.sServerID);

        return buf.toString();
    }

    /**
     * "remove" returns the header alone. "set" appends one option for each changed setting, each
     * with a leading space, and adds the header only if some option was added. "up" and "down"
     * return the header only when the stored status differs. Any other cmd returns an empty
     * string. Validation messages go into errors, not the result.
     */
    public String getCommand( String cmd, StringBuffer errors) {

        RMI_Server serverData = (RMI_Server)getNode().getUserObject();
        String sMaxCPSValue = "";
        StringBuffer strbCommand = new StringBuffer();
        int nWeightValue = 0;

        if (cmd.equals("remove")) {
            strbCommand.append(getCommandHeader(cmd));
        }

        else if (cmd.equals("set")) {
            // The enabled state is saved so that the combo can be re-enabled if validation fails
            // later in this call.
            boolean protocolEnabled = _portProtocolCombo.isEnabled();
            if (protocolEnabled) {
                if (_portProtocolCombo.getSelectedIndex() == 1) {
                    strbCommand.append(" ");
                    strbCommand.append("protocol");
                    strbCommand.append(" ");
                    strbCommand.append("http");

                    // The combo is locked as soon as a protocol is queued, before the command is
                    // sent, matching how fill locks a protocol already set.
                    _portProtocolCombo.setEnabled(false);
                } else if (_portProtocolCombo.getSelectedIndex() == 2) {
                    strbCommand.append(" ");
                    strbCommand.append("protocol");
                    strbCommand.append(" ");
                    strbCommand.append("https");

                    _portProtocolCombo.setEnabled(false);
                }
            }

            // Fixed weight is sent only when it changes: YES over a stored 0, or NO over a stored
            // 1.
            if ((_fixedWeightCombo.getSelectedIndex() == 0)
                    && (serverData.FixedWeight == 0)) {
                strbCommand.append(" ");
                strbCommand.append("fixedweight");
                strbCommand.append(" ");
                strbCommand.append("yes");
            } else if ((_fixedWeightCombo.getSelectedIndex() == 1)
                         && (serverData.FixedWeight == 1)) {
                strbCommand.append(" ");
                strbCommand.append("fixedweight");
                strbCommand.append(" ");
                strbCommand.append("no");
            }

            nWeightValue = FWK_Utilities.getIntFromTextField(_weight);

            // Weight is sent when the field is enabled, the server is stored as up or the combo
            // does not show up, and the value changed or fixed weight is YES. So a fixed weight is
            // resent even when unchanged, and a down server being switched to up sends no weight.
            if (_weight.isEnabled()
                    && ((serverData.Status) || (!_statusCombo
                            .getSelectedItem().equals(NLS_Admin
                                    .get("GUI_COMBO_UP"))))
                    && ((nWeightValue != serverData.Weight)
                             || (_fixedWeightCombo.getSelectedIndex() == 0))) {
                // A negative weight adds an error, and no weight option is added.
                if (nWeightValue < 0) {
                    errors.append(NLS_Admin.get("INVALID_SERVER_WEIGHT",
                                                new Integer(nWeightValue)));
                } else {
                    strbCommand.append(" ");
                    strbCommand.append("weight");
                    strbCommand.append(" ");
                    strbCommand.append(nWeightValue);
                }
            }

            // An advisor field is sent only when it is enabled and its trimmed text differs from
            // the stored value. The text is wrapped in double quotes, so spaces stay one argument.
            if (_advisorRequest.isEnabled()) {
                String sDummy = _advisorRequest.getText();
                sDummy = sDummy.trim();

                if (!serverData.AdvisorRequest.equals(sDummy)) {
                    strbCommand.append(" ");
                    strbCommand.append("advisorrequest");
                    strbCommand.append(" \"");
                    strbCommand.append(sDummy);
                    strbCommand.append("\"");
                }
            }

            if (_advisorResponse.isEnabled()) {
                String sDummy = _advisorResponse.getText();
                sDummy = sDummy.trim();

                if (!serverData.AdvisorResponse.equals(sDummy)) {
                    strbCommand.append(" ");
                    strbCommand.append("advisorresponse");
                    strbCommand.append(" \"");
                    strbCommand.append(sDummy);
                    strbCommand.append("\"");
                }
            }

            sMaxCPSValue = _maxCPSPanel.getValue();

            // A stored maximum of -1 stands for unlimited, so "unlimited" is sent only when the
            // stored value is something else.
            if (_maxCPSPanel.isUnlimited()) {
                if (-1 != serverData.iCPSMaximum) {
                    strbCommand.append(" ");
                    strbCommand.append("maxcps");
                    strbCommand.append(" ");
                    strbCommand.append("unlimited");
                }
            } else {
                int nMaxCPSValue = FWK_Utilities.getIntFromString(sMaxCPSValue);
                // A result of -1 from the parser is reported as invalid, so typing -1 is rejected
                // too.
                if (-1 == nMaxCPSValue) {
                    errors.append(NLS_Admin.get("INVALID_SERVER_MAXCPS"));
                } else if (nMaxCPSValue != serverData.iCPSMaximum) {
                    strbCommand.append(" ");
                    strbCommand.append("maxcps");
                    strbCommand.append(" ");
                    strbCommand.append(nMaxCPSValue);
                }
            }
           
            // On any error, in this call or an earlier one that shares the buffer, the protocol
            // combo returns to its saved state, since the queued protocol will not be sent.
            if (errors.length() > 0) {
                _portProtocolCombo.setEnabled(protocolEnabled);
            }

            if (strbCommand.length() > 0) {
                // Example: only the weight changed to 5, so " weight 5" becomes "server set
                // c1:80:s1 weight 5".
                strbCommand.insert(0, getCommandHeader(cmd));
            }
        }

        else if (cmd.equals("up")) {
            // Only a server stored as down gets an "up" command, and only one stored as up gets
            // "down". So repeating the current status sends nothing.
            if (!serverData.Status) {
                strbCommand.append(getCommandHeader(cmd));
            }
        }

        else if (cmd.equals("down")) {
            if (serverData.Status) {
                strbCommand.append(getCommandHeader(cmd));
            }
        }

        return strbCommand.toString();
    }
}
