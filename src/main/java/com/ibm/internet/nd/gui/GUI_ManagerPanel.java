package com.ibm.internet.nd.gui;

import com.ibm.internet.nd.framework.FWK_Factory;
import com.ibm.internet.nd.framework.FWK_LogSizePanel;
import com.ibm.internet.nd.framework.FWK_Slider;
import com.ibm.internet.nd.framework.FWK_SubPanel;
import com.ibm.internet.nd.framework.FWK_Table;
import com.ibm.internet.nd.framework.FWK_Utilities;
import com.ibm.internet.nd.nls.NLS_Admin;
import com.ibm.internet.nd.rmi.RMI_Advisor;
import com.ibm.internet.nd.rmi.RMI_Manager;
import com.ibm.internet.nd.rmi.RMI_ServerInterface;

import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Panel associated with a Manager (Node) in the tree.
 */
abstract public class GUI_ManagerPanel extends GUI_Panel
{   
  // Variable fields
  protected JLabel            _loggingStatus;
  protected JLabel            _metricPort;
  protected JLabel            _logFile;
  // The sensitivity is shown on a slider as a percentage
  protected FWK_Slider        _sensitivitySlider;  
  protected JTextField        _smoothing;
  protected JTextField        _interval;
  protected JTextField        _reachInterval;
  protected JTextField        _refresh;
  protected JTextField        _intervalSeconds;
  protected JTextField        _retentionHours;

  protected JComboBox         _logLevelCombo;
  // The _logSize panel is a combo box with a text field allowing unlimited or a number
  protected FWK_LogSizePanel  _logSize;
  // Combo box holds log level
  protected JComboBox         _reachLogLevelCombo;
  // The _reachLogSize Panel is a combo box with a text field allowing
  // you to enter Unlimited or a specific number
  protected FWK_LogSizePanel _reachLogSize;
  // Combo box holds log level
  protected JComboBox         _metricLogLevelCombo;
  // The _metricLogSize panel is a combo box with a text field allowing
  // you to enter unlimited or a specific number
  protected FWK_LogSizePanel  _metricLogSize;
  protected FWK_Table         _table;
  protected FWK_SubPanel      _statPanel;
  protected FWK_SubPanel      _dataPanel;
  protected FWK_SubPanel      _statButtonPanel;
  protected FWK_SubPanel      _configPanel;  
  protected FWK_SubPanel      _variablePanel;
  protected FWK_SubPanel      _variablePanel2;
  protected FWK_SubPanel      _configButtonPanel;
  protected FWK_SubPanel      _listPanel;
  protected FWK_SubPanel      _tablePanel;
  protected FWK_SubPanel      _listButtonPanel;  

  /**
   * Create an GUI_ManagerPanel for the given parameters.
   * @param node associated with the manager parameters
   */
  public GUI_ManagerPanel(GUI_ManagerNode node)
  {
    super(node);
  }
  
  public String getFieldHelp()
  {
    return "mconf2.html";
  }
  
  public String getHowToHelp()
  {
    return "mpanel2.html";
  }

  /**
   * Create and initialize all the GUI components, including tables and entries.
   */
  public final void initializeFields()
  {
    _metricPort = FWK_Factory.createLabel("");
    _logFile = FWK_Factory.createLabel("");
    _loggingStatus = FWK_Factory.createLabel("");
    _logSize = new FWK_LogSizePanel();
    _interval         = FWK_Factory.createTextField("");
    _smoothing        = FWK_Factory.createTextField("");
    _sensitivitySlider = new FWK_Slider(1, 100, 25, 10, 20);
    _refresh          = FWK_Factory.createTextField("");
    _intervalSeconds  = FWK_Factory.createTextField("");
    _retentionHours   = FWK_Factory.createTextField("");
    _logLevelCombo = FWK_Factory.createComboBox();
    _logLevelCombo.addItem(NLS_Admin.get("GUI_LOG_LEVEL_0_NONE"));
    _logLevelCombo.addItem(NLS_Admin.get("GUI_LOG_LEVEL_1_MINIMAL"));
    _logLevelCombo.addItem(NLS_Admin.get("GUI_LOG_LEVEL_2_BASIC"));
    _logLevelCombo.addItem(NLS_Admin.get("GUI_LOG_LEVEL_3_MODERATE"));
    _logLevelCombo.addItem(NLS_Admin.get("GUI_LOG_LEVEL_4_ADVANCED"));
    _logLevelCombo.addItem(NLS_Admin.get("GUI_LOG_LEVEL_5_VERBOSE"));

    _reachLogSize = new FWK_LogSizePanel();
    _reachInterval = FWK_Factory.createTextField("");
    // Reach log level with combo box
    _reachLogLevelCombo = FWK_Factory.createComboBox();
    _reachLogLevelCombo.addItem(NLS_Admin.get("GUI_LOG_LEVEL_0_NONE"));
    _reachLogLevelCombo.addItem(NLS_Admin.get("GUI_LOG_LEVEL_1_MINIMAL"));
    _reachLogLevelCombo.addItem(NLS_Admin.get("GUI_LOG_LEVEL_2_BASIC"));
    _reachLogLevelCombo.addItem(NLS_Admin.get("GUI_LOG_LEVEL_3_MODERATE"));
    _reachLogLevelCombo.addItem(NLS_Admin.get("GUI_LOG_LEVEL_4_ADVANCED"));
    _reachLogLevelCombo.addItem(NLS_Admin.get("GUI_LOG_LEVEL_5_VERBOSE"));
    // metric log size combo box
    _metricLogSize = new FWK_LogSizePanel();
    // metric log level combo box
    _metricLogLevelCombo = FWK_Factory.createComboBox();
    _metricLogLevelCombo.addItem(NLS_Admin.get("GUI_LOG_LEVEL_0_NONE"));
    _metricLogLevelCombo.addItem(NLS_Admin.get("GUI_LOG_LEVEL_1_MINIMAL"));
    _metricLogLevelCombo.addItem(NLS_Admin.get("GUI_LOG_LEVEL_2_BASIC"));
    _metricLogLevelCombo.addItem(NLS_Admin.get("GUI_LOG_LEVEL_3_MODERATE"));
    _metricLogLevelCombo.addItem(NLS_Admin.get("GUI_LOG_LEVEL_4_ADVANCED"));
    _metricLogLevelCombo.addItem(NLS_Admin.get("GUI_LOG_LEVEL_5_VERBOSE"));

    String [] _columnNames = new String[2];//advisor table column titles
    _columnNames[0] = NLS_Admin.get("GUI_COLUMN_ADVISORNAME");
    _columnNames[1] = NLS_Admin.get("GUI_COLUMN_ADVPORTNUMBER");

    Object[][] data = { {"", ""} ,  {"","" } };
    _table = FWK_Factory.createTable(data, _columnNames);
  }
  
  /**
   * Set the layout of all the GUI components, for Display.
   */
  public final void initializeLayout()
  {

    // lay out My title bar
    add(_titlePanel);
    // Lay out my tabs
    add(_tabbedPane);
  }

  /**
   * Display all the elements of the panel.
   */
  public void fill()
  {
    RMI_Manager manager = (RMI_Manager)((GUI_ManagerNode)getNode()).getUserObject();
    int iCounter= 0;

    //Variables Pane
    _metricPort.setText(String.valueOf(manager.iMetricPort));
    _logFile.setText(String.valueOf(manager.sLogFileName));
    _sensitivitySlider.setValue((int)(100 * manager.fPweightSensitivity));
    _smoothing.setText(String.valueOf(manager.fSmoothingFactor));
    _logLevelCombo.setSelectedIndex(manager.iLogLevel);
    _logSize.setValue(manager.iLogSize);
    _interval.setText(String.valueOf(manager.iInterval));
    _refresh.setText(String.valueOf(manager.iWeightsRefreshCycle));
    _intervalSeconds.setText(String.valueOf(manager.iIntervalSeconds));
    _retentionHours.setText(String.valueOf(manager.iRetentionHours));
    // The current value of the reach combo box log level set by the user
    _reachLogLevelCombo.setSelectedIndex(manager.iReachLogLevel);
    // The current value of the reach log size set by the user
    _reachLogSize.setValue(manager.iReachLogSize); 
    // The current value of the reach interval set by the user
    _reachInterval.setText(String.valueOf(manager.iReachInterval));
    // The current value of the metric log level combo box set by the user
    _metricLogLevelCombo.setSelectedIndex(manager.iMetricLogLevel);
    // The current value of the metric log size set by the user
    _metricLogSize.setValue(manager.iMetricLogSize); 
 
    //Advisors Pane 
    Object[][] data;
    Enumeration advisors = manager.AdvisorTable.elements();
    if(advisors.hasMoreElements())
    {
      data = new  Object[manager.AdvisorTable.size()][2];   
      while(advisors.hasMoreElements())
      {
        RMI_Advisor advs =(RMI_Advisor)advisors.nextElement();   
        data[iCounter][0] = advs.sName;
        data[iCounter][1] = advs.sDisplayName;
        iCounter++;
      }
    }
    else
    {
      data = new Object[][]{ {"", ""} ,  {"","" } };
    }
    _table.setNewData(data);
  }

  /**
   * Refresh all the elements of the panel. Ask server for
   * the latest info and display it.
   */
  public final void refresh()
  {
    RMI_Manager copyManager = null;
    RMI_Manager URManager =
      (RMI_Manager)((GUI_ManagerNode)getNode()).getUserObject();
    RMI_ServerInterface serverRef = getHostNode().getServerInterface();

    try
    {
      copyManager = serverRef.getManager();
      getNode().updateUserObject(copyManager);
    }
    catch(RemoteException rme)
    {  // server cannot be reached
      getHostNode().handleConnectionLoss();
    } 
  }

  /**
  * Compile a config command and sent it to the server.
  */
  public final void updateConfig()
  {
    String command;
    StringBuffer message = new StringBuffer("");
    Vector disposition = new Vector();
    String type1 = "";

    command = getCommand("interval", message);
    if (command.length() > 0)
    {
      disposition.add(command);
    }

    command = getCommand("loglevel", message);
    if (command.length() > 0)
    {
      disposition.add(command);
    }

    command = getCommand("logsize", message);
    if (command.length() > 0)
    {
      disposition.add(command);
    }

    command = getCommand("refresh", message);
    if (command.length() > 0)
    {
      disposition.add(command);
    }

    command = getCommand("sensitivity", message);
    if (command.length() > 0)
    {
      disposition.add(command);
    }

    command = getCommand("smoothing", message);
    if (command.length() > 0)
    {
      disposition.add(command);
    }
    // reach parameters
    command = getCommand("reach set interval", message);
    if (command.length() > 0)
    {
      disposition.add(command);
    }

    command = getCommand("reach set loglevel", message);
    if (command.length() > 0)
    {
      disposition.add(command);
    }
    command = getCommand("reach set logsize", message);
    if (command.length() > 0)
    {
      disposition.add(command);
    }
    // metric interval manager binlog set interval 
    command = getCommand("binlog set interval", message);
    if (command.length() > 0)
    {
      disposition.add(command);
    }
    // metric retention manager binlog set retention 
    command = getCommand("retention", message);
    if (command.length() > 0)
    {
      disposition.add(command);
    }
    // metric log level
    command = getCommand("metric set loglevel", message);
    if (command.length() > 0)
    {
      disposition.add(command);
    }
    // metric log size
    command = getCommand("metric set logsize", message);

    if (command.length() > 0)
    {
      disposition.add(command);
    }

    if (message.length() > 0)
    {
      FWK_Factory.showError("GUI_TITLE_UPDATE", message.toString());
    }
    else
    {
      for (int ii=0; ii < disposition.size(); ii++)
        getHostNode().sendCommand(disposition.get(ii).toString());
    }
  }

  /**
  * Removes a child object in the configuration file.
  * This method gets called when an entity defined in
  * a table is selected and the remove button is pressed.
  * The command sent is: advisor stop <AdvisorName> <Port>
  */
  final public void removeChild()
  {
    RMI_Manager Manager =
      (RMI_Manager)((GUI_ManagerNode)getNode()).getUserObject();
    boolean explicit = true;
    RMI_Advisor delAdvisor;
    StringBuffer command = new StringBuffer();

    int select = _table.getSelectedRow();
    if (select==-1)
      FWK_Factory.showError("GUI_TITLE_REMOVE_TABLE_ENTRY", "ERROR_NONE_SELECTED");
    else
    {
      String portName = _table.getValueAt(select,1).toString();
      if (portName.indexOf(":")==-1)
      {
        portName = "*:" + portName.trim();
        explicit = false;
      }
      delAdvisor = (RMI_Advisor)Manager.AdvisorTable.get(portName);

      command.append("advisor");
      command.append(" ");
      command.append("stop");
      command.append(" ");
      command.append(delAdvisor.sName);
      command.append(" ");
      if (explicit)
      {
         command.append(portName);
      }
      else
      {
        command.append(delAdvisor.iAdviseOnPort);
      }
      getHostNode().sendCommand(command.toString());
    }
    fill();
  }
  
  /**
  * Assemble the command portion of the command.
  * The value returned will be used to begin a string.
  */
  final public String getCommandHeader(String field)
  {
    StringBuffer result = new StringBuffer();

    if (field.equals("binlog set interval"))
    {
      result.append("binlog set interval");
    }
    else if (field.equals("retention"))
    {
      result.append("binlog");
      result.append(' ');
      result.append("set");
      result.append(' ');
      result.append(field);
    }
    else
    {
      result.append("manager");
      result.append(' ');
      result.append(field);
    }
    return(result.toString());
  }

  /**
  * Assemble the config related command strings.
  * This method will be called multiple times.
  * The method returns a string that will be reused to form a message
  * Parameter field is the attribute field name used for the command phrase.
  * Parameter message is used to record a problem with the corresponding atributes entry value.
  */
  public String getCommand(String field, StringBuffer message)
  {
    RMI_Manager Manager =
      (RMI_Manager)((GUI_ManagerNode)getNode()).getUserObject();
    StringBuffer buffer = new StringBuffer();
    String dur;
    int iVal;
    float fVal = 0.0F;

    if (field.equals("interval"))
    {
      iVal = FWK_Utilities.getIntFromTextField(_interval);
      // evaluate for bad data
      if (iVal == -1)
      {
        message.append(NLS_Admin.get("INVALID_MANAGER_INTERVAL"));
      }
      else
      {
        if (iVal != Manager.iInterval)
        {
          buffer.append(" ");
          buffer.append(iVal);
        }
      }
    }
    else if (field.equals("refresh"))
    {
      iVal = FWK_Utilities.getIntFromTextField(_refresh);
      if (iVal == -1)
      {
        message.append(NLS_Admin.get("INVALID_MANAGER_REFRESH"));
      }
      else if (iVal != Manager.iWeightsRefreshCycle)
      {
        buffer.append(" ");
        buffer.append(iVal);
      }
    }
    // binary log: binlog set interval, binlog set retention
    else if (field.equals("binlog set interval"))
    {
      iVal = FWK_Utilities.getIntFromTextField(_intervalSeconds);
      if (iVal == -1)
      {
        message.append(NLS_Admin.get("INVALID_LOG_INTERVAL"));
      }
      else if (iVal != Manager.iIntervalSeconds)
      {
        buffer.append(" ");
        buffer.append(iVal);
      }
    }
    else if (field.equals("retention"))
    {
      iVal = FWK_Utilities.getIntFromTextField(_retentionHours);
      if (iVal == -1)
      {
        message.append(NLS_Admin.get("INVALID_LOG_RETENTION"));
      }
      else if (iVal != Manager.iRetentionHours)
      {
        buffer.append(" ");
        buffer.append(iVal);
      }
    }
    else if (field.equals("loglevel"))
    {
      iVal = _logLevelCombo.getSelectedIndex();
      
      if (iVal != Manager.iLogLevel)
      {
        buffer.append(" ");
        buffer.append(iVal);
      }
    }
    else if (field.equals("logsize"))
    {
      // returns a string reference to the text string of the logSize
      dur = _logSize.getValue();    
      if (_logSize.isUnlimited())
      {
        if (Manager.iLogSize != -1)
        {
          buffer.append(" ");
          buffer.append(dur);
        }
      }
      else
      {
        iVal = FWK_Utilities.getIntFromString(dur);
        // evaluate for bad data
        if (iVal == -1)
        {
          message.append(NLS_Admin.get("INVALID_MANAGER_LOGSIZE"));
        }
        else
        {
          if (iVal != Manager.iLogSize)
          {
            buffer.append(" ");
            buffer.append(iVal);
          }
        }
      }
    }
    else if (field.equals("sensitivity"))
    {
      iVal = _sensitivitySlider.getValue();
      if (iVal != (int)(100 * Manager.fPweightSensitivity))
      {
        buffer.append(" ");
        buffer.append(iVal);
      }
    }
    else if (field.equals("smoothing"))
    {
      try
      {
        float newsmooth = Float.parseFloat(_smoothing.getText().trim());
        if (newsmooth < 1)
        {
          message.append(NLS_Admin.get("INVALID_MANAGER_SMOOTHING"));
        }
        else
        {
          if (newsmooth != Manager.fSmoothingFactor)
          {
            buffer.append(" ");
            buffer.append(newsmooth);
          }
        }
      }
      catch (NumberFormatException e)
      {
        // field is not a float
        message.append(NLS_Admin.get("INVALID_MANAGER_SMOOTHING"));
      }
    }
    // Manager set reach interval
    else if (field.equals("reach set interval"))
    {
      // get the value of the reach interval entry
      iVal = FWK_Utilities.getIntFromTextField(_reachInterval);
      // evaluate for bad data
      if (iVal == -1)
      {
        message.append(NLS_Admin.get("INVALID_MANAGER_REACH_INTERVAL"));
      }
      else
      {
        if (iVal != Manager.iReachInterval)
        {
          buffer.append(" ");
          buffer.append(iVal);
        }
      }
    }
    // Manager set Reach loglevel
    else if (field.equals("reach set loglevel"))
    {
      // pulls the selected index from the combo box
      iVal = _reachLogLevelCombo.getSelectedIndex();
      // compare to stored value to see if the user has changed anything
      if (iVal != Manager.iReachLogLevel)
      {
        buffer.append(" ");
        buffer.append(iVal);
      }
    }
    // Manager set reach logsize
    else if (field.equals("reach set logsize"))
    {
      // get text of logsize selected
      dur = _reachLogSize.getValue();
      // check for unlimited
      if (_reachLogSize.isUnlimited())
      {
        // check to see if user checked for unlimited
        if (Manager.iReachLogSize != -1)
        {
          buffer.append(" ");
          buffer.append(dur);
        }
      }
      else
      {
        // does not want to be unlimited
        iVal = FWK_Utilities.getIntFromString(dur);
        if (iVal == -1)
        {
          // parsing the number failed
          message.append(NLS_Admin.get("INVALID_MANAGER_REACH_LOGSIZE"));
        }
        else
        {
          // compare the number with the stored value
          if (iVal != Manager.iReachLogSize)
          {
            buffer.append(" ");
            buffer.append(iVal);
          }
        }
      }
    }
    // Manager set metric loglevel 
    else if (field.equals("metric set loglevel"))
    {
       // value obtained from combo box
      iVal = _metricLogLevelCombo.getSelectedIndex();
       // check to see if the value from the combo box is different than the currently stored value
      if (iVal != Manager.iMetricLogLevel)
      {
        buffer.append(" ");
        buffer.append(iVal);
      }
    }
    // Manager set metric logsize
    else if (field.equals("metric set logsize"))
    {
      // get string that is in the log size text filed
      dur = _metricLogSize.getValue();
      // evaluate is user wants unlimited logs size
      if (_metricLogSize.isUnlimited())
      {
        // user has selected unlimited 
        if (Manager.iMetricLogSize  != -1)
        {
          // Previous did not specify unlimited, turn on unlimited value
          buffer.append(" ");
          buffer.append(dur);
        }
      }
      else
      {
        // user has not specified unlimited , use contents of the text field

        iVal = FWK_Utilities.getIntFromString(dur);
        // error parsing integer
        if (iVal == -1)
        {
          message.append(NLS_Admin.get("INVALID_MANAGER_METRIC_LOGSIZE"));
        }
        else
        {
          // check to see if the user has changed value
          if (iVal != Manager.iMetricLogSize)
          {
            buffer.append(" ");
            buffer.append(iVal);
          }
        } 
      }// end else if unlimtied
    }// end if for mangager set metric logsize  

    // Complete some part of the message to the server.
    if (buffer.length() > 0)
    {
      // put the front part on the buffer here
      buffer.insert(0, getCommandHeader(field));
    }
      return(buffer.toString());
  }

}
