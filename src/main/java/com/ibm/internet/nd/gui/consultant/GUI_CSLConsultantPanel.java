/*
 * Builds the admin panel for one consultant node: a "current stats" tab with a Refresh button and
 * a "config settings" tab with an Update button, both labelled through NLS keys that combine a
 * prefix with the node's property. fill copies the node's RMI_Consultant user object into the
 * widgets. updateConfig reads the widgets back and turns only the changed values into "consultant
 * ..." command strings, which it sends through the host node; it then calls refresh, which fetches
 * the consultant again over RMI, and fill, which redraws. Validation messages from every field go
 * into one shared buffer, and any message blocks all sending. The sub-panels take the widget
 * objects created in initializeFields, so that method has to run before initializePanels.
 */
package com.ibm.internet.nd.gui.consultant;

import com.ibm.internet.nd.framework.FWK_Action;
import com.ibm.internet.nd.framework.FWK_Factory;
import com.ibm.internet.nd.framework.FWK_LogSizePanel;
import com.ibm.internet.nd.framework.FWK_SubPanel;
import com.ibm.internet.nd.framework.FWK_TitlePanel;
import com.ibm.internet.nd.framework.FWK_Utilities;
import com.ibm.internet.nd.gui.GUI_Panel;
import com.ibm.internet.nd.images.IMG_ResourceLoader;
import com.ibm.internet.nd.nls.NLS_Admin;
import com.ibm.internet.nd.rmi.RMI_Consultant;
import com.ibm.internet.nd.rmi.RMI_ServerInterface;

import java.rmi.RemoteException;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class GUI_CSLConsultantPanel extends GUI_Panel {

    // GUI elements for consultant nodes
    protected JLabel _lbLoadBalancerId;
    protected JLabel _lbConnectStatus; //connection status
    protected JLabel _lbStartStatus;   //start status
    protected JLabel _lbBinLogStatus;   //binary logging status
    protected JLabel _lblog;
    /**
     * Items are added in log-level order, so the selected index is the numeric log level that fill
     * sets and getCommand sends.
     */
    protected JComboBox _cbLogLevelCombo;
    /**
     * Can be switched to unlimited; getCommand treats a stored log size of -1 as the unlimited
     * setting.
     */
    protected FWK_LogSizePanel _lsLogSize;
    protected JTextField _tfSleepTime;
    protected JTextField _tfSensitivity;
    //binary logging configuration
    protected JTextField _tfBinLogRetention;
    protected JTextField _tfBinLogInterval;

    public GUI_CSLConsultantPanel(GUI_CSLConsultantNode node) {
        super(node);
    }

    /**
     * Every widget starts empty; real values arrive only when fill runs.
     */
    public void initializeFields() {

        _lbLoadBalancerId = FWK_Factory.createLabel("");
        _lbConnectStatus = FWK_Factory.createLabel("");
        _lbStartStatus = FWK_Factory.createLabel("");
        _lbBinLogStatus = FWK_Factory.createLabel("");
        _lblog = FWK_Factory.createLabel("");

        _tfSleepTime = FWK_Factory.createTextField("");
        _tfSensitivity = FWK_Factory.createTextField("");

        _tfBinLogRetention = FWK_Factory.createTextField("");
        _tfBinLogInterval = FWK_Factory.createTextField("");

        // The order of these six items must match levels 0 to 5, because the index is used
        // directly as the level value.
        _cbLogLevelCombo = FWK_Factory.createComboBox();
        _cbLogLevelCombo.addItem(NLS_Admin.get("GUI_LOG_LEVEL_0_NONE"));
        _cbLogLevelCombo.addItem(NLS_Admin.get("GUI_LOG_LEVEL_1_MINIMAL"));
        _cbLogLevelCombo.addItem(NLS_Admin.get("GUI_LOG_LEVEL_2_BASIC"));
        _cbLogLevelCombo.addItem(NLS_Admin.get("GUI_LOG_LEVEL_3_MODERATE"));
        _cbLogLevelCombo.addItem(NLS_Admin.get("GUI_LOG_LEVEL_4_ADVANCED"));
        _cbLogLevelCombo.addItem(NLS_Admin.get("GUI_LOG_LEVEL_5_VERBOSE"));
        _lsLogSize = new FWK_LogSizePanel();
    }

    public void initializePanels() {
        FWK_SubPanel tabPanel0;
        FWK_SubPanel tabPanel1;
        Vector vPanels = new Vector();
        FWK_SubPanel buttonPanel;
        FWK_SubPanel infoPanel;

        // The node property is appended to NLS keys, so each consultant kind gets its own title
        // text.
        String sConsultantId = getNode().getProperty();

        //--------------------------------------
        // "CURRENT STATS" TABBED PANEL
        //--------------------------------------
        // first container panel, not a true tab (control panel)
        buttonPanel = initializeButtonPanel("GUI_BUTTON_REFRESH");
        infoPanel = initializeStatusPanel();
        // The same Vector is reused for both tabs, so it is cleared before each tab gets its
        // single info panel.
        vPanels.clear();
        vPanels.add(infoPanel);
        tabPanel0 = new FWK_SubPanel(vPanels, buttonPanel);

        //--------------------------------------
        // "CONFIG SETTINGS" TABBED PANEL
        //--------------------------------------
        // second container panel, not a true tab (control panel)
        buttonPanel = initializeButtonPanel("GUI_BUTTON_UPDATE");
        infoPanel = initializeConfigPanel(); 
        vPanels.clear();
        vPanels.add(infoPanel);
        tabPanel1 = new FWK_SubPanel(vPanels, buttonPanel);

        //--------------------------------------
        // THE TWO TABS
        //--------------------------------------
        _titlePanel = new FWK_TitlePanel(NLS_Admin.get("GUI_TITLE_CONSULTANT_STATUS_"+sConsultantId),
					 this,
					 IMG_ResourceLoader.getIcon("largeExecutor.gif"));

        // Tab order: stats at index 0, config at index 1.
        _tabbedPane.addTab(NLS_Admin.get("GUI_TAB_CURRENT_STATS"), null, tabPanel0);
        _tabbedPane.addTab(NLS_Admin.get("GUI_TAB_CONFIG_SETTINGS"), null, tabPanel1);
    }

    /**
     * Wraps a single FWK_Action, bound to this panel's node with the given button key, in its own
     * sub-panel.
     */
    public FWK_SubPanel initializeButtonPanel(String sId) {
        Vector vButtons = new Vector();  
        vButtons.add(new FWK_Action(sId, getNode()));
        return new FWK_SubPanel(vButtons);
    }

    /**
     * Labels are passed as NLS keys, and their order pairs them by position with the fields
     * vector.
     */
    public FWK_SubPanel initializeStatusPanel() {
        Vector vLabels = new Vector();
        Vector vFields = new Vector();

        String sConsultantId = getNode().getProperty();

        vLabels.add("GUI_LABEL_LB_ID_"+sConsultantId);
        vFields.add(_lbLoadBalancerId);

        vLabels.add("GUI_LABEL_CONNECTSTATUS_"+sConsultantId);
        vFields.add(_lbConnectStatus);

        vLabels.add("GUI_LABEL_STARTSTATUS_"+sConsultantId);
        vFields.add(_lbStartStatus);

        // This key has no property suffix, so all consultant kinds share the binary-logging label.
        vLabels.add("GUI_LABEL_BINLOGSTATUS");
        vFields.add(_lbBinLogStatus);


        return new FWK_SubPanel(NLS_Admin.get("GUI_BORDER_STATUS"), vLabels, vFields);
    }

     /**
      * Labels and fields pair by position, so an entry inserted in one vector needs its partner at
      * the same place in the other.
      */
     public FWK_SubPanel initializeConfigPanel() {
        Vector vLabels = new Vector();
        Vector vFields = new Vector();

        vLabels.add("GUI_LABEL_SLEEPTIME");
        vFields.add(_tfSleepTime);

        vLabels.add("GUI_LABEL_SENSITIVITY");
        vFields.add(_tfSensitivity); 

	vLabels.add("GUI_LABEL_BINLOGRETENTION");
        vFields.add(_tfBinLogRetention); 

	vLabels.add("GUI_LABEL_BINLOGINTERVAL");
        vFields.add(_tfBinLogInterval); 

        vLabels.add("GUI_LABEL_LOGFILE");
        vFields.add(_lblog);

        vLabels.add("GUI_LABEL_LOGGINGLEVEL");
        vFields.add(_cbLogLevelCombo);

        vLabels.add("GUI_LABEL_LOGSIZE");
        vFields.add(_lsLogSize);
	
        

        return new FWK_SubPanel(NLS_Admin.get("GUI_BORDER_GENERALSETTINGS"), vLabels, vFields);
    }

    /**
     * Consultants have no list tab, so this returns null.
     */
    public FWK_SubPanel initializeListPanel(Vector vLabels, Vector vFields, String sTitle) {
        //no list panel for consultants
        return null;
    }

    /**
     * Title panel first, then the tabs below it.
     */
    public final void initializeLayout() {
        add(_titlePanel);
        add(_tabbedPane);
    }

    public void fill() {
        // Casts the user object; a node holding any other type throws ClassCastException here.
        RMI_Consultant oUserObject = (RMI_Consultant) getNode().getUserObject();

        // populate title panel and editable fields
        _titlePanel.setTitle(NLS_Admin.get("GUI_TITLE_CONSULTANT_STATUS_"+getNode().getProperty(), oUserObject.sLoadBalancerId));
        _titlePanel.setIcon(IMG_ResourceLoader.getIcon("largeExecutor.gif"));
        _lbLoadBalancerId.setText(oUserObject.sLoadBalancerId);

        // JComboBox throws IllegalArgumentException if the stored level is below -1 or beyond the
        // six items.
        _cbLogLevelCombo.setSelectedIndex(oUserObject.iLogLevel);
        _lsLogSize.setValue(oUserObject.iLogSize);
        _tfSleepTime.setText(String.valueOf(oUserObject.iSleepTime));
        _tfSensitivity.setText(String.valueOf(oUserObject.iSensitivity));

	_tfBinLogRetention.setText(String.valueOf(oUserObject.iBinLogRetention));
        _tfBinLogInterval.setText(String.valueOf(oUserObject.iBinLogInterval));
	

        // Each of the three status labels picks its text from one boolean on the user object.
        if (oUserObject.bIsStarted) {
            _lbStartStatus.setText(NLS_Admin.get("GUI_LABEL_STARTED"));
        } else {
            _lbStartStatus.setText(NLS_Admin.get("GUI_LABEL_NOT_STARTED"));           
        }

        if (oUserObject.bIsConnected) {
            _lbConnectStatus.setText(NLS_Admin.get("GUI_LABEL_CONNECTED"));
        } else {
            _lbConnectStatus.setText(NLS_Admin.get("GUI_LABEL_NOT_CONNECTED"));           
        }
        
        if (oUserObject.bIsBinLogStarted) {
            _lbBinLogStatus.setText(NLS_Admin.get("GUI_LABEL_STARTED"));
	} else {
            _lbBinLogStatus.setText(NLS_Admin.get("GUI_LABEL_NOT_STARTED"));
        }

        _lblog.setText(oUserObject.sLogFileName);

	

    }

    /**
     * Collects up to three commands: the general "set" command, the binary-log retention command
     * and the binary-log interval command. Empty results mean nothing changed and are skipped. For
     * example, sleep time 10 together with sensitivity "150" makes getCommand append
     * INVALID_SENSITIVITY, so the valid sleep-time change is not sent either.
     */
    public final void updateConfig() {
        StringBuffer sbErrMsg = new StringBuffer("");
        Vector vCmds = new Vector();
        StringBuffer sbCmd = null;

        sbCmd = new StringBuffer(getCommand("set", sbErrMsg));
        if (sbCmd.length() > 0){
            vCmds.add(sbCmd); 
        }	

	sbCmd = new StringBuffer(getBinLogCommand("retention", sbErrMsg));
        if (sbCmd.length() > 0){
            vCmds.add(sbCmd); 
        }

	sbCmd = new StringBuffer(getBinLogCommand("interval", sbErrMsg));
        if (sbCmd.length() > 0){
            vCmds.add(sbCmd); 
        }
	

	

        // A single error anywhere cancels the whole update, so commands are never partly applied.
        if (sbErrMsg.length() > 0) {
            FWK_Factory.showError("GUI_TITLE_UPDATE", sbErrMsg.toString());
        } else {   
	    // Refresh and redraw happen only if at least one command was sent, so the fields then show
	    // the server's values instead of the typed ones.
	    if(vCmds.size() > 0){
		for(int i = 0; i < vCmds.size(); i++){
		    getHostNode().sendCommand(vCmds.get(i).toString());
		}
		
		refresh();
		fill();
	    }

        }
    }

    /**
     * Fetches the consultant by load balancer id and replaces the node's user object; on
     * RemoteException the host node handles the connection loss and the old object stays in place.
     */
    public final void refresh() {
        RMI_Consultant oRemoteObject = null;
        RMI_Consultant oUserObject = (RMI_Consultant) getNode().getUserObject();
        RMI_ServerInterface oServerInterface = getHostNode().getServerInterface(); 

        try {
            oRemoteObject = oServerInterface.getConsultant(oUserObject.sLoadBalancerId);
            getNode().updateUserObject(oRemoteObject);
        } catch (RemoteException roe) {
            getHostNode().handleConnectionLoss();
        } 
    }

    /**
     * Help file name built from the lower-cased node property plus a fixed suffix.
     */
    public String getFieldHelp() {
        return getNode().getProperty().toLowerCase()+"_consfh.html";
    }

    public String getHowToHelp() {
        return getNode().getProperty().toLowerCase()+"_conspnl2.html";
    }

    /**
     * Builds "consultant <action> <loadBalancerId>", for example "consultant set lb1" for the
     * action "set" and the id "lb1".
     */
    public String getCommandHeader(String sAction) {
        RMI_Consultant oUserObject = (RMI_Consultant) getNode().getUserObject();
        StringBuffer sbCmd = new StringBuffer();
        //consultant <action> <consultantID>
        sbCmd.append("consultant");
        sbCmd.append(' ');
        sbCmd.append(sAction);
        sbCmd.append(' ');
        sbCmd.append(oUserObject.sLoadBalancerId);

        return sbCmd.toString();
    }

    /**
     * Only the action "set" produces anything; any other action returns "". Each changed and valid
     * field appends " name value", and the header is put in front at the end, so the result reads
     * like "consultant set lb1 sleeptime 10 loglevel 3". Fields equal to the user object's values
     * add nothing. Invalid fields add only a message to sbErrMsg.
     */
    public String getCommand(String sAction, StringBuffer sbErrMsg) {
        int iVal = 0; 
        RMI_Consultant oUserObject = (RMI_Consultant) getNode().getUserObject();
        String sVal = null;
        StringBuffer sbCmd = new StringBuffer();

        // Sets
        if (sAction.equals("set")) {

            //sleeptime
            iVal = FWK_Utilities.getIntFromTextField(_tfSleepTime);
            if (iVal < 0) {
                sbErrMsg.append(NLS_Admin.get("INVALID_SLEEPTIME", _tfSleepTime.getText()));
            } else if (iVal != oUserObject.iSleepTime) {
                sbCmd.append(' ');
                sbCmd.append("sleeptime");
                sbCmd.append(' ');
                sbCmd.append(iVal);
            }

            //sensitivity
            iVal = FWK_Utilities.getIntFromTextField(_tfSensitivity);
            // Sensitivity must lie in 0..100 inclusive.
            if (iVal < 0 || iVal > 100) {  
                sbErrMsg.append(NLS_Admin.get("INVALID_SENSITIVITY", _tfSensitivity.getText()));
            } else if (iVal != oUserObject.iSensitivity) {
                sbCmd.append(' ');
                sbCmd.append("sensitivity");
                sbCmd.append(' ');
                sbCmd.append(iVal);
            }

            //loglevel
            iVal = _cbLogLevelCombo.getSelectedIndex();
            // The combo box cannot hold an invalid level, so there is no error branch here.
            if (iVal != oUserObject.iLogLevel) {
                sbCmd.append(' ');
                sbCmd.append("loglevel");
                sbCmd.append(' ');
                sbCmd.append(iVal);
            }

            //logsize
            sVal = _lsLogSize.getValue();
            // The unlimited value is sent as the panel's string, and only when the stored size is
            // not already -1.
            if (_lsLogSize.isUnlimited()) {
                if (oUserObject.iLogSize != -1) {
                    sbCmd.append(' ');
                    sbCmd.append("logsize");
                    sbCmd.append(' ');
                    sbCmd.append(sVal);
                } 
            } else {
                // A limited size is parsed from the panel's string, and negative results are
                // rejected.
                iVal = FWK_Utilities.getIntFromString(sVal);
                if (iVal < 0)  {
                    sbErrMsg.append(NLS_Admin.get("INVALID_LOGSIZE"));
                } else if (iVal != oUserObject.iLogSize) {
                    sbCmd.append(' ');
                    sbCmd.append("logsize");
                    sbCmd.append(' ');
                    sbCmd.append(iVal);
                }
            }
        }
		
        // prepend command header
        if (sbCmd.length() > 0) {
            sVal = getCommandHeader(sAction);
            if (null != sVal) {
                sbCmd.insert(0, sVal);
            }
        }

        return sbCmd.toString();
    }

    /**
     * Handles one binary-log setting per call, "retention" or "interval", and builds for example
     * "consultant binarylog lb1 set retention 24". Any other action, a value that did not change
     * or an invalid value returns "", and an invalid value also adds a message to sbErrMsg.
     */
    public String getBinLogCommand(String sAction, StringBuffer sbErrMsg) {
        int iVal = 0; 
        RMI_Consultant oUserObject = (RMI_Consultant) getNode().getUserObject();
        String sVal = null;
        StringBuffer sbCmd = new StringBuffer();

       
        
	if(sAction.equals("retention")){
            iVal = FWK_Utilities.getIntFromTextField(_tfBinLogRetention);
            if (iVal < 0) {
                sbErrMsg.append(NLS_Admin.get("INVALID_LOG_RETENTION", _tfBinLogRetention.getText()));
            } 
	    else if (iVal != oUserObject.iBinLogRetention) 
	    {
                sbCmd.append(' ');
                sbCmd.append("set");
                sbCmd.append(' ');
                sbCmd.append("retention");
                sbCmd.append(' ');
                sbCmd.append(iVal);
            }

	    
	}
	else if(sAction.equals("interval")){
            iVal = FWK_Utilities.getIntFromTextField(_tfBinLogInterval);
            if (iVal < 0) {
                sbErrMsg.append(NLS_Admin.get("INVALID_LOG_INTERVAL", _tfBinLogInterval.getText()));
            } 
	    else if (iVal != oUserObject.iBinLogInterval) 
	    {
                sbCmd.append(' ');
                sbCmd.append("set");
                sbCmd.append(' ');
                sbCmd.append("interval");
                sbCmd.append(' ');
                sbCmd.append(iVal);
            }

	    
	    

	}
	
	
        // prepend command header
        if (sbCmd.length() > 0) {
            
            // The header action is always "binarylog"; sAction only selects which field is
            // checked.
            sVal = getCommandHeader("binarylog");
            
	    if (null != sVal) {
                sbCmd.insert(0, sVal);
            }
        }

        return sbCmd.toString();
    }



}
