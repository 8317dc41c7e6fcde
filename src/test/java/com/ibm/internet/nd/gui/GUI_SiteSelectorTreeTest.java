package com.ibm.internet.nd.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ibm.internet.nd.TestGUI;
import com.ibm.internet.nd.TestServer;
import com.ibm.internet.nd.framework.FWK_Node;
import com.ibm.internet.nd.nls.NLS_Admin;
import com.ibm.internet.nd.server.SRV_ConfigServer;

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
        System.setProperty("LB_DNS_PORT", "" + TestServer.freePort());
        TestServer.start("SSR", "default.cfg");
        SRV_ConfigServer.License.setValidLicense();
        for (String s : new String[] { "nameserver start bindaddress 127.0.0.1", "sitename add www.example.test",
                                       "server add www.example.test:127.0.0.1", "rule add www.example.test:r1 type true", "manager start" })
        {
            TestServer.run(s);
        }
        oHost = TestGUI.connect(2);
        oSite = TestGUI.child(oHost.getChildNode(new Integer(12)), "Site name: www.example.test");
    }

    @Test
    public void theTreeAndItsScreensShowWhatTheClientConfigured() throws Exception
    {
        assertNotNull(TestGUI.child(oSite, "Server: 127.0.0.1"));
        assertNotNull(TestGUI.child(oSite, "Rule: r1"));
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
        TestGUI.waitFor("the new server", () -> null != TestGUI.child(oSite, "Server: 127.0.0.2"));
        TestServer.run("server remove www.example.test:127.0.0.2");
        TestGUI.waitFor("the server's removal", () -> null == TestGUI.child(oSite, "Server: 127.0.0.2"));
    }
}
