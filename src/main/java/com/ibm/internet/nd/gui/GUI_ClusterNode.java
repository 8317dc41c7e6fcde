/*
 * Represents one RMI_Cluster in the navigation tree and turns its popup-menu and panel commands
 * into text commands sent through the host node. constructMenu creates the four popup actions that
 * informMenuSelected later enables or disables, so constructMenu must run first. handleCommand
 * sends each command string either to this node's dialogs or to the GUI_ClusterPanel for the two
 * remove buttons. The dialogs build "cluster remove" and "metric add/remove" commands. Child nodes
 * carry RMI_Port objects and are found by port number.
 */
package com.ibm.internet.nd.gui;

import com.ibm.internet.nd.framework.FWK_Action;
import com.ibm.internet.nd.framework.FWK_Factory;
import com.ibm.internet.nd.images.IMG_ResourceLoader;
import com.ibm.internet.nd.nls.NLS_Admin;
import com.ibm.internet.nd.rmi.RMI_Cluster;
import com.ibm.internet.nd.rmi.RMI_Port;

import java.util.Enumeration;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * This abstract class is the Node for the Cluster in the navigation tree.
 */
public abstract class GUI_ClusterNode extends GUI_Node
{
    /** POPUP menu item. ACTION: Add Port. */
    protected FWK_Action _actionAddPort;
    /** POPUP menu item. ACTION: Remove Cluster. */
    protected FWK_Action _actionRemoveCluster;
    /** POPUP menu item. ACTION: Add System Metric. */
    protected FWK_Action _actionAddMetric;
    /** POPUP menu item. ACTION: Remove System Metric. */
    protected FWK_Action _actionRemoveMetric;


    /*-----------------------------------------------------------------------------*/
    /** Constructor. */
    public GUI_ClusterNode(RMI_Cluster object, GUI_HostNode hostNode)
    {
        // The tree label is formatted from the cluster id, and every method below casts the user
        // object back to RMI_Cluster.
        super(object, IMG_ResourceLoader.getIcon("smallCluster.gif"),
                    NLS_Admin.get("GUI_LABEL_TREE_CLUSTER", object.sClusterId),
                hostNode);
    }
    /*-----------------------------------------------------------------------------*/
    /** Required by GUI_Node. */
    public final void informMenuSelected()
    {
        RMI_Cluster object = (RMI_Cluster)getUserObject();
        // Add Port is enabled only while the cluster has room: with 3 ports and a maximum of 4 it
        // is enabled, and at 4 it is not. Remove System Metric needs at least one metric to choose
        // from.
        _actionAddPort.setEnabled(object.PortTable.size()<object.MaxNumberOfPorts);
        _actionRemoveMetric.setEnabled(object.systemMetrics.size()>0);
    }
    /*-----------------------------------------------------------------------------*/
    /** Required by GUI_Node. */
    public final GUI_Node getChildNode(Object key)
    {
        // The key must be an Integer port number. Each child's user object is cast to RMI_Port,
        // the first child with a matching PortNumber is returned, and null is returned if none
        // match.
        int keyValue = ((Integer)key).intValue();
        int childKey;
        Enumeration childNodes = children();

        // check each node's port number for a match
        while (childNodes.hasMoreElements())
        {
            GUI_Node child = (GUI_Node)childNodes.nextElement();
            childKey = ((RMI_Port)child.getUserObject()).PortNumber;
            if (childKey==keyValue) return child;
        }
        return null;
    }
    /*-----------------------------------------------------------------------------*/
    /** For GUI_Node. */
    public void constructMenu()
    {
        _actionAddPort               = new FWK_Action("GUI_POPUP_ADDPORT", this);
        _actionRemoveCluster         = new FWK_Action("GUI_POPUP_REMOVECLUSTER", this);
        _actionAddMetric             = new FWK_Action("GUI_POPUP_ADDSYSTEMMETRIC", this);
        _actionRemoveMetric          = new FWK_Action("GUI_POPUP_REMOVESYSTEMMETRIC", this);

        // The separator splits the cluster actions from the metric actions in the popup.
        addMenuAction(_actionAddPort);
        addMenuAction(_actionRemoveCluster);
        addMenuSeparator();
        addMenuAction(_actionAddMetric);
        addMenuAction(_actionRemoveMetric);
    }
    /*-----------------------------------------------------------------------------*/
    /**
     * For GUI_Node.
     * Handles command on panel or popup menu.
     * @param command    The command gathered from the panel command or the menuCommand.
     */
    public final void handleCommand(String command)
    {
        // The superclass handles every command first, and the branches below add only the
        // cluster-specific ones. An unmatched command has no further effect here.
        super.handleCommand(command);

        if (command.equals("GUI_BUTTON_REMOVE"))
            ((GUI_ClusterPanel)getPanel()).removeChild();

        else if (command.equals("GUI_POPUP_ADDPORT"))
            actionAddPort();

        else if (command.equals("GUI_POPUP_REMOVECLUSTER"))
            actionRemoveCluster();

        else if (command.equals("GUI_POPUP_ADDSYSTEMMETRIC"))
            actionAddSystemMetric();

        else if (command.equals("GUI_POPUP_REMOVESYSTEMMETRIC"))
            actionRemoveSystemMetric();

        else if (command.equals("GUI_BUTTON_REMOVESYSTEMMETRIC"))
            ((GUI_ClusterPanel)getPanel()).removeMetric();
    }
    /*-----------------------------------------------------------------------------*/
    /** Add a Port to the cluster. */
    protected abstract void actionAddPort();
    /*-----------------------------------------------------------------------------*/
    /** Remove the cluster. */
    protected final void actionRemoveCluster()
    {
        // Any answer other than OK, including closing the dialog, cancels the removal before a
        // command is built.
        int ok = FWK_Factory.showConfirmDialog("GUI_TITLE_CONFIRMATION", "GUI_CONFIRM_REMOVECLUSTER");
        if (JOptionPane.OK_OPTION!=ok) return;

        // create the command

        RMI_Cluster object = (RMI_Cluster)getUserObject();
        StringBuffer sbCommand = new StringBuffer();

        sbCommand.append("cluster");
        sbCommand.append(" ");
        sbCommand.append("remove");
        sbCommand.append(" ");
        sbCommand.append(object.sClusterId);

        // This sends, for example, "cluster remove c1". Unlike the metric commands, it passes this
        // node along with the command string.
        getHostNode().sendCommand(sbCommand.toString(), this);
    }
    /*-----------------------------------------------------------------------------*/
    /**
     * metric ADD
     *
     * Example: metric add clusterID:name
     */
    protected final void actionAddSystemMetric()
    {
        // create the command
        RMI_Cluster object = (RMI_Cluster)getUserObject();
        boolean isDone = false;

        // The label, text field and notes are built once outside the loop, so a dialog shown again
        // after an error uses the same text field and still holds the user's previous entry.
        JLabel lblMetric = FWK_Factory.createPopupLabel("GUI_LABEL_SYSTEMMETRIC_NAME");
        JTextField txtMetric = FWK_Factory.createTextField("");

        Object[] objects = new Object[4];
        objects[0] = lblMetric;
        objects[1] = txtMetric;
        objects[2] = NLS_Admin.get("GUI_LABEL_METRICSERVER_NOTE1");
        objects[3] = NLS_Admin.get("GUI_LABEL_METRICSERVER_NOTE2");

        int result;

        while (!isDone)
        {
            // The dialog repeats after each validation error and stops only on cancel or once a
            // valid command has been sent.
            result = FWK_Factory.showInputDialog("GUI_TITLE_ADD_SYSTEMMETRIC", objects, "addsm2.html");

            // anything but OK ends the dialog
            if (JOptionPane.OK_OPTION!=result)
            {
                isDone=true;
                continue;
            }

          // The name is trimmed before the checks, so "  cpu  " is tested and sent as "cpu". The
          // duplicate check uses contains on systemMetrics.
          String sMetric = txtMetric.getText().trim();

          // System metric must not be blank
          if (sMetric.length()==0)
            FWK_Factory.showError("GUI_TITLE_ADD_SYSTEMMETRIC", "INVALID_SYSTEMMETRIC_NAME");

          // System metric must not be a duplicate
          else if (object.systemMetrics.contains(sMetric))
            FWK_Factory.showError("GUI_TITLE_ADD_SYSTEMMETRIC", "METRIC_ALREADY_EXISTS");

          // create valid command
          else
          {
              StringBuffer sbCommand = new StringBuffer();

              sbCommand.append("metric");
              sbCommand.append(" ");
              sbCommand.append("add");
              sbCommand.append(" ");
              sbCommand.append(object.sClusterId);
              sbCommand.append(":");
              // This produces "metric add <clusterId>:<name>", for example "metric add c1:cpu".
              sbCommand.append(sMetric);

              getHostNode().sendCommand(sbCommand.toString());

              isDone=true;
            }
        }
    }
    /*-----------------------------------------------------------------------------*/
    /**
     * metric REMOVE
     *
     * Example: metric remove clusterID:name
     */
    protected final void actionRemoveSystemMetric()
    {
        // create the command
        RMI_Cluster object = (RMI_Cluster)getUserObject();
        boolean isDone = false;

        // The combo is filled once from the cluster's current metrics, so the user can only pick a
        // name that already exists.
        Enumeration metrics = object.systemMetrics.elements();

        JLabel lblMetric = FWK_Factory.createPopupLabel("GUI_LABEL_SYSTEMMETRIC_NAME");
        JComboBox comboMetric = FWK_Factory.createComboBox();

        Object[] objects = new Object[2];
        objects[0] = lblMetric;
        objects[1] = comboMetric;

        while (metrics.hasMoreElements())
        comboMetric.addItem(metrics.nextElement());

        int result;

        while (!isDone)
        {
            result = FWK_Factory.showInputDialog("GUI_TITLE_REMOVE_SYSTEMMETRIC", objects, "remsm2.html");

            // anything but OK ends the dialog
            if (JOptionPane.OK_OPTION!=result)
            {
                isDone=true;
                continue;
            }

            // The selected item goes through toString and is sent untrimmed, so the name matches
            // the stored metric exactly.
            String sMetric = comboMetric.getSelectedItem().toString();

          // System metric must not be blank
          if (sMetric.length()==0)
            FWK_Factory.showError("GUI_TITLE_REMOVE_SYSTEMMETRIC", "INVALID_SYSTEMMETRIC_NAME");

          // create valid command
          else
          {
              StringBuffer sbCommand = new StringBuffer();

              sbCommand.append("metric");
              sbCommand.append(" ");
              sbCommand.append("remove");
              sbCommand.append(" ");
              sbCommand.append(object.sClusterId);
              sbCommand.append(":");
              sbCommand.append(sMetric);

              // This sends "metric remove <clusterId>:<name>", and the loop ends after this first
              // command.
              getHostNode().sendCommand(sbCommand.toString());

                isDone=true;
            }
        }
    }
    /*-----------------------------------------------------------------------------*/
}
