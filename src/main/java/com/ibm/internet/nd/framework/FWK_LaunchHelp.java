/*
 * Finds a help page under the install path, first in the directory for the user's locale and then
 * in en_US, and shows it in its own read-only window; a page in neither place, or one that fails
 * to load, gives an error dialog with the path last tried.
 */
package com.ibm.internet.nd.framework;

import com.ibm.internet.nd.nls.NLS_Admin;

import java.io.File;

import javax.swing.JEditorPane;
import javax.swing.JFrame;

/**
 * Opens a page of the help: &lt;LB_INSTALL_PATH&gt;/help/&lt;locale directory&gt;/&lt;page&gt;, the
 * directory as FWK_NLS_DIR finds it for the user's locale, en_US when that has no such page.
 */
public class FWK_LaunchHelp
{
    public static void viewHelp(String sFile)
    {
        // Without LB_INSTALL_PATH set, the help directory is looked for below the working
        // directory.
        File oDir = new File(System.getProperty("LB_INSTALL_PATH", "."), "help");
        File oPage = new File(new File(oDir, FWK_NLS_DIR.getDirectory("help")), sFile);
        if (!oPage.isFile())
        {
            oPage = new File(new File(oDir, "en_US"), sFile);
        }
        // At this point oPage is the en_US path, so the error names that one.
        if (!oPage.isFile())
        {
            FWK_Factory.showError("GUI_TITLE_HELP", NLS_Admin.get("GUI_ERROR_HELP_NOT_FOUND", oPage.getPath()));
            return;
        }
        try
        {
            JEditorPane oPane = new JEditorPane(oPage.toURI().toURL());
            oPane.setEditable(false);
            JFrame oFrame = new JFrame(NLS_Admin.get("GUI_TITLE_HELP"));
            oFrame.getContentPane().add(FWK_Factory.createScrollPane(oPane));
            oFrame.setSize(600, 500);
            FWK_Utilities.centerOnScreen(oFrame);
            oFrame.setVisible(true);
        }
        catch (Exception e)
        {
            FWK_Factory.showError("GUI_TITLE_HELP", NLS_Admin.get("GUI_ERROR_HELP_NOT_FOUND", oPage.getPath()));
        }
    }
}
