package com.ibm.internet.nd.nls;

import java.awt.Color;
import java.awt.Dimension;

/**
 * The presentation catalogue (NLS_Presentation.properties): texts, colours ("r,g,b") and sizes
 * of the GUI and the wizards.
 */
public class NLS_Presentation
{
    private static final NLS_Catalog _catalog = new NLS_Catalog("NLS_Presentation.properties");

    public static String get(String sKey, Object... aArgs)
    {
        return _catalog.get(sKey, aArgs);
    }

    /** The raw value of a key, null when it has none. */
    public static String getString(String sKey)
    {
        return _catalog.getText(sKey);
    }

    /** The colour of a key, black when it has none. */
    public static Color getColor(String sKey)
    {
        int[] aRgb = getInts(sKey, 3);
        return new Color(aRgb[0], aRgb[1], aRgb[2]);
    }

    /** The size whose width and height are the values of two keys. */
    public static Dimension getDimension(String sWidthKey, String sHeightKey)
    {
        return new Dimension(getInts(sWidthKey, 1)[0], getInts(sHeightKey, 1)[0]);
    }

    private static int[] getInts(String sKey, int iCount)
    {
        int[] aValues = new int[iCount];
        String sValue = _catalog.getText(sKey);
        if (sValue != null)
        {
            String[] aParts = sValue.split(",");
            for (int i = 0; i < iCount && i < aParts.length; i++)
            {
                try
                {
                    aValues[i] = Integer.parseInt(aParts[i].trim());
                }
                catch (NumberFormatException e)
                {
                    aValues[i] = 0;
                }
            }
        }
        return aValues;
    }
}
