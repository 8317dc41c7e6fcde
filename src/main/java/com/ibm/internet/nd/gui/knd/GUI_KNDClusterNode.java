/*
 * Represents a dispatcher or CBR cluster in the tree. addChildNode turns each port update into a
 * child node whose class follows the host's modality. actionAddPort asks the user for a new port
 * and sends the host a "port add" command for this cluster.
 */
package com.ibm.internet.nd.gui.knd;

import com.ibm.internet.nd.framework.FWK_Factory;
import com.ibm.internet.nd.framework.FWK_Panel;
import com.ibm.internet.nd.framework.FWK_Utilities;
import com.ibm.internet.nd.gui.GUI_ClusterNode;
import com.ibm.internet.nd.gui.GUI_HostNode;
import com.ibm.internet.nd.gui.GUI_Node;
import com.ibm.internet.nd.gui.wte.GUI_WTEPortNode;
import com.ibm.internet.nd.nls.NLS_Admin;
import com.ibm.internet.nd.rmi.RMI_Cluster;
import com.ibm.internet.nd.rmi.RMI_Port;
import com.ibm.internet.nd.rmi.RMI_Update;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * The node of a cluster of a dispatcher or CBR host: its ports are its children (CBR ports on
 * a CBR host).
 */
public final class GUI_KNDClusterNode extends GUI_ClusterNode
{
    public GUI_KNDClusterNode(RMI_Cluster oCluster, GUI_HostNode oHostNode)
    {
        super(oCluster, oHostNode);
    }

    public FWK_Panel makePanel()
    {
        return new GUI_KNDClusterPanel(this);
    }

    public GUI_Node addChildNode(RMI_Update oPort)
    {
        GUI_Node oNode;
        // Modality 1 gives GUI_WTEPortNode children; every other modality gives GUI_KNDPortNode.
        if (1 == getHostNode().getModality())
        {
            oNode = new GUI_WTEPortNode((RMI_Port)oPort, getHostNode());
        }
        else
        {
            oNode = new GUI_KNDPortNode((RMI_Port)oPort, getHostNode());
        }
        addChildNode(oNode);
        return oNode;
    }

    /** Asks for the port number (and on a dispatcher the forwarding method) and adds the port. */
    protected void actionAddPort()
    {
        RMI_Cluster oCluster = (RMI_Cluster)getUserObject();
        JLabel oPortLabel = FWK_Factory.createPopupLabel("GUI_LABEL_PORTNUMBER");
        JTextField oPort = FWK_Factory.createTextField("");
        JLabel oMethodLabel = FWK_Factory.createPopupLabel("GUI_LABEL_METHOD");
        JComboBox oMethod = FWK_Factory.createComboBox();
        oMethod.addItem(NLS_Admin.get("PORT_METHOD_MAC"));
        oMethod.addItem(NLS_Admin.get("PORT_METHOD_NAT"));
        oMethod.addItem(NLS_Admin.get("PORT_METHOD_CBR"));
        // The method choice appears only in modality 0. Otherwise the combo stays unseen at its
        // first item, index 0, so no method is appended below.
        Object[] aMessage = (0 == getHostNode().getModality())
            ? new Object[] { oPortLabel, oPort, oMethodLabel, oMethod }
            : new Object[] { oPortLabel, oPort };
        // The dialog repeats while it returns 0. A bad or duplicate port shows an error and loops
        // back, while a sent command breaks out. Any other return ends the loop without sending.
        while (0 == FWK_Factory.showInputDialog("GUI_TITLE_ADD_PORT", aMessage, "addport2.html", oPort))
        {
            int iPort = FWK_Utilities.getIntFromTextField(oPort);
            // Ports outside 1 to 65535 are refused, for example 0 or 70000.
            if (iPort < 1 || iPort > 65535)
            {
                FWK_Factory.showError("GUI_TITLE_ADD_PORT", "INVALID_PORT_NUMBER");
                continue;
            }
            // A child found under the same port number means the port already exists in this
            // cluster.
            if (null != getChildNode(new Integer(iPort)))
            {
                FWK_Factory.showError("GUI_TITLE_ADD_PORT", NLS_Admin.get("PORT_ALREADY_EXISTS_LONG", String.valueOf(iPort), oCluster.sClusterId));
                continue;
            }
            StringBuffer sb = new StringBuffer("port add ").append(oCluster.sClusterId).append(':').append(iPort);
            // Index 0 adds no method option. For example, cluster c1, port 80 and index 1 give
            // "port add c1:80 method " followed by RMI_Port.getMethodCommand(1).
            if (oMethod.getSelectedIndex() > 0)
            {
                sb.append(" method ").append(RMI_Port.getMethodCommand(oMethod.getSelectedIndex()));
            }
            getHostNode().sendCommand(sb.toString(), this);
            break;
        }
    }
}
