package com.ibm.internet.nd.framework;

import com.ibm.internet.nd.common.CMN_Utilities;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.util.Vector;

import javax.swing.JTextField;

/**
 * Small helpers of the GUI: numbers typed by the user, lists, window placement.
 */
public class FWK_Utilities
{
    /** The number a text holds, -1 when it holds none or a negative one. */
    public static int getIntFromString(String sText)
    {
        int i = CMN_Utilities.StringToInt((null == sText) ? "" : sText.trim());
        return (i < 0) ? -1 : i;
    }

    /** The number typed in a field, -1 when there is none or a negative one. */
    public static int getIntFromTextField(JTextField oField)
    {
        return getIntFromString(oField.getText());
    }

    /** The elements of the first list that the second lacks. */
    public static Vector getVectorDiff(Vector vAll, Vector vPart)
    {
        Vector vDiff = new Vector();
        for (int i = 0; i < vAll.size(); i++)
        {
            if (!vPart.contains(vAll.get(i)))
            {
                vDiff.add(vAll.get(i));
            }
        }
        return vDiff;
    }

    public static void centerOnScreen(Window oWindow)
    {
        Dimension oScreen = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension oSize = oWindow.getSize();
        oWindow.setLocation(Math.max(0, (oScreen.width - oSize.width) / 2), Math.max(0, (oScreen.height - oSize.height) / 2));
    }
}
