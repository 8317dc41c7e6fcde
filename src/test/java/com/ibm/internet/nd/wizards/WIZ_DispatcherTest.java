/*
 * Runs the Dispatcher wizard on the event thread and steps through its pages with press(). press()
 * fills the current page's text fields in order, clicks next or prev, and returns the name of the
 * page then shown. The walk checks that an empty cluster keeps the missing-input error on the
 * page. It also checks that a bad address, and a server add before the licence, each lead to an
 * error page that prev leaves. Finally it checks that valid inputs add the cluster, port and
 * server on the test server.
 */
package com.ibm.internet.nd.wizards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.ibm.internet.nd.TestGUI;
import com.ibm.internet.nd.TestServer;
import com.ibm.internet.nd.nls.NLS_Admin;
import com.ibm.internet.nd.server.SRV_ConfigServer;

import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The Dispatcher wizard, started as its main starts it, driven page by page against a
 * dispatcher: its steps configure the server, an empty field or an error answer keeps the
 * user on the step or on its error page.
 */
public class WIZ_DispatcherTest
{
    @BeforeClass
    public static void startServer() throws Exception
    {
        TestGUI.assumeDisplay();
        TestServer.start("KND", "default.cfg");
    }

    /** Types the values in the page's fields and presses a button; returns the page shown then. */
    private static String press(final String sButton, final String... aValues) throws Exception
    {
        // Filling the fields and clicking run together on the event thread, and the page name is
        // read after onEDT returns.
        TestGUI.onEDT(() ->
        {
            WIZ_Panel oPage = WIZ_Wizard._CurrentPanel;
            java.util.List<JTextField> lFields = TestGUI.findAll(oPage, JTextField.class);
            for (int i = 0; i < aValues.length; i++)
            {
                // Values fill the text fields in the order findAll returns them; any fields beyond
                // the values given keep their text.
                lFields.get(i).setText(aValues[i]);
            }
            ("next".equals(sButton) ? oPage._nextButton : oPage._prevButton).doClick();
        });
        return WIZ_Wizard._CurrentPanel._sThisPanelName;
    }

    @Test
    public void theWizardConfiguresTheDispatcherStepByStep() throws Exception
    {
        TestGUI.onEDT(() -> WIZ_Dispatcher.main(new String[0]));
        assertEquals(WIZ_Dispatcher.WELCOME, WIZ_Wizard._CurrentPanel._sThisPanelName);
        assertEquals(WIZ_Dispatcher.EXPECT, press("next"));
        assertEquals(WIZ_Dispatcher.ADMIN, press("next"));
        assertEquals(WIZ_Dispatcher.HOST, press("next"));
        assertEquals(WIZ_Dispatcher.CLUSTER, press("next"));

        // An empty cluster field keeps the wizard on the cluster page and sets its error text.
        assertEquals(WIZ_Dispatcher.CLUSTER, press("next", ""));
        assertEquals(NLS_Admin.get("WIZ_ERROR_MISSING_INPUT"), WIZ_Wizard._CurrentPanel._pError.getText());
        // 300 is not a valid address byte, so the answer is an error and the wizard moves to the
        // error page.
        assertEquals(WIZ_Dispatcher.CLUSTERERROR, press("next", "300.1.1.1"));
        assertEquals(WIZ_Dispatcher.CLUSTER, press("prev"));
        assertEquals(WIZ_Dispatcher.CLUSTERADDED, press("next", "127.0.0.5"));
        assertEquals(WIZ_Dispatcher.PORT, press("next"));
        assertEquals(WIZ_Dispatcher.PORTADDED, press("next", "80"));
        assertEquals(WIZ_Dispatcher.SERVER, press("next"));
        // Before the licence is set, the server add fails and leads to the server error page.
        assertEquals(WIZ_Dispatcher.SERVERERROR, press("next", "127.0.0.6"));
        assertEquals(WIZ_Dispatcher.SERVER, press("prev"));

        SRV_ConfigServer.License.setValidLicense();
        // The same address succeeds once the licence is set, and the server then exists on the
        // test server.
        assertEquals(WIZ_Dispatcher.SERVERADD, press("next", "127.0.0.6"));
        assertNotNull(TestServer.server.getServer("127.0.0.5", 80, "127.0.0.6"));
        assertEquals(WIZ_Dispatcher.ADVISOR, press("next"));
        // An empty first field on this page is accepted, unlike on the cluster page.
        assertEquals(WIZ_Dispatcher.SERVERSETUP, press("next", ""));
        assertEquals(WIZ_Dispatcher.LOOPBACKWIN2K, press("next"));
        assertEquals(WIZ_Dispatcher.CONGRATULATIONS, press("next"));
    }
}
