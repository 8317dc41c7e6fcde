/*
 * Starts one KND-mode server with a running executor and a valid license. It places an empty
 * empty.cfg in the save directory, and newloading that file is how tests reset the configuration.
 * The tests save configurations, reload them with newload or appendload, list and delete files,
 * and start a second server process from a saved file. That process must answer the same status
 * commands identically. The tests also wait for the autosave copy to pick up a change. All file
 * names without a directory resolve in oSaveDir, which the helpers below read directly.
 */
package com.ibm.internet.nd.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.internet.nd.TestServer;
import com.ibm.internet.nd.nls.NLS_Admin;
import com.ibm.internet.nd.rmi.RMI_ServerInterface;
import com.ibm.internet.nd.rmi.RMI_Utilities;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The file command of the dispatcher: save, newload, appendload, report, delete, the start with
 * a saved file, and the recovery copy of SRV_AutoSaveThread.
 */
public class SRV_FileTest
{
    private static File oSaveDir;

    @BeforeClass
    public static void start() throws Exception
    {
        TestServer.start("KND", "default.cfg");
        oSaveDir = new File(TestServer.dir, "save");
        // A zero-byte configuration, written before any test so that reset() can newload it.
        Files.write(new File(oSaveDir, "empty.cfg").toPath(), new byte[0]);
        TestServer.run("executor start");
        SRV_ConfigServer.License.setValidLicense();
    }

    /** Brings the server back to a running executor with no cluster. */
    private static void reset() throws Exception
    {
        // Because reset asserts its answer, a failed newload stops the test before it builds on a
        // wrong state.
        assertEquals(NLS_Admin.get("FILE_NEWLOADED", "empty.cfg"), TestServer.run("file newload empty.cfg"));
    }

    private static boolean hasCluster(String sCluster) throws Exception
    {
        // Only the exact unknown-cluster answer counts as missing. Any other text, even another
        // error, counts as present.
        return !TestServer.run("cluster status " + sCluster).equals(NLS_Admin.get("UNKNOWN_CLUSTER_ADDR", sCluster));
    }

    private static String read(String sName) throws Exception
    {
        return new String(Files.readAllBytes(new File(oSaveDir, sName).toPath()));
    }

    @Test
    public void aSavedConfigurationStartsAnotherServer() throws Exception
    {
        reset();
        // Sets non-default values for the executor, clusters, ports and both rule kinds, so that
        // the comparison on the second server covers each kind.
        TestServer.run("executor set fintimeout 30");
        TestServer.run("cluster add 127.0.0.5 proportions 40 40 20 0");
        TestServer.run("cluster add 127.0.0.6");
        TestServer.run("port add 127.0.0.5:80 stickytime 10");
        TestServer.run("port add 127.0.0.6:443");
        TestServer.run("rule add 127.0.0.5:80:r1 type ip beginrange 10.0.0.0 endrange 10.255.255.255");
        TestServer.run("rule add 127.0.0.6:443:r2 type time beginrange 8 endrange 17 priority 4");
        assertEquals(NLS_Admin.get("FILE_SAVED", "restart.cfg"), TestServer.run("file save restart.cfg"));
        List<String> vLines = Files.readAllLines(new File(oSaveDir, "restart.cfg").toPath());
        // Every saved line is either empty or a dscontrol command, the control command of this
        // mode.
        for (String sLine : vLines)
        {
            assertTrue(sLine, sLine.isEmpty() || sLine.startsWith("dscontrol "));
        }

        // a server of its own, started with the saved file as its configuration argument
        File oDir = Files.createTempDirectory("nd").toFile();
        String sClientKeys = new File(oDir, "keys/client").getPath();
        int iPort = TestServer.freePort();
        Process oServer = TestServer.startProcess(oDir, iPort, new File(oSaveDir, "restart.cfg").getPath());
        try
        {
            RMI_ServerInterface oOther = null;
            // Polls every 100 ms, up to 200 times. With no try/catch here, the loop relies on
            // getServerInterface returning null rather than throwing while the process is still
            // starting.
            for (int i = 0; i < 200 && null == oOther; i++)
            {
                Thread.sleep(100);
                oOther = RMI_Utilities.getServerInterface(sClientKeys, "KNDServer", "127.0.0.1", "" + iPort);
            }
            String[] aCommands = { "executor status", "cluster status 127.0.0.5+127.0.0.6", "port status 127.0.0.5:80", "port status 127.0.0.6:443",
                                   "rule report 127.0.0.5:80:r1", "rule status 127.0.0.6:443:r2" };
            for (String sCommand : aCommands)
            {
                // The command itself is the assertion message, so a mismatch names which status
                // differs between the two servers.
                assertEquals(sCommand, TestServer.run(sCommand), TestServer.text(oOther.sendCommand(sCommand)));
            }
        }
        finally
        {
            // The process is destroyed even when a comparison fails.
            oServer.destroy();
        }
    }

    @Test
    public void newloadReplacesAndAppendloadAdds() throws Exception
    {
        reset();
        TestServer.run("cluster add 127.0.0.5");
        TestServer.run("port add 127.0.0.5:80");
        TestServer.run("server add 127.0.0.5:80:127.0.0.2 weight 7");
        String sServer = TestServer.run("server status 127.0.0.5:80:127.0.0.2");
        // force overwrites a newload.cfg left by an earlier run.
        TestServer.run("file save newload.cfg force");
        TestServer.run("cluster remove 127.0.0.5");
        TestServer.run("cluster add 127.0.0.9");

        assertEquals(NLS_Admin.get("FILE_NEWLOADED", "newload.cfg"), TestServer.run("file newload newload.cfg"));
        assertFalse(hasCluster("127.0.0.9"));
        assertEquals(sServer, TestServer.run("server status 127.0.0.5:80:127.0.0.2"));
        // After a newload, the loaded file becomes the server's configuration file name.
        assertEquals("newload.cfg", SRV_ConfigServer.getConfigFileName());

        // The appended file adds one cluster, and the check below shows that the loaded server
        // status is untouched.
        Files.write(new File(oSaveDir, "append.cfg").toPath(), "dscontrol cluster add 127.0.0.9\n".getBytes());
        assertEquals(NLS_Admin.get("FILE_APPENDLOADED", "append.cfg"), TestServer.run("file appendload append.cfg"));
        assertTrue(hasCluster("127.0.0.9"));
        assertEquals(sServer, TestServer.run("server status 127.0.0.5:80:127.0.0.2"));
    }

    @Test
    public void reportListsTheSavedFilesAndDeleteRemovesOne() throws Exception
    {
        TestServer.run("file save report.cfg force");
        String sReport = TestServer.run("file report");
        assertTrue(sReport, sReport.startsWith(NLS_Admin.get("FILE_REPORT", oSaveDir.getPath())));
        assertTrue(sReport, sReport.contains(NLS_Admin.get("FILE_REPORT_FILE", "report.cfg")));

        assertEquals(NLS_Admin.get("FILE_DELETED", "report.cfg"), TestServer.run("file delete report.cfg"));
        assertFalse(new File(oSaveDir, "report.cfg").exists());
        assertFalse(TestServer.run("file report").contains(NLS_Admin.get("FILE_REPORT_FILE", "report.cfg")));
    }

    @Test
    public void aMissingFileChangesNothing() throws Exception
    {
        reset();
        TestServer.run("cluster add 127.0.0.5");
        // Each of newload, appendload and delete gives the same message for a missing file. The
        // cluster added just before survives, so nothing was cleared.
        assertEquals(NLS_Admin.get("INVALID_FILE_NONEXISTENT", "none.cfg"), TestServer.run("file newload none.cfg"));
        assertEquals(NLS_Admin.get("INVALID_FILE_NONEXISTENT", "none.cfg"), TestServer.run("file appendload none.cfg"));
        assertEquals(NLS_Admin.get("INVALID_FILE_NONEXISTENT", "none.cfg"), TestServer.run("file delete none.cfg"));
        assertTrue(hasCluster("127.0.0.5"));
    }

    @Test
    public void aBadLineIsReportedAndTheLoadGoesOn() throws Exception
    {
        reset();
        Files.write(new File(oSaveDir, "bad.cfg").toPath(),
            "# a comment\n\ndscontrol cluster add 127.0.0.5\ndscontrol bogus\ndscontrol port add 127.0.0.5:80\n".getBytes());
        String sAnswer = TestServer.run("file appendload bad.cfg");
        assertTrue(sAnswer, sAnswer.startsWith(NLS_Admin.get("FILE_LINE_ERROR", "bad.cfg", "4", "bogus") +
                                               NLS_Admin.get("INVALID_ND_COMMAND", "bogus")));
        assertTrue(sAnswer, sAnswer.endsWith(NLS_Admin.get("FILE_LOADED_WITH_ERRORS", "bad.cfg", "1")));
        assertFalse(TestServer.run("port status 127.0.0.5:80").equals(NLS_Admin.get("PORT_DOES_NOT_EXIST", "80", "127.0.0.5")));
    }

    @Test
    public void saveReplacesAFileOnlyWithForce() throws Exception
    {
        Files.write(new File(oSaveDir, "kept.cfg").toPath(), "kept\n".getBytes());
        // Without force the existing file is kept byte for byte.
        assertEquals(NLS_Admin.get("FILE_ALREADY_EXISTS", "kept.cfg"), TestServer.run("file save kept.cfg"));
        assertEquals("kept\n", read("kept.cfg"));
        assertEquals(NLS_Admin.get("FILE_SAVED", "kept.cfg"), TestServer.run("file save kept.cfg force"));
        // A saved configuration begins with the executor start command.
        assertTrue(read("kept.cfg").startsWith("dscontrol executor start\n"));
    }

    @Test
    public void aNameWithADirectoryIsTakenAsItIs() throws Exception
    {
        File oElsewhere = new File(Files.createTempDirectory("nd").toFile(), "elsewhere.cfg");
        // An absolute path is used as given, and no copy appears in the save directory.
        assertEquals(NLS_Admin.get("FILE_SAVED", oElsewhere.getPath()), TestServer.run("file save " + oElsewhere));
        assertTrue(oElsewhere.exists());
        assertFalse(new File(oSaveDir, "elsewhere.cfg").exists());
        assertEquals(NLS_Admin.get("FILE_NEWLOADED", oElsewhere.getPath()), TestServer.run("file newload " + oElsewhere));

        // a relative one is in the save directory
        String sAnswer = TestServer.run("file save sub/x.cfg");
        // With an empty reason, the trimmed message is only the prefix, so the check passes
        // whatever reason text follows. The save fails while oSaveDir/sub does not exist.
        assertTrue(sAnswer, sAnswer.startsWith(NLS_Admin.get("FILE_NOT_SAVED", "sub/x.cfg", "").trim()));
        new File(oSaveDir, "sub").mkdir();
        assertEquals(NLS_Admin.get("FILE_SAVED", "sub/x.cfg"), TestServer.run("file save sub/x.cfg"));
        assertTrue(new File(oSaveDir, "sub/x.cfg").exists());
    }

    @Test
    public void changesAreSavedInTheRecoveryCopy() throws Exception
    {
        TestServer.run("cluster add 127.0.0.77");
        File oCopy = new File(oSaveDir, SRV_AutoSaveThread.AUTOSAVE_FILE);
        // Polls every 100 ms for up to 150 tries, about 15 seconds, and stops early once the copy
        // exists and holds the new cluster line.
        for (int i = 0; i < 150 && !(oCopy.exists() && read(oCopy.getName()).contains("cluster add 127.0.0.77 ")); i++)
        {
            Thread.sleep(100);
        }
        assertTrue(read(oCopy.getName()).contains("dscontrol cluster add 127.0.0.77 "));
        // The server still reports unsaved changes after the autosave copy is written.
        assertTrue(TestServer.server.getConfigChanged());
    }
}
