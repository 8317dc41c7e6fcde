/*
 * Starts the load balancer server process and keeps its shared state in static fields. main reads
 * the mode from LB_MODE and its positional arguments, then opens the server log and picks a kernel
 * interface for the mode. It then starts the HA monitor, RMI authentication, auto-save and license
 * threads, and builds the host and advisor tables and the executor or name server. Finally it
 * loads the configuration through the mode's command handler and polls until a stop is issued. The
 * other static methods serve later requests: they start and stop advisors, push update objects to
 * the GUI through the authenticator, and find NIC addresses for routed servers. Most of them read
 * fields that main fills, and those fields are null until startup reaches them.
 */
package com.ibm.internet.nd.server;

import com.ibm.internet.nd.advisors.ADV_Base;
import com.ibm.internet.nd.common.CMNCluster;
import com.ibm.internet.nd.common.CMNExecutor;
import com.ibm.internet.nd.common.CMNExecutorInterface;
import com.ibm.internet.nd.common.CMNPort;
import com.ibm.internet.nd.common.CMNServer;
import com.ibm.internet.nd.common.CMNSocketInterface;
import com.ibm.internet.nd.common.CMN_AddressTable;
import com.ibm.internet.nd.common.CMN_Interface;
import com.ibm.internet.nd.common.CMN_IpAddr;
import com.ibm.internet.nd.common.CMN_KernelInterface;
import com.ibm.internet.nd.common.CMN_Log;
import com.ibm.internet.nd.common.CMN_NoKernelInterface;
import com.ibm.internet.nd.common.CMN_OSInfo;
import com.ibm.internet.nd.common.CMN_RunExec;
import com.ibm.internet.nd.common.CMN_Utilities;
import com.ibm.internet.nd.dns.config.CFG_SiteName;
import com.ibm.internet.nd.dns.nameserver.DNS_NameServer;
import com.ibm.internet.nd.log.LOG_Writer;
import com.ibm.internet.nd.manager.MGR_HostTable;
import com.ibm.internet.nd.manager.MGR_Manager;
import com.ibm.internet.nd.nls.NLS_Server;
import com.ibm.internet.nd.proxy.PXY_Manager;
import com.ibm.internet.nd.rmi.RMI_BaseServer;
import com.ibm.internet.nd.rmi.RMI_KeyManager;
import com.ibm.internet.nd.rmi.RMI_ResponseVector;
import com.ibm.internet.nd.rmi.RMI_Update;
import com.ibm.internet.nd.sma.SMA_ClientCallback;
import com.ibm.internet.nd.snmp.SNM_SaInterface;
import com.ibm.internet.nd.snmp.SNM_SaThread;

import java.io.File;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.UnknownHostException;
import java.rmi.RemoteException;
import java.rmi.server.RMISocketFactory;
import java.security.Signature;
import java.util.Enumeration;
import java.util.StringTokenizer;

/**
 * All state is static, so an instance only satisfies the implemented interfaces; main creates one
 * to hand it to SRV_Authenticate.
 */
public class SRV_ConfigServer implements SRV_ServerVersionInterface, SRV_HaInterface, CMN_Interface, SNM_SaInterface
   {

   /**
    * Built in main; TheLocalHost is taken from it and is used in the log banner and as the
    * fallback RMI address.
    */
   public  static CMN_AddressTable       TheAddressTable;
   public  static Inet4Address           TheLocalHost;
   /**
    * Null until main reaches engine creation, and it stays null in SSR mode, where TheNameServer
    * is created instead.
    */
   public static CMNExecutor             TheExecutor  = null;
   public static MGR_Manager             manager      = null;
   public static MGR_HostTable           TheHostTable = null;

   /**
    * The kernel interface chosen per mode in main: the executor interface for KND and WTE, the
    * no-kernel interface otherwise; getNicAddrWand calls it.
    */
   public static CMN_KernelInterface     api          = null;
   public static CMNSocketInterface      socketapi    = null;
   public static CMN_Log                 Log          = null;

   public static SRV_AdvisorTable        TheAdvisorTable = null;
   public static SRV_HaMonitorThread     HaMonitor       = null;

   public static SRV_LicenseThread       License = null;
   public static SRV_AutoSaveThread      AutoSaveThread  = null;
   public static SNM_SaThread            sat             = null;

   public static SRV_ContentHandler      thContent       = null;

   private static SRV_Authenticate       _authenticate   = null;
   private static Signature              _sigServer      = null;
           static public LOG_Writer      logWriter;

   private static PXY_Manager oPxyManager = null;

   public static DNS_NameServer         TheNameServer = null;
   public static SMA_ClientCallback oClientCallback = null;

   public static SRV_BaseServer oBaseServer = null;

   /**
    * RmiPort comes from args[0] and is passed to SRV_Authenticate and to the key manager;
    * iRmiServerPort comes from args[5]; main accepts each only in 1..65535.
    */
   public static int                     RmiPort;
   public static int                     iRmiServerPort;
   /**
    * executorRunning becomes true when the kernel extension is loaded (KND), when the user
    * executor reports started (WTE), or when the user-space executor is created (the remaining
    * mode); setConfigFileName, updateRootGUI and isEngineRunning test it.
    */
   public static boolean                 managerRunning              = false;
   public static boolean                 executorRunning             = false;
   public static boolean                 nameserverRunning           = false;
   /**
    * These record whether the advisor and host tables initialized; main returns early when either
    * fails.
    */
   public static boolean                 _bAdvisorTableInitialized;
   public static boolean                 _bHostTableInitialized;

   public static boolean                 bHaMonitorRunning           = false;

   public static String                  sLogDir;
   public static String                  sImageDir;
   public static String                  sSaveDir;
   public static String                  sScriptDir;
   public static String                  sNDInstallPath;

   public static boolean                 bSatRunning                 = false;
   public static String                  lastResponse;
   public static boolean                 bAffinityRunning            = false;

   public static int                     iModality                   = 0; // mode of operation: KND=0, WTE=1, MBL=2, SSR=3, RPE=4
   private static String                 sRMIServerName;
   private static String                 sControlCommand;
   private static String                 sCommandSet;
   private static SRV_CommandHandler     commandHandler;
   private static String                 _sLogFileName;
   private static String                 _sServerKeysDir  = null;
   private static String                 _sClientKeysDir  = null;
   private static String                 _sRmiAddress;       // address to use for rmi

   public static String  sConfigFileName;
   /**
    * The main loop checks this every five seconds; once setStopIssued sets it, the loop ends and
    * kill() runs.
    */
   public static boolean                 bStopIssued = false;

   /**
    * updateGUI sets this on each pushed update, and main clears it once the startup configuration
    * has loaded.
    */
   public static boolean                 bConfigChanged = false;
   /**
    * Seconds between WPL reloads in the main loop; the loop counts in steps of five, so 60 gives a
    * reload every twelfth pass, and zero or less turns reloads off.
    */
   public static int                     iConfigRefreshInterval = 60;
   public static boolean bWPL = false;   // true if the LB_WPL_MODE property is "Y"
   public static boolean bgoScriptIssued = false;

   public static String getLogDir() { return sLogDir; }
   public static String getScriptDir() { return sScriptDir; }
   public static String getRmiAddress() { return _sRmiAddress; }
   public static int getRmiPort() { return RmiPort; }
   public static int getRmiServerPort() { return iRmiServerPort; }
   public static void setStopIssued() { bStopIssued = true; }
   public static void setRmiAddress(String sRmiAddress)
   {
      _sRmiAddress = sRmiAddress;
   }

   public static void setCommandHandler(SRV_CommandHandler sch) {
      commandHandler = sch;
   }
   public static void setLicense(SRV_LicenseThread slt) { License = slt; }
   public static void setAuthenticate(SRV_Authenticate sa) { _authenticate = sa; }
   public static void setLog(CMN_Log log) { Log = log; }
   public static void setInstallPath(String sNDInstallPath_) { sNDInstallPath = sNDInstallPath_; }

   /**
    * Stores the argument in the static oBaseServer, so each new instance replaces the value shared
    * by all; main passes null.
    */
   public SRV_ConfigServer(SRV_BaseServer oBaseServer)
   {
      this.oBaseServer = oBaseServer;
   }

   /**
    * Both overloads prefix the text with "SRV: " and need Log set, which main does just after
    * reading the directories; this form writes at level 0.
    */
   public static void log(String data)
   {
      Log.write(0, "SRV: " + data);
   }

   public static void log(int level, String data)
   {
      Log.write(level, "SRV: " + data);
   }

   public static void setModality(int value)
   {
      iModality = value;
   }

   public static void setRMIServerName(String s)
   {
      sRMIServerName = s;
   }

   public static void setControlCommand(String s) {
      sControlCommand = s;
   }

   public static void setCommandSet(String s)
   {
      sCommandSet = s;
   }

   /**
    * Besides storing the name, sets the executor's SetConfigFileName field to 1 when the executor
    * is running; before that, only the name is kept.
    */
   public static void setConfigFileName(String s)
   {
      sConfigFileName = s;
      if(executorRunning) {
         TheExecutor.SetConfigFileName = 1;
      }
   }
   public static String getConfigFileName() { return sConfigFileName; }

   public static void setLogFileName(String s)
   {
      _sLogFileName = s;
   }

   public static String getLogFileName()
   {
      return _sLogFileName;
   }

   public static String getRmiServerName()
   {
      return sRMIServerName;
   }

   public static String getControlCommand()
   {
      return sControlCommand;
   }

   public static String getCommandSet()
   {
      return sCommandSet;
   }

   public static SRV_CommandHandler getCommandHandler()
   {
      return commandHandler;
   }

   public static int getModality()
   {
      return iModality;
   }

   /**
    * Each mode test compares iModality with one code from the field's comment; exactly one holds
    * for codes 0 to 4, and none holds for any other value.
    */
   public static boolean modeKND()
   {
      return (0 == iModality) ? true : false;
   }

   public static boolean modeWTE()
   {
      return (1 == iModality) ? true : false;
   }

   public static boolean modeMBL()
   {
      return (2 == iModality) ? true : false;
   }

   public static boolean modeSSR()
   {
      return (3 == iModality) ? true : false;
   }

   public static boolean modeRPE()
   {
	   return(4 == iModality) ? true : false;
   }

   /**
    * Rebuilds the signature on every call before returning it, so changed key directories or RMI
    * address take effect; if the rebuild fails, the previous signature, or null, is returned.
    */
   public static Signature getSigServer()
   {
      refreshServerSignature();
      return _sigServer;
   }

   public static PXY_Manager getPxyManager()
   {
      return oPxyManager;
   }

   /**
    * Accepts a command source when the executor finds a cluster whose address equals the source's
    * dotted address, and logs each acceptance; it returns false when there is no executor (SSR
    * mode, or before startup creates it) or no address.
    */
   static boolean hackAcceptFromCluster(Inet4Address oSourceAddress_)
   {
      boolean bResult = false;
      String sSourceAddress = "";

      if ((null == TheExecutor) || (null == oSourceAddress_))
        return false;

      sSourceAddress = oSourceAddress_.getHostAddress();

      if (null != TheExecutor.SelectCluster(sSourceAddress))
      {
         bResult = true;
         log("Accepting dscontrol command from " + oSourceAddress_.toString() + "\n");
      }

      return bResult;
   }

   /**
    * Positional arguments are: 0 RMI port, 1 log directory, 2 save directory, 3 script directory
    * (optional), 4 default configuration file, 5 RMI server port. A missing required argument
    * prints a localized message and exits with status 1; a non-numeric port ends main through the
    * NumberFormatException handler.
    */
   public static void main(java.lang.String[] args)
   {
      SRV_ConfigServer ncs = new SRV_ConfigServer(null);
      // The mode comes from -DLB_MODE (KND, WTE, MBL or SSR), KND when none is given.
      iModality = Math.max(0, "KND WTE MBL SSR".indexOf(System.getProperty("LB_MODE", "KND").toUpperCase()) / 4);
      setRMIServerName(new String[] {KND_RMI_SERVER_NAME, WTE_RMI_SERVER_NAME, MBL_RMI_SERVER_NAME, SSR_RMI_SERVER_NAME}[iModality]);
      setControlCommand(new String[] {NDCONTROL_COMMAND, CBRCONTROL_COMMAND, MLCONTROL_COMMAND, SSCONTROL_COMMAND}[iModality]);
      TheAddressTable = new CMN_AddressTable();

      // The local address feeds the log banner and the default RMI address, so startup stops with
      // status 1 when it cannot be resolved.
      try {
         TheLocalHost = TheAddressTable.getLocalHost();
      } catch (UnknownHostException e)
      {
         System.out.println(NLS_Server.get("NDSERVER_NOT_RUNNING"));
         System.exit(1);
      }

         /*
         * Set all of the command line arguments
         */
         try
         {
            /**
             * Get RMI Port (Comma Separated List value 1)
             */
            if(args.length > 0)
            {
               RmiPort = Integer.parseInt( args[0]);
               if( 0 >= RmiPort || 65535 < RmiPort)
               {
                  System.out.println(NLS_Server.get("INVALID_RMI_PORT", new Integer(RmiPort)));
                  System.exit(1);
               }
            }
            else
            {
               System.out.println(NLS_Server.get("PORT_NOT_SPECIFIED"));
               System.exit(1);
            }
            sNDInstallPath = System.getProperty("LB_INSTALL_PATH");
            /**
             * Get Log Directory (Comma Separated List value 2)
             */
            if(args.length > 1)
            {
               sLogDir   = args[1];
            }
            else
            {
               System.out.println(NLS_Server.get("LOG_DIR_NOT_SPECIFIED"));
               System.exit(1);
            }

            /**
             * Get Save Directory (Comma Separated List value 3)
             */
            if(args.length > 2)
            {
               sSaveDir  = args[2];
            }
            else
            {
               System.out.println(NLS_Server.get("SAVE_DIR_NOT_SPECIFIED"));
               System.exit(1);
            }

            /**
             * Get Script Directory (Comma Separated List value 4)
             */
            if(args.length > 3)
            {
               sScriptDir  = args[3];
            }
            else
            {
               // An absent script directory becomes empty, and the HA monitor is still created
               // with it.
               sScriptDir = "";
            }

            // open the log
            Log = new CMN_Log(sLogDir + "server.log", 1024*1024, 1);
            // The log was opened on sLogDir joined directly to "server.log", so the directory
            // argument must already end in a separator; the bare file name stored here is what
            // getUpdateObject reports.
            setLogFileName("server.log");
            log("\n******************************\n" + "**    " + getRmiServerName() + " STARTED     **\n"
                  + "******************************\n");
            log(getRmiServerName() + " Version: 08.05.05.2 - 02/28/2014-17:11:34-GMT-8:00" + "\n");
            log("Operating System: " + CMN_OSInfo.getInstance().getOS() + "\n");
            log("Operating System Version: " + CMN_OSInfo.getInstance().getOSVersion() + "\n");
            log("Operating Architecture: " + System.getProperty("os.arch") + "\n");
            log("Local Host: " + TheLocalHost + "\n");
            log("Java Version: " + System.getProperty("java.version") + " " + System.getProperty("java.vendor") +
            		"\n");

            /*
             * Choose the kernel interface for the current mode.
             */
            if(modeKND())
            {
               // Set to 1 when the AIX checks below decide that the alternate kernel file should
               // replace the default one; it is only examined when the extension did not load.
               int bTLV2 = 0;
               api = (CMN_KernelInterface)(new CMNExecutorInterface());
               // executorRunning ends true only when the interface initialized and isLoaded
               // returns 1; every other outcome leaves it false and leads to the kernel-file check
               // below.
               if (api.initialized())
               {
                 if (1 == api.isLoaded())
                 {
                   log("Kernel extension is loaded.\n");
                   executorRunning = true;
                 }
                 else
                 {
                	 log("Kernel extension is not loaded.\n");
                	 executorRunning = false;
                 }
               }
               else
               {
            	   log("Kernel extension is not loaded.\n");
                 executorRunning = false;
               }
               if (!executorRunning) {
            	/* check for AIX tech level 2 */
            	/* Logic is verify for AIX 6 if TL1 is installed, if it is, then check for TL2. Just in case the
            	 * system is at TL2 and fileset causes it to show lower, also check fileset.
            	 */
                if(CMN_OSInfo.getInstance().isAIX6()) {  // added for AIX tech level 2
                	// The shell pipeline prints the technology-level digits of the oslevel output,
                	// and a value above 1 counts as level 2 or later; otherwise the bos.mp64
                	// fileset level is read the same way as a second check.
                	String cmd = "oslevel -r | cut -c6-7";
                	log("AIX6 machine running \n");
                	CMN_RunExec cre = new CMN_RunExec(Log);
	                if(cre.runExec(new String[] {"/bin/sh", "-c", cmd }).getResultInt() > 1) { // TL greater than 1 then it's 2 or higher
	                	log("TL level > 1\n");
	                	bTLV2 = 1;
	                } else {
	                	// check fileset for TL2, just in case it shows discrepancy with oslevel command
	                	log("Not running TL2, checking fileset \n");
	                	cmd = "lslpp -L | grep bos.mp64 | awk '{ print $2 }' | cut -c5";
	                	if(cre.runExec(new String[] {"/bin/sh", "-c", cmd}).getResultInt() > 1) {
	                		log("fileset level > 1\n");
	                		bTLV2 = 1;
	                	}
	                }
                }
                // AIX 7 or later needs no level check and always selects the alternate kernel
                // file.
                if(CMN_OSInfo.getInstance().isAIX7()) {  // is AIX 7 or greater
                	log("AIX7 or higher \n");
                	bTLV2 = 1;
                }
                if (1 == bTLV2)
                {
                	try
                	{
                		// ibmlb-aix holds the kernel for AIX6 TL2 or higher; it replaces ibmlb
                		File oDelFile = new File("/opt/ibm/edge/lb/servers/bin/ibmlb-aix");
                		// The swap runs only when the alternate file exists. The default file is
                		// deleted first and the alternate is renamed into its name. On a later
                		// start the alternate is gone, so the "already prepared" branch is taken
                		// instead.
                		if(oDelFile.exists()) {
                			oDelFile = new File("/opt/ibm/edge/lb/servers/bin/ibmlb");
                			if(oDelFile.exists()) {
                				oDelFile.delete();
                				log("AIX6 TL1 or earlier kernel removed\n");
                				oDelFile = new File("/opt/ibm/edge/lb/servers/bin/ibmlb-aix");
	                			if (oDelFile.renameTo (new File("/opt/ibm/edge/lb/servers/bin/ibmlb")))
                				{
	                				log("AIX6 TL2 or higher kernel prepared\n");
                				} else {
                					log("AIX6 TL2 or higher kernel rename failed\n");
                				}
                			}
                			else
                			{
                				log("ERROR, ibmlb does not exist\n");
                			}
                		}
                		else
                		{
                			log("kernel already prepared\n");
                		}
                	}
                	catch(Exception e)
                	{
                		// Any exception during the swap is only printed, and startup continues
                		// with whatever files remain.
                		e.printStackTrace();
                	}
                }
               }
             }
             else if(modeWTE())
             {
               // WTE mode uses a user-space executor; executorRunning is set only when it reports
               // started, and the interface becomes api either way.
               CMNExecutorInterface cmnei = new CMNExecutorInterface();
               cmnei.initialize();
               if (true == cmnei.userExecutorStarted())
                 executorRunning = true;
               api  = (CMN_KernelInterface)cmnei;
             }
             else
             {
                 // Set up to run with a user space executor only
                 api = new CMN_NoKernelInterface();
             }

            /*
             * Load the C sockets library.
             */

            socketapi = new CMNSocketInterface();
            // The socket library is loaded in every mode; a failure is only logged, and startup
            // continues.
            socketapi.initialize();

            if (true == socketapi.initialized())
               log("Socket library is loaded.\n");
            else
               log("Error: Could not load C sockets library.\n");


            /*
             * Initialize the high availability monitor.
             */
            if(modeKND())
            {
               // The HA monitor exists only in KND mode, and bHaMonitorRunning is set only if it
               // initialized and was started.
               HaMonitor = new SRV_HaMonitorThread(sScriptDir);
               if (true == HaMonitor.getInitialized())
               {
                 HaMonitor.start();
                 bHaMonitorRunning = true;
                 log("The high availability monitor has been started.\n");
               }
               else
                 log("Error: unable to start high availability monitor.\n");
            }

            if( modeWTE() ||
                modeSSR() )
            {
               log("Warning: Running Load Balancer for IPv4 version of program. To run "+
                   "version from Load Balancer for IPv4 and IPv6, export the correct path.\n");
            }
            /**
             * Set up Certificate info
             */

            _sServerKeysDir = System.getProperty("com.ibm.edge.nd.ServerKeysDirectory");
            _sClientKeysDir = System.getProperty("LB_CLIENT_KEYS_DIRECTORY");

            /**
             * Set up rmiAddress
             */
            if (null == System.getProperty("java.rmi.server.hostname"))
            {
               // The key directories are read above and the RMI address here, because
               // refreshServerSignature passes all three, with RmiPort, to the key manager;
               // without java.rmi.server.hostname, the local host's name is used.
               _sRmiAddress = TheLocalHost.getHostName();
               log("RmiAddress: " + _sRmiAddress + " set from localhost.\n");
            }
            else
            {
               _sRmiAddress = System.getProperty("java.rmi.server.hostname");
               log("RmiAddress " + _sRmiAddress + " set from java.rmi.server.hostname\n");
            }

            /**
             * Get RMI Server Port (Comma Separated List value 6)
             */
            if(args.length > 5)
            {
               // args[5] is required, and its absence exits with PORT_NOT_SPECIFIED, so any start
               // that gets past this point has at least six arguments.
               iRmiServerPort = Integer.parseInt( args[5]);
               if( 0 >= iRmiServerPort || 65535 < iRmiServerPort)
               {
                  System.out.println(NLS_Server.get("INVALID_RMI_PORT", new Integer(iRmiServerPort)));
                  System.exit(1);
               }

               /**
                * Make RMI honor port requests.
                */
               try
               {
                  // The RMI socket factory can be set only once per JVM; a failure is logged, and
                  // startup continues with whatever factory is already in place.
                  RMISocketFactory.setSocketFactory(new SRV_RMISocketFactory());
               }
               catch(IOException e)
               {
                  e.printStackTrace();
                  log("Error: unable to create socket factory\n");
               }
            }
            else
            {
               System.out.println(NLS_Server.get("PORT_NOT_SPECIFIED"));
               System.exit(1);
            }

            // Must run after the key directories, RMI address and RmiPort are set; a failure is
            // logged and leaves the signature null.
            refreshServerSignature();

            try
            {
               // Creating the authenticator creates the RMI registry on RmiPort; a failure exits
               // with status -1. updateGUI depends on this object from here on.
               _authenticate = new SRV_Authenticate(RmiPort, Log, ncs);
            }
            catch (RemoteException oException)
            {
               System.out.println(NLS_Server.get("UNABLE_TO_CREATE_RMI_REGISTRY", new Integer(RmiPort)));
               log("Unable to create RMI registry; dsserver may already be started.\n");
               System.exit(-1);
            }
            if (true == modeSSR())
            {
               try
               {
                  // SSR mode only; if the callback cannot be created, a warning is logged and
                  // startup continues without it.
                  oClientCallback = new SMA_ClientCallback(Log);
               }
               catch (RemoteException oException)
               {
                  log("Warning: Unable to initiate ClientCallback for MetricServers.");
               }
            }

            AutoSaveThread = new SRV_AutoSaveThread();
            AutoSaveThread.start();

            TheHostTable = new MGR_HostTable();
            // When the host table, or below the advisor table, fails to initialize, main returns
            // at once: no command handler is made, no configuration is loaded, and neither the
            // loop nor kill() is reached.
            if(true != TheHostTable.getInitialized())
            {
            	log("Error: HostTable creation failed.\n" + TheHostTable.getInitError());
            	_bHostTableInitialized = false;
            	return;
            }
            log("HostTable created.\n");
            _bHostTableInitialized = true;

            License = new SRV_LicenseThread();
            License.start();

            // The mode decides the engine. KND and WTE get a kernel-backed CMNExecutor. SSR gets
            // only the DNS name server, so TheExecutor stays null. The remaining mode gets a
            // user-space CMNExecutor(true), with executorRunning forced true.
            if(modeKND())
            {
               TheExecutor = new CMNExecutor();
               log("CMNExecutor created.\n");
            }
            else if (modeSSR())
            {
               TheNameServer = new DNS_NameServer();
            }
            else if(modeWTE())
            {
               TheExecutor = new CMNExecutor();
            }
            else
            {
                TheExecutor = new CMNExecutor(true);
                log("CCO/NAL CMNExecutor created.\n");
                executorRunning = true;
            }

            // Advisors

            TheAdvisorTable = new SRV_AdvisorTable();
            if(true != TheAdvisorTable.getInitialized())
            {
               log("AdvisorTable creation failed.\n");
               _bAdvisorTableInitialized = false;
               return;
            }
            log("AdvisorTable created.\n");
            _bAdvisorTableInitialized = true;

            // start the log server
            try
            {
               log("Start the log server.\n");
               // A failure to start the log writer is logged, and startup continues with logWriter
               // null.
               logWriter = new LOG_Writer(sLogDir, Log);
               log("The log server has been started.\n");
            }
            catch(Exception e)
            {
               e.printStackTrace();
               log("Error: unable to start the log server.\n");
               log(e.toString());
            }
            if (modeWTE())
            {
               thContent = new SRV_ContentHandler();
               log("The content handler (CBR) has been started.\n");
            }
            // Mailbox mode uses the same content handler type as WTE and also gets the proxy
            // manager that getPxyManager returns; other modes leave the proxy manager null.
            if (modeMBL())
            {
               thContent = new SRV_ContentHandler();
               log("The mailbox locator (ML) has been started.\n");
               oPxyManager = new PXY_Manager();
            }


            // Picks the command handler for the mode; the codes main can produce never reach the
            // default branch, and that branch ends the process through kill().
            switch( iModality )
            {
               case 0:
                  commandHandler = new SRV_KNDCommandHandler();
                  break;
               case 1:
                  commandHandler = new SRV_WTECommandHandler();
                  break;
               case 2:
                  commandHandler = new SRV_MBLCommandHandler();
                  break;
               case 3:
                  commandHandler = new SRV_SSRCommandHandler();
                  break;
               default:
                  log("Invalid case in iModality switch.\n");
                  kill();
                  break;
            }

            // WPL mode is enabled by the LB_WPL_MODE property
            String sWPL = System.getProperty("LB_WPL_MODE");
            if ((null != sWPL) && ( sWPL.equals("Y")))
               bWPL = true;

            /* if an argument is provided use it as the default config */
            if (args.length > 4) {
               // The '?' mapping lets a file name with spaces arrive as one argument:
               // "my?server.cfg " becomes "my server.cfg". The first assignment is overwritten by
               // the next line.
               ncs.sConfigFileName = args[4];
               // Turn any ? into a space and remove surrounding whitespace
               ncs.sConfigFileName = args[4].replace('?',' ').trim();
            }
            /* for WPL if no argument is provided use the default config of plugin-cfg.xml,
             * otherwise use default.cfg */
            else {
               ncs.sConfigFileName = (bWPL) ? "plugin-cfg.xml" : "default.cfg";
               log("No default configuration file specified in startup script, using " +
               ncs.sConfigFileName + ".\n");
            }

            // Remembered so the WPL loop can tell when the executor reports a different plugin
            // file.
            String sPrevConfigFileName = ncs.sConfigFileName;

            // Loads the startup file through the mode's handler: WPL mode runs "file wplload
            // <name>", and other modes run "file appendload <name>".
            getCommandHandler().runCommand("file " +  ((bWPL) ? "wplload "
             : "appendload ") + ncs.sConfigFileName);

            // Cleared after the load, so only changes made from here on set it through updateGUI.
            bConfigChanged = false;

            // Main loop; runs until a stop is issued.
            int iElapsedSeconds = 0;
            while(false == bStopIssued )
            {
            	// Each pass sleeps five seconds, so a stop takes effect within about five seconds,
            	// and iElapsedSeconds advances in steps of 5.
            	CMN_Utilities.pSleep(5000);
            	iElapsedSeconds = iElapsedSeconds + 5;
               /*
                * In WPL mode reload the plugin configuration every
                * iConfigRefreshInterval seconds, following a changed file name
                * reported by the executor.
                */
               if(bWPL && (0 < iConfigRefreshInterval) && (iElapsedSeconds >= iConfigRefreshInterval))
               {
            	  iElapsedSeconds = 0;
                  // Asks the executor for status before reading sPluginConfigFileName; a non-empty
                  // name that differs from the last one replaces it. The reload below runs every
                  // interval whether or not the name changed.
                  TheExecutor.getStatus(new RMI_ResponseVector());
                  if (null != TheExecutor.sPluginConfigFileName && !TheExecutor.sPluginConfigFileName.equals("") && !TheExecutor.sPluginConfigFileName.equals(sPrevConfigFileName))
                  {
                	  sPrevConfigFileName = TheExecutor.sPluginConfigFileName;
                	  log("New WPL config file: " + sPrevConfigFileName + "\n");
                  }
               	  getCommandHandler().runCommand("file wplload " + sPrevConfigFileName);
               }
            }
            // Reached once bStopIssued is set; kill() exits with status 0.
            kill();
         }
         catch(NumberFormatException e)
         {
            // A non-numeric port argument lands here, and main then returns without calling
            // System.exit.
            e.printStackTrace();
            System.out.println(NLS_Server.get("INVALID_LISTEN_PORT"));
         }
   }

   /**
    * Rebuilds the server signature from the mode, both key directories, the RMI address and
    * RmiPort as text; exceptions are logged and printed and leave the previous signature in place.
    */
   public static void refreshServerSignature()
   {
      try
      {
         _sigServer = RMI_KeyManager.getServerSignature(iModality, _sServerKeysDir, _sClientKeysDir, _sRmiAddress, String.valueOf(RmiPort));

      }
      catch(Exception e)
      {
         log("AUTHENTICATION STARTUP ERROR: \n");
         e.printStackTrace();
         log(e.toString());
      }
   }

   /**
    * Needs _authenticate, set by main or through setAuthenticate, before any update can be sent.
    */
   public static void updateGUI(RMI_Update oUpdateObj)
   {
      _authenticate.updateGUI(oUpdateObj);
      bConfigChanged = true;      // Any change to our update object may cause the need to save our config.
   }

   /**
    * SSR mode sends the name server's update object. Other modes send the executor's only when the
    * executor is running and setStatus returns 0; otherwise nothing is sent.
    */
   public static void updateRootGUI(int iUpdateType)
   {
      if (modeSSR())
      {
         // DNS
         updateGUI((TheNameServer.getUpdateObject(iUpdateType)));
      }
      else
      {
         // KND
         if (executorRunning && (0 == TheExecutor.setStatus()))
         {
            updateGUI(TheExecutor.getUpdateObject(iUpdateType));
         }
      }
   }

   /**
    * Builds a snapshot of server settings for the GUI: the log file name, the log's level and
    * size, a fixed version string and the current configuration file name.
    */
   public static RMI_BaseServer getUpdateObject()
   {
      RMI_BaseServer oUpdate = new RMI_BaseServer();

      // update log file name
      oUpdate.sLogFileName           = getLogFileName();
      oUpdate.iLogLevel              = Log.getLogLevel();
      oUpdate.iLogSize               = Log.getLogSize();
      oUpdate.sVersion               = " Version: 08.05.05.2 - 02/28/2014-17:11:34-GMT-8:00";
      oUpdate.sConfigFileName        = getConfigFileName();

      return oUpdate;
   }

   /**
    * SSR mode always counts as running; other modes report executorRunning.
    */
   public static boolean isEngineRunning()
   {
      boolean bReturn = false;
      // Check if Engine is running.
      if( modeSSR())
         bReturn = true;      // nameserver is ours alone don't need to call logical test.
      else
         if(executorRunning)
            bReturn  = true;

      return bReturn;
   }

   /**
    * This method and getAdvisorList are synchronized on the class, so a timeout change and a
    * listing never run at the same time; the advisor table's return code is passed back unchanged.
    */
   public static synchronized int setAdvisorTimeOut(String sAdvisor_,
																									       String sClusterPort_,
																									       int       iTimeOut_)
   {
      int iReturn;
      log("Setting Advisor timeout.\n" + "Advisor ....................... " + sAdvisor_ + "\n" + "Cluster:Port .................. " + sClusterPort_ + "\n" + "Time Out (seconds) ............ " + iTimeOut_ + "\n");
      iReturn = (TheAdvisorTable.setAdvisorTimeOut(sAdvisor_,       // advisor name
																								   sClusterPort_,   // cluster:port(orport range)
																								   iTimeOut_));     // timeout in seconds
      return iReturn;
   }

   public static synchronized RMI_ResponseVector getAdvisorList()
   {
      RMI_ResponseVector oReturn = TheAdvisorTable.getResponseVector();
      return oReturn;
   }

   /**
    * Removes the advisor for a "cluster:port" key, resetting its site-table port and removing its
    * file, then builds the reply. A zero return counts as success. Any other value becomes an
    * error that names the port and, unless the cluster is "*", the cluster or site.
    */
   public static RMI_ResponseVector stopAdvisor(String sAdvisor_, String sClusterPort_)
   {
      // setup vector return object for response
      RMI_ResponseVector oReturn = new RMI_ResponseVector();

      // set the behavior while stopping the monitor -
      // reset the advisor port in the site table
      boolean bResetSiteTable = true;
      boolean bRemoveFile = true;
      int iReturn = TheAdvisorTable.removeAdvisor( sAdvisor_,
																					      sClusterPort_,
																					      bResetSiteTable,
																					      bRemoveFile);
      if(0 == iReturn)
      {
         if (SRV_ConfigServer.modeSSR())
         {
            // In SSR the cluster part is a site name. For "*", every site whose port came from a
            // wildcard start (siteAdvisor false) and is set goes back to -1. A named site is reset
            // and loses its own-advisor mark, even if its port was already -1.
            String sSiteName = new StringTokenizer(sClusterPort_,":").nextToken();
            if (sSiteName.equals("*"))
            {
               Enumeration oSiteEnum = TheNameServer.SiteNameTable.elements();
               while (oSiteEnum.hasMoreElements())
               {
                  CFG_SiteName theSite =(CFG_SiteName)oSiteEnum.nextElement();
                  if ((!theSite.getSiteAdvisor()) && (-1 != theSite.getAdvisorPort()) )
                  {
                     String sPort = String.valueOf(theSite.getAdvisorPort());
                     theSite.setAdvisorPort(-1);
                     oReturn.addSuccess("ADVISOR_STOPPED_ON_PORT_SITENAME", sAdvisor_, sPort, theSite.getName());
                  }
               }
            }
            else
            {
               CFG_SiteName theSite = TheNameServer.selectSite(sSiteName);
               if (null != theSite)
               {
                  String sPort = String.valueOf(theSite.getAdvisorPort());
                  theSite.setAdvisorPort(-1);
                  theSite.setSiteAdvisor(false);
                  oReturn.addSuccess("ADVISOR_STOPPED_ON_PORT_SITENAME", sAdvisor_, sPort, theSite.getName());
               }
            }
         }
         // Strips a leading "*:" so the success message shows the port alone: "*:80" becomes "80".
         if (-1 != sClusterPort_.indexOf("*:"))
            sClusterPort_ = sClusterPort_.substring(2);       // grab the port.
         if (!SRV_ConfigServer.modeSSR())
            oReturn.addSuccess("ADVISOR_STOPPED_ON_PORT", sAdvisor_, sClusterPort_);
      }
      else
      {
         // The failure path needs both a cluster token and a port token in sClusterPort_.
         StringTokenizer stTok = new StringTokenizer(sClusterPort_,":");
         String sSiteName = stTok.nextToken();
         String sPort = stTok.nextToken();
         if (!sSiteName.equals("*"))
         {
            if (SRV_ConfigServer.modeSSR())
            {
               oReturn.addError("INVALID_ADVISOR_PORT_SITENAME", sAdvisor_, sPort, sSiteName);
            }
            else
            {
               oReturn.addError("INVALID_ADVISOR_PORT_CLUSTER", sAdvisor_, sPort, sSiteName);
            }
         }
         else
         {
            oReturn.addError("INVALID_ADVISOR_PORT", sAdvisor_, sPort);
         }
      }
      return oReturn;
   }

   /**
    * Stop all Advisors.
    * See removeAllAdvisors for more information.
    */
   public static RMI_ResponseVector stopAdvisors()
   {
      // pass the request on.
      boolean bResetSiteTable = true;
      boolean bRemoveFile = true;

      // Removes every advisor with the same reset and file-removal behaviour as stopAdvisor, and
      // returns the table's own response.
      return TheAdvisorTable.removeAllAdvisors( bResetSiteTable,
                                                bRemoveFile);
   }

   /**
    * Starts an advisor on "cluster:port". After the port rules pass, the table entry is added
    * first. Only a 0 return goes on to load the class, initialize it with the cluster, port and
    * log settings, attach it to its entry and start it. Each failure after the entry was added
    * removes the entry again.
    */
   public static RMI_ResponseVector startAdvisor(String sAdvisorName_,
						    String sClusterPort_,
                      String sLogFileName_,
                      String sLogLevel_)
   {
      String sAdvisorFullClass = null;
      String sAdvisorShortClass = null;
      int iPort = 0;
      RMI_ResponseVector returnBundle = new RMI_ResponseVector();
      ADV_Base anAdvisor;
      boolean bResetSiteTable = true;
      boolean bRemoveFile = true;

      // the advisor has to know both cluster port.
      StringTokenizer stTok = new StringTokenizer(sClusterPort_, ":");

      String sCluster = stTok.nextToken();
      int iPortEntryRC;

      // Only Ping and WLMServlet Advisors can be set on Port 0.
      iPort = CMN_Utilities.StringToInt(stTok.nextToken());

      // "Ping".toLowerCase() is "ping", so the name is matched case-sensitively against "ping" and
      // "wlmservlet". For example, "http" with "web:0" returns INVALID_ADVISOR_PORT plus
      // ONLY_ADVISOR_ON_PORT and adds nothing to the table.
      if( ( 0 == iPort) && !(sAdvisorName_.equals("Ping".toLowerCase())) && !(sAdvisorName_.equals("wlmservlet".toLowerCase())))
      {
         returnBundle.addError("INVALID_ADVISOR_PORT",sAdvisorName_, new Integer(0));
         returnBundle.addError("ONLY_ADVISOR_ON_PORT", "Ping", "wlmservlet", new Integer(0));
         return returnBundle;
      }

      /*
       * The WLMServlet advisor is only accepted on port 0 for all clusters ("*").
       */
      if(sAdvisorName_.equals( "wlmservlet".toLowerCase()) &&
         ((0 != iPort) || !(sCluster.equals("*")))
        )
      {
         // For example, "wlmservlet" with "web:0" or with "*:80" is refused; only "*:0" passes.
         returnBundle.addError("ADVISOR_WLMSERVLET_NEEDS_PZERO","wlmservlet", new Integer(0));
         return returnBundle;
      }

      iPortEntryRC = TheAdvisorTable.addAdvisor(sAdvisorName_, sClusterPort_);

      switch(iPortEntryRC)
      {
         // addAdvisor's -18 is reported as the port already being advised; any return other than
         // -18 and 0 falls to the default branch.
         case -18:
            returnBundle.addError("ERROR_PORT_ALREADY_ADVISED",new Integer(iPort));
            return returnBundle;

         case 0:
            //Success on the first port item time so we can make and start the advisor
            sAdvisorFullClass =  "com.ibm.internet.nd.advisors.ADV_" + sAdvisorName_.toLowerCase();
            try
            {
               //try built in advisors directory for advisor first
               anAdvisor = (ADV_Base)Class.forName(sAdvisorFullClass).newInstance();
            }
            catch(Exception e)
            {
               // The built-in advisors package is tried first with the lower-cased name. On
               // failure, the CustomAdvisors directory under LB_INSTALL_PATH is searched for a
               // file named ADV_<name>.class, ignoring case.
               sAdvisorShortClass ="ADV_" + sAdvisorName_ + ".class";

               //couldn't find advisor in built-in directory, so look at custom advisors
               //directory and set the Full Class path for the advisor.
               try
               {
                  String sInstallDir = System.getProperty("LB_INSTALL_PATH");
                  String sAdvisorDirectory = sInstallDir + File.separator + "servers" + File.separator +
                                             "lib" + File.separator + "CustomAdvisors";
                  File oAdvisorDirectory = new File(sAdvisorDirectory);
                  // File.list returns null when the directory is missing, so the loop throws and
                  // the unknown-advisor path below runs; with no matching file, the class name
                  // stays the built-in one and the second load fails the same way.
                  String[] sAdvisors = oAdvisorDirectory.list();
                  for (int i=0; i<sAdvisors.length; i++)
                  {
                     if ( sAdvisorShortClass.equalsIgnoreCase(sAdvisors[i]) )
                     {
                        // The class name is the file name up to its first dot under the
                        // CustomAdvisors package, so "ADV_MyProbe.class" loads
                        // CustomAdvisors.ADV_MyProbe.
                        sAdvisorFullClass = "CustomAdvisors." + sAdvisors[i].substring(0, sAdvisors[i].indexOf("."));
                        break;
                     }
                  }
               //load the advisor class again with the resolved name
                  anAdvisor = (ADV_Base)Class.forName(sAdvisorFullClass).newInstance();
               }
               catch(Exception e1)
               {
                  //we couldn't find the advisor so remove it from the AdvisorTable
                  try{TheAdvisorTable.removeAdvisor( sAdvisorName_,
                                                    sClusterPort_,
                                                    bResetSiteTable,
                                                    bRemoveFile);
                  }catch(Exception ex){}
                  // Errors from the removal are swallowed, so the caller always gets
                  // ERROR_UNKNOWN_ADVISOR here.
                  returnBundle.addError("ERROR_UNKNOWN_ADVISOR");
                  return returnBundle;
               }
            }

            // assign log level and check log file.
            anAdvisor.ADV_BaseInitialize(sCluster, iPort, sLogFileName_,sLogLevel_);
            // An advisor that fails to initialize is reported as a bad log file: its entry is
            // removed, and its return string is added as debug data.
            if( true == anAdvisor.getInitialized())
            {
               // find advisor in advisor table, set Advisor Base
               // pointer and start it!
               SRV_AdvisorTE oTe = TheAdvisorTable.findAdvisor(sAdvisorName_, sClusterPort_);
               oTe.setADV_Base(anAdvisor);

               // For SSR the advisor port in the Site table is also now set
               if (SRV_ConfigServer.modeSSR())
               {
                  // SSR must also record the port in the site table; if that reports an error, the
                  // entry is removed and the advisor is never started.
                  returnBundle.addVector(setSiteAdvisorPort(oTe));
                  if (returnBundle.containsError())
                  {
                     TheAdvisorTable.removeAdvisor(sAdvisorName_,
                                                   sClusterPort_,
                                                   bResetSiteTable,
                                                   bRemoveFile);
                     // Return the advisor messages. Potentially debug data.
                     returnBundle.addDebug(anAdvisor.getReturnString());
                     return returnBundle;
                  }
               } // end SSR

               // The advisor starts only after its table entry holds the instance and, in SSR, the
               // site port is set. Then the GUI is updated and, when the SNMP subagent runs, the
               // new cluster:port is added to its index.
               anAdvisor.start();
               updateGUI(oTe.getUpdateObject(0));   // update GUI with Advisor complete state.
               if (bSatRunning)
                 sat.getSubAgent().addIndexEntry(2, 9, ""+oTe.getClusterPort());

               // Success messages
               if (!SRV_ConfigServer.modeSSR())
               {
                  if (!sCluster.equals("*"))
                     returnBundle.addSuccess("ADVISOR_NOT_ON_PORT_CLUSTER", sAdvisorName_, sCluster, new Integer(iPort));
                  else
                     returnBundle.addSuccess("ADVISOR_NOT_ON_PORT", sAdvisorName_, new Integer(iPort));
               }
            }
            else
            {
               TheAdvisorTable.removeAdvisor( sAdvisorName_, sClusterPort_, bResetSiteTable, bRemoveFile);

               returnBundle.addDebug(anAdvisor.getReturnString());
               String sError = sLogFileName_;
               returnBundle.addError("INVALID_LOGFILE",sError);

            }
            return returnBundle;
         default:
            // Any other addAdvisor return means there is no cluster or site to advise.
            if (!SRV_ConfigServer.modeSSR())
               returnBundle.addError("NO_CLUSTERS_TO_ADVISE",new Integer(iPort));
            else
               returnBundle.addError("SS_NOTHING_TO_ADVISE");
            return returnBundle;
      }
   }

   /**
    * Sets the advisor port in the Site table (SSR) for an advisor: on its site, or ("*") on all
    * sites without an advisor port; an error when its site is not in the table.
    */
   public static RMI_ResponseVector setSiteAdvisorPort(SRV_AdvisorTE oTe)
   {
      RMI_ResponseVector returnBundle = new RMI_ResponseVector();
      // A "*" entry marks the sites it fills as not site-specific, which is how stopAdvisor with
      // "*" later finds them. A named site is overwritten even if it already had a port, and is
      // marked site-specific. For example, "*:53" sets 53 on each site at -1 and adds one success
      // per site.
      StringTokenizer stTok = new StringTokenizer(oTe.getClusterPort(), ":");
      String sCluster = stTok.nextToken();
      int iPort = CMN_Utilities.StringToInt(stTok.nextToken());
      if (sCluster.equals("*"))
      {
         // iterate over the site table setting all sites without an advisor port defined to the advisor received
         Enumeration oSiteEnum = TheNameServer.SiteNameTable.elements();
         while (oSiteEnum.hasMoreElements())
         {
            CFG_SiteName theSite =(CFG_SiteName)oSiteEnum.nextElement();
            if (-1 == theSite.getAdvisorPort())
            {
               theSite.setAdvisorPort(iPort);
               theSite.setSiteAdvisor(false);
               returnBundle.addSuccess("ADVISOR_NOT_ON_PORT_SITENAME", oTe.getName(), theSite.getName(), new Integer(iPort));
            }
         }
      }
      else
      {
         // port sites name is in table and ok to modify it.
         CFG_SiteName theSite = TheNameServer.selectSite(sCluster);
         if (null == theSite)
         {
            return returnBundle.addError("UNKNOWN_SITENAME");
         }
         theSite.setAdvisorPort(iPort);
         theSite.setSiteAdvisor(true);
         returnBundle.addSuccess("ADVISOR_NOT_ON_PORT_SITENAME", oTe.getName(), sCluster, new Integer(iPort));
      }
      return returnBundle;
   }

   /**
   *   getNicAddrWand looks up the router address configured for a server and
   *   returns the NIC address for it.
   *   
   * int iServerAddr     - The address of the actual server we are about to forward to 
   * int iDestinationPort - the port of the cluster 
   * Returns the ip address of the router address that forwards to the server address specified
   */
   public static int  getNicAddrWand(int iServerAddr, int iDestinationPort)
   {
      String sStringRAddr;
      String sStringAddr        = CMN_IpAddr.printAddress(iServerAddr);
      int    hostOrderRAddr     = 0;
      boolean bFound            = false;

      /*
   * Search for Server in ServerTable
   */
      if (modeKND())
      {
         for(Enumeration enumClusters = TheExecutor.ClusterTable.elements(); enumClusters.hasMoreElements() && false == bFound;)
         {
            CMNCluster oCluster = (CMNCluster)enumClusters.nextElement();
            for(Enumeration enumPorts = oCluster.PortTable.elements(); enumPorts.hasMoreElements() && false == bFound;)
            {
               CMNPort oItPort = (CMNPort)enumPorts.nextElement();
               for(Enumeration enumServers = oItPort.ServerTable.elements(); enumServers.hasMoreElements() && false ==
            		   bFound;)
               {
                  CMNServer oItServer = (CMNServer)enumServers.nextElement();
                  if (oItServer.getStringAddress().equals(sStringAddr))
                  {
                     // convert the router address to network order and look up its NIC address
                     sStringRAddr  = oItServer.getRouterAddress();
                     if( !(sStringRAddr.equals("0.0.0.0")))
                     {
                        hostOrderRAddr = new CMN_IpAddr(sStringRAddr).valueOf();
                        hostOrderRAddr = CMN_Utilities.htonl(hostOrderRAddr);
                        hostOrderRAddr = api.getNicAddr(hostOrderRAddr, iDestinationPort);
                     }
                     bFound = true;
                  }
               }
            }
         }
      }
      return hostOrderRAddr;
   } /* end getNicAddrWand */

   /*
    * Same as getNicAddrWand(int, int) without a destination port.
    *
    * int iServerAddr     - The address of the actual server we are about to forward to
    * Returns the ip address of the router address that forwards to the server address specified
    */
    public static int getNicAddrWand(int iServerAddr)
    {
       String sStringRAddr;
       // Uses the same search and zero results as the two-argument form, but calls the kernel
       // interface's one-argument getNicAddr.
       String sStringAddr = CMN_IpAddr.printAddress(iServerAddr);
       int hostOrderRAddr = 0;
       boolean bFound = false;

   /**
    * Search for Server in ServerTable
    */
       if(modeKND())
       {
          for( Enumeration enumClusters = TheExecutor.ClusterTable.elements();
               enumClusters.hasMoreElements() && false == bFound;)
          {
             CMNCluster oCluster = (CMNCluster) enumClusters.nextElement();
             for( Enumeration enumPorts = oCluster.PortTable.elements();
        enumPorts.hasMoreElements() && false == bFound;)
             {
                CMNPort oItPort = (CMNPort) enumPorts.nextElement();
                for( Enumeration enumServers = oItPort.ServerTable.elements();
           enumServers.hasMoreElements() && false == bFound;)
                {
               CMNServer oItServer = (CMNServer)enumServers.nextElement();
               if (oItServer.getStringAddress().equals(sStringAddr))
               {
                  // convert the router address to network order and look up its NIC address
                  sStringRAddr          = oItServer.getRouterAddress();
                  if( !(sStringRAddr.equals("0.0.0.0")))
                  {
                     hostOrderRAddr = new CMN_IpAddr(sStringRAddr).valueOf();
                     hostOrderRAddr = CMN_Utilities.htonl(hostOrderRAddr);
                     hostOrderRAddr = api.getNicAddr(hostOrderRAddr);
                  }
                  bFound                = true;
               }
                }
             }
          }
       }
       return hostOrderRAddr;

    } /* end getNicAddrWand */

    /**
     * These instance methods change the shared static key directories; the change reaches the
     * signature on the next refreshServerSignature, which getSigServer runs on each call.
     */
    public void setClientKeysDir(String sKey)
    {
    	_sClientKeysDir = sKey;
    }
    
    public void setServerKeysDir(String sKey)
    {
    	_sServerKeysDir = sKey;
    }

   /**
    * Ends the JVM at once after logging, with status 0; the threads started in main stop with it.
    */
   public static void kill()
   {
      log("Shutting down server.\n");
      System.exit(0);
   }
}                                // end
