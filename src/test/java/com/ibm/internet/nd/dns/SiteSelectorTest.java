package com.ibm.internet.nd.dns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.internet.nd.TestServer;
import com.ibm.internet.nd.client.CLI_SSRConfigClient;
import com.ibm.internet.nd.common.CMN_MetricData;
import com.ibm.internet.nd.manager.MGR_ManagerTest;
import com.ibm.internet.nd.nls.NLS_Admin;
import com.ibm.internet.nd.rmi.RMI_ClientInterface;
import com.ibm.internet.nd.rmi.RMI_SiteName;
import com.ibm.internet.nd.sma.SMA_ClientCallbackInterface;
import com.ibm.internet.nd.sma.SMA_MetricServer;
import com.ibm.internet.nd.server.SRV_ConfigServer;

import java.io.File;
import java.nio.file.Files;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;
import org.xbill.DNS.ARecord;
import org.xbill.DNS.Message;
import org.xbill.DNS.Name;
import org.xbill.DNS.Rcode;
import org.xbill.DNS.Record;
import org.xbill.DNS.Section;
import org.xbill.DNS.SimpleResolver;
import org.xbill.DNS.Type;

/**
 * The Site Selector (mode 3) in this JVM: its commands, and its name server answering DNS
 * queries on 127.0.0.1 and a free port.
 */
public class SiteSelectorTest
{
    /**
     * Reply to a server add made before the licence is set; setup stores it so a test can check
     * it.
     */
    private static String sAddWithoutLicence;

    @BeforeClass
    public static void start() throws Exception
    {
        System.setProperty("LB_DNS_PORT", "" + TestServer.freePort());
        TestServer.start("SSR", "default.cfg");
        // The site is added and the server add tried before setValidLicense, and this order is
        // what makes the add run without a licence.
        TestServer.run("sitename add nolicence.test");
        sAddWithoutLicence = TestServer.run("server add nolicence.test:127.0.0.1");
        SRV_ConfigServer.License.setValidLicense();
        // The start reply must begin with the address and the port taken from the property.
        assertTrue(TestServer.run("nameserver start bindaddress 127.0.0.1").startsWith(
            NLS_Admin.get("NAMESERVER_STARTED", "127.0.0.1", System.getProperty("LB_DNS_PORT"))));
    }

    /** Asks the name server for the A record of a name: the answer's code and address. */
    static String query(String sName) throws Exception
    {
        // Integer.getInteger reads the port back from the system property that setup set.
        SimpleResolver oResolver = new SimpleResolver("127.0.0.1");
        oResolver.setPort(Integer.getInteger("LB_DNS_PORT"));
        // The trailing dot makes the name absolute; class 1 is the DNS Internet class.
        Message oAnswer = oResolver.send(Message.newQuery(Record.newRecord(Name.fromString(sName + "."), Type.A, 1)));
        // Any error code comes back as its name, such as REFUSED or SERVFAIL, which is what the
        // tests compare against.
        if (Rcode.NOERROR != oAnswer.getRcode())
        {
            return Rcode.string(oAnswer.getRcode());
        }
        // Otherwise the result is the address of the first answer record.
        return ((ARecord)oAnswer.getSection(Section.ANSWER).get(0)).getAddress().getHostAddress();
    }

    /** Reports a metric's load from a metric address, as a server's Metric Server agent does. */
    static void reportLoad(String sMetricAddress, String sMetric, int iLoad) throws Exception
    {
        // Maps each metric name to its data, the form updateMetrics takes; the name is also given
        // to CMN_MetricData.
        Hashtable htLoads = new Hashtable();
        CMN_MetricData oLoad = new CMN_MetricData(sMetric);
        oLoad.setMetricLoad(iLoad);
        htLoads.put(sMetric, oLoad);
        ((SMA_ClientCallbackInterface)LocateRegistry.getRegistry("127.0.0.1", TestServer.registryPort)
            .lookup(SMA_ClientCallbackInterface.SMA_CALLBACK_NAME)).updateMetrics(sMetricAddress, htLoads);
    }

    /** How many of n answers gave each of the addresses. */
    private static String count(String sName, int n, String... aAddresses) throws Exception
    {
        // One counter per address, in the order given; an answer that matches none of them is
        // counted nowhere.
        int[] aCounts = new int[aAddresses.length];
        for (int i = 0; i < n; i++)
        {
            String sAnswer = query(sName);
            for (int j = 0; j < aAddresses.length; j++)
            {
                aCounts[j] += sAnswer.equals(aAddresses[j]) ? 1 : 0;
            }
        }
        // Returns counts as text, for example "[6, 2]", so a test can compare a whole tally in one
        // assertion.
        return java.util.Arrays.toString(aCounts);
    }

    @Test
    public void startsAsTheSiteSelector() throws Exception
    {
        String sLog = new String(Files.readAllBytes(new File(TestServer.dir, "logs/server.log").toPath()));
        assertTrue(sLog, sLog.contains("SSRServer STARTED"));
        // The control command's name follows the mode the server was started in.
        assertEquals("sscontrol", SRV_ConfigServer.getControlCommand());
        assertTrue(TestServer.run("help").startsWith(NLS_Admin.get("HELP_HEADER_SSR")));
        assertTrue(TestServer.run("help sitename").contains(NLS_Admin.get("HELP_SITENAME_ADD")));
    }

    @Test
    public void sscontrolTalksToIt() throws Exception
    {
        String sPrinted = TestServer.client(CLI_SSRConfigClient::main, "nameserver status\nexit\n");
        // The site count is read from the live table, because other tests add sites in any order.
        assertTrue(sPrinted, sPrinted.contains("sscontrol>>" + NLS_Admin.get("NAMESERVER_STATUS",
            "Yes", "127.0.0.1", System.getProperty("LB_DNS_PORT"), "" + SRV_ConfigServer.TheNameServer.SiteNameTable.size())));
    }

    @Test
    public void answersASiteNameWithOneOfItsServers() throws Exception
    {
        // The name is stored and reported in lower case although it was given in mixed case.
        assertEquals(NLS_Admin.get("SITENAME_ADDED", "www.example.test"), TestServer.run("sitename add WWW.Example.test"));
        assertTrue(TestServer.run("server add www.example.test:127.0.0.1+127.0.0.2").contains(
            NLS_Admin.get("SERVER_SSR_ADDED", "127.0.0.2", "www.example.test")));
        String sAnswer = query("www.example.test");
        assertTrue(sAnswer, sAnswer.equals("127.0.0.1") || sAnswer.equals("127.0.0.2"));
        assertTrue(TestServer.run("sitename status www.example.test").contains("2"));
        assertTrue(TestServer.run("sitename report www.example.test").contains("127.0.0.2"));
        assertTrue(TestServer.run("server status www.example.test:127.0.0.2").contains("127.0.0.2"));
    }

    @Test
    public void weightsSteerTheAnswers() throws Exception
    {
        TestServer.run("sitename add weights.test");
        TestServer.run("server add weights.test:127.0.0.1 weight 3");
        TestServer.run("server add weights.test:127.0.0.2 weight 1");
        // The exact 6 and 2 over 8 queries show the answers follow the 3 to 1 weights evenly
        // rather than at random.
        assertEquals("[6, 2]", count("weights.test", 8, "127.0.0.1", "127.0.0.2"));
        assertTrue(TestServer.run("server set weights.test:127.0.0.1 weight 0").contains(
            NLS_Admin.get("VALID_SERVER_WEIGHT", "127.0.0.1")));
        // Weight 0 takes a server out of the answers while its partner still gets every answer.
        assertEquals("[0, 4]", count("weights.test", 4, "127.0.0.1", "127.0.0.2"));
        // a server that the site lacks, named first, leaves the others set
        assertTrue(TestServer.run("server set weights.test:127.0.0.9+127.0.0.1 weight 1").contains(
            NLS_Admin.get("VALID_SERVER_WEIGHT", "127.0.0.1")));
        // Weight 101 is refused.
        assertTrue(TestServer.run("server set weights.test:127.0.0.2 weight 101").contains(
            NLS_Admin.get("INVALID_SERVER_WEIGHT", "101")));
    }

    @Test
    public void aDownServerIsNeverAnswered() throws Exception
    {
        TestServer.run("sitename add down.test");
        TestServer.run("server add down.test:127.0.0.1+127.0.0.2");
        assertEquals(NLS_Admin.get("SERVER_SSR_SET_DOWN", "127.0.0.2", "down.test"), TestServer.run("server down down.test:127.0.0.2"));
        assertEquals("[4, 0]", count("down.test", 4, "127.0.0.1", "127.0.0.2"));
        TestServer.run("server down down.test:127.0.0.1");
        // With both servers down, the query fails with SERVFAIL rather than REFUSED.
        assertEquals("SERVFAIL", query("down.test"));
        TestServer.run("server up down.test:127.0.0.2");
        assertEquals("127.0.0.2", query("down.test"));
    }

    @Test
    public void refusesANameThatIsNoSiteName() throws Exception
    {
        // A name that is no site is refused at the DNS level, and the commands for it fail as
        // well.
        assertEquals("REFUSED", query("unknown.test"));
        assertEquals(NLS_Admin.get("NO_VALID_SITENAMES_SPECIFIED"), TestServer.run("server add unknown.test:127.0.0.1"));
        assertEquals(NLS_Admin.get("UNKNOWN_SITENAME"), TestServer.run("sitename status unknown.test"));
    }

    @Test
    public void theFirstTrueRuleChoosesAmongItsServers() throws Exception
    {
        TestServer.run("sitename add rules.test");
        TestServer.run("server add rules.test:127.0.0.1+127.0.0.2");
        // The far rule's range does not hold the loopback source of these queries, so it is false
        // even though it was added first.
        assertEquals(NLS_Admin.get("RULE_SSR_ADDED", "far", "rules.test"),
            TestServer.run("rule add rules.test:far type ip beginrange 10.0.0.0 endrange 10.255.255.255"));
        TestServer.run("rule useserver rules.test:far 127.0.0.1");
        TestServer.run("rule add rules.test:local type ip beginrange 127.0.0.0 endrange 127.255.255.255");
        TestServer.run("rule useserver rules.test:local 127.0.0.2");
        // The local rule is true for the loopback source, so all answers come from its only
        // server.
        assertEquals("[0, 4]", count("rules.test", 4, "127.0.0.1", "127.0.0.2"));
        TestServer.run("rule remove rules.test:local");
        // With no rule true, the answers spread over both of the site's servers.
        assertEquals("[2, 2]", count("rules.test", 4, "127.0.0.1", "127.0.0.2"));
        assertEquals(NLS_Admin.get("NO_RULE_TYPE"), TestServer.run("rule add rules.test:none priority 1"));
    }

    @Test
    public void metricServerLoadsReachTheServers() throws Exception
    {
        TestServer.run("sitename add loads.test");
        TestServer.run("server add loads.test:127.0.0.1 metricaddress 127.0.0.1");
        reportLoad("127.0.0.1", "cpuload", 42);
        String sStatus = TestServer.run("server status loads.test:127.0.0.1");
        // The reported load of 42 appears in the server's status.
        assertTrue(sStatus, sStatus.contains(NLS_Admin.get("SERVER_SSR_STATUS", "127.0.0.1", "loads.test", "Yes", "10",
            "127.0.0.1", "0", "42", "-1", "", "")));
    }

    @Test
    public void theMetricServerReportsTheLoadThatAMetricsScriptPrints() throws Exception
    {
        // The script carries the metric's name and prints 37, which the agent reports as the load.
        File oScript = new File(TestServer.dir, "scripts/diskload");
        Files.write(oScript.toPath(), "#!/bin/sh\necho 37\n".getBytes());
        oScript.setExecutable(true);
        TestServer.run("sitename add sma.test");
        TestServer.run("server add sma.test:127.0.0.3 metricaddress 127.0.0.3");
        TestServer.run("metric add sma.test:diskload");
        Thread oAgent = new Thread(() ->
        {
            try
            {
                // The agent gets the registry host and port, the metric address, 1, and the script
                // directory.
                SMA_MetricServer.main(new String[] { "127.0.0.1", "" + TestServer.registryPort, "127.0.0.3", "1", oScript.getParent() });
            }
            catch (Exception e)
            {
            }
        });
        // A daemon thread, so the agent does not keep the JVM alive; an exception ends it
        // silently, leaving the wait below to fail.
        oAgent.setDaemon(true);
        oAgent.start();
        // The expected message is quoted so it matches literally as a pattern.
        MGR_ManagerTest.await("metric status sma.test:diskload", Pattern.quote(NLS_Admin.get("SERVER_METRIC_DATA", "127.0.0.3", "37")));
    }

    @Test
    public void setsTheManagerProportionsOfASite() throws Exception
    {
        TestServer.run("sitename add props.test");
        assertEquals(NLS_Admin.get("VALID_SITENAME_PROPORTIONS", "40 40 10 10", "props.test"),
            TestServer.run("sitename set props.test proportions 40 40 10 10"));
        // Proportions adding up to 99 are refused with the cluster sum message.
        assertEquals(NLS_Admin.get("INVALID_CLUSTER_PROPORTIONS_SUM"), TestServer.run("sitename set props.test proportions 40 40 10 9"));
    }

    @Test
    public void aSiteWithAWrongOptionIsNotAdded() throws Exception
    {
        // The extra word is taken as an unknown option, and the site is not added.
        assertEquals(NLS_Admin.get("INVALID_SITENAME_SET_COMMAND", "words"), TestServer.run("sitename add two words"));
        assertEquals(NLS_Admin.get("UNKNOWN_SITENAME"), TestServer.run("sitename status two"));

        // the options before the wrong one are not set, and a GUI is told of no site
        Vector vUpdates = new Vector();
        // A lambda serves as the client interface, which has a single abstract method, and it
        // records every update sent to it.
        RMI_ClientInterface oGui = oUpdate -> vUpdates.add(oUpdate);
        Registry oRegistry = LocateRegistry.getRegistry("127.0.0.1", TestServer.registryPort);
        // Exported on an anonymous port and bound as gui so that the server sends its updates
        // here.
        oRegistry.rebind("gui", UnicastRemoteObject.exportObject(oGui, 0));
        assertEquals(NLS_Admin.get("INVALID_SITENAME_SET_COMMAND", "colour"),
                     TestServer.run("sitename add five.test proportions 40 30 20 10 colour red"));
        // Unbound straight afterwards so that later tests send no updates to it.
        oRegistry.unbind("gui");
        assertFalse(vUpdates.toString(), vUpdates.stream().anyMatch(o -> o instanceof RMI_SiteName));
        assertEquals(NLS_Admin.get("UNKNOWN_SITENAME"), TestServer.run("sitename status five.test"));
        // With valid options, the reply is the added message followed directly by the proportions
        // message.
        assertEquals(NLS_Admin.get("SITENAME_ADDED", "five.test") + NLS_Admin.get("VALID_SITENAME_PROPORTIONS", "40 30 20 10", "five.test"),
                     TestServer.run("sitename add five.test proportions 40 30 20 10"));
    }

    @Test
    public void serversOfASiteNeedTheLicence()
    {
        assertEquals(NLS_Admin.get("SERVER_LICENSE_NOT_FOUND"), sAddWithoutLicence);
    }
}
