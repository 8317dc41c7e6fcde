/*
 * Command-line client that asks a running server to shut down over RMI. main takes the server name
 * and an optional key file prefix. The constructor resolves the host and port from the client keys
 * directory, gets the remote interface, sends a KILLSERVER command and prints each localized
 * response. If the host, port or interface cannot be found, the process exits.
 */
package com.ibm.internet.nd.server;

import com.ibm.internet.nd.nls.NLS_Server;
import com.ibm.internet.nd.rmi.RMI_KeyManager;
import com.ibm.internet.nd.rmi.RMI_Response;
import com.ibm.internet.nd.rmi.RMI_ServerInterface;
import com.ibm.internet.nd.rmi.RMI_Utilities;

import java.net.Inet4Address;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Vector;

public class SRV_KillServer
{
  private String _sHost;
  private String _sPort;
  private String _sServerName;
  private String _sKeyfilePrefix;
  private String _sDirectory;
  private   RMI_ServerInterface _serverInterface;

  public SRV_KillServer(String sServerName, String sKeyfilePrefix)
  {
    _sServerName     = sServerName;
    _sKeyfilePrefix  = sKeyfilePrefix;

    initializeVariables();

    // This must run after initializeVariables, because it uses the directory, host and port set
    // there.
    _serverInterface = RMI_Utilities.getServerInterface(_sDirectory,_sServerName,_sHost,_sPort);

    if (null == _serverInterface)
    {
      System.out.println(NLS_Server.get("ERROR_RMI_SERVER_ACCESS"));

      System.exit(0);
    }
    else
    {
      handleResponse(RMI_Utilities.sendCommand("KILLSERVER",_serverInterface));
    }
  }

  private void initializeVariables()
  {
    // Determine the host and port of the server from the client keys directory.
    String sDirectory = System.getProperty("LB_CLIENT_KEYS_DIRECTORY");

    // LB_CLIENT_KEYS_DIRECTORY takes precedence, and the second property is read only when the
    // first is unset.
    if(sDirectory == null) sDirectory = System.getProperty("com.ibm.edge.nd.ClientKeysDirectory");
    _sDirectory = sDirectory;

    try
    {
      _sHost = RMI_KeyManager.getLocalhostFileAddress(sDirectory);

      // An empty address from the keys directory falls back to the local host's address.
      if(_sHost.equals("")) 
        _sHost = Inet4Address.getLocalHost().getHostAddress();
    }

    catch (UnknownHostException ex)
    {
      System.out.println(NLS_Server.get("ERROR_UNKNOWN_NDSERVER"));

      System.exit(1);
    }

    _sPort = RMI_KeyManager.getPort(_sServerName,sDirectory,_sHost);

    if(null == _sPort)
    {
      System.out.println(NLS_Server.get("ERROR_NO_PORT_FOR_SERVER",_sHost));
      System.exit(1);
    }
  }

  private void handleResponse(Vector vResponses)
  {
    if (vResponses == null)
    {
      // A null result is reported as the server stopping rather than as an error.
      System.out.println(NLS_Server.get("SERVER_STOPPING"));
    }

    else
    {
      Enumeration eEmumeration = vResponses.elements();

      while (eEmumeration.hasMoreElements())
      {
        RMI_Response oResponse = (RMI_Response)(eEmumeration.nextElement());
        // Each response carries a message key and its arguments, which are formatted through the
        // localized server messages.
        System.out.println(NLS_Server.get(oResponse.getKey(),oResponse.getObjects()));
      }
    }
  }

  public static void main(String[] args)
  {
    if( args.length > 1 )
    {
      new SRV_KillServer(args[0],args[1]);
    }
    else
    {
      // With one argument, the server name also serves as the key file prefix.
      new SRV_KillServer(args[0],args[0]);
    }
  }
}
