/*
 * Shows a server's status, connection counts and settings in three tabs and builds a "set" command
 * from the fields that changed. The server record is the tree node's user object. Its iPortMethod
 * picks the layout: any non-zero value adds map port and return address, and 2 also adds a cookie
 * value field. fill runs the superclass fill and then sets the router field and the yes/no combos.
 * getCommand compares these against the server's values, and it only reads the router when fill
 * left that field enabled.
 */
package com.ibm.internet.nd.gui.knd;

import com.ibm.internet.nd.framework.FWK_Action;
import com.ibm.internet.nd.framework.FWK_SubPanel;
import com.ibm.internet.nd.framework.FWK_TitlePanel;
import com.ibm.internet.nd.gui.GUI_ServerPanel;
import com.ibm.internet.nd.images.IMG_ResourceLoader;
import com.ibm.internet.nd.nls.NLS_Admin;
import com.ibm.internet.nd.rmi.RMI_Executor;
import com.ibm.internet.nd.rmi.RMI_Server;

import java.util.Vector;

public final class GUI_KNDServerPanel extends GUI_ServerPanel {

    public GUI_KNDServerPanel(GUI_KNDServerNode node) {
	super(node);
    }

    // ----------------------------------------------------------------------
    // Help- Defines the help HTML file to be displayed
    // ----------------------------------------------------------------------

    public String getFieldHelp(){
	return "sconf2.html";
    }

    public String getHowToHelp(){
	return "spanel2.html";
    }
    
    // -----------------------------------------------------------------------
    // Presentation Initialization
    // Initialize all of the sub panels using Vectors and FWK_SubPanel.
    // -----------------------------------------------------------------------

    public void initializePanels() {
	Vector subPanels = new Vector();
	Vector fields = new Vector();
	Vector data = new Vector();
	Vector buttons = new Vector();
	RMI_Server server = (RMI_Server)getNode().getUserObject();


	// Container Panel (title panel) -------------------------------------------------

	_titlePanel = new FWK_TitlePanel(NLS_Admin.get("GUI_LABEL_SERVERSTATUS"), this, IMG_ResourceLoader.getIcon("largeServer.gif"));

	// Statistics Tab panel (upper) ---------------------------------------------------------------

	fields.add("GUI_LABEL_SERVER_ID"); data.add(_serverID);
	fields.add("GUI_LABEL_SERVERADDRESS"); data.add(_server);
	fields.add("GUI_LABEL_PORTNUMBER"); data.add(_port);
	fields.add("GUI_LABEL_CLUSTERID"); data.add(_clusterId);
	fields.add("GUI_LABEL_CLUSTERADDRESS"); data.add(_clusterAddress);
	fields.add(NLS_Admin.get("GUI_LABEL_QUIESCED")); data.add(_quiesced);
	// Map port and return address are shown only when the port method is not 0.
	if(0 != server.iPortMethod){
	    fields.add("GUI_LABEL_MAPPORT"); data.add(_mapPort);
	    // we add the return address
	    fields.add("GUI_LABEL_RETURNADDRESS"); data.add(_returnAddress);
	}
	_dataPanel = new FWK_SubPanel(NLS_Admin.get("GUI_BORDER_STATUS"), fields, data);
	fields.clear(); data.clear();

	// Statistics Tab panel (lower) ---------------------------------------------------------------

	// bytes per second, connections per second and connection counts
	fields.add(NLS_Admin.get("GUI_LABEL_BYTES_PER_SECOND")); data.add(_iBytesPerSecond);
	fields.add(NLS_Admin.get("GUI_LABEL_CONNECTIONS_PER_SEC")); data.add(_iCPSCurrent);
	fields.add(NLS_Admin.get("GUI_LABEL_TOTALCONNECTIONS")); data.add(_total);
	fields.add(NLS_Admin.get("GUI_LABEL_ACTIVECONNECTIONS")); data.add(_active);
	fields.add(NLS_Admin.get("GUI_LABEL_FINNEDCONNECTIONS")); data.add(_finned);
	fields.add(NLS_Admin.get("GUI_LABEL_COMPLETEDCONNECTIONS")); data.add(_completed);

	_statePanel = new FWK_SubPanel(NLS_Admin.get("GUI_BORDER_CONNECTIONSBYSTATE"), fields, data);
	fields.clear(); data.clear();

	// Configuration Tab panel ---------------------------------------------------------------

	fields.add("GUI_LABEL_COLLOCATION"); data.add(_collocationCombo);
	fields.add("GUI_LABEL_CURRENTSTATUS"); data.add(_statusCombo);
	fields.add("GUI_LABEL_SERVERWEIGHT"); data.add(_weight);
	fields.add("GUI_LABEL_FIXEDWEIGHT"); data.add(_fixedWeightCombo);
	fields.add("GUI_LABEL_STICKY"); data.add(_stickyCombo);
	fields.add("GUI_LABEL_ROUTERADDRESS"); data.add(_router);
	fields.add( NLS_Admin.get("GUI_LABEL_ADVISORREQUEST")); data.add(_advisorRequest);
	fields.add( NLS_Admin.get("GUI_LABEL_ADVISORRESPONSE")); data.add(_advisorResponse);
	// The cookie value field is shown only for method 2, the only case where getCommand reads it.
	if(2 == server.iPortMethod){
	    fields.add("GUI_LABEL_COOKIEVALUE"); data.add(_cookieValue);
	}
	_variablePanel = new FWK_SubPanel(NLS_Admin.get("GUI_BORDER_GENERALSETTINGS"), fields, data);

	// List Tab panels ------------------------------------------------------

	_tablePanel = new FWK_SubPanel(NLS_Admin.get("GUI_BORDER_SRVMETRICTABLE"), _table);

	// List panel button panel
	buttons.add(new FWK_Action("GUI_BUTTON_REFRESH", getNode()));
	// The list tab and the statistics tab each get their own refresh action; the buttons list is
	// cleared before each new set.
	_listButtonPanel = new FWK_SubPanel(buttons);

	// Command Panels ------------------------------------------------------------------------

	buttons.clear();
	buttons.add(new FWK_Action("GUI_BUTTON_REFRESH", getNode()));

	_statButtonPanel = new FWK_SubPanel(buttons);

	buttons.clear();
	buttons.add(new FWK_Action("GUI_BUTTON_UPDATE", getNode()));

	_configButtonPanel = new FWK_SubPanel(buttons);


	// add command panels to sub panels
	subPanels.clear();
	subPanels.add(_dataPanel);
	subPanels.add(_statePanel);
	_statPanel = new FWK_SubPanel(subPanels, _statButtonPanel);

	subPanels.clear();
	subPanels.add(_variablePanel);
	_configPanel = new FWK_SubPanel(subPanels, _configButtonPanel);

	subPanels.clear();
	subPanels.add(_tablePanel);
	_listPanel = new FWK_SubPanel(subPanels, _listButtonPanel, true);

	// Tab Panel ------------------------------

	_tabbedPane.addTab(NLS_Admin.get("GUI_TAB_CURRENT_STATS"), null, _statPanel);
	_tabbedPane.addTab(NLS_Admin.get("GUI_TAB_CONFIG_SETTINGS"), null,  _configPanel);
	_tabbedPane.addTab(NLS_Admin.get("GUI_TAB_LISTS"), null,  _listPanel);

	// The current statistics tab is shown first.
	_tabbedPane.setSelectedIndex(0);



    }
    // -----------------------------------------------------------------------
    // Content Updates
    // Refresh ALL fields with current data.
    // -----------------------------------------------------------------------

    public void fill() {
	// The superclass fills the shared fields first, and the router and the two yes/no combos below
	// then overwrite what they need.
	super.fill();

	RMI_Server server = (RMI_Server)getNode().getUserObject();
	RMI_Executor executor = (RMI_Executor)getHostNode().getExecutorNode().getUserObject();

	boolean editable = true;
	String router = server.RouterAddress;

	// For method 0 on a server that is not remote, the router shows as not applicable and is
	// disabled, so getCommand never reads that text as an address.
	if (server.iPortMethod == 0 && !server.IsRemote) {
	    router = NLS_Admin.get("NOT_APPLICABLE");
	    editable = false;
	}

	_router.setText(router);
	_router.setEnabled(editable);

	// Both combos are set by their localized yes/no text, not by index.
	if( server.Collocated)
	    _collocationCombo.setSelectedItem(NLS_Admin.get("GUI_COMBO_YES"));
	else
	    _collocationCombo.setSelectedItem(NLS_Admin.get("GUI_COMBO_NO"));

	if( server.Sticky)
	    _stickyCombo.setSelectedItem(NLS_Admin.get("GUI_COMBO_YES"));
	else
	    _stickyCombo.setSelectedItem(NLS_Admin.get("GUI_COMBO_NO"));

    }

    // -----------------------------------------------------------------------
    // ND Set Command Creation
    // Collect non-trivial Set Command content from the current field values
    // and compose a complete SET command string
    // -----------------------------------------------------------------------

    public String getCommand(String mode, StringBuffer errorResult) {
	RMI_Server server = (RMI_Server)getNode().getUserObject();
	RMI_Executor executor = (RMI_Executor)getHostNode().getExecutorNode().getUserObject();
	// An empty superclass result means no header yet, so the header is added only if this method
	// appends something.
	StringBuffer result = new StringBuffer(super.getCommand(mode, errorResult));
	boolean isNew = result.length() == 0;

	String router = "";

	// for extensions fields, do extended version of command builder

	if (mode.equals("set")) {
	    if (_router.isEnabled()) {
		// validateAddress gets the trimmed text; a null result is reported as an invalid router,
		// and a valid address is appended only if it differs from the stored RouterAddress.
		router = getHostNode().validateAddress(_router.getText().trim());

		if (router == null)
		    errorResult.append(NLS_Admin.get("INVALID_SERVER_ROUTER"));
		else if (!router.equals(server.RouterAddress)) {
		    result.append(" ");
		    result.append("router");
		    result.append(" ");
		    result.append(router);
		}
	    }
	    // get collocation

	    if ( _collocationCombo.getSelectedItem().equals( NLS_Admin.get("GUI_COMBO_NO")) && server.Collocated) {
		// This branch runs when the combo shows no but the server is collocated; the branch below
		// covers the reverse, and a match appends nothing.
		result.append(" ");
		result.append("collocated");
		result.append(" no");
	    } else if ( _collocationCombo.getSelectedItem().equals( NLS_Admin.get("GUI_COMBO_YES")) && !server.Collocated) {
		result.append(" ");
		result.append("collocated");
		result.append(" yes");
	    }

	    // cookie value only applies to port method 2

	    if(2 == server.iPortMethod){
		// The trimmed text is compared with the stored CookieValue and written only when it
		// differs.
		String cookieValue = _cookieValue.getText().trim();
		if( !cookieValue.equals(server.CookieValue)){
		    result.append(" ");
		    result.append("cookievalue");
		    result.append(" ");
		    result.append( cookieValue);
		}
	    }

	    //check if sticky changed
	    if ( _stickyCombo.getSelectedIndex() == 0 && ( !server.Sticky)) {
		// Index 0 counts as yes and index 1 as no, while fill selects by the localized text; only
		// a change from the server's Sticky flag is appended.
		result.append(" ");
		result.append("sticky");
		result.append(" yes");
	    } else if ( _stickyCombo.getSelectedIndex() == 1 && (server.Sticky)) {
		result.append(" ");
		result.append("sticky");
		result.append(" no");
	    }


	    // add headers if there was new data and its the first...
	    if(result.length() > 0){
		// The header is put in front only when the superclass returned nothing and at least one of
		// the keywords above was added.
		if( isNew)
		    result.insert(0, getCommandHeader(mode));
	    }
	}

	return result.toString();
    }
}
