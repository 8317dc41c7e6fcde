/*
 * Connects the administration GUI to one load-balancing host and mirrors that host's configuration
 * into the tree under its GUI_HostNode. The caller first calls connect to get a server interface,
 * through web commands when running as an applet and through RMI otherwise. It then calls register
 * to bind this object so the server can push changes back, and download to build the first tree.
 * Later changes arrive through updateGUI, which adds, removes or refreshes tree nodes. An
 * out-of-memory flag shared by all updates stops further tree changes once memory runs out.
 */
package com.ibm.internet.nd.gui;

import com.ibm.internet.nd.framework.FWK_Debug;
import com.ibm.internet.nd.framework.FWK_Main;
import com.ibm.internet.nd.framework.FWK_Node;
import com.ibm.internet.nd.gui.ssr.GUI_SSRNameServerNode;
import com.ibm.internet.nd.gui.ssr.GUI_SSRSiteNameNode;
import com.ibm.internet.nd.rmi.RMI_Advisor;
import com.ibm.internet.nd.rmi.RMI_BaseServer;
import com.ibm.internet.nd.rmi.RMI_ClientInterface;
import com.ibm.internet.nd.rmi.RMI_Cluster;
import com.ibm.internet.nd.rmi.RMI_Consultant;
import com.ibm.internet.nd.rmi.RMI_Executor;
import com.ibm.internet.nd.rmi.RMI_HighAvail;
import com.ibm.internet.nd.rmi.RMI_Manager;
import com.ibm.internet.nd.rmi.RMI_NameServer;
import com.ibm.internet.nd.rmi.RMI_Object;
import com.ibm.internet.nd.rmi.RMI_Port;
import com.ibm.internet.nd.rmi.RMI_Response;
import com.ibm.internet.nd.rmi.RMI_ResponseVector;
import com.ibm.internet.nd.rmi.RMI_Rule;
import com.ibm.internet.nd.rmi.RMI_SSRRule;
import com.ibm.internet.nd.rmi.RMI_SSRServer;
import com.ibm.internet.nd.rmi.RMI_Server;
import com.ibm.internet.nd.rmi.RMI_ServerInterface;
import com.ibm.internet.nd.rmi.RMI_SiteName;
import com.ibm.internet.nd.rmi.RMI_Subagent;
import com.ibm.internet.nd.rmi.RMI_Update;
import com.ibm.internet.nd.rmi.RMI_Utilities;
import com.ibm.internet.nd.webadmin.WEB_CommandResponse;
import com.ibm.internet.nd.webadmin.WEB_CommandSender;
import com.ibm.internet.nd.webadmin.WEB_ServerInterface;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Enumeration;
import java.util.Vector;

public class GUI_Remote extends UnicastRemoteObject
    implements RMI_ClientInterface {

    /**
     * The host node that owns this connection; every tree node built here hangs beneath it, and
     * host, port and server name are all read from it.
     */
    private GUI_HostNode _hostNode;
    /**
     * Null until connect sets it; register, unregister and download all use it, so connect must
     * succeed first.
     */
    private RMI_ServerInterface _serverInterface;
    /**
     * Name returned when this object is bound on the server; unregister passes it back to undo the
     * binding, and it stays null in applet mode.
     */
    private String _sRmiClientName;
    private int _iLoglevel;
    private int _iLogsize;
    /**
     * Becomes true after an OutOfMemoryError during an update and is never reset here, so every
     * later update is refused.
     */
    private boolean _outOfMemory = false;

    public GUI_Remote(GUI_HostNode hostNode) throws RemoteException {
        // GUI client stubs are exported on the port just below the
        // host's configured port.
        super((new Integer(hostNode.getPort())).intValue()-1);
        _hostNode = hostNode;
    }

    public RMI_ServerInterface getServerInterface() {
        return _serverInterface;
    }

    public String getHost() {
        return _hostNode.getHost();
    }

    public String getPort() {
        return _hostNode.getPort();
    }

    public String getRMIServerName() {
        return _hostNode.getRMIServerName();
    }

    public boolean connect() {
        // In an applet the server is reached through web commands rather than a direct RMI lookup.
        if (FWK_Main.isInvokedAsApplet()) {
            _serverInterface = new WEB_ServerInterface(_hostNode);
        }
        else {
            // The keys directory comes from the LB_CLIENT_KEYS_DIRECTORY system property; a null
            // result is reported below as a failed connection.
            _serverInterface = RMI_Utilities.getServerInterface(
                                   System.getProperty("LB_CLIENT_KEYS_DIRECTORY"),
                                   getRMIServerName(), getHost(), getPort());
        }
        if (_serverInterface == null) {
            FWK_Debug.print(this, "connect to server failed");
            return false;
        }
        return true;
    }

    public boolean register() {
        // In applet mode nothing is bound here, so registration counts as success.
        if (FWK_Main.isInvokedAsApplet()) {
            return true;
        }
        // Binds this object with the server so the server can call updateGUI; a null name means
        // binding failed.
        _sRmiClientName = RMI_Utilities.bindRmiObject(getHost(), getPort(),
                             _serverInterface, this);
        if (_sRmiClientName == null) {
            FWK_Debug.print(this, "register with server failed");
            return false;
        }
        return true;
    }

    public boolean unregister() {
        if (FWK_Main.isInvokedAsApplet()) {
            return true;
        }
        // Uses the name saved by register, so it relies on register having succeeded earlier.
        return RMI_Utilities.unbindRmiObject(_sRmiClientName, _serverInterface);
    }

    public boolean download() {
        if (FWK_Main.isInvokedAsApplet()) {
            // The command is host, port, server name and DOWNLOAD joined by '|', for example
            // alpha|10099|lbserver|DOWNLOAD.
            StringBuffer command = new StringBuffer();
            command.append(getHost());
            command.append('|');
            command.append(getPort());
            command.append('|');
            command.append(getRMIServerName());
            command.append('|');
            command.append("DOWNLOAD");

            WEB_CommandResponse cr = WEB_CommandSender.send(command.toString());
            if (cr.hasError()) {
                return false;
            }

            // The response is a vector of entries, and only entries that carry an object are
            // replayed into the tree.
            RMI_ResponseVector rv = (RMI_ResponseVector) cr.getResponse();
            try {
                int size = rv.size();
                for (int i=0; i<size; i++) {
                    RMI_Response r = (RMI_Response) rv.get(i);
                    if (r.isObject()) {
                        RMI_Object o = (RMI_Object) r.getUpdate();
                        // A base server object also becomes the host node's own user object.
                        if (o instanceof RMI_BaseServer) {
                            _hostNode.setUserObject(o);
                        }
                        // Forcing action 0 makes updateGUI treat each downloaded object as an
                        // addition under its parent, whatever action it carried.
                        o.overrideAction(0);
                        updateGUI(o);
                    }
                }
            }
            catch (RemoteException re) {
                FWK_Debug.print(this, re);
                return false;
            }
            return true;
        }

        // Consultants are fetched only for modalities 4, 5 and 6 and are added before the rest of
        // the tree; a failure here returns false before anything else is downloaded.
        if (_hostNode.getModality() == 5 ||
            _hostNode.getModality() == 4 ||
            _hostNode.getModality() == 6) {
            // add the consultants.
            Vector consultants = null;
            try {
            consultants = _serverInterface.getConsultants();
            for (Enumeration e=consultants.elements(); e.hasMoreElements(); ) {
                RMI_Consultant consultant = (RMI_Consultant) e.nextElement();
                _hostNode.addChildNode(consultant);
            }
            }
            catch(Exception e) {
              System.out.println("Error downloading: ");
              e.printStackTrace();
              return false;
            }
        }
        try {

            RMI_BaseServer baseServer = _serverInterface.getBaseServer();
            if (baseServer != null) {
                _hostNode.setUserObject(baseServer);
            }

            RMI_Executor executor = _serverInterface.getExecutor();
            if (executor != null) {
                // The executor subtree is built depth first: each cluster under the executor, each
                // port under its cluster, and under each port its servers first, then its rules.
                GUI_ExecutorNode exeNode = (GUI_ExecutorNode)
                                              _hostNode.addChildNode(executor);
                GUI_ClusterNode clNode;
                GUI_PortNode pNode;
                for (Enumeration e=executor.ClusterTable.elements();
                     e.hasMoreElements(); ) {
                    RMI_Cluster cluster = (RMI_Cluster) e.nextElement();
                    clNode = (GUI_ClusterNode) exeNode.addChildNode(cluster);
                    for (Enumeration f=cluster.PortTable.elements();
                         f.hasMoreElements(); ) {
                        RMI_Port port = (RMI_Port) f.nextElement();
                        pNode = (GUI_PortNode) clNode.addChildNode(port);
                        for (Enumeration g=port.ServerTable.elements();
                             g.hasMoreElements(); ) {
                            RMI_Server server = (RMI_Server) g.nextElement();
                            pNode.addChildNode(server);
                        }
                        for (Enumeration g=port.RuleTable.elements();
                             g.hasMoreElements(); ) {
                            RMI_Rule rule = (RMI_Rule) g.nextElement();
                            pNode.addChildNode(rule);
                        }
                    }
                }
                // High-availability info is fetched only when an executor exists, and it is added
                // directly under the host node.
                RMI_HighAvail haInfo = _serverInterface.getHaInfo();
                if (haInfo != null)
                    _hostNode.addChildNode(haInfo);
            }

            RMI_NameServer nameServer = _serverInterface.getNameServer();
            if (nameServer != null) {
                // The name server subtree follows the same pattern: site names under the name
                // server, each with its servers followed by its rules.
                GUI_SSRNameServerNode nameNode = (GUI_SSRNameServerNode)
                                                    _hostNode.addChildNode(nameServer);
                GUI_SSRSiteNameNode siteNameNode;
                for (Enumeration e=nameServer.SiteNameTable.elements();
                     e.hasMoreElements(); ) {
                    RMI_SiteName siteName = (RMI_SiteName) e.nextElement();
                    siteNameNode = (GUI_SSRSiteNameNode) nameNode.addChildNode(siteName);
                    for (Enumeration f=siteName.ServerTable.elements();
                         f.hasMoreElements(); ) {
                        RMI_SSRServer server = (RMI_SSRServer) f.nextElement();
                        siteNameNode.addChildNode(server);
                    }
                    for (Enumeration f=siteName.RuleTable.elements();
                         f.hasMoreElements(); ) {
                        RMI_SSRRule rule = (RMI_SSRRule) f.nextElement();
                        siteNameNode.addChildNode(rule);
                    }
                }
            }

            RMI_Manager manager = _serverInterface.getManager();
            if (manager != null) {
                // Advisors from the manager's advisor table go directly under the manager node.
                GUI_ManagerNode mgrNode = (GUI_ManagerNode)
                                             _hostNode.addChildNode(manager);
                for (Enumeration e=manager.AdvisorTable.elements();
                     e.hasMoreElements(); ) {
                    RMI_Advisor advisor = (RMI_Advisor) e.nextElement();
                    mgrNode.addChildNode(advisor);
                }
            }

            RMI_Subagent subagent = _serverInterface.getSubagent();
            if (subagent != null) {
                _hostNode.addChildNode(subagent);
            }

            return true;
        }
        catch (OutOfMemoryError om) {
            FWK_Main.handleOutOfMemory(_hostNode);
            return false;
        }
        catch (Exception e) {
            FWK_Debug.print(this, e);
            return false;
        }
    }

    /**
     * Runs the update on the calling thread and returns its result; remote callers reach this
     * through the exported object, and the applet download path calls it directly.
     */
    public boolean updateGUI(RMI_Update update) throws RemoteException {
        GUI_Update gui = new GUI_Update(update);
        gui.run();
        return gui.getReturnValue();
    }

    /**
     * Carries one update and its outcome; run decides the outcome from the update's action code.
     */
    private class GUI_Update implements Runnable {
        protected RMI_Update _update;
        protected boolean _returnValue;

        public GUI_Update(RMI_Update update) {
            _update = update;
        }

        public void run() {

            FWK_Debug.print(this, _update, _outOfMemory ? " out of memory" : "");

            // Once memory has run out, updates are refused without touching the tree.
            if (_outOfMemory) {
                _returnValue = false;
                return;
            }
            try {
                 // Action 0 adds the object under the parent the host node finds for it; if no
                 // parent is found nothing changes, but the update still counts as handled.
                 if (_update.getAction() == 0) {
                    GUI_NodeInterface parent = _hostNode.findParentNode(_update);
                    if (null != parent) {
                        parent.addChildNode(_update);
                    }
                    _returnValue = true;
                    return;
                 }
                 // Action 1 removes the matching node from its parent, and it also succeeds when
                 // no node matches.
                 if (_update.getAction() == 1) {
                    FWK_Node node = _hostNode.findNode(_update);
                    if (null != node) {
                        node.removeNodeFromParent();
                    }
                    _returnValue = true;
                    return;
                 }

                // Any other action replaces the matching node's user object and refills its panel
                // so the display shows the new values.
                FWK_Node node = _hostNode.findNode(_update);
                if (null != node) {
                    node.updateUserObject(_update);
                    node.getPanel().fill();
                }

            } catch (OutOfMemoryError o) {
                FWK_Main.handleOutOfMemory(_hostNode);
                // Setting the shared flag here makes this update and every later one return false.
                _outOfMemory = true;
                _returnValue = false;
                return;
            }
            catch (Exception e) {
                 // Other exceptions are only logged, and the update still reports true below.
                 FWK_Debug.print(this, e);
            }
            _returnValue = true;
        }

        public boolean getReturnValue() {
            return _returnValue;
        }
    }
}
