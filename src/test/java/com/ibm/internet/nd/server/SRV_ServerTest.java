package com.ibm.internet.nd.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.internet.nd.TestServer;
import com.ibm.internet.nd.nls.NLS_Admin;

import org.junit.BeforeClass;
import org.junit.Test;

public class SRV_ServerTest
{
    @BeforeClass
    public static void start() throws Exception
    {
        TestServer.start("KND", "default.cfg");
        TestServer.configure("127.0.0.5:80");
    }

    @Test
    public void addsServersOnlyBehindTheLicenceCheck() throws Exception
    {
        assertEquals(NLS_Admin.get("SERVER_LICENSE_NOT_FOUND"), TestServer.run("server add 127.0.0.5:80:127.0.0.2"));

        // The same command fails first and succeeds after this call, so the order of these steps
        // is what the test proves.
        SRV_ConfigServer.License.setValidLicense();
        assertTrue(TestServer.run("server add 127.0.0.5:80:127.0.0.2").startsWith(NLS_Admin.get("SERVER_ADDED", "127.0.0.2", "80", "127.0.0.5")));
        String sReport = TestServer.run("server report 127.0.0.5:80:127.0.0.2");
        assertTrue(sReport, sReport.contains(NLS_Admin.get("SERVER_REPORT_HEADER")));
        assertTrue(sReport, sReport.contains("127.0.0.2 "));
    }
}
