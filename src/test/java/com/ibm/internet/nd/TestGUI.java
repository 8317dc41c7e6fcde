package com.ibm.internet.nd;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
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
        Assume.assumeFalse("no display", GraphicsEnvironment.isHeadless());
    }

    public static void onEDT(Runnable r) throws Exception
    {
        SwingUtilities.invokeAndWait(r);
    }

    public static void waitFor(String sWhat, BooleanSupplier oCondition) throws Exception
    {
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
        SwingUtilities.invokeLater(() -> aButton[0].doClick());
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
                lFound.addAll(findAll((Container)c, oKind));
            }
        }
        return lFound;
    }
}
