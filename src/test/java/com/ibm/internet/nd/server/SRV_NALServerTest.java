/*
 * Exercises the NAL controller's commands through TestNALServer.run, against a CSL_AlteonSwitch.
 * The class setup binds the switch to a free UDP port and gives it three real servers with 10, 40
 * and 0 active connections. The controller and switch are shared by the whole class, so each test
 * adds consultants under its own ids and removes them when done. A switch that does not answer is
 * simulated by a free UDP port with nothing bound. Besides command answers, the tests check
 * effects directly: weights written to the switch, log and configuration files, a second
 * controller process, the high availability hook and JMX registration.
 */
package com.ibm.internet.nd.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.internet.nd.TestNALServer;
import com.ibm.internet.nd.TestServer;
import com.ibm.internet.nd.consultant.CSL_AlteonSwitch;
import com.ibm.internet.nd.rmi.RMI_Consultant;
import com.ibm.internet.nd.rmi.RMI_ServerInterface;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.management.ObjectName;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The NAL controller, through nalcontrol's commands, with the switch stand-in. */
public class SRV_NALServerTest
{
    private static CSL_AlteonSwitch oSwitch;
    private static String sSwitch;

    @BeforeClass
    public static void start() throws Exception
    {
        int iPort = TestNALServer.freeUdpPort();
        oSwitch = new CSL_AlteonSwitch(iPort);
        // The real servers are numbered 1 to 3 in the order added. getWeight and setSessions use
        // these numbers, and the report shows server 2 as 127.0.0.12.
        oSwitch.addRealServer("127.0.0.11", 10);
        oSwitch.addRealServer("127.0.0.12", 40);
        oSwitch.addRealServer("127.0.0.13", 0);
        sSwitch = "127.0.0.1:" + iPort;
        TestNALServer.start(null);
    }

    @AfterClass
    public static void stop() throws Exception
    {
        oSwitch.close();
    }

    private static String run(String sCommand) throws Exception
    {
        return TestNALServer.run(sCommand);
    }

    /**
     * Any exception from getConsultant becomes null. Callers therefore test for presence with a
     * null check, whether the id is unknown or the remote call fails.
     */
    private static RMI_Consultant consultant(RMI_ServerInterface oServer, String sId)
    {
        try
        {
            return oServer.getConsultant(sId);
        }
        catch (Exception e)
        {
            return null;
        }
    }

    @Test
    public void helpAnswersFromTheBundleAndUnknownCommandsGetTheirErrors() throws Exception
    {
        assertTrue(run("help").contains("metriccollector    - configure the metric collectors"));
        assertTrue(run("help consultant add").contains("add <id> address <address[:port]>"));
        // Error answers are checked with startsWith, because further text may follow the first
        // message.
        assertTrue(run("consultant frobnicate x").startsWith("frobnicate is not a valid argument for this command."));
        assertTrue(run("frobnicate x").startsWith("Command frobnicate does not exist."));
        assertTrue(run("consultant start").startsWith("The command is missing arguments."));
    }

    @Test
    public void aConsultantWhoseSwitchDoesNotAnswerIsNotAdded() throws Exception
    {
        // A free UDP port with nothing bound stands for a switch that never answers. The add is
        // refused and leaves no consultant behind.
        String sDead = "127.0.0.1:" + TestNALServer.freeUdpPort();
        assertEquals("The switch of load balancer dead does not answer at " + sDead + ".\n",
                     run("consultant add dead address " + sDead));
        assertEquals("Load balancer dead has no consultant.\n", run("consultant status dead"));
    }

    @Test
    public void theWeightCycleWritesWeightsThatFollowTheLoads() throws Exception
    {
        assertEquals("The consultant of load balancer cycle has been added.\n", run("consultant add cycle address " + sSwitch));
        // A one-second sleep time makes the weight cycle run often enough for the 15-second waits
        // below.
        run("consultant set cycle sleeptime 1 sensitivity 0");
        assertEquals("Consultant cycle has been started.\n", run("consultant start cycle"));
        // With 10, 40 and 0 connections, the weights must run inversely to the load: server 3 (0)
        // above server 1 (10) above server 2 (40).
        TestNALServer.waitUntil(15, () -> oSwitch.getWeight(3) > oSwitch.getWeight(1) && oSwitch.getWeight(1) > oSwitch.getWeight(2));
        String sReport = run("consultant report cycle");
        assertTrue(sReport, sReport.contains("real server 2  127.0.0.12  weight " + oSwitch.getWeight(2) + "  activeconn 40"));

        // Moving the load so that server 2 has 0 and server 3 has 40 must flip the order to 2
        // above 1 above 3. This shows the weights are recomputed on each cycle.
        oSwitch.setSessions(2, 0);
        oSwitch.setSessions(3, 40);
        TestNALServer.waitUntil(15, () -> oSwitch.getWeight(2) > oSwitch.getWeight(1) && oSwitch.getWeight(1) > oSwitch.getWeight(3));

        // Starting or stopping twice is answered with its own message instead of changing
        // anything.
        assertEquals("Consultant cycle is already started.\n", run("consultant start cycle"));
        assertEquals("Consultant cycle has been stopped.\n", run("consultant stop cycle"));
        assertEquals("Consultant cycle is not started.\n", run("consultant stop cycle"));
        run("consultant remove cycle");
    }

    @Test
    public void theBinaryLogWritesRecordsWhileStarted() throws Exception
    {
        run("consultant add binlog address " + sSwitch);
        run("consultant set binlog sleeptime 1");
        // A one-second interval makes the binary log write records within the wait below.
        run("consultant binarylog binlog set interval 1");
        assertEquals("The binary log of consultant binlog has been started.\n", run("consultant binarylog binlog start"));
        run("consultant start binlog");
        File oLogs = new File(TestNALServer.dir, "logs");
        // Waits for a nonempty file in the logs directory whose name starts with binlog_ followed
        // by the consultant's id.
        TestNALServer.waitUntil(15, () -> Arrays.stream(oLogs.list()).anyMatch(s -> s.startsWith("binlog_binlog_") && new File(oLogs, s).length() > 0));
        run("consultant remove binlog");
    }

    @Test
    public void fileSaveWritesWhatFileLoadAndARestartedControllerBringBack() throws Exception
    {
        run("consultant add saved address " + sSwitch);
        run("consultant set saved sleeptime 3");
        // A metric collector is addressed as consultant:metric.
        run("metriccollector set saved:activeconn timeout 2");
        assertEquals("The configuration has been saved to file saved.xml.\n", run("file save saved.xml"));
        // Saving again to an existing file name is refused, with an answer that starts with this
        // text.
        assertTrue(run("file save saved.xml").startsWith("File saved.xml exists already"));
        run("consultant remove saved");

        // The load answer may carry lines before its final confirmation, hence endsWith. The
        // fields are then read from the server object itself.
        assertTrue(run("file load saved.xml").endsWith("File saved.xml has been loaded.\n"));
        assertEquals(3, TestNALServer.server.getConsultant("saved").iSleepTime);
        assertEquals(2, TestNALServer.server.getConMetric("saved").iTimeout);
        run("consultant remove saved");

        // The second controller runs in a fresh directory that holds only the saved file in conf.
        // Its consultant can therefore come only from that file.
        File oDir = Files.createTempDirectory("nal").toFile();
        new File(oDir, "conf").mkdirs();
        Files.copy(new File(TestNALServer.dir, "conf/saved.xml").toPath(), new File(oDir, "conf/saved.xml").toPath());
        int iPort = TestServer.freePort();
        // The child process gets the test's class path and TestNALServer's properties for its
        // directory and port. ConfigFilename then names the file to load at startup.
        List<String> lCommand = new ArrayList<>(Arrays.asList("java", "-cp", System.getProperty("java.class.path")));
        for (String s : TestNALServer.properties(oDir, iPort))
        {
            lCommand.add("-D" + s);
        }
        lCommand.add("-Dcom.ibm.edge.nd.ConfigFilename=saved.xml");
        lCommand.add(SRV_NALServer.class.getName());
        Process oController = new ProcessBuilder(lCommand).inheritIO().start();
        try
        {
            RMI_ServerInterface oRestarted = TestNALServer.waitFor(new File(oDir, "keys/client").getPath(), iPort);
            // The consultant may appear some time after the controller answers. consultant()
            // returns null until it exists, and also while remote calls fail.
            TestNALServer.waitUntil(15, () -> null != consultant(oRestarted, "saved"));
            assertEquals(3, consultant(oRestarted, "saved").iSleepTime);
        }
        finally
        {
            // The child is destroyed in the finally block, so it never outlives the test, even
            // when an assertion fails. The test then waits up to ten seconds for it to end.
            oController.destroy();
            oController.waitFor(10, TimeUnit.SECONDS);
        }
    }

    @Test
    public void fileAppendloadAddsToTheConsultantsAndNewloadReplacesThem() throws Exception
    {
        run("consultant add loaded address " + sSwitch);
        run("file save loaded.xml");
        run("consultant remove loaded");
        run("consultant add other address " + sSwitch);
        // appendload keeps the consultant already present and adds the loaded one; newload below
        // drops it.
        assertTrue(run("file appendload loaded.xml").endsWith("File loaded.xml has been loaded.\n"));
        assertTrue(null != consultant(TestNALServer.server, "loaded") && null != consultant(TestNALServer.server, "other"));
        assertTrue(run("file newload loaded.xml").endsWith("File loaded.xml has been loaded.\n"));
        assertTrue(null != consultant(TestNALServer.server, "loaded") && null == consultant(TestNALServer.server, "other"));
        run("consultant remove loaded");
    }

    @Test
    public void aLoadBalancerThatIsNotAddedLeavesTheNextOnesConsultantLoaded() throws Exception
    {
        run("consultant add next address " + sSwitch);
        run("consultant set next sleeptime 3");
        run("file save next.xml");
        run("consultant remove next");
        File oFile = new File(TestNALServer.dir, "conf/next.xml");
        String sDead = "<loadbalancer ID=\"dead\" IPAddress=\"127.0.0.1:" + TestNALServer.freeUdpPort() + "\"/>";
        // $0 puts the matched text back after the inserted element. The dead load balancer
        // therefore comes before the saved one in the file.
        Files.write(oFile.toPath(), new String(Files.readAllBytes(oFile.toPath())).replaceFirst("<loadbalancer ", sDead + "$0").getBytes());

        // The unanswered load balancer is reported, yet the load goes on to the next entry and
        // restores its sleep time of 3.
        assertTrue(run("file load next.xml").contains("The switch of load balancer dead does not answer"));
        assertEquals(3, TestNALServer.server.getConsultant("next").iSleepTime);
        run("consultant remove next");
    }

    @Test
    public void aConfigurationWithoutARequiredAttributeIsRefused() throws Exception
    {
        Files.write(new File(TestNALServer.dir, "conf/noid.xml").toPath(),
                    ("<nd_edge_NAL><controller><loadbalancer IPAddress=\"" + sSwitch + "\"/></controller></nd_edge_NAL>").getBytes());
        String sAnswer = run("file load noid.xml");
        // A loadbalancer element without an ID is reported, and nothing in the file is loaded.
        assertTrue(sAnswer.contains("Element loadbalancer has no ID attribute.\n"));
        assertFalse(sAnswer.contains("has been loaded"));
    }

    @Test
    public void controllerSetChangesTheLogItReports() throws Exception
    {
        assertEquals("The log level is set to 4.\n", run("controller set loglevel 4"));
        assertTrue(run("controller report").contains("log level ........................... 4\n"));
        // The level set by command is visible both in the report and on the base server object.
        assertEquals(4, TestNALServer.server.getBaseServer().iLogLevel);
    }

    @Test
    public void metricCollectorSetChangesWhatItReports() throws Exception
    {
        run("consultant add metrics address " + sSwitch);
        assertEquals("The sleep time of metric collector connection of consultant metrics is set to 9 seconds.\n",
                     run("metriccollector set metrics:connrate sleeptime 9"));
        // The sleep time set through metrics:connrate also appears in the report for
        // metrics:activeconn.
        assertTrue(run("metriccollector report metrics:activeconn").contains("sleep time (seconds) ................ 9\n"));
        // cpuload has no collector for this consultant and gets its own answer instead of a
        // report.
        assertEquals("No metric collector collects metrics:cpuload.\n", run("metriccollector report metrics:cpuload"));
        run("consultant remove metrics");
    }

    @Test
    public void aControllerThatBecomesActiveStartsItsConsultantsAndOneThatBecomesStandbyStopsThem() throws Exception
    {
        run("consultant add ha address " + sSwitch);
        // Three calls to HACUpdate with different state arguments. The consultant is started after
        // the first and third calls and stopped after the second, so the controller follows the
        // change in both directions.
        SRV_BaseServer.getServer().HACUpdate(1, 1, 3);
        assertTrue(TestNALServer.server.getConsultant("ha").bIsStarted);
        SRV_BaseServer.getServer().HACUpdate(1, 3, 4);
        assertFalse(TestNALServer.server.getConsultant("ha").bIsStarted);
        SRV_BaseServer.getServer().HACUpdate(1, 4, 3);
        assertTrue(TestNALServer.server.getConsultant("ha").bIsStarted);
        run("consultant remove ha");
    }

    @Test
    public void consultantsAreRegisteredWithJmxWhileTheyExist() throws Exception
    {
        // The consultant's name quotes its id. The base server is expected to be registered before
        // any consultant is added.
        ObjectName oName = new ObjectName("ibm.edge.nd.NAL:object=Consultant,id=\"jmx\"");
        assertTrue(SRV_BaseServer.getMBeanServer().isRegistered(new ObjectName("ibm.edge.nd.NAL:object=BaseServer")));
        run("consultant add jmx address " + sSwitch);
        assertTrue(SRV_BaseServer.getMBeanServer().isRegistered(oName));
        assertEquals("The consultant of load balancer jmx has been removed.\n", run("consultant remove jmx"));
        // Removing the consultant also unregisters its MBean.
        assertFalse(SRV_BaseServer.getMBeanServer().isRegistered(oName));
    }
}
