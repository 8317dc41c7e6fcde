package com.ibm.internet.nd.rmi;

import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.security.PublicKey;
import java.security.Signature;
import java.util.Base64;

/**
 * How the clients (command line, GUI, wizards, web admin) reach a server over RMI.
 */
public class RMI_Utilities
{
    private static int iClientCount = 0;

    /**
     * The server of that RMI name at host:port, when the client keys directory holds its key
     * and the server proves it holds the private key (the signed part of its binding name);
     * null otherwise.
     */
    public static RMI_ServerInterface getServerInterface(String sClientKeysDir, String sRmiName, String sHost, String sPort)
    {
        try
        {
            if (null == sClientKeysDir)
            {
                sClientKeysDir = RMI_KeyManager.getClientKeysDirectory();
            }
            PublicKey oKey = RMI_KeyManager.getPublicKey(sClientKeysDir, sRmiName, sHost, sPort);
            if (null == oKey)
            {
                return null;
            }
            Registry oRegistry = LocateRegistry.getRegistry(sHost, Integer.parseInt(sPort));
            String[] aNames = oRegistry.list();
            for (int i = 0; i < aNames.length; i++)
            {
                if (aNames[i].startsWith(sRmiName + "/"))
                {
                    Signature oSignature = Signature.getInstance(RMI_KeyManager.SIGNATURE_ALGORITHM);
                    oSignature.initVerify(oKey);
                    oSignature.update(RMI_KeyManager.getSignedText(sRmiName, sHost, sPort));
                    if (oSignature.verify(Base64.getUrlDecoder().decode(aNames[i].substring(sRmiName.length() + 1))))
                    {
                        return (RMI_ServerInterface)oRegistry.lookup(aNames[i]);
                    }
                }
            }
        }
        catch (Exception e)
        {
            // no server, or not the one the key names
        }
        return null;
    }

    /**
     * The name a server binds itself under: its RMI name and its signature of its name,
     * address and registry port.
     */
    public static String getBindingName(Signature oSignature, String sRmiName, String sHostAddress, String sPort) throws Exception
    {
        oSignature.update(RMI_KeyManager.getSignedText(sRmiName, sHostAddress, sPort));
        return sRmiName + "/" + Base64.getUrlEncoder().withoutPadding().encodeToString(oSignature.sign());
    }

    /** The server's answer to a command line, null when the server can't be reached. */
    public static RMI_ResponseVector sendCommand(String sCommand, RMI_ServerInterface oServer)
    {
        try
        {
            return oServer.sendCommand(sCommand);
        }
        catch (RemoteException e)
        {
            return null;
        }
    }

    /**
     * Binds a client's callback object in the server's registry, so that the server pushes its
     * updates to it.
     * @return the URL it is bound under, null when the server refused it.
     */
    public static String bindRmiObject(String sHost, String sPort, RMI_ServerInterface oServer, RMI_ClientInterface oClient)
    {
        String sUrl;
        synchronized (RMI_Utilities.class)
        {
            sUrl = "//" + sHost + ":" + sPort + "/Client_" + ProcessHandle.current().pid() + "_" + (++iClientCount)
                + "_" + System.currentTimeMillis();
        }
        try
        {
            return oServer.bindRmiObject(sUrl, oClient) ? sUrl : null;
        }
        catch (RemoteException e)
        {
            return null;
        }
    }

    public static boolean unbindRmiObject(String sUrl, RMI_ServerInterface oServer)
    {
        try
        {
            return (null != sUrl) && oServer.unbindRmiObject(sUrl);
        }
        catch (RemoteException e)
        {
            return false;
        }
    }
}
