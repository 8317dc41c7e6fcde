package com.ibm.internet.nd.gui.consultant;

import com.ibm.internet.nd.framework.FWK_Panel;
import com.ibm.internet.nd.gui.GUI_HostNode;
import com.ibm.internet.nd.gui.GUI_Node;
import com.ibm.internet.nd.images.IMG_ResourceLoader;
import com.ibm.internet.nd.nls.NLS_Admin;
import com.ibm.internet.nd.rmi.RMI_Consultant;
import com.ibm.internet.nd.rmi.RMI_SysMetric;
import com.ibm.internet.nd.rmi.RMI_Update;

import java.rmi.RemoteException;

/**
 * The node of a consultant of a CCO or NAL host; its child is the node of its system metric
 * collector, read from the server when the node is made.
 */
public final class GUI_CSLConsultantNode extends GUI_Node
{
    public GUI_CSLConsultantNode(RMI_Consultant oConsultant, GUI_HostNode oHostNode)
    {
        super(oConsultant, IMG_ResourceLoader.getIcon("smallConsultant.gif"), NLS_Admin.get("GUI_LABEL_TREE_CONSULTANT", oConsultant.sLoadBalancerId), oHostNode);
        try
        {
            RMI_Update oSysMetric = oHostNode.getServerInterface().getSysMetric(oConsultant.sLoadBalancerId);
            if (null != oSysMetric)
            {
                addChildNode(oSysMetric);
            }
        }
        catch (RemoteException e)
        {
            oHostNode.handleConnectionLoss();
        }
    }

    public FWK_Panel makePanel()
    {
        return new GUI_CSLConsultantPanel(this);
    }

    public void constructMenu()
    {
    }

    /** The system metric collector. */
    public GUI_Node addChildNode(RMI_Update oSysMetric)
    {
        GUI_Node oNode = new GUI_CSLSysMetricNode((RMI_SysMetric)oSysMetric, getHostNode());
        addChildNode(oNode);
        return oNode;
    }
}
