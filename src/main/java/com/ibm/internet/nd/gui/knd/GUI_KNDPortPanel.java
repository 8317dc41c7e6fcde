/*
 * Shows a port's status and settings in a tabbed panel and turns edits back into a "set" command
 * string. The port record is the tree node's user object. initializeFields runs the superclass
 * setup and then replaces the server table, which initializePanels later places, so it must run
 * first. initializePanels groups label keys and widgets into sub panels and four tabs. fill copies
 * the port's values into those widgets and tables, and getCommand compares the widgets against the
 * same port values and appends only what changed. Port method 2 adds a read-only protocol label to
 * the statistics tab and leaves the cross-port field out of both the layout and the command.
 */
package com.ibm.internet.nd.gui.knd;

import com.ibm.internet.nd.framework.FWK_Action;
import com.ibm.internet.nd.framework.FWK_Factory;
import com.ibm.internet.nd.framework.FWK_SubPanel;
import com.ibm.internet.nd.framework.FWK_TitlePanel;
import com.ibm.internet.nd.framework.FWK_Utilities;
import com.ibm.internet.nd.gui.GUI_PortPanel;
import com.ibm.internet.nd.gui.GUI_Utilities;
import com.ibm.internet.nd.images.IMG_ResourceLoader;
import com.ibm.internet.nd.nls.NLS_Admin;
import com.ibm.internet.nd.rmi.RMI_Port;
import com.ibm.internet.nd.rmi.RMI_Rule;
import com.ibm.internet.nd.rmi.RMI_Server;

import java.util.Enumeration;
import java.util.Vector;

public final class GUI_KNDPortPanel extends GUI_PortPanel {

    // -----------------------------------------------------------------------
    // Construction
    // -----------------------------------------------------------------------

    public GUI_KNDPortPanel(GUI_KNDPortNode node){
	super(node);
    }

    // ----------------------------------------------------------------------
    // Help- Defines the help HTML file to be displayed
    // ----------------------------------------------------------------------

    public String getFieldHelp(){
	return "pconf2.html";
    }

    public String getHowToHelp(){
	return "ppanel2.html";
    }

    // -----------------------------------------------------------------------
    // Data Initialization
    // Supply default labels and values.  Valid data will be later supplied
    // via a fill() operation.
    // Also create the contents of modified tables.
    // -----------------------------------------------------------------------

    public void initializeFields(){
	// The superclass sets up the inherited fields first; the server table is then replaced by one
	// with server ID, mapped port and weight columns.
	super.initializeFields();

	// server table with its own columns
	Object [] serverTableColumns = new Object[] {NLS_Admin.get("GUI_COLUMN_SERVERID"),
						     NLS_Admin.get("GUI_COLUMN_MAPPORT"),
						     NLS_Admin.get("GUI_COLUMN_WEIGHT")};
	
	// Two blank rows are a placeholder until fill supplies data; fill also falls back to this same
	// shape when the port has no servers.
	_serverTable = FWK_Factory.createTable( new Object[][]{{"", "", ""}, {"", "", ""}}, serverTableColumns);

    }

    // -----------------------------------------------------------------------
    // Presentation Initialization.
    // Initialize all of the sub panels using Vectors and FWK_SubPanel.
    // -----------------------------------------------------------------------

    public void initializePanels(){

	Vector fields = new Vector();
	Vector data = new Vector();
	Vector subPanels = new Vector();
	Vector buttons = new Vector();
	// The port's iMethod is read once here to pick the layout, and fill only changes widget
	// values, so it never adds or removes rows.
	RMI_Port port = (RMI_Port)getNode().getUserObject();

	// Container Panel (title panel) -------------------------------------------------

	_titlePanel = new FWK_TitlePanel(NLS_Admin.get("GUI_LABEL_PORTSTATUS"), this, IMG_ResourceLoader.getIcon("largePort.gif"));

	// Statistics Tab panel (upper) ----------------------------------------------------------------

	fields.add("GUI_LABEL_CLUSTERID"); data.add(_clusterId);
	fields.add("GUI_LABEL_CLUSTERADDRESS"); data.add(_clusterAddress);
	fields.add("GUI_LABEL_PORTNUMBER"); data.add(_port);
	fields.add("GUI_LABEL_NOSERVERS"); data.add(_noservers);

	// Each label key in fields pairs by index with the widget at the same position in data; both
	// lists are cleared afterwards so the next group starts empty.
	_dataPanel = new FWK_SubPanel(NLS_Admin.get("GUI_BORDER_STATUS"), fields, data);
	fields.clear(); data.clear();

	// Statistics Tab panel (lower) ----------------------------------------------------------------

	fields.add("GUI_LABEL_MAXSERVERWEIGHT"); data.add(_maxWeight);
	fields.add("GUI_LABEL_ACTIVE_CONN"); data.add(_activeConn);
	fields.add("GUI_LABEL_CONN_PER_SEC"); data.add(_connPerSec);
	fields.add("GUI_LABEL_BYTES_PER_SECOND"); data.add(_iBytesPerSecond);
	fields.add("GUI_LABEL_NUM_HALFOPEN"); data.add(_numHalfOpen);
	fields.add("GUI_LABEL_RESETS_SENT"); data.add(_resetsSent);
	fields.add("GUI_LABEL_METHOD"); data.add(_method);
	// Only method 2 shows the protocol on the statistics tab, as a label that fill sets to SSL or
	// HTTP.
	if( 2 == port.iMethod){
	    fields.add("GUI_LABEL_PROTOCOL"); data.add(_PortProtocol);
	}

	_dataPanel2 = new FWK_SubPanel(NLS_Admin.get("GUI_BORDER_PORTDATA"), fields, data);
	fields.clear(); data.clear();

	// Configuration Tab panel ---------------------------------------------------------------

	fields.add("GUI_LABEL_STALETIMEOUT"); data.add(_staleTimeout);
	fields.add("GUI_LABEL_WEIGHTBOUND"); data.add(_weightBound);
	fields.add("GUI_LABEL_MAXSERVERS"); data.add(_maxServers);
	fields.add("GUI_LABEL_STICKYTIME"); data.add(_stickyTime);
	fields.add("GUI_LABEL_PORTPROTOCOL"); data.add(_portTypeCombo);
	// Cross port is left off for method 2, just as getCommand skips it for that method.
	if( 2 != port.iMethod){
	    fields.add("GUI_LABEL_CROSSPORT"); data.add(_crossPort);
	}
	fields.add("GUI_LABEL_STICKYBITSONE"); data.add(_stickyBits);
	fields.add("GUI_LABEL_MAX_HALFOPEN"); data.add(_maxHalfOpen);
	fields.add("GUI_LABEL_SEND_RESETS"); data.add(_sendResets);

	_variablePanel = new FWK_SubPanel(NLS_Admin.get("GUI_BORDER_PORTSETTINGS"), fields, data);

	// List Tab panel(s)  -------------------------------------------

	_serverTablePanel = new FWK_SubPanel(NLS_Admin.get("GUI_BORDER_SERVERTABLE"), _serverTable);

	_ruleTablePanel = new FWK_SubPanel(NLS_Admin.get("GUI_BORDER_RULETABLE"), _ruleTable);

	// Report Tab panel ---------------------------------------------

	// ND Manager report panel
	_reportTablePanel = new FWK_SubPanel(NLS_Admin.get("GUI_BORDER_MANAGER_REPORT"), _reportTable);

	// Command Panel(s) ------------------------------------------------------------------------

	buttons.add(new FWK_Action( "GUI_BUTTON_REFRESH", getNode()));

	// Each action is bound to the node, and the buttons list is cleared after each command panel
	// so every panel gets only its own buttons.
	_statButtonPanel = new FWK_SubPanel(buttons);
	buttons.clear();

	buttons.add(new FWK_Action("GUI_BUTTON_UPDATE", getNode()));

	_configButtonPanel = new FWK_SubPanel(buttons);

	buttons.clear();

	buttons.add(new FWK_Action("GUI_BUTTON_REMOVE", getNode()));
	buttons.add(new FWK_Action("GUI_BUTTON_REFRESH", getNode()));

	_listButtonPanel = new FWK_SubPanel(buttons);

	buttons.clear();
	buttons.add(new FWK_Action("GUI_BUTTON_REFRESH_REPORT", getNode()));

	_reportButtonPanel = new FWK_SubPanel(buttons);

	// add command panels to sub panels

	subPanels.add(_dataPanel);
	subPanels.add(_dataPanel2);

	_statPanel = new FWK_SubPanel(subPanels, _statButtonPanel);
	subPanels.clear();

	subPanels.add(_variablePanel);
	_configPanel = new FWK_SubPanel(subPanels, _configButtonPanel);
	subPanels.clear();

	subPanels.add(_serverTablePanel);
	subPanels.add(_ruleTablePanel);

	_listPanel = new FWK_SubPanel(subPanels, _listButtonPanel, true);
	subPanels.clear();

	subPanels.add(_reportTablePanel);
	_reportPanel = new FWK_SubPanel(subPanels, _reportButtonPanel, true);

	// Tab Panel ------------------------------

	_tabbedPane.addTab(NLS_Admin.get("GUI_TAB_CURRENT_STATS"), null, _statPanel);
	_tabbedPane.addTab(NLS_Admin.get("GUI_TAB_CONFIG_SETTINGS"), null,  _configPanel);
	_tabbedPane.addTab(NLS_Admin.get("GUI_TAB_LISTS"), null,  _listPanel);

	// add report panel
	_tabbedPane.addTab(NLS_Admin.get("GUI_TAB_REPORT"), null,  _reportPanel);

	// The current statistics tab is shown first.
	_tabbedPane.setSelectedIndex(0);

    }

    // -----------------------------------------------------------------------
    // Content Updates.
    // Refresh ALL fields with current data.
    // -----------------------------------------------------------------------

    public void fill(){

	RMI_Port port = (RMI_Port)getNode().getUserObject();

	// The title is the localized port status text with the port number filled in.
	_titlePanel.setTitle(NLS_Admin.get("GUI_LABEL_PORTSTATUS", new Integer(port.PortNumber)));
	_clusterId.setText(port.ClusterId);
	_clusterAddress.setText(port.ClusterAddress);
	_port.setText(String.valueOf(port.PortNumber));
	_noservers.setText(String.valueOf(port.NumServers));
	_maxWeight.setText(String.valueOf(port.MaxWeight) );
	_activeConn.setText(String.valueOf(port.ActiveConnections));
	_connPerSec.setText(String.valueOf(port.iConnectionsPerSecond));
	_maxHalfOpen.setText(String.valueOf(port.iMaxHalfOpen));
	_resetsSent.setText(String.valueOf(port.iResetsSent));
	_crossPort.setText(String.valueOf(port.iCrossPort));
	// A maximum of zero or below means no half-open limit, so the count is shown as not
	// applicable; for example, 0 shows the not-applicable text.
	if(port.iMaxHalfOpen <= 0)
	    _numHalfOpen.setText(NLS_Admin.get("NOT_APPLICABLE"));
	else
	    _numHalfOpen.setText(String.valueOf(port.iNumHalfOpen));
	_iBytesPerSecond.setText(String.valueOf(port.iBytesPerSecond));
	// The combo index is Type minus one, so Type 1 selects index 0; getCommand undoes this with
	// one plus the index.
	_portTypeCombo.setSelectedIndex(port.Type - 1);
	// SendReset is used directly as the combo index, which getCommand maps back as 0 to no, 2 to
	// noasync and anything else to yes.
	_sendResets.setSelectedIndex(port.SendReset);

	// set the port friendly name
	switch(port.iMethod) {
	    // Methods 0 and 1 keep the port type combo editable; any other value, including 2,
	    // disables it and shows the third method name.
	    case 0:
		_portTypeCombo.setEnabled(true);
		_method.setText(NLS_Admin.get("PORT_METHOD_MAC"));
		break;
	    case 1:
		_portTypeCombo.setEnabled(true);
		_method.setText(NLS_Admin.get("PORT_METHOD_NAT"));
		break;
	    default:
		_portTypeCombo.setEnabled(false);
		_method.setText(NLS_Admin.get("PORT_METHOD_CBR"));
	}

	// for method 2 the port protocol is shown as a read-only label
	
	if( 2 == port.iMethod){
	    // A protocol value of 1 shows SSL; any other value shows HTTP.
	    if( port.iPortProtocol == 1)
		_PortProtocol.setText( NLS_Admin.get("GUI_COMBO_SSL"));
	    else
		_PortProtocol.setText(NLS_Admin.get("GUI_LABEL_PROTOCOL_HTTP"));
	}

	_stickyTime.setText(String.valueOf(port.StickyTime));

	if( port.iMethod == 2){

	    // With method 2 and protocol 0, the sticky time is still filled in but cannot be edited.
	    if( port.iPortProtocol == 0)
		_stickyTime.setEnabled(false);
	}

	_staleTimeout.setText(String.valueOf(port.StaleTimeout));
	_weightBound.setText(String.valueOf(port.WeightBound));
	_maxServers.setText(String.valueOf(port.MaxNumberOfServers));
	// The mask is kept in bits, in steps of eight, so 16 selects index 1; getCommand turns index 1
	// back into 8*(1+1)=16.
	_stickyBits.setSelectedIndex((port.iStickyBits/8)-1);

	// method 2, user can't change the sticky mask
	if( port.iMethod == 2){
	    _stickyBits.setEnabled(false);

	}

	Object[][] data;

	// PORT SERVER TABLE
	int i = 0;
	// Rows are sized from ServerTable.size() and filled in enumeration order, one row per server
	// holding its ID, mapped port and weight.
	Enumeration en = port.ServerTable.elements();
	if (en.hasMoreElements()) {
	    data = new Object[port.ServerTable.size()][3];

	    while (en.hasMoreElements()) {
		RMI_Server status = (RMI_Server)en.nextElement();
		data[i][0] = status.sServerID;
		data[i][1] = String.valueOf( status.iMapPort);
		data[i][2] = String.valueOf(status.Weight);
		i++;
	    }
	} else
	    data = new Object[][]{{"", "", ""}, {"", "", ""}};

	// An empty server table still yields two blank rows, so the table keeps the same shape
	// initializeFields gave it.
	_serverTable.setNewData(data);
	// RULE TABLE
	i = 0;
	// The rule table gets the same treatment: name, priority and a readable rule type from
	// GUI_Utilities, or two blank rows when there are no rules.
	en = port.RuleTable.elements();
	if (en.hasMoreElements()) {
	    data = new Object[port.RuleTable.size()][3];

	    while (en.hasMoreElements()) {
		RMI_Rule status = (RMI_Rule)en.nextElement();
		data[i][0] = status.RuleName;
		data[i][1] = String.valueOf(status.Priority);
		data[i][2] = GUI_Utilities.getRuleType( status.iRuleType);
		i++;
	    }
	} else
	    data = new Object[][]{{"", "", ""}, {"", "", ""}};

	_ruleTable.setNewData(data);

	// The report tab is refreshed from the port's report data on every fill.
	_reportModel.refreshData(port.ReportData);

    }

    // -----------------------------------------------------------------------
    // ND Set Command Creation.
    // Collect non-trivial Set Command content from the current field values
    // and compose a complete SET command string
    // -----------------------------------------------------------------------

    public String getCommand(String mode, StringBuffer errorResult){

	RMI_Port port = (RMI_Port)getNode().getUserObject();
	// The superclass builds the text for the inherited fields, and an empty result means no
	// command header has been written yet. Only "set" mode adds the keywords below; any other mode
	// returns the superclass text unchanged.
	StringBuffer result = new StringBuffer(super.getCommand(mode, errorResult));
	boolean isNew = (result.length() == 0);
	int newIntVal;
	int oldIntVal;

	if (mode.equals("set")) {

	    // for extensions fields, do extended version of command builder
	    // HALFOPEN

	    newIntVal = FWK_Utilities.getIntFromTextField(_maxHalfOpen);
	    // A return of -1 counts as invalid input; the error message is appended to errorResult,
	    // nothing is added for this field, and the checks that follow still run.
	    if(newIntVal == -1)
		errorResult.append(NLS_Admin.get("INVALID_PORT_MAX_HALFOPEN"));
	    else{
		oldIntVal = port.iMaxHalfOpen;
		if (newIntVal != oldIntVal){
		    result.append(" ");
		    result.append("maxhalfopen");
		    result.append(" ");
		    result.append( newIntVal);
		}
	    }

	    // porttype

	    newIntVal = 1+_portTypeCombo.getSelectedIndex();
	    // Selected index 0 gives type 1; if the port's Type is also 1, nothing is appended, and
	    // otherwise the type name from GUI_Utilities is written.
	    oldIntVal = port.Type;

	    if (newIntVal != oldIntVal) {
		result.append(" ");
		result.append("porttype");
		result.append(" ");
		result.append(GUI_Utilities.getPortType(newIntVal));
	    }

	    // sticky mask
	    newIntVal = 8*(1 + _stickyBits.getSelectedIndex());
	    // For example, index 2 gives 8*(1+2)=24, which is compared with the port's stored
	    // iStickyBits.
	    oldIntVal = port.iStickyBits;
	    if (newIntVal != oldIntVal) {
		result.append(" ");
		result.append("stickymask");
		result.append(" ");
		result.append( newIntVal);
	    }

	    // "send resets"
	    newIntVal =  _sendResets.getSelectedIndex();
	    // Index 0 writes "reset no", index 2 writes "reset noasync", and index 1 or any other
	    // index writes "reset yes".
	    oldIntVal = port.SendReset;
	    if(newIntVal != oldIntVal){
		result.append(" ");
		result.append("reset");
		result.append(" ");
		if(0 == newIntVal)
		    result.append("no");
		else if(2 == newIntVal)
		    result.append("noasync");
		else
		    result.append("yes");
	    }
	    // check cross port, not used for method 2

	    if( 2 != port.iMethod){
		// Cross port goes through the same -1 check as max half-open.
		newIntVal = FWK_Utilities.getIntFromTextField( _crossPort);
		if(newIntVal == -1)
		    errorResult.append( NLS_Admin.get("INVALID_PORT_CROSSPORT"));
		else{
		    oldIntVal = port.iCrossPort;
		    if(newIntVal != oldIntVal ){
			result.append(" ");
			result.append("crossport");
			result.append(" ");
			result.append(newIntVal);
		    }
		}
	    }

	    // add headers if there was new data and its the first...
	    if(result.length() > 0){
		// The header is put in front only when the superclass returned nothing and this method
		// added text. For example, an empty superclass result plus a max half-open change to 5
		// gives the header followed by " maxhalfopen 5"; when the superclass text was not empty,
		// it stays as the prefix.
		if( isNew)
		    result.insert(0, getCommandHeader(mode));
	    }
	}

	return result.toString();
    }
}
