package com.ibm.internet.nd.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.internet.nd.TestGUI;
import com.ibm.internet.nd.TestServer;
import com.ibm.internet.nd.framework.FWK_Node;
import com.ibm.internet.nd.framework.FWK_Table;
import com.ibm.internet.nd.nls.NLS_Admin;
import com.ibm.internet.nd.rmi.RMI_Subagent;
import com.ibm.internet.nd.server.SRV_HaMonitorThread;

import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The admin GUI's screens of a dispatcher's manager, advisor and subagent, started from the
 * host's menu, and of its high availability.
 */
public class GUI_ManagerScreensTest
{
    private static GUI_HostNode oHost;

    @BeforeClass
    public static void connect() throws Exception
    {
        TestGUI.assumeDisplay();
        TestServer.start("KND", "default.cfg");
        TestServer.run("executor start");
        TestServer.run("cluster add 127.0.0.5");
        TestServer.run("port add 127.0.0.5:80");
        oHost = TestGUI.connect(0);
    }

    @Test
    public void theManagerAndAnAdvisorStartFromTheMenuAndTakeAChangedInterval() throws Exception
    {
        // the manager's dialog, then the advisor's with HTTP on port 80 of every cluster
        SwingUtilities.invokeLater(() -> oHost.handleCommand("GUI_POPUP_STARTMANAGER"));
        // The first OK answers the manager's dialog. The manager's node must appear before the
        // second OK answers the advisor's dialog.
        TestGUI.clickInDialog(NLS_Admin.get("GUI_BUTTON_OK"));
        TestGUI.waitFor("the manager", () -> null != oHost.getManagerNode());
        TestGUI.clickInDialog(NLS_Admin.get("GUI_BUTTON_OK"));
        final GUI_ManagerNode oManager = oHost.getManagerNode();
        TestGUI.waitFor("the advisor", () -> null != TestGUI.child(oManager, "Advisor: http on *:80"));
        final FWK_Node oAdvisor = TestGUI.child(oManager, "Advisor: http on *:80");

        final GUI_ManagerPanel oManagerPanel = (GUI_ManagerPanel)TestGUI.select(oManager);
        assertEquals("" + TestServer.server.getManager().iInterval, oManagerPanel._interval.getText());
        // Row 0, column 1 of the manager's table shows the advisor's port, 80.
        assertEquals("80", oManagerPanel._table.getValueAt(0, 1));
        TestGUI.update(oManager, oManagerPanel._interval, "7");
        assertEquals(7, TestServer.server.getManager().iInterval);

        final GUI_AdvisorPanel oAdvisorPanel = (GUI_AdvisorPanel)TestGUI.select(oAdvisor);
        assertEquals("" + TestServer.server.getAdvisor("*:80").iInterval, oAdvisorPanel._interval.getText());
        TestGUI.update(oAdvisor, oAdvisorPanel._interval, "9");
        assertEquals(9, TestServer.server.getAdvisor("*:80").iInterval);
    }

    @Test
    public void theSubagentsScreenShowsWhatTheServerReports() throws Exception
    {
        SwingUtilities.invokeLater(() -> oHost.handleCommand("GUI_POPUP_STARTSNMP"));
        // The subagent's node is child 10 of the host, and it appears only once the server has
        // started the subagent.
        TestGUI.waitFor("the subagent", () -> null != oHost.getChildNode(new Integer(10)));
        List<String> lShown = TestGUI.labels(TestGUI.select(oHost.getChildNode(new Integer(10))));
        RMI_Subagent oSubagent = TestServer.server.getSubagent();
        // lShown's text is the failure message, so a miss prints every label the screen had.
        assertTrue(lShown.toString(), lShown.contains(oSubagent.sCommunityName) && lShown.contains(oSubagent.sLogFileName));
    }

    @Test
    public void theHighAvailabilitysScreenShowsTheStateTheServerPushes() throws Exception
    {
        // The test reads the table on child 9's screen: column 2 of row 0 holds the state and
        // column 0 the role.
        final FWK_Table oFsms = TestGUI.findAll(TestGUI.select(oHost.getChildNode(new Integer(9))), FWK_Table.class).get(0);
        // Before any heartbeat or backup is added, the state shown is the server's string for 0.
        assertEquals(SRV_HaMonitorThread.getStateString(0), oFsms.getValueAt(0, 2));
        TestServer.run("highavailability heartbeat add 127.0.0.1 127.0.0.2");
        // The backup is given a port that TestServer reports as free.
        TestServer.run("highavailability backup add primary auto " + TestServer.freePort());
        // The state changes only when the server pushes it, so the test waits for the string for 2
        // instead of reading the table once.
        TestGUI.waitFor("the active state", () -> SRV_HaMonitorThread.getStateString(2).equals(oFsms.getValueAt(0, 2)));
        assertEquals(SRV_HaMonitorThread.getRoleString(0), oFsms.getValueAt(0, 0));
    }

    @Test
    public void anAdvisorOnAPortAloneStopsFromItsNode() throws Exception
    {
        // started here unless the menu's test started them; the manager stops at the end, for that test
        TestServer.run("manager start");
        TestServer.run("advisor start http 80");
        TestGUI.waitFor("the advisor", () -> null != oHost.getManagerNode() && null != TestGUI.child(oHost.getManagerNode(), "Advisor: http on *:80"));
        // The stop is sent from the advisor's own node, on the event thread.
        SwingUtilities.invokeLater(() -> TestGUI.child(oHost.getManagerNode(), "Advisor: http on *:80").handleCommand("GUI_POPUP_STOPADVISOR"));
        TestGUI.waitFor("the advisor's stop", () -> null == TestGUI.child(oHost.getManagerNode(), "Advisor: http on *:80"));
        TestServer.run("manager stop");
        // The manager's node leaves the tree once the stop is pushed, so later tests start with no
        // manager.
        TestGUI.waitFor("the manager's stop", () -> null == oHost.getManagerNode());
    }
}
