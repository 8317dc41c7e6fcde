/*
 * Starts an SSR server with LB_DNS_PORT set to a free port, then configures a name server, one
 * site name with a server and a rule, and a running manager. The GUI connects once for all tests.
 * Child 12 of the host node holds the name server, and the site name's node, kept in oSite, sits
 * under it. Tests read the screens' labels, send an Update, and add or remove servers or stop the
 * name server by command, then wait for the tree to follow.
 */
package com.ibm.internet.nd.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ibm.internet.nd.TestGUI;
import com.ibm.internet.nd.TestServer;
import com.ibm.internet.nd.framework.FWK_Node;
import com.ibm.internet.nd.nls.NLS_Admin;
import com.ibm.internet.nd.rmi.RMI_NameServer;
import com.ibm.internet.nd.server.SRV_ConfigServer;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The admin GUI against a Site Selector: the tree of what its client configured, the screens
 * of its name server, site name and manager, and the nodes the server adds and removes.
 */
public class GUI_SiteSelectorTreeTest
{
    private static GUI_HostNode oHost;
    private static FWK_Node oSite;

    @BeforeClass
    public static void connect() throws Exception
    {
        TestGUI.assumeDisplay();
        // The property is set before the server is started.
        System.setProperty("LB_DNS_PORT", "" + TestServer.freePort());
        TestServer.start("SSR", "default.cfg");
        SRV_ConfigServer.License.setValidLicense();
        for (String s : new String[] { "nameserver start bindaddress 127.0.0.1", "sitename add www.example.test",
                                       "server add www.example.test:127.0.0.1", "rule add www.example.test:r1 type true", "manager start" })
        {
            TestServer.run(s);
        }
        oHost = TestGUI.connect(2);
        // Child 12's user object is an RMI_NameServer, as the wizard test's cast shows.
        oSite = TestGUI.child(oHost.getChildNode(new Integer(12)), "Site name: www.example.test");
    }

    @Test
    public void theTreeAndItsScreensShowWhatTheClientConfigured() throws Exception
    {
        assertNotNull(TestGUI.child(oSite, "Server: 127.0.0.1"));
        assertNotNull(TestGUI.child(oSite, "Rule: r1"));
        // The host's screen carries the title built from the SSR text and the host's address.
        assertTrue(TestGUI.labels(TestGUI.select(oHost)).contains(NLS_Admin.get("GUI_TITLE_ON_HOST_SSR", "127.0.0.1")));
        assertTrue(TestGUI.labels(TestGUI.select(oHost.getChildNode(new Integer(12)))).contains(NLS_Admin.get("GUI_LABEL_RUNNING")));
        assertTrue(TestGUI.labels(TestGUI.select(oSite)).contains("www.example.test"));
    }

    @Test
    public void anUpdateOnTheManagersScreenSetsTheManager() throws Exception
    {
        final GUI_ManagerNode oManager = oHost.getManagerNode();
        final GUI_ManagerPanel oPanel = (GUI_ManagerPanel)TestGUI.select(oManager);
        TestGUI.update(oManager, oPanel._interval, "4");
        assertEquals(4, TestServer.server.getManager().iInterval);
    }

    @Test
    public void serversAddedAndRemovedByTheClientComeAndGo() throws Exception
    {
        TestServer.run("server add www.example.test:127.0.0.2");
        // The new server reaches the site's node only by push, so the test waits for it to appear,
        // and later for it to go.
        TestGUI.waitFor("the new server", () -> null != TestGUI.child(oSite, "Server: 127.0.0.2"));
        TestServer.run("server remove www.example.test:127.0.0.2");
        TestGUI.waitFor("the server's removal", () -> null == TestGUI.child(oSite, "Server: 127.0.0.2"));
    }

    @Test
    public void theWizardStartsAStoppedNameServer() throws Exception
    {
        TestServer.run("nameserver stop");
        final GUI_RootNode oRoot = (GUI_RootNode)oHost.getParent();
        SwingUtilities.invokeLater(() -> oRoot.handleCommand("GUI_POPUP_START_WIZARD"));
        for (int i = 0; i < 4; i++)   // the welcome, what to expect, the host, the name server
        {
            TestGUI.clickInDialog(NLS_Admin.get("WIZ_BUTTON_NEXT"));
            // An empty task goes through the event thread after each click, before the next Next
            // button is looked for.
            TestGUI.onEDT(() -> { });
        }
        // The server's name server is running again before the wizard is exited.
        assertTrue(TestServer.server.getNameServer().bRunning);
        TestGUI.clickInDialog(NLS_Admin.get("WIZ_BUTTON_EXIT"));
        TestGUI.clickInDialog(UIManager.getString("OptionPane.yesButtonText"));
        // The GUI's copy of the name server may lag behind the server, so the wait covers both the
        // wizard's end and that copy's bRunning flag.
        TestGUI.waitFor("the wizard's end and the running name server", () -> !oRoot.getWizardRunning()
            && ((RMI_NameServer)oHost.getChildNode(new Integer(12)).getUserObject()).bRunning);
    }
}
