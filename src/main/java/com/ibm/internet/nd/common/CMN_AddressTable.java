package com.ibm.internet.nd.common;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Resolves host names to IPv4 addresses for the server.
 */
public class CMN_AddressTable
{
    public CMN_AddressTable()
    {
    }

    /** The dotted IPv4 address of a host name or dotted address. */
    static public String getHostAddress(String sHost) throws UnknownHostException
    {
        if (new CMN_IpAddr(sHost).valueOf() != -1)
        {
            return sHost.trim();
        }
        for (InetAddress ia : InetAddress.getAllByName(sHost))
        {
            if (ia instanceof Inet4Address)
            {
                return ia.getHostAddress();
            }
        }
        throw new UnknownHostException(sHost);
    }

    /** The IPv4 address of this machine (the loopback address when it has no other). */
    static public Inet4Address getLocalHost() throws UnknownHostException
    {
        InetAddress ia = InetAddress.getLocalHost();
        if (ia instanceof Inet4Address)
        {
            return (Inet4Address)ia;
        }
        for (InetAddress a : InetAddress.getAllByName(ia.getHostName()))
        {
            if (a instanceof Inet4Address)
            {
                return (Inet4Address)a;
            }
        }
        return (Inet4Address)InetAddress.getByName("127.0.0.1");
    }
}
