package com.ibm.internet.nd.server;

import com.ibm.internet.nd.common.CMNCluster;
import com.ibm.internet.nd.common.CMNPort;
import com.ibm.internet.nd.common.CMNServer;
import com.ibm.internet.nd.common.CMN_Interface;
import com.ibm.internet.nd.common.CMN_IpAddr;
import com.ibm.internet.nd.common.CMN_OSInfo;
import com.ibm.internet.nd.common.CMN_Utilities;
import com.ibm.internet.nd.rmi.RMI_ResponseVector;

import java.net.Inet4Address;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

//**********************************************************************************
//  SRV_Server - to handle add, remove, up, down, report, set, and status server
//               commands
//**********************************************************************************
public class SRV_Server implements CMN_Interface {
  //**********************************************************************************
  //----------------------------------------------------------------------------------
  // Commands which may follow the word "server":
  //----------------------------------------------------------------------------------
  public final static String SERVER_COMMANDS = "add remove up down report set status";

  public final static String ADD_COMMAND = "add";
  public final static String REMOVE_COMMAND = "remove";
  public final static String UP_COMMAND = "up";
  public final static String DOWN_COMMAND = "down";
  public final static String REPORT_COMMAND = "report";
  public final static String SET_COMMAND = "set";
  public final static String STATUS_COMMAND = "status";

  /**
   * Same rule as the set keys: these values are the word positions in SERVER_COMMANDS, 0 for "add"
   * through 6 for "status".
   */
  public final static int SERVER_ADD = 0;
  public final static int SERVER_REMOVE = SERVER_ADD + 1;
  public final static int SERVER_UP = SERVER_REMOVE + 1;
  public final static int SERVER_DOWN = SERVER_UP + 1;
  public final static int SERVER_REPORT = SERVER_DOWN + 1;
  public final static int SERVER_SET = SERVER_REPORT + 1;
  public final static int SERVER_STATUS = SERVER_SET + 1;

  //----------------------------------------------------------------------------------
  // Available server set commands:
  //----------------------------------------------------------------------------------
  public final static String SERVER_SET_COMMANDS                             =
			"weight type router sticky collocated fixedweight returnaddress "+
			"cookievalue advisorrequest advisorresponse cloneid "+
			"listener protocol waitforcontinue connecttimeout keyring stashfile servercluster";

  public final static String WEIGHT_COMMAND 				     = "weight";
  public final static String TYPE_COMMAND   				     = "type";
  public final static String ROUTER_COMMAND 				     = "router";
  public final static String STICKY_COMMAND 				     = "sticky";
  public final static String COLLOCATED_COMMAND				     = "collocated";
  public final static String FIXEDWEIGHT_COMMAND                             = "fixedweight";
  public final static String RETURNADDRESS_COMMAND                           = "returnaddress";
  public final static String COOKIEVALUE_COMMAND                             = "cookievalue";
  public final static String CLONEID_COMMAND                                 = "cloneid";
  public final static String ADVISORREQUEST_COMMAND                          = "advisorrequest";
  public final static String ADVISORRESPONSE_COMMAND                         = "advisorresponse";

  /**
   * These indexes must follow the word order of SERVER_SET_COMMANDS, because the ParseArguments
   * result is used directly as the table index. For example, "returnaddress" is the seventh word
   * and SERVER_SET_RETURNADDRESS is 6.
   */
  public final static int SERVER_SET_WEIGHT                             = 0;
  public final static int SERVER_SET_TYPE                               = SERVER_SET_WEIGHT + 1;
  public final static int SERVER_SET_ROUTER                             = SERVER_SET_TYPE + 1;
  public final static int SERVER_SET_STICKY                             = SERVER_SET_ROUTER + 1;
  public final static int SERVER_SET_COLLOCATED                         = SERVER_SET_STICKY + 1;
  public final static int SERVER_SET_FIXEDWEIGHT                        = SERVER_SET_COLLOCATED + 1;
  public final static int SERVER_SET_RETURNADDRESS                      = SERVER_SET_FIXEDWEIGHT + 1;
  public final static int SERVER_SET_COOKIEVALUE                        = SERVER_SET_RETURNADDRESS + 1;
  public final static int SERVER_SET_ADVISORREQUEST                     = SERVER_SET_COOKIEVALUE + 1;
  public final static int SERVER_SET_ADVISORRESPONSE                    = SERVER_SET_ADVISORREQUEST + 1;
  public final static int SERVER_SET_CLONEID                            = SERVER_SET_ADVISORRESPONSE + 1;
  public final static int SERVER_SET_LISTENER                           = SERVER_SET_CLONEID + 1;
  public final static int SERVER_SET_PROTOCOL                           = SERVER_SET_LISTENER + 1;
  public final static int SERVER_SET_WAITFORCONTINUE                    = SERVER_SET_PROTOCOL + 1;
  public final static int SERVER_SET_CONNECTTIMEOUT                     = SERVER_SET_WAITFORCONTINUE + 1;
  public final static int SERVER_SET_KEYRING                            = SERVER_SET_CONNECTTIMEOUT + 1;
  public final static int SERVER_SET_STASHFILE                          = SERVER_SET_KEYRING + 1;
  public final static int SERVER_SET_SERVERCLUSTER                      = SERVER_SET_STASHFILE + 1;

  public final static int NUMBER_SERVER_SET_KEYS                        = SERVER_SET_SERVERCLUSTER + 1;

//----------------------------------------------------------------------------------
// Valid options to the SERVER ADD command
//----------------------------------------------------------------------------------
  protected static final String SERVER_ADD_ARGS = "address mapport";
  protected static final String ADDRESS_ARG = "address";
  protected static final String MAPPORT_ARG = "mapport";

  // The add-only keys follow the set keys in the same tables:
  public final static int SERVER_ADD_SET_ADDRESS  = NUMBER_SERVER_SET_KEYS;
  /**
   * Because SERVER_ADD_COMMANDS appends "address mapport" after the 18 set words, address is 18,
   * mapport 19, and the tables hold 20 entries.
   */
  public final static int SERVER_ADD_SET_MAPPORT  = SERVER_ADD_SET_ADDRESS + 1;
  public final static int NUMBER_SERVER_ADD_KEYS  = SERVER_ADD_SET_MAPPORT + 1;
  public static final String SERVER_ADD_COMMANDS  = SERVER_SET_COMMANDS + " " + SERVER_ADD_ARGS;


//----------------------------------------------------------------------------------
// Which of the above values have been explicitly set, their values, and the
//   keywords as typed (for error messages):
//----------------------------------------------------------------------------------
  public static boolean bServerSet[] = new boolean[NUMBER_SERVER_ADD_KEYS];
  /**
   * The tables are class-wide. They hold whatever the most recent getKeysAndValues parsed, and
   * handleServerAdd, handleServerSet and the address checks all read them from there.
   */
  public static String sServerSetValue[] = new String[NUMBER_SERVER_ADD_KEYS];
  public static String sServerSetArg[] = new String[NUMBER_SERVER_ADD_KEYS];	

//----------------------------------------------------------------------------------
// Definitions peculiar to Listeners in AdvisorSecure
//----------------------------------------------------------------------------------
  private static int _iServerProtocol;
  private static int _iListenerProtocol;
  private static String _sListenerProtocol = null;
  private static int _iListenerPort;
  private static String _sListenerAddress = null;

//----------------------------------------------------------------------------------
// Objects for synchronizing with the manager:
//----------------------------------------------------------------------------------
  public static Object bManagerWait = new Object(); // Need one set by mgr.
  public static Object bServerStatusWait = new Object(); // Need one for stat srv.


  //==================================================================================
  //**********************************************************************************
  // handle - handle server commands; the word "server" has already been processed
  //   by this point.
  //----------------------------------------------------------------------------------
  // Parameters:
  //   StringTokenizer tokenizer - contents of the entire command string, broken into 
  //		a StringTokenizer for processing
  //   String asCommand
  //
  // Returns: 
  //   the RMI_ResponseVector holding the results of the command
  //----------------------------------------------------------------------------------
  //**********************************************************************************

  public static RMI_ResponseVector handle( StringTokenizer tokenizer, String asCommand ) {
    RMI_ResponseVector rvReturn = new RMI_ResponseVector();
    String sClusterIdList;
    String sPortIdList;
    String sServerIdList;
    String sCommand;
    int iServerCommand;
    Vector/*CMNCluster*/ ClusterList;
    Vector/*CMNPort*/ PortList;
    Vector/*CMNServer*/ ServerList;
    CMNServer TargetServer;
    Enumeration/*ServerElement*/ ServerEnum;                                                
    String reportDelimiter = "SERVER_REPORT_DELIMITER";
    String reportHeader    = "SERVER_REPORT_HEADER";
    
    // No server command is parsed while the executor is down.
    if( false == SRV_ConfigServer.executorRunning ) {
      rvReturn.addError( "EXECUTOR_NOT_RUNNING" );
      return(rvReturn);
    }

//----------------------------------------------------------------------------------
// Make sure something follows the word "server"
//   * Cluster id can't be null.
//   * Must be either ADD, REMOVE, UP, DOWN, REPORT, SET, or STATUS
//   * Server Id can't be null
//----------------------------------------------------------------------------------
    if ( false == tokenizer.hasMoreTokens() ){
      rvReturn.addError("MISSING_ARGUMENTS");
      rvReturn.addInfo("USAGE");
      rvReturn.addVector(getHelpFor(tokenizer, true));
      return( rvReturn );
    }
    
// Get the command first:
    sCommand = tokenizer.nextToken();
    iServerCommand = CMN_Utilities.ParseArguments( sCommand, SERVER_COMMANDS );

    try {
// Get cluster id, port number, server address from the arguments
      String [] tmpAry = CMN_Utilities.parseClusterPortServer(tokenizer.nextToken());
      if (tmpAry == null) {
        throw new NoSuchElementException();
      }
      sClusterIdList = tmpAry[0];
      sPortIdList    = tmpAry[1];
      sServerIdList  = tmpAry[2];
    }
    catch (NoSuchElementException NSEx){
      // Help is built from the command word alone, because the original tokenizer has been
      // consumed.
      rvReturn.addVector(getHelpFor(new StringTokenizer(sCommand, " "), false));
      return( rvReturn );
    }

// Set up the list of relevant clusters:
    ClusterList = getConfiguredClusters(sClusterIdList);
    if ((null == ClusterList) || (ClusterList.isEmpty()))
      rvReturn.addError("INVALID_CLUSTER_LIST");
    else {
// Set up the list of relevant ports:
      PortList = getConfiguredPorts(ClusterList, sPortIdList);
      if ((null == PortList) || (PortList.isEmpty()))
	rvReturn.addError("INVALID_PORT_LIST");
      else { 
// Set up the list of relevant servers:
        ServerList = getConfiguredServers(PortList, sServerIdList, 
                                          rvReturn, iServerCommand);
        // ADD always enters the switch, because its servers need not exist yet. Every other code,
        // including the unknown (-1) and ambiguous (-2) results, needs a non-null ServerList.
        // Without one, the else branch reports INVALID_SERVER_LIST, unless getConfiguredServers
        // already reported a missing server.
        if ((SERVER_ADD == iServerCommand) ||
            ((0 != iServerCommand) && (null != ServerList))) {
// Process the specified command:
          switch (iServerCommand) {
            case -2: rvReturn.addError("AMBIGUOUS_SERVER_COMMAND", sCommand);
              rvReturn.addInfo( "USAGE" );
              rvReturn.addVector(getHelpFor(tokenizer, true));
              break;

            case SERVER_ADD:
              // Checked before handleServerAdd consumes the remaining arguments
              boolean bSetArguments = tokenizer.hasMoreElements();
              // Set arguments reach the new servers only when handleServerAdd returns false. One
              // failed port for one id skips them for every added server. getKeysAndValues inside
              // the add has already drained the tokenizer, so handleServerSet is called with clean
              // 1 and works from the tables already filled.
              if (!handleServerAdd(tokenizer, 
                                   sServerIdList, 
                                   PortList, 
                                   asCommand, 
                                   rvReturn) && 
                  bSetArguments) {
                // The list is built again because the servers just added did not exist when
                // ServerList was first computed.
                ServerList = getConfiguredServers( PortList, sServerIdList, 
                                                   rvReturn, iServerCommand); 
                if (null != ServerList) {
                  handleServerSet(ServerList, tokenizer, rvReturn, (byte)1); 
                }
              }
            break;

            case SERVER_REMOVE: Enumeration/*ServerElement*/ eServer = ServerList.elements();
            while (eServer.hasMoreElements()) {
              TargetServer = (CMNServer)eServer.nextElement();
              if (0 == TargetServer.MyPort.DeleteServer(TargetServer)){
                  rvReturn.addSuccess(
                    "SERVER_REMOVED",
                    TargetServer.getServerKey(),
                    String.valueOf(TargetServer.MyPort.PortNumber),
                    TargetServer.ClusterId);
                } else {
                  rvReturn.addError( "SERVER_NOT_REMOVED" );
              }
            }
            break;

            case SERVER_UP: Enumeration/*ServerElement*/ eServerUp = ServerList.elements();
            while (eServerUp.hasMoreElements()) {
              TargetServer = (CMNServer)eServerUp.nextElement();
              boolean bWeightManager = false;
              int iResult;
              // The server's own result decides the message. setUserUp runs whatever that result
              // is.
              iResult = TargetServer.setServerUp();
		      TargetServer.setUserUp();
              if (0 == iResult) {
                rvReturn.addSuccess("SERVER_SET_UP",
                                    TargetServer.getServerKey(),
				    String.valueOf(TargetServer.Port),
                                    TargetServer.ClusterId);
              }else {
                rvReturn.addError("SERVER_NOT_UP");
                bWeightManager = true;
              }
            }
            break;
            case SERVER_DOWN: Enumeration/*ServerElement*/ eServerDown = ServerList.elements();
            while (eServerDown.hasMoreElements()) {
              TargetServer = (CMNServer)eServerDown.nextElement();
              boolean bWeightManager = false;
              int iResult;
              // As for up: setUserDown runs even when setServerDown fails.
              iResult = TargetServer.setServerDown();
		      TargetServer.setUserDown();
              if (0 == iResult) {
                rvReturn.addSuccess("SERVER_SET_DOWN",
				    TargetServer.getServerKey(),
                                    String.valueOf(TargetServer.Port),
                                    TargetServer.ClusterId);
              }else {
                rvReturn.addError("SERVER_NOT_DOWN");
                bWeightManager = true;
              }
            }
            break;
            // The _WTE and _MBL suffixes select different message keys for the report delimiter
            // and header.
            case SERVER_REPORT:
      		if (SRV_ConfigServer.modeWTE()){
	  		reportDelimiter = reportDelimiter + "_WTE";
	  		reportHeader = reportHeader + "_WTE";
        	}
      		else if (SRV_ConfigServer.modeMBL()) {
	  		reportDelimiter = reportDelimiter + "_MBL";
	  		reportHeader = reportHeader + "_MBL";
        	}
            	String clusterReport = new String("");
            	int iOldPort = 0;
	    	boolean bFirstReportCluster = true;
		ServerEnum = ServerList.elements();           	
		
		if (ServerEnum.hasMoreElements()) {
		  while (ServerEnum.hasMoreElements()) {
			TargetServer = (CMNServer)ServerEnum.nextElement();
			        	
			// new headers whenever the cluster or the port changes
			if (!clusterReport.equals(TargetServer.ClusterId) ||
			    (iOldPort != TargetServer.MyPort.PortNumber)) {
			clusterReport = TargetServer.ClusterId;
	    		iOldPort = TargetServer.MyPort.PortNumber;
	    		
	    		if (bFirstReportCluster)
			    bFirstReportCluster = false;
	    		else
	    		  rvReturn.addInfo(reportDelimiter);

      		        // Cluster header
            		rvReturn.addInfo("CLUSTER_COLON");
            		rvReturn.addDebug(" " + TargetServer.ClusterId + " ");

      		        // Port header
            		rvReturn.addInfo("PORT_COLON");
            		rvReturn.addDebug(" " + TargetServer.MyPort.PortNumber + "\n");

      		        // Report header
            		rvReturn.addInfo(reportDelimiter);
            		rvReturn.addInfo(reportHeader);
            		rvReturn.addInfo(reportDelimiter);
        	    }
                    rvReturn.addVector(TargetServer.getReport());
                  } 
		  rvReturn.addInfo(reportDelimiter);
		}	
          	break;
            
            case SERVER_SET:
              handleServerSet(ServerList, tokenizer, rvReturn, (byte)0); 
            break;
            
            case SERVER_STATUS:  Enumeration/*ServerElement*/ eServerStatus = ServerList.elements();
            while (eServerStatus.hasMoreElements()) {
              TargetServer = (CMNServer)eServerStatus.nextElement();
              rvReturn.addVector(TargetServer.getStatus());
            }
            break;

            default: rvReturn.addError("INVALID_SERVER_COMMAND", sCommand);
              rvReturn.addInfo( "USAGE" );
              rvReturn.addVector(getHelpFor(tokenizer, true));
              break;
          }
        } else {
	  if (!rvReturn.containsError()) {
//----------------------------------------------------------------------------------
//  No servers in the list to change (ADD was handled above).
//----------------------------------------------------------------------------------
	    rvReturn.addError("INVALID_SERVER_LIST"); 
	  }
	}
      }
    }
    return (rvReturn);
  }
  
  //**********************************************************************************
  // getValue() - read the next token from the token string and store it as the 
  //   value of the corresponding entry in the server set tables
  //----------------------------------------------------------------------------------
  // Parameters:
  //   iKey - index of the keyword whose value is read
  //   tokenizer - the StringTokenizer which contains the next string token to read
  //   rvRV - the RMI_ResponseVector (for returning information about any detected errors)
  // Returns:
  //   true if an error occurred
  //----------------------------------------------------------------------------------
  //**********************************************************************************
public static boolean getValue(int iKey, 
                                      StringTokenizer tokenizer, 
                                      RMI_ResponseVector rvRV){
    String sStrippedValue = "";

// First make sure there's something here to read:
    if (tokenizer.hasMoreTokens()) {
// Advisor request and response values may be quoted strings containing blanks:
//   read tokens until the one which ends with the closing quote, then strip the
//   surrounding quotes.
      String sTrialValue = tokenizer.nextToken();
      // Advisor request and response values may span several tokens. For example, the tokens "GET,
      // / and HTTP/1.0" are rejoined with one blank each into "GET / HTTP/1.0" in quotes, and the
      // quotes are then stripped.
      if (((iKey == SERVER_SET_ADVISORREQUEST) ||
           (iKey == SERVER_SET_ADVISORRESPONSE)) &&
          (sTrialValue.startsWith("\""))) {
        // A lone quote token starts and ends with a quote but is only an opening quote, so it also
        // goes on to collect tokens.
        if ((1 == sTrialValue.length()) || !(sTrialValue.endsWith("\""))) {
          StringBuffer buildValue = new StringBuffer(sTrialValue);
          do{
            buildValue.append(" ");
            if (false == tokenizer.hasMoreTokens()) {
	      String sWantValue = buildValue.toString();
              // buildValue always ends with the blank just appended. Dropping the first and last
              // characters removes the opening quote and that blank. For example, a lone "abc
              // token with no closing quote reports abc.
              sWantValue = sWantValue.substring(1, (sWantValue.length() - 1));
              rvRV.addError("ERROR_NO_END_QUOTE", sWantValue);
              return(true);
            }else {
              String sNextToken = tokenizer.nextToken();
              buildValue.append(sNextToken);
              sTrialValue = sNextToken;
            }
          } while (sTrialValue.endsWith("\"") == false);
          sTrialValue = buildValue.toString();
        }

        // Two quotes with nothing between them store an empty value, because sStrippedValue keeps
        // its initial empty string.
        if (sTrialValue.equals("\"\""))
          sTrialValue = "";
        else
          sStrippedValue = sTrialValue.substring((1), (sTrialValue.length() - 1));
      }else {
        sStrippedValue = sTrialValue;
      }

	  // Good value - write it and set the flag.
      bServerSet[iKey] = true;
      sServerSetValue[iKey] = sStrippedValue;
	  // return false (no error).
      return(false);
    }  // missing arguments
    
// Write an error - there's nothing to read. Return true (an error occurred).
    rvRV.addError("MISSING_ARGUMENTS");
    return(true);

  }

  //**********************************************************************************
  // getKeysAndValues() - Read every token in the String and record the keys it finds
  //   in the server set tables.  After finding a key, call getValue to read and
  //   store its <value> from the next token(s).
  //----------------------------------------------------------------------------------
  // Parameters:
  //   StringTokenizer tokenizer - the remaining arguments
  //   RMI_ResponseVector rvRV - RMI_ResponseVector to be used in reporting any detected errors
  // Returns:
  //   true if an error occurred
  //----------------------------------------------------------------------------------
  //**********************************************************************************
  
public static boolean getKeysAndValues(StringTokenizer tokenizer, 
                                              RMI_ResponseVector rvRV){
    int iKey;

// Clear the tables:
    for (int iNdx = 0; iNdx < NUMBER_SERVER_ADD_KEYS; iNdx++) {
      bServerSet[iNdx] = false;
      sServerSetValue[iNdx] = "";
      sServerSetArg[iNdx] = "";
    }

//----------------------------------------------------------------------------------
// Loop thru all the remaining tokens, checking for any keywords and setting the
//   boolean table entry when found:
//----------------------------------------------------------------------------------
    while (tokenizer.hasMoreTokens()) {
      String sCheckValue = tokenizer.nextToken();
      // Address and mapport are accepted here even for a set command, so that handleServerSet can
      // reject them by name. A keyword given twice keeps its last value.
      iKey = CMN_Utilities.ParseArguments( sCheckValue, SERVER_ADD_COMMANDS );
      if (-1 == iKey) {
        rvRV.addError("INVALID_SERVER_SET_COMMAND", sCheckValue);
        return true;
      }else {
        if (-2 == iKey) {
          rvRV.addError("AMBIGUOUS_SERVER_SET_COMMAND", sCheckValue);
          return true;
        }else {
	  sServerSetArg[iKey] = sCheckValue; // save argument for error messages
          if (getValue(iKey, tokenizer, rvRV) == true){
            return(true);
          }
        }
      }
    }
    return false; // No errors.
	}
	
//**********************************************************************************
// handleServerAdd - scan the server list for all servers to be added to the
//   specified cluster + port combinations
//----------------------------------------------------------------------------------
// Parameters:
//   StringTokenizer tokenizer
//   String sServerIdList
//   Vector/*CMNPort*/ PortList
//   String asCommand - the command string
//   RMI_ResponseVector rvRV - to be updated with errors resulting from the ADD attempt.
//
// Returns: 
//   true if an attempt to add a server fails, false otherwise
// 
// Side Effects:
//   Server(s) may be added
//   The passed ResponseVector will be updated
//**********************************************************************************
public static boolean handleServerAdd(StringTokenizer tokenizer, 
                                             String sServerIdList, 
                                             Vector/*CMNPort*/ PortList, 
                                             String asCommand, 
                                             RMI_ResponseVector rvRV){
    String	sServerIdToken; 
    String sAddressValue = "";
    boolean bError = false;
    int iResult = 0;
    // -78 stays in place when mapport is absent or in SSR mode. validMapport only ever yields
    // 1..65535 or -1.
    int iMapPort = -78; // no mapport specified

    // ":" selects every server, which ADD cannot use. New servers must be named.
    if (sServerIdList.equals(":")){
      rvRV.addError("NO_SERVERS_SPECIFIED");
      return true;
    }
    
    // The rest of the arguments are for configuration of the server
    if ( getKeysAndValues( tokenizer, rvRV ) ){
      return(true);
    }

   // There are range errors which might be hard to catch once we go out
   // and run server addition code for each port (e.g. the server IP
   // address is bad AND the specified returnaddress is bad); so we
   // check both up front.
   
   if (SRV_ConfigServer.modeKND()){
      // In KND mode, both address checks run before any port is touched. A bad return address is
      // reported without also looking at the router address.
      int iTotalPortCount = PortList.size();
      int iNumMacPorts = getNumMacPorts(PortList);
      if (isReturnAddressBad(iTotalPortCount, iNumMacPorts, rvRV) ||
          isRouterAddressBad(iTotalPortCount, iNumMacPorts, rvRV) )
        return true;
    }
      
//----------------------------------------------------------------------------------
// Process the "address" keyword:
//----------------------------------------------------------------------------------   
    if (true == bServerSet[SERVER_ADD_SET_ADDRESS])
    {
       sAddressValue = validAddress(sServerSetValue[SERVER_ADD_SET_ADDRESS]);
       if (null == sAddressValue)
       {
         rvRV.addError("INVALID_SERVER_ADDR", sServerSetValue[SERVER_ADD_SET_ADDRESS]);
         return true;
       }
     }
//----------------------------------------------------------------------------------
//  Process the "mapport" keyword (ignored in SSR mode):
//----------------------------------------------------------------------------------   
     if (bServerSet[SERVER_ADD_SET_MAPPORT] && !SRV_ConfigServer.modeSSR()) {
       iMapPort = validMapport(sServerSetValue[SERVER_ADD_SET_MAPPORT]);
       if (0 > iMapPort) {
         rvRV.addError("INVALID_SERVER_MAPPORT", sServerSetValue[SERVER_ADD_SET_MAPPORT]);
         return true;
       }
       SRV_ConfigServer.log(
         5,
         "SRV_Server.handleServerAdd mapport is "+iMapPort+"\n");
     }

//----------------------------------------------------------------------------------
// Process all addresses as servers:
//----------------------------------------------------------------------------------
    StringTokenizer	tokenizerServerList = new StringTokenizer(sServerIdList, "+");
    while (tokenizerServerList.hasMoreTokens()) {
      String sServerAddress = sAddressValue;
      sServerIdToken = tokenizerServerList.nextToken(); // do not trim the address
      SRV_ConfigServer.log(
          5,
          "SRV_Server.handleServerAdd" +
          ", sServerIdToken=[" + sServerIdToken + "]\n");
      // Without the address keyword, the server id itself is resolved. An unresolvable id is
      // reported and skipped, and the other ids are still added. This skip leaves bError
      // unchanged.
      if (!bServerSet[SERVER_ADD_SET_ADDRESS]) {
//----------------------------------------------------------------------------------
// Resolve the server id; the result is the server's address.
//----------------------------------------------------------------------------------
	try {
	  sServerAddress = Inet4Address.getByName(sServerIdToken).getHostAddress();
	}catch (Exception E) {
	  rvRV.addError("INVALID_SERVER_ADDR", sServerIdToken);
	  SRV_ConfigServer.log(
	      5,
	      "SRV_Server.handleServerAdd" +
	      ", sServerIdToken=[" + sServerIdToken + "]" +
	      " is invalid address\n"
	  );
	  continue;
	}                      
      }  
      // Unless the LB_VIRTUAL_LAN system property is set, a KND server without a router address
      // must be reachable through a local NIC. The address is converted with htonl before the
      // lookup, as in isRouterAddressBad.
      if( ( null == System.getProperty( "LB_VIRTUAL_LAN" ) )
	  && ( ( ! bServerSet[ SERVER_SET_ROUTER ] )
	      && ( SRV_ConfigServer.modeKND() ) )
	)
      {
	int iServerIpAddr = CMN_Utilities.htonl( new CMN_IpAddr( sServerAddress ).valueOf() );
	int iNICaddr = SRV_ConfigServer.api.getNicAddr( iServerIpAddr );
	if( 0 == iNICaddr )
	{
	  rvRV.addError( "INVALID_SERVER_NATCBRROUTERADDRESS" );
	  continue;
	}
      }
//----------------------------------------------------------------------------------
// A server id which is an IP address must match the configured address.
//----------------------------------------------------------------------------------
      if( bServerSet[ SERVER_ADD_SET_ADDRESS ] ) {         
	int iServerId = new CMN_IpAddr( sServerIdToken ).valueOf();
	if( ( -1 != iServerId ) && ( ! sServerAddress.equals(sServerIdToken) ) )
	{
	  rvRV.addError("SERVER_IS_BAD_IP",sServerIdToken, sAddressValue);
	  continue;
	}
      }
      SRV_ConfigServer.log(
	  5,
	  "SRV_Server.handleServerAdd sAddressValue=[" + sAddressValue +
	  "] sServerIdToken=[" + sServerIdToken + "] NFA=[" + SRV_ConfigServer.TheExecutor.NFA + "] iMapPort=" + iMapPort + "\n");
//----------------------------------------------------------------------------------
// Add the specified server into each selected port.
//----------------------------------------------------------------------------------
      boolean bContinueProcessing = true;
      for (Enumeration/*CMNPort*/ places = PortList.elements(); 
	  places.hasMoreElements() &&
	  bContinueProcessing;
      ) {
	CMNPort TargetPort = (CMNPort)places.nextElement();
	// Issue message if advisor method is configured for collocated
	if ((SRV_ConfigServer.modeKND()) &&
	    (TargetPort.getMethod() == 2) &&
	    (bServerSet[SERVER_SET_COLLOCATED])) 
	{
	  rvRV.addError("NO_COLLOCATION");
	  continue;
	}
	// No collocated server on MAC ports under Windows
	if( SRV_ConfigServer.modeKND() &&
	    CMN_OSInfo.getInstance().isWindows() &&
	    sServerAddress.equals( SRV_ConfigServer.TheExecutor.NFA ) &&
	    ( TargetPort.getMethod() == 0 ) )
	{
	  rvRV.addError( "NO_COLLOCATE_OS", sServerIdToken );
	  continue;
	}
	boolean bRouterSetConflict = false;

	// On MAC ports, the same server address must be configured consistently
	// with or without a router address.
	if( SRV_ConfigServer.modeKND() )
	{
	  for( Enumeration/*ClusterListElement*/ eCluster = 
	      SRV_ConfigServer.TheExecutor.ClusterTable.elements();
	      eCluster.hasMoreElements() && 
	      ( false == bRouterSetConflict ); )
	  {
	    for( Enumeration/*PortListElement*/ ePort = 
	        ( (CMNCluster)eCluster.nextElement() ).PortTable.elements();
	        ePort.hasMoreElements() && ( false == bRouterSetConflict );
	    ) 
	    {
	      CMNPort pCheckPort = (CMNPort) ePort.nextElement();
	      if( 0 == pCheckPort.getMethod() && 0 == TargetPort.getMethod() )
	      {
		for( Enumeration/*ServerListElement*/ eServer = pCheckPort.ServerTable.elements();
		    eServer.hasMoreElements() && ( false == bRouterSetConflict );
		) 
		{
		  CMNServer TestServer = (CMNServer)eServer.nextElement();
		  if( TestServer.getStringAddress().equals( sServerAddress ) )
		  {
		    if( ! TestServer.getRouterAddress().equals( "0.0.0.0" ) )
		    {
		      if (!bServerSet[SERVER_SET_ROUTER])
			bRouterSetConflict = true;
		    }else if( bServerSet[SERVER_SET_ROUTER] )
		      bRouterSetConflict = true;
		  }
		}
	      }
	    }//end for a port
	  }//end for a cluster
	}//end of kernel

	if( bRouterSetConflict == true )
	{
	  rvRV.addError("INVALID_ROUTER_SET");
	  bContinueProcessing = false;	
	  bError = true;
	  continue;
	}

      	  // Ready to add the server:
	    iResult = TargetPort.InsertServer( sServerIdToken, sServerAddress, iMapPort );
          
	  if ((0 == iResult) &&
	      (true == bServerSet[SERVER_SET_RETURNADDRESS]))
	  {
	    CMNServer MyServer = TargetPort.SelectServer(sServerIdToken);
	    iResult = MyServer.setReturnAddress(sServerSetValue[SERVER_SET_RETURNADDRESS]);
	    if (0 != iResult)
	      MyServer.MyPort.DeleteServer(MyServer); // Back out of the server add.
	    else{
	      // A nonzero integrity result also backs out the add. It is then handled by the error
	      // switch like an InsertServer code.
	      int iRATresult = 
		CMN_Utilities.checkRATIntegrity(MyServer.MyPort.MyCluster, MyServer.getReturnAddress(), null, rvRV);
	      if (0 != iRATresult) {
		MyServer.MyPort.DeleteServer(MyServer);
		iResult = iRATresult; 
	      }
	    }
	  }
	  
	  if ((0 == iResult) && (true == bServerSet[SERVER_SET_ROUTER]))
	  {
	    CMNServer MyServer = TargetPort.SelectServer(sServerIdToken);
	    iResult = MyServer.setRouterAddress(sServerSetValue[SERVER_SET_ROUTER], 
					  (byte)1);
	    if (0 != iResult)
	      MyServer.MyPort.DeleteServer(MyServer); // Back out of the server add.
	  }

	  if (0 == iResult) {
	    rvRV.addSuccess("SERVER_ADDED", sServerIdToken,
			      String.valueOf(TargetPort.PortNumber), TargetPort.MyCluster.sClusterId);
	    bContinueProcessing = true;
	    // -78 here is the "no mapport" sentinel from the start of the method. This differs from
	    // the -78 error code handled in the switch below, which InsertServer returns.
	    if (-78 != iMapPort) {
	      rvRV.addSuccess("VALID_SERVER_MAPPORT", 
		sServerIdToken, 
		String.valueOf(iMapPort), 
		String.valueOf(TargetPort.PortNumber), 
		TargetPort.MyCluster.sClusterId);
	    }
	    if( bServerSet[ SERVER_SET_RETURNADDRESS ] )
	      rvRV.addSuccess( "VALID_SERVER_RETURNADDRESS", sServerIdToken );
	    // A successful port continues with the next port. Only the failure path below sets bError
	    // and looks at the error code.
	    continue;
	  } else {
	    bError = true;
	  }
	  
	  // Errors caused by the arguments stop processing of further ports
	  switch (iResult){
	    case -87:
	        rvRV.addError("INVALID_ROUTER_SET");
	        break;
	    case -86:
	        rvRV.addError("SERVER_MISSING_ACTIVECOOKIE");
	        break;
	    case -85:
	        rvRV.addError("SERVER_LENGTH_INVALID", sServerIdToken);
	        bContinueProcessing = false;
	        break;
	    case -83:
	        rvRV.addError("HA_DUPLICATE_REACH", sServerIdToken);
	        bContinueProcessing = false;
	        break;
	    case -81:
	        rvRV.addError("SERVERID_ADDRESS_CONFLICT");
	        break;
	    case -78:
	        rvRV.addError("INVALID_SERVER_MAPPORT", sServerSetValue[SERVER_ADD_SET_MAPPORT]);
	        bContinueProcessing = false;
	        break;
	    case -77:
	        rvRV.addError("MAPPORT_NOT_AVAILABLE");
	        break;
	    case -76:
	        rvRV.addError("INVALID_SERVER_RETURNADDRESS", sServerSetValue[SERVER_SET_RETURNADDRESS]);
	        bContinueProcessing = false;
	        break;
	    case -71:
	        rvRV.addError("SERVER_LICENSE_NOT_FOUND");
	        break;
	    case -49:
	        rvRV.addError("INVALID_SERVER_ROUTER");
	        bContinueProcessing = false;
	        break;
	    case -48:
	        rvRV.addError("INVALID_SERVER_TYPE");
	        bContinueProcessing = false;
	        break;
	    case -43:
	        rvRV.addError("SERVER_IS_CLUSTER" , sServerIdToken );
	        bContinueProcessing = false;
	        break;
	    case -32:
	        rvRV.addError("TOO_MANY_SERVERS");
	        break;
	    case -28:
	        rvRV.addError("OUT_OF_MEMORY");
	        break;
	    case -20:
	        rvRV.addError("INVALID_SERVER_WEIGHT", sServerSetValue[SERVER_SET_WEIGHT]);
	        bContinueProcessing = false;
	        break;
	    case -18:
	        rvRV.addError("SERVER_ALREADY_EXISTS", sServerIdToken,
	            String.valueOf(TargetPort.PortNumber), TargetPort.ClusterId);
	        break;
	    case -17:
	        rvRV.addError("INVALID_SERVER_ADDRESS", sServerIdToken);
	        bContinueProcessing = false;
	        break;
	    default:
	        rvRV.addError("SERVER_NOT_ADDED");
	        break;
	  }
        }
      }  
      return(bError);
    }

  //**********************************************************************************
  // handleServerSet - apply the set parameters held in the server set tables to
  //   each server in the list, reporting success or failure for each.
  //----------------------------------------------------------------------------------
  // Parameters:
  //   ServerList - the servers to update
  //   StringTokenizer tokenizer - the set of paramaters
  //   RMI_ResponseVector rvRV
  //   byte clean - 0 for a server set command (arguments still to be parsed),
  //                1 when called right after a server add
  // Returns: 
  //   Boolean error indication
  //----------------------------------------------------------------------------------
  //**********************************************************************************

public static boolean handleServerSet(Vector/*CMNServer*/ ServerList, 
                                      StringTokenizer tokenizer, 
                                      RMI_ResponseVector rvRV, byte clean){
    int iResult = 0;
    boolean bError = false;
    CMNServer TargetServer;
    
    if (clean == 0 && getKeysAndValues( tokenizer, rvRV ) == true)
      return(true);

    // check the listener before taking lock
    boolean listener_ok = validListener(rvRV);
    boolean validServerProtocol = validServerProtocol();

    if(!listener_ok || !validServerProtocol) bError = true;

    // All server changes below are made while holding the monitor of bManagerWait.
    synchronized (bManagerWait) {
      for (Enumeration/*ServerListElement*/ eServer = ServerList.elements();
	  eServer.hasMoreElements(); 
      ){
	TargetServer = (CMNServer)eServer.nextElement();

	  // Address and mapport are add-only. A set command reports them once per server in the list,
	  // so the error can repeat.
	  if (clean == 0 && bServerSet[SERVER_ADD_SET_ADDRESS])
	  {
	    rvRV.addError( "INVALID_SERVER_SET_COMMAND",
		  sServerSetArg[ SERVER_ADD_SET_ADDRESS ] );
	    bError = true;
	  }

	  if (clean == 0 && bServerSet[SERVER_ADD_SET_MAPPORT])
	  {
	    rvRV.addError( "INVALID_SERVER_SET_COMMAND",
		  sServerSetArg[ SERVER_ADD_SET_MAPPORT ] );
	    bError = true;
	  }

	  // A return address is never applied in this method. After an add, handleServerAdd has
	  // already applied it, so with clean 1 in KND mode it is let through. Any other use is
	  // refused.
	  if( bServerSet[ SERVER_SET_RETURNADDRESS ] &&
	      ( ! SRV_ConfigServer.modeKND() ||
		( 0 == clean )
	      )
	    )
	  {
	    rvRV.addError( "INVALID_SERVER_SET_COMMAND",
		  sServerSetArg[ SERVER_SET_RETURNADDRESS ]  );
	    bError = true;
	  }

//----------------------------------------------------------------------------------
//  Check for a value set on a server (always allowed):
//----------------------------------------------------------------------------------
	  if (bServerSet[SERVER_SET_FIXEDWEIGHT]) {
	    iResult = TargetServer.setFixedWeight(sServerSetValue[SERVER_SET_FIXEDWEIGHT]);
	    if (0 != iResult)
	    {
	      rvRV.addError("INVALID_SERVER_FIXEDWEIGHT", 
		  sServerSetValue[SERVER_SET_FIXEDWEIGHT]);
	      bError = true;
	    }else 
	      rvRV.addSuccess("VALID_SERVER_FIXEDWEIGHT", TargetServer.getServerKey());
	  }
	  if (bServerSet[SERVER_SET_WEIGHT]) {
	      iResult = TargetServer.setWeight(sServerSetValue[SERVER_SET_WEIGHT]);
	      if (0 != iResult) {
	      rvRV.addError("INVALID_SERVER_WEIGHT", sServerSetValue[SERVER_SET_WEIGHT]);
	      bError = true;
	    }
	    else {
	      rvRV.addSuccess("VALID_SERVER_WEIGHT_EXTENDED", 
                                TargetServer.getServerKey(),
				  String.valueOf(TargetServer.Port),
                                TargetServer.ClusterId);
		    
		    if ((SRV_ConfigServer.managerRunning) && (TargetServer.getFixedWeight() == 0))
		      rvRV.addSuccess("SERVER_WEIGHT_WILL_CHANGE");
	    }
	  }

	  if (bServerSet[SERVER_SET_STICKY])
	    if (!SRV_ConfigServer.modeMBL()){
	      iResult = TargetServer.setSticky(sServerSetValue[SERVER_SET_STICKY]);
	      if (0 == iResult)
		rvRV.addSuccess("VALID_SERVER_STICKY", TargetServer.getServerKey());
	      else {
		rvRV.addError("INVALID_STICKY_SETTING");
		bError = true;
	      }
	    }else {
	      rvRV.addError("INVALID_SERVER_SET_COMMAND", sServerSetArg[ SERVER_SET_STICKY ]);
	      bError = true;
	    }
    	  if (bServerSet[SERVER_SET_COLLOCATED])
	    if (SRV_ConfigServer.modeKND()) {
	      if ( CMN_OSInfo.getInstance().isWindows() ) {
	        iResult = -1;
	        rvRV.addError("NO_COLLOCATE_OS");		
              }else{            
                iResult = TargetServer.setCollocated(
			sServerSetValue[SERVER_SET_COLLOCATED]);
		if (0 == iResult)
		  rvRV.addSuccess("VALID_SERVER_COLLOCATED",TargetServer.getServerKey());
		else {
		// Check if port method is an advisor method and issue the correct message
		  if( TargetServer.MyPort.getMethod() != 0 )
		  {
		    rvRV.addError("NO_COLLOCATION");
		  }else
		    rvRV.addError("INVALID_COLLOCATED_SETTING");				
		
		   bError = true;
		  }
	      }
	    }else {
	      rvRV.addError("INVALID_SERVER_SET_COMMAND", sServerSetArg[ SERVER_SET_COLLOCATED ]);
	      bError = true;
	    }
    	  if (bServerSet[SERVER_SET_ROUTER])
	    if (SRV_ConfigServer.modeKND())
    	    {
	      iResult = TargetServer.setRouterAddress(sServerSetValue[SERVER_SET_ROUTER], 
						      clean);
	      if (0 == iResult)
		rvRV.addSuccess("VALID_SERVER_ROUTERADDRESS", 
			  TargetServer.getServerKey());
	      else {
		if (-87 == iResult)
		  rvRV.addError("INVALID_ROUTER_SET");
		else
		  rvRV.addError("INVALID_SERVER_ROUTER");
		bError = true;
	      }
	    }else{
	      rvRV.addError("INVALID_SERVER_SET_COMMAND", sServerSetArg[ SERVER_SET_ROUTER ]);
	      bError = true;
	    }
	  if (bServerSet[SERVER_SET_ADVISORREQUEST]){
	    if (SRV_ConfigServer.modeKND() || SRV_ConfigServer.modeWTE()) {
	      iResult = TargetServer.setAdvisorRequest(sServerSetValue[SERVER_SET_ADVISORREQUEST]);
	      if (0 == iResult)
		rvRV.addSuccess("VALID_SERVER_ADVISORREQUEST", 
			  TargetServer.getServerKey());
	      else {
		rvRV.addError("INVALID_SERVER_ADVISORREQUEST2");
		bError = true;
	      }
	    }else{
	      rvRV.addError("INVALID_SERVER_SET_COMMAND", sServerSetArg[ SERVER_SET_ADVISORREQUEST ]);
	      bError = true;
	    }
	  }
	  if (bServerSet[SERVER_SET_ADVISORRESPONSE]){
	    if (SRV_ConfigServer.modeKND() || SRV_ConfigServer.modeWTE()) {
	      iResult = TargetServer.setAdvisorResponse(sServerSetValue[SERVER_SET_ADVISORRESPONSE]);
	      if (0 == iResult) 
			rvRV.addSuccess("VALID_SERVER_ADVISORRESPONSE", 
				  TargetServer.getServerKey());
	      else{
		rvRV.addError("INVALID_SERVER_ADVISORRESPONSE2");
		bError = true;
	      }
	    }else{
	      rvRV.addError("INVALID_SERVER_SET_COMMAND", sServerSetArg[ SERVER_SET_ADVISORRESPONSE ]);
	      bError = true;
	    }
	  }
	  if (bServerSet[SERVER_SET_COOKIEVALUE])
	  {
	    if (SRV_ConfigServer.modeKND() || SRV_ConfigServer.modeWTE()) {

 	      if (2 == TargetServer.MyPort.getMethod()) { // only on HTTP ports
		// A cookie value must be shorter than 100 characters and use only letters, digits, "_",
		// "-", "." and "/". For example, "app-1/x" passes, "a;b" fails, and 100 characters fail.
		if (sServerSetValue[SERVER_SET_COOKIEVALUE].length() < 100) {
		  for (int i = 0; i < sServerSetValue[SERVER_SET_COOKIEVALUE].length(); i++)
		  {
		    if (-1 == "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789_-./".indexOf(sServerSetValue[SERVER_SET_COOKIEVALUE].charAt(i))) { 
		      rvRV.addError("INVALID_SERVER_COOKIEVALUE");
		      iResult = -1;
		      break;
		    }
		  }
	        }else {
		  rvRV.addError("INVALID_SERVER_COOKIEVALUE");
		  iResult = -1;
		}
		if (0 == iResult) iResult = TargetServer.setCookieValue(sServerSetValue[SERVER_SET_COOKIEVALUE]);
		if (0 == iResult) {
		  rvRV.addSuccess("VALID_SERVER_COOKIEVALUE", TargetServer.getServerKey(),
		    TargetServer.getCookieValue());
		}
	      }else {
		rvRV.addError("ERROR_NO_COOKIEVALUE_FOR_PORT");
		bError = true;
	      }
	    }else{
	      rvRV.addError("INVALID_SERVER_SET_COMMAND", sServerSetArg[ SERVER_SET_COOKIEVALUE ]);
	      bError = true;
	    } 
	  }
	  if (bServerSet[SERVER_SET_CLONEID])
	  {
	    if (SRV_ConfigServer.modeKND() || SRV_ConfigServer.modeWTE()) {
 	      if (2 == TargetServer.MyPort.getMethod()) 
	      {
		// Clone ids follow the same rule as cookie values: under 100 characters from the same
		// character set.
		if (sServerSetValue[SERVER_SET_CLONEID].length() < 100) {
		  for (int i = 0; i < sServerSetValue[SERVER_SET_CLONEID].length(); i++)
		  {
		    if (-1 == "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789_-./".indexOf(sServerSetValue[SERVER_SET_CLONEID].charAt(i)))
		    {
		      rvRV.addError("INVALID_SERVER_CLONEID");
		      iResult = -1;
		      break;
		    }
		  }
	        }else {
 		  rvRV.addError("INVALID_SERVER_CLONEID");
		  iResult = -1;
		}
		if (0 == iResult) iResult = TargetServer.setCloneID(sServerSetValue[SERVER_SET_CLONEID]);
		if (0 == iResult) {
		  rvRV.addSuccess("VALID_SERVER_CLONEID", TargetServer.getServerKey(), TargetServer.getCloneID());
		}
	      }else {
		  rvRV.addError("ERROR_NO_CLONEID_FOR_PORT");
		  bError = true;
	      }
	    }else{
	      rvRV.addError("INVALID_SERVER_SET_COMMAND", sServerSetArg[ SERVER_SET_CLONEID ]);
	      bError = true;
	    }
	  }

	  // for connect timeout
	  if (bServerSet[SERVER_SET_CONNECTTIMEOUT]) {
	    if (SRV_ConfigServer.modeWTE()) {
	      int ct = -1;
	      try {
		ct = Integer.parseInt (sServerSetValue[SERVER_SET_CONNECTTIMEOUT]);
	      } catch (Exception e) {
		ct = -1; // Invalid data
	      }

	      // Any integer of zero or more is accepted. "abc" and "-5" both become -1 and are
	      // rejected.
	      if (0 <= ct) { // valid connect timeout
		TargetServer.setConnectTimeout(ct);
		rvRV.addSuccess("VALID_SERVER_CONNECTTIMEOUT", 
				sServerSetValue[SERVER_SET_CONNECTTIMEOUT],
				TargetServer.getServerKey(),
				String.valueOf(TargetServer.Port),
				TargetServer.MyPort.MyCluster.sClusterId);
	      }
		else {
		  rvRV.addError ("INVALID_CONNECTTIMEOUT", sServerSetValue[SERVER_SET_CONNECTTIMEOUT]);
		  bError = true;
		}
	    }else{  // treat connect timeout on non-wte like a garbage parm
	      rvRV.addError("INVALID_SERVER_SET_COMMAND", sServerSetArg[ SERVER_SET_CONNECTTIMEOUT ]);
	      bError = true;
	    }
	  } // for connect timeout

	  // for waitforcontinue
	  if (bServerSet[SERVER_SET_WAITFORCONTINUE]) {
	    if (SRV_ConfigServer.modeWTE()) {
	      boolean wfc = false;
	      // The value is lowercased first. Any result other than 0 ("yes") or 1 ("no"), including
	      // an ambiguous -2, falls to the error case.
	      switch (CMN_Utilities.ParseArguments( sServerSetValue[SERVER_SET_WAITFORCONTINUE].toLowerCase(), "yes no")) {
		case 0: // waitforcontinue value "yes"
		  wfc = true;
 		  TargetServer.setWaitForContinue (wfc);
		  rvRV.addSuccess ("VALID_SERVER_WAITFORCONTINUE", 
				   sServerSetValue[SERVER_SET_WAITFORCONTINUE],
				   TargetServer.getServerKey(),
				   String.valueOf(TargetServer.Port),
				   TargetServer.MyPort.MyCluster.sClusterId);
		  break;

		case 1: // waitforcontinue value "no"
		  TargetServer.setWaitForContinue (wfc);
		  rvRV.addSuccess ("VALID_SERVER_WAITFORCONTINUE", 
				   sServerSetValue[SERVER_SET_WAITFORCONTINUE],
				   TargetServer.getServerKey(),
				   String.valueOf(TargetServer.Port),
				   TargetServer.MyPort.MyCluster.sClusterId);
		  break;

		case -1: // waitforcontinue cmd, but missing or invalid value
		default:
		  rvRV.addError ("INVALID_WAITFORCONTINUE", sServerSetValue[SERVER_SET_WAITFORCONTINUE]);
		  bError = true;		    
	      } // end switch
	    } // end waitforcontinue modeWTE
	    else // waitforcontinue not modeWTE
	    {
	      rvRV.addError("INVALID_SERVER_SET_COMMAND", sServerSetArg[ SERVER_SET_WAITFORCONTINUE ]);
	      bError = true;
	    }
	  } // end waitforcontinue

	  // for protocol
	  if (bServerSet[SERVER_SET_PROTOCOL])
	  {
	    if (SRV_ConfigServer.modeWTE()) {
	      if (listener_ok) {
  	        // _iServerProtocol was set by validServerProtocol before the lock: 1 for http, 2 for
  	        // https.
  	        int iProtocol = TargetServer.setProtocol(_iServerProtocol);
		if (0 == iProtocol) {
		  rvRV.addSuccess ("VALID_SERVER_PROTOCOL", 
				   sServerSetValue[SERVER_SET_PROTOCOL],
				   TargetServer.getServerKey(),
				   String.valueOf(TargetServer.Port),
				   TargetServer.MyPort.MyCluster.sClusterId);
		} else {
		  String errorString = "INVALID_SERVER_PROTOCOL";
		  if (-25 == iProtocol)
		    errorString = "SERVER_PROTOCOL_CANNOT_RESET";
		  else if (-24 == iProtocol)
		    errorString = "LISTENER_PROTOCOL_ALREADY_SET"; // specific message
		  rvRV.addError (errorString, 
				 TargetServer.getServerKey(),
				 String.valueOf(TargetServer.Port),
				 TargetServer.MyPort.MyCluster.sClusterId,
				 sServerSetValue[SERVER_SET_PROTOCOL]);
		  bError = true;
		}
	      }
	    } // end wte
	    else
	    {  // treat protocol on non-wte like a garbage parm
	      rvRV.addError("INVALID_SERVER_SET_COMMAND", sServerSetArg[ SERVER_SET_PROTOCOL ]);
	      bError = true;
	    }
	  } // for protocol

	  // for listener
	  if (bServerSet[SERVER_SET_LISTENER])
	  {
	    if (SRV_ConfigServer.modeWTE()) {
	      if (listener_ok) {
		iResult = TargetServer.addListener (_sListenerAddress,
					               _iListenerPort,
					               _iListenerProtocol);
		if (0 == iResult)
		{
		  rvRV.addSuccess ("VALID_SERVER_LISTENER", 
				   sServerSetValue[SERVER_SET_LISTENER],
				   TargetServer.getServerKey(),
				   String.valueOf(TargetServer.Port),
				   TargetServer.MyPort.MyCluster.sClusterId);
		}
		else
		{
		  bError = true;
		  String errorString = "INVALID_SERVER_LISTENER";
		  if (-23 == iResult)
		    errorString = "TOO_MANY_SERVER_LISTENERS";
		  else if (-24 == iResult)
		    errorString = "LISTENER_PROTOCOL_ALREADY_SET"; // specific message
		  rvRV.addError (errorString, 
				   TargetServer.getServerKey(),
				   String.valueOf(TargetServer.Port),
				   TargetServer.MyPort.MyCluster.sClusterId,
				   _sListenerProtocol);
		}
	      }
	    }
	    else
	    {  // treat listener on non-wte like a garbage parm
	      rvRV.addError("INVALID_SERVER_SET_COMMAND", sServerSetArg[ SERVER_SET_LISTENER ]);
	      bError = true;
	    }
	  } // for listener
	  
      	  // for keyring - BEGIN
      	  // Do not allow to be set once it is set
	  if (bServerSet[SERVER_SET_KEYRING])
	  {
	    if (SRV_ConfigServer.modeWTE()) {
	      if (0 == TargetServer.setKeyRing(sServerSetValue[SERVER_SET_KEYRING])) {
  		rvRV.addSuccess ("VALID_SERVER_KEYRING", 
				   sServerSetValue[SERVER_SET_KEYRING],
				   TargetServer.getServerKey(),
				   String.valueOf(TargetServer.Port),
				   TargetServer.MyPort.MyCluster.sClusterId);
	      } else {
		rvRV.addError ("KEYRING_CANNOT_BE_SET", 
				   sServerSetValue[SERVER_SET_KEYRING]);
		bError = true;
	      }
	    } // end treat keyring as a valid parameter
	    else
	    {  // treat keyring on non-wte like a garbage parm
	      rvRV.addError("INVALID_SERVER_SET_COMMAND", sServerSetArg[ SERVER_SET_KEYRING ]);
	      bError = true;
	    }
	  }	  
      	  // for keyring - END

      	  // for stashfile - BEGIN
      	  // Do not allow to be set once it is set
	  if (bServerSet[SERVER_SET_STASHFILE])
	  {
	    if (SRV_ConfigServer.modeWTE()) {
	      if (0 == TargetServer.setStashFile(sServerSetValue[SERVER_SET_STASHFILE])) {
  		rvRV.addSuccess ("VALID_SERVER_STASHFILE", 
				   sServerSetValue[SERVER_SET_STASHFILE],
				   TargetServer.getServerKey(),
				   String.valueOf(TargetServer.Port),
				   TargetServer.MyPort.MyCluster.sClusterId);

	      } else {
		rvRV.addError ("STASHFILE_CANNOT_BE_SET", 
				   sServerSetValue[SERVER_SET_STASHFILE]);
		bError = true;
	      }
	    } // end treat stashfile as a valid parameter
	    else
	    {  // treat stashfile on non-wte like a garbage parm
	      rvRV.addError("INVALID_SERVER_SET_COMMAND", sServerSetArg[ SERVER_SET_STASHFILE ]);
	      bError = true;
	    }
	  }
      	  // for stashfile - END

      	  // for servercluster - BEGIN
      	  // Do not allow to be set once it is set
	  if (bServerSet[SERVER_SET_SERVERCLUSTER])
	  {
	    if (SRV_ConfigServer.modeWTE()) {
	      if (0 == TargetServer.setServerCluster(sServerSetValue[SERVER_SET_SERVERCLUSTER])) {
  		rvRV.addSuccess ("VALID_SERVER_SERVERCLUSTER", 
				   sServerSetValue[SERVER_SET_SERVERCLUSTER],
				   TargetServer.getServerKey(),
				   String.valueOf(TargetServer.Port),
				   TargetServer.MyPort.MyCluster.sClusterId);

	      } else {
		rvRV.addError ("SERVER_CLUSTER_CANNOT_RESET", 
				   TargetServer.getServerKey(),
				   String.valueOf(TargetServer.Port),
				   TargetServer.MyPort.MyCluster.sClusterId);
			   
	      }
	    } // end treat servercluster as a valid parameter
	    else
	    {  // treat servercluster on non-wte like a garbage parm
	      rvRV.addError("INVALID_SERVER_SET_COMMAND", sServerSetArg[ SERVER_SET_SERVERCLUSTER ]);
	      bError = true;
	    }
	  }
      	  // for servercluster - END

	}  // end for loop of servers
      
    }  // end synchronized
    return(bError);
  }

//**********************************************************************************
// getConfiguredClusters - to return a vector of all clusters, or of the
//   specified ones
//----------------------------------------------------------------------------------
// Parameters:
//   cluster id string from command
//
// Returns: 
//   Vector of clusters, or null if a specified cluster was not found and
//   none were selected
//**********************************************************************************
public static Vector/*CMNCluster*/ getConfiguredClusters(String sClusterIdList){
    StringTokenizer tokenizerClusterList;
    CMNCluster targetCluster = null;
    String sClusterIdToken;
    Vector/*CMNCluster*/ clusters = 
      new Vector/*CMNCluster*/();

    boolean bSelectedListIsBad = false;

    // ":" selects every configured cluster. Otherwise the ids joined by "+" are looked up in
    // order.
    if (!sClusterIdList.equals(":"))
    {
      tokenizerClusterList = new StringTokenizer(sClusterIdList, "+");
      while (tokenizerClusterList.hasMoreElements())
      {
	sClusterIdToken = (String) tokenizerClusterList.nextElement();
	targetCluster = SRV_ConfigServer.TheExecutor.SelectCluster(sClusterIdToken);
        if (null != targetCluster){
          clusters.addElement(targetCluster);
        }else{
	  // The first unknown cluster ends the scan. With "a+x+b" and x unknown, only a is returned
	  // and b is never looked up. With "x+a", the result is null.
	  bSelectedListIsBad = true;
          break;
        }
      }
    }else
      for (Enumeration/*ClusterListElement*/ eCluster = 
             SRV_ConfigServer.TheExecutor.ClusterTable.elements(); 
           eCluster.hasMoreElements(); 
          ){
        targetCluster = (CMNCluster)eCluster.nextElement();
        clusters.addElement(targetCluster);
      }
    // An empty cluster table with ":" returns an empty vector, not null. The caller treats both as
    // INVALID_CLUSTER_LIST.
    if ((0 == clusters.size()) && (bSelectedListIsBad == true)) {
      return(null);
    }
    return (clusters);           
  }

//**********************************************************************************
// getConfiguredPorts - to return a vector of all possible ports, 
//   or just the specified ones
//----------------------------------------------------------------------------------
// Parameters:
//   Vector clusters
//   String sPortId
//
// Returns: 
//   Vector of ports
//**********************************************************************************
public static Vector/*CMNPort*/ getConfiguredPorts(
    Vector/*CMNCluster*/ ClusterList, 
    String sPortIdList){
    StringTokenizer tokenizerPortList;
    String sPortIdToken;
    CMNPort TargetPort = null;
    Vector/*CMNPort*/ ports = 
      new Vector/*CMNPort*/();
    boolean bSelectedListIsBad = false;
    
    Enumeration/*ClusterListElement*/ eCluster = ClusterList.elements();
    while (eCluster.hasMoreElements()) {
      CMNCluster targetCluster = (CMNCluster)eCluster.nextElement();
      // Each port id is looked up in every selected cluster. With "80+443" on cluster A (port 80
      // only) and cluster B (both), the result is A:80, B:80, B:443. Unknown ports are skipped
      // without ending the scan.
      if (!sPortIdList.equals(":")) {
        tokenizerPortList = new StringTokenizer(sPortIdList, "+");
	while (tokenizerPortList.hasMoreElements()) {
          sPortIdToken = (String) tokenizerPortList.nextElement();
          TargetPort = targetCluster.SelectPort(sPortIdToken);
          if (null != TargetPort)
            ports.addElement(TargetPort);
          else
	    bSelectedListIsBad = true;
        }             
      }else {
          // Add all ports to the vector
	for (Enumeration/*PortListElement*/ ePort = targetCluster.PortTable.elements(); 
	     ePort.hasMoreElements(); 
	    ) {
	  TargetPort = (CMNPort)ePort.nextElement();
          ports.addElement(TargetPort);
        }
      }
    }
    // The result is null only when nothing matched and at least one id was unknown.
    if ((0 == ports.size()) && (bSelectedListIsBad == true)){
      return(null);
    }
    
    return (ports);           
  }

//**********************************************************************************
// getConfiguredPorts - to return the specified or all ports of a given cluster
//----------------------------------------------------------------------------------
// Parameters:
//   CMNCluster clusterNames
//   String sPortId
//
// Returns: 
//   Enumeration of ports
//**********************************************************************************
public static Enumeration getConfiguredPorts(
    CMNCluster clusterNames, 
    String sPortId ) {
    // Unlike the Vector version, unknown port ids are silently dropped, and an empty enumeration
    // is returned rather than null.
    Vector vector = new Vector();
    
    if ( sPortId.equals( ":" ) ) {
      for ( Enumeration targetPorts = clusterNames.PortTable.elements();
	     targetPorts.hasMoreElements();
      )
        vector.addElement( targetPorts.nextElement() );
    } else {
	// Specified an ID or list, build CMNPort vector
      StringTokenizer portTokenizer = new StringTokenizer( sPortId, "+" );
      for ( ;portTokenizer.hasMoreElements(); ) {
	String sTokenString = (String) portTokenizer.nextElement();
       CMNPort port = clusterNames.SelectPort( sTokenString );
        if ( port != null )
	  vector.addElement( port );
      }
    }
    return vector.elements();
   }

//**********************************************************************************
// getConfiguredServers - to return a vector of all possible servers, 
//   or just the specfied ones
//----------------------------------------------------------------------------------
// Parameters:
//   Vector/*CMNPort*/ ports
//   String sServerId
//   RMI_ResponseVector rvRV - for reporting servers which don't exist
//   int iCommand - the server command being processed
//
// Returns: 
//   Vector/*CMNServer*/ of servers, or null if none were found
//**********************************************************************************
public static Vector/*CMNServer*/ getConfiguredServers(
    Vector ports, 
    String sServerId, 
    RMI_ResponseVector rvRV,
    int iCommand ) {
    StringTokenizer tokenizerServerList;
    String sServerIdToken, server_id;
    CMNServer targetServer = null;
    Vector/*CMNServer*/ servers = 
      new Vector/*CMNServer*/();
    
    Enumeration ep = ports.elements();
    while (ep.hasMoreElements()) {
	CMNPort targetPort = (CMNPort)ep.nextElement();
      if (!sServerId.equals(":")) {         
        
        tokenizerServerList = new StringTokenizer(sServerId, "+");
        while (tokenizerServerList.hasMoreElements()) {
          sServerIdToken = (String) tokenizerServerList.nextElement();
          server_id = targetPort.FindServerId( sServerIdToken );
          if( null != server_id ) {
            // An id resolving to "*" is skipped without adding a server or reporting an error.
            if ( server_id.equals("*") ) {
              continue;
            }
            targetServer = targetPort.SelectServer( server_id );
            if (null != targetServer) {
              servers.addElement(targetServer);
	    }
	  }
/*----------------------------------------------------------------------------------
//  Missing servers are not an error for add, report and status.
//----------------------------------------------------------------------------------*/
	  if( ( null == server_id || null == targetServer )
	  && ( iCommand != SERVER_ADD )
	  && ( iCommand != SERVER_REPORT )
	  && ( iCommand != SERVER_STATUS ) ) {	  
            rvRV.addError( "SERVER_ADDRESS_NONEXISTENT",
			      sServerIdToken, 
			      String.valueOf( targetPort.PortNumber ),
			      targetPort.ClusterId );
	  }
        }             
      } else {
          // Add all servers to the vector
  	  for ( Enumeration/*ServerListElement*/ eServer = 
			  targetPort.ServerTable.elements(); 
			eServer.hasMoreElements(); 
      )
        {
	  CMNServer targetServer1 = (CMNServer)eServer.nextElement();
	  servers.addElement(targetServer1);
        }
      }
    }
    // An empty result is always null, which handle turns into INVALID_SERVER_LIST for every
    // command but ADD.
    if (0 == servers.size())
      return (null);
    else
      return(servers);           
  }

//**********************************************************************************
// getConfiguredServers - to return the specified or all servers of a given port
//----------------------------------------------------------------------------------
// Parameters:
//   CMNPort pNames
//   String sServerAddress
//
// Returns: 
//   Enumeration of servers
//**********************************************************************************
public static Enumeration getConfiguredServers(
    CMNPort pNames, 
    String sServerAddress)
  {
    // Unknown addresses are dropped, and the result is never null.
    Vector vector = new Vector();
    
    if (sServerAddress.equals( ":" ) )
    {
      for (Enumeration targetServers = pNames.ServerTable.elements(); 
	   targetServers.hasMoreElements(); 
      )
	vector.addElement(targetServers.nextElement());
    }else         
    {
      // Specified an address or list, build CMNServer vector
      StringTokenizer serverTokenizer = new StringTokenizer(sServerAddress, "+");
      while (serverTokenizer.hasMoreElements())
      {
        String sTokenString = (String) serverTokenizer.nextElement();
	CMNServer server = pNames.SelectServer(sTokenString);
        if (server != null)
	  vector.addElement(server);
      }
    }
    return vector.elements();
  }


//**********************************************************************************
// isReturnAddressBad - centralized check of the return address, called before
//   any servers are created.
// Returns:
//   true iff an error occurred.
//----------------------------------------------------------------------------------
//**********************************************************************************
  public static boolean isReturnAddressBad(int portCount, 
                                           int numMacPorts, 
					   RMI_ResponseVector rvRV)
 {
  String sRA = sServerSetValue[SERVER_SET_RETURNADDRESS]; // convenience only
   if (bServerSet[SERVER_SET_RETURNADDRESS]){
//----------------------------------------------------------------------------------
// Reject a return address on MAC ports, an unresolvable address, or the address
//   of a cluster, a configured server or the NFA
//----------------------------------------------------------------------------------
     try{
       // A return address is only for non-MAC ports. With 3 selected ports of which 1 is MAC, it
       // is rejected here.
       if (numMacPorts != 0) {
         rvRV.addError("RETURNADDRESS_NOT_AVAILABLE");
         return(true);
       }

       String sHostAddress = Inet4Address.getByName(sRA).getHostAddress();

       if (SRV_ConfigServer.TheExecutor.clusterTableContainsIP(sHostAddress)){
         rvRV.addError("CLUSTER_ALREADY_RETURNADDRESS", sRA);
         return(true);
       } else if (SRV_ConfigServer.TheHostTable.getEntry(sHostAddress) != null) {
         rvRV.addError("SERVER_ALREADY_RETURNADDRESS", sRA);
         return(true);
       }else if (sHostAddress.equals(SRV_ConfigServer.TheExecutor.NFA)) {
         rvRV.addError("NFA_ALREADY_RETURNADDRESS", sRA);
         return(true);
       }
       return(false);
     }catch(UnknownHostException e) {
       rvRV.addError("INVALID_SERVER_RETURNADDRESS", sRA);
       return(true);
     } 
   }
//----------------------------------------------------------------------------------
// Without a return address, every port must be a MAC port.
//----------------------------------------------------------------------------------
   if (portCount != numMacPorts) {
     rvRV.addError("INVALID_SERVER_NATCBRRETURNADDRESS");
     return(true);
   }
   return(false);
  }

//----------------------------------------------------------------------------------
// isRouterAddressBad:
//   Sanity check for the router address.
// Returns:
//   true iff an error occurred.
//----------------------------------------------------------------------------------
  public static boolean isRouterAddressBad(int iPortCount, 
                                           int iMacPortCount, 
 		    			   RMI_ResponseVector rvRV)
  {
    String sAddress = sServerSetValue[SERVER_SET_ROUTER];
    int iRouterAddress;

   if (bServerSet[SERVER_SET_ROUTER])
   {
//----------------------------------------------------------------------------------
// Reject an unresolvable address, the address of a cluster or the NFA, and an
//   address not reachable through a local interface
//----------------------------------------------------------------------------------
     try{
       String sHostAddress = Inet4Address.getByName(sAddress).getHostAddress();

       if (SRV_ConfigServer.TheExecutor.clusterTableContainsIP(sHostAddress))
       {
         rvRV.addError("ROUTERADDRESS_IS_CLUSTER", sAddress);
         return(true);
       }else if (sHostAddress.equals(SRV_ConfigServer.TheExecutor.getNfa()))
       {
	 rvRV.addError("NFA_ALREADY_ROUTERADDRESS", sAddress);
	 return(true);
       }
       iRouterAddress = 
         CMN_Utilities.htonl(
           new CMN_IpAddr(sHostAddress).valueOf());

       // A zero from getNicAddr means no local interface reaches the router, so only a non-zero
       // value is accepted.
       if (0 != SRV_ConfigServer.api.getNicAddr(iRouterAddress)) {
         return(false);
       }
       rvRV.addError("INVALID_SERVER_ROUTERADDRESS", sAddress);
       return(true);
     }catch(UnknownHostException e) {
       rvRV.addError("INVALID_SERVER_ROUTERADDRESS", sAddress);
       return(true);
     } 
   }
//----------------------------------------------------------------------------------
// Without a router address, every port must be a MAC port.
//----------------------------------------------------------------------------------
    if (iPortCount != iMacPortCount)
    {
      rvRV.addError("INVALID_SERVER_NATCBRROUTERADDRESS");
      return(true);
    }
    return(false);
  }

  //**********************************************************************************
  // public static int getNumMacPorts(Vector/*CMNPort*/ PortList):
  //   Travers the vector counting the ports with method 0 (MAC).
  //   Returns - the count
  //----------------------------------------------------------------------------------
  //**********************************************************************************
  public static int getNumMacPorts(Vector/*CMNPort*/ PortList){
    // Method 0 counts as MAC here. The address checks compare this count with the total number of
    // ports.
    int iNumMacPorts = 0;

    for (Enumeration/*PortListElement*/ ePort = PortList.elements();
	 ePort.hasMoreElements();
	 ) {
      CMNPort portChecker = (CMNPort)ePort.nextElement();
      if (0 == portChecker.getMethod()) iNumMacPorts++;
    }
    return (iNumMacPorts);
  }

  //**********************************************************************************
  // private static int validMapport(String sMapport)
  //   Verify the port number argument
  // Returns: 
  //   the port number if it is good, -1 otherwise
  //----------------------------------------------------------------------------------
  //**********************************************************************************
private static int validMapport(String sMapport)
  {
    int iResult;
    try
    {
      iResult = (Integer.parseInt(sMapport));
      // Values outside 1..65535, and anything that is not an integer, become -1.
      if ((iResult <= 0) || (iResult > 65535)) iResult = -1;
    }catch (Exception e){iResult = -1;}
    return(iResult);
  }

	
private static boolean validServerProtocol()
  {
    // When protocol is not given, or the mode is not WTE, the result is true and _iServerProtocol
    // is left as it was.
    boolean iResult = true;

    if (bServerSet[SERVER_SET_PROTOCOL]) // user entered PROTOCOL command
      if (SRV_ConfigServer.modeWTE()) {  // check the server protocol to set
	_iServerProtocol = getProtocol(sServerSetValue[SERVER_SET_PROTOCOL]);
	if (-1 == _iServerProtocol) {
	  iResult = false;  // mark it bad
	}
      }

    return(iResult);

  }

private static boolean validListenerProtocol(String sProtocol)
  {
    boolean iResult = true;
    _iListenerProtocol = getProtocol(sProtocol);
    if (-1 == _iListenerProtocol) iResult = false;

    return(iResult);
  }

 private static boolean validServerProtocol(String sProtocol)
  {
    boolean iResult = true;
    _iServerProtocol = getProtocol(sProtocol);
    
    if (-1 == _iServerProtocol) iResult = false;
  
    return(iResult); 
  } 

// Returns 1 for http, 2 for https, -1 otherwise
private static int getProtocol(String sProtocol)
  {
  // Matching ignores case: "HTTPS" gives 2.
  int iResult = -1;
  if (sProtocol.toLowerCase().equals("http")) { 
  	return 1;
  } else if (sProtocol.toLowerCase().equals("https")) { 
  	return 2;
  } else {
    return iResult;
  } 
  } 
  
	
private static String validAddress(String aServer)
  {
    // Returns the dotted form of the resolved address, or null when it cannot be resolved.
    String sResult = null;
    try {
      sResult = Inet4Address.getByName(aServer).getHostAddress();
      SRV_ConfigServer.log(
		5,
        	"SRV_Server.validateAddress("
		+ aServer + ") returned " + sResult + ".\n");
    }catch (Exception e){sResult = null;}
    return (sResult);
  }

// Parses a listener value of the form address:port:protocol
private static boolean validListener(RMI_ResponseVector rvRV)
  {
    boolean iResult = false;

    if (bServerSet[SERVER_SET_LISTENER] && SRV_ConfigServer.modeWTE()) // user entered listener command
    {
        StringTokenizer tokenizer = new StringTokenizer(sServerSetValue[SERVER_SET_LISTENER], ":");

	int iNumberTokens =  (tokenizer.countTokens());
	String sListenerAddress = tokenizer.nextToken();
	String sListenerPort  = (iNumberTokens > 1) ? tokenizer.nextToken() : null;
	_sListenerProtocol  = (iNumberTokens > 2) ? tokenizer.nextToken() : null;

	// The address is resolved before the checks below, so an unresolvable address is only reported
	// once port and protocol are present.
	_sListenerAddress = validAddress(sListenerAddress);

	if (null == sListenerPort) {
	  rvRV.addError ("LISTENER_PORT_NOT_SPECIFIED");
	} else if (null == _sListenerProtocol) {
	  rvRV.addError("LISTENER_PROTOCOL_NOT_SPECIFIED");
	} else if (null == _sListenerAddress) {
	  rvRV.addError("INVALID_LISTENER_ADDR", sListenerAddress);
	}else if (0 > (_iListenerPort = validMapport(sListenerPort))) {
	  rvRV.addError("INVALID_LISTENER_PORT", sListenerPort);
	}else if (false == validListenerProtocol(_sListenerProtocol)) {
	  rvRV.addError("INVALID_LISTENER_PROTOCOL", _sListenerProtocol);
	}else {
	  iResult= true;
	}
    } else iResult = true; //not a listener command for this system
    return(iResult);
  }

  private static RMI_ResponseVector getHelpFor( 
                                                    StringTokenizer tokenizer,
                                                    boolean bDisplayUsage ){
    return( SRV_Help.server_help( tokenizer, bDisplayUsage ) );
  }

}
