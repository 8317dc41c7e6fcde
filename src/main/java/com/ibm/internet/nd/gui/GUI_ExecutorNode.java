package com.ibm.internet.nd.gui;

import com.ibm.internet.nd.common.CMN_IpAddr;
import com.ibm.internet.nd.framework.FWK_Action;
import com.ibm.internet.nd.framework.FWK_Factory;
import com.ibm.internet.nd.images.IMG_ResourceLoader;
import com.ibm.internet.nd.nls.NLS_Admin;
import com.ibm.internet.nd.rmi.RMI_Cluster;
import com.ibm.internet.nd.rmi.RMI_Executor;
import com.ibm.internet.nd.rmi.RMI_ResponseVector;

import java.util.Enumeration;

import javax.swing.JLabel;
import javax.swing.JTextField;

/*
 * Executor tree node
 */
public abstract class GUI_ExecutorNode extends GUI_Node {
    // Actions 
    protected FWK_Action _actionAddCluster,
            _actionStopExecutor,
            _actionConfigureAddress,
            _actionUnconfigureAddress;

    /*
     *  Creates an Executor tree node
     */
    public GUI_ExecutorNode(RMI_Executor executor,
                            GUI_HostNode parentNode) {
        super(executor,
                IMG_ResourceLoader.getIcon("smallExecutor.gif"),
                NLS_Admin.get("GUI_LABEL_TREE_EXECUTOR", executor.NFA),
                parentNode);
    }

    /*
     * Called after a mouse click is made in the tree 
     * Checks to see if its safe to add a cluster and disables add cluster if it isn't
     */
    public final void informMenuSelected() {
        // get the executor
        RMI_Executor executor = (RMI_Executor) getUserObject();

        // set the action state
        _actionAddCluster.setEnabled(executor.ClusterTable.size() < executor.MaxNumberOfClusters);
    }

    /*
     * Constructs the menu specific to this node
     */
    public void constructMenu() {
        // create the action objects for this node
        _actionAddCluster = new FWK_Action("GUI_POPUP_ADDCLUSTER", this);

        // add the actions
        addMenuAction(_actionAddCluster);
    }

    /*
     * Finds the child with the specified cluster id.
     */
    public final GUI_Node getChildNode(Object id) {
        // run through the children till the matching id is found
        for (Enumeration e = children(); e.hasMoreElements();) {
            GUI_Node node = (GUI_Node) e.nextElement();
            if (((RMI_Cluster) node.getUserObject()).sClusterId.equals(id)) {
                return node;
            }
        }
        return null;
    }

    /*
     * Handles gui events
     */
    public final void handleCommand(String command) {
        // defer to the parent for common commands
        super.handleCommand(command);

        if (command.equals("GUI_POPUP_ADDCLUSTER")) {
            actionAddCluster();
        } else if (command.equals("GUI_POPUP_STOPEXECUTOR")) {
            actionStopExecutor();
        } else if (command.equals("GUI_POPUP_ADDRESS_UNCONFIGURE")) {
            actionUnconfigureAddress();
        } else if (command.equals("GUI_POPUP_ADDRESS_CONFIGURE")) {
            actionConfigureAddress(null);
            getPanel().refresh();
        }
    }

    /*
     * Pop up a dialog for adding a cluster and try adding it if the user hits OK
     */
    protected abstract void actionAddCluster();

    // Stops the executor
    protected final void actionStopExecutor() {
        StringBuffer sCommand = new StringBuffer();

        // create the command buffer
        sCommand.append("executor");
        sCommand.append(" ");
        sCommand.append("stop");

        // check for configuration save
        if (!getHostNode().isConfigChanged()) {
            // no save needed, send command
            getHostNode().sendCommand(sCommand.toString());
        } else {
            // prompt the user to save the config
            int choice = FWK_Factory.showConfirmSaveDialog("GUI_TITLE_CONFIRMATION", "GUI_CONFIRM_STOPEXECUTOR");
            switch (choice) {
                case 0:
                    //yes
                    if (getHostNode().actionSaveConfig()) {
                        // config successfully saved, send command
                        getHostNode().sendCommand(sCommand.toString());
                    }
                    break;

                case 1:
                    // no
                    getHostNode().sendCommand(sCommand.toString());
                    break;

                case 2:
                    // cancel, so do nothing
                    break;
                default:
                    break;
            }
        }
    }

    /** method to prompt for intf addr,intf name,netmask info
     * @param addr - interface address, or null to prompt for it
     **/
    protected final void actionConfigureAddress(String addr) {
        Object[] msg = null;
        JLabel addressLabel = FWK_Factory.createPopupLabel("GUI_LABEL_INTERFACEADDRESS");
        JTextField addressField = FWK_Factory.createTextField("");
        JLabel nameLabel = FWK_Factory.createPopupLabel("GUI_LABEL_INTERFACE_NAME");
        JTextField nameField = FWK_Factory.createTextField("");
        JLabel netmaskLabel = FWK_Factory.createPopupLabel("GUI_LABEL_NETMASK");
        JTextField netmaskField = FWK_Factory.createTextField("");

        if (null == addr) {
            msg = new Object[]{ addressLabel, addressField,
                                    nameLabel, nameField,
                                    netmaskLabel, netmaskField };
        } else {
            msg = new Object[]{ nameLabel, nameField,
                                    netmaskLabel, netmaskField };
        }

        // attempt to configure the inputed address and loop while the configuration
        // fails 
        while (0 == FWK_Factory.showInputDialog(NLS_Admin.get("GUI_TITLE_ADDRESS_CONFIGURE"), msg, "confadd2.html")) {
            String address = addr;
            String intf_name = nameField.getText().trim();
            String intf_mask = netmaskField.getText().trim();

            String netmask = CMN_IpAddr.validateNetmask(intf_mask);

            if (address == null)
                address = addressField.getText().trim();

            if (intf_name.length() == 0 && intf_mask.length() > 0) {
                // Impossible: can't have netmask but no intf name.
                FWK_Factory.showError(NLS_Admin.get("GUI_TITLE_ADDRESS_CONFIGURE"), NLS_Admin.get("INVALID_INTERFACENAME"));
            } else if (intf_name.length() > 0 && netmask == null) {
                //Something wrong with netmask if we have an intfname field.
                FWK_Factory.showError(NLS_Admin.get("GUI_TITLE_ADDRESS_CONFIGURE"), NLS_Admin.get("INVALID_NETMASK"));
            } else {

                // create the command buffer
                StringBuffer command = new StringBuffer();
                command.append("executor");
                command.append(" ");
                command.append("configure");

                // verify and append the address
                if (address.length() == 0) {
                    FWK_Factory.showError(NLS_Admin.get("GUI_TITLE_ADDRESS_CONFIGURE"), NLS_Admin.get("INVALID_INTERFACE_ADDRESS"));
                    continue;
                } else {
                    command.append(" ");
                    command.append(address);

                    if (intf_name.length() > 0 && netmask.length() > 0) {
                        command.append(" ");
                        command.append(intf_name);
                        command.append(" ");
                        command.append(netmask);
                    }

                    // stop prompting unless the command reported an error
                    RMI_ResponseVector vector = getHostNode().sendCommand(command.toString());
                    if (vector == null || !vector.containsError()) {
                        break;
                    }
                }
            }
        } //end while
    }

    /** method to prompt for intf addr for unconfigure call
     **/
    protected final void actionUnconfigureAddress() {
        JLabel addressLabel = FWK_Factory.createPopupLabel("GUI_LABEL_INTERFACEADDRESS");
        JTextField addressField = FWK_Factory.createTextField("");
        Object[] msg = new Object[]{ addressLabel, addressField };


        // prompt again while no address is entered
        while (0 == FWK_Factory.showInputDialog("GUI_TITLE_ADDRESS_UNCONFIGURE", msg, "unconfadd2.html")) {
            String address = addressField.getText().trim();

            if (address.length() == 0) {
                FWK_Factory.showError("GUI_TITLE_ADDRESS_UNCONFIGURE", "INVALID_INTERFACE_ADDRESS");
            } else {

                // confirm the unconfigure action
                int stat = FWK_Factory.showConfirmDialog("GUI_TITLE_CONFIRMATION", NLS_Admin.get("GUI_CONFIRM_UNCONFIGUREADDRESS", address));

                if (stat == 0) {
                    // create the command buffer
                    StringBuffer command = new StringBuffer();
                    command.append("executor");
                    command.append(" ");
                    command.append("unconfigure");
                    command.append(" ");
                    command.append(address);

                    getHostNode().sendCommand(command.toString());
                }
                break;
            }
        }
    }

}
