/*
 * Opens a switch object on a free UDP port with one real server, starts a NAL controller, and adds
 * consultant sw1 at that port. All of this happens before the GUI connects, so the consultant's
 * node is already in the tree. Tests compare the screens of the host, the consultant, its system
 * metric collector and the high availability with what the controller reports. They also set the
 * consultant's sleep time with an Update, and save the configuration through the host's menu.
 */
package com.ibm.internet.nd.gui.consultant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ibm.internet.nd.TestGUI;
import com.ibm.internet.nd.TestNALServer;
import com.ibm.internet.nd.consultant.CSL_AlteonSwitch;
import com.ibm.internet.nd.framework.FWK_Node;
import com.ibm.internet.nd.gui.GUI_HostNode;
import com.ibm.internet.nd.nls.NLS_Admin;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The admin GUI against a NAL controller with a consultant of the switch stand-in: the tree,
 * the screens of the consultant, its system metric collector and the high availability, an
 * Update on the consultant's screen and the host's save.
 */
public class GUI_NALTreeTest
{
    private static CSL_AlteonSwitch oSwitch;
    private static GUI_HostNode oHost;

    @BeforeClass
    public static void connect() throws Exception
    {
        TestGUI.assumeDisplay();
        int iPort = TestNALServer.freeUdpPort();
        oSwitch = new CSL_AlteonSwitch(iPort);
        oSwitch.addRealServer("127.0.0.11", 10);
        TestNALServer.start(null);
        TestNALServer.run("consultant add sw1 address 127.0.0.1:" + iPort);
        oHost = TestGUI.connect(4);
    }

    @AfterClass
    public static void stop() throws Exception
    {
        // The switch is closed after all tests, and only if the setup got far enough to create it.
        if (null != oSwitch)
        {
            oSwitch.close();
        }
    }

    @Test
    public void theTreeAndItsScreensShowWhatTheControllerReports() throws Exception
    {
        FWK_Node oConsultant = TestGUI.child(oHost, "Consultant: sw1");
        assertTrue(TestGUI.labels(TestGUI.select(TestGUI.child(oConsultant, "System metric collector"))).contains("metricserver"));
        assertTrue(TestGUI.labels(TestGUI.select(TestGUI.child(oHost, "High availability")))
                   .contains(TestNALServer.server.getHACInfo().sState));
        GUI_CSLHostPanel oHostPanel = (GUI_CSLHostPanel)TestGUI.select(oHost);
        // Only one consultant was added, so the host's table has exactly one row, named sw1.
        assertEquals(1, oHostPanel._tbConsTable.getRowCount());
        assertEquals("sw1", oHostPanel._tbConsTable.getValueAt(0, 0));
    }

    @Test
    public void anUpdateOnTheConsultantsScreenSetsTheConsultant() throws Exception
    {
        final FWK_Node oConsultant = TestGUI.child(oHost, "Consultant: sw1");
        final GUI_CSLConsultantPanel oPanel = (GUI_CSLConsultantPanel)TestGUI.select(oConsultant);
        // The screen shows the controller's sleep time as text, and an Update with 11 must reach
        // the controller's consultant.
        assertEquals("" + TestNALServer.server.getConsultant("sw1").iSleepTime, oPanel._tfSleepTime.getText());
        TestGUI.update(oConsultant, oPanel._tfSleepTime, "11");
        assertEquals(11, TestNALServer.server.getConsultant("sw1").iSleepTime);
    }

    @Test
    public void theHostsSaveWritesTheConfigurationOverASavedFile() throws Exception
    {
        final File oFile = new File(TestNALServer.dir, "conf/gui.xml");
        // An old file is written first, so the save has to replace an existing gui.xml; the Yes
        // click answers the question about that.
        Files.write(oFile.toPath(), "<old/>".getBytes());
        SwingUtilities.invokeLater(() -> oHost.handleCommand("GUI_POPUP_SAVEFILE"));
        TestGUI.waitFor("the file name", () -> null != TestGUI.inDialog(JComboBox.class));
        // The file name is chosen in the dialog's combo box on the event thread.
        TestGUI.onEDT(() -> TestGUI.inDialog(JComboBox.class).setSelectedItem("gui.xml"));
        TestGUI.clickInDialog(NLS_Admin.get("GUI_BUTTON_OK"));
        TestGUI.clickInDialog(UIManager.getString("OptionPane.yesButtonText"));
        // The wait ends once the file is longer than the old content, and the file must then hold
        // the consultant's ID.
        TestGUI.waitFor("the saved file", () -> oFile.length() > "<old/>".length());
        assertTrue(new String(Files.readAllBytes(oFile.toPath())).contains("ID=\"sw1\""));
    }
}
