/*
 * Builds a Site Selector configuration, captures the status output of each part, and saves it to a
 * file. It then changes the configuration and runs newload. The test checks that every captured
 * output is identical afterwards and that the change is gone.
 */
package com.ibm.internet.nd.dns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.internet.nd.TestServer;
import com.ibm.internet.nd.nls.NLS_Admin;
import com.ibm.internet.nd.server.SRV_ConfigServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The Site Selector's file command: a saved configuration (name server, site names, their
 * metrics, proportions, servers and rules) comes back the same with newload.
 */
public class SiteSelectorFileTest
{
    @Test
    public void aSavedConfigurationLoadsAgain() throws Exception
    {
        // The name server binds to the port in this property, so it is set before start.
        System.setProperty("LB_DNS_PORT", "" + TestServer.freePort());
        TestServer.start("SSR", "default.cfg");
        SRV_ConfigServer.License.setValidLicense();
        TestServer.run("nameserver start bindaddress 127.0.0.1");
        TestServer.run("sitename add www.example.test");
        TestServer.run("metric add www.example.test:diskload");
        TestServer.run("sitename set www.example.test proportions 30 50 0 20");
        TestServer.run("server add www.example.test:127.0.0.1 weight 4 metricaddress 127.0.0.2");
        TestServer.run("server add www.example.test:127.0.0.2");
        TestServer.run("server down www.example.test:127.0.0.2");
        TestServer.run("rule add www.example.test:r1 type ip beginrange 10.0.0.0 endrange 10.0.0.255 priority 2");
        TestServer.run("rule useserver www.example.test:r1 127.0.0.1");
        TestServer.run("rule add www.example.test:r2 type metricavg metricname diskload endrange 60");
        // Output captured before the save and compared with the output after the newload.
        String[] aCommands = { "nameserver status", "sitename status www.example.test", "metric status www.example.test:diskload",
                               "server status www.example.test:127.0.0.1", "server status www.example.test:127.0.0.2",
                               "rule status www.example.test:r1", "rule report www.example.test:r1", "rule status www.example.test:r2" };
        String[] aBefore = new String[aCommands.length];
        for (int i = 0; i < aCommands.length; i++)
        {
            aBefore[i] = TestServer.run(aCommands[i]);
        }

        assertEquals(NLS_Admin.get("FILE_SAVED", "site.cfg"), TestServer.run("file save site.cfg"));
        for (String sLine : Files.readAllLines(new File(TestServer.dir, "save/site.cfg").toPath()))
        {
            // Every saved line is blank or an sscontrol command.
            assertTrue(sLine, sLine.isEmpty() || sLine.startsWith("sscontrol "));
        }
        // Removing one site and adding another between save and newload checks that newload
        // restores the removed site and drops the added one.
        TestServer.run("sitename remove www.example.test");
        TestServer.run("sitename add other.example.test");

        assertEquals(NLS_Admin.get("FILE_NEWLOADED", "site.cfg"), TestServer.run("file newload site.cfg"));
        // other.test is unknown after newload, so newload replaces the configuration rather than
        // merging into it.
        assertEquals(NLS_Admin.get("UNKNOWN_SITENAME"), TestServer.run("sitename status other.example.test"));
        for (int i = 0; i < aCommands.length; i++)
        {
            // The command is used as the message, so a failure names the status that changed.
            assertEquals(aCommands[i], aBefore[i], TestServer.run(aCommands[i]));
        }
    }
}
