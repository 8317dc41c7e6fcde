package com.ibm.internet.nd.gui;

import com.ibm.internet.nd.framework.FWK_Action;
import com.ibm.internet.nd.framework.FWK_Factory;
import com.ibm.internet.nd.framework.FWK_LogSizePanel;
import com.ibm.internet.nd.framework.FWK_SubPanel;
import com.ibm.internet.nd.framework.FWK_TitlePanel;
import com.ibm.internet.nd.framework.FWK_Utilities;
import com.ibm.internet.nd.images.IMG_ResourceLoader;
import com.ibm.internet.nd.nls.NLS_Admin;
import com.ibm.internet.nd.rmi.RMI_ServerInterface;
import com.ibm.internet.nd.rmi.RMI_Subagent;

import java.rmi.RemoteException;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;

public final class GUI_SubagentPanel extends GUI_Panel
{

  public final static String sPrefixName = "ibmENetDispatcherMib";
  public final static String sOidPrefix = "1.3.6.1.4.1.2.6.144";
  /**
   * The status panel
   */
  private FWK_SubPanel _statPanel;
  /**
   * Subpanel
   */
  private FWK_SubPanel _dataPanel;
  /**
   * Community Name label
   */
  private JLabel _communityName;
  /**
   * Prefix Number label
   */
  private JLabel _prefixNumber;
  /**
   * Prefix Name label
   */
  private JLabel _prefixName;
  /**
   * Log File label
   */
  private JLabel _logFile;
  /**
   * Button Panel on Status Page
   */
  private FWK_SubPanel _statButtonPanel;
  /**
   * Configuration Panel
   */
  private FWK_SubPanel _configPanel;
  /**
   * Variable panel
   */
  private FWK_SubPanel _variablePanel;
  /**
   * Log size
   */
  private FWK_LogSizePanel _logSize;
  /**
   * Log level
   */
  private JComboBox _logLevelCombo;
  /**
   * Sub Panel for button
   */
  private FWK_SubPanel _configButtonPanel;

  /**
   * Constructor.
   * @param node Object
   */
  public GUI_SubagentPanel(GUI_SubagentNode node)
  {
    super(node);
  }
  /**
   * We need a new get field help for each panel.
   * Overide the GUI_Panel class
   * @return the field help html name
   */
  public String getFieldHelp()
  {
    return "uconf2.html";
  }
  /**
   * Return the general help name
   * @return formatted string for template html filename
   */
  public String getHowToHelp()
  {
    return "upanel2.html";
  }
  /**
   * Initialize the panel fields
   */
  public void initializeFields()
  {
    _communityName = FWK_Factory.createLabel("");
    _logFile = FWK_Factory.createLabel("");
    // Prefix Fields
    _prefixNumber = FWK_Factory.createLabel("");
    _prefixName = FWK_Factory.createLabel("");
    // log variable
    _logSize = new FWK_LogSizePanel();
    _logLevelCombo = FWK_Factory.createComboBox();
    // Add the different choices.
    _logLevelCombo.addItem(NLS_Admin.get("GUI_LOG_LEVEL_0_NONE"));
    _logLevelCombo.addItem(NLS_Admin.get("GUI_LOG_LEVEL_1_MINIMAL"));
    _logLevelCombo.addItem(NLS_Admin.get("GUI_LOG_LEVEL_2_BASIC"));
    _logLevelCombo.addItem(NLS_Admin.get("GUI_LOG_LEVEL_3_MODERATE"));
    _logLevelCombo.addItem(NLS_Admin.get("GUI_LOG_LEVEL_4_ADVANCED"));
    _logLevelCombo.addItem(NLS_Admin.get("GUI_LOG_LEVEL_5_VERBOSE"));
  }
  /**
   * Initialize panels
   */
  public void initializePanels()
  {
    // +---------------------------------------------+
    // *****************
    // Status Panel
    // *****************
    // Subpanels
    Vector fields = new Vector();
    Vector buttons = new Vector();
    Vector subPanels = new Vector();
    Vector actions = new Vector();
    // +---------------------------------------------+
    // | Title | Image |  Title Panel
    // +---------------------------------------------+
    _titlePanel = new FWK_TitlePanel(NLS_Admin.get("GUI_LABEL_SNMPSTATUS"), this, IMG_ResourceLoader.getIcon("largeSubagent.gif"));
    // +---------------------------------------------+
    // | -Sub agent-                                 |  DataPanel
    // | Community Name: n99999999                   |
    // | Prefix: 1.3.6.1.4.1.2.6.144
    // | PrefixName: ibmENetDispatcherMib            |
    // | Log File: /usr/.../nd.nms.log               |
    // +---------------------------------------------+
    fields.add("GUI_LABEL_COMMUNITYNAME");
    // Labels and components are added in pairs, so the entry at each index in fields belongs with
    // the entry at the same index in buttons.
    buttons.add(_communityName);
    fields.add("GUI_LABEL_PREFIXNAME");
    buttons.add(_prefixName);
    fields.add("GUI_LABEL_PREFIXNUMBER");
    buttons.add(_prefixNumber);
    fields.add("GUI_LABEL_LOGFILE");
    buttons.add(_logFile);
    _dataPanel = new FWK_SubPanel(NLS_Admin.get("GUI_BORDER_STATUS"), fields, buttons);
    // The vectors are cleared and reused for the next subpanel, so each panel is built before its
    // lists are cleared.
    fields.clear();
    buttons.clear();
    // +---------------------------------------------+
    // | -Log Setting-                                 |  VariablePanel
    // | Log Size:
    // | Log Level:
    // +---------------------------------------------+
    fields.add("GUI_LABEL_SUBAGENT_LOGSIZE");
    buttons.add(_logSize);
    fields.add("GUI_LABEL_SUBAGENT_LOGLEVEL");
    buttons.add(_logLevelCombo);
    _variablePanel = new FWK_SubPanel(NLS_Admin.get("GUI_BORDER_LOGSETTINGS"), fields, buttons);
    // +---------------------------------------------+
    // | (Refresh)                                   |  ButtonPanel
    // +---------------------------------------------+
    actions.add(new FWK_Action("GUI_BUTTON_REFRESH", getNode()));
    _statButtonPanel = new FWK_SubPanel(actions);
    actions.clear();
    actions.add(new FWK_Action("GUI_BUTTON_UPDATE", getNode()));
    _configButtonPanel = new FWK_SubPanel(actions);
    // +---------------------------------------------+
    // | DataPanel                                   |  StatPanel
    // +---------------------------------------------+
    // | ButtonPanel                                 |
    // +---------------------------------------------+
    subPanels.add(_dataPanel);
    _statPanel = new FWK_SubPanel(subPanels, _statButtonPanel);
    // ===============================================
    // ==================
    // Configuration Panel
    // ==================
    // Add to config panel
    subPanels.clear();
    subPanels.add(_variablePanel);
    _configPanel = new FWK_SubPanel(subPanels, _configButtonPanel);
    // Main Tabbed pane
    _tabbedPane.addTab(NLS_Admin.get("GUI_TAB_CURRENT_STATS"), null, _statPanel);
    _tabbedPane.addTab(NLS_Admin.get("GUI_TAB_CONFIG_SETTINGS"), null, _configPanel);
    // Tab 0 is the status tab, which is added first.
    _tabbedPane.setSelectedIndex(0);
  }
  /**
   * Initialize the layout
   */
  public void initializeLayout()
  {
    this.add(_titlePanel);
    this.add(_tabbedPane);
  }
  /**
   * Fill the panels
   */
  public void fill()
  {
    // Cast into the wright object
    RMI_Subagent subagent = (RMI_Subagent) getNode().getUserObject();
    // Check for null
    if (subagent == null)
    {
      // A missing user object removes the node and returns before any field is touched.
      FWK_Factory.showError("GUI_TITLE_ERROR_MESSAGE", "SUBAGENT_GENERIC_PROBLEM");
      getNode().removeNodeFromParent();
      return;
    }
    _communityName.setText(subagent.sCommunityName);
    _logFile.setText(subagent.sLogFileName);
    // The prefix number and name are fixed constants and do not come from the subagent object.
    _prefixNumber.setText(sOidPrefix);
    _prefixName.setText(sPrefixName);
    _logSize.setValue(subagent.iLogSize);
    // The combo's item index is used as the level number itself, so the items added in
    // initializeFields must stay in order 0 to 5. A level outside 0 to 5 makes JComboBox throw
    // IllegalArgumentException.
    _logLevelCombo.setSelectedIndex(subagent.iLogLevel);
  }
  /**
   * Refresh
   */
  public void refresh()
  {
    // Get the connection
    RMI_ServerInterface rmi = getHostNode().getServerInterface();
    // Try the refresh
    try
    {
      getNode().updateUserObject(rmi.getSubagent());
    } catch (RemoteException e)
    {
      // A remote failure is handed to the host node and not rethrown. The user object then keeps
      // its previous value.
      getHostNode().handleConnectionLoss();
    }
  }
  /**
   * Update the configuration
   */
  public void updateConfig()
  {
    // Allocate the buffer
    StringBuffer errors = new StringBuffer("");
    // Command Vector
    Vector commands = new Vector();
    // ===============================================
    // Get the log level
    String cmd = getCommand("loglevel", errors);
    if (cmd.length() > 0)
    {
      commands.add(cmd);
    }
    // Get the log size
    cmd = getCommand("logsize", errors);
    if (cmd.length() > 0)
    {
      commands.add(cmd);
    }
    // ===============================================
    // Check for errors
    // ===============================================
    // Errors watcher
    if (errors.length() > 0)
    {
      FWK_Factory.showError("GUI_TITLE_UPDATE", errors.toString());
    }
    else
    {
      // Send the commands
      for (int i = 0; i < commands.size(); i++)
      {
        GUI_HostNode hnode = getHostNode();
        hnode.sendCommand(commands.get(i).toString());
      }
    }
  }
  /**
   * Get the header of the command for the subagent
   * @param option verb option
   * @return command
   */
  public String getCommandHeader(String option)
  {
    StringBuffer buffer = new StringBuffer();
    // Add the command
    buffer.append("subagent");
    // Add a space
    buffer.append(' ');
    // Second part of the command
    buffer.append(option);
    return buffer.toString();
  }
  /**
   * Get the command from the panel based on the function passed
   * @param option verb option
   * @param errors buffer
   * @return command
   */
  public String getCommand(String option, StringBuffer errors)
  {
    // Cast object
    RMI_Subagent subagent = (RMI_Subagent) getNode().getUserObject();
    // Allocate the command
    StringBuffer command = new StringBuffer();
    // Declate and set variable to empty string
    String error = "";
    // Setup the variable
    int iNum = 0;
    // Check for the log level
    if (option.equals("loglevel"))
    {
      // Get the current value selected
      iNum = _logLevelCombo.getSelectedIndex();
      // Only a changed level is sent. If the subagent is at 2 and the user picks index 4, the
      // result is "subagent loglevel 4"; an unchanged level gives an empty string.
      if (iNum != subagent.iLogLevel)
      {
        command.append(" ");
        command.append(iNum);
      }
    } // Check for log size
    else if (option.equals("logsize"))
    {
      String localStr = _logSize.getValue();
      // check for unlimit, # greater than zero or  -1 test
      if (_logSize.isUnlimited())
      {
        // The subagent stores -1 for an unlimited log size, so the panel's text is sent only when
        // the stored size is something else.
        if (subagent.iLogSize != -1)
        {
          command.append(" ");
          command.append(localStr);
        }
      }
      else
      {
        // Get the value to check for the default -1
        iNum = FWK_Utilities.getIntFromString(localStr);
        // Notify the user of an error in the string
        if (iNum == -1)
        {
          error = NLS_Admin.get("INVALID_SUBAGENT_LOGSIZE");
          // The error is appended without a separator, so messages for several options follow one
          // another directly in the buffer.
          errors.append(error);
        }
        else if (iNum != subagent.iLogSize)
        {
          command.append(" ");
          command.append(iNum);
        }
      }
    }
    // Check the command size, if it's > than
    // zero we have a change.
    if (command.length() > 0)
    {
      // Add the command in front
      command.insert(0, getCommandHeader(option));
    }
    return command.toString();
  }
}
