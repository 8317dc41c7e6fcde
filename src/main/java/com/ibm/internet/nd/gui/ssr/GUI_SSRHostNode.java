/*
 * Acts as the root tree node for one administered host. It builds the host panel and the
 * send-command dialog, and it creates manager and name-server children from update objects
 * according to their ID. When the base lookup fails, it finds site, server and rule nodes under
 * the name-server child. It also runs the save-configuration dialog: saved file names are fetched
 * over RMI, then "file save" is sent through sendCommand, preceded by "file delete" when an
 * existing name is overwritten. A RemoteException during that fetch triggers handleConnectionLoss
 * and ends the save with false.
 */
package com.ibm.internet.nd.gui.ssr;

import com.ibm.internet.nd.framework.FWK_Debug;
import com.ibm.internet.nd.framework.FWK_Factory;
import com.ibm.internet.nd.framework.FWK_Node;
import com.ibm.internet.nd.framework.FWK_Panel;
import com.ibm.internet.nd.framework.FWK_SendCommandDialog;
import com.ibm.internet.nd.gui.GUI_HostNode;
import com.ibm.internet.nd.gui.GUI_Node;
import com.ibm.internet.nd.gui.GUI_NodeInterface;
import com.ibm.internet.nd.nls.NLS_Admin;
import com.ibm.internet.nd.rmi.RMI_Manager;
import com.ibm.internet.nd.rmi.RMI_NameServer;
import com.ibm.internet.nd.rmi.RMI_SSRRule;
import com.ibm.internet.nd.rmi.RMI_SSRServer;
import com.ibm.internet.nd.rmi.RMI_ServerInterface;
import com.ibm.internet.nd.rmi.RMI_SiteName;
import com.ibm.internet.nd.rmi.RMI_Update;

import java.rmi.RemoteException;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

/***************************************************************************/
/**
* GUI_SSRHostNode is the root node representing a Server/Sides Router Host in the gui's administative
* tree representation.
*/
public final class GUI_SSRHostNode extends GUI_HostNode
{
	//////////////////////////////////////////////////////////////////////
	public GUI_SSRHostNode(String adminHost, String rmiPort) throws RemoteException
	{
		super(adminHost, rmiPort);

		// The dialog is bound to this node and titled through the host-specific message key.
		_commandDialog = new FWK_SendCommandDialog(this, "GUI_SEND_COMMAND_DIALOG_TITLE_SSR");
	}

	//////////////////////////////////////////////////////////////////////
	public FWK_Panel makePanel()
	{
		return new GUI_SSRHostPanel(this);
	}

	//////////////////////////////////////////////////////////////////////
	public GUI_Node addChildNode(RMI_Update node)
	{
		GUI_Node newNode = null;

		// ID 7 builds a manager node and ID 12 a name-server node; any other ID leaves newNode
		// null, and that null is passed on and returned as is.
		switch(node.getID())
		{
			case 7:
				newNode = new GUI_SSRManagerNode( (RMI_Manager)node, this);
				break;

			case 12:
				newNode = new GUI_SSRNameServerNode( (RMI_NameServer)node, this);
				break;
		}

		// Resolves to the overload taking a GUI_Node, which attaches the new node under this host.
		addChildNode(newNode);

		return newNode;
	}

	//////////////////////////////////////////////////////////////////////
	public boolean handleDisconnectFromHost()
	{
		// The base overload receives a confirmation text formatted with this host's name.
		return super.handleDisconnectFromHost(NLS_Admin.get("GUI_CONFIRM_SS_DISCONNECTFROMHOST", _host));
	}

	//////////////////////////////////////////////////////////////////////
	public String getRMIServerName()
	{
		return "SSRServer";
	}


	//////////////////////////////////////////////////////////////////////
	public final FWK_Node findNode(RMI_Update node)
	{
		// The base lookup is tried first; the name-server branch is only walked when it finds
		// nothing.
		FWK_Node found = super.findNode(node);
		if (found != null)
		{ return found; }

		// The name-server child is keyed by the Integer 12, the same ID that addChildNode uses to
		// create it.
		GUI_Node nsFound = getChildNode(new Integer(12));
		if (nsFound == null)
		{ return null; }

		// A site name (13) is matched by Hostname among the name server's children; a server (14)
		// or rule (15) first finds its site node by Site and then asks that node for the matching
		// child; any other ID returns null.
		switch(node.getID())
		{
			case 13:
				found = nsFound.getChildNode(((RMI_SiteName)node).Hostname);
				break;

			case 14:
				found = nsFound.getChildNode(((RMI_SSRServer)node).Site).getChildNode(node);
				break;

			case 15:
				found = nsFound.getChildNode(((RMI_SSRRule)node).Site).getChildNode(node);
				break;
		}

		return found;
	}

	//////////////////////////////////////////////////////////////////////
	public final GUI_NodeInterface findParentNode(RMI_Update node)
	{
		// Same order as findNode: the base result wins, and the name-server branch is only a
		// fallback.
		GUI_NodeInterface found = super.findParentNode(node);
		if (found != null)
		{ return found; }

		GUI_Node nsFound = getChildNode(new Integer(12));
		if (nsFound == null)
		{ return null; }

		switch(node.getID())
		{
			case 13:
				// The parent of a site-name node is the name-server node itself.
				found = getChildNode(new Integer(12));
				break;

			case 14:
				// Servers and rules hang under the site node named by their Site field, so that
				// site node is the parent.
				found = nsFound.getChildNode(((RMI_SSRServer)node).Site);
				break;

			case 15:
				found = nsFound.getChildNode(((RMI_SSRRule)node).Site);
				break;
		}

		return found;
	}


	//////////////////////////////////////////////////////////////////////
	protected void actionStartSubagent()
	{}

	//////////////////////////////////////////////////////////////////////
	protected void actionStartExecutor()
	{}

	//////////////////////////////////////////////////////////////////////
	public final boolean actionSaveConfig()
	{
		// Returns true only after a save command has been sent; a cancel, an abandoned retry, an
		// overwrite refusal or a lost connection all return false.
		int            i;
		String[]        list;
		RMI_ServerInterface  serverInt = getServerInterface();
		RMI_NameServer     ns = null;


		JLabel  lab= FWK_Factory.createPopupLabel("GUI_LABEL_ENTER_FILENAME");
		JComboBox  combo = FWK_Factory.createComboBox();
		// The combo is editable so a new file name can be typed as well as picked from the saved
		// ones.
		combo.setEditable(true);
		combo.setMaximumRowCount(2);

		try
		{
			// A null list is tolerated by the loop condition and later leads to the plain
			// text-field dialog.
			list = serverInt.getSavedFilenames();
			for (i=0; list != null && i < list.length; i++)
			{ combo.addItem(list[i]); }

			// Pre-selects the name server's current configuration file name, if one is set.
			ns = serverInt.getNameServer();
			if (ns != null)
			{
				if (ns.ConfigFileName != null)
				{ combo.setSelectedItem(ns.ConfigFileName); }
			}
		}
		catch (RemoteException e)
		{
			// A failed remote call is logged, the connection loss is handled, and the save is
			// abandoned.
			FWK_Debug.print(this, e);
			handleConnectionLoss();
			return false;
		}

		// With no saved files, a plain text field replaces the combo.
		if (list == null || list.length == 0)
		{
			JTextField  text = FWK_Factory.createTextField("");
			Object[]    msg = { lab, text };

			// The dialog is shown again until the user confirms with a non-empty name or leaves it
			// with any result other than 0.
			while (0 == FWK_Factory.showInputDialog(   "GUI_TITLE_SAVE_FILE",
			                                           msg, "savefile2.html")
			      )
			{
				String name = text.getText().trim();
				if (name == null || name.length() == 0)
				{
					// On an empty name, answering 0 reopens the input dialog, and any other answer
					// abandons the save.
					if (0 != FWK_Factory.showConfirmDialog(
					            "GUI_TITLE_CONFIRMATION",
					            "GUI_EMPTY_FIELD_TRY_AGAIN"))
					{ return false; }
					else
					{ continue; }
				}

				sendCommand("file save " + name);
				return true;
			}

		}
		else
		{
			Object[] msg =
			{
				lab,
				combo
			};

			while (0 == FWK_Factory.showInputDialog( "GUI_TITLE_SAVE_FILE",
			                                         msg, "savefile2.html"))
			{
				// For the editable combo, the selected item holds the typed or picked text.
				String name = (String) combo.getSelectedItem();
				if (name != null)
				{ name = name.trim(); }

				if (name == null || name.length() == 0)
				{
					if (0 != FWK_Factory.showConfirmDialog(
					            "GUI_TITLE_CONFIRMATION",
					            "GUI_EMPTY_FIELD_TRY_AGAIN"))
					{ return false; }
					else
					{ continue; }
				}


				// The match is exact and case-sensitive: "cfg1" found among the saved names asks
				// for overwrite confirmation, while "CFG1" does not.
				boolean bFound = false;
				for (i=0; i < list.length && !bFound; i++)
				{ bFound = name.equals(list[i]); }

				if (bFound)
				{
					if (0 != FWK_Factory.showConfirmSaveDialog(
					            "GUI_TITLE_CONFIRMATION",
					            "GUI_CONFIRM_OVERWRITE"))
					{ return false; }

					// The existing file is deleted before the new save is sent, so the two
					// commands must go out in this order.
					sendCommand("file delete " + name);
				}

				sendCommand("file save " + name);
				return true;
			}

		}

		// Reached when the input dialog is left with a result other than 0.
		return false;
	}
}
