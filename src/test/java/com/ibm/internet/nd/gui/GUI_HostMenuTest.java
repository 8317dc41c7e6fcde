package com.ibm.internet.nd.gui;

import com.ibm.internet.nd.TestGUI;
import com.ibm.internet.nd.TestServer;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The host's menu starts the executor: the executor and its high availability appear in the
 * tree, and go when the executor is stopped.
 */
public class GUI_HostMenuTest
{
    private static GUI_HostNode oHost;

    @BeforeClass
    public static void connect() throws Exception
    {
        TestGUI.assumeDisplay();
        TestServer.start("KND", "default.cfg");
        oHost = TestGUI.connect(0);
    }

    @Test
    public void theExecutorStartedFromTheMenuAppearsAndGoesWhenStopped() throws Exception
    {
        // The command runs on the event thread. Both nodes, under keys 2 and 9, must appear.
        SwingUtilities.invokeLater(() -> oHost.handleCommand("GUI_POPUP_STARTEXECUTOR"));
        TestGUI.waitFor("the executor", () -> null != oHost.getChildNode(new Integer(2)) && null != oHost.getChildNode(new Integer(9)));
        // The stop comes by command, not from the menu, so the tree must follow a change the
        // server pushes.
        TestServer.run("executor stop");
        TestGUI.waitFor("no executor", () -> null == oHost.getChildNode(new Integer(2)) && null == oHost.getChildNode(new Integer(9)));
    }
}
