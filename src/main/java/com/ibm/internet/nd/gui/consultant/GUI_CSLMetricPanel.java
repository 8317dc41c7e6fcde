/*
 * Builds and serves the two-tab panel of a consultant's metric collector. initializePanels places
 * the fields made by initializeFields into a status tab, with the metric list and Refresh, and a
 * settings tab, with Update. fill copies the collector held as the node's user object into those
 * fields. getCommand compares the fields with that same object and builds a command holding only
 * the changed settings, adding any bad input to the caller's error buffer. Subclasses supply the
 * title panel.
 */
package com.ibm.internet.nd.gui.consultant;

import com.ibm.internet.nd.framework.FWK_Action;
import com.ibm.internet.nd.framework.FWK_Factory;
import com.ibm.internet.nd.framework.FWK_LogSizePanel;
import com.ibm.internet.nd.framework.FWK_SubPanel;
import com.ibm.internet.nd.framework.FWK_Table;
import com.ibm.internet.nd.framework.FWK_Utilities;
import com.ibm.internet.nd.gui.GUI_Node;
import com.ibm.internet.nd.gui.GUI_Panel;
import com.ibm.internet.nd.nls.NLS_Admin;
import com.ibm.internet.nd.rmi.RMI_MetricCollector;

import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * The panel of a metric collector of a consultant; the kind of collector gives its title, how
 * it is read again and the start of its commands ("metriccollector set consultant:metric",
 * none when it collects no metric). It shows the metrics collected; its sleep time, timeout
 * and log can be changed.
 */
public abstract class GUI_CSLMetricPanel extends GUI_Panel
{
    protected static final String HELP_HOWDOI_SYSMETRIC_CSL = "sysmetric_csl.html";

    /**
     * The index in this list is the log level itself: fill selects iLogLevel as the combo index
     * and getCommand sends the selected index, so the order from 0 to 5 must stay.
     */
    private static final String[] LOG_LEVELS = { "GUI_LOG_LEVEL_0_NONE", "GUI_LOG_LEVEL_1_MINIMAL", "GUI_LOG_LEVEL_2_BASIC",
                                                 "GUI_LOG_LEVEL_3_MODERATE", "GUI_LOG_LEVEL_4_ADVANCED", "GUI_LOG_LEVEL_5_VERBOSE" };

    private JLabel oConsultant;
    private JLabel oCollector;
    private JLabel oLogFile;
    private JTextField oSleepTime;
    private JTextField oTimeout;
    private JComboBox oLogLevel;
    private FWK_LogSizePanel oLogSize;
    private FWK_Table oMetrics;

    public GUI_CSLMetricPanel(GUI_Node oNode)
    {
        super(oNode);
    }

    /** Makes the title panel. */
    public abstract void initializeTitlePanel();

    public void initializeFields()
    {
        oConsultant = FWK_Factory.createLabel("");
        oCollector = FWK_Factory.createLabel("");
        oLogFile = FWK_Factory.createLabel("");
        oSleepTime = FWK_Factory.createTextField("");
        oTimeout = FWK_Factory.createTextField("");
        oLogSize = new FWK_LogSizePanel();
        oLogLevel = FWK_Factory.createComboBox();
        for (int i = 0; i < LOG_LEVELS.length; i++)
        {
            oLogLevel.addItem(NLS_Admin.get(LOG_LEVELS[i]));
        }
        // Starts with one blank row, so the table has a row before fill supplies the metric names.
        oMetrics = FWK_Factory.createTable(new Object[][] { { "" } }, new Object[] { NLS_Admin.get("GUI_COLUMN_METRICNAME") });
    }

    public void initializePanels()
    {
        Vector vLabels = new Vector();
        Vector vFields = new Vector();
        Vector vParts = new Vector();
        Vector vActions = new Vector();

        initializeTitlePanel();

        vLabels.add("GUI_LABEL_LB_ID_" + getNode().getProperty());
        vFields.add(oConsultant);
        vLabels.add("GUI_LABEL_COLLECTOR");
        vFields.add(oCollector);
        vParts.add(new FWK_SubPanel("GUI_BORDER_STATUS", vLabels, vFields));
        vParts.add(new FWK_SubPanel(NLS_Admin.get("GUI_BORDER_METRICS"), oMetrics));
        vActions.add(new FWK_Action("GUI_BUTTON_REFRESH", getNode()));
        _tabbedPane.addTab(NLS_Admin.get("GUI_TAB_CURRENT_STATS"), null, new FWK_SubPanel(vParts, new FWK_SubPanel(vActions), true));

        // The vectors are emptied so the settings tab starts from empty lists.
        vLabels.clear();
        vFields.clear();
        vParts.clear();
        vActions.clear();
        vLabels.add("GUI_LABEL_SLEEPTIME");
        vFields.add(oSleepTime);
        vLabels.add("GUI_LABEL_TIMEOUT");
        vFields.add(oTimeout);
        vLabels.add("GUI_LABEL_LOGFILE");
        vFields.add(oLogFile);
        vLabels.add("GUI_LABEL_LOGGINGLEVEL");
        vFields.add(oLogLevel);
        vLabels.add("GUI_LABEL_LOGSIZE");
        vFields.add(oLogSize);
        vParts.add(new FWK_SubPanel("GUI_BORDER_GENERALSETTINGS", vLabels, vFields));
        vActions.add(new FWK_Action("GUI_BUTTON_UPDATE", getNode()));
        _tabbedPane.addTab(NLS_Admin.get("GUI_TAB_CONFIG_SETTINGS"), null, new FWK_SubPanel(vParts, new FWK_SubPanel(vActions)));
    }

    public void fill()
    {
        RMI_MetricCollector oMetric = (RMI_MetricCollector)getNode().getUserObject();
        oConsultant.setText(oMetric.sLoadBalancerId);
        oCollector.setText(oMetric.sCollectorId);
        oLogFile.setText(oMetric.sLogFileName);
        oSleepTime.setText(String.valueOf(oMetric.iSleepTime));
        oTimeout.setText(String.valueOf(oMetric.iTimeout));
        oLogLevel.setSelectedIndex(oMetric.iLogLevel);
        oLogSize.setValue(oMetric.iLogSize);
        // There is always at least one row. An empty metric list yields a single blank row, set
        // just below. With metrics, the loop overwrites that row, so three metrics fill rows 0 to
        // 2.
        Object[][] aRows = new Object[Math.max(1, oMetric.vMetricList.size())][1];
        aRows[0][0] = "";
        for (int i = 0; i < oMetric.vMetricList.size(); i++)
        {
            aRows[i][0] = oMetric.vMetricList.elementAt(i);
        }
        oMetrics.setNewData(aRows);
    }

    /** "set" with the sleep time, timeout, log level and log size that changed; "" when the collector has no metric to name. */
    public String getCommand(String sKind, StringBuffer sbErrors)
    {
        RMI_MetricCollector oMetric = (RMI_MetricCollector)getNode().getUserObject();
        StringBuffer sb = new StringBuffer();
        // A sleep time of zero or below is reported in sbErrors and left out of the command. A
        // valid value is added only when it differs from the collector's current one.
        int iSleepTime = FWK_Utilities.getIntFromTextField(oSleepTime);
        if (iSleepTime <= 0)
        {
            sbErrors.append(NLS_Admin.get("INVALID_SLEEPTIME", oSleepTime.getText()));
        }
        else if (iSleepTime != oMetric.iSleepTime)
        {
            sb.append(" sleeptime ").append(iSleepTime);
        }
        // The timeout is checked the same way.
        int iTimeout = FWK_Utilities.getIntFromTextField(oTimeout);
        if (iTimeout <= 0)
        {
            sbErrors.append(NLS_Admin.get("INVALID_TIMEOUT", oTimeout.getText()));
        }
        else if (iTimeout != oMetric.iTimeout)
        {
            sb.append(" timeout ").append(iTimeout);
        }
        if (oLogLevel.getSelectedIndex() != oMetric.iLogLevel)
        {
            sb.append(" loglevel ").append(oLogLevel.getSelectedIndex());
        }
        // Unlimited is held as -1, so switching to unlimited differs from any finite stored size
        // and is sent. A parsed -1 counts as invalid only when unlimited is off, and the panel's
        // own text is what gets sent.
        int iLogSize = oLogSize.isUnlimited() ? -1 : FWK_Utilities.getIntFromString(oLogSize.getValue());
        if (!oLogSize.isUnlimited() && -1 == iLogSize)
        {
            sbErrors.append(NLS_Admin.get("INVALID_LOGSIZE"));
        }
        else if (iLogSize != oMetric.iLogSize)
        {
            sb.append(" logsize ").append(oLogSize.getValue());
        }
        String sHeader = getCommandHeader(sKind);
        // Errors do not stop valid changes from being returned. The result is "" when nothing
        // changed or the header is null; otherwise, with header H and a sleep time changed to 10,
        // the result is H + " sleeptime 10".
        return (0 == sb.length() || null == sHeader) ? "" : sHeader + sb;
    }
}
