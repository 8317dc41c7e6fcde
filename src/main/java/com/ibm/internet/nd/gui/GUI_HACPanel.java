/*
 * Displays and edits the state of the high availability controller. A status tab shows the node,
 * partner and state, plus tables of the heartbeat pair and reach targets; a configuration tab
 * holds the heartbeat and takeover intervals, log level and log size. initializeFields creates the
 * components, initializePanels arranges them into the two tabs, initializeLayout adds the title
 * and tabs, and fill copies the RMI_HACEngine held by the tree node into them. refresh replaces
 * that object with one fetched from the server. updateConfig sends one command per changed value,
 * but only when every field validates.
 */
package com.ibm.internet.nd.gui;

import com.ibm.internet.nd.common.CMN_ReachTarget;
import com.ibm.internet.nd.framework.FWK_Action;
import com.ibm.internet.nd.framework.FWK_Factory;
import com.ibm.internet.nd.framework.FWK_LogSizePanel;
import com.ibm.internet.nd.framework.FWK_SubPanel;
import com.ibm.internet.nd.framework.FWK_Table;
import com.ibm.internet.nd.framework.FWK_TitlePanel;
import com.ibm.internet.nd.framework.FWK_Utilities;
import com.ibm.internet.nd.images.IMG_ResourceLoader;
import com.ibm.internet.nd.nls.NLS_Admin;
import com.ibm.internet.nd.rmi.RMI_HACEngine;
import com.ibm.internet.nd.rmi.RMI_ServerInterface;

import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * GUI_HACPanel class<p>
 *
 * This class represents a High Availability Controller Engine Panel.
 *
 **/

public final class GUI_HACPanel extends GUI_Panel


{
  private JLabel                  _node;
  private JLabel                  _nodeAddress;
  private JLabel                  _port;
  private JLabel                  _partner;
  private JLabel                  _log;
  private JLabel                  _recovery;
  private JTextField              _heartBeatInterval;
  private JTextField              _takeoverInterval;
  private JLabel                  _state;
  private JLabel                  _subState;
  private FWK_Table               _heartBeatTable;
  private FWK_Table               _reachTargetTable;
  private FWK_SubPanel            _statusPanel,
                                  _statsPanel,
                                  _reportPanel,
                                  _reportSubPanel,
                                  _configPanel,
                                  _configSubPanel,
                                  _heartBeatPanel,
                                  _reachTargetPanel,
                                  _haButtonPanel,
                                  _haPanel,
                                  _statButtonPanel,
                                  _reportButtonPanel,
                                  _configButtonPanel;
  private JComboBox               _loglevelCombo;
  /**
   * Log size entry that can also be set to unlimited. fill gives it the server's iLogSize, and
   * getCommand reads it back as text.
   */
  private FWK_LogSizePanel        _logSize;

//-------------------------------------------------------------------------
// Constructors
//-------------------------------------------------------------------------

/**
 * Creates a new HACPanel.
 *
 * @param node The GUI_HACNode object that represents 
 * the high availability controller engine.
 **/
public
GUI_HACPanel(GUI_HACNode node)
{
  super(node);
}

//-------------------------------------------------------------------------
// Public Methods
//-------------------------------------------------------------------------

/**
 * Update the current config in the server.
 **/
public void
updateConfig()
{
  StringBuffer    sb = new StringBuffer("");
  String          cmd= "";
  // One StringBuffer gathers the validation messages from all four getCommand calls, so errors in
  // several fields are reported together and nothing at all is sent. Otherwise only the non-empty
  // commands, those for changed values, are sent, in the order they were built.
  Vector          cmds = new Vector();

  cmd = getCommand("beatinterval", sb);
  if(cmd.length() > 0)
    cmds.add(cmd);

  cmd = getCommand("takeoverinterval", sb);
  if(cmd.length() > 0)
    cmds.add(cmd);

  cmd = getCommand("loglevel", sb);
  if(cmd.length() > 0)
    cmds.add(cmd);

  cmd = getCommand("logsize", sb);
  if(cmd.length() > 0)
    cmds.add(cmd);

  if(sb.length() > 0)
    FWK_Factory.showError("GUI_TITLE_UPDATE", sb.toString());
  else 
  {
    int iSize = cmds.size();
    for(int i = 0; i < iSize; i++)
      getHostNode().sendCommand(cmds.get(i).toString());
  }
}

/**
 * Returns a valid command string, assuming the corresponding
 * data field has changed.  A blank string is returned if no
 * command is necessary.
 **/
public final String
getCommand(String context, StringBuffer sb)
{
  // Compares the field chosen by context with the held server value and returns a full command
  // only when they differ. For example, a beat interval field of 5 against a stored 2 yields
  // "highavailability set beatinterval 5", while a field of 2 yields an empty string.
  RMI_HACEngine user = (RMI_HACEngine)getNode().getUserObject();
  StringBuffer command = new StringBuffer();
  String name = "";
  int value = 0;

  if (context.equals("beatinterval"))
  {
    value = FWK_Utilities.getIntFromTextField(_heartBeatInterval);
    // Zero or negative intervals are rejected: the message goes to sb and no command text is
    // built.
    if (value <= 0)
      sb.append(NLS_Admin.get("INVALID_INTERVAL"));
    else if (value != user.T1_BeatInterval)
    {
      command.append(" ");
      command.append(value);
    }
  }

  // The beat interval test stands outside this else-if chain, but the contexts are distinct
  // strings, so only one branch matches per call.
  if (context.equals("takeoverinterval"))
  {
    value = FWK_Utilities.getIntFromTextField(_takeoverInterval);
    if (value <= 0)
      sb.append(NLS_Admin.get("INVALID_INTERVAL"));
    else if (value != user.T2_TakeoverInterval)
    {
      command.append(" ");
      command.append(value);
    }
  }
  else
  if (context.equals("loglevel"))
  {
    // The selected index is used as the log level itself, matching the item order set in
    // initializeFields.
    value = _loglevelCombo.getSelectedIndex();
    if (value != user.iLogLevel)
    {
      command.append(" ");
      command.append(value);
    }
  }
  else
  if (context.equals("logsize"))
  {
    String s = _logSize.getValue();
    // In unlimited mode the text from getValue is sent as it is, and only when the stored size is
    // not -1. No command is sent when -1 is already the held value.
    if (_logSize.isUnlimited())
    {
      if (user.iLogSize != -1)
      {
        command.append(" ");
        command.append(s);
      }
    }
    else
    {
      value = FWK_Utilities.getIntFromString(s);
      // A parse result of -1 is treated as invalid input and reported through sb.
      if (value == -1)
        sb.append(NLS_Admin.get("INVALID_LOGSIZE"));
      else 
      if (value != user.iLogSize)
      {
        command.append(" ");
        command.append(value);
      }
    }
  }

  // The header goes in front, so the value text, which already starts with a space, follows the
  // context name.
  if (command.length() > 0)
    command.insert(0, getCommandHeader(context));

  return (command.toString());
}

/**
 * Return a String representing the field-help URL for this panel
 * @return the field-help URL
 **/
public String
getFieldHelp()
{
  return "hacconf2.html";
}

/**
 * Return a String representing the how-to help URL for this panel
 * @return the how-to help URL
 **/
public String
getHowToHelp()
{
  return "hacpnl2.html";
}

/**
 * Initialize all the fields.
 **/
public void
initializeFields()
{
  _node              = FWK_Factory.createLabel("");
  _nodeAddress       = FWK_Factory.createLabel("");
  _port              = FWK_Factory.createLabel("");
  _partner           = FWK_Factory.createLabel("");
  _log               = FWK_Factory.createLabel("");
  _recovery          = FWK_Factory.createLabel("");

  _state              = FWK_Factory.createLabel("");
  _subState           = FWK_Factory.createLabel("");
  _heartBeatInterval  = FWK_Factory.createTextField(0);
  _takeoverInterval   = FWK_Factory.createTextField(0);
  _logSize            = new FWK_LogSizePanel();

  Object columns[] = {NLS_Admin.get("GUI_COLUMN_SOURCE"),
                      NLS_Admin.get("GUI_COLUMN_DESTINATION")};
  // Each table starts with a single blank row, and fill replaces its data on every run.
  Object data[][] = {{"", ""}};
  _heartBeatTable = FWK_Factory.createTable(data, columns);


  Object columns2[] = {NLS_Admin.get("GUI_COLUMN_ADDRESS"),
                       NLS_Admin.get("GUI_COLUMN_LOCAL_STATUS"),
                       NLS_Admin.get("GUI_COLUMN_PARTNER_STATUS")};
  Object data2[][] = {{"", "", ""}};
  _reachTargetTable = FWK_Factory.createTable(data2, columns2);
  
  // Item positions 0 to 5 are the log levels themselves: fill selects iLogLevel as an index, and
  // getCommand sends the selected index.
  _loglevelCombo = FWK_Factory.createComboBox();
  _loglevelCombo.addItem(NLS_Admin.get("GUI_LOG_LEVEL_0_NONE"));
  _loglevelCombo.addItem(NLS_Admin.get("GUI_LOG_LEVEL_1_MINIMAL"));
  _loglevelCombo.addItem(NLS_Admin.get("GUI_LOG_LEVEL_2_BASIC"));
  _loglevelCombo.addItem(NLS_Admin.get("GUI_LOG_LEVEL_3_MODERATE"));
  _loglevelCombo.addItem(NLS_Admin.get("GUI_LOG_LEVEL_4_ADVANCED"));
  _loglevelCombo.addItem(NLS_Admin.get("GUI_LOG_LEVEL_5_VERBOSE"));
}

/**
 * Initialize the panels.
 **/
public void
initializePanels()
{
  // These four vectors are reused for both tabs and cleared before each reuse, so the config
  // sub-panel does not inherit the status rows or the Refresh button.
  Vector labels = new Vector();
  Vector fields = new Vector();
  Vector panels = new Vector();
  Vector buttons = new Vector();

  // Create TitlePanel, TabbedPane, and Icon

  _titlePanel =
    new FWK_TitlePanel(NLS_Admin.get("GUI_TAB_HA"),
             this,IMG_ResourceLoader.getIcon("largeHighAvail.gif"));
  _tabbedPane = FWK_Factory.createTabbedPane();

  // HA Panel
  labels.add(NLS_Admin.get("GUI_LABEL_NODE"));
  fields.add(_node);
  labels.add(NLS_Admin.get("GUI_LABEL_PORT"));
  fields.add(_port);
  labels.add(NLS_Admin.get("GUI_LABEL_PARTNER"));
  fields.add(_partner);
  labels.add(NLS_Admin.get("GUI_LABEL_RECOVERYSTRATEGY"));
  fields.add(_recovery);
  labels.add(NLS_Admin.get("GUI_LABEL_STATE"));
  fields.add(_state);
  labels.add(NLS_Admin.get("GUI_LABEL_SUBSTATE"));
  fields.add(_subState);
  
  _statsPanel = new FWK_SubPanel(NLS_Admin.get("GUI_BORDER_STATUS"),
                                 labels, fields);

  _heartBeatPanel = new FWK_SubPanel(NLS_Admin.get("GUI_BORDER_HEARTBEATPAIR"),
                                _heartBeatTable);
  _reachTargetPanel = new FWK_SubPanel( NLS_Admin.get("GUI_BORDER_REACHTARGETS"),
                                        _reachTargetTable);                           

  // The Refresh and Update actions are given the tree node rather than this panel.
  buttons.add(new FWK_Action("GUI_BUTTON_REFRESH", getNode()));
  _statButtonPanel = new FWK_SubPanel(buttons);
  panels.clear();
  panels.add(_statsPanel);
  panels.add(_heartBeatPanel);
  panels.add(_reachTargetPanel);

  
  _statusPanel = new FWK_SubPanel(panels, _statButtonPanel, true);

  // Configure Panel
  labels.clear();
  fields.clear();

  // Unlike the status labels above, these labels are passed as message keys rather than as text
  // looked up through NLS_Admin.
  labels.add("GUI_LABEL_HBINTERVAL");
  fields.add(_heartBeatInterval);
  labels.add("GUI_LABEL_HBTAKEOVERINTERVAL");
  fields.add(_takeoverInterval);
  labels.add("GUI_LABEL_LOGFILE");
  fields.add(_log);
  labels.add("GUI_LABEL_LOGGINGLEVEL");
  fields.add(_loglevelCombo);
  labels.add("GUI_LABEL_LOGSIZE");
  fields.add(_logSize);
  
  _configSubPanel = new FWK_SubPanel(NLS_Admin.get("GUI_BORDER_SETTABLEDATA"), 
                                    labels, fields);

  buttons.clear();
  buttons.add(new FWK_Action("GUI_BUTTON_UPDATE", getNode()));
  _configButtonPanel = new FWK_SubPanel(buttons);
  panels.clear();
  panels.addElement(_configSubPanel);
  _configPanel = new FWK_SubPanel(panels, _configButtonPanel, true);

  _tabbedPane.addTab(NLS_Admin.get("GUI_TAB_CURRENT_STATS"), null, _statusPanel);
  _tabbedPane.addTab(NLS_Admin.get("GUI_TAB_CONFIG_SETTINGS"), null, _configPanel);
  // The status tab is shown first.
  _tabbedPane.setSelectedIndex(0);
}

/**
 * Initialize the layout of the panel.
 **/
public void
initializeLayout()
{
  add(_titlePanel);
  add(_tabbedPane);
}

/**
 * Fill the data fields.
 **/
public void
fill()
{
  // Expects initializeFields and initializePanels to have run, and the node's user object to be an
  // RMI_HACEngine.
  RMI_HACEngine     user = (RMI_HACEngine)getNode().getUserObject();

  // Node name and address share one label; for example, name n1 and address a1 give "n1 / a1".
  _node.setText(new StringBuffer().append(user.sNode).append(" / ").
                       append(user.sNodeAddress).toString());
  _port.setText(String.valueOf(user.iPort));
  _partner.setText(user.sPartner);

  // Fixed log file name
  _log.setText("hac.log");

  _recovery.setText(user.sRecovery);

  _heartBeatInterval.setText(String.valueOf(user.T1_BeatInterval));
  _takeoverInterval.setText(String.valueOf(user.T2_TakeoverInterval));

  _state.setText(user.sState);

  _subState.setText(user.sSubstate);
  // A level of -1 clears the selection, and a level above 5 or below -1 makes setSelectedIndex
  // throw IllegalArgumentException.
  _loglevelCombo.setSelectedIndex(user.iLogLevel);
  _logSize.setValue(user.iLogSize);

  Object data[][] = new Object[1][2];
  data[0][0] = user.sNodeAddress;

  data[0][1] = user.sPartner;
  // With no partner, or with the localized not-applicable text as partner, the heartbeat row is
  // blanked instead of showing one side only.
  if (null == user.sPartner ||
      user.sPartner.equals(NLS_Admin.get("NOT_APPLICABLE")))
  {
    data[0][0] = "";
    data[0][1] = "";
  }
  _heartBeatTable.setNewData(data);

  // Reach Targets - Local and Partner
  Hashtable lTargets = user.LocalReachTargets;
  Hashtable pTargets = user.PartnerReachTargets;
  Enumeration enumeration;

  // A null or empty local target table falls through to the single blank row below.
  if (null == lTargets)
    enumeration = null;
  else
    enumeration = lTargets.elements();

  int i = 0;
  if (enumeration != null && enumeration.hasMoreElements())
  {
    // One row per local target, in Hashtable enumeration order, which is not sorted.
    data = new Object[lTargets.size()][3];
    while (enumeration.hasMoreElements())
    {
      CMN_ReachTarget lt = (CMN_ReachTarget)enumeration.nextElement();
      data[i][0] = lt.getciAddress().toString();

      // reachability status of local host (1 = reachable, 2 = unreachable)
      switch(lt.getReachStatus())
      {
        case 1:
          data[i][1] =  NLS_Admin.get("HAC_REACHABLE");
          break;
        case 2:
          data[i][1] =  NLS_Admin.get("HAC_UNREACHABLE");
          break;
        default:
          data[i][1] =  NLS_Admin.get("HAC_UNKNOWN");
          break;
      }
      // The partner table is looked up by the target's integer address boxed as an Integer, so it
      // only matches if it is keyed the same way.
      Integer lKey = new Integer(lt.getiAddress());

      // reachability status of remote host
      if (null != pTargets)
      {
        CMN_ReachTarget rt = (CMN_ReachTarget)pTargets.get(lKey);
        // If the partner table exists but has no entry for this address, the partner cell of the
        // row stays null. Only a missing partner table gives Unknown.
        if (null != rt)
        {
          switch(rt.getReachStatus())
          {
            case 1:
            data[i][2] =  NLS_Admin.get("HAC_REACHABLE");
            break;
            case 2:
            data[i][2] =  NLS_Admin.get("HAC_UNREACHABLE");
            break;
            default:
            data[i][2] =  NLS_Admin.get("HAC_UNKNOWN");
            break;
          }
        }
      }
      else
      {
        data[i][2] =  NLS_Admin.get("HAC_UNKNOWN");
      }
      i++;
    }
  }
  else
  {
    // Keeps one blank row so the table is never left with no rows.
    data = new Object [1][3];
    data[0][0] = "";
    data[0][1] = "";
    data[0][2] = "";
  }
  _reachTargetTable.setNewData(data);

}

/**
 * Refresh data from the server.
 **/
public final void
refresh()
{
  // A null result leaves the current user object unchanged, and a RemoteException is passed to the
  // host node as lost contact.
  RMI_ServerInterface server = getHostNode().getServerInterface();
  try {
    RMI_HACEngine results = server.getHACInfo();
    if (null != results)
       getNode().updateUserObject(results);
  }
  catch (RemoteException e) {
    getHostNode().handleConnectionLoss();
  }

}

/**
 * Get a valid command header for this panel.
 **/
public final String
getCommandHeader(String context)
{
   // Yields, for example, "highavailability set logsize", to which getCommand appends the value.
   StringBuffer sb = new StringBuffer();

   sb.append("highavailability");
   sb.append(" ");
   sb.append("set");
   sb.append(" ");
   sb.append(context);

   return sb.toString();
}
}
