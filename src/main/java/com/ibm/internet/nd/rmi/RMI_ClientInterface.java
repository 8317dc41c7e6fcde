package com.ibm.internet.nd.rmi;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * A client (the GUI or the web admin's dispatcher) that a server pushes its updates to.
 */
public interface RMI_ClientInterface extends Remote
{
    boolean updateGUI(RMI_Update oUpdate) throws RemoteException;
}
