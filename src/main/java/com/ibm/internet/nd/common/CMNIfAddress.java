/*
 * Holds one interface address as three strings, each starting empty. The interface-name and
 * netmask setters turn null into an empty string, while setAddress stores whatever it is given,
 * null included.
 */
package com.ibm.internet.nd.common;

/**
 * An address configured on a network interface: the address, the interface's name and the
 * netmask.
 */
public class CMNIfAddress
{
    private String sAddress = "";
    private String sInterfaceName = "";
    private String sNetMask = "";

    public String getAddress()
    {
        return sAddress;
    }

    public void setAddress(String sAddress)
    {
        this.sAddress = sAddress;
    }

    public String getInterfaceName()
    {
        return sInterfaceName;
    }

    public void setInterfaceName(String sInterfaceName)
    {
        this.sInterfaceName = (sInterfaceName == null) ? "" : sInterfaceName;
    }

    public String getNetMask()
    {
        return sNetMask;
    }

    public void setNetMask(String sNetMask)
    {
        this.sNetMask = (sNetMask == null) ? "" : sNetMask;
    }
}
