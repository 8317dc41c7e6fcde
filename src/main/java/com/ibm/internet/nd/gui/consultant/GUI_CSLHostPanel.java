/*
 * Builds the host-level panel for a consultant host with three tabs: status (port and config
 * file), log settings with an Update button, and a table of consultants with their connection
 * state. fill reads the host's RMI_BaseServer user object into the inherited widgets. It then
 * scans the node's children twice: the first pass counts the children whose update ID is 17 to
 * size the table, and the second fills one row per such child in the same order. getCommandHeader
 * supplies the "controller set <action>" prefix for host-level commands.
 */
package com.ibm.internet.nd.gui.consultant;

import com.ibm.internet.nd.framework.FWK_Action;
import com.ibm.internet.nd.framework.FWK_Factory;
import com.ibm.internet.nd.framework.FWK_SubPanel;
import com.ibm.internet.nd.framework.FWK_Table;
import com.ibm.internet.nd.framework.FWK_TitlePanel;
import com.ibm.internet.nd.gui.GUI_HostNode;
import com.ibm.internet.nd.gui.GUI_HostPanel;
import com.ibm.internet.nd.gui.GUI_Node;
import com.ibm.internet.nd.images.IMG_ResourceLoader;
import com.ibm.internet.nd.nls.NLS_Admin;
import com.ibm.internet.nd.rmi.RMI_BaseServer;
import com.ibm.internet.nd.rmi.RMI_Consultant;
import com.ibm.internet.nd.rmi.RMI_Update;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JLabel;

public final class GUI_CSLHostPanel extends GUI_HostPanel {

    // GUI elements for host node
    protected FWK_Table _tbConsTable;
    protected JLabel _lblog;

    public GUI_CSLHostPanel(GUI_HostNode hostNode) {
        super(hostNode);
    }

    /**
     * The superclass setup runs first; this method adds only the consultant table and the log-file
     * label.
     */
    public void initializeFields() {
        super.initializeFields();

        //initialize table
        Object[] colNames = {NLS_Admin.get("GUI_COLUMN_CONSULTANT"),
                             NLS_Admin.get("GUI_COLUMN_CONSULTANT_STATUS")};
        // A 2x2 blank placeholder; fill replaces it with the real rows through setNewData.
        Object[][] data = { {"", ""}, {"", ""} };
        _tbConsTable = FWK_Factory.createTable(data, colNames);
	
	_lblog = FWK_Factory.createLabel("");

        
    }

    public void initializePanels() {
	


        Vector vLabels = new Vector();
        Vector vFields = new Vector();
        Vector vPanels = new Vector();
        Vector vButtons = new Vector();  

        _titlePanel = new FWK_TitlePanel(NLS_Admin.get("GUI_TITLE_ON_HOST_"+getNode().getProperty()), this,
                                    IMG_ResourceLoader.getIcon("largeHost.gif"));

        //--------------------------------------
        // SUBPANELS
        //--------------------------------------

        //Status Panel
        vLabels.add("GUI_LABEL_PORT");
        vFields.add(_portLabel);
        vLabels.add("GUI_LABEL_CONFIG_FILENAME");
        vFields.add(_configFileName);
        // The label and field vectors are cleared and reused for the log panel right after this.
        _dataPanel = new FWK_SubPanel("GUI_BORDER_STATUS", vLabels, vFields);
	//Log Panel
	vLabels.clear();
	vFields.clear();
	vLabels.add("GUI_LABEL_LOGFILE");
	vFields.add(_lblog);
	vLabels.add("GUI_LABEL_LOGGINGLEVEL");
	vFields.add(_loglevelCombo);
	
	vLabels.add("GUI_LABEL_LOGSIZE");
	vFields.add(_logsize);
	_inputPanel = new FWK_SubPanel("GUI_BORDER_LOGSETTINGS", vLabels, vFields);
		
        
        // button panels
        vButtons.clear();
        vButtons.add(new FWK_Action("GUI_BUTTON_REFRESH", getNode()));
        _statButtonPanel = new FWK_SubPanel(vButtons);

        vButtons.clear();
        vButtons.add(new FWK_Action("GUI_BUTTON_UPDATE", getNode()));
        _configButtonPanel = new FWK_SubPanel(vButtons);

        //--------------------------------------
        // "CURRENT STATS" TABBED PANEL
        //--------------------------------------
        // first container panel, not a true tab (control panel)
        vPanels.clear();
        vPanels.add(_dataPanel);
        _statPanel = new FWK_SubPanel(vPanels, _statButtonPanel);

        //--------------------------------------
        // "CONFIG SETTINGS" TABBED PANEL
        //--------------------------------------
        // second container panel, not a true tab (control panel)
        vPanels.clear();
        vPanels.add(_inputPanel);
        _configPanel = new FWK_SubPanel(vPanels, _configButtonPanel);

        //-----------------------------
        // "LISTS" tabbed panel
        //------------------------------
        vPanels.clear();
        vPanels.add(new FWK_SubPanel(NLS_Admin.get("GUI_BORDER_CONSULTANTS"), _tbConsTable));
        vButtons.clear();
        vButtons.add(new FWK_Action("GUI_BUTTON_REFRESH", getNode()));
        FWK_SubPanel listPanel = new FWK_SubPanel(vButtons);
        FWK_SubPanel listPanelTab = new FWK_SubPanel(vPanels, listPanel);

        // THE THREE TABS
        _tabbedPane.addTab(NLS_Admin.get("GUI_TAB_CURRENT_STATS"), null, _statPanel);
	       
        _tabbedPane.addTab(NLS_Admin.get("GUI_TAB_CONFIG_SETTINGS"), null, _configPanel);
        _tabbedPane.addTab(NLS_Admin.get("GUI_TAB_LISTS"), null, listPanelTab);

        //make sure the first tab is selected
        _tabbedPane.setSelectedIndex(0);
    }
    public void fill() {
        // Casts the host's user object; a host holding another type throws ClassCastException.
        RMI_BaseServer oRemoteHost = (RMI_BaseServer) getHostNode().getUserObject();
        _titlePanel.setTitle(NLS_Admin.get("GUI_TITLE_ON_HOST_"+getNode().getProperty(), getHostNode().getHost()));
        _portLabel.setText(getHostNode().getPort());
        // A null config file name shows the "no file loaded" text instead of an empty label.
        if (null == oRemoteHost.sConfigFileName) {
            _configFileName.setText(NLS_Admin.get("GUI_LABEL_NO_FILE_LOADED"));
        } else {
            _configFileName.setText(oRemoteHost.sConfigFileName);
        }
        _loglevelCombo.setSelectedIndex(oRemoteHost.iLogLevel);
	_logsize.setValue(oRemoteHost.iLogSize);

	// Writes the log file name to standard output every time fill runs.
	System.out.println("Setting GUI : " + oRemoteHost.sLogFileName);
	
        _lblog.setText(oRemoteHost.sLogFileName);


        // one row for each consultant (17); the host has other children
        int iEntries = 0;
        // First pass: counts consultant children, for example 3 children with IDs 17, other, 17
        // give iEntries = 2. Each child's user object must be an RMI_Update, or the cast fails.
        for (Enumeration e = getNode().children(); e.hasMoreElements(); ) {
            iEntries += (17 == ((RMI_Update) ((GUI_Node) e.nextElement()).getUserObject()).getID()) ? 1 : 0;
        }
        Object[][] data = null;
        // With no consultants the table gets an empty 0x0 array.
        if (iEntries > 0) {
            data = new Object[iEntries][2];
        } else {
            data = new Object[0][0];
        }

        Enumeration eNodes = null;
        GUI_Node oNode = null;
        RMI_Update oUserObject = null;
        RMI_Consultant oConsultant = null;
        int iRow = 0;

        eNodes = getNode().children();



        // Second pass: uses the same ID test as the count, so iRow stays below iEntries as long as
        // the children do not change between the passes.
        while (eNodes.hasMoreElements()) {
              oNode =  (GUI_Node) eNodes.nextElement();
              oUserObject = (RMI_Update) oNode.getUserObject();

              // 17 identifies a consultant update
              if (17 == oUserObject.getID()) {
                  oConsultant = (RMI_Consultant) oUserObject;
                  data[iRow][0] = oConsultant.sLoadBalancerId;
                  
                  if (oConsultant.bIsConnected) {
                      data[iRow][1] = NLS_Admin.get("GUI_LABEL_CONNECTED");
                  } else {
                      data[iRow][1] = NLS_Admin.get("GUI_LABEL_NOT_CONNECTED");
                  }
                  iRow++;
              }
        }

        _tbConsTable.setNewData(data);
    }

    
    /**
     * For example, the action "loglevel" gives "controller set loglevel".
     */
    public String getCommandHeader(String action) { 
        //controller set <action>
        StringBuffer sbCmd = new StringBuffer();
	sbCmd.append("controller");
        sbCmd.append(' ');
        sbCmd.append("set");
        sbCmd.append(' ');
	sbCmd.append(action);
 
	return sbCmd.toString();
    }


    /**
     * Help file names are built from the lower-cased node property plus fixed suffixes.
     */
    public String getFieldHelp() {
        return getNode().getProperty().toLowerCase()+"_hconf2.html";
    }

    public String getHowToHelp() {
        return getNode().getProperty().toLowerCase()+"_hopnl2.html";
    }
}
