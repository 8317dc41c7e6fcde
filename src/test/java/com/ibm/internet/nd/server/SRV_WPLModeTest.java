package com.ibm.internet.nd.server;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.internet.nd.TestServer;
import com.ibm.internet.nd.nls.NLS_Admin;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/**
 * With -DLB_WPL_MODE=Y the server loads its plug-in configuration at start and loads it again
 * when the file changes, every refresh interval the file gives (5 seconds here).
 */
public class SRV_WPLModeTest
{
    /** True when the cluster has port 80: its status begins with the port and the cluster. */
    private static boolean hasPort(String sCluster) throws Exception
    {
        // Only the first two lines of the status are compared: they name the port and the cluster,
        // while the rest holds counts (zeros here) that change.
        String sStatus = NLS_Admin.get("PORT_STATUS", 80, sCluster, 0, 0, 0);
        return TestServer.run("port status " + sCluster + ":80").startsWith(sStatus.substring(0, sStatus.indexOf('\n', sStatus.indexOf('\n') + 1)));
    }

    private static boolean waitForPort(String sCluster) throws Exception
    {
        // This waits up to 200 × 100 ms = 20 s, four times the file's 5-second refresh interval.
        for (int i = 0; i < 200 && !hasPort(sCluster); i++)
        {
            Thread.sleep(100);
        }
        return hasPort(sCluster);
    }

    @Test
    public void loadsThePluginConfigurationAgainWhenItChanges() throws Exception
    {
        File oPlugin = new File(Files.createTempDirectory("nd").toFile(), "plugin-cfg.xml");
        Files.write(oPlugin.toPath(), SRV_WPLConfigServerTest.pluginConfig("127.0.0.5:80", "127.0.0.1").getBytes());
        // The property is set before start, when the server reads it, and it stays set for the
        // rest of the JVM.
        System.setProperty("LB_WPL_MODE", "Y");
        TestServer.start("WTE", oPlugin.getPath());
        SRV_ConfigServer.License.setValidLicense();
        assertTrue(waitForPort("127.0.0.5"));

        Files.write(oPlugin.toPath(), SRV_WPLConfigServerTest.pluginConfig("127.0.0.6:80", "127.0.0.1").getBytes());
        // The time is put 10 s ahead so the change shows even where the file system would give
        // both writes the same modification time.
        oPlugin.setLastModified(System.currentTimeMillis() + 10000);
        assertTrue(waitForPort("127.0.0.6"));
        // The reload replaces the cluster rather than adding one next to it.
        assertFalse(hasPort("127.0.0.5"));

        // the reload is logged as loaded once its last line has run (the first load may have
        // been before the licence)
        String sLog = "";
        // Two load lines split the log into three parts; this waits up to 100 × 100 ms = 10 s for
        // them.
        for (int i = 0; i < 100 && sLog.split("plugin-cfg.xml( was NOT)? loaded successfully").length < 3; i++)
        {
            Thread.sleep(100);
            sLog = new String(Files.readAllBytes(new File(TestServer.dir, "logs/server.log").toPath()));
        }
        // The last load line must be a success; lastIndexOf gives -1 when no line says NOT.
        assertTrue(sLog, sLog.lastIndexOf("NOT loaded successfully") < sLog.lastIndexOf("plugin-cfg.xml loaded successfully"));
    }
}
