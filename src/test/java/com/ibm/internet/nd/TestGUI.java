package com.ibm.internet.nd;

import com.ibm.internet.nd.framework.FWK_Main;
import com.ibm.internet.nd.framework.FWK_Node;
import com.ibm.internet.nd.framework.FWK_Panel;
import com.ibm.internet.nd.gui.GUI_HostNode;
import com.ibm.internet.nd.gui.GUI_RootNode;
import com.ibm.internet.nd.nls.NLS_Admin;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Assert;
import org.junit.Assume;

/**
 * Drives the GUI and the wizards in the test's JVM as a user would: on the event thread,
 * answering their dialogs. A test without a display is skipped (.ci/run starts Xvfb).
 */
public class TestGUI
{
    public static void assumeDisplay()
    {
        // A test is skipped rather than failed here, because Swing windows cannot open without a
        // display.
        Assume.assumeFalse("no display", GraphicsEnvironment.isHeadless());
    }

    public static void onEDT(Runnable r) throws Exception
    {
        SwingUtilities.invokeAndWait(r);
    }

    public static void waitFor(String sWhat, BooleanSupplier oCondition) throws Exception
    {
        // The condition is polled up to 150 times, 100 ms apart, which is about 15 seconds before
        // the test fails.
        for (int i = 0; i < 150; i++)
        {
            if (oCondition.getAsBoolean())
            {
                return;
            }
            Thread.sleep(100);
        }
        Assert.fail("waited in vain for " + sWhat);
    }

    /** Clicks the button of that text in the dialog that shows, once it shows; the click runs on its own. */
    public static void clickInDialog(final String sButton) throws Exception
    {
        final AbstractButton[] aButton = new AbstractButton[1];
        // The one-element array carries the found button out of the lambda, which can only read
        // effectively final locals.
        waitFor("a dialog with " + sButton, () ->
        {
            for (Window w : Window.getWindows())
            {
                if (w instanceof JDialog && w.isShowing())
                {
                    for (AbstractButton b : findAll((JDialog)w, AbstractButton.class))
                    {
                        if (sButton.equals(b.getText()))
                        {
                            aButton[0] = b;
                            return true;
                        }
                    }
                }
            }
            return false;
        });
        // invokeLater, not invokeAndWait, so the caller goes on even when the click's action
        // blocks, as opening a modal dialog does.
        SwingUtilities.invokeLater(() -> aButton[0].doClick());
    }

    /** The first component of a kind in the dialog that shows, null when none. */
    public static <T> T inDialog(Class<T> oKind)
    {
        for (Window w : Window.getWindows())
        {
            if (w instanceof JDialog && w.isShowing() && !findAll((JDialog)w, oKind).isEmpty())
            {
                return findAll((JDialog)w, oKind).get(0);
            }
        }
        return null;
    }

    /**
     * Opens the admin GUI and connects a root (0 dispatcher, 1 CBR, 2 Site Selector, 3 CCO,
     * 4 NAL) to the host it has a key for; the host's node.
     */
    public static GUI_HostNode connect(int iRoot) throws Exception
    {
        FWK_Main.main(new String[0]);
        // The tree's root holds the product roots in the order listed above, so iRoot picks one of
        // them by index.
        final GUI_RootNode oRoot = (GUI_RootNode)((FWK_Node)FWK_Main.getTree().getModel().getRoot()).getChildAt(iRoot);
        onEDT(() -> FWK_Main.getTree().setSelectionPath(oRoot));
        // The command opens a modal dialog, so it is queued on the event thread and this thread
        // stays free to answer the dialog.
        SwingUtilities.invokeLater(() -> oRoot.handleCommand("GUI_POPUP_CONNECT_TO_HOST"));
        clickInDialog(NLS_Admin.get("GUI_BUTTON_OK"));
        // The host node appears only once the connection is made, so wait for it before reading
        // child 0.
        waitFor("the host", () -> oRoot.getChildCount() == 1);
        return (GUI_HostNode)oRoot.getChildAt(0);
    }

    /** The child of a node with that label, null when none. */
    public static FWK_Node child(FWK_Node oParent, String sLabel)
    {
        for (int i = 0; i < oParent.getChildCount(); i++)
        {
            if (((FWK_Node)oParent.getChildAt(i)).getLabel().equals(sLabel))
            {
                return (FWK_Node)oParent.getChildAt(i);
            }
        }
        return null;
    }

    /** Selects a node, as a click on it does, and returns its panel once shown. */
    public static FWK_Panel select(final FWK_Node oNode) throws Exception
    {
        onEDT(() -> FWK_Main.getTree().setSelectionPath(oNode));
        return oNode.getPanel();
    }

    /** Types a value in a field of a node's panel and presses Update, on the event thread. */
    public static void update(final FWK_Node oNode, final JTextField oField, final String sValue) throws Exception
    {
        // Both steps run in one event-thread task, so Update sees the text just typed.
        onEDT(() ->
        {
            oField.setText(sValue);
            oNode.handleCommand("GUI_BUTTON_UPDATE");
        });
    }

    /** The texts of the labels of a panel. */
    public static List<String> labels(Container oPanel)
    {
        List<String> lTexts = new ArrayList<String>();
        for (JLabel l : findAll(oPanel, JLabel.class))
        {
            lTexts.add(l.getText());
        }
        return lTexts;
    }

    /** The components of a kind below a container, in their order. */
    public static <T> List<T> findAll(Container oContainer, Class<T> oKind)
    {
        List<T> lFound = new ArrayList<T>();
        for (Component c : oContainer.getComponents())
        {
            if (oKind.isInstance(c))
            {
                lFound.add(oKind.cast(c));
            }
            if (c instanceof Container)
            {
                // The search is depth first, so the order is the containers' order. A matching
                // component that is itself a Container is searched too.
                lFound.addAll(findAll((Container)c, oKind));
            }
        }
        return lFound;
    }
}
