/*
 * Root of the administration tree, whose children are GUI_HostNode objects, one per connected
 * host. Subclasses supply the modality, the list of unconnected hosts and the host node factory.
 * This class finds hosts that have keys but are not yet connected, shows the connect dialog, adds
 * and expands the chosen host, and starts wizards. A static flag shared by every root node allows
 * only one wizard at a time.
 */
package com.ibm.internet.nd.gui;

import com.ibm.internet.nd.framework.FWK_Action;
import com.ibm.internet.nd.framework.FWK_Factory;
import com.ibm.internet.nd.framework.FWK_Main;
import com.ibm.internet.nd.framework.FWK_Node;
import com.ibm.internet.nd.framework.FWK_RootNode;
import com.ibm.internet.nd.images.IMG_ResourceLoader;
import com.ibm.internet.nd.nls.NLS_Admin;
import com.ibm.internet.nd.rmi.RMI_KeyManager;
import com.ibm.internet.nd.webadmin.WEB_CommandResponse;
import com.ibm.internet.nd.webadmin.WEB_CommandSender;
import com.ibm.internet.nd.wizards.WIZ_CBR;
import com.ibm.internet.nd.wizards.WIZ_Dispatcher;
import com.ibm.internet.nd.wizards.WIZ_SS;
import com.ibm.internet.nd.wizards.WIZ_Wizard;

import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.text.ParsePosition;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

public abstract class GUI_RootNode extends FWK_RootNode {

    protected FWK_Action _actionConnectToHost;
    protected FWK_Action _actionStartWizard;

    // _bWizardRunning is TRUE if a wizard has been started.
    // Restricting a single wizard to be open at any time
    private static boolean _bWizardRunning = false;

    // _wizard contains the wizard running
    private static WIZ_Wizard _wizard;

    public GUI_RootNode(String sIconName, String sLabel) {
        this(sIconName, sLabel, -1);
    }

    public GUI_RootNode(String sIconName, String sLabel, int index) {
        super(null, IMG_ResourceLoader.getIcon(sIconName),
              NLS_Admin.get(sLabel), index);
    }

    /**
     * Add a child node to this tree node and expand the tree
     * to show it.
     */
    public void addChildNode(FWK_Node newChild, int index) {
        super.addChildNode(newChild, index);
        // A null child still reaches the superclass but is not expanded.
        if (newChild != null) {
            FWK_Main.getTree().expandPath(newChild.getTreePath());
        }
    }

    public void constructMenu() {
        _actionConnectToHost = new FWK_Action("GUI_POPUP_CONNECT_TO_HOST", this);
        addMenuAction(_actionConnectToHost);
        return;
    }

    public final void handleCommand(String command) {
        // Commands other than the two popup names are ignored.
        if (command.equals("GUI_POPUP_CONNECT_TO_HOST")) {
          actionConnectToHost();
        } else if (command.equals("GUI_POPUP_START_WIZARD")) {
          actionStartWizard();
        }
        return;
    }

    public void informMenuSelected() {
    }

    public final boolean checkChildren() {
        // a copy: each host that disconnects leaves the children
        for (Enumeration e=new Vector(java.util.Collections.list(children())).elements(); e.hasMoreElements();) {
            GUI_HostNode hostNode = (GUI_HostNode) e.nextElement();
            // Stops at the first host whose disconnect handling returns true, leaving later hosts
            // unchecked.
            if (hostNode.handleDisconnectFromHost()) {
                return true;
            }
        }
        return false;
    }

    public final void refreshChildren() {
        // Every child is cast to GUI_HostNode, so the tree is expected to hold only host nodes
        // here.
        for (Enumeration e=children(); e.hasMoreElements();) {
            GUI_HostNode hostNode = (GUI_HostNode) e.nextElement();
            hostNode.actionCompleteRefresh();
        }
        return;
    }

    public void addAllChildren() {
    }

    public abstract int getModality();

    public abstract Vector getUnconnectedRemotes();

    /**
     * Returns display strings built from the HOST_ON_PORT message for hosts of the given type that
     * have keys but are not yet children.
     */
    public final Vector getUnconnectedRemotes(String sType) {
        Vector unconnectedRemotes = new Vector();
        String[] hosts= null;
        if (FWK_Main.isInvokedAsApplet()) {
            StringBuffer sb = new StringBuffer();
            sb.append("LIST_HOSTS ");
            sb.append(sType);
            // The applet sends LIST_HOSTS and the type separated by a space; an error response is
            // treated as no hosts at all.
            WEB_CommandResponse cr = WEB_CommandSender.send(sb.toString());
            if (cr.hasError()) {
                hosts = new String[0];
            }
            else {
                hosts = (String[]) cr.getResponse();
            }
        }
        else {
            hosts = RMI_KeyManager.listHosts(sType);
        }
        if (hosts != null && hosts.length > 0) {
            for (int i=0; i<hosts.length; i++) {
                // Each entry is split at its first space into host name and port, so "alpha 10099"
                // gives host alpha and port 10099, which are then formatted with HOST_ON_PORT.
                String sHostName = hosts[i].substring(0, hosts[i].indexOf(' '));
                if (!isHostConnected(sHostName)) {
                    unconnectedRemotes.add(NLS_Admin.get("HOST_ON_PORT", sHostName,
                                           hosts[i].substring(hosts[i].indexOf(' ') + 1)));
                }
            }
        }
        return unconnectedRemotes;
    }

    public final boolean isHostConnected(String sHostName) {
        for (Enumeration e=children(); e.hasMoreElements();) {
            GUI_HostNode hostNode = (GUI_HostNode) e.nextElement();
            // Matches by host name only, so a host already connected on one port hides its entries
            // for other ports.
            if (hostNode.getHost().equals(sHostName)) {
                return true;
            }
        }
        return false;
    }

    protected abstract void actionStartWizard();

    protected abstract void actionConnectToHost();

    protected final void actionConnectToHost(String sGUINodeClass) {

        Vector unconnectedRemotes = getUnconnectedRemotes();
        // With no unconnected hosts an error is shown instead of an empty dialog.
        if (unconnectedRemotes.size() == 0) {
            FWK_Factory.showError(sGUINodeClass, "GUI_ERROR_NO_KEYS_AVAILABLE");
            return;
        }
        // create the components
        JLabel jLabel = FWK_Factory.createLabel("GUI_LABEL_HOST");
        JList jList = FWK_Factory.createList(unconnectedRemotes);
        JScrollPane jScroll = FWK_Factory.createScrollPane(jList);
        // show the dialog
        Object[] oaMessage = new Object[] { jLabel, jScroll };
        int option =
            FWK_Factory.showInputDialog(sGUINodeClass, oaMessage, "conhost2.html", jList);
        if (JOptionPane.YES_OPTION == option) {
            // get the selected remote and add it to the node.
            MessageFormat messageFormat =
                new MessageFormat(NLS_Admin.get("HOST_ON_PORT"));
            String sInput = jList.getSelectedValue().toString();
            // The selected string is parsed back with the same HOST_ON_PORT pattern used to build
            // it, so the first field is the host and the second the port.
            Object[] oaResults = messageFormat.parse(sInput, new ParsePosition(0));
            String sHostName = oaResults[0].toString();
            String sPort     = oaResults[1].toString();
            try {
                FWK_Main.useWaitCursor();
                GUI_HostNode hostNode = makeHostNode(sHostName, sPort);
                // The node is added and selected only when it reports a connection; otherwise it
                // is dropped.
                if (hostNode.isConnected()) {
                    this.addChildNode(hostNode);
                    FWK_Main.getTree().setSelectionPath(hostNode);
                }
            } catch (RemoteException e) {
                FWK_Factory.showError(sGUINodeClass, "GUI_ERROR_RMI_SERVER_ACCESS");
            } finally {
                // The finally block restores the normal cursor whether the connection succeeded or
                // failed.
                FWK_Main.useDefaultCursor();
            }
        }
    }

    protected abstract GUI_HostNode makeHostNode(String sHostName, String sPort) throws RemoteException;

    public boolean getWizardRunning() {
        return  _bWizardRunning;
    }

    public void setWizardRunning(boolean bWizardRunning) {
        _bWizardRunning = bWizardRunning;
    }

    /** Starts the wizard of the given type unless a wizard is already running. */
    public void startWizard(int type) {

        // The flag is static, so a wizard started from any root node blocks all others until
        // setWizardRunning(false) is called.
        if (!getWizardRunning()) {
            setWizardRunning(true);

            // Type 0 builds WIZ_Dispatcher, 1 builds WIZ_CBR and 2 builds WIZ_SS, each parented to
            // the framework's wizard window.
            switch (type) {
                case 0:
                    _wizard = new WIZ_Dispatcher(FWK_Main.getWizardParent(), this);
                    break;
                case 1:
                    _wizard = new WIZ_CBR(FWK_Main.getWizardParent(), this);
                    break;
                case 2:
                    _wizard = new WIZ_SS(FWK_Main.getWizardParent(), this);
                    break;
                default:
                    break;
            }
        } else {
            FWK_Factory.showError(super.getLabel(), "GUI_ERROR_WIZARD_ALREADY_STARTED");
        }
    }
}
