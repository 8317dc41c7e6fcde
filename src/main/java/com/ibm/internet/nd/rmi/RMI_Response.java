package com.ibm.internet.nd.rmi;

import com.ibm.internet.nd.nls.NLS_Admin;

import java.io.Serializable;

/**
 * One line of a server's answer: a code, a message key and the key's arguments, or an update.
 * Codes: 0 error, 1 success, 2 information, 3 text printed as it is, 4 an update object.
 */
public class RMI_Response implements Serializable
{
    public static final int ERROR   = 0;
    public static final int SUCCESS = 1;
    public static final int INFO    = 2;
    public static final int DEBUG   = 3;
    public static final int OBJECT  = 4;

    private static final Object[] NO_OBJECTS = new Object[0];

    private int iCode;
    private String sKey;
    private Object[] aObjects;
    private RMI_Update oUpdate;

    /** A message key used as the argument of another message. */
    public RMI_Response(String sKey)
    {
        this(INFO, sKey, NO_OBJECTS);
    }

    public RMI_Response(int iCode, String sKey)
    {
        this(iCode, sKey, NO_OBJECTS);
    }

    public RMI_Response(int iCode, String sKey, Object[] aObjects)
    {
        this.iCode = iCode;
        this.sKey = (sKey == null) ? "" : sKey;
        this.aObjects = (aObjects == null) ? NO_OBJECTS : aObjects;
    }

    public RMI_Response(RMI_Update oUpdate)
    {
        this(OBJECT, "", NO_OBJECTS);
        this.oUpdate = oUpdate;
    }

    public int getCode()
    {
        return iCode;
    }

    public String getKey()
    {
        return sKey;
    }

    public Object[] getObjects()
    {
        return aObjects;
    }

    public RMI_Update getUpdate()
    {
        return oUpdate;
    }

    public boolean isObject()
    {
        return iCode == OBJECT;
    }

    public String toString()
    {
        if (iCode == OBJECT)
        {
            return String.valueOf(oUpdate);
        }
        return (iCode == DEBUG) ? sKey : NLS_Admin.get(sKey, aObjects);
    }
}
