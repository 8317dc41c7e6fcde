/*
 * Lays out a manager's panel in three tabs: status with Refresh, general and reach/metric settings
 * with Update, and the advisors table with Remove and Refresh. On top of the general manager
 * panel, it fills the binary log status. isDispatcher is checked each time a set of rows is built.
 * The binary log status, refresh cycle, and binary log interval and retention rows appear only for
 * a GUI_KNDHostNode host. The shared label, field, part and action vectors are cleared and
 * refilled for each part.
 */
package com.ibm.internet.nd.gui.knd;

import com.ibm.internet.nd.framework.FWK_Action;
import com.ibm.internet.nd.framework.FWK_SubPanel;
import com.ibm.internet.nd.framework.FWK_TitlePanel;
import com.ibm.internet.nd.gui.GUI_ManagerNode;
import com.ibm.internet.nd.gui.GUI_ManagerPanel;
import com.ibm.internet.nd.images.IMG_ResourceLoader;
import com.ibm.internet.nd.nls.NLS_Admin;
import com.ibm.internet.nd.rmi.RMI_Manager;

import java.util.Vector;

/**
 * The panel of a manager: its metric port and log, its settings and those of its reach and
 * metric parts, and the table of its advisors. A dispatcher's or CBR's manager also has its
 * weights' refresh cycle and the binary log; a Site Selector's has neither.
 */
public class GUI_KNDManagerPanel extends GUI_ManagerPanel
{
    public GUI_KNDManagerPanel(GUI_ManagerNode oNode)
    {
        super(oNode);
    }

    /** Whether the manager is a dispatcher's or CBR's, which refresh the weights and keep the binary log. */
    private boolean isDispatcher()
    {
        return getHostNode() instanceof GUI_KNDHostNode;
    }

    public void initializePanels()
    {
        Vector vLabels = new Vector();
        Vector vFields = new Vector();
        Vector vParts = new Vector();
        Vector vActions = new Vector();

        _titlePanel = new FWK_TitlePanel(NLS_Admin.get("GUI_LABEL_MANAGERSTATUS"), this, IMG_ResourceLoader.getIcon("largeManager.gif"));

        vLabels.add("GUI_LABEL_METRICPORT");
        vFields.add(_metricPort);
        vLabels.add("GUI_LABEL_LOGFILE");
        vFields.add(_logFile);
        if (isDispatcher())
        {
            vLabels.add("GUI_LABEL_BINLOGSTATUS");
            vFields.add(_loggingStatus);
        }
        _dataPanel = new FWK_SubPanel("GUI_BORDER_STATUS", vLabels, vFields);
        // Refresh and Update are bound to the node, not to this panel.
        vActions.add(new FWK_Action("GUI_BUTTON_REFRESH", getNode()));
        _statButtonPanel = new FWK_SubPanel(vActions);
        vParts.add(_dataPanel);
        _statPanel = new FWK_SubPanel(vParts, _statButtonPanel);

        vLabels.clear();
        vFields.clear();
        vLabels.add("GUI_LABEL_INTERVAL");
        vFields.add(_interval);
        // When present, the refresh cycle row sits between interval and sensitivity.
        if (isDispatcher())
        {
            vLabels.add("GUI_LABEL_REFRESHCYCLE");
            vFields.add(_refresh);
        }
        vLabels.add("GUI_LABEL_SENSITIVITY");
        vFields.add(_sensitivitySlider);
        vLabels.add("GUI_LABEL_SMOOTHING");
        vFields.add(_smoothing);
        vLabels.add("GUI_LABEL_LOGGINGLEVEL");
        vFields.add(_logLevelCombo);
        vLabels.add("GUI_LABEL_LOGSIZE");
        vFields.add(_logSize);
        _variablePanel = new FWK_SubPanel("GUI_BORDER_GENERALSETTINGS", vLabels, vFields);

        vLabels.clear();
        vFields.clear();
        vLabels.add("GUI_LABEL_REACH_INTERVAL");
        vFields.add(_reachInterval);
        vLabels.add("GUI_LABEL_REACH_LOGGINGLEVEL");
        vFields.add(_reachLogLevelCombo);
        vLabels.add("GUI_LABEL_REACH_LOGSIZE");
        vFields.add(_reachLogSize);
        vLabels.add("GUI_LABEL_METRIC_LOGGINGLEVEL");
        vFields.add(_metricLogLevelCombo);
        vLabels.add("GUI_LABEL_METRIC_LOGSIZE");
        vFields.add(_metricLogSize);
        // When present, the binary log interval and retention rows close the reach and metric
        // part.
        if (isDispatcher())
        {
            vLabels.add("GUI_LABEL_BINLOGINTERVAL");
            vFields.add(_intervalSeconds);
            vLabels.add("GUI_LABEL_BINLOGRETENTION");
            vFields.add(_retentionHours);
        }
        _variablePanel2 = new FWK_SubPanel("GUI_BORDER_REACHMETRICSETTINGS", vLabels, vFields);
        vActions.clear();
        vActions.add(new FWK_Action("GUI_BUTTON_UPDATE", getNode()));
        _configButtonPanel = new FWK_SubPanel(vActions);
        vParts.clear();
        vParts.add(_variablePanel);
        vParts.add(_variablePanel2);
        _configPanel = new FWK_SubPanel(vParts, _configButtonPanel);

        // The advisors part gets a title already looked up with NLS_Admin, while the other parts
        // are given keys.
        _tablePanel = new FWK_SubPanel(NLS_Admin.get("GUI_BORDER_ADVISORS"), _table);
        vActions.clear();
        vActions.add(new FWK_Action("GUI_BUTTON_REMOVE", getNode()));
        vActions.add(new FWK_Action("GUI_BUTTON_REFRESH", getNode()));
        _listButtonPanel = new FWK_SubPanel(vActions);
        vParts.clear();
        vParts.add(_tablePanel);
        _listPanel = new FWK_SubPanel(vParts, _listButtonPanel, true);

        _tabbedPane.addTab(NLS_Admin.get("GUI_TAB_CURRENT_STATS"), null, _statPanel);
        _tabbedPane.addTab(NLS_Admin.get("GUI_TAB_CONFIG_SETTINGS"), null, _configPanel);
        _tabbedPane.addTab(NLS_Admin.get("GUI_TAB_LISTS"), null, _listPanel);
    }

    public void fill()
    {
        // super.fill runs first for the shared fields; only the binary log status is added here.
        super.fill();
        RMI_Manager oManager = (RMI_Manager)getNode().getUserObject();
        // The label is filled for every manager, though initializePanels places it only on a
        // GUI_KNDHostNode host's panel.
        _loggingStatus.setText(NLS_Admin.get(oManager.bIsLoggingActivated ? "GUI_LABEL_STARTED" : "GUI_LABEL_NOT_STARTED"));
    }
}
