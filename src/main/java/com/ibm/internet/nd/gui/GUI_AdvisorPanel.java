/*
 * Builds the administration panel for one advisor: a status tab with its name, port, log file and
 * a host table, and a config tab for interval, timeouts, retries, log level and log size. The
 * three initialize methods depend on each other in order. initializePanels arranges the widgets
 * that initializeFields creates, and initializeLayout adds the title and tabs that
 * initializePanels builds. fill copies the node's RMI_Advisor user object into the widgets.
 * updateConfig reads the widgets back through getCommand, which compares each value with that same
 * object and emits a command only for a changed setting. refresh replaces the user object with a
 * fresh copy fetched over RMI from the host's server interface.
 */
package com.ibm.internet.nd.gui;

import com.ibm.internet.nd.framework.FWK_Action;
import com.ibm.internet.nd.framework.FWK_Factory;
import com.ibm.internet.nd.framework.FWK_LogSizePanel;
import com.ibm.internet.nd.framework.FWK_SubPanel;
import com.ibm.internet.nd.framework.FWK_Table;
import com.ibm.internet.nd.framework.FWK_TimeoutPanel;
import com.ibm.internet.nd.framework.FWK_TitlePanel;
import com.ibm.internet.nd.framework.FWK_Utilities;
import com.ibm.internet.nd.images.IMG_ResourceLoader;
import com.ibm.internet.nd.nls.NLS_Admin;
import com.ibm.internet.nd.rmi.RMI_Advisor;
import com.ibm.internet.nd.rmi.RMI_ServerInterface;

import java.rmi.RemoteException;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * This abstract class represents a Panel associated with Advisors.
 */
public abstract class GUI_AdvisorPanel extends GUI_Panel
{
    // STATUS fields
    /** Advisor name. LABEL: Name. READONLY */
    protected JLabel _name;
    /** Port number. LABEL: Port. READONLY */
    protected JLabel _port;
    /** Advisor log file. LABEL: Log File. READONLY */
    protected JLabel _logFile;
    /** Status of advisor on host. */
    protected FWK_Table _table;

    // NON-TABLE config fields
    /** Interval between advisor probes. LABEL: Interval. INT */
    protected JTextField _interval;
    /** General advisor timeout. LABEL: Timeout. INT */
    protected FWK_TimeoutPanel _timeout;
    /** Timeout on connect operations. LABEL: Connect Timeout. INT */
    protected JTextField _timeoutConnect;
    /** Timeout on receive operations: LABEL Receive Timeout. INT */
    protected JTextField _timeoutReceive;
    /** Times to retry before declaring failure. LABEL: Retry. INT */
    protected JTextField _retry;
    /** Advisor logging level. LABEL: Logging Level. INT */
    protected JComboBox _logLevelCombo;
    /** Maximum size of the advisor log file. LABEL: Maximum Log Size. INT */
    protected FWK_LogSizePanel _logSize;

    // SUB-PANELS (inner)
    /** STATUS panel. */
    protected FWK_SubPanel _statPanel;
    /** STATUS: Data sub-panel. */
    protected FWK_SubPanel _dataPanel;
    /** STATUS: Table sub-panel. */
    protected FWK_SubPanel _tablePanel;
    /** STATUS: Button sub-panel. */
    protected FWK_SubPanel _statButtonPanel;
    /** CONFIG panel. */
    protected FWK_SubPanel _configPanel;
    /** CONFIG: Interval, timeouts, number of retries. */
    protected FWK_SubPanel _variablePanel;
    /** CONFIG: Logging level, maximum log size. */
    protected FWK_SubPanel _variablePanel2;
    /** CONFIG: Buttons. */
    protected FWK_SubPanel _configButtonPanel;

    /*-----------------------------------------------------------------------------*/
    /**
     * Constructor.
     * @param node GUI_AdvisorNode.
     */
    public GUI_AdvisorPanel(GUI_AdvisorNode node)
    {
        super(node);
    }

    /*-----------------------------------------------------------------------------*/
    /**
     * Required by GUI_Panel.
     * @return Filename of help file for this panel.
     */
    public String getFieldHelp()
    {
        return "aconf2.html";
    }
    /*-----------------------------------------------------------------------------*/
    /**
     * Required by GUI_Panel.
     * @return Filename of how-to help file for this panel.
     */
    public String getHowToHelp()
    {
        return "apanel2.html";
    }
    /*-----------------------------------------------------------------------------*/
    /**
     * Required by GUI_Panel.
     */
    public void initializeFields()
    {
        // The labels start empty and are set by fill(); getCommand reads back only the config
        // fields, never these labels.
        _name               = FWK_Factory.createLabel("");
        _port               = FWK_Factory.createLabel("");
        _logFile            = FWK_Factory.createLabel("");
        _logSize            = new FWK_LogSizePanel();
        _interval           = FWK_Factory.createTextField("");
        _timeout            = new FWK_TimeoutPanel();
        _timeoutConnect     = FWK_Factory.createTextField("");
        _timeoutReceive     = FWK_Factory.createTextField("");
        _retry              = FWK_Factory.createTextField("");

        // Item order matters because the selected index is the log level itself: fill selects
        // index iLogLevel and getCommand sends getSelectedIndex() as the new level. Entry 0 is
        // level 0 and entry 5 is level 5, and only levels 0 to 5 have an item to select.
        _logLevelCombo      = FWK_Factory.createComboBox();
        _logLevelCombo.addItem(NLS_Admin.get("GUI_LOG_LEVEL_0_NONE"));
        _logLevelCombo.addItem(NLS_Admin.get("GUI_LOG_LEVEL_1_MINIMAL"));
        _logLevelCombo.addItem(NLS_Admin.get("GUI_LOG_LEVEL_2_BASIC"));
        _logLevelCombo.addItem(NLS_Admin.get("GUI_LOG_LEVEL_3_MODERATE"));
        _logLevelCombo.addItem(NLS_Admin.get("GUI_LOG_LEVEL_4_ADVANCED"));
        _logLevelCombo.addItem(NLS_Admin.get("GUI_LOG_LEVEL_5_VERBOSE"));
    }
    /*-----------------------------------------------------------------------------*/
    /**
     * Required by GUI_Panel.
     */
    public final void initializePanels()
    {
        // labelKeys and fields are parallel lists, so the key at each index labels the widget at
        // the same index. All four vectors are cleared and refilled for each sub-panel, which
        // holds only if each FWK_SubPanel takes what it needs from them when it is constructed.
        Vector labelKeys           = new Vector();
        Vector fields          = new Vector();
        Vector panels          = new Vector();
        Vector buttons = new Vector();

        // fill() replaces this title with the same key formatted with the advisor's name and port.
        _titlePanel = new FWK_TitlePanel(NLS_Admin.get("GUI_LABEL_ADVISORSTATUS"),
                                    this, IMG_ResourceLoader.getIcon("largeAdvisor.gif"));

        labelKeys.add("GUI_LABEL_ADVISORNAME");       fields.add(_name);
        labelKeys.add("GUI_LABEL_PORTNUMBER");        fields.add(_port);
        labelKeys.add("GUI_LABEL_LOGFILE");           fields.add(_logFile);
        _dataPanel = new FWK_SubPanel(NLS_Admin.get("GUI_BORDER_STATUS"), labelKeys, fields);

        labelKeys.clear();
        fields.clear();
        labelKeys.add("GUI_LABEL_INTERVAL");
        fields.add(_interval);
        labelKeys.add("GUI_LABEL_TIMEOUT");
        fields.add(_timeout);
        labelKeys.add("GUI_LABEL_TIMEOUT_CONNECT");
        fields.add(_timeoutConnect);
        labelKeys.add("GUI_LABEL_TIMEOUT_RECEIVE");
        fields.add(_timeoutReceive);
        labelKeys.add("GUI_LABEL_ADVISOR_MAXRETRY_SHORT");
        fields.add(_retry);
        _variablePanel = new FWK_SubPanel(NLS_Admin.get("GUI_BORDER_GENERALSETTINGS"), labelKeys, fields);

        labelKeys.clear();
        fields.clear();
        labelKeys.add("GUI_LABEL_ADV_LOGGINGLEVEL");
        fields.add(_logLevelCombo);
        labelKeys.add("GUI_LABEL_ADV_MAXLOGSIZE");
        fields.add(_logSize);
        _variablePanel2 = new FWK_SubPanel(NLS_Admin.get("GUI_BORDER_LOGSETTINGS"), labelKeys, fields);

        // _table is assigned nowhere in this class, so a subclass must set it before
        // initializePanels wraps it here.
        _tablePanel = new FWK_SubPanel(NLS_Admin.get("GUI_BORDER_SERVERDATA"), _table);

        buttons.add(new FWK_Action("GUI_BUTTON_REFRESH", getNode()));
        _statButtonPanel  = new FWK_SubPanel(buttons);

        buttons.clear();
        buttons.add(new FWK_Action("GUI_BUTTON_UPDATE", getNode()));
        _configButtonPanel = new FWK_SubPanel(buttons);

        panels.clear();
        panels.add(_dataPanel);
        panels.add(_tablePanel);
        // The status tab combines the data and table sub-panels with the Refresh button row, and
        // the config tab combines both settings sub-panels with the Update button row.
        _statPanel = new FWK_SubPanel(panels, _statButtonPanel, true);

        panels.clear();
        panels.add(_variablePanel);
        panels.add(_variablePanel2);
        _configPanel = new FWK_SubPanel(panels, _configButtonPanel);

        _tabbedPane.addTab(NLS_Admin.get("GUI_TAB_CURRENT_STATS"), null, _statPanel);
        _tabbedPane.addTab(NLS_Admin.get("GUI_TAB_CONFIG_SETTINGS"), null, _configPanel);

        // The panel opens on the status tab, which is the first tab added.
        _tabbedPane.setSelectedIndex(0);
    }
    /*-----------------------------------------------------------------------------*/
    /**
     * Required by GUI_Panel.
     */
    public final void initializeLayout()
    {
        // This needs initializePanels to have run, because _titlePanel is created and the tabs are
        // added there.
        add(_titlePanel);
        add(_tabbedPane);
    }
    /*-----------------------------------------------------------------------------*/
    /**
     * Required by GUI_Panel.
     */
    public void fill()
    {
        // Every widget is overwritten from the node's current RMI_Advisor, so calling this again
        // discards any edits in the config fields that were not sent.
        RMI_Advisor object = (RMI_Advisor)getNode().getUserObject();

        _titlePanel.setTitle(NLS_Admin.get("GUI_LABEL_ADVISORSTATUS",object.sName,new Integer(object.iAdviseOnPort)));
        _name.setText(object.sName);
        _port.setText(String.valueOf(object.iAdviseOnPort));
        _logFile.setText(String.valueOf(object.sLogFileName));
        _logLevelCombo.setSelectedIndex(object.iLogLevel);
        _logSize.setValue(object.iLogSize);
        _interval.setText(String.valueOf(object.iInterval));
        // Connect and receive timeouts are held in milliseconds but shown in whole seconds.
        // Integer division truncates, so 2500 ms shows as 2. getCommand compares against the same
        // truncated value, so leaving the 2 untouched sends nothing.
        _timeoutConnect.setText(String.valueOf(object.iTimeoutConnectMs/1000));
        _timeoutReceive.setText(String.valueOf(object.iTimeoutReceiveMs/1000));
        // getCommand treats a stored iTimeout of 0 and a stored iLogSize of -1 as the unlimited
        // setting of these two panels.
        _timeout.setValue(object.iTimeout);
        _retry.setText(String.valueOf(object.iRetry));
    }
    /*-----------------------------------------------------------------------------*/
    /**
     * Updates advisor config parameters.
     */
    public final void updateConfig()
    {
        // get data
        StringBuffer errors = new StringBuffer("");
        // Every setting is checked before anything is sent. Error messages from all fields go into
        // one buffer, and if it is non-empty a single error dialog appears and none of the
        // commands are sent, not even the valid ones. Otherwise the commands are sent one by one
        // in the order generated. Unchanged settings return an empty string and are left out.
        Vector commands     = new Vector();

        // GENERATE and VERIFY commands
        String command;
        command = getCommand("interval", errors);        if (command.length()>0) commands.add(command);
        command = getCommand("loglevel", errors);        if (command.length()>0) commands.add(command);
        command = getCommand("logsize", errors);         if (command.length()>0) commands.add(command);
        command = getCommand("timeout", errors);         if (command.length()>0) commands.add(command);
        command = getCommand("connecttimeout", errors);  if (command.length()>0) commands.add(command);
        command = getCommand("receivetimeout", errors);  if (command.length()>0) commands.add(command);
        command = getCommand("retry", errors);           if (command.length()>0) commands.add(command);

        // display errors if necessary
        if (errors.length()>0)
            FWK_Factory.showError("GUI_TITLE_UPDATE",errors.toString());
        // otherwise send commands to host
        else
            for (int i=0;i<commands.size();i++)
                getHostNode().sendCommand(commands.get(i).toString());
    }
    /*-----------------------------------------------------------------------------*/
    /**
     * Refresh advisor config parameters.
     */
    public final void refresh()
    {
        RMI_Advisor object = (RMI_Advisor)getNode().getUserObject();
        RMI_ServerInterface server = getHostNode().getServerInterface();

        try
        {
            // The advisor is fetched again by its sClusterPort and replaces the node's user
            // object, so later fill() and getCommand() calls work from the server's values. On a
            // RemoteException the old object stays in place and the failure goes to the host
            // node's connection-loss handling.
            RMI_Advisor tempObject = server.getAdvisor(object.sClusterPort);
            getNode().updateUserObject(tempObject);
        }
        catch (RemoteException rex)
        {
            getHostNode().handleConnectionLoss();
        }
    }
    /*-----------------------------------------------------------------------------*/
    /**
     * Every command to a host starts with:
     * "advisor COMMAND NAME DISPLAYNAME"
     */
    public final String getCommandHeader(String ADVISOR){
        // The argument is the advisor subcommand. For example, "interval" for an advisor with
        // sName http and sDisplayName web yields "advisor interval http web", to which getCommand
        // appends the value.
        RMI_Advisor object = (RMI_Advisor)getNode().getUserObject();

         StringBuffer sbReturn = new StringBuffer();

         sbReturn.append("advisor");
         sbReturn.append(' ');
         sbReturn.append(ADVISOR);
         sbReturn.append(' ');
         sbReturn.append(object.sName);
         sbReturn.append(' ');
         sbReturn.append(object.sDisplayName);
         return sbReturn.toString();
    }
    /*-----------------------------------------------------------------------------*/
    /**
     * Returns a command if necessary, or an empty string "" if none is necessary.
     */
    public final String getCommand(String ADVISOR, StringBuffer errors)
    {
        // "remove" is sent to the host as "stop". "stop" matches none of the value branches, so it
        // gets only the header at the end.
        if (ADVISOR.equals("remove"))
            ADVISOR = "stop";

        RMI_Advisor object = (RMI_Advisor)getNode().getUserObject();

        // sbReturn holds only the argument, with its leading space, until the header is prepended.
        // An empty result means the setting is either unchanged or invalid; invalid input also
        // appends a message to errors, so callers must check errors as well.
        StringBuffer sbReturn = new StringBuffer();
        String value          = "";
        int icon              = 0;

        if (ADVISOR.equals("interval"))
        {
            // The code treats -1 from the parser as unusable input. Any other value is sent only
            // if it differs from the stored interval; for example, a stored 7 and a field holding
            // 10 give " 10".
            icon = FWK_Utilities.getIntFromTextField(_interval);
            if (icon==-1)
                errors.append(NLS_Admin.get("INVALID_ADVISOR_INTERVAL"));
            else if (icon!=object.iInterval)
            {
                sbReturn.append(" ");
                sbReturn.append(icon);
            }
        }
        else if(ADVISOR.equals("loglevel"))
        {
            // The combo index is sent directly as the level, so no parsing or range check is
            // needed.
            icon = _logLevelCombo.getSelectedIndex();
            if (icon!=object.iLogLevel)
            {
                sbReturn.append(" ");
                sbReturn.append(icon);
            }
        }
        else if(ADVISOR.equals("logsize"))
        {
            value = _logSize.getValue();
            // Unlimited is stored as -1, so a command is sent only when switching from a finite
            // size to unlimited. The argument is whatever the panel's getValue() returns, not a
            // parsed number.
            if (_logSize.isUnlimited())
            {
                if (object.iLogSize!=-1) {
                    sbReturn.append(" ");
                    sbReturn.append(value);
                }
            }
            else
            {
                // A finite size is rejected only on -1. Any other parsed value is sent if it
                // differs from iLogSize.
                icon = FWK_Utilities.getIntFromString(value);
                if (icon==-1)
                    errors.append(NLS_Admin.get("INVALID_ADVISOR_LOGSIZE"));
                else if (icon!=object.iLogSize)
                {
                    sbReturn.append(" ");
                    sbReturn.append(icon);
                }
            }
        }
        else if(ADVISOR.equals("timeout"))
        {
            value = _timeout.getValue();
            if (_timeout.isUnlimited())
            {
                // For the general timeout, unlimited is stored as 0, so the command is sent only
                // when moving from a finite timeout to unlimited.
                if (object.iTimeout!=0)
                {
                    sbReturn.append(" ");
                    sbReturn.append(value);
                }
            }
            else
            {
                icon = FWK_Utilities.getIntFromString(value);
                // 0 is refused as a finite timeout because it is the stored form of unlimited
                // checked above. Unparseable input (-1) is refused as well.
                if (icon==-1 || icon==0)
                    errors.append(NLS_Admin.get("INVALID_ADVISOR_TIMEOUT"));
                else if (icon!=object.iTimeout)
                {
                    sbReturn.append(" ");
                    sbReturn.append(icon);
                }
            }
        }
        else if(ADVISOR.equals("connecttimeout"))
        {
            // The connect timeout must be at least 1 second. It is entered in seconds and compared
            // with the stored milliseconds divided by 1000, so the command also carries seconds.
            icon = FWK_Utilities.getIntFromTextField(_timeoutConnect);
            if (icon<1)
                errors.append(NLS_Admin.get("INVALID_ADVISOR_CONNECT_TIMEOUT"));
            else if (icon!=object.iTimeoutConnectMs/1000)
            {
                sbReturn.append(" ");
                sbReturn.append(icon);
            }
        }
        else if(ADVISOR.equals("receivetimeout"))
        {
            // The same rule as the connect timeout applies: at least 1 second, compared against
            // the truncated seconds value.
            icon = FWK_Utilities.getIntFromTextField(_timeoutReceive);
            if (icon<1)
                errors.append(NLS_Admin.get("INVALID_ADVISOR_RECEIVE_TIMEOUT"));
            else if (icon!=object.iTimeoutReceiveMs/1000)
            {
                sbReturn.append(" ");
                sbReturn.append(icon);
            }
        }
        else if(ADVISOR.equals("retry"))
        {
            icon = FWK_Utilities.getIntFromTextField(_retry);
            // Retry accepts 0 but nothing negative, which also catches the -1 this method uses
            // elsewhere to mark unparseable input.
            if (icon<0)
                errors.append(NLS_Admin.get("INVALID_ADVISOR_RETRY"));
            else if (icon!=object.iRetry)
            {
                sbReturn.append(" ");
                sbReturn.append(icon);
            }
        }

        // The header is added only for a changed setting or for "stop". A name that matches no
        // branch returns "".
        if (sbReturn.length()>0 || ADVISOR.equals("stop"))
            sbReturn.insert(0,getCommandHeader(ADVISOR));

        return sbReturn.toString();
    }
    /*-----------------------------------------------------------------------------*/
}
