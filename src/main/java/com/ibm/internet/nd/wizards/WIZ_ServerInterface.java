package com.ibm.internet.nd.wizards;

import com.ibm.internet.nd.framework.FWK_Main;
import com.ibm.internet.nd.nls.NLS_Admin;
import com.ibm.internet.nd.rmi.RMI_KeyManager;
import com.ibm.internet.nd.rmi.RMI_NameServer;
import com.ibm.internet.nd.rmi.RMI_Response;
import com.ibm.internet.nd.rmi.RMI_ResponseVector;
import com.ibm.internet.nd.rmi.RMI_ServerInterface;
import com.ibm.internet.nd.rmi.RMI_Utilities;
import com.ibm.internet.nd.webadmin.WEB_CommandResponse;
import com.ibm.internet.nd.webadmin.WEB_CommandSender;
import com.ibm.internet.nd.webadmin.WEB_ServerInterface;

import java.rmi.RemoteException;

/**
 * A wizard's link to one server (0 dispatcher, 1 CBR, 2 Site Selector): the hosts the client
 * has keys for, the connection, and the commands sent as the command-line client sends them.
 * It also keeps what the user entered on the pages, for the pages that follow.
 */
public class WIZ_ServerInterface
{
    private static final String[] RMI_SERVER_NAMES = { "KNDServer", "CBRServer", "SSRServer" };

    public String _sHost;
    public String _sRmiPort;
    public String _sCluster;
    public String _sPort;
    public String _sServer;
    public String _sRule;
    public String _sSitename;

    private int iType;
    private String sRmiServerName;
    private RMI_ServerInterface oServer;
    private String sLastError = "";

    public WIZ_ServerInterface(int iType)
    {
        this.iType = iType;
        sRmiServerName = RMI_SERVER_NAMES[iType];
    }

    /** "host port" of each server of the wizard's kind the client has a key for. */
    public String[] listHosts()
    {
        String[] aHosts;
        if (FWK_Main.isInvokedAsApplet())
        {
            WEB_CommandResponse oAnswer = WEB_CommandSender.send("LIST_HOSTS " + sRmiServerName);
            aHosts = oAnswer.hasError() ? new String[0] : (String[])oAnswer.getResponse();
        }
        else
        {
            aHosts = RMI_KeyManager.listHosts(sRmiServerName);
        }
        if (0 == aHosts.length)
        {
            sLastError = NLS_Admin.get("WIZ_ERROR_NO_KEYS", sRmiServerName);
        }
        return aHosts;
    }

    public boolean connect(String sHost, String sRmiPort)
    {
        _sHost = sHost;
        _sRmiPort = sRmiPort;
        if (FWK_Main.isInvokedAsApplet())
        {
            oServer = new WEB_ServerInterface(sHost, sRmiPort, sRmiServerName);
        }
        else
        {
            oServer = RMI_Utilities.getServerInterface(System.getProperty("LB_CLIENT_KEYS_DIRECTORY"), sRmiServerName, sHost, sRmiPort);
        }
        if (null == oServer)
        {
            sLastError = NLS_Admin.get("WIZ_ERROR_NOT_CONNECTED", sHost, sRmiPort);
        }
        return null != oServer;
    }

    /** Sends a command line; false when the server answers an error or can't be reached (getLastError says why). */
    public boolean sendCommand(String sCommand)
    {
        RMI_ResponseVector vAnswer = RMI_Utilities.sendCommand(sCommand, oServer);
        if (null == vAnswer)
        {
            sLastError = NLS_Admin.get("ERROR_NDSERVER_NO_RESPONSE");
            return false;
        }
        StringBuffer sbErrors = new StringBuffer();
        for (int i = 0; i < vAnswer.size(); i++)
        {
            RMI_Response oResponse = (RMI_Response)vAnswer.get(i);
            if (RMI_Response.ERROR == oResponse.getCode())
            {
                sbErrors.append(NLS_Admin.get(oResponse.getKey(), oResponse.getObjects()));
            }
        }
        sLastError = sbErrors.toString();
        return 0 == sbErrors.length();
    }

    public String getLastError()
    {
        return sLastError;
    }

    /** Adds a cluster. */
    public boolean addCluster(String sCluster)
    {
        _sCluster = sCluster;
        return sendCommand("cluster add " + sCluster);
    }

    /** Adds a port to the cluster added before. */
    public boolean addPort(String sPort)
    {
        _sPort = sPort;
        return sendCommand("port add " + _sCluster + ":" + sPort);
    }

    /** Adds a server to the site name (Site Selector) or to the port added before. */
    public boolean addServer(String sServer)
    {
        _sServer = sServer;
        return sendCommand("server add " + ((2 == iType) ? _sSitename : _sCluster + ":" + _sPort) + ":" + sServer);
    }

    /**
     * Starts the manager unless it runs, and an advisor on a port of the site name (Site
     * Selector) or on the port added before (sPort is null then).
     */
    public boolean startAdvisor(String sName, String sPort)
    {
        return startManager()
            && sendCommand("advisor start " + sName + " " + ((2 == iType) ? _sSitename + ":" + sPort : _sCluster + ":" + _sPort));
    }

    /** Starts the executor unless it runs. */
    public boolean startExecutor()
    {
        return startUnlessRunning("executor");
    }

    /** Starts the Site Selector's name server unless it runs. */
    public boolean startNameServer()
    {
        return startUnlessRunning("nameserver");
    }

    /** Starts the manager unless it runs: advisors need it. */
    public boolean startManager()
    {
        return startUnlessRunning("manager");
    }

    private boolean startUnlessRunning(String sComponent)
    {
        try
        {
            Object oRunning = sComponent.equals("executor") ? oServer.getExecutor()
                : sComponent.equals("nameserver") ? (Object)oServer.getNameServer() : oServer.getManager();
            if (oRunning instanceof RMI_NameServer && !((RMI_NameServer)oRunning).bRunning)
            {
                oRunning = null;   // the server gives the name server's object even when it is stopped
            }
            return (null != oRunning) || sendCommand(sComponent + " start");
        }
        catch (RemoteException e)
        {
            sLastError = NLS_Admin.get("ERROR_NDSERVER_NO_RESPONSE");
            return false;
        }
    }
}
