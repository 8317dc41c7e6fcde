package com.ibm.internet.nd.server;

import com.ibm.internet.nd.common.CMN_Log;
import com.ibm.internet.nd.rmi.RMI_ClientInterface;
import com.ibm.internet.nd.rmi.RMI_Update;
import com.ibm.internet.nd.rmi.RMI_Utilities;

import java.net.InetAddress;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.security.Signature;

/**
 * The server's RMI registry: it is created on the registry port, and the server's remote object
 * (SRV_Remote) is bound in it under the server's RMI name signed with the server's key
 * (RMI_Utilities.getBindingName), so that a client holding the server's key knows it talks to
 * this server. The clients' callback objects are bound in the same registry (through
 * SRV_Remote.bindRmiObject); updateGUI pushes an update to each of them.
 */
public class SRV_Authenticate
{
    private final Registry oRegistry;
    private final CMN_Log oLog;
    private final String sBindingName;

    public SRV_Authenticate(int iRegistryPort, CMN_Log oLog, SRV_ConfigServer oConfigServer) throws RemoteException
    {
        this.oLog = oLog;
        oRegistry = LocateRegistry.createRegistry(iRegistryPort);
        SRV_Remote oRemote = new SRV_Remote(oConfigServer);
        boolean bBase = (null != SRV_BaseServer.getServer());
        String sRmiName = bBase ? SRV_BaseServer.getRmiServerName() : SRV_ConfigServer.getRmiServerName();
        String sRmiAddress = bBase ? SRV_BaseServer.getRmiAddress() : SRV_ConfigServer.getRmiAddress();
        Signature oSignature = bBase ? SRV_BaseServer.getSigServer() : SRV_ConfigServer.getSigServer();
        try
        {
            sBindingName = RMI_Utilities.getBindingName(oSignature, sRmiName,
                InetAddress.getByName(sRmiAddress).getHostAddress(), String.valueOf(iRegistryPort));
            oRegistry.rebind(sBindingName, oRemote);
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new RemoteException("The server can't be bound under its signed name.", e);
        }
        oLog.write(1, "SRV: " + sRmiName + " is bound in the registry on port " + iRegistryPort + ".\n");
    }

    /** Pushes an update to every client bound in the registry; a client that is gone is unbound. */
    public void updateGUI(RMI_Update oUpdate)
    {
        if (null == oUpdate)
        {
            return;
        }
        String[] aNames;
        try
        {
            aNames = oRegistry.list();
        }
        catch (RemoteException e)
        {
            return;
        }
        for (int i = 0; i < aNames.length; i++)
        {
            if (aNames[i].equals(sBindingName))
            {
                continue;
            }
            try
            {
                Remote oClient = oRegistry.lookup(aNames[i]);
                if (oClient instanceof RMI_ClientInterface)
                {
                    ((RMI_ClientInterface)oClient).updateGUI(oUpdate);
                }
            }
            catch (Exception e)
            {
                oLog.write(3, "SRV: client " + aNames[i] + " is gone: " + e + "\n");
                try
                {
                    oRegistry.unbind(aNames[i]);
                }
                catch (Exception e2)
                {
                    // unbound already
                }
            }
        }
    }
}
