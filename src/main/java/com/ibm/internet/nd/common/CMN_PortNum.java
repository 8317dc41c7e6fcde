package com.ibm.internet.nd.common;

import java.io.Serializable;

/**
 * A port number used as the key of the manager's tables (-1 stands for the system metrics).
 */
public class CMN_PortNum implements Serializable
{
    private final int iPort;

    public CMN_PortNum(int iPort)
    {
        this.iPort = iPort;
    }

    public boolean equals(Object o)
    {
        return (o instanceof CMN_PortNum) && ((CMN_PortNum)o).iPort == iPort;
    }

    public int hashCode()
    {
        return iPort;
    }

    public String toString()
    {
        return Integer.toString(iPort);
    }
}
