/*
 * Checks "file wplload": a generated plug-in configuration is written into the test server's save
 * directory and loaded, then its servers and rules are read back with report commands. A broken
 * file gives the parse error, and a missing one gives the not-found message. pluginConfig builds
 * the XML with one virtual host and one Server element per address, and the WPL mode test reuses
 * it.
 */
package com.ibm.internet.nd.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.internet.nd.TestServer;
import com.ibm.internet.nd.nls.NLS_Admin;
import com.ibm.internet.nd.rmi.RMI_ResponseVector;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * "file wplload": a WebSphere plug-in configuration (plugin-cfg.xml) loaded into clusters, ports
 * and servers (which the dispatcher takes only on ports that can map the server's port).
 */
public class SRV_WPLConfigServerTest
{
    /** A plug-in configuration: one virtual host (the cluster's address and port) and its servers. */
    static String pluginConfig(String sVirtualHost, String... aServers)
    {
        // Refresh interval 5 and a single virtual host group, which the route further on ties to
        // cluster1 and the URI group.
        String sXML = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n<Config RefreshInterval=\"5\">\n" +
                      "  <VirtualHostGroup Name=\"default_host\"><VirtualHost Name=\"" + sVirtualHost + "\"/></VirtualHostGroup>\n" +
                      "  <ServerCluster Name=\"cluster1\">\n";
        for (int i = 0; i < aServers.length; i++)
        {
            // Servers are named srv0, srv1 and so on, with load-balance weights starting at 2,
            // each on transport port 9080 over http. Two addresses, for example, give srv0 weight
            // 2 and srv1 weight 3.
            sXML += "    <Server Name=\"srv" + i + "\" LoadBalanceWeight=\"" + (i + 2) + "\">" +
                    "<Transport Hostname=\"" + aServers[i] + "\" Port=\"9080\" Protocol=\"http\"/></Server>\n";
        }
        return sXML + "  </ServerCluster>\n  <UriGroup Name=\"uris\"><Uri Name=\"/app/*\"/></UriGroup>\n" +
                      "  <Route ServerCluster=\"cluster1\" UriGroup=\"uris\" VirtualHostGroup=\"default_host\"/>\n</Config>\n";
    }

    @BeforeClass
    public static void start() throws Exception
    {
        TestServer.start("WTE", "default.cfg");
        SRV_ConfigServer.License.setValidLicense();
    }

    @Test
    public void loadsTheVirtualHostsAsClustersAndPortsAndOffersTheServers() throws Exception
    {
        Files.write(new File(TestServer.dir, "save/plugin-cfg.xml").toPath(), pluginConfig("127.0.0.5:80", "127.0.0.1", "127.0.0.2").getBytes());
        // send returns the response vector, so an error can be checked on it; run returns only
        // text.
        RMI_ResponseVector rvAnswer = TestServer.send("file wplload plugin-cfg.xml");

        assertFalse(TestServer.text(rvAnswer), rvAnswer.containsError());
        String sServers = TestServer.run("server report 127.0.0.5:80:");
        assertTrue(sServers, sServers.contains("srv0") && sServers.contains("srv1"));
        // The URI group "uris" appears as a rule named "uris1" on the port.
        assertTrue(TestServer.run("rule report 127.0.0.5:80:").contains("uris1"));
    }

    @Test
    public void aFileThatIsNotAPluginConfigurationIsNotParsed() throws Exception
    {
        // The Config element is never closed, so the file cannot be parsed.
        Files.write(new File(TestServer.dir, "save/broken.xml").toPath(), "<?xml version=\"1.0\"?>\n<Config>\n".getBytes());
        assertEquals(NLS_Admin.get("ERROR_PARSING", "broken.xml"), TestServer.run("file wplload broken.xml"));
        // A file that does not exist gets a different message from one that fails to parse.
        assertEquals(NLS_Admin.get("INVALID_FILE_NONEXISTENT", "none.xml"), TestServer.run("file wplload none.xml"));
    }
}
