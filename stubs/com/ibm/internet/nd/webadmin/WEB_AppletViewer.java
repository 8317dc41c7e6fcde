// Stands in for the browser's applet host (its Java plug-in), which Java 17 no longer has: it
// creates the admin GUI as an applet whose document base is on the web server, and starts it.
package com.ibm.internet.nd.webadmin;

import com.ibm.internet.nd.framework.FWK_Main;
import com.ibm.internet.nd.nls.NLS_Admin;
import com.ibm.internet.nd.nls.NLS_Presentation;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.URL;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * Shows FWK_Main as the applet of the page at the document base, in a window of its own.
 * Argument: [<document base, http://127.0.0.1/lb-admin/>].
 */
public class WEB_AppletViewer implements AppletStub
{
    private URL oDocumentBase;

    private WEB_AppletViewer(URL oDocumentBase)
    {
        this.oDocumentBase = oDocumentBase;
    }

    public static void main(String[] args) throws Exception
    {
        final URL oBase = new URL((args.length > 0) ? args[0] : "http://127.0.0.1/lb-admin/");
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                FWK_Main oApplet = new FWK_Main();
                oApplet.setStub(new WEB_AppletViewer(oBase));
                JFrame oFrame = new JFrame(NLS_Admin.get("GUI_TITLE_ENETWORK_DISPATCHER"));
                oFrame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
                oFrame.getContentPane().add(oApplet);
                oApplet.init();
                oApplet.start();
                oFrame.setSize(NLS_Presentation.getDimension("MAIN_WINDOW_WIDTH", "MAIN_WINDOW_HEIGHT"));
                oFrame.setVisible(true);
            }
        });
    }

    public boolean isActive()
    {
        return true;
    }

    public URL getDocumentBase()
    {
        return oDocumentBase;
    }

    public URL getCodeBase()
    {
        return oDocumentBase;
    }

    public String getParameter(String sName)
    {
        return null;
    }

    public AppletContext getAppletContext()
    {
        return null;
    }

    public void appletResize(int iWidth, int iHeight)
    {
    }
}
