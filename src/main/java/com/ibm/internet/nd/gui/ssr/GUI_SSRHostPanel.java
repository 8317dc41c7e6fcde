package com.ibm.internet.nd.gui.ssr;

import com.ibm.internet.nd.framework.FWK_Action;
import com.ibm.internet.nd.framework.FWK_Factory;
import com.ibm.internet.nd.framework.FWK_SubPanel;
import com.ibm.internet.nd.framework.FWK_TitlePanel;
import com.ibm.internet.nd.gui.GUI_HostPanel;
import com.ibm.internet.nd.gui.GUI_Node;
import com.ibm.internet.nd.images.IMG_ResourceLoader;
import com.ibm.internet.nd.nls.NLS_Admin;
import com.ibm.internet.nd.rmi.RMI_BaseServer;
import com.ibm.internet.nd.rmi.RMI_NameServer;

import java.util.Vector;

/**
 * The panel of a Site Selector host: its registry port, configuration file, whether the name
 * server and the manager run, and the server's log settings.
 */
public final class GUI_SSRHostPanel extends GUI_HostPanel
{
    public GUI_SSRHostPanel(GUI_SSRHostNode oNode)
    {
        super(oNode);
    }

    public void initializeFields()
    {
        super.initializeFields();
        _log = FWK_Factory.createLabel("");
    }

    public void initializePanels()
    {
        Vector vLabels = new Vector();
        Vector vFields = new Vector();
        Vector vParts = new Vector();
        Vector vActions = new Vector();

        _titlePanel = new FWK_TitlePanel(NLS_Admin.get("GUI_TITLE_ON_HOST_SSR"), this, IMG_ResourceLoader.getIcon("largeHost.gif"));

        vLabels.add("GUI_LABEL_PORT");
        vFields.add(_portLabel);
        vLabels.add("GUI_LABEL_CONFIG_FILENAME");
        vFields.add(_configFileName);
        vLabels.add("GUI_LABEL_NAMESERVER_STATUS");
        vFields.add(_nsStatus);
        vLabels.add("GUI_LABEL_MANAGER_STATUS");
        vFields.add(_manStatus);
        _dataPanel = new FWK_SubPanel("GUI_BORDER_STATUS", vLabels, vFields);
        vActions.add(new FWK_Action("GUI_BUTTON_REFRESH", getNode()));
        _statButtonPanel = new FWK_SubPanel(vActions);
        vParts.add(_dataPanel);
        _statPanel = new FWK_SubPanel(vParts, _statButtonPanel);

        vLabels.clear();
        vFields.clear();
        vLabels.add("GUI_LABEL_LOGFILE");
        vFields.add(_log);
        vLabels.add("GUI_LABEL_LOGGINGLEVEL");
        vFields.add(_loglevelCombo);
        vLabels.add("GUI_LABEL_LOGSIZE");
        vFields.add(_logsize);
        _inputPanel = new FWK_SubPanel("GUI_BORDER_LOGSETTINGS", vLabels, vFields);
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
        GUI_Node oNameServer = getHostNode().getChildNode(new Integer(12));
        boolean bRunning = null != oNameServer && ((RMI_NameServer)oNameServer.getUserObject()).bRunning;
        _titlePanel.setTitle(NLS_Admin.get("GUI_TITLE_ON_HOST_SSR", getHostNode().getHost()));
        _portLabel.setText(getHostNode().getPort());
        _nsStatus.setText(NLS_Admin.get(bRunning ? "GUI_LABEL_RUNNING" : "GUI_LABEL_NOT_RUNNING"));
        _manStatus.setText(NLS_Admin.get((null == getHostNode().getManagerNode()) ? "GUI_LABEL_NOT_RUNNING" : "GUI_LABEL_RUNNING"));
        if (null == oBase)
        {
            return;
        }
        _configFileName.setText((null == oBase.sConfigFileName) ? NLS_Admin.get("GUI_LABEL_NO_FILE_LOADED") : oBase.sConfigFileName);
        _log.setText(oBase.sLogFileName);
        _loglevelCombo.setSelectedIndex(oBase.iLogLevel);
        _logsize.setValue(oBase.iLogSize);
    }

    public String getFieldHelp()
    {
        return "sshconf2.html";
    }

    public String getHowToHelp()
    {
        return "sshpanel2.html";
    }
}
