package com.ibm.internet.nd.gui;

import com.ibm.internet.nd.framework.FWK_Factory;
import com.ibm.internet.nd.framework.FWK_LogSizePanel;
import com.ibm.internet.nd.framework.FWK_SubPanel;
import com.ibm.internet.nd.framework.FWK_Utilities;
import com.ibm.internet.nd.nls.NLS_Admin;
import com.ibm.internet.nd.rmi.RMI_BaseServer;
import com.ibm.internet.nd.rmi.RMI_ServerInterface;

import java.rmi.RemoteException;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;

/**
 * <p>
 * GUI_HostPanel is the main visual component of the Ndaemon GUI. It displays
 * the basic configuration and status settings of the attached server.
 * </p>
 */
public abstract class GUI_HostPanel extends GUI_Panel {
  /**
   * GUI controls.
   */
  protected JLabel _portLabel; 
  protected JLabel _exeStatus; 
  protected JLabel _nsStatus; 
  protected JLabel _subagentStatus; 
  protected JLabel _manStatus; 
  protected JLabel _configFileName;
  protected JLabel _log;
  protected JComboBox _loglevelCombo;
  protected FWK_LogSizePanel _logsize; 
  
  /**
   * Panels.
   */
  protected FWK_SubPanel _dataPanel;  
  protected FWK_SubPanel _statButtonPanel;
  protected FWK_SubPanel _statPanel;
  protected FWK_SubPanel _inputPanel;
  protected FWK_SubPanel _configButtonPanel;
  protected FWK_SubPanel _configPanel;  

  /**
   * Constructor.
   *
   * @param node The host node this panel belongs to.
   */
  public GUI_HostPanel(GUI_HostNode node) {
    super(node);
  }

  /**
   * Instantiate all controls.
   */
  public void  initializeFields() {
    _portLabel = FWK_Factory.createLabel("");
    _nsStatus = FWK_Factory.createLabel("");
    _exeStatus = FWK_Factory.createLabel("");
    _subagentStatus = FWK_Factory.createLabel("");
    _manStatus = FWK_Factory.createLabel("");
    _configFileName = FWK_Factory.createLabel("");
    _logsize = new FWK_LogSizePanel();
    _loglevelCombo = FWK_Factory.createComboBox();
    _loglevelCombo.addItem(NLS_Admin.get("GUI_LOG_LEVEL_0_NONE"));
    _loglevelCombo.addItem(NLS_Admin.get("GUI_LOG_LEVEL_1_MINIMAL"));
    _loglevelCombo.addItem(NLS_Admin.get("GUI_LOG_LEVEL_2_BASIC"));
    _loglevelCombo.addItem(NLS_Admin.get("GUI_LOG_LEVEL_3_MODERATE"));
    _loglevelCombo.addItem(NLS_Admin.get("GUI_LOG_LEVEL_4_ADVANCED"));
    _loglevelCombo.addItem(NLS_Admin.get("GUI_LOG_LEVEL_5_VERBOSE"));
  }

  /**
   * Layout all controls.
   */
  public final void initializeLayout(){
    add(_titlePanel);
    add(_tabbedPane);
  }

  /**
   * @see GUI_Panel#updateConfig()
   */
  public final void updateConfig() {
    StringBuffer errs = new StringBuffer("");
    Vector valuesToChange = new Vector();

    String loglevelVal = getCommand("loglevel", errs);
    if (loglevelVal.length() > 0) {
      valuesToChange.add(loglevelVal);
    }
    String logsize = getCommand("logsize", errs);
    if (logsize.length() > 0) {
      valuesToChange.add(logsize);
    }
    if (errs.length() > 0) {
      FWK_Factory.showError("GUI_TITLE_UPDATE", errs.toString());
    }
    else {
      for (int x=0; x < valuesToChange.size(); x++) {
        getHostNode().sendCommand(valuesToChange.get(x).toString());
      }
    }
  }

  /**
   * Refreshes the fields in this panel.
   */
  public final void refresh() {
    // fetch the base server data again
    RMI_ServerInterface remote = getHostNode().getServerInterface();
    try{
      getNode().updateUserObject(remote.getBaseServer());
    }catch(RemoteException re){
      getHostNode().handleConnectionLoss();
      return;
    }
  }

  /** 
   * Initializes the command buffer given the name.
   *
   * @param object Name of the command object.
   */
  public String getCommandHeader(String object) {
    StringBuffer strBuff = new StringBuffer();
    strBuff.append("set");
    strBuff.append(' ');
    strBuff.append(object);
    return strBuff.toString();
  }

  /**
   * Creates the actual command from the values the operator
   * entered, if they differ from the current ones.
   *
   * @param header The command header
   * @param errors Mapped errors.
   * @return The command string.
   */
  public final String getCommand(String header, StringBuffer errors) {
    StringBuffer command = new StringBuffer();
    RMI_BaseServer base = (RMI_BaseServer) getNode().getUserObject();
    if (header.equals("loglevel")) {
      int logLevel = _loglevelCombo.getSelectedIndex();
      if( logLevel != base.iLogLevel) {
        command.append(' ');
        command.append(logLevel);
      }
    }
    else if (header.equals("logsize")) {
      String logSizeStr = _logsize.getValue();
      if (_logsize.isUnlimited()) {
        if (base.iLogSize != -1) {
          command.append(' ');
          command.append(logSizeStr);
        }
      }
      else{
        int logSize = FWK_Utilities.getIntFromString(logSizeStr);
        if(logSize != base.iLogSize){
          command.append(' ');
          command.append(logSize);
        }
      }
    }

    if (command.length() > 0) {
      command.insert(0,getCommandHeader(header));
    }
    return command.toString();
  }  
}
