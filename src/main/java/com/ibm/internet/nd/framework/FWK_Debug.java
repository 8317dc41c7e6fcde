package com.ibm.internet.nd.framework;

/**
 * Trace output of the GUI, the wizards and the web admin: printed only when the system
 * property FWK_DEBUG is true, except the messages given without a source, which are for the user.
 */
public class FWK_Debug
{
    private static final boolean bEnabled = Boolean.getBoolean("FWK_DEBUG");

    /** A message for the user, always printed. */
    public static void print(String sMessage)
    {
        System.out.println(sMessage);
    }

    /** A trace line: the source's class and the parts; a Throwable part with its stack. */
    public static void print(Object oSource, Object... aParts)
    {
        if (!bEnabled)
        {
            return;
        }
        Class oClass = (oSource instanceof Class) ? (Class)oSource : oSource.getClass();
        StringBuffer sb = new StringBuffer(oClass.getName()).append(": ");
        for (int i = 0; i < aParts.length; i++)
        {
            sb.append(aParts[i]);
        }
        System.out.println(sb.toString());
        for (int i = 0; i < aParts.length; i++)
        {
            if (aParts[i] instanceof Throwable)
            {
                ((Throwable)aParts[i]).printStackTrace(System.out);
            }
        }
    }
}
