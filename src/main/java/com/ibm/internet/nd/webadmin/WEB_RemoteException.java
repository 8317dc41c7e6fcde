package com.ibm.internet.nd.webadmin;

import java.rmi.RemoteException;

/**
 * A request to a server through the web admin failed: the message is the web admin's error code.
 */
public class WEB_RemoteException extends RemoteException
{
    public WEB_RemoteException(String sErrorCode)
    {
        super(sErrorCode);
    }
}
