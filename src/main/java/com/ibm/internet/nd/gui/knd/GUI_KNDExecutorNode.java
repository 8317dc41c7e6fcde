package com.ibm.internet.nd.gui.knd;

import com.ibm.internet.nd.framework.FWK_Action;
import com.ibm.internet.nd.framework.FWK_Debug;
import com.ibm.internet.nd.framework.FWK_Factory;
import com.ibm.internet.nd.framework.FWK_Panel;
import com.ibm.internet.nd.gui.GUI_ExecutorNode;
import com.ibm.internet.nd.gui.GUI_HostNode;
import com.ibm.internet.nd.gui.GUI_Node;
import com.ibm.internet.nd.nls.NLS_Admin;
import com.ibm.internet.nd.rmi.RMI_Cluster;
import com.ibm.internet.nd.rmi.RMI_Executor;
import com.ibm.internet.nd.rmi.RMI_Update;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

public final
class GUI_KNDExecutorNode extends GUI_ExecutorNode
{
  public
  GUI_KNDExecutorNode(RMI_Executor executor, GUI_HostNode node)
  {
    super(executor, node);
  }

  public FWK_Panel
  makePanel()
  {
    return new GUI_KNDExecutorPanel(this);
  }

  public GUI_Node
  addChildNode(RMI_Update clst)
  {
    GUI_KNDClusterNode cn = null;
    cn = new GUI_KNDClusterNode((RMI_Cluster)clst, getHostNode());
    addChildNode(cn);
    return cn;
  }

	public void constructMenu()
	{
		super.constructMenu();

		// create an action for this menu:
		// - configure address
		// - unconfigure address
		// - stop the executor
		_actionConfigureAddress = new FWK_Action("GUI_POPUP_ADDRESS_CONFIGURE", this);
		_actionUnconfigureAddress = new FWK_Action("GUI_POPUP_ADDRESS_UNCONFIGURE", this);

		// add this action to the menu
		addMenuAction(_actionConfigureAddress);
		addMenuAction(_actionUnconfigureAddress);

		// stop executor
		_actionStopExecutor = new FWK_Action("GUI_POPUP_STOPEXECUTOR", this);
		addMenuAction(_actionStopExecutor);
	}

  public void
  updateUserObject(Object uo)
  {
    super.updateUserObject(uo);
    setLabel(NLS_Admin.get("GUI_LABEL_TREE_EXECUTOR", ((RMI_Executor)uo).NFA),
             uo);
  }

	protected void actionAddCluster()
	{
		RMI_Executor exc = (RMI_Executor) getUserObject();

    if (exc.ClusterTable == null) {
      FWK_Debug.print(this, "found a null ClusterTable");
      // grab a new copy of the executor node.
      getPanel().refresh();
      exc = (RMI_Executor)getUserObject();
    }

    if (exc.MaxNumberOfClusters == exc.ClusterTable.size()) {
      FWK_Factory.showError("GUI_TITLE_ADD_CLUSTER", "TOO_MANY_CLUSTERS");
      return;
    }

		// define swing components.
		JLabel clusterIDLabel  = FWK_Factory.createPopupLabel("GUI_LABEL_CLUSTERID");
		JTextField clusterID = FWK_Factory.createTextField("");
		JLabel clusterAddrLabel = FWK_Factory.createPopupLabel("GUI_LABEL_CLUSTERADDRESS");
		JTextField clusterAddr = FWK_Factory.createTextField("");
		JLabel primaryHostLabel =  FWK_Factory.createPopupLabel("GUI_LABEL_PRIMARY_HOST");
		JComboBox primaryHost = FWK_Factory.createComboBox();
		JCheckBox createOrNot = FWK_Factory.createCheckBox("GUI_LABEL_CONFIGUREORNOT", false);

		// declare layout of all the components.
		Object[] displayMe = {
			clusterIDLabel, clusterID,
			clusterAddrLabel, clusterAddr,
			primaryHostLabel, primaryHost,
			createOrNot,
			"GUI_TEXT_WHY_CONFIGURE",
		};

    primaryHost.addItem(exc.NFA);
    primaryHost.setSelectedIndex(0);
    primaryHost.setEditable(true);

    // use this loop to check the information we've received from the
    // user.  the dialog is shown again until the data validates properly
    // or the user cancels it.
		while (FWK_Factory.showInputDialog("GUI_TITLE_ADD_CLUSTER", displayMe, "addclus2.html") == 0)
		{
			String clusterIDString = clusterID.getText().trim();
			if (clusterIDString == null || clusterIDString.length() == 0 ||
          clusterIDString.indexOf(' ') >= 0 || clusterIDString.indexOf('*') >= 0) {
				FWK_Factory.showError("GUI_TITLE_ADD_CLUSTER",
          NLS_Admin.get("INVALID_CLUSTER_ADDR", clusterIDString));
				continue;
			}

      String clusterAddrString = clusterAddr.getText().trim();
      if (clusterAddrString == null || clusterAddrString.length() == 0) {
        // the user did not enter an address, use clusterID for impl address
        clusterAddrString = clusterIDString;
      }

      String implAddr = getHostNode().validateAddress(clusterAddrString);
			if (implAddr == null) {
				FWK_Factory.showError("GUI_TITLE_ADD_CLUSTER",
          NLS_Admin.get("INVALID_INTERFACE_ADDRESS", clusterAddr.getText()));
				continue;
			}

      // the cluster id must not already exist on the server.
			if (exc.ClusterTable.containsKey(clusterIDString)) {
				FWK_Factory.showError("GUI_TITLE_ADD_CLUSTER",
					NLS_Admin.get("CLUSTER_ALREADY_EXISTS_ID", clusterIDString));
				continue;
			}

			String primary = primaryHost.getSelectedItem().toString().trim();
			String primaryAddr = getHostNode().validateAddress(primary);
			// validate the primary host address
			if (primaryAddr == null) {
				FWK_Factory.showError("GUI_TITLE_ADD_CLUSTER",
					NLS_Admin.get("INVALID_PRIMARYHOST_ADDRESS",
                        primaryHost.getSelectedItem().toString()));
				continue;
			}

			// if we get here, we have a valid cluster ID.
			StringBuffer str = new StringBuffer();
			str.append("cluster");
			str.append(" ");
			str.append("add");
			str.append(" ");
			str.append(clusterIDString);
			str.append(" ");
      str.append("primaryhost");
			str.append(" ");
			str.append(primaryAddr);
			if(!clusterAddrString.equals(clusterIDString)) {
        // need to add the address of the cluster if entered
        str.append(" ");
        str.append("address");
        str.append(" ");
        str.append(implAddr);
      }

			getHostNode().sendCommand(str.toString(), this);

			// configure the address too if the user asked for it and the
			// new cluster is known.
			if(createOrNot.isSelected())
			{
				GUI_Node clusterNode = getChildNode(clusterIDString);
				if(clusterNode != null)
					actionConfigureAddress(implAddr);
			}
			break;
		}
  }
}
