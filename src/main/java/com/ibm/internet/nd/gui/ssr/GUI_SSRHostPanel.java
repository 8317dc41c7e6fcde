/*
 * Host panel for site-name hosts that reuses the dispatcher host panel, swapping in its own title
 * key, help pages and running-state rows: one row for the name server and one for the manager.
 */
package com.ibm.internet.nd.gui.ssr;

import com.ibm.internet.nd.gui.GUI_Node;
import com.ibm.internet.nd.gui.knd.GUI_KNDHostPanel;
import com.ibm.internet.nd.nls.NLS_Admin;
import com.ibm.internet.nd.rmi.RMI_NameServer;

import java.util.Vector;

/**
 * The panel of a Site Selector host: the dispatcher's host panel, showing whether the name
 * server and the manager run.
 */
public final class GUI_SSRHostPanel extends GUI_KNDHostPanel
{
    public GUI_SSRHostPanel(GUI_SSRHostNode oNode)
    {
        super(oNode);
    }

    protected String getTitleKey()
    {
        return "GUI_TITLE_ON_HOST_SSR";
    }

    protected void addRunningFields(Vector vLabels, Vector vFields)
    {
        vLabels.add("GUI_LABEL_NAMESERVER_STATUS");
        vFields.add(_nsStatus);
        vLabels.add("GUI_LABEL_MANAGER_STATUS");
        vFields.add(_manStatus);
    }

    protected void fillRunning()
    {
        // The name server's state comes from the host's child node under key 12, read as an
        // RMI_NameServer; with no such child it shows as not running.
        GUI_Node oNameServer = getHostNode().getChildNode(new Integer(12));
        boolean bRunning = null != oNameServer && ((RMI_NameServer)oNameServer.getUserObject()).bRunning;
        _nsStatus.setText(NLS_Admin.get(bRunning ? "GUI_LABEL_RUNNING" : "GUI_LABEL_NOT_RUNNING"));
        // The manager's state comes from the inherited getRunning(7).
        _manStatus.setText(getRunning(7));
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
