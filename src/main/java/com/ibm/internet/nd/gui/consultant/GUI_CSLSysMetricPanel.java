/*
 * Supplies the system-metric version of the consultant metric panel: its title, how it refreshes,
 * its command header and its help pages. refresh asks the server for the RMI_SysMetric of the
 * parent consultant's load balancer id and stores it on this node. getCommandHeader builds
 * "metriccollector <action> <id>:<metric>" from the first metric in the list.
 */
package com.ibm.internet.nd.gui.consultant;

import com.ibm.internet.nd.framework.FWK_TitlePanel;
import com.ibm.internet.nd.images.IMG_ResourceLoader;
import com.ibm.internet.nd.nls.NLS_Admin;
import com.ibm.internet.nd.rmi.RMI_Consultant;
import com.ibm.internet.nd.rmi.RMI_ServerInterface;
import com.ibm.internet.nd.rmi.RMI_SysMetric;

import java.rmi.RemoteException;

public class GUI_CSLSysMetricPanel extends GUI_CSLMetricPanel {

    public GUI_CSLSysMetricPanel(GUI_CSLSysMetricNode node) {
        super(node);
    }

    public void initializeTitlePanel() {
        _titlePanel = new FWK_TitlePanel(NLS_Admin.get("GUI_TITLE_SYSMETRIC_STATUS"), this,
					 IMG_ResourceLoader.getIcon("largeSMC.gif"));
        
    }

    public final void refresh() {
        RMI_SysMetric oRemoteObject = null;
        // The load balancer id is read from the parent node's RMI_Consultant, not from this node.
        RMI_Consultant oUserObject = (RMI_Consultant) getNode().getParentNode().getUserObject();
        RMI_ServerInterface oServerInterface = getHostNode().getServerInterface(); 

        try {
	    oRemoteObject = (RMI_SysMetric) oServerInterface.getSysMetric(oUserObject.sLoadBalancerId);
            getNode().updateUserObject(oRemoteObject);
	} catch (RemoteException oRemoteException) {
            getHostNode().handleConnectionLoss();
         }
    }

    /**
     * Returns null when the metric list is empty. Otherwise, for example, the action "set", the id
     * "lb1" and first metric "cpu" give "metriccollector set lb1:cpu".
     */
    public String getCommandHeader(String sAction) {
        RMI_SysMetric oUserObject = (RMI_SysMetric) getNode().getUserObject();
        //the first metric in the list is used
        String sMetric = null;
        if (0 == oUserObject.vMetricList.size()) {
            return null; 
        } else { 
            sMetric = (String) oUserObject.vMetricList.elementAt(0);
        }
        
        // metriccollector <action> <consultantID>:<metricname>
	StringBuffer sbCmd = new StringBuffer();
        sbCmd.append("metriccollector");
        sbCmd.append(' ');
        sbCmd.append(sAction);
        sbCmd.append(' ');
        sbCmd.append(oUserObject.sLoadBalancerId);
        sbCmd.append(':');
        sbCmd.append(sMetric);
        
        return sbCmd.toString();
    }

    public String getFieldHelp() {
        return "metrics.html";
    }

    public String getHowToHelp() {
        return HELP_HOWDOI_SYSMETRIC_CSL; 
    }
}
