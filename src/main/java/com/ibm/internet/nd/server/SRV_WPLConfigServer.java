/*
 * Reads an XML routing configuration and turns it into a command script that the command handler
 * then loads. loadXMLFile resets the shared static state by constructing WPLConfig. parseXMLFile
 * runs a SAX parser whose handler walks the FSM table and builds virtual host groups, server
 * clusters, URI groups and routes. makeWPLScript then writes executor, cluster, port, server,
 * rule, manager and advisor commands to a temporary .cfg file, which is run with "file newload".
 * Parsed objects, counters, flags and the result vector are all static fields shared by these
 * steps, so the calls must run in that order and two loads running at once would share them.
 */
package com.ibm.internet.nd.server;

import com.ibm.internet.nd.common.CMNExecutorInterface;
import com.ibm.internet.nd.common.CMN_Interface;
import com.ibm.internet.nd.rmi.RMI_Response;
import com.ibm.internet.nd.rmi.RMI_ResponseVector;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Inet4Address;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * WPLConfigServer sub-component of the Server Manager, handles loading of WAS Plug-in configuration files.
 */

public class SRV_WPLConfigServer extends SRV_File
{                  
   /**
    * Markers that isXML looks for in the lowercased first line. Any one of them is enough, so a
    * first line holding only an XML declaration or an XML comment counts as XML whatever follows.
    */
   private static final String XML_CONFIG_TAG        = "<config";
   private static final String XML_VERSION_TAG       = "<?xml";
   private static final String XML_COMMENT_TAG       = "<!--";

   /**
    * Class name handed to XMLReaderFactory.createXMLReader. If that parser cannot be loaded, the
    * resulting SAXException is caught in parseXMLFile and reported as ERROR_PARSING.
    */
   private static final String PARSER_NAME           = "org.apache.xerces.parsers.SAXParser";

   /**
    * Element and attribute names. startElement, endElement and getAttr lowercase the names read
    * from the file before comparing, so matching against these lowercase constants ignores case in
    * the file.
    */
   private static final String VIRTUALHOSTGROUP      = "virtualhostgroup";
   private static final String VIRTUALHOST           = "virtualhost";
   private static final String URIGROUP              = "urigroup";
   private static final String URI                   = "uri";
   private static final String ROUTE                 = "route";
   private static final String SERVERCLUSTER         = "servercluster";
   private static final String PRIMARYSERVERS        = "primaryservers";
   private static final String BACKUPSERVERS         = "backupservers";
   private static final String SERVER                = "server";
   private static final String TRANSPORT             = "transport";
   private static final String NAME                  = "name";
   private static final String CONFIG                = "config";
   private static final String LOGTAG                = "log";
   private static final String CLONEID               = "cloneid";
   private static final String HOSTNAME              = "hostname";
   private static final String PORT                  = "port";
   private static final String PROTOCOL              = "protocol";
   /**
    * Text that fatalError puts into its SAXException when the parser gives neither line nor
    * column. parseXMLFile compares the caught message with it to report a nonexistent file rather
    * than a parse error.
    */
   private static final String WPL_NO_FILE           = "WPL File Not Found";
   /**
    * Accepted both as a virtual host name, which is mapped to WILDCARDADDR, and as a virtual host
    * port, which is mapped to WILDCARDPORT.
    */
   private static final String WILDCARD              = "*";
   private static final String CFG_EXTENSION         = ".cfg";
   /**
    * Used both as the <config> attribute name and as the word in the generated "executor set
    * refreshinterval" command.
    */
   private static final String REFRESHINTERVAL       = "refreshinterval";
   /**
    * Used both as the <log> attribute name and as the word in the generated "set loglevel"
    * command.
    */
   private static final String LOGLEVEL              = "loglevel";
   private static final String TRACE                 = "trace";
   private static final String WARN                  = "warn";
   private static final String ERROR                 = "error";
   private static final String WAITFORCONTINUE       = "waitforcontinue";
   private static final String CONNECTTIMEOUT        = "connecttimeout";
   /**
    * Server attribute holding the load balance weight. WPLServer accepts 0 to 100 and emits it as
    * "weight".
    */
   private static final String SERVERWEIGHT          = "loadbalanceweight";
   private static final String TRUE                  = "true";
   private static final String FALSE                 = "false";
   private static final String HTTP                  = "http";
   private static final String HTTPS                 = "https";
   private static final String PROPERTY              = "property";
   private static final String KEYRING               = "keyring";
   private static final String STASHFILE             = "stashfile";
   private static final String PASSWORD              = "password";
   private static final String VALUE                 = "value";
   private static final String DEFAULTVHG            = "DefaultVirtualHostGroup";
   private static final String DEFAULTVHOST          = "0.0.0.0:*";
   /**
    * Prefix of the single rule created for a route without a URI group. The current _iRuleNumber
    * is appended, e.g. DefaultRule1 for the first such rule in a script.
    */
   private static final String DEFAULTRULE           = "DefaultRule";
   private static final String WILDCARDADDR          = "0.0.0.0";

   /**
    * Advisor names used in makeWPLScript when the wlm servlet advisor is not enabled. A cluster
    * port whose text contains "44" gets ADV_SSLTOHTTP_ADVISOR and any other port gets
    * ADV_HTTP_ADVISOR.
    */
   private static final String ADV_HTTP_ADVISOR      = "http";
   private static final String ADV_SSL_ADVISOR       = "ssl";
   static final String         ADV_SSLTOHTTP_ADVISOR = "ssl2http";

   /**
    * Roles assigned by setRole from <primaryservers> and <backupservers>. A server listed in both
    * ends as BOTH. A server listed in neither stays UNKNOWN, and getServerNames leaves it out of
    * both lists.
    */
   private static final int PRIMARY          = 1;   // Primary Server
   private static final int BACKUP           = 2;   // Backup Server
   private static final int BOTH             = 3;   // Both Primary & Backup
   private static final int UNKNOWN          = -1;  // Unknown
   private static final int WILDCARDPORT     = 0;

   /**
    * Modification time of the last file accepted for loading. In WPL mode loadXMLFile skips any
    * file whose lastModified is not later than this. The value is stored before parsing, so an
    * unchanged file that failed to parse is also skipped until its time changes.
    */
   private static long           _lConfigFileTimestamp  = 0;            // Last modification timestamp of config file.
   /**
    * Created fresh by every loadXMLFile call and also written by parseXMLFile when parsing fails,
    * so it must exist before parsing starts.
    */
   private static RMI_ResponseVector _vResult;                          // Result from command handler.
   /**
    * Set to true at the start of makeWPLScript and cleared when a route returns null or an I/O
    * exception is caught. While false, the route loop stops and makeWPLScript returns null.
    */
   private static boolean            _bCreatedScriptSuccessfully;       // Indicates status of creating a command script
                                                                        // from the WPL configuration.

   private static boolean        bEnableWlmServlet = false; //Whether or not to enable wlmservlet
   /**
    * Checks whether the specified configuration file is XML format.
    * This is done by looking for the config tag, the XML declaration or an XML comment in the first line of the file.
    * 
    * @param  sXMLFilename  File to load configuration from.
    * 
    * @return <code>true</code> if it is most likely an XML configuration file, <code>false</code> otherwise.
    */

   public static boolean isXML(String sXMLFilename)
   {                               
      // Resolves the name first, then rejects resolved names longer than 255 characters and files
      // that do not exist. Only the first line is read, and an empty file, a missing file or an
      // IOException all give false.
      boolean isXML     = false;
      String  sFilename = null;
      BufferedReader in = null;

      sFilename = SRV_File.getAbsoluteConfigFilename(sXMLFilename);
      SRV_ConfigServer.log(5,"sXMLFilename = " + sFilename + "\n");

      if (255 >= sFilename.length())   {
         File fileXML = new File(sFilename);

         if (true == fileXML.exists()) {
            try {
               FileInputStream fis = new FileInputStream(fileXML);
               InputStreamReader isr = new InputStreamReader(fis);
               in = new BufferedReader(isr);
               String line = in.readLine();
               SRV_ConfigServer.log(5,"First Line = " + line + "\n");
               if (null != line) {
                  // Lowercasing makes "<?XML" or "<CONFIG" match the lowercase markers.
                  line = line.toLowerCase();

                  if ( (-1 != line.indexOf(SRV_WPLConfigServer.XML_CONFIG_TAG))    ||
                       (-1 != line.indexOf(SRV_WPLConfigServer.XML_VERSION_TAG))   ||
                       (-1 != line.indexOf(SRV_WPLConfigServer.XML_COMMENT_TAG)) ) {
                     isXML = true;
                  }
               }
            }
            catch (IOException ex)  {
               isXML = false;
            }
         }
      }

      return (isXML);
   }

   /**
    * Loads configuration from the WAS Plug-in Configuration specified XML file.
    *
    * @param sXMLFilename The name of the file containing the configuration to load (may be partial path, as well)
    * @return RMI_Response from the loading of the configuration file.
    */
   public static RMI_ResponseVector loadXMLFile(String sXMLFilename)
   {                               
      // Failures go into _vResult instead of being thrown. A name longer than 255 characters or a
      // resolved file that does not exist adds one error, and nothing is parsed or run.
      boolean              bXMLRead = false;
      WPLConfig            oXML     = null;
      String               sFilename, sShortFilename;
  
      // Initialize the result vector.
      _vResult = new RMI_ResponseVector();

      // Resolve the full and short configuration file names.
      sFilename      = SRV_File.getAbsoluteConfigFilename(sXMLFilename);
      // The short name is only used as the prefix of the temporary script file name.
      sShortFilename = SRV_File.getShortConfigFilename(sFilename);

      if (sXMLFilename.length() > 255) {
         _vResult.addError("INVALID_FILE_NAME", sXMLFilename);
      } 
      else {
         File fileXML      = new File(sFilename);

         if (!fileXML.exists()) {
            _vResult.addError("INVALID_FILE_NONEXISTENT", sXMLFilename);
         } 
         else {

            // Outside WPL mode every call parses and loads the file. In WPL mode a file is loaded
            // only when its modification time is later than the one recorded by the previous
            // accepted load.
            long   lXMLFileTimestamp = fileXML.lastModified();

            // Only load the file if it is new.
            if ( (false == SRV_ConfigServer.bWPL) || 
                 (lXMLFileTimestamp > _lConfigFileTimestamp) ){
               _lConfigFileTimestamp = lXMLFileTimestamp;

               // The constructor resets the static parse state, command prefix, server table and
               // both rule counters. Without it, rule numbers and servers from an earlier load
               // would carry into this script. The object itself is used only for its toString in
               // the log line below.
               oXML = new WPLConfig();
               // First have the XML file parsed.
               bXMLRead = SRV_WPLConfigServer.WPLConfig.parseXMLFile(sXMLFilename);

               // Logged whether or not parsing succeeded, since toString reports the status and
               // any error message.
               SRV_ConfigServer.log(1,"Read WAS Plug-in Configuration: \n" + oXML);

               // On a failed parse, parseXMLFile has already added ERROR_PARSING or
               // INVALID_FILE_NONEXISTENT to _vResult, so nothing more is done here.
               if (true == bXMLRead)   {

                  // Then generates into a command file.
                  File fileScript = SRV_WPLConfigServer.WPLConfig.makeWPLScript(sShortFilename);
                  // makeWPLScript returns null when the script could not be fully built or
                  // written. In that case no command runs and _vResult keeps only earlier entries.
                  if ( null != fileScript ) {
                     // The temporary script stays on disk until the JVM exits, so the command
                     // handler can read it during runCommand.
                     fileScript.deleteOnExit();
   
                     /*------------------------------------------------------*
                      *  Have the WPL configuration command script loaded    * 
                      *  by the command handler.                             * 
                      *------------------------------------------------------*/
   
                     _vResult.addVector( SRV_ConfigServer.getCommandHandler().
                                 runCommand("file newload " + fileScript.getAbsolutePath()));
                     // If any response in the combined vector is an error, the configuration file
                     // name is not recorded and the GUI is not refreshed.
                     if (true == _vResult.containsError() ) {
                        // ie, components weren't loaded successfully because of errors.
                        SRV_ConfigServer.log(1,sXMLFilename + " was NOT loaded successfully.\n");

                        for (Enumeration e = _vResult.elements() ; e.hasMoreElements() ;) {
                           RMI_Response resp = (RMI_Response)e.nextElement();
                           // Only responses whose code is 0 are copied to the log.
                           if ( 0 == resp.getCode() )   {
                              SRV_ConfigServer.log(1,resp.toString() + "\n");
                           }
                        }
                     }
                     else {
                        SRV_ConfigServer.log(1,sXMLFilename + " loaded successfully.\n");
                        // The file name is recorded and the root GUI refreshed only when every
                        // command ran without error.
                        SRV_ConfigServer.setConfigFileName(sXMLFilename);
                        SRV_ConfigServer.updateRootGUI(2);
                     }
                  }
               }
            }
         }
      }
      return (_vResult);
   }
   /**
    * The WAS Plug-in Configuration class encapsulates the objects and behavior needed to generate
    * the WAS Plug-in configuration.
    */
   private static class WPLConfig
   {
      /**
       * All WPLConfig fields are static. The nested classes and the event handler read and write
       * them directly, so only one configuration is held at a time and each new parse overwrites
       * the last.
       */
      private static boolean _bParsedSuccessfully; // Indicates whether parsing of the XML configuration completed OK.
      private static String  _sFilename;           // The source filename of the WAS Plug-in Configuration.
      /**
       * Column index into FSM. It is reset to _START_ by the constructor and by parseXMLFile, and
       * changed only through getNextState.
       */
      private static int     _iState;              // The current Finite State Machine state for the parsing.
      private static String  _sErrorMessage;       // The parsing error message if parsing did not complete OK.
  
      private static Vector  _vVirtualHostGroups;  // The parsed WAS Plug-in Virtual Host Groups
                                                   // (Vector of WPLVirtualHostGroup objects).
      private static Vector  _vServerClusters;     // The parsed WAS Plug-in Server Clusters 
                                                   // (Vector of WPLServerCluster objects).
      private static Vector  _vURIGroups;          // The parsed WAS Plug-in URI Groups 
                                                   // (Vector of WPLURIGroup objects).
      private static Vector  _vRoutes;             // The parsed WAS Plug-in Routes     
                                                   // (Vector of WPLRoute objects).
      private static int     _iRefreshInterval;    // The parsed WAS Plug-in refresh interval in seconds.
      private static String  _sLogName;            // The parsed WAS Plug-in log name.
      private static String  _sLogLevel;           // The parsed WAS Plug-in log level.
  
      /**
       * Prefix of every generated command line: the executor script prefix, the control command
       * and a space. It is built when WPLConfig is constructed.
       */
      private static String  _sCMD;                // The API command string for this IS.

      /**
       * Appended to URI group names and to DEFAULTRULE to form rule names, and also used as the
       * rule priority. It starts at 1 and is shared by all routes of one script.
       */
      private static int     _iRuleNumber;         // Used to create unique rule names based on routes parsed
      private static int     _iRuleNumberHigh;     // Second rule counter, starting at a high number.

      /**
       * These three lists are recreated at the start of makeWPLScript. Each cluster add, port add
       * and server add is then written once per script even when several routes share a host, port
       * or server.
       */
      private static Vector  _vAddedClusters;      // Clusters added thus far to the target executor.
      private static Vector  _vAddedClusterPorts;  // Cluster:ports added thus far to the target executor.
      private static Vector  _vAddedClusterPortServers; // Cluster:ports:server added thus far to the target executor.

      /**
       * Every server added to any cluster, keyed by server name. A later cluster's server with the
       * same name replaces the earlier entry here, but not in that earlier cluster's own table.
       */
      private static Hashtable _htAllServers;      // Servers defined in any cluster.
   
      /**
       * URI group names are cut to this length because a rule number is appended to form the rule
       * name. Four characters are left for the number, enough for values such as 9000.
       */
      private static final int RULENAMELEN     = CMN_Interface.RULE_MAX_NAME_LENGTH.intValue() - 4;

      /**
       * Row indices into FSM for start tags. An end tag uses the same index plus _END_TAG, so
       * </route> reads row 6 + 14 = 20.
       */
      private static final int _CFG_T          =  0;  // <config>
      private static final int _LOG_T          =  1;  // <log>
      private static final int _VHGR_T         =  2;  // <virtualhostgroup>
      private static final int _VHOST_T        =  3;  // <virtualhost>
      private static final int _URIGR_T        =  4;  // <urigroup>
      private static final int _URI_T          =  5;  // <uri>
      private static final int _ROUTE_T        =  6;  // <route>
      private static final int _SCLUS_T        =  7;  // <servercluster>
      private static final int _PRIM_T         =  8;  // <primaryservers>
      private static final int _BACK_T         =  9;  // <backupservers>
      private static final int _SRVR_T         = 10;  // <server>
      private static final int _TRANS_T        = 11;  // <transport>
      private static final int _PROP_T         = 12;  // <property>
      private static final int ___X___T        = 13;  // Unknown tag.
      private static final int _END_TAG        = 14;  // Offset into FSM to next state given an end-tag (</*>)

      /**
       * Column indices into FSM, and the values its cells hold. A cell holding ___X___ makes
       * getNextState abort parsing.
       */
      private static final int _START_         =  0;  // Start state (config).
      private static final int _LOG_           =  1;  // Log state. 
      private static final int _VHGR_          =  2;  // Virtual host group state.
      private static final int _VHOST_         =  3;  // Virtual host state. 
      private static final int _SCLUS_         =  4;  // Server cluster state.
      private static final int _SRVR_          =  5;  // Server state. 
      private static final int _TRANS_         =  6;  // Transport state.
      private static final int _PRIM_          =  7;  // Primary state.
      private static final int _PSET_          =  8;  // Primary servers state.
      private static final int _BACK_          =  9;  // Backup state.
      private static final int _BSET_          = 10;  // Backup servers state. 
      private static final int _URIGR_         = 11;  // URI group  state. 
      private static final int _URI_           = 12;  // URI state. 
      private static final int _ROUTE_         = 13;  // Route state. 
      private static final int _PROP_          = 14;  // Property state. 
      private static final int ___X___         = 15;  // Error state. 

      /**
       * Constructor of the WPLConfig object. Initializes some config information and parsing state
       * for the configuration.
       *
       */
      WPLConfig() 
      {
         // Sets defaults before any parse: a refresh interval of 60 seconds, log level error, and
         // no parsed lists. The lists stay null until a <config> start tag creates them, which is
         // why toString checks each one for null.
         _sFilename     = null;
         _iState        = _START_;
         _bParsedSuccessfully = false;
   
         // The prefix takes the control command current at construction time, so each load picks
         // up any change to it.
         _sCMD = CMNExecutorInterface.ScriptPrefix() + SRV_ConfigServer.getControlCommand() + " ";
   
         _htAllServers = new Hashtable();
         _iRuleNumber  = 1;
         _iRuleNumberHigh = 9000;
   
         /*------------------------------------------------------------------------*
          *  Initialize configuration file items.                                  *
          *------------------------------------------------------------------------*/
   
         _sErrorMessage = null;
         _vVirtualHostGroups = null;
         _vServerClusters = null;
         _vURIGroups  = null;
         _vRoutes  = null;
         _iRefreshInterval = 60;     // Default 1 minute
         _sLogName = null ;
         _sLogLevel = ERROR; // Default error level
      }
  
      /**
       * Creates the parsing event handler for WAS Plug-in Configuration XML configurations, parses the file, and
       * checks for parsing errors.
       * 
       * @param      String  Name of the XML configuration file.
       * @return     boolean indicating whether the XML file was parsed successfully or not.
       */
      private static boolean parseXMLFile(String sXMLFilename)
      {
         // Returns true only when </config> was reached with at least one route. Any SAXException
         // thrown from the handler, including those from quitParsing, ends the parse at that point
         // and is turned into an entry in _vResult.
         WPLEventHandler oWPLEventHandler = null;

         // The parser opens the resolved name, while error entries carry the name as the caller
         // gave it.
         _sFilename = SRV_File.getAbsoluteConfigFilename(sXMLFilename);
         SRV_WPLConfigServer.bEnableWlmServlet = false;
   
         _iState        = _START_;
         _bParsedSuccessfully = false;
         _sErrorMessage = null;
  
         try {
            // Start handling XML.
            oWPLEventHandler = new WPLEventHandler();

            // Parse the file.
            XMLReader oReader = XMLReaderFactory.createXMLReader(PARSER_NAME);
            // With these features off, the parser does not load external general or parameter
            // entities that the document refers to.
            oReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            oReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            oReader.setContentHandler(oWPLEventHandler);
            // The same handler receives warnings, errors and fatal errors, and throws on each of
            // them, so even a parser warning aborts the load.
            oReader.setErrorHandler(oWPLEventHandler);
            oReader.parse(_sFilename);
         }
         catch (Exception ex) {
            _bParsedSuccessfully = false;

            String sErrorMsg = ex.getMessage();
            // fatalError throws with WPL_NO_FILE when the parser reports no position, and that
            // case is reported here as a nonexistent file.
            if ( (null != sErrorMsg) && (sErrorMsg.equals(WPL_NO_FILE)) ){
               // File does not exist.
               _sErrorMessage = "Filename " + _sFilename + " does not exist";
               _vResult.addError("INVALID_FILE_NONEXISTENT", sXMLFilename);
            }
            else {
               _sErrorMessage = "Parsing error : " + ex.getMessage();

               // The specified XML file could not be parsed.
               _vResult.addError("ERROR_PARSING", sXMLFilename);
            }
         }

         return (_bParsedSuccessfully);
      }

      /**
       * Generates command script from the WPL configuration.
       * 
       * @param sShortConfigFilename  The configuration file tag used as prefix of the temporary script file.
       * @return              The File object to the script.
       */
      private static File makeWPLScript(String sShortConfigFilename)
      {
         // Builds the whole script as one string and writes it in a single call. It requires a
         // successful parse, because _vRoutes is null until a <config> element has been seen and
         // the route loop reads it.
         File       fileScript;

         fileScript = null;
         _bCreatedScriptSuccessfully = true;
  
         // Now create the file.
         FileOutputStream oScriptStream   = null;
         Writer           oScriptOut      = null;

         // Every script starts with "executor start". In WPL mode the refresh interval and log
         // level commands are appended next, then each route's commands, then "manager start" and
         // the advisors.
         String sCMDStart = _sCMD + "executor" + " " + "start" + "\n";

         // createTempFile puts a generated unique part between the prefix and ".cfg", so repeated
         // loads never write to the same script file.
         try {
            // Open it for output writing.
            fileScript = File.createTempFile(sShortConfigFilename + ".", CFG_EXTENSION);
            oScriptStream = new FileOutputStream(fileScript);
            oScriptOut = new OutputStreamWriter(oScriptStream);


            if (true == SRV_ConfigServer.bWPL) {
               sCMDStart = sCMDStart + _sCMD + "executor" + " " + "set" + " " + 
                           REFRESHINTERVAL + " " + _iRefreshInterval + "\n";
            }

            // Add loglevel command.
            if (true == SRV_ConfigServer.bWPL) {
               // Determine log level.
               int    iLogLevel = 1;   // Assumes default LogLevel of 'Error'.
               // Maps the parsed level to a number. trace gives 5, warn gives 3, and error or any
               // other value keeps 1.
               if (TRACE.equals(_sLogLevel)) {
                  iLogLevel = 5;
               }
               else if (WARN.equals(_sLogLevel)) {
                  iLogLevel = 3;
               }
               sCMDStart = sCMDStart + _sCMD + "set" + " " + LOGLEVEL + " " +
                           iLogLevel + "\n";
            }

            // Reset for each script. WPLVirtualHost.addCluster and WPLRoute.makeWPLScript consult
            // and fill these lists to skip repeated commands across routes.
            _vAddedClusters            = new Vector();
            _vAddedClusterPorts        = new Vector();
            _vAddedClusterPortServers  = new Vector();


            // For each route
            for (Enumeration eR = _vRoutes.elements(); eR.hasMoreElements() && _bCreatedScriptSuccessfully;) {
               // Routes are handled in document order. Once one route fails, the loop condition
               // stops the remaining routes.
               WPLRoute oRoute = (WPLRoute)eR.nextElement();
               String sRouteCMDs = oRoute.makeWPLScript();
               if (null != sRouteCMDs) {
                  sCMDStart = sCMDStart + sRouteCMDs;
               }
               else {
                  _bCreatedScriptSuccessfully = false;
               }
            }
            // Add start manager/advisors command.
            String sManagerCommands = sCMDStart + 
                                      _sCMD + "manager" + " " + "start" + "\n";
            // When the wlm servlet is enabled, a single wlmservlet advisor on port 0 replaces the
            // per-port advisors.
            if( SRV_WPLConfigServer.bEnableWlmServlet ){
                sManagerCommands += _sCMD + "advisor" + " " + "start" + " " + "wlmservlet" + " 0" + "\n";
            }else{
               Set portSet = new HashSet();
               String strPort = "";

               // for each cluster:port
               for (int i=0; i < _vAddedClusterPorts.size(); i++) {
                  String clusterPort = (String)_vAddedClusterPorts.get(i);
                  // Keeps the text after the first ':' of a "host:port" entry.
                  String portPart = clusterPort.substring(clusterPort.indexOf(":")+1, clusterPort.length());
                  portSet.add(portPart);
               }

               for (Iterator portIter = portSet.iterator(); portIter.hasNext();){
                  String port = (String) portIter.next();
                  // The port text contains no ':', so indexOf returns -1 and the whole string is
                  // kept.
                  strPort =  port.substring( port.indexOf(":") + 1);
                  // Any port whose digits contain "44", such as 443 or 9443, starts the ssl2http
                  // advisor. Ports such as 80 or 9080 start the http advisor.
                  if( strPort.indexOf("44") >= 0 ){
                      sManagerCommands += _sCMD + "advisor" + " " + "start" + " " + ADV_SSLTOHTTP_ADVISOR + " " + strPort + "\n";
                  }else{
                      sManagerCommands += _sCMD + "advisor" + " " + "start" + " " + ADV_HTTP_ADVISOR + " " + strPort + "\n";
                  }
               }
             }
            // Write the script file.
            oScriptOut.write(sManagerCommands);
            // Flushing the writer before closing both streams puts the whole command string on
            // disk before the file is returned to loadXMLFile.
            oScriptOut.flush();
            oScriptOut.close();
            oScriptStream.close();
         }
         catch ( FileNotFoundException fnfEx )  {
            SRV_ConfigServer.log(5,"FileNotFoundException caught when opening File .\n");

            // The WPL command file could not be created.
            _bCreatedScriptSuccessfully = false;
         }
         catch ( IOException ioEx )  {
            SRV_ConfigServer.log(5,"IOException caught when creating File .\n");
            
            // There was a problem writing out the WPL command script.
            _bCreatedScriptSuccessfully = false;
         }

         String sMsg = "SRV_WPL: command script ";
         if (!_bCreatedScriptSuccessfully) {
            sMsg = sMsg + "NOT ";
         }
         sMsg = sMsg + "successfully created.\n";

         SRV_ConfigServer.log(5,sMsg);

         if (false == _bCreatedScriptSuccessfully) {
            fileScript = null;
         }

         return(fileScript);
      }

      public String toString()
      {
         // Gives the report logged after parsing: the parse status, file name, any error message,
         // settings, the FSM state name, and each parsed object's own toString. Fields never set
         // show as "null".
         String sStr = "\nWAS Plug-in Configuration ";
         if (! _bParsedSuccessfully)   {
            sStr = sStr + "NOT ";
         }
         sStr = sStr + "successfully parsed.\n\n";

         sStr = sStr + "Filename            : " + _sFilename + "\n";
         if ( null != _sErrorMessage ) {
            sStr = sStr + "Error Message       : " + _sErrorMessage + "\n";
         }
         sStr = sStr + "Refresh Interval    : " + _iRefreshInterval + "\n";
         sStr = sStr + "Log Name            : " + _sLogName + "\n";
         sStr = sStr + "Log Level           : " + _sLogLevel + "\n";
         sStr = sStr + "Parsing State       : " + getState(_iState) + "\n";
         sStr = sStr + "Virtual Host Groups : \n";
         if ( null != _vVirtualHostGroups ) {
            for (Enumeration eV = _vVirtualHostGroups.elements(); eV.hasMoreElements() ;) {
               WPLVirtualHostGroup oVHostGroup = (WPLVirtualHostGroup)eV.nextElement();
               sStr = sStr + oVHostGroup;
            }
         }
         sStr = sStr + "Server Clusters     : \n";
         if ( null != _vServerClusters ) {
            for (Enumeration eC = _vServerClusters.elements(); eC.hasMoreElements() ;) {
               WPLServerCluster oSCluster = (WPLServerCluster)eC.nextElement();
               sStr = sStr + oSCluster;
            }
         }
         sStr = sStr + "URI Groups          : \n";
         if ( null != _vURIGroups ) {
            for (Enumeration eG = _vURIGroups.elements(); eG.hasMoreElements() ;) {
               WPLURIGroup oUriGroup = (WPLURIGroup)eG.nextElement();
               sStr = sStr + oUriGroup;
            }  
         }

         sStr = sStr + "Routes              : \n";
         if( null != _vRoutes ){
            for (Enumeration e = _vRoutes.elements(); e.hasMoreElements() ;) {
               WPLRoute oItem = (WPLRoute)e.nextElement();
               sStr = sStr + oItem;
            }
         }
         sStr = sStr + "\n";

         return (sStr);
      }

      /*************************************************************************/
      /*************************************************************************/
      /**************                                                 **********/
      /**************                WPLVirtualHostGroup              **********/
      /**************                      Class                      **********/
      /**************                                                 **********/
      /*************************************************************************/
      /*************************************************************************/

      private static class WPLVirtualHostGroup
      {
         /**
          * A named set of virtual hosts that a route points to. It supplies the host:port strings
          * used for cluster ports and the ports that select a server's transports.
          */
         private String   _sName;
         /**
          * Keyed by the name text exactly as given, e.g. "host:80", so a repeated virtualhost name
          * replaces the earlier host. Hashtable enumeration order is not document order.
          */
         private Hashtable _htHosts;
         /**
          * Filled on the first call to getClusterPortStrings and returned unchanged on later
          * calls.
          */
         private Vector    _vClusterPortStrings = null;
  
         WPLVirtualHostGroup(String sName)
            throws SAXException
         {
            _sName = sName;
            // quitParsing throws, so a group with a missing or empty name is never added to
            // _vVirtualHostGroups.
            if ( (null == sName) || (0 == sName.length()) ) {
               WPLEventHandler.quitParsing("Virtual Host Group name not specified.");
            }
   
            _htHosts    = new Hashtable();
         }
   
         /**
          * Checks whether any host in this virtual host group uses the specified port.
          *
          * @return boolean
          */
         public boolean containsPort(int iPort)
         {
            // Compares the port against every host in the group. A host with a "*" port holds 0,
            // so it matches only a transport port of 0.
            Enumeration eH = _htHosts.elements();

            while ( eH.hasMoreElements() )   {
               WPLVirtualHost oVirtualHost = (WPLVirtualHost)eH.nextElement();
               if ( iPort == oVirtualHost.getPort() ) {
                  return true;
               }
            }
            return false;
         }

         /**
          * Gets all hosts in this virtual host group.
          *
          * @return         Enumeration of all hosts in the group
          */
         private Enumeration getHosts()
         {
            return (_htHosts.elements());
         }
  
         /**
          * Gets name of this virtual host group.
          *
          * @return         String The name of this virtual host group.
          */
         public String getName()
         {
            return (_sName);
         }
  
         /**
          * Adds specified host to this host group.
          *
          * @param     String the name associated with this VirtualHost
          * 
          */
         private void addHost(String sName) 
            throws SAXException
         {
            WPLVirtualHost oVirtualHost = new WPLVirtualHost(sName); 
            _htHosts.put(sName, oVirtualHost);
         }

         private boolean nameEquals(String sName)
         {
            return (_sName.equals(sName));
         }
  
         public String toString()
         {
            String sStr = " Virtual Host Group : " + _sName + "\n";

            for (Enumeration eH = _htHosts.elements(); eH.hasMoreElements() ;) {
               WPLVirtualHost oVirtualHost = (WPLVirtualHost)eH.nextElement();
               sStr = sStr + oVirtualHost;
            }
   
            return (sStr);
         }
  
         /**
          * Returns one cluster add line for each host not yet added in this script. The shared
          * _vAddedClusters keeps a host used by several routes or groups from producing two lines.
          */
         private String addClusters()
         {
            String sCMDs = "";
            for (Enumeration eH = _htHosts.elements(); eH.hasMoreElements() ;) {
               WPLVirtualHost oVirtualHost = (WPLVirtualHost)eH.nextElement();
               sCMDs = sCMDs + oVirtualHost.addCluster();
            }
            return(sCMDs);
         }

         /**
          * Provides a list of all cluster:port strings for all hosts in the group.
          * @return Enumeration enumerating all cluster:port strings for all hosts in the group.
          */
         private Enumeration getClusterPortStrings()
         {
            // The cache is needed because each host returns its string only on the first call to
            // getClusterPortString and null afterwards. Without it, a group shared by several
            // routes would give every route after the first an empty list.
            if ( null == _vClusterPortStrings) {
               _vClusterPortStrings = new Vector();
               for (Enumeration eH = _htHosts.elements() ; eH.hasMoreElements() ;) {
                  WPLVirtualHost oHost = (WPLVirtualHost)eH.nextElement();
                  String sClusterPortStr = oHost.getClusterPortString();
                  if (null != sClusterPortStr) {
                     _vClusterPortStrings.add(sClusterPortStr);
                  }
               }  
            }
            return(_vClusterPortStrings.elements());
         }
      }

      /*************************************************************************/
      /*************************************************************************/
      /**************                                                 **********/
      /**************                   WPLVirtualHost                **********/
      /**************                       Class                     **********/
      /**************                                                 **********/
      /*************************************************************************/
      /*************************************************************************/
      private static class WPLVirtualHost
      {
         /**
          * One virtual host. Its name and port come from a "host", "host:port" or "*" form.
          */
         private String   _sName;
         private String   _sIpAddr;
         private int      _iPort;
         /**
          * Set by the first getClusterPortString call; every later call returns null.
          */
         private boolean  _bGotPortString;
  
         WPLVirtualHost(String sName)
            throws SAXException
         {
            _sName = null;
            _sIpAddr   = null;
            // Used when the name has no ':' part; e.g. "apphost" gives port 80.
            _iPort     = 80;   // Default
            _bGotPortString = false;
   
            String sHost = sName;
            if ( (null == sHost) || (0 == sHost.length()) ) {
               WPLEventHandler.quitParsing("Virtual Host name not specified.");
            }
            String sPort = null;
   
            // Splits on the first ':'. "host:8080" gives host "host" and port 8080, and "*:*"
            // gives host "*" and port WILDCARDPORT. "host:abc" aborts parsing through the
            // NumberFormatException handler.
            int iPortOffset = sName.indexOf(":");  // name can be host:port or just host.

            if ( 0 <= iPortOffset ) {
               _sName = sName.substring(0, iPortOffset);
               try  {
                  sPort = sName.substring(iPortOffset + 1);
                  _iPort = sPort.equals(WILDCARD) ? WILDCARDPORT : Integer.parseInt(sPort);
               }
               catch (NumberFormatException ex)  {
                  WPLEventHandler.quitParsing("Port number <" + sPort + "> not valid value.");
               }
            }
            else {
               _sName = sName;
            }
            // A failed lookup only leaves the address null, and parsing continues. The address is
            // used only in toString.
            try   {
               // Use the wildcard addr if the name is a wildcard
               _sIpAddr = _sName.equals(WILDCARD) ? WILDCARDADDR : Inet4Address.getByName(_sName).getHostAddress();
            }
            catch (UnknownHostException ex)  {
               _sIpAddr = null;
            }
         }
  
         /**
          * Returns the port specified by this VirtualHost
          * @return the port specified by this VirtualHost.
          */
         public int getPort()
         {
            return _iPort;
         }

         /**
          * Emits "cluster add <host> maxports 32" with the fixed value 32. A "*" host is emitted
          * as 0.0.0.0.
          */
         private String addCluster()
         {

            // Set name to wildcard addr if thats what we have
            String sVHost = _sName.equals(WILDCARD) ? WILDCARDADDR : _sName;
            String sCMD = "";

            if ( !_vAddedClusters.contains(sVHost) ) {
               sCMD = sCMD + _sCMD +
                               "cluster"          + " " +
                               "add"              + " " + sVHost + " " +
                               "maxports"         + " " + "32";
               sCMD = sCMD + "\n";
               _vAddedClusters.add(sVHost);
            }
            return (sCMD);
         }

         /**
          * Return the string of this hostname:port for addition as a cluster port.
          * 
          * Note: Wildcard host is handled here, as well.
          * @return a string of this host:port to be used for cluster port add.
          */
         private String getClusterPortString()
         {
            String sStr = null;
            if ( _bGotPortString ) {
               // Same port request already processed
               sStr = null;
            }
            else {   
               _bGotPortString = true;

               String sHost = _sName;
               String sPort = new String("") + _iPort;
   
               sStr = (sHost.equals(WILDCARD) ? WILDCARDADDR : sHost) + ":" + sPort ;
            }

            return sStr;
         }

         public String toString()
         {
            return ("       Virtual Host : " + _sName + " (Addr " + _sIpAddr + 
                    ", Port " + _iPort + ")\n");
         }
      }

      /*************************************************************************/
      /*************************************************************************/
      /**************                                                 **********/
      /**************                   WPLServerCluster              **********/
      /**************                         Class                   **********/
      /**************                                                 **********/
      /*************************************************************************/
      /*************************************************************************/
      private static class WPLServerCluster
      {
         /**
          * A named group of servers that a route sends traffic to. It is filled from <server>
          * definitions, and its role lists come from <primaryservers> and <backupservers>.
          */
         private String    _sName;
         private Hashtable _htServers;
         /**
          * Turns true once any server has a clone ID. Every rule generated for this cluster then
          * carries the affinity option.
          */
         private boolean   _bHasCloneIDs;
         /**
          * Results cached by getServerNames. They are built on the first call for each role, so
          * roles must be final before any script is generated.
          */
         private String    _sPrimaryServerNames;
         private String    _sBackupServerNames;

         WPLServerCluster(String sName)
            throws SAXException
         {
            _bHasCloneIDs = false;
            _sPrimaryServerNames = null;
            _sBackupServerNames  = null;

            if ( (null == sName) || (0 == sName.length()) ) {
               WPLEventHandler.quitParsing("ServerCluster name not specified.");
            }
            _sName = sName;
   
            _htServers  = new Hashtable();
         }

         private void addServer(WPLServer oServer)
            throws SAXException
         {
            // Server names must be unique within one cluster. The same name may appear in another
            // cluster.
            if ( null != _htServers.get(oServer._sName) ){
               WPLEventHandler.quitParsing("Server name " + oServer._sName + " exists already in this cluster.");
            }

            // Record the server among the servers of all clusters.
            _htAllServers.put(oServer._sName, oServer);

            // Then in this cluster.
            _htServers.put(oServer._sName, oServer);
            if ( null != oServer._sCloneID  ) {
               _bHasCloneIDs = true;
            }
         }

         private void setRole(String sName, int iRole)
             throws SAXException
         {
            // The name must match a server already defined earlier in this same cluster. Otherwise
            // parsing aborts, so role lists must follow the server definitions in the file.
            WPLServer server = (WPLServer)_htServers.get(sName);
            if (null != server ){
               if (UNKNOWN == server._iRole) {
                  // First role assigned to this server.
                  server._iRole = iRole;
               }
               else if (iRole != server._iRole) {
                  server._iRole = BOTH;
               }
               // Identical adds are ignored.
            }
            else {
               WPLEventHandler.quitParsing( "Cannot set " + sName + " role.  It is not in server cluster " +
                                            _sName + ".");
            }
         }


         private boolean nameEquals(String sName)
         {
            return (_sName.equals(sName));
         }

         /**
          * Provides server configs for adding to this cluster port.
          * @param sHostPort host:port of cluster
          * @param oVHostGroup VHostGroup is utilized so that incoming server clones have ports of 'compatible protocol'
          *                    with the VHost.
          */
         private Enumeration getServerConfigs(String sHostPort, WPLVirtualHostGroup oVHostGroup)
         {
            // Builds one config string per server in this cluster, in Hashtable order. Each string
            // picks the transports that suit the given virtual host group.
            Vector vServerConfigs = new Vector();


            for(Enumeration e1 = _htServers.elements(); e1.hasMoreElements() ;) {
               WPLServer server = (WPLServer)e1.nextElement();
               vServerConfigs.add(server.getConfig(_sName,sHostPort,oVHostGroup));
            }
            return vServerConfigs.elements();
         }

         private String getServerNames(int iWhich)
         {
            // Uses the cached list if there is one. Otherwise it joins the names of matching
            // servers with "+" and caches the result. For example, s1 primary, s2 backup and s3 in
            // both give primaries "s1+s3" and backups "s2", with names in Hashtable order.
            String sStr = (BACKUP == iWhich) ? _sBackupServerNames : 
                                               _sPrimaryServerNames;
            if ( null == sStr ) {
               sStr = "";
               int iNum = 0;
               for (Enumeration e = _htServers.elements(); e.hasMoreElements() ;) {
                  WPLServer oServer = (WPLServer)e.nextElement();
   
                  // Case where role matches (either all primaries, or all backups)
                  if ( (iWhich == oServer._iRole ) || 
                       // Servers with both roles count as primaries
                       ((PRIMARY == iWhich) && (BOTH == oServer._iRole))) {
   
                     // A "+" goes before every name except the first, so no separator leads or
                     // trails.
                     if (0 != iNum) {
                        sStr = sStr + "+";
                     }
                     else {
                        iNum = 1;
                     }
                     sStr = sStr + oServer._sName;
                  }
               }
               if (PRIMARY == iWhich) {
                  _sPrimaryServerNames = sStr;
               }
               else {
                  _sBackupServerNames = sStr;
               }
   
            }
            return (sStr);
         }


         public String toString()
         {
            String sStr = "     Server Cluster : " + _sName + "\n";
            for (Enumeration eS = _htServers.elements(); eS.hasMoreElements() ;)  {
               WPLServer oServer = (WPLServer)eS.nextElement();
               sStr = sStr + oServer; 

            }
            return (sStr);
         }
      }

      /*************************************************************************/
      /*************************************************************************/
      /**************                                                 **********/
      /**************                      WPLServer                  **********/
      /**************                        Class                    **********/
      /**************                                                 **********/
      /*************************************************************************/
      /*************************************************************************/
  
      private static class WPLServer
      {
         protected String  _sName;
         private String  _sCloneID;
         /**
          * Stays UNKNOWN until setRole runs for this server.
          */
         private int     _iRole;   // Primary or backup server.
         private boolean _bWait;
         /**
          * Transports split by protocol. Each vector holds its transports in reverse document
          * order because addTransport inserts at index 0.
          */
         private Vector  _vHTTP;
         private Vector  _vHTTPs;
         protected boolean _bHasTransports;
         private int    _iConnectTimeout; // Timeout to use with address added to ND config
         private int    _iWeight;      // Load balance weight to use with address added to ND config

         WPLServer(String sName, String sCloneID, String sWaitForContinue, String iConnectTimeout, String iWeight)
            throws SAXException
         {
            // Defaults: no waiting, no transports, connect timeout 0, and weight -1, which
            // getConfig and toString treat as not specified.
            _iRole   = UNKNOWN;
            _bWait   = false;  // default.
            _bHasTransports = false;
            _iConnectTimeout = 0; // 0 used as default
            _iWeight = -1;  // Negative value used as default
            _sName = sName;
            if ( (null == sName) || (0 == sName.length()) ) {
               WPLEventHandler.quitParsing("Server name not specified.");
            }

            _sCloneID = sCloneID;

            // Compared without regard to case. Anything other than true or false aborts parsing.
            if (null != sWaitForContinue) {
               sWaitForContinue = sWaitForContinue.toLowerCase();

               if ( (sWaitForContinue.equals(TRUE) ) ) {
                  _bWait = true;
               }
               else if  (!sWaitForContinue.equals(FALSE) ) {
                  WPLEventHandler.quitParsing("WaitForContinue (" + sWaitForContinue +
                                              ") not set to " + TRUE + " or " + FALSE + ".");
               }
            }
            if (null != iConnectTimeout) {
               try
               {
                  _iConnectTimeout = Integer.parseInt(iConnectTimeout);
               }
               catch (NumberFormatException ex1) {
                  WPLEventHandler.quitParsing("Connect Timeout <" + iConnectTimeout + "> not valid value.");
               }
            }
            if (null != iWeight) {
               try
               {
                  _iWeight = Integer.parseInt(iWeight);
                  // The range is 0 to 100 inclusive, so "101" or "-1" abort parsing. That keeps -1
                  // reserved for a weight that was not given.
                  if ( (0 > _iWeight) || (100 < _iWeight) ){
                     WPLEventHandler.quitParsing("Load Balance Weight <" + iWeight + "> not valid value.");
                  }
               }
               catch (NumberFormatException ex1) {
                  WPLEventHandler.quitParsing("Load Balance Weight <" + iWeight + "> not valid value.");
               }
            }
   
            _vHTTP  = new Vector();
            _vHTTPs = new Vector();
         }

         /**
          * Add a transport object to the server
          * 
          * @param oTransport WPLTransport object to add to the transport list for this server.
          */
         private void addTransport(WPLTransport oTransport)
         {
            // WPLTransport has already lowercased the protocol and allowed only http or https, so
            // anything other than http goes to the https list.
            if ( oTransport._sProtocol.equals(HTTP) ) {
               // Insert at 0, so the last transport listed comes first.
               _vHTTP.add(0, oTransport);
            }
            else {
               // Insert at 0, so the last transport listed comes first.
               _vHTTPs.add(0, oTransport);
            }
            _bHasTransports = true;
         }


         /**
          * Returns appropriate server config string by checking ports added to the cluster.
          * (i.e. the first port of 'compatible' protocol as VHostGroup is utilized)
          * @return any string of this server port config for addition to target executor.
          */
         private String getConfig(String sCluster, String sPort, WPLVirtualHostGroup oVHostGroup)
         {

            // Name
            String sConfig = _sName + " ";

            // Include clone ID, if specified.
            if (null != _sCloneID) {
               // The config string is the server name followed by optional parts. For example,
               // server s1 with clone c1 in WPL mode, with http 9080 and https 9443 on host h,
               // gives "s1 cloneid c1 waitforcontinue no connecttimeout 0 address h mapport 9080
               // protocol http listener h:9443:https ".
               sConfig = sConfig + "cloneid " + _sCloneID + " ";
            }

            // Include WaitForContinue and ConnectTimeout in WPL mode.
            if (true == SRV_ConfigServer.bWPL)   {
               sConfig = sConfig + "waitforcontinue ";
               sConfig = sConfig + (_bWait ? "yes" : "no") + " ";
               sConfig = sConfig + "connecttimeout " + _iConnectTimeout + " ";
            }
            // Include WLM Cluster if wlm servlet is enabled
            if( SRV_WPLConfigServer.bEnableWlmServlet ){
                sConfig = sConfig + "servercluster " + sCluster + " ";
            }
            // Include Load Balance Weight if specified
            if( -1 != _iWeight ){
                sConfig = sConfig + "weight " + _iWeight + " ";
            }

            // Address
            sConfig = sConfig + "address ";

            // The http transport gets order 0 and so the mapport form. The https transport gets 1
            // when an http transport exists and 0 otherwise, so a server with only https
            // transports uses the mapport form for https.
            int iPortOrder = 0;   // 0, implies mapport, others implies as listener statement.

            // For each protocol, the first port that works with the virtual host group is utilized,
            // so that incoming server clones have ports of 'compatible protocol' with the VHost.

            // http first
            if ( !_vHTTP.isEmpty() ) {
               // Choose the first http port that works.
               sConfig = sConfig + getTransportConfig(_vHTTP, oVHostGroup, iPortOrder++);
            }
            if ( !_vHTTPs.isEmpty() ) {
               // Choose the first https port that works.
               sConfig = sConfig + getTransportConfig(_vHTTPs, oVHostGroup, iPortOrder++);
            }
   
            return (sConfig);
         }

         /**
          * Get the appropriate string for setting the transport - the first transport whose port is used by the
          * virtual host group, or the first transport if none matches or there is only one.
          * @param vTransports - vector of transports to check
          * @param oVHostGroup - VHostGroup contains port comparisons
          * @param  iPortOrder - order number of this transport
          * @return string of transport port to use
          */
         private String getTransportConfig(Vector vTransports, WPLVirtualHostGroup oVHostGroup, int iPortOrder)
         {
            // A single transport is used directly. With several, the first in vector order whose
            // port some host of the group uses wins, else the first in the vector. E.g. 9080 then
            // 9081 declared with group port 9080: vector [9081, 9080], 9081 fails, 9080 is chosen.
            // Callers never pass an empty vector.
            int iNumAlt = vTransports.size();
            if (1 != iNumAlt) {
               for (int j=0; j<iNumAlt; j++) {
                  WPLTransport oTrans = (WPLTransport)vTransports.elementAt(j);
                  if (oVHostGroup.containsPort(oTrans.getPort())){
                     return oTrans.getConfig(iPortOrder);
                  }
               }
            }
            // Base case is the first transport of this protocol
            return ((WPLTransport)vTransports.firstElement()).getConfig(iPortOrder);
         }


         public String toString()
         {
            // Report line for one server: its name, role label, clone ID, wait and timeout
            // settings, the weight only when given, then each transport's own line.
            String sStr = "                      " + _sName + " (" + getRole(_iRole) + ")"; 
            if (null != _sCloneID) { 
               sStr = sStr + ", Clone ID " + _sCloneID;
            }
            sStr = sStr + ", WaitForContinue "        + _bWait +
                          ", ConnectTimeout "         + _iConnectTimeout;
            if( -1 != _iWeight ) { 
               sStr = sStr + ", Weight " + _iWeight;
            } 
            
            sStr = sStr + "\n";

            for (int i = 0; i < _vHTTP.size(); i++)    {
               sStr = sStr + (WPLTransport)(_vHTTP.elementAt(i));
            }
            for (int i = 0; i < _vHTTPs.size(); i++)    {
               sStr = sStr + (WPLTransport)(_vHTTPs.elementAt(i));
            }

            return (sStr);
         }
      }

      /*************************************************************************/
      /*************************************************************************/
      /**************                                                 **********/
      /**************                     WPLTransport                **********/
      /**************                        Class                    **********/
      /**************                                                 **********/
      /*************************************************************************/
      /*************************************************************************/

      private static class WPLTransport
      {
         private String _sHostname;
         private String _sIpAddr;
         private int    _iPort;
         private String _sProtocol;
         private String _sKeyRing;
         private String _sStashFile;
         private String _sPassword;
  
         /**
          * Each of hostname, protocol and port is required, and each is checked before any field
          * is set, so a failing element aborts the parse with a message naming the missing
          * attribute.
          */
         WPLTransport(String sHostname, String sProtocol, String sPort)
            throws SAXException
         {
            // Key ring, stash file and password stay null unless <property> elements inside this
            // transport set them.
            _sKeyRing = null;
            _sStashFile = null;
            _sPassword = null;

            if ( (null == sHostname) || (0 == sHostname.length()) ) {
               WPLEventHandler.quitParsing("Transport hostname not specified.");
            }
            if ( (null == sProtocol) || (0 == sProtocol.length()) ) {
               WPLEventHandler.quitParsing("Transport protocol not specified.");
            }
            if ( (null == sPort) || (0 == sPort.length()) ) {
               WPLEventHandler.quitParsing("Transport port not specified.");
            }
   
            _sHostname = sHostname;

            try    {
               // Here the hostname must resolve, unlike virtual host names, where a failed lookup
               // is tolerated.
               _sIpAddr = Inet4Address.getByName(sHostname).getHostAddress();
            }
            catch (UnknownHostException ex)  {
               WPLEventHandler.quitParsing("Transport Hostname " + sHostname +   " does not resolve to a valid IP Address.");
            }
   
            // Lowercased first, so "HTTPS" is accepted and stored as "https". The stored value is
            // what addTransport and getConfig compare against.
            sProtocol = sProtocol.toLowerCase();
            if ( (!sProtocol.equals(HTTP)) && (!sProtocol.equals(HTTPS)) ){
               WPLEventHandler.quitParsing("Transport Protocol " + sProtocol + " must be " + HTTP + " or " + HTTPS + ".");
            }
            _sProtocol = sProtocol; 
  
            try
            {
               // Any value Integer.parseInt accepts is stored; no port range is checked.
               _iPort    = Integer.parseInt(sPort);
            }
            catch (NumberFormatException ex)  {
               WPLEventHandler.quitParsing("Port number <" + sPort + "> not valid value.");
            }
         }
   
         /**
          * These setters are called from <property> elements, and the value is stored as given,
          * possibly null.
          */
         private void setKeyRing(String keyRing)
         {
            _sKeyRing = keyRing;
         }
   
         private void setStashFile(String stashFile)
         {
            _sStashFile = stashFile;
         }
         private void setPassword(String password)
         {
            _sPassword = password;
         }
         private String getConfig(int iPortOrder)
         {
            String sStr = "";

            // First port uses the 'mapport' form, all other ports are listener statements.
            if (0 == iPortOrder)  {
               // Order 0 gives e.g. "h mapport 9080 protocol http "; any other order gives e.g.
               // "listener h:9443:https ".
               sStr = sStr + _sHostname + " " + "mapport" + " " + _iPort + " " +
                      PROTOCOL + " " + _sProtocol + " ";
            }
            else {
               sStr = sStr + "listener " + _sHostname + ":" + _iPort + ":" + _sProtocol + " ";
            }

            // include HTTPS information if not a plain HTTP port
            if (true == SRV_ConfigServer.bWPL &&
                _sProtocol.equals(HTTPS)) {
               // Only in WPL mode, and only for https transports, are the key ring and stash file
               // properties that were given appended.
               if (null != _sKeyRing) {
                  sStr = sStr + KEYRING + " " + _sKeyRing + " " ;
               }
               if (null != _sStashFile) {
                  sStr = sStr + STASHFILE + " " + _sStashFile + " " ;
               }
            }

            return(sStr);
         }

         /**
          * Returns the port specified by this transport
          * @return the port specified by this transport.
          */
         public int getPort()
         {
            return _iPort;
         }


         public String toString()
         {
            String sStr = "                       Hostname " + _sHostname + ", Addr " + _sIpAddr +
                          ", Port " + _iPort + ", Protocol " + _sProtocol + "\n";
            if (null != _sKeyRing) {
               sStr += "                        KeyRing   = " + _sKeyRing + "\n";
            }
            if (null != _sStashFile) {
               sStr += "                        StashFile = " + _sStashFile + "\n";
            }
            return (sStr);
         }
      }

      /*************************************************************************/
      /*************************************************************************/
      /**************                                                 **********/
      /**************                    WPLURIGroup                 **********/
      /**************                        Class                   **********/
      /**************                                                 **********/
      /*************************************************************************/
      /*************************************************************************/

      private static class WPLURIGroup
      {
         /**
          * A named set of URIs. A route uses it to turn each URI into content rules for every
          * cluster port of that route.
          */
         private String _sName;
         private String _sTruncatedName;
         /**
          * Keyed by the URI text, so a repeated URI is kept once.
          */
         private Hashtable _htURIs;
  
         /**
          * The group name is required. Its truncated form, not the full name, prefixes every rule
          * this group generates.
          */
         WPLURIGroup(String sName)
            throws SAXException
         {
            int iLen = sName.length();
            if ( (null == sName) || (0 == iLen) ) {
               WPLEventHandler.quitParsing("URI Group name not specified.");
            }
         
            _sName = sName;
            // URIGroup name is used as first portion of rule name, a rule number is appended, so it must
            // be truncated to keep in max rule length.
            _sTruncatedName = (RULENAMELEN < iLen) ? sName.substring(0,RULENAMELEN) : sName;
  
            _htURIs = new Hashtable();
         }
         
         /**
          * Wraps the name in a WPLURI, which aborts parsing for a missing or empty name, then
          * stores it under that name.
          */
         protected void addURI(String sName)
            throws SAXException
         {
            WPLURI oURI = new WPLURI(sName);
            _htURIs.put(sName, oURI);
         }

         private boolean nameEquals(String sName)
         {
            return (_sName.equals(sName));
         }
  
         /**
          * For each URI, emits one or two content rules on the given cluster port, each followed
          * by the useserver and usebackupserver lines from addServersToRule. Rule numbers come
          * from the shared counters, so they keep rising across groups, ports and routes within
          * one script.
          */
         private String addRules(String sPort, WPLServerCluster oServerCluster)
         {
            String sRules = "";
            String sWASAffinity = "";
           
            // For every URI in its group..
            Enumeration eU = _htURIs.elements();        

            // Affinity
            if (true == oServerCluster._bHasCloneIDs) {
               // A cluster with any clone ID makes every rule here carry the affinity option.
               sWASAffinity = " affinity WAS";
            }

            // Sort URIs - required to get the appropriate order when one URI is
            // the prefix of another.

            List list = new ArrayList();
            while (eU.hasMoreElements()) {
               list.add(((WPLURI)eU.nextElement())._sName);
            }

            // For example, ["/a", "/z", "/a/b"] sorts to ["/a", "/a/b", "/z"] and reverses to
            // ["/z", "/a/b", "/a"]. So "/a/b" gets a lower rule number and priority than "/a".
            Collections.sort(list);

            // Then retrieve them in reverse order and start with the longest URI substrings first.
            Collections.reverse(list);

            for (int i=0; i < list.size(); i++) {

               // A '/*' pattern, or a '*.js' pattern without '/', gets a rule from the high-numbered range;
               // all other URIs get rules numbered in order.
               String sName = (String)list.get(i);
               if ( (0 != sName.lastIndexOf("/*")) &&
                    ( (sName.indexOf("/") >= 0) ||
                      (sName.indexOf("*.js") < 0) ) ){ 

                  sRules = sRules + _sCMD
                               + "rule"          + " "
                               + "add" + " " + sPort + ":" + _sTruncatedName + (new String("") + _iRuleNumber) + " "
                               + "type"          + " "
                               + "content"       + sWASAffinity + " "
                               + "pattern"       + " "
                               + "uri"           + "=" + sName + " "
                               + "source"        + " "
                               + "was"           + " "
                               + "priority "     + _iRuleNumber
                               + "\n";

                  sRules = sRules + addServersToRule(sPort, oServerCluster,_sTruncatedName + (new String("") + _iRuleNumber));
                  _iRuleNumber ++;


                  // A URI without an extension or trailing wildcard also gets a rule
                  // matching it with anything appended (pattern uri?*).
                  if ( (-1 == sName.indexOf(".")) &&
                       (sName.lastIndexOf("*") != sName.length()-1)) {
                     sName = sName + "?*";

                     _iRuleNumber ++;
                     sRules = sRules + _sCMD
                                  + "rule"          + " "
                                  + "add" + " " + sPort + ":" + _sTruncatedName + (new String("") + _iRuleNumber) + " "
                                  + "type"          + " "
                                  + "content"       + sWASAffinity + " "
                                  + "pattern"       + " "
                                  + "uri"           + "=" + sName + " "
                                  + "source"        + " "
                                  + "was"           + " "
                                  + "priority "     + _iRuleNumber
                                  + "\n";
  
                     sRules = sRules + addServersToRule(sPort, oServerCluster,_sTruncatedName + (new String("") + _iRuleNumber));
                     _iRuleNumber ++;
                  }
               }
               else {
                  // '/*' or '*.js' etc.
                  sRules = sRules + _sCMD
                               + "rule"          + " "
                               + "add" + " " + sPort + ":" + _sTruncatedName + (new String("") + _iRuleNumberHigh) + " "
                               + "type"          + " "
                               + "content"       + sWASAffinity + " "
                               + "pattern"       + " "
                               + "uri"           + "=" + sName + " "
                               + "source"        + " "
                               + "was"           + " "
                               + "priority "     + _iRuleNumberHigh
                               + "\n";

                  sRules = sRules + addServersToRule(sPort, oServerCluster,_sTruncatedName + (new String("") + _iRuleNumberHigh));
                  // Each high-range rule takes the next number, e.g. G9000 then G9001, across all
                  // groups and ports in the script.
                  _iRuleNumberHigh ++;
               }
            }

            return (sRules);
         }
  

         public String toString()
         {
            String sStr = "          URI Group : " + _sName + "\n" ;
            for (Enumeration eU = _htURIs.elements(); eU.hasMoreElements() ;) {
               WPLURI oURI = (WPLURI)eU.nextElement();
               sStr = sStr + oURI;
            }
            return (sStr);
         }
      }

      /*************************************************************************/
      /*************************************************************************/
      /**************                                                 **********/
      /**************                        WPLURI                   **********/
      /**************                        Class                    **********/
      /**************                                                 **********/
      /*************************************************************************/
      /*************************************************************************/
   
      private static class WPLURI
      {
         /**
          * Holds one URI pattern exactly as written in the file; addRules reads it to sort and
          * build rule patterns.
          */
         protected String _sName;
  
         WPLURI(String sName)
            throws SAXException
         {
            if ( (null == sName) || (0 == sName.length()) ) {
               WPLEventHandler.quitParsing("URI name not specified.");
            }
            _sName = sName;
         }
  
         public String toString()
         {
            String sStr = "                URI : " + _sName + "\n" ;
            return (sStr);
         }
      }

      /*************************************************************************/
      /*************************************************************************/
      /**************                                                 **********/
      /**************                      WPLRoute                   **********/
      /**************                        Class                    **********/
      /**************                                                 **********/
      /*************************************************************************/
      /*************************************************************************/

      private static class WPLRoute
      {
         private String                _sServerCluster;        // Name of Server Cluster
         private String                _sURIGroup;             // Name of URI group or null
         private String                _sVHGroup;              // Name of virtual host group or null
         private WPLServerCluster      _oServerCluster;        // Ptr to ServerCluster or null
         /**
          * Resolved in the constructor and, for the virtual host group, possibly in endElement.
          * makeWPLScript reads these objects, not the name strings.
          */
         private WPLURIGroup           _oURIGroup;             // Ptr to URI Group or null
         private WPLVirtualHostGroup   _oVirtualHostGroup;     // Ptr to virtual host group or null

         /**
          * Resolves the cluster, the URI group and the virtual host group by name when the route
          * element starts. A missing or unknown name aborts parsing before the name fields are
          * stored.
          */
         WPLRoute(String sServerCluster, String sURIGroup, String sVHGroup)
            throws SAXException
         {
            _sServerCluster  = null;    // must be set (can be null under failure conditions)
            _sURIGroup       = null;    // optional, set only if not null
            _sVHGroup = null;    // optional, set only if not null

            _oServerCluster = null;          // Pointers to objects of the same names
            _oURIGroup      = null;
            _oVirtualHostGroup   = null;

            SRV_ConfigServer.log(5,"WPLRoute constructor.  SC = "   + sServerCluster +
                ", URIG = " + sURIGroup + ", VHG = " + sVHGroup + ".\n");
   
            if ( (null == sServerCluster) || (0 == sServerCluster.length()) ) {
               WPLEventHandler.quitParsing("ServerCluster for route not specified.");
            }

            // Locate the server cluster in route element.
            for (Enumeration eR = _vServerClusters.elements(); eR.hasMoreElements() ;) {
               WPLServerCluster oSCluster = (WPLServerCluster)eR.nextElement();
               if ( oSCluster.nameEquals(sServerCluster) ){
                  _oServerCluster = oSCluster;
                  break;
               }
            }
   
            if ( null == _oServerCluster ) {
               WPLEventHandler.quitParsing("Server Cluster " + sServerCluster + " specified for route not found.");
            }
  
            if  ( null != sURIGroup ) {
               setURIGroup(sURIGroup);
            }

            if ( null != sVHGroup ) {
               setVHGroup(sVHGroup);
            }

            // Save state here only if no errors.
            _sVHGroup       = sVHGroup;
            _sURIGroup      = sURIGroup;
            _sServerCluster = sServerCluster;
         }
  
         protected void  setVHGroup(String name)
            throws SAXException
         {
            // Linear search by name. endElement also calls this with DEFAULTVHG after adding the
            // default group. _sVHGroup is not changed here, so getVHGroup still returns the
            // route's own attribute value.
            for (Enumeration eVHG = _vVirtualHostGroups.elements(); eVHG.hasMoreElements() ;) {
               WPLVirtualHostGroup oVHostGroup = (WPLVirtualHostGroup)eVHG.nextElement();
               if ( oVHostGroup.nameEquals(name) ){
                  _oVirtualHostGroup = oVHostGroup;
                  break;
               }
            }

            if ( null == _oVirtualHostGroup ) {
               WPLEventHandler.quitParsing("Virtual Host Group " + name + " specified for route not found.");
            }
         }


         protected String  getVHGroup()
         {
            return ( _sVHGroup );
         }
         
         protected void  setURIGroup(String name)
            throws SAXException
         {
            // Linear search by name over the URI groups already parsed. An unknown name aborts
            // parsing.
            for (Enumeration eUG = _vURIGroups.elements(); eUG.hasMoreElements() ;) {
               WPLURIGroup oUGroup = (WPLURIGroup)eUG.nextElement();
               if ( oUGroup.nameEquals(name) ){
                  _oURIGroup = oUGroup;
                  break;
               }
            }
            if ( null == _oURIGroup ) {
               WPLEventHandler.quitParsing("URI Group " + name + " specified for route not found.");
            }
         }

         protected String  getURIGroup()
         {
            return ( _sURIGroup );
         }

         /**
          * Generate the corresponding WPL command in the generated script for this route element.
          * @return The list of command line WPL executor commands in this element.
          */
         private String makeWPLScript()
         {
            // For each host:port of the route's group, emits a port add the first time that
            // host:port appears in the script and a server add for each server config not yet
            // added on it. It then emits the URI group's rules, or one default rule. The group's
            // cluster adds come first.
            String sRouteCMDs = "";

            Enumeration eHP = _oVirtualHostGroup.getClusterPortStrings();

            // Add virtual host configuration for this route.
            sRouteCMDs = sRouteCMDs + _oVirtualHostGroup.addClusters();

            // For each cluster port in the virtual host group...
            while ( eHP.hasMoreElements() ) {

               String sHostPort = (String)eHP.nextElement();

               // A host:port shared with an earlier route, for example to split URIs over the same
               // port, is not added twice.
               if (!_vAddedClusterPorts.contains(sHostPort) ) {

                  // Add cluster port in this list of added ports.  Useful for skipping duplicates
                  // if reusing the same cluster port for URI partitioning purposes.
                  sRouteCMDs = sRouteCMDs + _sCMD
                                          + "port"    + " "
                                          + "add"     + " "
                                          + sHostPort;

                  sRouteCMDs = sRouteCMDs + "\n";
                  _vAddedClusterPorts.add(sHostPort); 
               }

               Enumeration eProtoS = _oServerCluster.getServerConfigs(sHostPort,_oVirtualHostGroup);

               // Add 'servers' to this cluster port as identified by the generated config strings.
               while ( eProtoS.hasMoreElements() ) {
                  // The key is "host:port:config", so the same server counts as new when its
                  // chosen transports or settings give a different config string.
                  String sServerConfig = (String)eProtoS.nextElement();
                  // Cant re-add the same servers in cases where this route's server cluster
                  // is used only to partition uri names (i.e. same cluster port used twice by the same server
                  // cluster but a different uri group).
                  if ( !_vAddedClusterPortServers.contains(sHostPort + ":" + sServerConfig) ) {
                     sRouteCMDs = sRouteCMDs + _sCMD
                                             + "server"  + " "
                                             + "add"     + " "
                                             + sHostPort + ":" + sServerConfig
                                             + "\n";
                     _vAddedClusterPortServers.add(sHostPort + ":" + sServerConfig);
                  }
               }

               // Identify rules for this cluster port.
               if ( null != _oURIGroup) {
                  // With a URI group, its rules are generated for this host:port against this
                  // route's cluster.
                  sRouteCMDs = sRouteCMDs + _oURIGroup.addRules(sHostPort, _oServerCluster);
               }
               else {
                  // Default rule
                  sRouteCMDs = sRouteCMDs + _sCMD
                                          +  "rule"          + " "
                                          +  "add"           + " "
                                          +  sHostPort + ":" + DEFAULTRULE + (new String("") + _iRuleNumber) + " "
                                          +  "type"          + " "
                                          +  TRUE            ;

                  if (true == _oServerCluster._bHasCloneIDs) {
                     sRouteCMDs = sRouteCMDs + " affinity WAS";
                  }
                  sRouteCMDs = sRouteCMDs + " source was" + "\n";

                  sRouteCMDs = sRouteCMDs + addServersToRule(sHostPort, _oServerCluster,DEFAULTRULE + (new String("") + _iRuleNumber));
                  _iRuleNumber ++;
               }
            }

            return (sRouteCMDs);
         }

         public String toString()
         {
            String sStr =   "              Route :     Server Cluster = "  +
                                                  _sServerCluster + "\n" +
                            "                               URI Group = "  +
                                                  _sURIGroup + "\n" +
                            "                      Virtual Host Group = "  +
                                                  _sVHGroup + "\n" ;
            return (sStr);
         }
      }

      protected static String addServersToRule(String sHostPort, WPLServerCluster oServerCluster, String sRuleName)
      {
         // Add rule server picks.  Note, primaries as 'use', and/or backups.
         String sRuleServers = "";
         String sServerNames;
         sServerNames = oServerCluster.getServerNames(PRIMARY);
         if( !sServerNames.equals("")) {
            sRuleServers =sRuleServers + _sCMD
                                       +  "rule"          + " "
                                       +  "useserver"     + " "
                                       +  sHostPort + ":" + sRuleName + " "
                                       +  sServerNames + "\n";
         }
  
         // Backup server add, if any (meaning at least 1).
         sServerNames = oServerCluster.getServerNames(BACKUP);
         if( !sServerNames.equals("")) {
            sRuleServers = sRuleServers + _sCMD
                                        +  "rule"          + " "
                                        +  "usebackupserver" + " "
                                        +  sHostPort + ":" + sRuleName + " "
                                        +  sServerNames + "\n";
         }
         return (sRuleServers);
      }

      /*************************************************************************/
      /*************************************************************************/
      /**************                                                 **********/
      /**************                    WPLEventHandler              **********/
      /**************                        Class                    **********/
      /**************                                                 **********/
      /*************************************************************************/
      /*************************************************************************/
  
      private static class WPLEventHandler extends  DefaultHandler
      {
         /**
          * Attributes of the start element being handled, kept so getAttr can search them. They
          * hold meaning only during that startElement call.
          */
         private static int               _iNumAttrs;
         private static Attributes _attributes;

         /**
          * The most recently started objects. Nested elements attach to them: a virtualhost to the
          * last group, a server definition or role to the last cluster, a transport to the last
          * server, a property to the last transport.
          */
         private static WPLServerCluster       _oCurrentServerCluster;
         private static WPLServer              _oCurrentServer;
         private static WPLTransport           _oCurrentTransport;
         private static WPLVirtualHostGroup    _oCurrentVirtualHostGroup;
         private static WPLURIGroup            _oCurrentURIGroup;
         private static WPLRoute               _oCurrentRoute;

         /**
          * This is the default virtual host group, used IF a virtual host group isn't specified on a route.  In
          * such cases, the virtual host group is set to be the DefaultVirtualHostGroup with '0.0.0.0:*' default
          * virtual host, created on first use.
          */
         private static WPLVirtualHostGroup    _oDefaultVirtualHostGroup;
  
         /**
          * The state transition runs before the element is handled, so an element in the wrong
          * place aborts before any object is built. The server case below also sees the new state.
          */
         public void startElement(String szNameSpaceURI, String szLocalName, 
                                        String szQName, Attributes oAttrs)
            throws SAXException
         {
            String szStr, szVal;

            SRV_ConfigServer.log(5,"SRV_WPL: startElement() Entry: name = " + szLocalName + ", _iState = "
                                    + getState(_iState) + ".\n");

            /*------------------------------------------------------------------------*
             *  Convert element name to lowercase for comparison.                     *
             *------------------------------------------------------------------------*/
            szStr = szLocalName;
            // Lowercased so tag names in the file match the lowercase constants regardless of
            // case.
            szStr = szStr.toLowerCase();
            int iTagType = getTag(szStr);

            _iState = getNextState(iTagType, szStr);
   
            _iNumAttrs = oAttrs.getLength();
            _attributes = oAttrs;

            switch ( iTagType ) {
               // <config> creates new lists and clears the log settings, the error message and the
               // default group, so parsing starts from empty collections.
               case _CFG_T:
                  /*------------------------------------------------------------*
                   *  CONFIG Tag, first tag expected                            *
                   *------------------------------------------------------------*/
                  _bParsedSuccessfully = false;

                  // LOG name and level not specified initially
                  _sLogName  = null;
                  _sLogLevel = null;

                  // Init error message.
                  _sErrorMessage = null;

                  // Init virtual host group references.
                  _oDefaultVirtualHostGroup = null;
                  
                  // Initialize the lists of parsed configuration objects.
                  _vVirtualHostGroups  = new Vector();
                  _vServerClusters  = new Vector();
                  _vURIGroups       = new Vector();
                  _vRoutes          = new Vector();

                  // Parse the refresh interval.
                  String sRI = getAttr(REFRESHINTERVAL);
                  // A missing attribute gives 60 seconds. A given value must parse as an int, and
                  // its range is not checked.
                  if ( null == sRI ) {
                     // Default refreshinterval of 60 seconds
                     _iRefreshInterval = 60;
                  }
                  else  {
                     try
                     {
                        _iRefreshInterval = Integer.parseInt(sRI);
                     }
                     catch (NumberFormatException ex)  {
                        quitParsing("Refresh Interval <" + sRI + "> not valid value.");
                     }
                  }
                  break;
               case _LOG_T:
                  /*------------------------------------------------------------*
                   *  LOG Tag                                                   *
                   *------------------------------------------------------------*/
                  _sLogName = getAttr(NAME);
                  if ((null == _sLogName) || (0 == _sLogName.length() ))   {
                     quitParsing("Log Name not specified.");
                  }
                  _sLogLevel = getAttr(LOGLEVEL);
                  if (null == _sLogLevel) {
                     // Default loglevel error.
                     _sLogLevel = ERROR;
                  }
                  else  {
                     // Lowercased before checking, so "TRACE" is accepted and stored as "trace",
                     // which makeWPLScript compares against.
                     _sLogLevel = _sLogLevel.toLowerCase();
                     if (!_sLogLevel.equals(TRACE) &&
                         !_sLogLevel.equals(WARN)  &&
                         !_sLogLevel.equals(ERROR))   {
                        quitParsing("Log Level <" + _sLogLevel + "> not valid value.");
                     }
                  }
                  break;
               case _VHGR_T:
                  /*------------------------------------------------------------*
                   *  VIRTUALHOSTGROUP Tag                                      *
                   *------------------------------------------------------------*/
                  _oCurrentVirtualHostGroup = new WPLVirtualHostGroup(getAttr(NAME));
                  _vVirtualHostGroups.add(_oCurrentVirtualHostGroup);
                  SRV_ConfigServer.log(5,"startElement() : Added Virtual Host Group.\n");
                  break;
               // FSM allows <virtualhost> only in the virtual host group state, so
               // _oCurrentVirtualHostGroup is set when this runs.
               case _VHOST_T:
                  /*------------------------------------------------------------*
                   *  VIRTUALHOST Tag                                           *
                   *------------------------------------------------------------*/
                  _oCurrentVirtualHostGroup.addHost(getAttr(NAME));
                  SRV_ConfigServer.log(5,"startElement() : Added Virtual Host.\n");
                  break;
               case _URIGR_T:
                  /*------------------------------------------------------------*
                   *  URIGROUP Tag                                              *
                   *------------------------------------------------------------*/
                  _oCurrentURIGroup = new WPLURIGroup(getAttr(NAME));
                  _vURIGroups.add(_oCurrentURIGroup);
                  SRV_ConfigServer.log(5,"startElement() : Added URI Group.\n");
                  break;
               case _URI_T:
                  /*------------------------------------------------------------*
                   *  URI Tag                                                   *
                   *------------------------------------------------------------*/
                  _oCurrentURIGroup.addURI(getAttr(NAME));
                  SRV_ConfigServer.log(5,"startElement() : Added URI.\n");
                  break;
               // The route resolves its cluster and any named URI group and virtual host group
               // right here. So those elements must appear earlier in the file.
               case _ROUTE_T:
                  /*------------------------------------------------------------*
                   *  ROUTE Tag                                                 *
                   *------------------------------------------------------------*/
                  _oCurrentRoute = new WPLRoute(getAttr(SERVERCLUSTER), getAttr(URIGROUP), getAttr(VIRTUALHOSTGROUP));
                  _vRoutes.add(_oCurrentRoute);
                  SRV_ConfigServer.log(5,"startElement() : Added Route.\n");
                  break;
               case _SCLUS_T:
                  /*------------------------------------------------------------*
                   *  SERVERCLUSTER Tag                                         *
                   *------------------------------------------------------------*/
                  _oCurrentServerCluster = new WPLServerCluster(getAttr(NAME));
                  _vServerClusters.add(_oCurrentServerCluster);
                  SRV_ConfigServer.log(5,"startElement() : Added ServerCluster.\n");
                  break;
               // The same <server> tag means three things depending on the new state. In the
               // server state it defines a server in the cluster, in the primary servers state it
               // marks a primary, and in the backup servers state it marks a backup.
               case _SRVR_T:
                  /*------------------------------------------------------------*
                   *  SERVER Tag                                                *
                   *------------------------------------------------------------*/
                  switch ( _iState )  {
                     case _SRVR_:
                        // Server definition in cluster.
                        _oCurrentServer = new WPLServer(getAttr(NAME), getAttr(CLONEID), getAttr(WAITFORCONTINUE), 
                                                      getAttr(CONNECTTIMEOUT), getAttr(SERVERWEIGHT));
                        _oCurrentServerCluster.addServer(_oCurrentServer);
                        SRV_ConfigServer.log(5,"startElement() : Added Server.\n");
                        break;
                     case _PSET_:
                        // Have yet another primary server
                        _oCurrentServerCluster.setRole(getAttr(NAME),PRIMARY);
                        SRV_ConfigServer.log(5,"startElement() : Set Primary Server.\n");
                        break;
                     case _BSET_:
                        // Have yet another backup server
                        _oCurrentServerCluster.setRole(getAttr(NAME),BACKUP);
                        SRV_ConfigServer.log(5,"startElement() : Set Backup Server.\n");
                        break;
                  } 
                  break;
               // FSM allows <transport> only in the server state, so the transport attaches to the
               // server being defined.
               case _TRANS_T:
                  /*------------------------------------------------------------*
                   *  TRANSPORT Tag                                             *
                   *------------------------------------------------------------*/
                  _oCurrentTransport = new WPLTransport(getAttr(HOSTNAME), getAttr(PROTOCOL), getAttr(PORT));
                  _oCurrentServer.addTransport(_oCurrentTransport);
                  break;
               // The property name is compared in lowercase, and names other than keyring,
               // stashfile and password are ignored. The value goes to the most recent transport.
               case _PROP_T:
                  String sName  = getAttr(NAME);
                  String sValue = getAttr(VALUE);
                  if (sName != null) {
                     sName = sName.toLowerCase();
                     if (sName.equals(KEYRING)) {
                        _oCurrentTransport.setKeyRing(sValue);
                     } else if (sName.equals(STASHFILE)) {
                        _oCurrentTransport.setStashFile(sValue);
                     } else if (sName.equals(PASSWORD)) {
                        _oCurrentTransport.setPassword(sValue);
                     }
                  }
                  break;
               default:
                  break;
            }

SRV_ConfigServer.log(5,"SRV_WPL: startElement() Exit: _iState = " + getState(_iState) + ".\n");
         }

         /**
          * Applies the end-tag transition, then checks the finished element: </config> needs at
          * least one route, an emptied virtual host group aborts, and a route without a group gets
          * the default one.
          */
         public void endElement(String szNameSpaceURI, String szLocalName, String szQName)
            throws SAXException
         {
            SRV_ConfigServer.log(5,"SRV_WPL: endElement() Entry: name = " + szLocalName + ", _iState = "
                                   + getState(_iState) + ".\n");

            /*------------------------------------------------------------------------*
             *  Convert element name to lowercase for comparison.                     *
             *------------------------------------------------------------------------*/
            String szStr = szLocalName;
            szStr = szStr.toLowerCase();
            int iTagType = getTag(szStr);

            // End tags use row tag + _END_TAG. For example, </virtualhost> in state 3 reads
            // FSM[17][3] = 2, back to the group state.
            _iState = getNextState(iTagType + _END_TAG, szStr);
   
            /*------------------------------------------------------------------------*
             *  End of a tag reached -- check the completed element.                  *
             *------------------------------------------------------------------------*/
            switch ( iTagType ) {
               case _CFG_T:
                  // A configuration counts as parsed only when it defines at least one route.
                  if (_vRoutes.isEmpty()) {
                     quitParsing("No route defined.");
                  }
                  _bParsedSuccessfully = true;
                  break;
               case _VHGR_T:
                  // A virtual host group must contain at least one virtual host.
                  if (_oCurrentVirtualHostGroup._htHosts.isEmpty()) {
                     quitParsing("No virtual hosts defined in virtual host group " + _oCurrentVirtualHostGroup._sName + ".");
                  }
                  break;
               case _ROUTE_T:
                  // Use of default virtual host group IF it isn't assigned to this route.
                  if (null == _oCurrentRoute.getVHGroup() ) {
                     SRV_ConfigServer.log(5,"endElement() : No Virtual Host Group, need to use default virtual host.\n");

                     if ( null == _oDefaultVirtualHostGroup) {
                        _oDefaultVirtualHostGroup = new WPLVirtualHostGroup(DEFAULTVHG);
                        _vVirtualHostGroups.add(_oDefaultVirtualHostGroup);    
                        // Add default virtual host
                        _oDefaultVirtualHostGroup.addHost(DEFAULTVHOST);
                        
                     }
                     _oCurrentVirtualHostGroup = _oDefaultVirtualHostGroup;
                     _oCurrentRoute.setVHGroup(DEFAULTVHG);

                     SRV_ConfigServer.log(5,"endElement() : Added default Virtual Host Group " + DEFAULTVHG + ".\n");
                     SRV_ConfigServer.log(5,"endElement() : Added default Virtual Host " + DEFAULTVHOST + ".\n");
                  }
                  break;
               case _SCLUS_T:
                  // End of server cluster.
                  Enumeration eS = _oCurrentServerCluster._htServers.elements();
                  break;
               case _SRVR_T:
                  switch ( _iState )  {
                     // After </server> the state has already moved back to the cluster state, so
                     // this case means a server definition has ended. A server without transports
                     // is only logged, not rejected.
                     case _SCLUS_:
                        if (! _oCurrentServer._bHasTransports) {
                           SRV_ConfigServer.log(5,"No transports defined for server.  Cluster for: "
                                                   + _oCurrentServer._sName + " will not be added.\n");
                        }
                        break;
                     default:
                        break;
                  }
                  break;
               default:
                  // No internal state tied to individual element.
                  break;
            }

            SRV_ConfigServer.log(5,"SRV_WPL: endElement() Exit: name = " + szStr + ", _iState = " +
                                   getState(_iState) + ".\n");
         }

         /*----------------------------------------------------*
          *  State transition table.  Row is the tag (start    *
          *  tags 0-13, end tags 14-27), column is the current *
          *  state.  A response of 15 is defined as a          *
          *  non-accepted state.                               *
          *----------------------------------------------------*/
         private static int FSM[][] = {

           //  START    LOG      VHGR     VHOST    SCLUS    SRVR     TRANS    PRIM     PSET     BACK     BSET     URIGR    URI      ROUTE    PROP     X
           {  0,       ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___ },  // <config>
           {  0,       ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___ },  // <log>
           {  2,       ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___ },  // <virtualhostgroup>
           {  ___X___, ___X___, 3,       ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___ },  // <virtualhost>
           {  11,      ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___ },  // <urigroup>
           {  ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, 12,      ___X___, ___X___, ___X___, ___X___ },  // <uri>
           {  13,      ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___ },  // <route>
           {  4,       ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___ },  // <servercluster>
           {  ___X___, ___X___, ___X___, ___X___, 7,       ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___ },  // <primaryservers>
           {  ___X___, ___X___, ___X___, ___X___, 9,       ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___ },  // <backupservers>
           {  ___X___, ___X___, ___X___, ___X___, 5,       ___X___, ___X___, 8,       ___X___, 10,      ___X___, ___X___, ___X___, ___X___, ___X___, ___X___ },  // <server>
           {  ___X___, ___X___, ___X___, ___X___, ___X___, 6,       ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___ },  // <transport>
           {  0,       1,       2,       3,       4,       5,       14,      7,       8,       9,       8,       11,      12,      13,      14,      15      },  // <property>
           {  0,       1,       2,       3,       4,       5,       6,       7,       8,       9,       8,       11,      12,      13,      14,      15      },  // unknown start tag
           {  0,       ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___ },  // </config>
           {  0,       ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___ },  // </log>
           {  ___X___, ___X___, 0,       ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___ },  // </virtualhostgroup>
           {  ___X___, ___X___, ___X___, 2,       ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___ },  // </virtualhost>
           {  ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, 0,       ___X___, ___X___, ___X___, ___X___ },  // </urigroup>
           {  ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, 11,      ___X___, ___X___, ___X___ },  // </uri>
           {  ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, 0,       ___X___, ___X___ },  // </route>
           {  ___X___, ___X___, ___X___, ___X___, 0,       ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___ },  // </servercluster>
           {  ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, 4,       ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___ },  // </primaryservers>
           {  ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, 4,       ___X___, ___X___, ___X___, ___X___, ___X___, ___X___ },  // </backupservers>
           {  ___X___, ___X___, ___X___, ___X___, ___X___, 4,       ___X___, ___X___, 7,       ___X___, 9,       ___X___, ___X___, ___X___, ___X___, ___X___ },  // </server>
           {  ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, 5,       ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___, ___X___ },  // </transport>
           {  0,       1,       2,       3,       4,       5,       6,       7,       8,       9,       8,       11,      12,      13,      6,       15      },  // </property>
           {  0,       1,       2,       3,       4,       5,       6,       7,       8,       9,       8,       11,      12,      13,      14,      15      },  // unknown end tag
         };

         /**
          * Reads FSM[tag row][current state]. At START, <servercluster> gives 4, <server> 5,
          * <transport> 6, </transport> 5, </server> 4, </servercluster> 0. Inside <primaryservers>
          * (7), <server> gives 8. An element in the wrong place, such as <uri> at START, hits
          * ___X___ and aborts.
          */
         private int getNextState(int iTag, String szTag)
            throws SAXException
         {
            int iNewStateVal;
            SRV_ConfigServer.log(5,"SRV_WPL: getNextState() Entry : Current state = " + getState(_iState) +
                                   ", Tag received = " + szTag + "\n");

            iNewStateVal = FSM[iTag][_iState];

            if ( ___X___ == iNewStateVal )   {
               String sStr = (iTag < _END_TAG) ? "start tag <" : "end tag </";
               quitParsing("In " + getState(_iState) + "' state, got " + sStr + szTag + ">, next state undefined.");
            }
            SRV_ConfigServer.log(5,"SRV_WPL: getNextState() Exit : Next state = " +
                                   getState(iNewStateVal) + "\n");

            return (iNewStateVal);
         }

         /**
          * Returns the value of the first attribute whose lowercased local name equals szAttrName,
          * or null if there is none. Callers pass lowercase constants.
          */
         private String getAttr(String szAttrName)
         {
            String szStr = null;
                     
            SRV_ConfigServer.log(5,"SRV_WPL: getAttr() Entry : Attribute = " + szAttrName +
                                   ", total number of attributes = " + _iNumAttrs + "\n");

            for ( int iA = 0; iA < _iNumAttrs; iA++ )  {
               SRV_ConfigServer.log(5,"SRV_WPL: getAttr() : attribute[" + iA + "] name = " +
                                                    _attributes.getLocalName(iA) + ".\n");
     
               if ( _attributes.getLocalName(iA).toLowerCase().equals(szAttrName) ) {
                  if (_attributes.getLocalName(iA).equals("Name") &&
                    _attributes.getValue(iA).indexOf("/wlm/*") >= 0 ){
                     SRV_WPLConfigServer.bEnableWlmServlet = true;
                     SRV_ConfigServer.log(5,"SRV_WPL: getAttr() : found wlm URI, wlmservlet will be used \n");
                  }
                  szStr = _attributes.getValue(iA);
                  SRV_ConfigServer.log(5,"SRV_WPL: getAttr() : attribute[" + iA +
                                         "] value = " + szStr + ".\n");
                  break;
               }
            }
     
            return (szStr);
         }

         /**
          * Throwing from inside a handler callback ends the SAX parse. parseXMLFile catches the
          * exception and records its message as the parsing error.
          */
         private static void quitParsing(String sErrorMsg)
            throws SAXException
         {
            throw new SAXException(sErrorMsg);
         }

         /**
          * Warnings are treated like errors, so any warning stops the parse.
          */
         public void warning(SAXParseException ex)
            throws SAXException
         {
            throw new SAXException(errorMessage(ex));
         }

         public void error(SAXParseException ex)
            throws SAXException
         {
            throw new SAXException(errorMessage(ex));
         }

         public void fatalError(SAXParseException ex)
            throws SAXException
         {
            // A fatal error with neither line nor column known is reported as WPL_NO_FILE, which
            // parseXMLFile maps to INVALID_FILE_NONEXISTENT. Any other fatal error carries its
            // position.
            if ( (0 > ex.getLineNumber()) && (0 > ex.getColumnNumber()) )  {
               throw new SAXException(SRV_WPLConfigServer.WPL_NO_FILE);
            }
            else {
               throw new SAXException(errorMessage(ex));
            }
   
         }

         private String errorMessage(SAXParseException ex)
         {
            String sStr =  "line " +ex.getLineNumber() + ", column " +
                           ex.getColumnNumber() + ", " + ex.getMessage();

            return (sStr);
         }

         /**
          * Gets the tag number for the tagName.
          * @param      String  The name of the tag.
          * @return     int that is the offset of the tag.
          * 
          * @throws org.xml.sax.SAXException
          */
         private static int getTag(String szTag)
            throws SAXException
         {
            // Names that match no constant give ___X___T. Its FSM rows mostly keep the current
            // state, so unknown elements and their end tags pass through without changing the
            // parse.
            int iTagVal = ___X___T;
     
            if (szTag.equals(CONFIG)) {
               iTagVal = _CFG_T;
            } 
            else if (szTag.equals(LOGTAG)) {
               iTagVal = _LOG_T;
            } 
            else if (szTag.equals(VIRTUALHOSTGROUP)) {
               iTagVal = _VHGR_T;
            } 
            else if (szTag.equals(VIRTUALHOST)) {
               iTagVal = _VHOST_T;
            } 
            else if (szTag.equals(URIGROUP)) {
               iTagVal = _URIGR_T;
            } 
            else if (szTag.equals(URI)) {
               iTagVal = _URI_T;
            } 
            else if (szTag.equals(ROUTE)) {
               iTagVal = _ROUTE_T;
            } 
            else if (szTag.equals(SERVERCLUSTER)) {
               iTagVal = _SCLUS_T;
            } 
            else if (szTag.equals(PRIMARYSERVERS)) {
               iTagVal = _PRIM_T;
            } 
            else if (szTag.equals(BACKUPSERVERS)) {
               iTagVal = _BACK_T;
            } 
            else if (szTag.equals(SERVER)) {
               iTagVal = _SRVR_T;
            } 
            else if (szTag.equals(TRANSPORT)) {
               iTagVal = _TRANS_T;
            }
            else if (szTag.equals(PROPERTY)) {
               iTagVal = _PROP_T;
            }
            else {
               SRV_ConfigServer.log(5,"SRV_WPL: getTag() : Unknown tag <" + szTag + "> encountered.  Skipping it.\n");
            }
            return (iTagVal);
         }
      }

      /**
       * Label for an FSM state, used in log lines and toString. ___X___ shows as "** ERROR **",
       * and values outside the table as "** UNKNOWN **".
       */
      private static String getState(int iState)
      {
         String sStr;
         if ( _START_ == iState ) {
            sStr = "Start";
         }
         else if ( _LOG_ == iState ) {
            sStr = "Log";
         }
         else if ( _VHGR_ == iState ) {
            sStr = "Virtual Host Group";
         }
         else if ( _VHOST_ == iState ) {
            sStr = "Virtual Host";
         }
         else if ( _SCLUS_ == iState ) {
            sStr = "Server Cluster";
         }
         else if ( _SRVR_ == iState ) {
            sStr = "Server";
         }
         else if ( _TRANS_ == iState ) {
            sStr = "Transport";
         }
         else if ( _PRIM_ == iState ) {
            sStr = "Primary";
         }
         else if ( _PSET_ == iState ) {
            sStr = "Primary Servers";
         }
         else if ( _BACK_ == iState ) {
            sStr = "Backup";
         }
         else if ( _BSET_ == iState ) {
            sStr = "Backup Servers";
         }
         else if ( _URIGR_ == iState ) {
            sStr = "URI Group";
         }
         else if ( _URI_ == iState ) {
            sStr = "URI";
         }
         else if ( _ROUTE_ == iState ) {
            sStr = "Route";
         }
         else if ( _PROP_ == iState ) {
            sStr = "Property";
         }
         else if ( ___X___ == iState ) {
            sStr = "** ERROR **";
         }
         else {
            sStr = "** UNKNOWN **";
         }

         return (sStr);
      }

      /**
       * Label for a server role, used in WPLServer.toString. UNKNOWN and any other value show as
       * "** UNKNOWN Role **".
       */
      private static String getRole(int iRole)
      {
         String sStr;
         if ( PRIMARY == iRole ) {
            sStr = "Primary";
         }
         else if ( BACKUP == iRole ) {
            sStr = "Backup";
         }
         else if ( BOTH == iRole ) {
            sStr = "Primary & Backup";
         }
         else {
            sStr = "** UNKNOWN Role **";
         }

         return (sStr);
      }
   }
}
