/*
 * Exercises port rules through rule commands on one cluster, port and server that setup configures
 * once. The tests share that port's rules, so priorities and names chosen in one test can affect
 * another. This is why each test uses distinct rule names and priorities.
 */
package com.ibm.internet.nd.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.internet.nd.TestServer;
import com.ibm.internet.nd.nls.NLS_Admin;
import com.ibm.internet.nd.server.SRV_ConfigServer;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules of a port, through the rule command. */
public class CMNRuleTest
{
    @BeforeClass
    public static void start() throws Exception
    {
        TestServer.start("KND", "default.cfg");
        SRV_ConfigServer.License.setValidLicense();
        TestServer.configure("127.0.0.5:80:127.0.0.2");
    }

    @Test
    public void addsAndReportsRules() throws Exception
    {
        assertEquals(NLS_Admin.get("RULE_ADDED", "ip1", 80, "127.0.0.5"),
                     TestServer.run("rule add 127.0.0.5:80:ip1 type ip beginrange 10.0.0.0 endrange 10.255.255.255 priority 5"));
        String sReport = TestServer.run("rule report 127.0.0.5:80:ip1");
        // The report entry carries the name, the type and priority 5, followed by three zero
        // fields.
        assertTrue(sReport, sReport.contains(NLS_Admin.get("RULE_REPORT_ENTRY", "ip1", "ip", 5, 0, 0, 0)));
        String sStatus = TestServer.run("rule status 127.0.0.5:80:ip1");
        assertTrue(sStatus, sStatus.contains(NLS_Admin.get("RULE_STATUS_RANGE", "10.0.0.0", "10.255.255.255")));
    }

    @Test
    public void setsRulesAndTheirServers() throws Exception
    {
        TestServer.run("rule add 127.0.0.5:80:port1 type port endrange 1023 priority 50");
        // The rule was added with only an end of range, so setting beginrange afterwards yields
        // the 100 to 1023 range that the status check below expects.
        assertEquals(NLS_Admin.get("RULE_FIELDS_SET", "port1"), TestServer.run("rule set 127.0.0.5:80:port1 beginrange 100"));
        assertEquals(NLS_Admin.get("RULE_SERVER_ADDED", "127.0.0.2", "port1"), TestServer.run("rule useserver 127.0.0.5:80:port1 127.0.0.2"));
        String sStatus = TestServer.run("rule status 127.0.0.5:80:port1");
        assertTrue(sStatus, sStatus.contains(NLS_Admin.get("RULE_STATUS_RANGE", "100", "1023")));
        assertTrue(sStatus, sStatus.contains(NLS_Admin.get("RULE_STATUS_SERVER", "127.0.0.2")));
        // Adding the same server twice is refused, and so is a server that is not on the port.
        assertEquals(NLS_Admin.get("SERVER_ALREADY_IN_RULE", "127.0.0.2", "port1"), TestServer.run("rule useserver 127.0.0.5:80:port1 127.0.0.2"));
        assertEquals(NLS_Admin.get("UNKNOWN_RULE_SERVER", "127.0.0.3"), TestServer.run("rule useserver 127.0.0.5:80:port1 127.0.0.3"));
        assertEquals(NLS_Admin.get("RULE_SERVER_REMOVED", "127.0.0.2", "port1"), TestServer.run("rule dropserver 127.0.0.5:80:port1 127.0.0.2"));
    }

    @Test
    public void givesEachNewRuleTheNextPriority() throws Exception
    {
        TestServer.run("rule add 127.0.0.5:80:t1 type true priority 200");
        TestServer.run("rule add 127.0.0.5:80:t2 type true");
        // t2 gets 210, ten above t1's 200. Other tests use only 5 and 50, so 200 is the highest
        // priority on the port in any test order.
        assertTrue(TestServer.run("rule status 127.0.0.5:80:t2").contains("Priority ............................. 210\n"));
        // Priorities must be unique on a port: t1 already holds 200.
        assertEquals(NLS_Admin.get("RULE_PRIORITY_EXISTS"), TestServer.run("rule set 127.0.0.5:80:t2 priority 200"));
    }

    @Test
    public void refusesWrongOrIncompleteRules() throws Exception
    {
        // An end before the begin is refused, and an end of 24 with no begin given is refused too.
        assertEquals(NLS_Admin.get("INVALID_RULE_END"), TestServer.run("rule add 127.0.0.5:80:bad type time beginrange 10 endrange 9"));
        assertEquals(NLS_Admin.get("INVALID_RULE_END"), TestServer.run("rule add 127.0.0.5:80:bad type time endrange 24"));
        assertTrue(TestServer.run("rule add 127.0.0.5:80:bad type nosuch").startsWith(NLS_Admin.get("INVALID_RULE_TYPE")));
        assertEquals(NLS_Admin.get("NO_RULE_TYPE"), TestServer.run("rule add 127.0.0.5:80:bad priority 3"));
        // An abbreviated keyword that matches more than one option is refused.
        assertTrue(TestServer.run("rule add 127.0.0.5:80:bad type true p 3").startsWith(NLS_Admin.get("AMBIGUOUS_ADD_SET_COMMAND", "p")));
        assertTrue(TestServer.run("rule add 127.0.0.5:80:bad type").startsWith(NLS_Admin.get("MISSING_RULE_VALUE", "type")));
        assertEquals(NLS_Admin.get("UNKNOWN_RULE", "none"), TestServer.run("rule status 127.0.0.5:80:none"));
        // A port that is not on the cluster is reported before the rule is looked up.
        assertEquals(NLS_Admin.get("UNKNOWN_PORT_NUMBER"), TestServer.run("rule status 127.0.0.5:81:none"));
    }
}
