/*
 * Boots and hosts a component server process. The constructor reads required system properties,
 * exiting the JVM when one is missing or invalid, then builds the log, command handler, socket
 * library, keys and RMI settings, authentication, MBean server and high-availability engine in a
 * fixed order, with subclass hooks before and after the RMI steps. Most state lives in static
 * fields reached through getServer() and the static getters, so a second instance would overwrite
 * the first one's settings. Load balancer accessors sit in one shared table keyed by load balancer
 * id, which putAccessor, deleteAccessor, the XML load and save methods, MBean unregistration and
 * HACUpdate all walk or change. HACUpdate starts or stops consultants as the high-availability
 * state changes, and the constructor ends by polling a stop flag before shutting down.
 */
package com.ibm.internet.nd.server;

import com.ibm.internet.nd.common.CMNExecutor;
import com.ibm.internet.nd.common.CMNSocketInterface;
import com.ibm.internet.nd.common.CMN_AddressTable;
import com.ibm.internet.nd.common.CMN_IpAddr;
import com.ibm.internet.nd.common.CMN_Log;
import com.ibm.internet.nd.common.CMN_MBeanInterface;
import com.ibm.internet.nd.common.CMN_MBeanUtilities;
import com.ibm.internet.nd.common.CMN_Utilities;
import com.ibm.internet.nd.common.CMN_XMLMissingAttributeException;
import com.ibm.internet.nd.common.CMN_XMLMissingElementException;
import com.ibm.internet.nd.common.CMN_XMLObject;
import com.ibm.internet.nd.common.CMN_XMLUtilities;
import com.ibm.internet.nd.consultant.CSL_AccessLB;
import com.ibm.internet.nd.consultant.CSL_Consultant;
import com.ibm.internet.nd.consultant.CSL_NewLBData;
import com.ibm.internet.nd.hac.HAC_Engine;
import com.ibm.internet.nd.hac.HAC_Interface;
import com.ibm.internet.nd.log.LOG_Writer;
import com.ibm.internet.nd.nls.NLS_Admin;
import com.ibm.internet.nd.nls.NLS_Server;
import com.ibm.internet.nd.rmi.RMI_BaseServer;
import com.ibm.internet.nd.rmi.RMI_KeyManager;
import com.ibm.internet.nd.rmi.RMI_ResponseVector;
import com.ibm.internet.nd.rmi.RMI_Update;

import java.io.File;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.UnknownHostException;
import java.rmi.RemoteException;
import java.rmi.server.RMISocketFactory;
import java.security.Signature;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Base class for the component servers.
 */
public abstract class SRV_BaseServer implements SRV_ServerVersionInterface, HAC_Interface, CMN_MBeanInterface, SRV_BaseServerMBean, CMN_XMLObject 
{
    // CMN_MBeanInterface
    protected static final String _sJMXDomainPrefix = "ibm.edge.nd.";
    /**
     * Configuration file loaded at start-up from the configuration directory when no
     * ConfigFilename property is given, and only if that file exists there.
     */
    private static final String DEFAULT_CONFIG_FILE_NAME = "default.xml";

    /**
     * Domain used in MBean object names: the fixed prefix followed by the component id, so it is
     * only meaningful after the constructor has set _sMyComponentId.
     */
    public String getJMXDomain()
    {
        return _sJMXDomainPrefix + _sMyComponentId;
    }
    
    /**
     * This method is run by the server constructor immediately before the RMI layer is initialized.
     */
    protected abstract void doPreRMISetup();
    
    /**
     * This method is run by the server constructor immediately after the RMI layer is initialized.
     */
    protected abstract void doPostRMISetup();
    
    /**
     * Log shared by every makeLog call on this instance while the OneLog system property is set;
     * it is created by the first such call.
     */
    private CMN_Log _oOneLog = null;
    /**
     * Set at the very start of the constructor, so getServer() already returns this instance for
     * code that runs during construction, such as the subclass hooks and the HAC engine.
     */
    protected static SRV_BaseServer ThisServer;

    private static CMN_AddressTable TheAddressTable;
    private static Inet4Address TheLocalHost;
    /**
     * Server log created in the constructor; the static log getters and the private log helpers
     * read it, so they throw NullPointerException if called before it is set.
     */
    private static CMN_Log Log;
    private static SRV_LicenseThread License;
    private static SRV_AutoSaveThread AutoSaveThread;
    private static MBeanServer _mbs;
    /**
     * Read only by updateRootGUI, and only while executorRunning is true.
     */
    private static CMNExecutor TheExecutor;
    private static String sLogFilename;

    /**
     * Creates the log (or reuses the shared one when the "OneLog" property is set) and writes the
     * version and operating system information to it.
     */
    public CMN_Log makeLog(
                            String sLogDir,
                            String sLogFilename,
                            int iLogSize,
                            int iLogFiles )
    {
        CMN_Log oLog;

        // With OneLog set, later calls reuse the log made by the first call and ignore their own
        // directory, name and size arguments for it; the header lines below are still written
        // again on every call.
        if (null != System.getProperty("OneLog"))
        {
            if (null == _oOneLog)
                _oOneLog = new CMN_Log(sLogDir + sLogFilename,
                                       iLogSize,
                                       iLogFiles);
            oLog = _oOneLog;
        }
        else
        {
            oLog = new CMN_Log(sLogDir + sLogFilename,
                               iLogSize,
                               iLogFiles);
        }

        // Header lines are written at level 0 so they appear whatever the log level: file name,
        // version string, and operating system name, version and architecture.
        oLog.write(0,
                   sLogFilename + "\n");

        oLog.write(0,
                   " Version: 08.05.05.2 - 02/28/2014-17:11:34-GMT-8:00\n" );

        oLog.write(0,
                   "Operating System: " + System.getProperty("os.name") + "\n");

        oLog.write(0,
                   "Operating System Version: " + System.getProperty("os.version") + "\n");

        oLog.write(0,
                   "Operating Architecture: " + System.getProperty("os.arch") + "\n");

        return oLog;
    }
    
    /**
     * Starts the binary log writer in the given directory. Any exception is printed, logged with
     * its stack trace and swallowed, and null is returned in that case, so callers must allow for
     * a missing writer.
     */
    public LOG_Writer makeBinaryLog(String sLogDir,
                               CMN_Log oLog)
    {
        LOG_Writer oBinaryLogWriter = null;

        try
        {
            oLog.write(5,
                       "Start the log server using log directory [" + sLogDir + "].\n");
            oBinaryLogWriter = new LOG_Writer(sLogDir,
                                              oLog);
            oLog.write(5,
                       "The log server has been started using log directory [" + sLogDir + "].\n");
        }
        catch ( Exception oException )
        {
            oException.printStackTrace();
            CMN_Utilities.logStackTrace( oLog, oException );
            oLog.write( 5,
                        "Error: unable to start the log server.\n" );
            oLog.write( 5,
                        oException.toString() );
        }

        return( oBinaryLogWriter );
    }

    public static SRV_BaseServer getServer()
    {
        return ThisServer;
    }

    /**
     * Gates both updateRootGUI and isEngineRunning.
     */
    private static boolean executorRunning = false;
    private static boolean bConfigChanged = false;

    private CMNSocketInterface _socketapi = null;

    public CMNSocketInterface getSocketApi()
    {
        return _socketapi;
    }

    // Authentication Definitions
    protected static SRV_Authenticate _authenticate;

    /**
     * Rebuilt by refreshServerSignature on every getSigServer call; it keeps its previous value,
     * null at first, when the key manager throws.
     */
    protected static Signature _sigServer = null;

    protected static String _sMyComponentId;
    
    public static String getComponentId()
    {
        return _sMyComponentId;
    }

	// HAC Variable Declarations
	protected static boolean _bStopIssued = false;
	
	/**
	 * Created in the constructor only for components other than "WAS"; saveToXML and loadFromXML
	 * likewise touch it only for those components.
	 */
	public static HAC_Engine HACEngine;
	
	private static SRV_ConfigServer _csMyConfigServer;
	
    private static SRV_CommandHandler _chMyCommandHandler;

	// RMI Variable Declarations
    private static int _iRmiServerPort;
    
	private static boolean _executorRunning = false;

	private static String _sLogDir;

	/**
	 * Checked to lie in 1 to 65535 at start-up; passed to the authentication object and, as a
	 * string, to the signature lookup.
	 */
	private static int _iRmiListenPort;

	/**
	 * Required at start-up, and passed to the key manager each time the signature is refreshed,
	 * together with the client keys directory.
	 */
	private static String _sServerKeysDir = null;

	private static String _sClientKeysDir = null;

	private static String _sRmiAddress;

	private static String _sRmiServerName;

	private static String _sConfigDirectory;

	private static String _sLBInstallPath;

	private static String _sConfigFileName;
	
	/**
	 * One accessor per load balancer, keyed by its load balancer id; Hashtable calls are
	 * synchronized, but enumerating the values gives no particular order.
	 */
	private static Hashtable _hMyLoadBalancers = new Hashtable();

	private boolean _bRegistered = false;

	public boolean isRegistered()
	{
		return _bRegistered;
	}

	public void setRegistered(
		boolean registered )
	{
		_bRegistered = registered;
	}

	public static String getConfigDir()
	{
		return _sConfigDirectory;
	}

	public static String getLogDir()
	{
		return _sLogDir;
	}

	public static String getRmiAddress()
	{
		return _sRmiAddress;
	}

	public static int getRmiPort()
	{
		return _iRmiListenPort;
	}
	
	public static int getRmiServerPort()
	{
		return _iRmiServerPort;
	}
    
	public static String getRmiServerName()
	{
		return _sRmiServerName;
	}

	public static String getInstallPath()
	{
		return _sLBInstallPath;
	}

	/**
	 * These two delegate to Log and fail with NullPointerException before the constructor has
	 * created it.
	 */
	public static int getLogLevel()
	{
		return Log.getLogLevel();
	}

	public static int getLogSize()
	{
		return Log.getLogSize();
	}

	public static CMN_Log getLog()
	{
		return Log;
	}

	public static String getLogName()
	{
		return sLogFilename;
	}

	public static String getVersion()
	{
		return " Version: 08.05.05.2 - 02/28/2014-17:11:34-GMT-8:00";
	}

	public static SRV_CommandHandler getCommandHandler()
	{
		return _chMyCommandHandler;
	}

	public static String getConfigFileName()
	{
		return _sConfigFileName;
	}

	/**
	 * Parsing and range checks of the string are left to CMN_Log; its response vector is returned
	 * unchanged so callers such as loadAttributesFromXML can merge it into their own.
	 */
	public static RMI_ResponseVector setLogLevel(
		String sLogLevelStr )
	{
		return Log.setLogLevel(
			sLogLevelStr );
	}

	public static RMI_ResponseVector setLogSize(
		String sLogSizeStr )
	{
		return Log.setLogSize(
			sLogSizeStr );
	}

	/**
	 * Keeps the static name and the config server's copy in step, then sends a fresh base-server
	 * update to GUI clients; needs the config server and the authentication object from the
	 * constructor to exist.
	 */
	public static void setConfigFileName(
		String sConfigFileName )
	{
		_sConfigFileName = sConfigFileName;
		_csMyConfigServer.sConfigFileName = _sConfigFileName;
		SRV_BaseServer.updateGUI( getUpdateObject() );
	}

	/**
	 * Also forwards the name to the config server's static setting, so both places report the same
	 * name.
	 */
	public void setRmiServerName(
		String sRmiServerName )
	{
		_sRmiServerName = sRmiServerName;
		SRV_ConfigServer.setRMIServerName( sRmiServerName );
	}

	/**
	 * Returns null when no accessor is registered under the given id.
	 */
	public CSL_AccessLB getLoadBalancer(
		String sHost )
	{
		return (CSL_AccessLB)_hMyLoadBalancers.get( sHost );
	}

    public static MBeanServer getMBeanServer()
    {
        return _mbs;
    }

	public static HAC_Engine getHACEngine()
	{
		return HACEngine;
	}

	/**
	 * Raising the flag ends the polling loop at the end of the constructor within about five
	 * seconds, after which kill exits the JVM; the config server is told too, and a running
	 * manager process is killed.
	 */
	public static void setStopIssued()
	{
		_bStopIssued = true;

		_csMyConfigServer.setStopIssued();

		if ( SRV_ConfigServer.managerRunning )
		{
			CMN_Utilities.killManager();
		}
	}

	private static void log(
		String sMessage )
	{
		Log.write(
			0,
			"SRV: " + sMessage );
	}

	private static void log(
		int iLogLevel,
		String sMessage )
	{
		Log.write(
			iLogLevel,
			"SRV: " + sMessage );
	}

	/**
	 * Re-reads the signature from the key manager on every call, so key files changed on disk are
	 * picked up; if the refresh fails, the last signature held (or null) is returned.
	 */
	public static Signature getSigServer()
	{
		refreshServerSignature();
		return _sigServer;
	}

	/**
	 * Failures are printed and logged but not rethrown, so start-up carries on with whatever
	 * signature was held before.
	 */
	public static void refreshServerSignature()
	{
		try
		{
			_sigServer =
				RMI_KeyManager.getServerSignature(
					_sMyComponentId,
					_sServerKeysDir,
					_sClientKeysDir,
					_sRmiAddress,
					String.valueOf( _iRmiListenPort ) );
		}
		catch ( Exception e )
		{
			log( "AUTHENTICATION STARTUP ERROR: \n" );
			e.printStackTrace();
			log( e.toString() );
		}
	}

    /**
     * Sends the update to clients through the authentication object and sets the config server's
     * changed flag; _authenticate must already exist, which the constructor ensures before its
     * final steps.
     */
    public static void updateGUI( RMI_Update oUpdateObject )
    {
        _authenticate.updateGUI( oUpdateObject );
        SRV_ConfigServer.bConfigChanged = true;

        return;
    }

    /**
     * A root update is sent only when the executor is marked running and its setStatus call
     * returns 0.
     */
    public static void updateRootGUI( int iUpdateType )
    {
        if ( ( true == executorRunning )
            && ( 0 == TheExecutor.setStatus() ) )
            updateGUI( TheExecutor.getUpdateObject( iUpdateType ) );
    }

    /**
     * Builds a new snapshot of the log level, log size, log file name, version and configuration
     * file name on each call, for GUI clients.
     */
    public static RMI_BaseServer getUpdateObject()
    {
        RMI_BaseServer oBaseServerUpdate;

        oBaseServerUpdate = createRMIBaseServer();

        oBaseServerUpdate.iLogLevel = SRV_BaseServer.getLogLevel();
        oBaseServerUpdate.iLogSize = SRV_BaseServer.getLogSize();
        oBaseServerUpdate.sLogFileName = SRV_BaseServer.getLogName();
        oBaseServerUpdate.sVersion = SRV_BaseServer.getVersion();
        oBaseServerUpdate.sConfigFileName = SRV_BaseServer.getConfigFileName();

        return oBaseServerUpdate;
    }

    public static RMI_BaseServer createRMIBaseServer()
    {
        RMI_BaseServer oBaseServerObject =
            new RMI_BaseServer();

        return oBaseServerObject;
    }

    /**
     * Merges the consultant metrics with the custom advisor names and sorts them in natural order,
     * so every element must be mutually Comparable or the sort throws ClassCastException.
     */
    public Vector getCollectableMetrics()
    {
        Vector vCollectableMetrics = new Vector();

        vCollectableMetrics.addAll(CSL_Consultant.getCollectableMetrics());

        vCollectableMetrics.addAll(SRV_BaseServer.getServer().getCustomAppAdvisors());
        Collections.sort(vCollectableMetrics);

        return(vCollectableMetrics);
    }

    public  Vector getCustomAppAdvisors()
    {
        Vector vCustomAppAdvisors = new Vector();
        String sCustomAdvisorsPath;
        File fCustomAdvisors;
        String[] sFileList;
        String sFile;

        // Advisor directory under the install path; for example, install path /opt/lb on a system
        // using / as separator gives /opt/lb/servers/lib/CustomAdvisors/.
        sCustomAdvisorsPath = _sLBInstallPath + File.separator + "servers" + File.separator + "lib" + File.separator + "CustomAdvisors" + File.separator;

        if ( 5 <= SRV_BaseServer.getLogLevel())
            log( "getCustomAppAdvisors sCustomAdvisorsPath=" + sCustomAdvisorsPath + "\n");

        try
        {
            fCustomAdvisors = new File(sCustomAdvisorsPath);
            // list() returns null when the directory is missing or unreadable; the loop then
            // throws, the catch logs it, and an empty vector is returned.
            sFileList = fCustomAdvisors.list();
            for (int i = 0; i < sFileList.length; i++)
            {
                sFile = sFileList[i];
                // Custom advisors are named ADV_<name>.class
                if ((sFile.startsWith("ADV_")) && (sFile.endsWith(".class")))
                {
                    // Drops the 4-character prefix and the 6-character .class suffix:
                    // ADV_ping.class (length 14) gives substring(4, 8) = "ping", while a file
                    // named exactly ADV_.class yields an empty name.
                    String sClassName = sFile.substring(4, (sFile.length() - 6));
                    vCustomAppAdvisors.add(sClassName);
                    if (5 <= SRV_BaseServer.getLogLevel())
                        log( "getCustomAppAdvisors found class=" + sClassName + "\n");
                }
            }
        }
        catch (Exception e)
        {
            log( "getCustomAppAdvisors exception=" + e);
        }
        return(vCustomAppAdvisors);
    }

	public static boolean isEngineRunning()
	{
		if ( true == executorRunning )
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Builds a new address object from the resolved local host on each call; TheLocalHost is set
	 * in the constructor, which exits if it cannot be resolved.
	 */
	public static CMN_IpAddr getLocalHost()
	{
		return new CMN_IpAddr(
			TheLocalHost.getHostAddress());
	}

	// HA states: 0 idle, 1 listen, 2 preempt, 3 active, 4 standby
	public synchronized void HACUpdate(
		int iEventType,
		int iPreviousState,
		int iCurrentState )
	{
		// Action table, applied under the method's lock so concurrent state events are handled one
		// at a time: moving to active (3) from listen, preempt, active or standby starts
		// consultants, and moving to standby (4) from active or standby stops them. Every other
		// pair, including pairs with no case, leaves ACTION_NONE. Example: previous 1, current 3
		// gives ACTION_STARTCONSULTANT.
		int ACTION_NONE = 0;
		int ACTION_STARTCONSULTANT = 1;
		int ACTION_STOPCONSULTANT = 2;
		int iAction = ACTION_NONE;
		String sPreviousHACState = "";
		String sCurrentHACState = "";

		switch (iPreviousState)
		{
			case 0:
			{
				switch(iCurrentState)
				{
					case 0:
					{
						iAction = ACTION_NONE;
						break;
					}
					case 1:
					{
						iAction = ACTION_NONE;
						break;
					}
				}
				break;
			}
			case 1:
			{
				switch(iCurrentState)
				{
					case 0:
					{
						iAction = ACTION_NONE;
						break;
					}
					case 1:
					{
						iAction = ACTION_NONE;
						break;
					}
					case 3:
					{
						iAction = ACTION_STARTCONSULTANT;
						break;
					}
					case 4:
					{
						iAction = ACTION_NONE;
						break;
					}
				}
				break;
			}
			case 2:
			{
				switch(iCurrentState)
				{
					case 0:
					{
						iAction = ACTION_NONE;
						break;
					}
					case 3:
					{
						iAction = ACTION_STARTCONSULTANT;
						break;
					}
				}
				break;
			}
			case 3:
			{
				switch(iCurrentState)
				{
					case 0:
					{
						iAction = ACTION_NONE;
						break;
					}
					case 3:
					{
						iAction = ACTION_STARTCONSULTANT;
						break;
					}
					case 4:
					{
						iAction = ACTION_STOPCONSULTANT;
						break;
					}
				}
				break;
			}
			case 4:
			{
				switch(iCurrentState)
				{
					case 0:
					{
						iAction = ACTION_NONE;
						break;
					}
					case 2:
					{
						iAction = ACTION_NONE;
						break;
					}
					case 3:
					{
						iAction = ACTION_STARTCONSULTANT;
						break;
					}
					case 4:
					{
						iAction = ACTION_STOPCONSULTANT;
						break;
					}
				}
				break;
			}
		}
		// State names are looked up only for the log messages below; a state outside 0 to 4 leaves
		// the empty string.
		switch(iPreviousState)
		{
			case 0:
			{
				sPreviousHACState = NLS_Admin.get("HAC_STATE_IDLE");
				break;
			}
			case 1:
			{
				sPreviousHACState = NLS_Admin.get("HAC_STATE_LISTEN");
				break;
			}
			case 2:
			{
				sPreviousHACState = NLS_Admin.get("HAC_STATE_PREEMPT");
				break;
			}
			case 3:
			{
				sPreviousHACState = NLS_Admin.get("HAC_STATE_ACTIVE");
				break;
			}
			case 4:
			{
				sPreviousHACState = NLS_Admin.get("HAC_STATE_STANDBY");
				break;
			}
		}
		switch(iCurrentState)
		{
			case 0:
			{
				sCurrentHACState = NLS_Admin.get("HAC_STATE_IDLE");
				break;
			}
			case 1:
			{
				sCurrentHACState = NLS_Admin.get("HAC_STATE_LISTEN");
				break;
			}
			case 2:
			{
				sCurrentHACState = NLS_Admin.get("HAC_STATE_PREEMPT");
				break;
			}
			case 3:
			{
				sCurrentHACState = NLS_Admin.get("HAC_STATE_ACTIVE");
				break;
			}
			case 4:
			{
				sCurrentHACState = NLS_Admin.get("HAC_STATE_STANDBY");
				break;
			}
		}
		// Applies the action to every registered consultant. Starting is skipped for consultants
		// whose load balancer is not connected, while stopping is attempted for all of them; an
		// IllegalStateException from start or stop is only logged, and the loop goes on.
		if (iAction != ACTION_NONE)
		{
			Enumeration e = _hMyLoadBalancers.elements();
			while (e.hasMoreElements())
			{
				CSL_AccessLB oAccessLB = (CSL_AccessLB) e.nextElement();
				CSL_Consultant oConsultant = oAccessLB.getConsultant();
				if (iAction == ACTION_STARTCONSULTANT)
				{
					if (oConsultant.getAccessLB().isConnected())
					{
						try
						{
							log("High Availability State Update\n");
							log("Previous State = " + sPreviousHACState + "\n");
							log("Current State = " + sCurrentHACState + "\n");
							oConsultant.start();
							log("Consultant id = " + oConsultant.getConsultantId() + "started \n");
						}
						catch (IllegalStateException ex)
						{
							log("Consultant id = " + oConsultant.getConsultantId() + "already started \n");
						}
					}
				}
				else
				{
					try
					{
						log("High Availability State Update\n");
						log("Previous State = " + sPreviousHACState + "\n");
						log("Current State = " + sCurrentHACState + "\n");
						oConsultant.stop();
						log("Consultant id = " + oConsultant.getConsultantId() + "stopped \n");
					}
					catch (IllegalStateException ex)
					{
						log("Consultant id = " + oConsultant.getConsultantId() + "not started \n");
					}
				}
			}
		}
	}

	// End of HAC functions

	public static void kill()
	{
		// Shuts down the high-availability engine and then ends the JVM with status 0, so it never
		// returns to the caller.
		log( "Shutting down server.\n" );

		HACEngine.shutdown();
		System.exit( 0 );
	}
	
	public String getMBeanObjectType() 
	{
		return "BaseServer";
	}

	public String getMBeanObjectName() 
	{
		// Example: a component id X gives the domain prefix followed by X, then
		// ":object=BaseServer".
		return getJMXDomain() + ":object=" + getMBeanObjectType();
	}

	/**
	 * Registers only this server; each consultant's MBean is registered separately when
	 * putAccessor adds its accessor.
	 */
	public RMI_ResponseVector registerMBean() 
	{
		RMI_ResponseVector oRMIResponseVector;

		oRMIResponseVector = CMN_MBeanUtilities.registerMBean( this );

		return( oRMIResponseVector );
	}
	
	/**
	 * Consultants are unregistered before the server itself, and every response is merged, so a
	 * failure for one consultant does not stop the others.
	 */
	public RMI_ResponseVector unregisterMBean() 
	{
		RMI_ResponseVector oRMIResponseVector;

		oRMIResponseVector = new RMI_ResponseVector();

		// Before unregistering self...
		//     Unregister all the consultants
		Enumeration oLoadBalancers = getLoadBalancers();
		while ( oLoadBalancers.hasMoreElements())
		{
			CSL_AccessLB oAccessLB = (CSL_AccessLB)oLoadBalancers.nextElement();
		
			oRMIResponseVector.addVector( oAccessLB.getConsultant().unregisterMBean());
		}
		
		// Unregister ourself
		oRMIResponseVector.addVector( CMN_MBeanUtilities.unregisterMBean( this ));

		return( oRMIResponseVector );
	}

	public abstract RMI_ResponseVector addConsultant(Element oXMLElement);
	
	public abstract RMI_ResponseVector addConsultant(CSL_NewLBData oNewLBData);
	
	/**
	 * Looks up the accessor by id; an unknown id adds an INVALID_CONSULTANT error prefixed with
	 * the component id. Unlike the overload below, the merged response is returned serialized as
	 * an XML string.
	 */
	public String removeConsultant( String sConsultantId )
	{
		RMI_ResponseVector oRMIResponseVector;

		oRMIResponseVector = new RMI_ResponseVector();

		CSL_AccessLB oAccessLB = getLoadBalancer( sConsultantId );
		CSL_Consultant oConsultant = ( null != oAccessLB ) ? oAccessLB.getConsultant() : null;
		if( null != oConsultant )
		{
			oRMIResponseVector.addVector( this.removeConsultant( oConsultant ));
		}
		else
		{
			oRMIResponseVector.addError( getComponentId() + "INVALID_CONSULTANT", sConsultantId );
		}

		return( CMN_XMLUtilities.toXML( oRMIResponseVector.saveToXML( CMN_XMLUtilities.getDocument())));
	}

	/**
	 * GUI clients are sent the consultant's update of type 1 only when deleteAccessor reported no
	 * error.
	 */
	public RMI_ResponseVector removeConsultant( CSL_Consultant oConsultant )
	{
		RMI_ResponseVector oRMIResponseVector;

		oRMIResponseVector = new RMI_ResponseVector();

		oRMIResponseVector.addVector( deleteAccessor( oConsultant.getLoadBalancer()));

		if( false == oRMIResponseVector.containsError())
		{
			updateGUI( oConsultant.getUpdateObject( 1 ));
		}

		return( oRMIResponseVector );
	}

	/**
	 * Adds the accessor only if its id is new, then registers its consultant's MBean; a duplicate
	 * id adds CONSULTANT_EXISTS and leaves the table unchanged. Success is reported only when
	 * registration gave no error, though the accessor stays in the table either way.
	 */
	public final RMI_ResponseVector putAccessor(
		CSL_AccessLB nLoadBalancer )
	{
		RMI_ResponseVector oRMIResponseVector;

		oRMIResponseVector = new RMI_ResponseVector();

		if( false == _hMyLoadBalancers.containsKey( nLoadBalancer.getLoadBalancerId()))
		{
			_hMyLoadBalancers.put( nLoadBalancer.getLoadBalancerId(), nLoadBalancer );
			oRMIResponseVector.addVector( nLoadBalancer.getConsultant().registerMBean());
			if( false == oRMIResponseVector.containsError())
			{
				oRMIResponseVector.addSuccess( getComponentId() + "CONSULTANT_ADD_SUCCESS", nLoadBalancer.getLoadBalancerId());
			}
		}
		else
		{
			oRMIResponseVector.addError( getComponentId() + "CONSULTANT_EXISTS", nLoadBalancer.getLoadBalancerId());
		}

		return( oRMIResponseVector );
	}

	/**
	 * Removes by id first, so deleting the same id twice yields CONSULTANT_DOES_NOT_EXIST the
	 * second time. A started consultant is stopped before its MBean is unregistered, and the entry
	 * is already gone from the table even if those steps report errors.
	 */
	final RMI_ResponseVector deleteAccessor(
		CSL_AccessLB nLoadBalancer )
	{
		RMI_ResponseVector oRMIResponseVector;

		oRMIResponseVector = new RMI_ResponseVector();

		Object oAccessor = _hMyLoadBalancers.remove( nLoadBalancer.getLoadBalancerId() );

		if( null != oAccessor )
		{
			if( true == nLoadBalancer.getConsultant().isStarted())
			{
				oRMIResponseVector.addVector( nLoadBalancer.getConsultant().stop());
			}
			oRMIResponseVector.addVector( nLoadBalancer.getConsultant().unregisterMBean());
			if( false == oRMIResponseVector.containsError())
			{
				oRMIResponseVector.addSuccess( getComponentId() + "CONSULTANT_REMOVE_SUCCESS", nLoadBalancer.getLoadBalancerId());
			}
		}
		else
		{
			oRMIResponseVector.addError( getComponentId() + "CONSULTANT_DOES_NOT_EXIST", nLoadBalancer.getLoadBalancerId());
		}

		return( oRMIResponseVector );
	}

	/**
	 * Writes an nd_edge_<component id> element holding one controller element with version, log
	 * level and log size (a size of 0 or less is written as "unlimited"), one child per load
	 * balancer in table order, and, for components other than WAS, the high-availability settings.
	 */
	public Element saveToXML(
		Document oXMLDocument )	
	{
		Element oXMLElement;
		Element oController;
		Enumeration oLoadBalancer;
		
		oXMLElement = oXMLDocument.createElement( "nd_edge_" + _sMyComponentId );
		 
		oController = oXMLDocument.createElement( "controller" );
		oController.setAttribute( "version", SRV_BaseServer.getVersion().trim());
		oController.setAttribute( "loglevel", String.valueOf( getLogLevel()));
		oController.setAttribute( "logsize", getLogSize() > 0 ? String.valueOf( getLogSize()) : "unlimited" );
		
		oLoadBalancer = getLoadBalancers();
		while( oLoadBalancer.hasMoreElements())
		{
			CSL_AccessLB oAccessLB = (CSL_AccessLB)oLoadBalancer.nextElement();
			oController.appendChild( oAccessLB.saveToXML( oXMLDocument ));
		}
		
		if( false == _sMyComponentId.equals( "WAS" ))
		{
			oController.appendChild( SRV_BaseServer.getServer().getHACEngine().saveToXML( oXMLDocument ));
		}
		
 		oXMLElement.appendChild( oController );

		return( oXMLElement );
	}

	/**
	 * Reads the controller's log attributes first and skips the load balancers if that step
	 * reported an error. A missing controller element skips everything and adds one error, while a
	 * loadbalancer element without an ID adds an error and the loop moves on to the next one.
	 */
	public RMI_ResponseVector loadFromXML(
		Element oXMLElement )
	{
		RMI_ResponseVector oRMIResponseVector;

		oRMIResponseVector = new RMI_ResponseVector();

		try
		{
			Element oController = CMN_XMLUtilities.getRequiredElement( oXMLElement, "controller" );

			oRMIResponseVector.addVector( loadAttributesFromXML( oController ));

			if( false == oRMIResponseVector.containsError())
			{
				// getElementsByTagName searches all descendants, so loadbalancer elements nested
				// at any depth under the controller are included.
				NodeList nlLoadBalancer = oController.getElementsByTagName( "loadbalancer" );
				if( 0 == nlLoadBalancer.getLength())
				{
					oRMIResponseVector.addInfo( getComponentId() + "NO_LOADBALANCER_XML_ELEMENTS_FOUND" );
				}
				for( int i = 0; i < nlLoadBalancer.getLength(); i++ )
				{
					Element oLoadBalancer = (Element)nlLoadBalancer.item( i );

					try
					{
						String sLoadBalancerId = CMN_XMLUtilities.getRequiredAttribute( oLoadBalancer, "ID" );

						CSL_AccessLB oAccessLB = this.getLoadBalancer( sLoadBalancerId );

						RMI_ResponseVector oAddResponse = new RMI_ResponseVector();

						// An id not yet in the table is added through the subclass's
						// addConsultant, then looked up again to get the accessor it registered.
						if( null == oAccessLB )
						{
							oAddResponse = this.addConsultant( oLoadBalancer );
							oRMIResponseVector.addVector( oAddResponse );

							oAccessLB = this.getLoadBalancer( sLoadBalancerId );
						}
					
						// When the id already existed, oAddResponse stays empty, so an existing
						// consultant is reloaded from the element rather than replaced.
						if( false == oAddResponse.containsError())
						{
							CSL_Consultant oConsultant = oAccessLB.getConsultant();
							NodeList nlConsultant = oLoadBalancer.getElementsByTagName( "consultant" );
							if( 0 < nlConsultant.getLength())
							{
								oRMIResponseVector.addVector( oConsultant.loadFromXML((Element)nlConsultant.item( 0 )));
							}
							else
							{
								oRMIResponseVector.addInfo( getComponentId() + "NO_CONSULTANT_XML_ELEMENT_FOUND", sLoadBalancerId );
							}
						}
					}
					catch (CMN_XMLMissingAttributeException e)
					{
						oRMIResponseVector.addError("XML_REQUIRED_ATTRIBUTE_NOT_FOUND", e.getElement().getTagName(), e.getAttributeName());
					}
				}
			}

			// Runs whether or not the attribute or load balancer steps failed; only the first
			// highavailability element is used.
			if( false == _sMyComponentId.equals( "WAS" ))
			{
				NodeList nlHighAvailability = oController.getElementsByTagName( "highavailability" );
				if( 0 < nlHighAvailability.getLength())
				{
					Element oHighAvailability = (Element)nlHighAvailability.item( 0 );

					oRMIResponseVector.addVector( HACEngine.loadFromXML( oHighAvailability ));
				}
				else
				{
					oRMIResponseVector.addInfo( getComponentId() + "NO_HIGHAVAILABILITY_XML_ELEMENT_FOUND");
				}
			}
		}
		catch( CMN_XMLMissingElementException e )
		{
			oRMIResponseVector.addError( "XML_REQUIRED_ELEMENT_NOT_FOUND", e.getParentElement().getTagName(), e.getElementName());
		}

		return( oRMIResponseVector );
	}


	/**
	 * Absent attributes leave the current settings untouched; present ones go to setLogLevel and
	 * setLogSize, and their responses are merged.
	 */
	public RMI_ResponseVector loadAttributesFromXML(
		Element oXMLElement )
	{
		RMI_ResponseVector oRMIResponseVector;

		oRMIResponseVector = new RMI_ResponseVector();

		String sLogLevel = CMN_XMLUtilities.getOptionalAttribute( oXMLElement, "loglevel" );
		String sLogSize = CMN_XMLUtilities.getOptionalAttribute( oXMLElement, "logsize" );

		if( null != sLogLevel )
		{
			oRMIResponseVector.addVector( setLogLevel( sLogLevel ));
		}

		if( null != sLogSize )
		{
			oRMIResponseVector.addVector( setLogSize( sLogSize ));
		}

		return( oRMIResponseVector );
	}

	public Enumeration getLoadBalancers()
	{
		return _hMyLoadBalancers.elements(); // Order NOT guaranteed
	}

	// ========================================================================
	// XML Sort
	// ========================================================================
	
	private class LoadBalancerSorter implements Comparator
	{
		/**
		 * Orders accessors by load balancer id, ignoring case, so "lb2" sorts before "LB3"; if
		 * either object is not an accessor, their toString values are compared the same way.
		 */
		public int compare(
			Object o1,
			Object o2 )
		{
			int iCompare = 1;
			
			try
			{
				iCompare =
					compare(
						((CSL_AccessLB)o1).getLoadBalancerId(),
						((CSL_AccessLB)o2).getLoadBalancerId());
			}
			catch (ClassCastException e)
			{
				iCompare =
					compare(
						o1.toString(),
						o2.toString());
			}
			return( iCompare );
		}
	
		/**
		 * Chosen at compile time for the String arguments above, so the Object overload delegates
		 * here instead of calling itself.
		 */
		public int compare(
			String o1,
			String o2 )
		{
			int iCompare;
	
			iCompare = o1.compareToIgnoreCase(o2);
		
			return(iCompare);
		}
	}
	
	/**
	 * With bSortValues true, the table values are returned sorted by CMN_Utilities using the
	 * case-insensitive id order; otherwise the unordered enumeration is returned.
	 */
	public Enumeration getLoadBalancers(
		boolean bSortValues)
	{
		Enumeration eRC;

		if( bSortValues )
		{
			eRC = CMN_Utilities.sortHashTable(_hMyLoadBalancers, new LoadBalancerSorter());
		}
		else
		{
			eRC = this.getLoadBalancers();
		}

		return( eRC );
	}
    
    public SRV_BaseServer( String sMyComponentId )
    {
        // Set first so that getServer() returns this instance to everything constructed below.
        ThisServer = this;
        
        _sMyComponentId = sMyComponentId;

        _csMyConfigServer = new SRV_ConfigServer( this );

        String sLogDir;

        // The log directory is required; with no log yet, the message goes to standard output and
        // the JVM exits with status 1.
        sLogDir = System.getProperty( "com.ibm.edge.nd.LogDirectory" );

        if ( null == sLogDir )
        {
            System.out.println(
                NLS_Server.get( "LOG_DIR_NOT_SPECIFIED" ) );
            System.exit( 1 );
        }

        // A trailing separator is added because makeLog joins directory and file name directly, so
        // /var/log becomes /var/log/ before server.log is appended.
        if ( false == sLogDir.endsWith( File.separator ) )
        {
            sLogDir += File.separator;
        }

        _sLogDir = sLogDir;
        _csMyConfigServer.sLogDir = sLogDir;

        sLogFilename = System.getProperty( "com.ibm.edge.nd.LogFilename" );

        if ( null == sLogFilename )
        {
            sLogFilename = "server.log";
        }

        // The log is opened with a size argument of 1024 * 1024 = 1048576 and one file, as CMN_Log
        // interprets them.
        Log =
            makeLog(
                sLogDir,
                sLogFilename,
                1024 * 1024,
                1 );

        _csMyConfigServer.setLog( Log );
        _csMyConfigServer.logWriter = makeBinaryLog( sLogDir, Log );

        _csMyConfigServer.setLogFileName( sLogFilename );

        _csMyConfigServer.sScriptDir = System.getProperty( "com.ibm.edge.nd.ScriptDirectory" );
        log( "sScriptDir=[" + _csMyConfigServer.sScriptDir + "]\n" );
        TheAddressTable = new CMN_AddressTable();

        try
        {
            // The local host must resolve; it is used later as the default RMI address and by
            // getLocalHost.
            TheLocalHost = CMN_AddressTable.getLocalHost();
            log( "Local Host: " + TheLocalHost + "\n" );
        }
        catch ( UnknownHostException e )
        {
            log( "Error: Unable to resolve local host address\n" );
            System.out.println(
                NLS_Server.get( "NDSERVER_NOT_RUNNING" ) );
            System.exit( 1 );
        }

        // Required, like the log directory: without it the server exits with status 1.
        _sConfigDirectory = System.getProperty( "com.ibm.edge.nd.ConfigDirectory" );
        _csMyConfigServer.sSaveDir = _sConfigDirectory;

        if ( null != _sConfigDirectory )
            log( "Configurations Directory: " + _sConfigDirectory + "\n" );
        else
        {
            log( "Error: Java property com.ibm.edge.nd.ConfigDirectory not specified\n" );

            System.out.println(
                NLS_Server.get( "SAVE_DIR_NOT_SPECIFIED" ) );
            System.exit( 1 );
        }

        // Read the Java Environment Variables
        String sRmiListenPort =
            System.getProperty( "com.ibm.edge.nd.RMIListenPort" );

        // The listen port is required and must parse and fall within 1 to 65535; for example 0,
        // 70000 or "abc" each print INVALID_RMI_PORT and exit.
        if ( null != sRmiListenPort )
        {
            try
            {
                _iRmiListenPort = Integer.parseInt( sRmiListenPort );

                if ( _iRmiListenPort < 1 || _iRmiListenPort > 65535 )
                {
                    log( "Error: Java property com.ibm.edge.nd.RMIListenPort is not in valid range\n" );

                    System.out.println(
                        NLS_Server.get(
                            "INVALID_RMI_PORT",
                            new Integer( _iRmiListenPort )));

                    System.exit( 1 );
                }
                else
                {
                    log( "RMI Listen Port " + _iRmiListenPort + " set from java environment\n" );
                }
            }
            catch ( NumberFormatException e )
            {
                log( "Error: value of com.ibm.edge.nd.RMIListenPort is not an integer\n" );

                System.out.println(
                    NLS_Server.get( "INVALID_RMI_PORT", sRmiListenPort ));

                System.exit( 1 );
            }
        }
        else
        {
            log( "Error: Java property com.ibm.edge.nd.RMIListenPort not specified\n" );

            System.out.println(
                NLS_Server.get( "PORT_NOT_SPECIFIED" ) );

            System.exit( 1 );
        }

        _csMyConfigServer.RmiPort = _iRmiListenPort;

        _sLBInstallPath = System.getProperty( "com.ibm.edge.nd.InstallPath" );

        if ( null != _sLBInstallPath )
        {
            log( "Install Path: " + _sLBInstallPath + "\n" );
            _csMyConfigServer.setInstallPath( _sLBInstallPath );
        }
        else
        {
            log( "Error: Java property com.ibm.edge.nd.InstallPath not specified\n" );
            System.out.println(
                NLS_Server.get( "INSTALL_PATH_NOT_SPECIFIED" ) );
            System.exit( 1 );
        }

        try
        {
            // WAS gets a command handler built with the extra true argument; any failure creating
            // the handler exits the JVM.
            if( sMyComponentId.equals( "WAS" ))
            {
                _chMyCommandHandler = new SRV_DynCommandHandler( sMyComponentId, true );
            }
            else
            {
                _chMyCommandHandler = new SRV_DynCommandHandler( sMyComponentId );            
            }
            
            _csMyConfigServer.setCommandHandler( _chMyCommandHandler );
        }
        catch ( Exception e )
        {

            log( "Error: Could not create command handler\n" );

            System.out.println(
                NLS_Server.get( "ERROR_NO_COMMAND_HANDLER" ) + e );

            System.exit( 1 );
        }
        
        // The native socket library is loaded only for components other than WAS, and it must
        // initialize or the server exits; getSocketApi therefore returns null for WAS.
        if( false == sMyComponentId.equals( "WAS" ))
        {
            _socketapi = new CMNSocketInterface();

            _socketapi.initialize();

            if ( true == _socketapi.initialized() )
            {
                log( "Socket library is loaded.\n" );
            }
            else
            {
                log( "Error: Could not load C sockets library.\n" );
                System.exit( 1 );
            }
            _csMyConfigServer.socketapi = _socketapi;
        }

        // The first subclass hook runs once logging, paths and the command handler exist, but
        // before the key directories, RMI address and authentication are set up.
        doPreRMISetup();

        // Both key directories are required, since the signature refresh below reads from them.
        _sServerKeysDir = System.getProperty( "com.ibm.edge.nd.ServerKeysDirectory" );

        if ( null == _sServerKeysDir )
        {
            log( "Error: Java property com.ibm.edge.nd.ServerKeysDirectory not specified\n" );

            System.out.println(
                NLS_Server.get( "SERVER_KEY_DIR_NOT_SPECIFIED" ) );
            System.exit( 1 );
        }

        _csMyConfigServer.setServerKeysDir( _sServerKeysDir );

        _sClientKeysDir = System.getProperty( "com.ibm.edge.nd.ClientKeysDirectory" );

        if ( null == _sClientKeysDir )
        {
            log( "Error: Java property com.ibm.edge.nd.ClientKeysDirectory not specified\n" );

            System.out.println(
                NLS_Server.get( "CLIENT_KEY_DIR_NOT_SPECIFIED" ) );
            System.exit( 1 );
        }

        _csMyConfigServer.setClientKeysDir( _sClientKeysDir );

        // Determine RMI Address: first check the java environment then localhost

        _sRmiAddress = System.getProperty( "java.rmi.server.hostname" );

        // The java.rmi.server.hostname property takes priority; otherwise the resolved local host
        // name is used.
        if ( null == _sRmiAddress )
        {
            _sRmiAddress = TheLocalHost.getHostName();
            log( "RmiAddress: " + _sRmiAddress + " set from localhost.\n" );
        }
        else
        {
            log( "RmiAddress " + _sRmiAddress + " set from java.rmi.server.hostname\n" );
        }

        // RMI server port
        String sRmiServerPort =
            System.getProperty( "com.ibm.edge.nd.RMIServerPort" );

        // The RMI server port is optional. Only when it parses is the custom socket factory
        // installed; a bad value or a factory error is only logged and start-up continues.
        if ( null != sRmiServerPort )
        {
            try
            {
                _iRmiServerPort =
                    Integer.parseInt( sRmiServerPort );
                _csMyConfigServer.iRmiServerPort = _iRmiServerPort;

                try
                {
                    RMISocketFactory.setSocketFactory( new SRV_RMISocketFactory() );
                }
                catch ( IOException e )
                {
                    log( "Error: unable to create socket factory\n" );
                }
            }
            catch ( NumberFormatException e )
            {
                log( "Error: value of RMIServerPort is not an integer\n" );
            }
        }

        // Obtain the server signature
        refreshServerSignature();

        // Start Runtime authentication server
        try
        {
            // Needs the listen port and log set above; failure to reach the registry, or any other
            // error creating the object, exits the JVM.
            _authenticate = new SRV_Authenticate( _iRmiListenPort, Log, _csMyConfigServer );
            _csMyConfigServer.setAuthenticate( _authenticate );
        }
        catch ( RemoteException e )
        {
            System.out.println( "Error: could not get access to the registry." );
            System.exit( 1 );
        }
        catch (Exception e)
        {
            System.out.println( "Error: could not create authenticate object." );
            System.exit( 1 );
        }

        // pass necessary parameters to config server
        _csMyConfigServer.setRmiAddress( SRV_BaseServer.getRmiAddress() );

        // The second subclass hook runs once authentication and the RMI address are in place.
        doPostRMISetup();

        log( "\n"
                + "******************************\n"
                + "**    " + SRV_BaseServer.getRmiServerName() + " STARTING    **\n"
                + "******************************\n" );

        _mbs = MBeanServerFactory.createMBeanServer();

        // =========================================================
        // Start license checking thread

        License = new SRV_LicenseThread();

        _csMyConfigServer.setLicense( License );

        // Only components other than WAS start the license thread and create the HAC engine; WAS
        // is marked as licensed directly.
        if( false == _sMyComponentId.equals( "WAS" ))
        {
            License.start();

            try
            {
                // Create HAC component
                HACEngine = new HAC_Engine( SRV_BaseServer.getServer());
            }
            catch ( Exception e )
            {
                log( "Error: Could not create high availability component\n" );
                System.exit( 1 );
            }
        }
        else
        {
            License.setValidLicense();
        }
            
        _sConfigFileName = System.getProperty( "com.ibm.edge.nd.ConfigFilename" );

        // Without a ConfigFilename property, default.xml is loaded only if it exists in the
        // configuration directory, and the name is recorded either way; a name that is given is
        // always passed to the file load command.
        if ( null == _sConfigFileName )
        {
            _sConfigFileName = DEFAULT_CONFIG_FILE_NAME;

            File configFile = new File( _sConfigDirectory, _sConfigFileName);

            if ( true == configFile.exists())
            {
                _chMyCommandHandler.runCommand( "file" + " load " + _sConfigFileName );
            }

            log( "No default configuration file specified in startup script.\n" );
        }
        else
        {
            _chMyCommandHandler.runCommand( "file" + " load " + _sConfigFileName );
        }

        _csMyConfigServer.sConfigFileName = _sConfigFileName;

        // Components other than WAS register their MBean and then hold the constructing thread,
        // polling the stop flag every 5000 ms; after setStopIssued, kill exits the JVM, so for
        // them the constructor never returns. For WAS it returns normally.
        if( false == _sMyComponentId.equals( "WAS" ))
        {
            registerMBean();

            // loop until we are told to stop, at which time exit JVM
            while ( false == _bStopIssued )
            {
                CMN_Utilities.pSleep( 5000 );
            }

            this.kill();
        }
    }

}
