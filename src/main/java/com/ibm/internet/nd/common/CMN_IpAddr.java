package com.ibm.internet.nd.common;

import java.io.Serializable;
import java.util.StringTokenizer;

/**
 * An IPv4 address kept as an int in host order (127.0.0.1 is 0x7F000001).
 * A string that is not a dotted address gives the value -1.
 */
public class CMN_IpAddr implements Serializable
{
    private int iAddress;

    public CMN_IpAddr(String sDotted)
    {
        iAddress = parse(sDotted);
    }

    public CMN_IpAddr(int iHostOrder)
    {
        iAddress = iHostOrder;
    }

    /** The address in host order, -1 when the string was not an address. */
    public int valueOf()
    {
        return iAddress;
    }

    public String toString()
    {
        return printAddress(iAddress);
    }

    public boolean equals(Object o)
    {
        return (o instanceof CMN_IpAddr) && ((CMN_IpAddr)o).iAddress == iAddress;
    }

    public int hashCode()
    {
        return iAddress;
    }

    /** Dotted form of an address in host order. */
    static public String printAddress(int iHostOrder)
    {
        return ((iHostOrder >>> 24) & 0xFF) + "." + ((iHostOrder >>> 16) & 0xFF) + "."
            + ((iHostOrder >>> 8) & 0xFF) + "." + (iHostOrder & 0xFF);
    }

    /**
     * Checks a netmask: four dotted numbers whose bits are ones followed by zeros.
     * @return the mask in dotted form, or null when it is not a netmask.
     */
    static public String validateNetmask(String sMask)
    {
        int iMask = parse(sMask);
        if (iMask == -1 && !"255.255.255.255".equals(sMask == null ? null : sMask.trim()))
        {
            return null;
        }
        int iInverse = ~iMask;
        if ((iInverse & (iInverse + 1)) != 0)
        {
            return null;
        }
        return printAddress(iMask);
    }

    static private int parse(String sDotted)
    {
        if (sDotted == null)
        {
            return -1;
        }
        StringTokenizer st = new StringTokenizer(sDotted.trim(), ".", true);
        int iResult = 0;
        int iParts = 0;
        boolean bDotExpected = false;
        while (st.hasMoreTokens())
        {
            String s = st.nextToken();
            if (bDotExpected != s.equals("."))
            {
                return -1;
            }
            if (!bDotExpected)
            {
                if (s.length() > 3 || iParts == 4)
                {
                    return -1;
                }
                int iPart;
                try
                {
                    iPart = Integer.parseInt(s);
                }
                catch (NumberFormatException e)
                {
                    return -1;
                }
                if (iPart < 0 || iPart > 255 || s.charAt(0) == '+' || s.charAt(0) == '-')
                {
                    return -1;
                }
                iResult = (iResult << 8) | iPart;
                iParts++;
            }
            bDotExpected = !bDotExpected;
        }
        return (iParts == 4 && bDotExpected) ? iResult : -1;
    }
}
