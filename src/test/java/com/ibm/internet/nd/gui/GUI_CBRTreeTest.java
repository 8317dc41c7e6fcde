/*
 * Brings up a WTE server with a valid license and configures it once by command, connects the
 * admin GUI, and walks the tree down to port 80 of cluster 127.0.0.5. The port's screen is
 * compared with the server's own port object. A stale timeout typed into that screen is then sent
 * with an Update and read back from the server.
 */
package com.ibm.internet.nd.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.ibm.internet.nd.TestGUI;
import com.ibm.internet.nd.TestServer;
import com.ibm.internet.nd.framework.FWK_Node;
import com.ibm.internet.nd.server.SRV_ConfigServer;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The admin GUI against a CBR server: the tree of what its client configured and an Update on
 * a port's screen.
 */
public class GUI_CBRTreeTest
{
    @BeforeClass
    public static void start() throws Exception
    {
        TestGUI.assumeDisplay();
        TestServer.start("WTE", "default.cfg");
        SRV_ConfigServer.License.setValidLicense();
        // The commands run in this order because each object is added under one made before it:
        // the cluster under the started executor, the port under the cluster, and the rule and
        // server under the port.
        for (String s : new String[] { "executor start", "cluster add 127.0.0.5", "port add 127.0.0.5:80",
                                       "rule add 127.0.0.5:80:r1 type content pattern uri=/images/*", "server add 127.0.0.5:80:127.0.0.6" })
        {
            TestServer.run(s);
        }
    }

    @Test
    public void thePortShowsItsServerAndRuleAndTakesAChangedStaleTimeout() throws Exception
    {
        GUI_HostNode oHost = TestGUI.connect(1);
        // The port's node is found by its labels, going from the executor node to the cluster and
        // then to the port.
        final FWK_Node oPort = TestGUI.child(TestGUI.child(oHost.getExecutorNode(), "Cluster: 127.0.0.5"), "Port: 80");
        assertNotNull(TestGUI.child(oPort, "Server: 127.0.0.6"));
        assertNotNull(TestGUI.child(oPort, "Rule: r1"));

        final GUI_PortPanel oPanel = (GUI_PortPanel)TestGUI.select(oPort);
        // The screen shows the server's stale timeout as text, so the int is turned into a string
        // before it is compared.
        assertEquals("" + TestServer.server.getPort("127.0.0.5", 80).StaleTimeout, oPanel._staleTimeout.getText());
        assertEquals("r1", oPanel._ruleTable.getValueAt(0, 0));
        TestGUI.update(oPort, oPanel._staleTimeout, "45");
        assertEquals(45, TestServer.server.getPort("127.0.0.5", 80).StaleTimeout);
    }
}
