/*
 * Describes one listener and keeps its address twice: as the string given and as a CMN_IpAddr. The
 * three setAddress overloads keep the two forms in step. The string form is parsed into the
 * object, and the int and object forms render the object back into the string. Protocol starts at
 * -1 unless the three-argument constructor supplies one, and both weights start at 0. The
 * remaining values are plain fields with getters and setters.
 */
package com.ibm.internet.nd.common;

import java.io.Serializable;

/**
 * One address and port on which a server listens (a server has up to two): its map port,
 * protocol (-1 none, 1 http, 2 https), weights, and the key ring and stash file for https.
 */
public class CMNListener implements Serializable
{
    private String sAddress;
    private CMN_IpAddr oAddress;
    private int iMapPort;
    private int iProtocol = -1;
    private int iWeight;
    private int iNewWeight;
    private String sKeyRing;
    private String sStashFile;

    public CMNListener(String sAddress, int iMapPort)
    {
        setAddress(sAddress);
        this.iMapPort = iMapPort;
    }

    public CMNListener(String sAddress, int iMapPort, int iProtocol)
    {
        setAddress(sAddress);
        this.iMapPort = iMapPort;
        this.iProtocol = iProtocol;
    }

    public String getStringAddress()
    {
        return sAddress;
    }

    public int getIntAddress()
    {
        // oAddress is set by both constructors, so this reads the address parsed from the string
        // or the one last given to setAddress.
        return oAddress.valueOf();
    }

    public CMN_IpAddr getObjectAddress()
    {
        return oAddress;
    }

    public void setAddress(String sAddress)
    {
        this.sAddress = sAddress;
        this.oAddress = new CMN_IpAddr(sAddress);
    }

    public void setAddress(int iAddress)
    {
        // Goes through the CMN_IpAddr overload so that sAddress is rebuilt from the new address.
        setAddress(new CMN_IpAddr(iAddress));
    }

    public void setAddress(CMN_IpAddr oAddress)
    {
        this.oAddress = oAddress;
        this.sAddress = oAddress.toString();
    }

    public int getMapPort()
    {
        return iMapPort;
    }

    public void setMapPort(int iMapPort)
    {
        this.iMapPort = iMapPort;
    }

    public int getProtocol()
    {
        return iProtocol;
    }

    public void setProtocol(int iProtocol)
    {
        this.iProtocol = iProtocol;
    }

    public int getWeight()
    {
        return iWeight;
    }

    public void setWeight(int iWeight)
    {
        this.iWeight = iWeight;
    }

    public int getNewWeight()
    {
        return iNewWeight;
    }

    public String getKeyRing()
    {
        return sKeyRing;
    }

    public void setKeyRing(String sKeyRing)
    {
        this.sKeyRing = sKeyRing;
    }

    public String getStashFile()
    {
        return sStashFile;
    }

    public void setStashFile(String sStashFile)
    {
        this.sStashFile = sStashFile;
    }
}
