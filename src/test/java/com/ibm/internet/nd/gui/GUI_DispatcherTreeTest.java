package com.ibm.internet.nd.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ibm.internet.nd.TestGUI;
import com.ibm.internet.nd.TestServer;
import com.ibm.internet.nd.framework.FWK_Main;
import com.ibm.internet.nd.framework.FWK_Node;
import com.ibm.internet.nd.nls.NLS_Admin;
import com.ibm.internet.nd.rmi.RMI_Port;
import com.ibm.internet.nd.server.SRV_ConfigServer;

import java.awt.Frame;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The admin GUI against a dispatcher: connecting from the Dispatcher root, the tree of the
 * server's objects, an Update on a panel, the updates the server pushes, the wizard of the root,
 * a panel's help.
 */
public class GUI_DispatcherTreeTest
{
    private static GUI_RootNode oRoot;
    private static GUI_HostNode oHost;

    @BeforeClass
    public static void connect() throws Exception
    {
        TestGUI.assumeDisplay();
        TestServer.start("KND", "default.cfg");
        SRV_ConfigServer.License.setValidLicense();
        for (String s : new String[] { "executor start", "cluster add 127.0.0.5", "port add 127.0.0.5:80", "port add 127.0.0.5:443",
                                       "server add 127.0.0.5:80:127.0.0.6", "rule add 127.0.0.5:80:r1 type true" })
        {
            TestServer.run(s);
        }
        oHost = TestGUI.connect(0);
        // The root node is the host node's parent; the wizard test sends its command to it.
        oRoot = (GUI_RootNode)oHost.getParent();
    }

    private static FWK_Node port(int iPort)
    {
        return TestGUI.child(TestGUI.child(oHost.getExecutorNode(), "Cluster: 127.0.0.5"), "Port: " + iPort);
    }

    @Test
    public void theTreeShowsTheServersObjects()
    {
        assertEquals("Host: 127.0.0.1", oHost.getLabel());
        assertNotNull(oHost.getExecutorNode());
        FWK_Node oPort = port(80);
        assertNotNull(TestGUI.child(oPort, "Server: 127.0.0.6"));
        assertNotNull(TestGUI.child(oPort, "Rule: r1"));
    }

    @Test
    public void anUpdateOnThePortPanelSetsThePort() throws Exception
    {
        final FWK_Node oPort = port(80);
        TestGUI.update(oPort, ((GUI_PortPanel)TestGUI.select(oPort))._staleTimeout, "45");
        // The (?s) flag lets .* cross the report's line breaks, so the line with a stale timeout
        // of 45 may sit anywhere in the status.
        assertTrue(TestServer.run("port status 127.0.0.5:80").matches("(?s).*Stale timeout \\.+ 45\n.*"));
    }

    @Test
    public void aClusterAddedByCommandAppears() throws Exception
    {
        TestServer.run("cluster add 127.0.0.7");
        // The test polls because the new cluster reaches the tree only when the server pushes it.
        TestGUI.waitFor("the new cluster", () -> null != TestGUI.child(oHost.getExecutorNode(), "Cluster: 127.0.0.7"));
    }

    @Test
    public void aPushedUpdateReachesItsNode() throws Exception
    {
        TestServer.run("port set 127.0.0.5:443 staletimeout 77");
        TestGUI.waitFor("the port's update", () -> 77 == ((RMI_Port)port(443).getUserObject()).StaleTimeout);
        // Port 80 keeps its own value, which shows that the push changed only the node of port
        // 443.
        assertTrue(77 != ((RMI_Port)port(80).getUserObject()).StaleTimeout);
    }

    @Test
    public void aPanelsHelpButtonOpensItsPageOrSaysItIsMissing() throws Exception
    {
        AbstractButton oHelp = TestGUI.findAll(TestGUI.select(port(80)), AbstractButton.class).stream()
            .filter(b -> NLS_Admin.get("GUI_BUTTON_FIELD_HELP").equals(b.getText())).findFirst().get();
        // The click is posted to the event thread with invokeLater, so the test thread stays free
        // to find and close the dialog it opens.
        SwingUtilities.invokeLater(oHelp::doClick);
        TestGUI.waitFor("the error", () -> null != TestGUI.inDialog(JOptionPane.class));
        // With LB_INSTALL_PATH pointing at the server's directory there is no help page, and the
        // error message names that directory.
        assertTrue(TestGUI.inDialog(JOptionPane.class).getMessage().toString().startsWith("There is no help page " + TestServer.dir));
        TestGUI.clickInDialog(NLS_Admin.get("GUI_BUTTON_OK"));
        // With the install path at target/lb, the same button opens the Help window on
        // help/en_US/pconf2.html there. The finally block puts the path back to the server's
        // directory for the other tests.
        System.setProperty("LB_INSTALL_PATH", "target/lb");
        try
        {
            SwingUtilities.invokeLater(oHelp::doClick);
            TestGUI.waitFor("the Help window", () -> Arrays.stream(Frame.getFrames())
                .anyMatch(f -> f.isShowing() && NLS_Admin.get("GUI_TITLE_HELP").equals(f.getTitle())
                          && TestGUI.findAll(f, JEditorPane.class).get(0).getPage().toString().endsWith("/target/lb/help/en_US/pconf2.html")));
        }
        finally
        {
            System.setProperty("LB_INSTALL_PATH", TestServer.dir.getPath());
        }
    }

    @Test
    public void theRootStartsItsWizard() throws Exception
    {
        javax.swing.SwingUtilities.invokeLater(() -> oRoot.handleCommand("GUI_POPUP_START_WIZARD"));
        // Exiting the wizard asks for a confirmation, which is answered with the look and feel's
        // Yes text.
        TestGUI.clickInDialog(NLS_Admin.get("WIZ_BUTTON_EXIT"));
        TestGUI.clickInDialog(javax.swing.UIManager.getString("OptionPane.yesButtonText"));
        TestGUI.waitFor("the wizard's end", () -> !oRoot.getWizardRunning());
    }

    @Test
    public void refreshAllShowsTheServersTreeOnce() throws Exception
    {
        final JTree oTree = FWK_Main.getTree();
        final String sExecutor = oHost.getExecutorNode().getLabel();
        TestGUI.onEDT(() ->
        {
            // The host's path is expanded first, so that its children have rows in the tree to
            // count.
            oTree.expandPath(oHost.getTreePath());
            oHost.handleCommand("GUI_HOST_TOTAL_REFRESH");
        });
        // Counts the rows labelled as the executor. If a refresh added the executor again beside
        // the old node, the count would be 2 instead of 1.
        int iShown = 0;
        for (int i = 0; i < oTree.getRowCount(); i++)
        {
            iShown += sExecutor.equals(oTree.getPathForRow(i).getLastPathComponent().toString()) ? 1 : 0;
        }
        assertEquals(1, iShown);
    }

    @Test
    public void aRulesPanelShowsItsPatternAndAnIpRulesRangeAsAddresses() throws Exception
    {
        // r2 is an IP rule whose range is given as addresses. Its screen's second text field must
        // show the begin address again in dotted form, 9.0.0.0.
        TestServer.run("rule add 127.0.0.5:443:r2 type ip beginrange 9.0.0.0 endrange 9.255.255.255");
        TestServer.run("rule add 127.0.0.5:443:r3 type content pattern uri=/images/*");
        // The test waits for r3, the later of the two rules added, before it reads either screen.
        TestGUI.waitFor("the rules", () -> null != TestGUI.child(port(443), "Rule: r3"));
        JTextField oBegin = TestGUI.findAll(TestGUI.select(TestGUI.child(port(443), "Rule: r2")), JTextField.class).get(1);
        assertEquals("9.0.0.0", oBegin.getText());
        assertTrue(TestGUI.labels(TestGUI.select(TestGUI.child(port(443), "Rule: r3"))).contains("uri=/images/*"));
    }
}
