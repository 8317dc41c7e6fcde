/*
 * Lays out and fills the status and log settings of a dispatcher or CBR host from the host node's
 * RMI_BaseServer. initializePanels builds two tabs: current status with Refresh, and configuration
 * with Update. fill writes the title, the port and the running rows, and, when the server object
 * is present, the file and log values. The running rows come from which child nodes the host node
 * has. getTitleKey, addRunningFields and fillRunning are hooks a subclass overrides to change the
 * title and those rows.
 */
package com.ibm.internet.nd.gui.knd;

import com.ibm.internet.nd.framework.FWK_Action;
import com.ibm.internet.nd.framework.FWK_Factory;
import com.ibm.internet.nd.framework.FWK_SubPanel;
import com.ibm.internet.nd.framework.FWK_TitlePanel;
import com.ibm.internet.nd.gui.GUI_HostNode;
import com.ibm.internet.nd.gui.GUI_HostPanel;
import com.ibm.internet.nd.images.IMG_ResourceLoader;
import com.ibm.internet.nd.nls.NLS_Admin;
import com.ibm.internet.nd.rmi.RMI_BaseServer;

import java.util.Vector;

/**
 * The panel of a dispatcher or CBR host: its registry port, configuration file, which of the
 * executor, manager and subagent run, and the server's log settings. The Site Selector's host
 * panel extends it with what runs there.
 */
public class GUI_KNDHostPanel extends GUI_HostPanel
{
    public GUI_KNDHostPanel(GUI_HostNode oNode)
    {
        super(oNode);
    }

    /** The key of the title, which takes the host. */
    protected String getTitleKey()
    {
        // The node's property is appended to the key. initializePanels uses the text without a
        // host, and fill passes the host name into it.
        return "GUI_TITLE_ON_HOST_" + getNode().getProperty();
    }

    /** Adds the rows of what runs on the host: the executor, manager and subagent. */
    protected void addRunningFields(Vector vLabels, Vector vFields)
    {
        // These rows come after the port and configuration file rows in the status part, in this
        // order.
        vLabels.add("GUI_LABEL_EXECUTOR_STATUS");
        vFields.add(_exeStatus);
        vLabels.add("GUI_LABEL_MANAGER_STATUS");
        vFields.add(_manStatus);
        vLabels.add("GUI_LABEL_SUBAGENT_STATUS");
        vFields.add(_subagentStatus);
    }

    /** Shows what runs on the host. */
    protected void fillRunning()
    {
        // Called by fill on every pass, even while no server object is known.
        _exeStatus.setText(getRunning(2));
        _manStatus.setText(getRunning(7));
        _subagentStatus.setText(getRunning(10));
    }

    public String getFieldHelp()
    {
        return "hconf2.html";
    }

    public String getHowToHelp()
    {
        return "hpanel2.html";
    }

    public void initializeFields()
    {
        super.initializeFields();
        // The log file is created as a label after super.initializeFields, so the log settings
        // show it as text that fill sets.
        _log = FWK_Factory.createLabel("");
    }

    public void initializePanels()
    {
        Vector vStatusLabels = new Vector();
        Vector vStatusFields = new Vector();
        Vector vLogLabels = new Vector();
        Vector vLogFields = new Vector();
        Vector vParts = new Vector();
        Vector vActions = new Vector();

        // The title is built here without the host; fill sets it again with the host name.
        _titlePanel = new FWK_TitlePanel(NLS_Admin.get(getTitleKey()), this, IMG_ResourceLoader.getIcon("largeHost.gif"));

        vStatusLabels.add("GUI_LABEL_PORT");
        vStatusFields.add(_portLabel);
        vStatusLabels.add("GUI_LABEL_CONFIG_FILENAME");
        vStatusFields.add(_configFileName);
        // Subclasses add their own running rows through this hook.
        addRunningFields(vStatusLabels, vStatusFields);
        _dataPanel = new FWK_SubPanel("GUI_BORDER_STATUS", vStatusLabels, vStatusFields);

        vLogLabels.add("GUI_LABEL_LOGFILE");
        vLogFields.add(_log);
        vLogLabels.add("GUI_LABEL_LOGGINGLEVEL");
        vLogFields.add(_loglevelCombo);
        vLogLabels.add("GUI_LABEL_LOGSIZE");
        vLogFields.add(_logsize);
        _inputPanel = new FWK_SubPanel("GUI_BORDER_LOGSETTINGS", vLogLabels, vLogFields);

        vActions.add(new FWK_Action("GUI_BUTTON_REFRESH", getNode()));
        _statButtonPanel = new FWK_SubPanel(vActions);
        vParts.add(_dataPanel);
        _statPanel = new FWK_SubPanel(vParts, _statButtonPanel);

        // The same vectors are cleared and refilled for the configuration tab.
        vActions.clear();
        vActions.add(new FWK_Action("GUI_BUTTON_UPDATE", getNode()));
        _configButtonPanel = new FWK_SubPanel(vActions);
        vParts.clear();
        vParts.add(_inputPanel);
        _configPanel = new FWK_SubPanel(vParts, _configButtonPanel);

        _tabbedPane.addTab(NLS_Admin.get("GUI_TAB_CURRENT_STATS"), null, _statPanel);
        _tabbedPane.addTab(NLS_Admin.get("GUI_TAB_CONFIG_SETTINGS"), null, _configPanel);
    }

    public void fill()
    {
        RMI_BaseServer oBase = (RMI_BaseServer)getHostNode().getUserObject();
        _titlePanel.setTitle(NLS_Admin.get(getTitleKey(), getHostNode().getHost()));
        _portLabel.setText(getHostNode().getPort());
        fillRunning();
        // Without a server object, only the title, port and running rows are updated; the
        // configuration file and log fields keep their earlier values.
        if (null == oBase)
        {
            return;
        }
        // A null file name shows the no-file-loaded text instead.
        _configFileName.setText((null == oBase.sConfigFileName) ? NLS_Admin.get("GUI_LABEL_NO_FILE_LOADED") : oBase.sConfigFileName);
        _log.setText(oBase.sLogFileName);
        // The log level is used directly as the combo index, so it must lie within the combo's
        // items. JComboBox.setSelectedIndex throws IllegalArgumentException outside -1 to size
        // minus one.
        _loglevelCombo.setSelectedIndex(oBase.iLogLevel);
        _logsize.setValue(oBase.iLogSize);
    }

    /** Whether the host has the node of that kind (2 executor, 7 manager, 10 subagent). */
    protected String getRunning(int iKind)
    {
        // A part counts as running only while the host node has a child under that id. For
        // example, getRunning(7) with no manager child gives the not-running text.
        return NLS_Admin.get((null == getHostNode().getChildNode(new Integer(iKind))) ? "GUI_LABEL_NOT_RUNNING" : "GUI_LABEL_RUNNING");
    }
}
