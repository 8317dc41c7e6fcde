/*
 * Drives the admin GUI through the web path end to end: the daemon on a free port, the relay on
 * port 80 forwarding to it, and the applet viewer starting the GUI. Setup walks the connect
 * dialog, waits for the host list and then for the host node, and keeps that node. The tests use
 * it to check the tree, fetch the executor, send a command and show the host's panel. The class is
 * skipped without a display or when port 80 cannot be bound.
 */
package com.ibm.internet.nd.webadmin;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ibm.internet.nd.TestGUI;
import com.ibm.internet.nd.TestServer;
import com.ibm.internet.nd.framework.FWK_Main;
import com.ibm.internet.nd.framework.FWK_Node;
import com.ibm.internet.nd.gui.GUI_HostNode;
import com.ibm.internet.nd.gui.GUI_RootNode;
import com.ibm.internet.nd.nls.NLS_Admin;
import com.ibm.internet.nd.rmi.RMI_Executor;

import java.awt.Window;
import java.io.IOException;
import java.util.Arrays;

import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The admin GUI as a web client: the applet, started by the applet host's stand-in, reaches a
 * dispatcher through the web server's relay on port 80 and the daemon.
 */
public class WEB_ServerInterfaceTest
{
    /**
     * The host node made by setup and shared by every test. The cluster that one test adds becomes
     * the executor's second child.
     */
    private static GUI_HostNode oHost;

    @BeforeClass
    public static void connect() throws Exception
    {
        TestGUI.assumeDisplay();
        TestServer.start("KND", "default.cfg");
        TestServer.run("executor start");
        TestServer.run("cluster add 127.0.0.5");
        final int iPort = TestServer.freePort();
        Thread t = new Thread(() -> WEB_AppletCommandReceiver.main(new String[] { "" + iPort }), "daemon");
        t.setDaemon(true);
        t.start();
        try
        {
            // When port 80 cannot be bound, the class is skipped rather than failed.
            WEB_LbWebAccess.start(iPort);
        }
        catch (IOException e)
        {
            Assume.assumeNoException("port 80 can't be had", e);
        }
        WEB_AppletViewer.main(new String[0]);
        // The first child under the tree's model root is the root node that handles the connect
        // command.
        final GUI_RootNode oRoot = (GUI_RootNode)((FWK_Node)FWK_Main.getTree().getModel().getRoot()).getChildAt(0);
        // Posted with invokeLater, not run and waited for, because the command opens modal dialogs
        // that the test must click while the command waits.
        SwingUtilities.invokeLater(() -> oRoot.handleCommand("GUI_POPUP_CONNECT_TO_HOST"));
        // nothing answers https here: the user lets the requests go unsecured
        TestGUI.clickInDialog(NLS_Admin.get("GUI_BUTTON_OK"));
        // The host list is recognised as a showing dialog that contains a JList.
        TestGUI.waitFor("the list of hosts", () -> Arrays.stream(Window.getWindows()).anyMatch(
            w -> w instanceof JDialog && w.isShowing() && !TestGUI.findAll((JDialog)w, JList.class).isEmpty()));
        TestGUI.clickInDialog(NLS_Admin.get("GUI_BUTTON_OK"));
        // The host is connected once the root node has exactly one child.
        TestGUI.waitFor("the host", () -> oRoot.getChildCount() == 1);
        oHost = (GUI_HostNode)oRoot.getChildAt(0);
    }

    @Test
    public void theAppletShowsTheHostsTree() throws Exception
    {
        assertTrue(FWK_Main.isInvokedAsApplet());
        assertTrue(oHost.getServerInterface() instanceof WEB_ServerInterface);
        FWK_Node oExecutor = oHost.getExecutorNode();
        assertNotNull(oExecutor);
        // The executor's first child is the cluster added at setup.
        assertTrue(((FWK_Node)oExecutor.getChildAt(0)).getLabel().equals("Cluster: 127.0.0.5"));
    }

    @Test
    public void getExecutorAndACommandGoThroughTheWeb() throws Exception
    {
        RMI_Executor oExecutor = oHost.getServerInterface().getExecutor();
        assertNotNull(oExecutor.ClusterTable.get("127.0.0.5"));
        TestGUI.onEDT(() -> oHost.sendCommand("cluster add 127.0.0.6", oHost.getExecutorNode(), true));
        // The command reached the server, whose own status shows the cluster.
        assertTrue(TestServer.run("cluster status 127.0.0.6").contains("127.0.0.6"));
        // The executor node shows the new cluster as its second child, after 127.0.0.5.
        assertTrue(((FWK_Node)oHost.getExecutorNode().getChildAt(1)).getLabel().equals("Cluster: 127.0.0.6"));
    }

    @Test
    public void theHostsPanelShowsTheServersSettingsOnceConnected() throws Exception
    {
        // Selecting the host shows its panel, whose labels include the server's configuration file
        // name.
        assertTrue(TestGUI.labels(TestGUI.select(oHost)).contains(TestServer.server.getBaseServer().sConfigFileName));
    }
}
