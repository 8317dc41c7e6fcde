/*
 * Command-line client that sends text commands to an administration server over RMI, plus a
 * script-driven test mode that runs directive files against the same server. In normal use,
 * initializeVariables resolves host, port and command text, connectToServer obtains the remote
 * interface, and sendCommand forwards each command and prints the localized replies. In test mode,
 * autoTest runs testcase files line by line, and autoTestHandleCommand dispatches each directive:
 * it can send control commands, check the last reply, compare fields of fetched remote objects,
 * drive raw TCP traffic, or manage script variables. The variable table, last reply, kept-open
 * socket, log file and log level are instance fields shared across lines and nested files, so the
 * order of directives in a script matters.
 */
package com.ibm.internet.nd.client;

import com.ibm.internet.nd.common.CMN_IpAddr;
import com.ibm.internet.nd.common.CMN_OSInfo;
import com.ibm.internet.nd.nls.NLS_Admin;
import com.ibm.internet.nd.rmi.RMI_Advisor;
import com.ibm.internet.nd.rmi.RMI_BaseServer;
import com.ibm.internet.nd.rmi.RMI_CCOTargetSet;
import com.ibm.internet.nd.rmi.RMI_Cluster;
import com.ibm.internet.nd.rmi.RMI_Consultant;
import com.ibm.internet.nd.rmi.RMI_Engine;
import com.ibm.internet.nd.rmi.RMI_Executor;
import com.ibm.internet.nd.rmi.RMI_HighAvail;
import com.ibm.internet.nd.rmi.RMI_KeyManager;
import com.ibm.internet.nd.rmi.RMI_Manager;
import com.ibm.internet.nd.rmi.RMI_Port;
import com.ibm.internet.nd.rmi.RMI_Response;
import com.ibm.internet.nd.rmi.RMI_ResponseVector;
import com.ibm.internet.nd.rmi.RMI_Rule;
import com.ibm.internet.nd.rmi.RMI_Server;
import com.ibm.internet.nd.rmi.RMI_ServerInterface;
import com.ibm.internet.nd.rmi.RMI_Utilities;
import com.ibm.internet.nd.server.SRVHaInfo;
import com.ibm.internet.nd.server.SRV_HaMonitorThread;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.net.Inet4Address;
import java.net.Socket;
import java.net.UnknownHostException;
import java.rmi.RemoteException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.TimeZone;

/**
 * One instance serves one process run: the constructor does all the work and returns only when the
 * prompt loop ends, the one-shot command completes, or the test run finishes. The protected
 * setters and the protected comparison and object methods are the points a subclass can override
 * to target a different server object or prompt.
 */
public class CLI_ConfigClient {

	/**
	 * Separator written around each testcase file's output and around the start-up header, so runs
	 * can be split apart by eye in the log.
	 */
	String LOG_DELIM = "-------------------------------------------------------------------";
	/**
	 * Typed at the prompt, either word ends runInterface; the match ignores case, so EXIT or Quit
	 * also work.
	 */
	public static final String EXIT_COMMAND = "exit";
	public static final String QUIT_COMMAND = "quit";

	/**
	 * Default pause between testcase lines, in milliseconds. autoTest copies it into
	 * _iAutotestInterCmdTimeMs, and the atsetictms directive can later raise it or set it to zero.
	 */
	public static final int iAUTOTEST_DEFAULT_INTER_CMD_TIME_MS = 333;
	/**
	 * How long autoTestReceive waits for the first reply line; once any line arrives, later reads
	 * wait a fixed 100 ms instead.
	 */
	public static final int iAUTOTEST_RCV_TIMEOUT_MS = 3000;
	/**
	 * Pause between successive connection attempts in autoTestTraffic.
	 */
	public static final int iAUTOTEST_INTER_CONN_TIMEOUT_MS = 250;
	/**
	 * Pause after each successful request/response exchange on one connection in
	 * autoTestConnection.
	 */
	public static final int iAUTOTEST_INTER_EXCH_TIMEOUT_MS = 250;
	/**
	 * Log level set at the start of a test run. Log writes only messages at or below the current
	 * level, so level 5 and 9 tracing stays hidden unless an atloglevel line raises it.
	 */
	public static final int iAUTOTEST_LOGLEVEL_DEFAULT = 3;
	/**
	 * Limit on testcase nesting through atrunfile; a file that runs itself fails on the
	 * seventeenth nested open instead of recursing without end.
	 */
	public static final int iAUTOTEST_MAX_FILES_OPEN = 16;

	/** Holds last response received in response to an atdscontrol command */
	public RMI_ResponseVector vLastResponse_aux = null;

	/**
	 * Remote handle replaced on every connectToServer call; command sending and all the autotest
	 * object lookups read it, so it must be set before any of them run.
	 */
	protected RMI_ServerInterface _serverInterface;
	/**
	 * True unless the first argument is host:name; setHost uses it to choose between the local
	 * address and resolving _sHostSpecified.
	 */
	private boolean _isLocal = true;
	/**
	 * Text after the colon in a host:name argument, resolved by setHost; stays null in local mode.
	 */
	private String _sHostSpecified = null;
	/**
	 * Textual IP address of the target, filled by setHost and then used for the port lookup and
	 * the RMI connection.
	 */
	private String _sHost;
	/**
	 * RMI port text from the key manager; a null lookup ends the process in setPort.
	 */
	private String _sPort;
	/**
	 * Command built from the arguments, each token followed by one space; null means the
	 * interactive prompt runs instead.
	 */
	private String _sCommand;

	/**
	 * Taken from the LB_CLIENT_KEYS_DIRECTORY system property. It is passed to every key manager
	 * and RMI lookup, and in test mode the script directory is derived from it.
	 */
	protected String _sClientDirectory;
	protected String _sRmiObjectName;
	/**
	 * If still null when setPort runs, it is set to the RMI object name.
	 */
	protected String _sRmiKeyfilePrefix = null;
	protected String _sProperties;
	/**
	 * Text printed before each interactive read.
	 */
	protected String _sPrompt;

	// autotest mode
	private RandomAccessFile _rafAutotestLog;		
	/**
	 * Current autotest verbosity. It is zero until autoTest sets the default, and an atloglevel
	 * directive can change it mid-script.
	 */
	private int _iAutotestLogLevel;
	/**
	 * Set only by autoTest. When true, handleResponse sends server messages through Log instead of
	 * printing them directly.
	 */
	private boolean _bAutotestMode = false;
	/**
	 * Connection left open by an attraffic line with keepOpen true. The next attraffic line must
	 * reuse it, and it goes back to null when closed or when opening fails.
	 */
	private Socket _soAutotest = null;			
	private Hashtable _htAutotestEnv = null;		// holds all environment vars
	/**
	 * Current depth of nested testcase files: raised on entry to autoTestRunTestcaseFile and
	 * lowered on its normal exit.
	 */
	private int _iNumFilesOpen = 0;
	/**
	 * Sleep in milliseconds after each successful testcase line; zero skips the sleep entirely.
	 */
	private int _iAutotestInterCmdTimeMs;
	/**
	 * Line sent on each traffic exchange until an attrafficsetrequest line replaces it.
	 */
	private String _sClientRequest = "testuser";
	private String _sExpectedResponse = null;			// null => don't bother checking
	/**
	 * When false, autoTestHandleCommand turns every failed directive into success, so the script
	 * keeps going after logging the failure.
	 */
	private boolean _bAutotestStopOnError = true;		// user option
	/**
	 * Script root derived from the client directory; testcase files are opened here, and logs go
	 * in its logs subdirectory.
	 */
	private String _sAutotestDirectory;


	private String ToStringDebug() {
		StringBuffer sb = new StringBuffer();
		sb.append( "ToStringDebug()...\n");
		sb.append( "  _serverInterface . . . . . " + _serverInterface + "\n" );
		sb.append( "  _isLocal . . . . . . . . . " + _isLocal + "\n" );
		sb.append( "  _sHostSpecified  . . . . . " + _sHostSpecified + "\n" );
		sb.append( "  _sHost . . . . . . . . . . " + _sHost + "\n" );
		sb.append( "  _sPort . . . . . . . . . . " + _sPort + "\n" );
		sb.append( "  _sCommand  . . . . . . . . " + _sCommand + "\n" );

		sb.append( "  _rafAutotestLog  . . . . . " + _rafAutotestLog + "\n" );
		sb.append( "  _iAutotestLogLevel . . . . " + _iAutotestLogLevel + "\n" );
		sb.append( "  _bAutotestMode . . . . . . " + _bAutotestMode + "\n" );

		sb.append( "  _sClientDirectory  . . . . " + _sClientDirectory + "\n" );
		sb.append( "  _sRmiObjectName  . . . . . " + _sRmiObjectName + "\n" );
		sb.append( "  _sProperties . . . . . . . " + _sProperties + "\n" );
		sb.append( "  _sPrompt . . . . . . . . . " + _sPrompt + "\n" );
		return sb.toString();
	}

	/**
	 * This setter and the four that follow are the hooks initializeVariables calls before it
	 * parses the arguments; a subclass can override them to change the prompt, RMI object name,
	 * key file prefix, properties name or key directory.
	 */
	protected void setPrompt() {
		_sPrompt = "dscontrol>>";
	}

	protected void setRmiObjectName() {
		_sRmiObjectName = "KNDServer";
	}
	/**
	 * Null here means setPort falls back to the RMI object name.
	 */
	protected void setRmiKeyfilePrefix()	{
		_sRmiKeyfilePrefix = null;
	}
	protected void setProperties() {
		_sProperties = "admin";
	}
	protected void setClientDirectory() {
		_sClientDirectory = System.getProperty("LB_CLIENT_KEYS_DIRECTORY");
	}

	/**
	 * Chooses the mode from the arguments. At least two arguments, with the first starting with
	 * autotest in any case, start the script runner, for example autotest:run.log suite1.txt.
	 * Otherwise the client connects, then either sends the command built from the arguments once
	 * or, when no command was given, opens the interactive prompt.
	 */
	public CLI_ConfigClient(String[] args) {
		if( 2 > args.length || !(args[0].toLowerCase().startsWith("autotest")) ) {
			initializeVariables(args);
			connectToServer();

			if (_sCommand != null) {
				sendCommand(_sCommand);
			} else {
				runInterface();
			}
		}
		else {
			autoTest(args);
		}
	}

	/**
	 * Obtains the remote interface for the configured directory, object name, host and port, so
	 * initializeVariables must have run first. A null result prints a no-response message and ends
	 * the whole process with status 0, so callers never continue with a null interface.
	 */
	private void connectToServer() {
		_serverInterface = RMI_Utilities.getServerInterface(_sClientDirectory, _sRmiObjectName, _sHost, _sPort);
		if (null == _serverInterface ) {
			System.out.println(
					NLS_Admin.get("ERROR_NDSERVER_NO_RESPONSE"));
			System.exit(0);
		}
	}

	/**
	 * Order matters here. The hook setters run first because setPort reads the object name and
	 * directory. setCommand must come before setHost because it decides _isLocal and
	 * _sHostSpecified. setHost must come before setPort because the port lookup is keyed by the
	 * host address. The autotest path calls this again for every control command, so the host
	 * prefix is parsed fresh each time.
	 */
	private void initializeVariables(String[] args) {
		setClientDirectory();
		setPrompt();
		setProperties();
		setRmiObjectName();
		setRmiKeyfilePrefix();

		setCommand(args);
		setHost();
		setPort();
	}

	/**
	 * Looks up the RMI port recorded for this object name, directory and host. If the lookup
	 * returns null, it prints an error naming the host and exits with status 1.
	 */
	public void setPort() {
		if( null == _sRmiKeyfilePrefix )	{
			_sRmiKeyfilePrefix = _sRmiObjectName;
		}
		_sPort = RMI_KeyManager.getPort(_sRmiObjectName, _sClientDirectory,_sHost);
		if (null == _sPort ) {
			System.out.println(NLS_Admin.get("ERROR_NO_PORT_FOR_SERVER", _sHost));
			System.exit(1);
		}
	}

	/**
	 * In local mode it takes the address the key manager reads from the client directory, and
	 * falls back to the machine's own address when that result is an empty string. In remote mode
	 * it resolves the given name to its textual IP address. An unresolvable name exits with status
	 * 1.
	 */
	public void setHost() {
		try {
			if (_isLocal) {
				_sHost = RMI_KeyManager.getLocalhostFileAddress(_sClientDirectory);
				if (_sHost.equals("")) {
					_sHost = java.net.Inet4Address.getLocalHost().getHostAddress();
				}
			} else {
				_sHost = java.net.Inet4Address.getByName(_sHostSpecified).getHostAddress();
			}
		} catch (UnknownHostException e) {
			System.out.println(NLS_Admin.get("ERROR_UNKNOWN_NDSERVER"));
			System.exit(1);
		}
	}

	/**
	 * Splits the arguments into target and command. [host:lb2, executor, report] gives
	 * _sHostSpecified lb2, remote mode and the command 'executor report '. [executor, report]
	 * stays local with the same command. [host:lb2] alone sets remote mode but leaves the command
	 * null, so the caller opens the prompt against that host. A first argument that starts with ho
	 * but is not host: prints host help and exits.
	 */
	public void setCommand(String[] args) {
		_isLocal = true;
		if (args.length>0) {
			// The host: test must come before the shorter ho test, because every host: argument
			// also starts with ho.
			if (args[0].toLowerCase().startsWith("host:")) {
				_sHostSpecified = args[0].substring(args[0].indexOf(':')+1);
				_isLocal = false;
			}
			else if (args[0].toLowerCase().startsWith("ho")) {
				System.out.println(NLS_Admin.get("HELP_HOST_HEADER"));
				System.out.println(NLS_Admin.get("HELP_OTHER_HOST"));
				System.exit(1);
			}
		}
		// A command exists when any token follows host:, or in local mode when there is at least
		// one argument. iCommandStart skips the host token.
		if( args.length>1 || ( args.length>0 && _isLocal ) ) {
			_sCommand = new String();
			int iCommandStart = ( _isLocal ? 0 : 1 );
			for (int i = iCommandStart; i < args.length; i++) {
				_sCommand = _sCommand + args[i] + " ";
			}
		} else {
			_sCommand = null;
		}
	}

	/**
	 * A null response is treated as a lost connection: the client reconnects once and retries, and
	 * handleResponse reports no response if the second try also returns null. If reconnecting
	 * fails, connectToServer ends the process.
	 */
	public void sendCommand(String sCommand) {
		RMI_ResponseVector vResponse = RMI_Utilities.sendCommand(sCommand, _serverInterface);
		//
		//  Reconnect and retry once if we got no response.
		//
		if(	null==vResponse ) {
			connectToServer() ;
			vResponse = RMI_Utilities.sendCommand(sCommand, _serverInterface );
		}
		handleResponse(vResponse);
	}

	/**
	 * Prints each response element in order. Code 3 elements print their key text as is; all
	 * others are looked up as localized messages with their arguments. In autotest mode each
	 * element goes to Log at level 0 instead, and the trailing newline that normal mode prints
	 * after the batch is left out.
	 */
	private void handleResponse(RMI_ResponseVector vResponse) {
		if (vResponse == null) {
			System.out.println(
					NLS_Admin.get("ERROR_NDSERVER_NO_RESPONSE"));
		} else {
			for (int i=0; i<vResponse.size(); i++) {
				RMI_Response resp = (RMI_Response)vResponse.elementAt(i);
				// Code 3: the key is printed as is, without message lookup
				if (3==resp.getCode())
				{
					String sRc = resp.getKey();
					if( !_bAutotestMode )	System.out.print(sRc);
					else									Log(0, sRc);
				}
				else	{
					String sRc = NLS_Admin.get(resp.getKey(), resp.getObjects());
					if( !_bAutotestMode )	System.out.print(sRc);
					else									Log(0, sRc);
				}
			} 
			if( !_bAutotestMode ) System.out.println("");
		}
	}

	/**
	 * Reads commands from standard input until exit or quit. Blank lines are skipped, and every
	 * other line is trimmed and passed to sendCommand. An IOException ends the loop after an I/O
	 * message. At end of input readLine returns null; trimming it throws, the general handler
	 * catches that, and the loop ends.
	 */
	public void runInterface() {
		BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));

		String sTempCommand;
		NLS_Admin.get("HELP_HEADER");

		while (true) {
			System.out.print(_sPrompt);
			try {
				sTempCommand = reader.readLine();
				_sCommand = sTempCommand.trim();
			}
			catch (IOException e) {
				System.out.println(NLS_Admin.get("UNKNOWN_IO_ERROR_OCCURRED"));
				return;
			}
			catch (Exception e) {
				System.out.println(NLS_Admin.get("UNKNOWN_ERROR_OCCURRED"));
				return;
			}

			// _sCommand is already trimmed, so this catches lines made only of whitespace.
			if (_sCommand.trim().equals("")) {
				continue;
			}

			if ( (_sCommand.equalsIgnoreCase(EXIT_COMMAND)) ||
					(_sCommand.equalsIgnoreCase(QUIT_COMMAND)) ) {
				break;
			} else {
				sendCommand(_sCommand);
			}
		}
	}

	/**
	 * All work happens inside the constructor; the object is not used after it returns.
	 */
	public static void main(String[] args) {
		CLI_ConfigClient client = new CLI_ConfigClient(args);
	}


	/**
	 * Direct console output that skips Log's level filter and the log file. It is used for
	 * messages that must always show, including failures to open the log itself.
	 */
	public static void sop(String sDebugString)	{
		System.out.println(sDebugString);
	}


	/**
	 * Log level definitions:
	 *   <br>0=forced (always displayed when printed)
	 *   <br>1=low detail/info (header information)
	 *   <br>2=greater detail/information, e.g, flow information  (methods)
	 *   <br>3=greater detail/information, e.g., critical data 
	 *   <br>4=even greater detail/information, e.g., flow information (secondary methods)
	 *   <br>5=more detailed information, e.g., data not critical to flow (secondary methods)
	 *   <br>6=even more verbose, e.g., very detailed info (only printed in very rare 
	 *            cases)
	 *   <br>9=extraordinary detail, logged only when needed
	 */
	protected void Log(int iLevel, String sLogString)	{
		// Messages above the current level are dropped. The BLANK_LINE sentinel prints one space
		// to the screen and a bare newline to the file. Other text loses one leading and one
		// trailing newline, because server messages may carry them and println adds its own. File
		// write errors are ignored, so logging never stops a test.
		if( iLevel<=_iAutotestLogLevel ) {

			// Blank line: print to screen and file, then done
			if( sLogString.equals( "BLANK_LINE" ) )	{
				System.out.println( " " );
				if( null != _rafAutotestLog )	{
					try	{
						_rafAutotestLog.writeBytes( "\n" );
					}
					catch( IOException e )	{ }
				}
				return;
			}

			// Print to screen
			if( sLogString.startsWith("\n") )	sLogString = sLogString.substring(1);
			// Only one newline is removed at each end; a message that ends in two keeps one and
			// prints an empty line after it.
			if( sLogString.endsWith("\n") )		sLogString = sLogString.substring(0, sLogString.length()-1);
			System.out.println( sLogString );

			// Print to file
			if( null != _rafAutotestLog )	{
				try	{
					_rafAutotestLog.writeBytes( sLogString + "\n" );
				}
				catch( IOException e )	{ }
			}
		}
	}


	/**
	 * Returns the current time as a string for the logs.
	 */
	private String autoTestTimeStamp()	{
		// Month abbreviation, day, time with milliseconds and zone name, in the default zone, with
		// a trailing space. Each testcase line is logged after one of these stamps.
		SimpleDateFormat sdf = new SimpleDateFormat("MMMdd HH:mm:ss.SSS z ");
		sdf.setTimeZone(TimeZone.getDefault());
		return sdf.format( new Date() );
	}


	private String[] autoTestStringToArray( String sIn )	{
		String[] sRc = null;

		Log( 5, "autoTestStringToArray() Entry.  sIn=>>>" + sIn + "<<<" );

		StringTokenizer st = new StringTokenizer( sIn );

		int iNumTokens = st.countTokens();
		Log( 5, "autoTestStringToArray() iNumTokens=" + iNumTokens );

		if( 0<iNumTokens )	{
			sRc = new String[ iNumTokens ];
			for( int i=0; i<iNumTokens; i++ ) {
				sRc[i] = st.nextToken();
				Log( 5, "autoTestStringToArray() sRc[" + i + "]=>>>" + sRc[i] + "<<<" );
			}
		}

		Log( 5, "autoTestStringToArray() Exit." );

		return sRc;
	}


	/**
	 * Builds the path from directory, platform separator and name, and returns a reader or null. A
	 * missing file is reported on the console; an existing file that still fails to open returns
	 * null without a message.
	 */
	private BufferedReader autoTestOpenTestcaseFile( String sDirectory, String sFile )	{
		BufferedReader br = null;

		String sFilePath = sDirectory + System.getProperty("file.separator") + sFile;

		Log( 0, "autoTestOpenTestcaseFile(): Opening testcase file: " + sFilePath );

		// Check that file exists
		File f = new File( sFilePath );
		if( f.exists() )	{
			try {
				br = new BufferedReader( new FileReader( f ) );
			}
			catch( FileNotFoundException e)	{ }
		}
		else	{
			sop( "USER ERROR: Testcase file does not exist: " + sFilePath );
		}

		return br;
	}


	/**
	 * Runs one testcase file with a nesting guard. The depth counter rises before the check, so
	 * with a limit of 16 the seventeenth nested file returns -1. Returns 0 only when the file
	 * opened and every line succeeded; callers treat any other value as failure.
	 */
	private int autoTestRunTestcaseFile( String sFile )	{
		int iRc = 0;

		Log( 0, "autoTestRunTestcaseFile(): Handling new testcase file: " + sFile );

		// Increment counter and check for too many files open.
		_iNumFilesOpen ++;
		if( iAUTOTEST_MAX_FILES_OPEN < _iNumFilesOpen )	{
			Log( 0, "autoTestRunTestcase(): ERROR.  Too many files open.  numFiles=" + _iNumFilesOpen );
			return -1;
		}
		else	{
			BufferedReader br = autoTestOpenTestcaseFile( _sAutotestDirectory, sFile );

			if( null != br )	{
				Log( 0, "autoTestRunTestcaseFile(): Performing instructions in new file.  file=" + sFile );
				Log( 0, LOG_DELIM );
				iRc = autoTestParseTestFile( sFile, br );
				Log( 0, LOG_DELIM );

				if( 0 == iRc )	{
					Log( 0, "autoTestRunTestcase(): SUCCESS.  Completed instructions in file.  file=" + sFile );
				}
				else	{
					Log( 0, "autoTestRunTestcase(): ERROR.  file=" + sFile );
				}
			}
			else	{
				Log( 0, "autoTestRunTestcase(): ERROR.  Could not get input stream for file=" + sFile );
				iRc = -1;
			}
		}

		// Lowering the depth here lets a sibling file, run later by the same parent, start from
		// the parent's depth.
		_iNumFilesOpen --;

		return iRc;
	}


	/**
	 * Deletes any earlier file of that name so each run's log starts empty, then opens it for
	 * reading and writing. RandomAccessFile writes from the start, so without the delete, older
	 * and longer content would remain after the new text. Returns null on failure, and Log then
	 * writes to the screen only.
	 */
	private RandomAccessFile autoTestOpenLogFile( String sDirectory, String sFilename ) {
		RandomAccessFile raf = null;

		try {
			File fLog = new File( sDirectory, sFilename );
			if( fLog.exists() ) {
				fLog.delete();
			}

			raf = new RandomAccessFile( fLog, "rw" );
		}
		catch( IOException e ) {
			sop( "autoTestOpenLogFile(): Warning: could not open log file." );
		}

		return raf;
	}


	/**
	 * Writes the run header at level 0: time stamp, local host, operating system and version,
	 * script directory, and the full argument list as it was typed.
	 */
	private void autoTestInitialLogEntries( String[] asArgs )	{
		Log( 0, LOG_DELIM );
		Log( 0, autoTestTimeStamp() );
		Log( 0, "Autotest log..." );

		try {
			Log( 0, "Autotest running on local host: " +
					java.net.Inet4Address.getLocalHost() );
		}
		catch( UnknownHostException e ) {
			Log( 0, "autoTestInitialLogEntries(): ERROR: could not get local host." );
		}
		Log( 0, "Autotest operating system: " + CMN_OSInfo.getInstance().getOS() );
		Log( 0, "Autotest operating system version: " + CMN_OSInfo.getInstance().getOSVersion() );
		Log( 0, "Autotest directory: " + _sAutotestDirectory );

		String sInvocation = "";
		for( int i=0; i<asArgs.length; i++ )	{
			sInvocation = sInvocation + asArgs[i] + " ";
		}
		Log( 0, "User invocation string: " + sInvocation );

		Log( 0, LOG_DELIM );
	}

	/**
	 * Sets (or destroys) an environment variable.  An environment
	 * variable consists of a name (any alphanumeric string without spaces)
	 * and an alphanumeric string.
	 * <br>Ex:  atsetenv LB1 203.0.113.15
	 * <br>Ex:  atsetenv LB1
	 * <br>Specifying a variable with no value deletes it from the list.
	 * Any occurrence of the variable name in later lines is replaced by its value.
	 */
	private boolean autoTestSetEnv( String[] asArgs ) {
		boolean bRc = true;

		Log( 5, "autoTestSetEnv(): Entry." );

		// Log input string
		for( int i=0; i<asArgs.length; i++ ) {
			Log( 5, "autoTestSetEnv(): asArgs[" + i + "]=>>>" + asArgs[i] + "<<<" );
		}

		// Three tokens define a variable, two delete it, and any other count fails. A new
		// definition is refused when key and value contain one another, when the key overlaps any
		// existing key, or when it overlaps any existing value. The key-and-value check matters
		// because substitution searches the line from its start again after each replacement, so a
		// value that contains its own key would keep growing forever.
		if( 3 == asArgs.length ) {
			// set key:value pair

			// Get key and check it
			String sKey = asArgs[1];
			Log( 5, "autoTestSetEnv(): sKey=>>>" + sKey + "<<<" );

			// Get value and check it
			String sValue = asArgs[2];
			Log( 5, "autoTestSetEnv(): sValue=>>>" + sValue + "<<<" );

			boolean bOk = true;

			// See if strings are subsets of each other - not allowed
			if( bOk && ( -1 != sKey.indexOf( sValue ) || -1 != sValue.indexOf(sKey) ) )	{
				Log( 0, "autoTestSetEnv(): USER ERROR: Strings are subsets of each other.  sKey=>>>" + sKey + "<<< sValue=" + sValue + "<<<" );
				bOk = false;
			}

			// See if we are ambiguous with any existing key
			if( bOk )	{
				String sExistingKey = "";
				Enumeration eKey = _htAutotestEnv.keys();
				while( eKey.hasMoreElements() )	{
					sExistingKey = (String) eKey.nextElement();
					// Overlap is tested in both directions, so redefining an existing key also
					// fails; delete it first with a two-token atsetenv. Example: with LB1 defined,
					// a new key LB10 is refused because it contains LB1.
					if( -1 != sExistingKey.indexOf( sKey ) || -1 != sKey.indexOf( sExistingKey ) )	{
						Log( 0, "autoTestSetEnv(): USER ERROR: Key is ambiguous with existing key.  sKey=>>>" + sKey + "<<< sExistingKey=" + sExistingKey + "<<<" );
						bOk = false;
						break;
					}
				}
			}

			// See if we are ambiguous with existing value
			if( bOk )	{
				String sExistingValue = "";
				Enumeration eValue = _htAutotestEnv.elements();
				while( eValue.hasMoreElements() )	{
					sExistingValue = (String) eValue.nextElement();
					if( -1 != sExistingValue.indexOf( sKey ) || -1 != sKey.indexOf( sExistingValue ) )	{
						Log( 0, "autoTestSetEnv(): USER ERROR: Key is ambiguous with existing value.  sKey=>>>" + sKey + "<<< sExistingValue=" + sExistingValue + "<<<" );
						bOk = false;
						break;
					}
				}
			}


			// Add the key/value pair
			if( bOk ) {
				_htAutotestEnv.put( sKey, sValue );
				Log( 0, "autoTestSetEnv(): Set variable=" + sKey + " value=" + sValue );
			}
			else {
				bRc = false;
			}
		}
		else if( 2 == asArgs.length ) {
			// remove key:value pair

			// Get key and check it
			String sKey = asArgs[1];
			// Removing a name that was never set does no harm and still logs the deletion.
			_htAutotestEnv.remove( sKey );
			Log( 0, "autoTestSetEnv(): Deleted variable=" + sKey );
		}
		else	{
			Log( 0, "autoTestSetEnv(): USER ERROR: incorrect number of parameters. num=>>>" + asArgs.length + "<<<" );
			bRc = false;
		}

		Log( 5, "hashtable=" + _htAutotestEnv.toString() );	  
		Log( 5, "autoTestSetEnv(): Exit.  Success=" + bRc );
		return bRc;
	}


	/**
	 * atifsetenv checks for the existence of an environment variable containing
	 * a certain value.  If the comparison is true, the specified operation or
	 * directive is performed.  If the comparison is false, nothing is done, and
	 * the testcase continues.
	 * <br>
	 * <br>The syntax is:
	 * <br>
	 * atifsetenv {name string} {alphanumeric value string} {test name (same as testcase command)} {test value (same as testcase command value)} {test params (same as testcase command params)}
	 * <br>ex: atifsetenv xyz 203.0.113.4 atdscontrol executor start
	 * <br>ex: atifnotsetenv xyz 203.0.113.4 atdscontrol executor start
	 * <br>ex: atifsetenv xyz 2 atifnotsetenv uvw 45 atdscontrol executor report
	 */
	private boolean autoTestIfSetEnv( boolean bSet, String[] asArgs, RMI_ResponseVector vResponse ) {
		boolean bRc = true;

		Log( 5, "autoTestIfSetEnv(): Entry.  bSet=" + bSet + "." );

		// Log input string
		for( int i=0; i<asArgs.length; i++ ) {
			Log( 5, "autoTestIfSetEnv(): asArgs[" + i + "]=>>>" + asArgs[i] + "<<<" );
		}

		// Needs the name, the value and at least one token of the nested command, so four or more
		// tokens. The test is exact equality with the stored value, and an unset name counts as
		// not matching. These lines reach here without variable substitution, so the name is
		// compared exactly as written.
		if( 3 < asArgs.length ) {
			// get comparison key:value pair parms and check

			// Get key and check it
			String sKey = asArgs[1];
			Log( 5, "autoTestIfSetEnv(): sKey=>>>" + sKey + "<<<" );

			// Get value and check it
			String sValue = asArgs[2];
			Log( 5, "autoTestIfSetEnv(): sValue=>>>" + sValue + "<<<" );

			// Look up the current value of the key
			String sExistingValue = (String) _htAutotestEnv.get( sKey );

			// See if the key currently holds this value
			boolean bExists = false;
			if( null != sExistingValue && true == sValue.equals( sExistingValue ) )	{
				bExists = true;
			}
			Log( 5, "autoTestIfSetEnv(): bExists=" + bExists );

			if( ( true==bExists && true==bSet ) ||
					( false==bExists && false==bSet ) )	{
				// Exists when asked to set, or
				// does not exist when asked to unset:  execute it
				Log( 5, "autoTestIfSetEnv(): Enironment variable existence matches directive.  Performing command." );

				// Build and verify array of command parms.  Start at
				// 4th parm, since the 3rd parm is the comparison value.
				int iIndex = 0;
				// Example: atifsetenv xyz 2 atifnotsetenv uvw 45 atdscontrol executor report
				// copies from index 3 to give atifnotsetenv uvw 45 atdscontrol executor report.
				// autoTestHandleCommand then runs that, which nests the second condition.
				String[] asCommandArgs = new String[ asArgs.length - 3 ];
				for( int i=3; i<asArgs.length; i++ )	{
					asCommandArgs[iIndex] = asArgs[i];
					Log( 5, "autoTestIfSetEnv(): asCommandArgs[" + iIndex + "]=>>>" + asCommandArgs[iIndex] + "<<<" );
					iIndex ++;
				}

				// Perform the command
				bRc = autoTestHandleCommand( asCommandArgs, vResponse );
			}
			else {
				// Everything as expected.  Nothing to do.
				Log( 5, "autoTestIfSetEnv(): Enironment variable existence does not match directive." );
			}
		}
		else	{
			Log( 0, "autoTestIfSetEnv(): USER ERROR: too few parameters. num=>>>" + asArgs.length + "<<<" );
			bRc = false;
		}

		Log( 5, "autoTestIfSetEnv(): Exit.  Success=" + bRc );
		return bRc;
	}


	/**
	 * Scans parms for existence of keys.  If found, it builds a new
	 * parm list in which occurrences of that key are replaced with
	 * the value from the hashtable.  All occurrences are located and
	 * replaced.
	 */
	private String[] autoTestSubstituteEnvArray( String[] sArgs )	{
		Log( 9, "autoTestSubstituteEnvArray(): Entry." );

		String sLine = "";

		// Substitution writes back into the caller's array, so the returned array is the same
		// object as the argument, and callers that keep using the original see the substituted
		// tokens. The rebuilt line is logged at level 0, so every directive shows its final form.
		for( int i=0; i<sArgs.length; i++ ) {
			Log( 9, "autoTestSubstituteEnvArray(): i=" + i );
			sArgs[i] = autoTestSubstituteEnv( sArgs[i] );
			Log( 9, "autoTestSubstituteEnvArray(): asArgs[" + i + "]=>>>" + sArgs[i] + "<<<" );
			sLine = sLine + sArgs[i] + " ";
		}

		Log( 0, "New line: >>>" + sLine + "<<<" );

		return sArgs;
	}


	/**
	 * Replaces every occurrence of every defined name in one token. Keys are taken in hashtable
	 * order, and after each replacement the search starts again at the beginning of the new text.
	 * Example: with CL defined as web1, the token CL:80 becomes web1:80.
	 */
	private String autoTestSubstituteEnv( String sLine )	{
		boolean bSubstitution = false;

		Log( 9, "autoTestSubstituteEnv(): Entry.  sLine=>>>" + sLine + "<<<" );

		// Iterate through all keys in the hash table
		Enumeration eKeys = _htAutotestEnv.keys();
		while( eKeys.hasMoreElements() )	{
			String sKey = (String) eKeys.nextElement();
			int iIndex;

			// For a given key, replace all occurrences of that key
			while( -1 != ( iIndex = sLine.indexOf(sKey) ) )	{
				Log( 9, "autoTestSubstituteEnv(): Line contains key.  sKey=" + sKey );
				bSubstitution = true;

				// Replace occurrence of key with its value
				String sNewLine = sLine.substring( 0, iIndex );
				String sValue = (String) _htAutotestEnv.get( sKey );
				sNewLine = sNewLine + sValue;
				sNewLine = sNewLine + sLine.substring( iIndex+sKey.length() );

				sLine = sNewLine;

				Log( 9, "autoTestSubstituteEnv(): New line=>>>" + sLine + "<<<" );
			}
		}

		if( bSubstitution )	{
			Log( 9, "New line: >>>" + sLine + "<<<" );
		}
		return sLine;
	}


	/**
	 * Lowercases in place and returns the same array. Object keys, response kinds and control
	 * commands are all matched against lowercase text after this step.
	 */
	private String[] autoTestToLowerCase( String[] sArgs )	{
		for( int i=0; i<sArgs.length; i++ ) {
			sArgs[i] = sArgs[i].toLowerCase();
		}
		return sArgs;
	}


	/**
	 * Drops the directive word, for example atdscontrol, and rebuilds host, port and command from
	 * the remaining tokens through initializeVariables. It then reconnects and sends once, without
	 * the retry that sendCommand adds. Example: atdscontrol executor report becomes the command
	 * 'executor report '. A null response is logged and returned so the caller can fail the line;
	 * otherwise handleResponse writes the messages to the log.
	 */
	private RMI_ResponseVector autoTestCommand( String[] sArgs ) {
		String sLine = "";

		RMI_ResponseVector vResponse = null;

		Log( 5, "autoTestCommand(): Entry." );

		// Log input string
		for( int i=0; i<sArgs.length; i++ ) {
			Log( 5, "autoTestCommand(): asArgs[" + i + "]=>>>" + sArgs[i] + "<<<" );
		}

		// The first parm is used only to distinguish between directives.  We will
		// strip it off so that the original command can be entered.
		String[] sNewArgs = new String[ sArgs.length - 1 ];
		for( int i=1; i<sArgs.length; i++ )	{
			sNewArgs[i-1] = sArgs[i];
		}

		for( int i=0; i<sNewArgs.length; i++ ) {
			Log( 5, "asNewArgs[" + i + "]=>>>" + sNewArgs[i] + "<<<" );
		}

		if( null != sNewArgs )	{
			initializeVariables( sNewArgs );
			connectToServer();

			Log( 5, "autoTestCommand(): calling sendCommand() >>>" + _sCommand + "<<<" );
			vResponse = RMI_Utilities.sendCommand(_sCommand, _serverInterface);
			if( null != vResponse ) {
				handleResponse(vResponse);
			}
			else {
				Log( 0, "autoTestCommand(): ERROR: could not send command to server." );
			}
		}
		else	{
			Log( 0, "autoTestCommand(): USER ERROR: could not convert command from string to array." );
		}

		Log( 5, "autoTestCommand(): Exit.  vResponse=" + vResponse );

		return vResponse;
	}

	/**
	 * Checks that the last control response holds at least one element of the requested kind: code
	 * 0 counts as error, 2 as info, 3 as debug, and any other code as success. Elements are
	 * scanned in order and the scan stops at the first match, so one matching element anywhere is
	 * enough. An unknown kind word fails without scanning.
	 */
	private boolean autoTestResponse( String[] asArgs, RMI_ResponseVector vResponse ) {
		boolean bFound = false;

		Log( 5, "autoTestResponse(): Entry." );

		// Log input string
		for( int i=0; i<asArgs.length; i++ ) {
			Log( 5, "autoTestResponse(): asArgs[" + i + "]=>>>" + asArgs[i] + "<<<" );
		}

		String sCode = asArgs[1];
		Log( 5, "autoTestResponse(): sCode=>>>" + sCode + "<<<" );

		if( sCode.equals("debug") ||		
				sCode.equals("info") ||		
				sCode.equals("error") ||		
				sCode.equals("success") )	{		

			Enumeration e;
			RMI_Response response;

			e = vResponse.elements();
			while( false == bFound && e.hasMoreElements() )	{
				response = (RMI_Response) e.nextElement();

				switch( response.getCode() )	{
				case 0:
					if( sCode.equals("error") )	{
						Log( 0, "autoTestResponse(): Received the expected response." );
						bFound = true;
					}
					else	{
						Log( 0, "autoTestResponse(): Response code is error.  Match not found yet." );
					}
					break;

				case 2:
					if( sCode.equals("info") )	{
						Log( 0, "autoTestResponse(): Received the expected response." );
						bFound = true;
					}
					else	{
						Log( 0, "autoTestResponse(): Response code is info.  Match not found yet." );
					}
					break;

				case 3:
					if( sCode.equals("debug") )	{
						Log( 0, "autoTestResponse(): Received the expected response." );
						bFound = true;
					}
					else	{
						Log( 0, "autoTestResponse(): Response code is debug.  Match not found yet." );
					}
					break;

				default:
					if( sCode.equals("success") )	{
						Log( 0, "autoTestResponse(): Received the expected response." );
						bFound = true;
					}
					else	{
						Log( 0, "autoTestResponse(): Response code is success.  Match not found yet." );
					}
					break;
				}
			}

			if( false == bFound )	{
				Log( 0, "autoTestResponse(): ERROR: unexpected response from server." );
			}
		}
		else	{
			Log( 0, "autoTestResponse(): ERROR: invalid response code in testcase file: " + asArgs[1] );
		}

		Log( 5, "autoTestResponse(): exit.  bFound=" + bFound );

		return bFound;
	} 

	/**
	 * The expected text must be exactly true or false; any other word fails, because neither
	 * branch matches it.
	 */
	protected boolean autoTestCompare( String sObject, boolean bActual, String sExpected ) {
		boolean bFound = false;

		Log( 5, "autoTestCompare(boolean): Entry.  Comparing " + sObject + " values.  actual=" + bActual + " expected=" + sExpected );

		if( ( true==bActual && sExpected.equals("true") ) ||
				( false==bActual && sExpected.equals("false") ) ) {
			Log( 0, "autoTestCompare(boolean): " + sObject + " matches.  value=" + bActual );
			bFound = true;
		}
		else {
			Log( 0, "autoTestCompare(boolean): ERROR: " + sObject + " value does not match.  actual=" + bActual + " expected=" + sExpected );
		}

		Log( 5, "autoTestCompare(boolean): Exit.  bFound=" + bFound );

		return bFound;
	}


	/**
	 * Reads an optional operator prefix from the expected text, parses the rest as an int and
	 * applies the operator; with no prefix the test is equality. Two-character forms are tested
	 * before their one-character prefixes, or >=5 would be read as > followed by =5, which does
	 * not parse. Example: actual 7 passes >=5 and fails <7. A value that does not parse fails with
	 * a logged error.
	 */
	protected boolean autoTestCompare( String sObject, int iActual, String sExpected ) {
		boolean bFound = false;

		Log( 5, "autoTestCompare(int): Entry.  sObject=" + sObject + " actual=" + iActual + " expected=" + sExpected );

		boolean bGT = false;
		boolean bGTE = false;
		boolean bLT = false;
		boolean bLTE = false;
		boolean bE = false;

		int iExpected = 0;

		// Parse expected value
		if( sExpected.startsWith(">=") ) {
			// Greater than or equal to
			bGTE = true;
			sExpected = sExpected.substring( 2 );
		}
		else if( sExpected.startsWith(">") ) {
			// Greater than
			bGT = true;
			sExpected = sExpected.substring( 1 );
		}
		else if( sExpected.startsWith("<=") ) {
			// Less than or equal to
			bLTE = true;
			sExpected = sExpected.substring( 2 );
		}
		else if( sExpected.startsWith("<") ) {
			// Less than
			bLT = true;
			sExpected = sExpected.substring( 1 );
		}
		else if( sExpected.startsWith("==") ) {
			// equal to
			bE = true;
			sExpected = sExpected.substring( 2 );
		}
		else if( sExpected.startsWith("=") ) {
			// equal to
			bE = true;
			sExpected = sExpected.substring( 1 );
		}
		else {
			// otherwise, equal to by default
			bE = true;
		}

		Log( 5, "autoTestCompare(int): bGT=" + bGT + " bGTE=" + bGTE + " bLT=" + bLT +
				" bLTE=" + bLTE + " bE=" + bE + " sExpected=" + sExpected );

		try {
			Integer integer = new Integer( sExpected );
			iExpected = integer.intValue();
			Log( 5, "autoTestCompare(int): iExpected=" + iExpected );

			if( ( bGT && iActual>iExpected ) ||
					( bGTE && iActual>=iExpected ) ||
					( bLT && iActual<iExpected ) ||
					( bLTE && iActual<=iExpected ) ||
					( bE && iActual==iExpected ) )	{
				Log( 0, "autoTestCompare(int): " + sObject + " Pass. actual=" + iActual + " expected=" + iExpected );
				bFound = true;
			}
			else	{
				Log( 0, "autoTestCompare(int): ERROR: " + sObject + " Fail. actual=" + iActual + " expected=" + iExpected );
			}
		}
		catch( NumberFormatException e )	{
			Log( 0, "autoTestCompare(int): ERROR: Could not convert expected value to int: " + sExpected );
		}

		Log( 5, "autoTestCompare(int): Exit.  bFound=" + bFound );

		return bFound;
	}


	/**
	 * Same operator parsing and rules as the int version, but on a long, so large counters compare
	 * without narrowing.
	 */
	protected boolean autoTestCompare( String sObject, long lActual, String sExpected ) {
		boolean bFound = false;

		Log( 5, "autoTestCompare(long): Entry.  sObject=" + sObject + " actual=" + lActual + " expected=" + sExpected );

		boolean bGT = false;
		boolean bGTE = false;
		boolean bLT = false;
		boolean bLTE = false;
		boolean bE = false;

		long lExpected = 0;

		// Parse expected value
		if( sExpected.startsWith(">=") ) {
			// Greater than or equal to
			bGTE = true;
			sExpected = sExpected.substring( 2 );
		}
		else if( sExpected.startsWith(">") ) {
			// Greater than
			bGT = true;
			sExpected = sExpected.substring( 1 );
		}
		else if( sExpected.startsWith("<=") ) {
			// Less than or equal to
			bLTE = true;
			sExpected = sExpected.substring( 2 );
		}
		else if( sExpected.startsWith("<") ) {
			// Less than
			bLT = true;
			sExpected = sExpected.substring( 1 );
		}
		else if( sExpected.startsWith("==") ) {
			// equal to
			bE = true;
			sExpected = sExpected.substring( 2 );
		}
		else if( sExpected.startsWith("=") ) {
			// equal to
			bE = true;
			sExpected = sExpected.substring( 1 );
		}
		else {
			// otherwise, equal to by default
			bE = true;
		}

		Log( 5, "autoTestCompare(int): bGT=" + bGT + " bGTE=" + bGTE + " bLT=" + bLT +
				" bLTE=" + bLTE + " bE=" + bE + " sExpected=" + sExpected );

		try {
			Long longObject = new Long( sExpected );
			lExpected = longObject.longValue();
			Log( 5, "autoTestCompare(int): lExpected=" + lExpected );

			if( ( bGT && lActual>lExpected ) ||
					( bGTE && lActual>=lExpected ) ||
					( bLT && lActual<lExpected ) ||
					( bLTE && lActual<=lExpected ) ||
					( bE && lActual==lExpected ) )	{
				Log( 0, "autoTestCompare(long): " + sObject + " Pass. actual=" + lActual + " expected=" + lExpected );
				bFound = true;
			}
			else	{
				Log( 0, "autoTestCompare(long): ERROR: " + sObject + " Fail. actual=" + lActual + " expected=" + lExpected );
			}
		}
		catch( NumberFormatException nfe )	{
			Log( 0, "autoTestCompare(long): ERROR: Could not convert expected value to int: " + sExpected );
		}

		Log( 5, "autoTestCompare(long): Exit.  bFound=" + bFound );

		return bFound;
	}


	/**
	 * Same operator parsing as the int version. Equality uses exact float comparison, so a decimal
	 * written in a script matches only an actual value that rounds to the same float.
	 */
	protected boolean autoTestCompare( String sObject, float fActual, String sExpected ) {
		boolean bFound = false;

		Log( 5, "autoTestCompare(float): Entry.  sObject=" + sObject + " actual=" + fActual + " expected=" + sExpected );

		boolean bGT = false;
		boolean bGTE = false;
		boolean bLT = false;
		boolean bLTE = false;
		boolean bE = false;

		float fExpected = 0;

		// Parse expected value
		if( sExpected.startsWith(">=") ) {
			// Greater than or equal to
			bGTE = true;
			sExpected = sExpected.substring( 2 );
		}
		else if( sExpected.startsWith(">") ) {
			// Greater than
			bGT = true;
			sExpected = sExpected.substring( 1 );
		}
		else if( sExpected.startsWith("<=") ) {
			// Less than or equal to
			bLTE = true;
			sExpected = sExpected.substring( 2 );
		}
		else if( sExpected.startsWith("<") ) {
			// Less than
			bLT = true;
			sExpected = sExpected.substring( 1 );
		}
		else if( sExpected.startsWith("==") ) {
			// equal to
			bE = true;
			sExpected = sExpected.substring( 2 );
		}
		else if( sExpected.startsWith("=") ) {
			// equal to
			bE = true;
			sExpected = sExpected.substring( 1 );
		}
		else {
			// otherwise, equal to by default
			bE = true;
		}

		Log( 5, "autoTestCompare(float): bGT=" + bGT + " bGTE=" + bGTE + " bLT=" + bLT +
				" bLTE=" + bLTE + " bE=" + bE + " sExpected=" + sExpected );

		try {
			Float floatObject = new Float( sExpected );
			fExpected = floatObject.floatValue();
			Log( 5, "autoTestCompare(float): fExpected=" + fExpected );

			if( ( bGT && fActual>fExpected ) ||
					( bGTE && fActual>=fExpected ) ||
					( bLT && fActual<fExpected ) ||
					( bLTE && fActual<=fExpected ) ||
					( bE && fActual==fExpected ) )	{
				Log( 0, "autoTestCompare(float): " + sObject + " Pass. actual=" + fActual + " expected=" + fExpected );
				bFound = true;
			}
			else	{
				Log( 0, "autoTestCompare(float): ERROR: " + sObject + " Fail. actual=" + fActual + " expected=" + fExpected );
			}
		}
		catch( NumberFormatException nfe )	{
			Log( 0, "autoTestCompare(float): ERROR: Could not convert expected value to float: " + sExpected );
		}

		Log( 5, "autoTestCompare(float): Exit.  bFound=" + bFound );

		return bFound;
	}

	/**
	 * Only the actual value is lowercased, because the script side was already lowercased by
	 * autoTestToLowerCase. The word empty stands for an empty expected string. The actual value is
	 * cut at its first carriage return or line feed, so multi-line values compare by their first
	 * line. Example: Running followed by a line break becomes running and matches expected
	 * running.
	 */
	protected boolean autoTestCompare( String sObject, String sActual, String sExpected ) {
		boolean bFound = false;

		// All string values to lower case
		sActual = sActual.toLowerCase();

		Log( 5, "autoTestCompare(String): Entry.  Comparing " + sObject +
				" values.  actual=>>>" + sActual + "<<< expected=>>>" +
				sExpected + "<<<" );

		if( sExpected.equals("empty") )	{
			sExpected = "";
		}

		// Cut the string at the first carriage return or line feed
		int iIndex = 0;
		if( -1 != (iIndex=sActual.indexOf("\r")) )	{
			sActual = sActual.substring( 0, iIndex );
			Log( 5, "autoTestCompare(String): sActual contains carriage return.  New sActual=>>>" + sActual + "<<<" );
		}
		if( -1 != (iIndex=sActual.indexOf("\n")) )	{
			sActual = sActual.substring( 0, iIndex );
			Log( 5, "autoTestCompare(String): sActual contains line feed.  New sActual=>>>" + sActual + "<<<" );
		}


		if( sActual.equals(sExpected) ) {
			Log( 0, "autoTestCompare(String): " + sObject + " matches.  value=" + sActual );
			bFound = true;
		}
		else {
			Log( 0, "autoTestCompare(String): ERROR: " + sObject + " value does not match.  actual=" + sActual + " expected=" + sExpected );
		}

		Log( 5, "autoTestCompare(String): Exit.  bFound=" + bFound );

		return bFound;
	} 


	/**
	 * Fetches the executor snapshot over RMI and compares the one field named by the lowercase
	 * key; several aliases map to the same field. The autoTestCompare overload is chosen by the
	 * field's declared type, so operators apply only to numeric fields. An unknown key, a null
	 * object or a remote failure all return false.
	 */
	private boolean autoTestObjectExecutor( String sObjectType, String sInstance,
			String sKey, String sValue ) {
		boolean bFound = true;

		Log( 4, "autoTestObjectExecutor(): Entry." );

		try	{
			RMI_Executor oExecutor = _serverInterface.getExecutor();

			// Do comparisons
			if( null != oExecutor ) {
				Log( 5, "autoTestObjectExecutor(): FYI: NFA=" + oExecutor.NFA );
				Log( 5, "autoTestObjectExecutor(): FYI: sOsName=" + oExecutor.osInfo );

				// Each literal is lowercased because the line was lowercased before dispatch; a
				// literal left with capital letters could never match.
				if( sKey.equals( "pcktotal".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oExecutor.Pcktotal, sValue );
				} else if( sKey.equals( "pcktoshort".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oExecutor.Pcktoshort, sValue );
				} else if( sKey.equals( "pcknonforw".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oExecutor.Pcknonforw, sValue );
				} else if( sKey.equals( "pckvecdiscard".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oExecutor.PckVECdiscard, sValue );
				} else if( sKey.equals( "pckvecerror".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oExecutor.PckVECerror, sValue );
				} else if( sKey.equals( "pckveclocal".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oExecutor.PckVEClocal, sValue );
				} else if( sKey.equals( "pckvecownaddr".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oExecutor.PckVECownaddr, sValue );
				} else if( sKey.equals( "pckvecforward".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oExecutor.PckVECforward, sValue );
				} else if( sKey.equals( "pckforwarderr".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oExecutor.Pckforwarderr, sValue );
				} else if( sKey.equals( "pcknotvec".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oExecutor.PcknotVEC, sValue );
				} else if( sKey.equals( "pckvecbroadcast".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oExecutor.PckVECbroadcast, sValue );
				} else if( sKey.equals( "inconnhashbkts".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oExecutor.InconnHashBkts, sValue );
				} else if( sKey.equals( "configfilename".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oExecutor.ConfigFileName, sValue );
				} else if( sKey.equals( "brunning".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oExecutor.bRunning, sValue );
				} else if( sKey.equals( "nfa".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oExecutor.NFA, sValue );
				} else if( sKey.equals( "maxclusters".toLowerCase() ) ||
						sKey.equals( "maxnumberofclusters".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oExecutor.MaxNumberOfClusters, sValue );
				} else if( sKey.equals( "maxports".toLowerCase() ) ||
						sKey.equals( "defaultclustermaxports".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oExecutor.DefaultClusterMaxPorts, sValue );
				} else if( sKey.equals( "maxservers".toLowerCase() ) ||
						sKey.equals( "defaultportmaxservers".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oExecutor.DefaultPortMaxServers, sValue );
				} else if( sKey.equals( "fintimeout".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oExecutor.FINTimeout, sValue );
				} else if( sKey.equals( "hatimeout".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oExecutor.HaTimeout, sValue );
				} else if( sKey.equals( "hasynctimeout".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oExecutor.HaSyncTimeout, sValue );
				} else if( sKey.equals( "wideportnumber".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oExecutor.WidePortNumber, sValue );
				} else if( sKey.equals( "staletimeout".toLowerCase() ) ||
						sKey.equals( "defaultportstaletimeout".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oExecutor.DefaultPortStaleTimeout, sValue );
				} else if( sKey.equals( "stickytime".toLowerCase() ) ||
						sKey.equals( "defaultportstickytime".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oExecutor.DefaultPortStickyTime, sValue );
				} else if( sKey.equals( "affinitytype".toLowerCase() ) ||
						sKey.equals( "defaultportaffinitytype".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oExecutor.DefaultPortAffinityType, sValue );
				} else if( sKey.equals( "weightbound".toLowerCase() ) ||
						sKey.equals( "defaultportweightbound".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oExecutor.DefaultPortWeightBound, sValue );
				} else if( sKey.equals( "porttype".toLowerCase() ) ||
						sKey.equals( "defaultporttype".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oExecutor.DefaultPortType, sValue );
				} else if( sKey.equals( "iModality".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oExecutor.iModality, sValue );
				} else if( sKey.equals( "osInfo".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oExecutor.osInfo.getOS(), sValue );
				} else if( sKey.equals( "clientgateway" ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oExecutor.ClientGateway, sValue );
				} else {
					Log( 0, "autoTestObjectExecutor(): USER ERROR: unknown object variable " + sKey );
					bFound = false;
				}
			}
			else {
				Log( 0, "autoTestObjectExecutor(): ERROR: getting object." );
				bFound = false;
			}
		} catch( RemoteException e ) {
			Log( 0, "autoTestObjectExecutor(): ERROR: could not fetch RMI object: \n" + e );
			bFound = false;
		}		

		Log( 4, "autoTestObjectExecutor(): Exit.  bFound=" + bFound );

		return bFound;
	}

	private boolean autoTestObjectEngine( String sObjectType, String sInstance,
			String sKey, String sValue ) {
		boolean bFound = true;

		Log( 4, "autoTestObjectEngine(): Entry." );

		try	{
			// Same fetch, compare and report pattern as the executor check. There is a single
			// engine object, fetched without any instance argument.
			RMI_Engine oEngine = _serverInterface.getEngine();

			// Do comparisons
			if( null != oEngine ) {
				if( sKey.equals( "address".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oEngine.sAddress, sValue );
				} else if( sKey.equals( "userid".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oEngine.sUserid, sValue );
				} else if( sKey.equals( "password".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oEngine.sPassword, sValue );
				} else if( sKey.equals( "communityName".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oEngine.sCommName, sValue );
				} else if( sKey.equals( "timeout".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oEngine.iSnmpTimeout, sValue );
				} else if( sKey.equals( "retries".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oEngine.iSnmpRetries, sValue );
				} else {
					Log( 0, "autoTestObjectEngine(): USER ERROR: unknown object variable " + sKey );
					bFound = false;
				}
			}
			else {
				Log( 0, "autoTestObjectEngine(): ERROR: getting object." );
				bFound = false;
			}
		} catch( RemoteException e ) {
			Log( 0, "autoTestObjectExecutor(): ERROR: could not fetch RMI object: \n" + e );
			bFound = false;
		}		

		Log( 4, "autoTestObjectEngine(): Exit.  bFound=" + bFound );

		return bFound;
	}


	/**
	 * Compares base-server settings. Its parameters are shifted compared with the other object
	 * checks: autoTestObject passes the third token as sKey and the fourth as sValue. Example:
	 * atobject controller loglevel 3 compares the base server's log level with 3.
	 */
	private boolean autoTestObjectController( String sObjectType, String sKey,
			String sValue ) {
		boolean bFound = true;

		Log( 4, "autoTestObjectController(): Entry." );

		try	{
			RMI_BaseServer oBaseServer = _serverInterface.getBaseServer();

			// Do comparisons
			if( null != oBaseServer ) {
				if( sKey.equals( "loglevel".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oBaseServer.iLogLevel, sValue );
				} else if( sKey.equals( "logsize".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oBaseServer.iLogSize, sValue );
				} else if( sKey.equals( "configfile".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oBaseServer.sConfigFileName, sValue );
				} else {
					Log( 0, "autoTestObjectController(): USER ERROR: unknown object variable " + sKey );
					bFound = false;
				}
			}
			else {
				Log( 0, "autoTestObjectController(): ERROR: getting object." );
				bFound = false;
			}
		} catch( RemoteException e ) {
			Log( 0, "autoTestObjectController(): ERROR: could not fetch RMI object: \n" + e );
			bFound = false;
		}		

		Log( 4, "autoTestObjectController(): Exit.  bFound=" + bFound );

		return bFound;
	}


	//-------------------------------------------------------------------------
	// sConsTargetSet = {sConsultant}:{sTargetSet}
	//-------------------------------------------------------------------------
	private boolean autoTestObjectOwnercontent( String sObjectType, String sInstance,
			String sKey, String sValue ) {
		boolean bFound = true;

		Log( 4, "autoTestObjectOwnercontent(): Entry." );

		//Get the consultant:targetset
		String sConsTargetSet = sInstance;
		Log( 4, "autoTestObjectOwnercontent(): sConsTargetSet=>>>" + sConsTargetSet + "<<<" );

		// Parse consultant and target set
		StringTokenizer st = new StringTokenizer( sConsTargetSet, ":" );
		// The instance must be consultant:targetset split on the colon; if the second part is
		// missing, the second nextToken throws NoSuchElementException.
		String sCons = st.nextToken();
		String sTargetSet = st.nextToken();
		Log( 4, "autoTestObjectOwnercontent(): sCons=>>>" + sCons + "<<< sTargetSet=>>>" + sTargetSet + "<<<" );


		try	{
			// The remote call's result is cast to the target-set type; its load balancer id
			// answers the consultant key and its target set id answers the ownercontent key.
			RMI_CCOTargetSet oOwnercontent = (RMI_CCOTargetSet) _serverInterface.getTargetSet( sCons, sTargetSet );

			// Do comparisons
			if( null != oOwnercontent ) {
				if( sKey.equals( "consultant".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oOwnercontent.sLoadBalancerId, sValue );
				} else if( sKey.equals( "ownercontent".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oOwnercontent.sTargetSetId, sValue );
				} else if( sKey.equals( "weightbound".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oOwnercontent.iWeightBound, sValue );
				} else if( sKey.equals( "ownername".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oOwnercontent.sOwnerName, sValue );
				} else if( sKey.equals( "contentname".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oOwnercontent.sContentName, sValue );
				} else {
					Log( 0, "autoTestObjectOwnercontent(): USER ERROR: unknown object variable " + sKey );
					bFound = false;
				}
			}
			else {
				Log( 0, "autoTestObjectOwnercontent(): ERROR: getting object." );
				bFound = false;
			}
		} catch( RemoteException e ) {
			Log( 0, "autoTestObjectOwnercontent(): ERROR: could not fetch RMI object: \n" + e );
			bFound = false;
		}		

		Log( 4, "autoTestObjectOwnercontent(): Exit.  bFound=" + bFound );

		return bFound;
	}


	//-------------------------------------------------------------------------
	// sConsultant = consultantId
	//-------------------------------------------------------------------------
	private boolean autoTestObjectConsultant( String sObjectType, String sInstance,
			String sKey, String sValue ) {
		boolean bFound = true;

		Log( 4, "autoTestObjectConsultant(): Entry." );

		try	{
			// The instance token is passed as the consultant id. Numeric settings use the
			// operator-aware comparisons, while the three state flags go through the boolean
			// overload.
			RMI_Consultant oConsultant = _serverInterface.getConsultant( sInstance );

			// Do comparisons
			if( null != oConsultant ) {
				if( sKey.equals( "sleeptime".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oConsultant.iSleepTime, sValue );
				} else if( sKey.equals( "loglevel".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oConsultant.iLogLevel, sValue );
				} else if( sKey.equals( "logsize".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oConsultant.iLogSize, sValue );
				} else if( sKey.equals( "sensitivity".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oConsultant.iSensitivity, sValue );
				} else if( sKey.equals( "retention".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oConsultant.iBinLogRetention, sValue );
				} else if( sKey.equals( "interval".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oConsultant.iBinLogInterval, sValue );
				} else if( sKey.equals( "isbinlogstarted".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oConsultant.bIsBinLogStarted, sValue );
				} else if( sKey.equals( "isconnected".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oConsultant.bIsConnected, sValue );
				} else if( sKey.equals( "isstarted".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oConsultant.bIsStarted, sValue );
				} else {
					Log( 0, "autoTestObjectConsultant(): USER ERROR: unknown object variable " + sKey );
					bFound = false;
				}
			}
			else {
				Log( 0, "autoTestObjectConsultant(): ERROR: getting object." );
				bFound = false;
			}
		} catch( RemoteException e ) {
			Log( 0, "autoTestObjectExecutor(): ERROR: could not fetch RMI object: \n" + e );
			bFound = false;
		}		

		Log( 4, "autoTestObjectConsultant(): Exit.  bFound=" + bFound );

		return bFound;
	}


	/**
	 * The key must split on colons into exactly two parts, reach and an address. The address is
	 * matched against the text form of each of the first haReachCount reach addresses. The loop
	 * index is declared outside the loop, so after the break it still points at the match and
	 * selects that entry's status. A count of zero fails before any search.
	 */
	private boolean autoTestObjectReach( SRVHaInfo oHaInfo, String sKey, String sValue ) {
		boolean bFound = false;

		Log( 4, "autoTestObjectReach(): Entry." );
		Log( 5, "autoTestObjectReach(): sKey=" + sKey + " sValue=" + sValue );

		StringTokenizer st = new StringTokenizer( sKey, ":" );

		if( 2 == st.countTokens() ) {
			// Extract parms from user value into appropriate data types
			String sReach = st.nextToken( );
			String sAddr = st.nextToken( );
			Log( 4, "autoTestObjectReach(): key=" + sReach +
					" addr=" + sAddr );

			if( 0 < oHaInfo.haReachCount )	{
				int i;
				for( i=0; i<oHaInfo.haReachCount; i++ ) {
					// CMN_IpAddr turns each stored address into text so it can be compared with
					// the address written in the script.
					CMN_IpAddr ipReachAddr = new CMN_IpAddr(oHaInfo.haAddress[i]);
					if( ipReachAddr.toString().equals( sAddr ) ) {
						bFound = true;
						break;
					}
				}

				if( bFound ) {
					bFound = autoTestCompare( sKey, oHaInfo.haAddress_status[i], sValue );
				}
				else {
					Log( 0, "autoTestObjectReach(): ERROR: Specified reach target not defined." );
				}
			}
			else {
				Log( 0, "autoTestObjectReach(): ERROR: No reach targets defined." );
			}
		}
		else {
			Log( 0, "autoTestObjectReach(): USER ERROR: wrong number of reach parms." );
			Log( 0, "autoTestObjectReach(): Syntax: atobject highavail reach:203.0.113.55 reachable" );
		}

		Log( 4, "autoTestObjectReach(): Exit.  bFound=" + bFound );

		return bFound;
	}


	/**
	 * Same search as the reach check, but over heartbeat pairs: the key splits into three parts,
	 * and the local and remote addresses must both match at the same index before that heartbeat's
	 * status is compared.
	 */
	private boolean autoTestObjectHeartbeat( SRVHaInfo oHaInfo, String sKey, String sValue ) {
		boolean bFound = false;

		Log( 4, "autoTestObjectHeartbeat(): Entry." );
		Log( 5, "autoTestObjectHeartbeat(): sKey=" + sKey + " sValue=" + sValue );

		StringTokenizer st = new StringTokenizer( sKey, ":" );

		if( 3 == st.countTokens() ) {
			// Extract parms from user value into appropriate data types
			String sHeartbeat = st.nextToken( );
			String sLocalAddr = st.nextToken( );
			String sRemoteAddr = st.nextToken( );
			Log( 4, "autoTestObjectHeartbeat(): key=" + sHeartbeat +
					" LocalAddr=" + sLocalAddr +
					" RemoteAddr=" + sRemoteAddr );

			// Find appropriate heartbeat
			if( 0 < oHaInfo.haHBCount )	{
				int i;
				for( i=0; i<oHaInfo.haHBCount; i++ ) {
					CMN_IpAddr ipLocalAddr = new CMN_IpAddr(oHaInfo.haLocal_Address[i]);
					CMN_IpAddr ipRemoteAddr = new CMN_IpAddr(oHaInfo.haRemote_Address[i]);
					if( ipLocalAddr.toString().equals( sLocalAddr ) &&
							ipRemoteAddr.toString().equals( sRemoteAddr ) ) {
						bFound = true;
						break;
					}
				}

				if( bFound ) {
					bFound = autoTestCompare( sKey, oHaInfo.haStatus[i], sValue );
				}
				else {
					Log( 0, "autoTestObjectHeartbeat(): ERROR: Specified heartbeat not defined." );
				}
			}
			else {
				Log( 0, "autoTestObjectHeartbeat(): ERROR: No heartbeats defined." );
			}
		}
		else	{
			Log( 0, "autoTestObjectHeartbeat(): USER ERROR: wrong number of heartbeat parms." );
			Log( 0, "autoTestObjectHeartbeat(): Syntax: atobject highavail heartbeat:203.0.113.55:203.0.113.56 reachable" );
		}

		Log( 4, "autoTestObjectHeartbeat(): Exit.  bFound=" + bFound );

		return bFound;
	}


	//-------------------------------------------------------------------------
	// sHighAvailability = {sFSM}
	//-------------------------------------------------------------------------
	private boolean autoTestObjectHighavail( String sObjectType, String sInstance,
			String sKey, String sValue ) {
		boolean bFound = false;

		Log( 4, "autoTestObjectHighavail(): Entry." );

		//Get the FSM
		String sFSM = sInstance;

		// Only primaryfsm and backupfsm are accepted as instances; they select the primary or
		// backup state-machine record from the high-availability snapshot. Both the executor and
		// the HA object must be non-null, although only the HA record is compared.
		if( sFSM.equals("primaryfsm") || sFSM.equals("backupfsm") )	{
			try	{
				RMI_Executor oExecutor = _serverInterface.getExecutor();
				RMI_HighAvail oHighAvail = _serverInterface.getHaInfo();

				Log( 5, "RMI_Executor=>>>" + oExecutor + "<<<" );
				Log( 5, "oHighAvail=>>>" + oHighAvail + "<<<" );

				// Do comparisons
				if( null != oExecutor && null != oHighAvail ) {
					Log( 5, "autoTestObjectHighavail(): FYI: NFA=" + oExecutor.NFA );
					Log( 5, "autoTestObjectHighavail(): FYI: sOsName=" + oExecutor.osInfo );


					// Do comparisons
					bFound = true;

					SRVHaInfo oHaInfo;
					if( sFSM.equals( "primaryfsm" ) ) {
						oHaInfo = oHighAvail.oHaInfoPri;
					}
					else {
						oHaInfo = oHighAvail.oHaInfoBkp;
					}

					// A null record for the chosen FSM is reported as HA not started. Mode, role,
					// strategy, state and substate are turned into text by SRV_HaMonitorThread
					// helpers before the String comparison, so scripts give the word in lowercase
					// rather than a number.
					if( null != oHaInfo ) {
						if( sKey.equals( "Mode".toLowerCase() ) ||
								sKey.equals( "haFsmMode".toLowerCase() ) ) {
							bFound = autoTestCompare( sObjectType + " " + sKey + " " + sFSM, SRV_HaMonitorThread.getModeString(oHaInfo.haFsmMode), sValue );
						} else if( sKey.equals( "Address".toLowerCase() ) ||
								sKey.equals( "haFsmAddress".toLowerCase() ) ) {
							bFound = autoTestCompare( sObjectType + " " + sKey + " " + sFSM, oHaInfo.haFsmAddress, sValue );
						} else if( sKey.equals( "Role".toLowerCase() ) ||
								sKey.equals( "haRole".toLowerCase() ) ) {
							String sRole = SRV_HaMonitorThread.getRoleCommandString( oHaInfo.haRole );
							Log( 5, "sRole=" + sRole );
							bFound = autoTestCompare( sObjectType + " " + sKey + " " + sFSM, sRole, sValue );
						} else if( sKey.equals( "Strategy".toLowerCase() ) ||
								sKey.equals( "haStrategy".toLowerCase() ) ) {
							bFound = autoTestCompare( sObjectType + " " + sKey + " " + sFSM, SRV_HaMonitorThread.getStrategyCommandString( oHaInfo.haStrategy ), sValue );
						} else if( sKey.equals( "State".toLowerCase() ) ||
								sKey.equals( "haState".toLowerCase() ) ) {
							bFound = autoTestCompare( sObjectType + " " + sKey + " " + sFSM, SRV_HaMonitorThread.getStateCommandString(oHaInfo.haState), sValue );
						} else if( sKey.equals( "Substate".toLowerCase() ) ||
								sKey.equals( "haSubstate".toLowerCase() ) ) {
							bFound = autoTestCompare( sObjectType + " " + sKey + " " + sFSM, SRV_HaMonitorThread.getSubstateCommandString(oHaInfo.haSubstate), sValue );
						} else if( sKey.equals( "Port".toLowerCase() ) ||
								sKey.equals( "haPort".toLowerCase() ) ) {
							bFound = autoTestCompare( sObjectType + " " + sKey + " " + sFSM, oHaInfo.haPort, sValue );
						} else if( sKey.startsWith( "Reach:".toLowerCase() ) ) {
							bFound = autoTestObjectReach( oHaInfo, sKey, sValue );
						} else if( sKey.startsWith( "Heartbeat:".toLowerCase() ) ) {
							bFound = autoTestObjectHeartbeat( oHaInfo, sKey, sValue );
						} else {
							Log( 0, "autoTestObjectHighavail(): USER ERROR: unknown object variable " + sKey );
							bFound = false;
						}
					}
					else {
						Log( 0, "autoTestObjectHighavail(): USER ERROR: HA not started yet." );
						bFound = false;
					}
				}
				else {
					Log( 0, "autoTestObjectHighavail(): ERROR: getting object." );
					bFound = false;
				}
			} catch( RemoteException e ) {
				Log( 0, "autoTestObjectHighavail(): ERROR: could not fetch RMI object: \n" + e );
				bFound = false;
			}		
		}
		else	{
			Log( 0, "autoTestObjectHighavail(): USER ERROR: unknown FSM >>>" + sFSM + "<<<. Must be primaryfsm or backupfsm." );
			bFound = false;
		}


		Log( 4, "autoTestObjectHighavail(): Exit.  bFound=" + bFound );

		return bFound;
	}


	//-------------------------------------------------------------------------
	// sCluster = {sCluster}
	//-------------------------------------------------------------------------
	private boolean autoTestObjectCluster( String sObjectType, String sInstance,
			String sKey, String sValue ) {
		boolean bFound = false;

		Log( 4, "autoTestObjectCluster(): Entry. " );

		//Get the cluster
		String sCluster = sInstance;

		try	{
			// The instance token is the cluster identifier passed straight to getCluster. Default
			// port settings accept the same aliases as the executor check, and maxports compares
			// the cluster's own port limit.
			RMI_Cluster oCluster = _serverInterface.getCluster( sCluster );

			// Do comparisons
			if( null != oCluster ) {
				Log( 5, "autoTestObjectCluster(): FYI: ClusterID =" + oCluster.sClusterId );
				Log( 5, "autoTestObjectCluster(): FYI: Address   =" + oCluster.Address );
				Log( 5, "autoTestObjectCluster(): FYI: NumPorts  =" + oCluster.NumPorts );

				if( sKey.equals( "Address".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oCluster.Address, sValue );
				} else if( sKey.equals( "SYNonActive".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oCluster.SYNonActive, sValue );
				} else if( sKey.equals( "SYNonFINNed".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oCluster.SYNonFINNed, sValue );
				} else if( sKey.equals( "FINs_Dropped".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oCluster.FINs_Dropped, sValue );
				} else if( sKey.equals( "ACKs_Dropped".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oCluster.ACKs_Dropped, sValue );
				} else if( sKey.equals( "RSTs_Dropped".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oCluster.RSTs_Dropped, sValue );
				} else if( sKey.equals( "PKTs_Dropped".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oCluster.PKTs_Dropped, sValue );
				} else if( sKey.equals( "QuiescNew".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oCluster.QuiescNew, sValue );
				} else if( sKey.equals( "NumPorts".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oCluster.NumPorts, sValue );
				} else if( sKey.equals( "iModality".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oCluster.iModality, sValue );
				} else if( sKey.equals( "stickytime".toLowerCase() ) || 
						sKey.equals( "defaultportstickytime".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oCluster.DefaultPortStickyTime, sValue );
				} else if( sKey.equals( "affinitytype".toLowerCase() ) || 
						sKey.equals( "defaultportaffinitytype".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oCluster.DefaultPortAffinityType, sValue );
				} else if( sKey.equals( "staletimeout".toLowerCase() ) || 
						sKey.equals( "defaultportstaletimeout".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oCluster.DefaultPortStaleTimeout, sValue );
				} else if( sKey.equals( "weightbound".toLowerCase() ) || 
						sKey.equals( "defaultportweightbound".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oCluster.DefaultPortWeightBound, sValue );
				} else if( sKey.equals( "maxports".toLowerCase() ) || 
						sKey.equals( "maxnumberofports".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oCluster.MaxNumberOfPorts, sValue );
				} else if( sKey.equals( "maxservers".toLowerCase() ) || 
						sKey.equals( "defaultportmaxservers".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oCluster.DefaultPortMaxServers, sValue );
				} else if( sKey.equals( "porttype".toLowerCase() ) || 
						sKey.equals( "defaultporttype".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oCluster.DefaultPortType, sValue );
				} else if( sKey.equals( "PrimaryHost".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oCluster.PrimaryHost, sValue );
				} else {
					Log( 0, "autoTestObjectCluster(): USER ERROR: unknown object variable " + sKey );
					bFound = false;
				}
			}
			else {
				Log( 0, "autoTestObjectCluster(): ERROR: getting object." );
				bFound = false;
			}
		} catch( RemoteException e ) {
			Log( 0, "autoTestObjectCluster(): ERROR: could not fetch RMI object: \n" + e );
			bFound = false;
		}		

		Log( 4, "autoTestObjectCluster(): Exit.  bFound=" + bFound );

		return bFound;
	}


	//-------------------------------------------------------------------------
	// sPort = {sCluster}:{iPort}
	//-------------------------------------------------------------------------
	private boolean autoTestObjectPort( String sObjectType, String sInstance,
			String sKey, String sValue ) {
		boolean bFound = false;

		Log( 4, "autoTestObjectPort(): Entry. " );

		//Get the cluster:port
		String sClusterPort = sInstance;
		Log( 4, "autoTestObjectPort(): sClusterPort=>>>" + sClusterPort + "<<<" );

		// Parse cluster and port
		StringTokenizer st = new StringTokenizer( sClusterPort, ":" );
		// The instance must be cluster:port. The port part is parsed as an int before the remote
		// lookup, so a non-numeric port throws NumberFormatException, which this method does not
		// catch.
		String sCluster = st.nextToken();
		String sPort = st.nextToken();
		Log( 4, "autoTestObjectPort(): sCluster=>>>" + sCluster +
				"<<< sPort=>>>" + sPort + "<<<" );

		Integer integerPort = new Integer( sPort );
		int iPort = integerPort.intValue();
		Log( 4, "autoTestObjectPort(): iPort=" + iPort );

		try	{
			RMI_Port oPort = _serverInterface.getPort( sCluster, iPort );

			// Do comparisons
			if( null != oPort ) {
				Log( 5, "autoTestObjectPort(): FYI: ClusterAddress=" + oPort.ClusterAddress );
				Log( 5, "autoTestObjectPort(): FYI: PortNumber=" + oPort.PortNumber );

				if( sKey.equals( "ClusterAddress".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oPort.ClusterAddress, sValue );
				} else if (sKey.equals( "PortNumber".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oPort.PortNumber, sValue );
				} else if( sKey.equals( "NumNodesDown".toLowerCase() ) ) {
					bFound = true;
				} else if( sKey.equals( "MaxWeight".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oPort.MaxWeight, sValue );
				} else if( sKey.equals( "ConnectionsPerSecond".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oPort.iConnectionsPerSecond, sValue );
				} else if( sKey.equals( "ActiveConnections".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oPort.ActiveConnections, sValue );
				} else if( sKey.equals( "NumServers".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oPort.NumServers, sValue );
				} else if( sKey.equals( "iModality".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oPort.iModality, sValue );
				} else if( sKey.equals( "PortType".toLowerCase() ) ||
						sKey.equals( "Type".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oPort.Type, sValue );
				} else if( sKey.equals( "Proxy".toLowerCase() ) ||
						sKey.equals( "protocol" ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oPort.Proxy, sValue );
				} else if( sKey.equals( "StickyTime".toLowerCase() ) ||
						sKey.equals( "Sticky".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oPort.StickyTime, sValue );
				} else if( sKey.equals( "PortProtocol".toLowerCase() ) ||
						sKey.equals( "Protocol".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oPort.iPortProtocol, sValue );
				} else if( sKey.equals( "StaleTimeout".toLowerCase() ) ||
						sKey.equals( "Stale".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oPort.StaleTimeout, sValue );
				} else if( sKey.equals( "WeightBound".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oPort.WeightBound, sValue );
				} else if( sKey.equals( "MaxServers".toLowerCase() ) ||
						sKey.equals( "MaxNumberOfServers".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oPort.MaxNumberOfServers, sValue );
				} else if( sKey.equals( "CrossPort".toLowerCase() ) || sKey.equals( "iCrossPort".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oPort.iCrossPort, sValue );
				} else if( sKey.equals( "iStickyBits".toLowerCase() ) || 
						sKey.equals( "StickyBits".toLowerCase() ) ||
						sKey.equals( "StickyMask".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oPort.iStickyBits, sValue );
				} else if( sKey.equals( "iMethod".toLowerCase() ) || 
						sKey.equals( "Method".toLowerCase() ) ) {
					// Method is compared as the word returned by RMI_Port.getMethodCommand, not as
					// the stored number.
					bFound = autoTestCompare( sObjectType + " " + sKey, RMI_Port.getMethodCommand(oPort.iMethod), sValue );
				} else if( sKey.equals( "iServerPort".toLowerCase() ) || sKey.equals( "serverport" ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oPort.iServerPort, sValue );
				} else if( sKey.equals( "iMaxHalfOpen".toLowerCase() ) || sKey.equals( "maxhalfopen" ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oPort.iMaxHalfOpen, sValue );
				} else {
					Log( 0, "autoTestObjectPort(): USER ERROR: unknown object variable " + sKey );
					bFound = false;
				}
			}
			else {
				Log( 0, "autoTestObjectPort(): ERROR: getting object." );
				bFound = false;
			}
		} catch( RemoteException e ) {
			Log( 0, "autoTestObjectPort(): ERROR: could not fetch RMI object: \n" + e );
			bFound = false;
		}		

		Log( 4, "autoTestObjectPort(): Exit.  bFound=" + bFound );

		return bFound;
	}


	//-------------------------------------------------------------------------
	// sRule = {sCluster}:{iPort}:{sRule}
	//-------------------------------------------------------------------------
	private boolean autoTestObjectRule( String sObjectType, String sInstance,
			String sKey, String sValue ) {
		boolean bFound = false;

		Log( 4, "autoTestObjectRule(): Entry. " );

		//Get the cluster:port:rule
		String sClusterPortRule = sInstance;
		Log( 4, "autoTestObjectRule(): sClusterPortRule=>>>" + sClusterPortRule + "<<<" );

		// Parse cluster, port and rule
		StringTokenizer st = new StringTokenizer( sClusterPortRule, ":" );
		// Instance form is cluster:port:rule, split on colons; the port is parsed as an int before
		// getRule is called.
		String sCluster = st.nextToken();
		String sPort = st.nextToken();
		String sRule = st.nextToken();
		Log( 4, "autoTestObjectRule(): sCluster=>>>" + sCluster +
				"<<< sPort=>>>" + sPort + "<<< sRule=>>>" + sRule + "<<<" );

		Integer integerPort = new Integer( sPort );
		int iPort = integerPort.intValue();
		Log( 4, "autoTestObjectRule(): sRule=" + sRule );

		try	{
			RMI_Rule oRule = _serverInterface.getRule( sCluster, iPort, sRule );

			// Do comparisons
			if( null != oRule ) {
				Log( 5, "autoTestObjectRule(): FYI: RuleName=" + oRule.RuleName );
				Log( 5, "autoTestObjectRule(): FYI: RuleType=" + oRule.RuleType );

				if( sKey.equals( "ClusterAddress".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oRule.ClusterAddress, sValue );
				} else if( sKey.equals( "PortNumber".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oRule.PortNumber, sValue );
				} else if( sKey.equals( "RuleName".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oRule.RuleName, sValue );
				} else if( sKey.equals( "RuleType".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oRule.RuleType, sValue );
				} else if( sKey.equals( "RuleType".toLowerCase() ) ||
						sKey.equals( "type" ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oRule.RuleType, sValue );
				} else if( sKey.equals( "TimesFired".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oRule.TimesFired, sValue );
				} else if( sKey.equals( "NumServers".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oRule.NumServers, sValue );
				} else if( sKey.equals( "NumServersInPort".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oRule.NumServersInPort, sValue );
				} else if( sKey.equals( "BeginRange".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oRule.BeginRange, sValue );
				} else if( sKey.equals( "EndRange".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oRule.EndRange, sValue );
				} else if( sKey.equals( "Priority".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oRule.Priority, sValue );
				} else if( sKey.equals( "Pattern".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oRule.Pattern, sValue );
				} else if( sKey.equals( "StickyTime".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oRule.StickyTime, sValue );
				} else if( sKey.equals( "Affinity".toLowerCase() ) ||
						sKey.equals( "WhatAffinity".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oRule.WhatAffinity, sValue );
				} else if( sKey.equals( "cookiename" ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oRule.CookieName, sValue );
				} else if( sKey.equals( "TOS".toLowerCase() ) ||
						sKey.equals( "ServiceTOS".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oRule.ServiceTOS, sValue );
				} else if( sKey.equals( "sharelevel" ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oRule.iShareLevel, sValue );
				} else {
					Log( 0, "autoTestObjectRule(): USER ERROR: unknown object variable " + sKey );
					bFound = false;
				}
			}
			else {
				Log( 0, "autoTestObjectRule(): ERROR: getting object." );
				bFound = false;
			}
		} catch( RemoteException e ) {
			Log( 0, "autoTestObjectRule(): ERROR: could not fetch RMI object: \n" + e );
			bFound = false;
		}		

		Log( 4, "autoTestObjectRule(): Exit.  bFound=" + bFound );

		return bFound;
	}


	//-------------------------------------------------------------------------
	// sServer = {sCluster}:{iPort}:{sServer}
	//-------------------------------------------------------------------------
	private boolean autoTestObjectServer( String sObjectType, String sInstance,
			String sKey, String sValue ) {
		boolean bFound = false;

		Log( 4, "autoTestObjectServer(): Entry. " );

		//Get the cluster:port:server
		String sClusterPortServer = sInstance;
		Log( 4, "autoTestObjectServer(): sClusterPortServer=>>>" + sClusterPortServer + "<<<" );

		// Parse cluster, port and server
		StringTokenizer st = new StringTokenizer( sClusterPortServer, ":" );
		// Instance form is cluster:port:server, split on colons; the port is parsed as an int
		// before getServer is called.
		String sCluster = st.nextToken();
		String sPort = st.nextToken();
		String sServer = st.nextToken();
		Log( 4, "autoTestObjectServer(): sCluster=>>>" + sCluster +
				"<<< sPort=>>>" + sPort + "<<< sServer=>>>" + sServer + "<<<" );

		Integer integerPort = new Integer( sPort );
		int iPort = integerPort.intValue();
		Log( 4, "autoTestObjectServer(): iPort=" + iPort );

		try	{
			RMI_Server oServer = _serverInterface.getServer( sCluster, iPort, sServer );

			// Do comparisons
			if( null != oServer ) {
				Log( 5, "autoTestObjectServer(): FYI: Port=" + oServer.Port );
				Log( 5, "autoTestObjectServer(): FYI: Weight=" + oServer.Weight );

				if( sKey.equals( "Port".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oServer.Port, sValue );
				} else if( sKey.equals( "ClusterAddress".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oServer.ClusterAddress, sValue );
				} else if( sKey.equals( "Address".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oServer.Address, sValue );
				} else if( sKey.equals( "ServerID".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oServer.sServerID, sValue );
				} else if( sKey.equals( "ActiveConnections".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oServer.ActiveConnections, sValue );
				} else if( sKey.equals( "FINishedConnections".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oServer.FINishedConnections, sValue );
				} else if( sKey.equals( "CompleteConnections".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oServer.CompleteConnections, sValue );
				} else if( sKey.equals( "TotalUDPConnections".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oServer.TotalUDPConnections, sValue );
				} else if( sKey.equals( "TotalTCPConnections".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oServer.TotalTCPConnections, sValue );
				} else if( sKey.equals( "TotalConnections".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oServer.TotalConnections, sValue );
				} else if( sKey.equals( "RouterAddress".toLowerCase() ) ||
						sKey.equals( "Router".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oServer.RouterAddress, sValue );
				} else if( sKey.equals( "Weight".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oServer.Weight, sValue );
				} else if( sKey.equals( "Status".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oServer.Status, sValue );
				} else if( sKey.equals( "FixedWeight".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oServer.FixedWeight, sValue );
				} else if( sKey.equals( "Sticky".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oServer.Sticky, sValue );
				} else if( sKey.equals( "Collocated".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oServer.Collocated, sValue );
				} else if( sKey.equals( "Mapport".toLowerCase() ) ||
						sKey.equals( "iMapport".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oServer.iMapPort, sValue );
				} else if( sKey.equals( "ReturnAddress".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oServer.ReturnAddress, sValue );
				} else if( sKey.equals( "ibytespersecond" ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oServer.iBytesPerSecond, sValue );
				} else if( sKey.equals( "isremote" ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oServer.IsRemote, sValue );
				} else if( sKey.equals( "quiesced" ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oServer.Quiesced, sValue );
				} else if( sKey.equals( "cookievalue" ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oServer.CookieValue, sValue );
				} else {
					Log( 0, "autoTestObjectServer(): USER ERROR: unknown object variable " + sKey );
					bFound = false;
				}
			}
			else {
				Log( 0, "autoTestObjectServer(): ERROR: getting object." );
				bFound = false;
			}
		} catch( RemoteException e ) {
			Log( 0, "autoTestObjectServer(): ERROR: could not fetch RMI object: \n" + e );
			bFound = false;
		}		

		Log( 4, "autoTestObjectServer(): Exit.  bFound=" + bFound );

		return bFound;
	}


	//-------------------------------------------------------------------------
	// The manager has no instance string
	//-------------------------------------------------------------------------
	protected boolean autoTestObjectManager( String sObjectType, String sInstance,
			String sKey, String sValue ) {
		boolean bFound = false;

		Log( 4, "autoTestObjectManager(): Entry. " );

		try	{
			RMI_Manager oManager = _serverInterface.getManager();

			// Do comparisons
			if( null != oManager ) {
				Log( 5, "autoTestObjectManager(): FYI: interval=" + oManager.iInterval );

				if( sKey.equals( "bRunning".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oManager.bRunning, sValue );
				} else if( sKey.equals( "Loglevel".toLowerCase() ) ||
						sKey.equals( "iLogLevel".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oManager.iLogLevel, sValue);
				} else if( sKey.equals( "LogSize".toLowerCase() ) ||
						sKey.equals( "iLogSize".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oManager.iLogSize, sValue);
				} else if( sKey.equals( "sLogFileName".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oManager.sLogFileName, sValue);
				} else if( sKey.equals( "Refresh".toLowerCase() ) ||
						sKey.equals( "iRefreshCount".toLowerCase() ) ) {
					// Refresh and iRefreshCount compare the weights refresh cycle, the same field
					// that iWeightsRefreshCycle checks.
					bFound = autoTestCompare( sObjectType + " " + sKey, oManager.iWeightsRefreshCycle, sValue );
				} else if( sKey.equals( "Interval".toLowerCase() ) ||
						sKey.equals( "iInterval".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oManager.iInterval, sValue );
				} else if( sKey.equals( "Sensitivity".toLowerCase() ) ||
						sKey.equals( "fPweightSensitivity".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oManager.fPweightSensitivity, sValue );
				} else if( sKey.equals( "Smoothing".toLowerCase() ) ||
						sKey.equals( "fSmoothingFactor".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oManager.fSmoothingFactor, sValue );
				} else if( sKey.equals( "iWeightsRefreshCycle".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oManager.iWeightsRefreshCycle, sValue );
				} else if( sKey.equals( "iMetricPort".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oManager.iMetricPort, sValue );
				} else if( sKey.equals( "ReachLogLevel".toLowerCase() ) ||
						sKey.equals( "iReachLogLevel".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oManager.iReachLogLevel, sValue);
				} else if( sKey.equals( "ReachLogSize".toLowerCase() ) ||
						sKey.equals( "iReachLogSize".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oManager.iReachLogSize, sValue);
				} else if( sKey.equals( "ReachInterval".toLowerCase() ) ||
						sKey.equals( "iReachInterval".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oManager.iReachInterval, sValue );
				} else if( sKey.equals( "bIsLoggingActivated".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oManager.bIsLoggingActivated, sValue );
				} else if( sKey.equals( "Interval".toLowerCase() ) ||
						sKey.equals( "iIntervalSeconds".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oManager.iIntervalSeconds, sValue );
				} else if( sKey.equals( "iRetentionHours".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oManager.iRetentionHours, sValue );
				} else if( sKey.equals( "Prop".toLowerCase() ) ||
						sKey.equals( "Props".toLowerCase() ) ||
						sKey.equals( "Proportions".toLowerCase() ) ) {
					// First, check number of props
					StringTokenizer st = new StringTokenizer( sValue );
					// The value must hold four numbers, each with its own optional operator, for
					// the active, new, port-specific and system proportions. The manager's
					// fractions are multiplied by 100 and truncated, so 0.5 becomes 50 and a
					// stored 0.299 becomes 29. The four checks are joined with && and stop at the
					// first failure, so the later ones are not logged.
					int iNumToks = st.countTokens();
					if( 4==iNumToks )	{
						String sUserActive = st.nextToken();
						String sUserNew = st.nextToken();
						String sUserPort = st.nextToken();
						String sUserSystem = st.nextToken();
						Log( 4, "autoTestObjectManager(): sUserActive=" + sUserActive +
								" sUserNew=" + sUserNew + " sUserPort=" + sUserPort + " sUserSystem=" +
								sUserSystem ); 

						int iMgrActive = (int) ( 100.0F * oManager.prop.getActiveConnsProp() );
						int iMgrNew = (int) ( 100.0F * oManager.prop.getNewConnsProp() );
						int iMgrPort = (int) ( 100.0F * oManager.prop.getPortSpecificProp() );
						int iMgrSystem = (int) ( 100.0F * oManager.prop.getSystemProp() );
						Log( 4, "autoTestObjectManager(): iMgrActive=" + iMgrActive +
								" iMgrNew=" + iMgrNew + " iMgrPort=" + iMgrPort + " iMgrSystem=" +
								iMgrSystem );						

						if( autoTestCompare( sObjectType + " " + sKey + " Active", iMgrActive, sUserActive )	&&
								autoTestCompare( sObjectType + " " + sKey + " New", iMgrNew, sUserNew )	&&
								autoTestCompare( sObjectType + " " + sKey + " Port", iMgrPort, sUserPort )	&&
								autoTestCompare( sObjectType + " " + sKey + " System", iMgrSystem, sUserSystem ) )	{
							bFound = true;
						}
						else	{
							bFound = false;
						}
					}
					else	{
						Log( 0, "autoTestObjectManager(): USER ERROR: incorrect number of props.  num=" + iNumToks );
						bFound = false;
					}
				} else {
					Log( 0, "autoTestObjectManager(): USER ERROR: unknown object variable " + sKey );
					bFound = false;
				}
			}
			else {
				Log( 0, "autoTestObjectManager(): ERROR: getting object." );
				bFound = false;
			}
		} catch( RemoteException e ) {
			Log( 0, "autoTestObjectManager(): ERROR: could not fetch RMI object: \n" + e );
			bFound = false;
		}		

		Log( 4, "autoTestObjectManager(): Exit.  bFound=" + bFound );

		return bFound;
	}


	/**
	 * Instance and key are read one token later than for other objects (see autoTestObject), and
	 * only the instance token is passed to getAdvisor. Example: atobject advisor http 80 interval
	 * 5 calls getAdvisor with 80 and checks that the interval equals 5.
	 */
	protected boolean autoTestObjectAdvisor( String sObjectType, String sInstance,
			String sKey, String sValue ) {
		boolean bFound = false;

		Log( 4, "autoTestObjectAdvisor(): Entry. " );

		//Get the advisor instance
		String sClusterPort = sInstance;
		Log( 4, "autoTestObjectAdvisor(): sClusterPort=>>>" + sClusterPort + "<<<" );

		try	{
			RMI_Advisor oAdvisor = _serverInterface.getAdvisor( sClusterPort );

			// Do comparisons
			if( null != oAdvisor ) {
				Log( 5, "autoTestObjectAdvisor(): FYI: iInterval=" + oAdvisor.iInterval );
				Log( 5, "autoTestObjectAdvisor(): FYI: iLogLevel=" + oAdvisor.iLogLevel );

				if( sKey.equals( "sName".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oAdvisor.sName, sValue );
				} else if( sKey.equals( "iAdviseOnPort".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oAdvisor.iAdviseOnPort, sValue );
				} else if( sKey.equals( "Interval".toLowerCase() ) ||
						sKey.equals( "iInterval".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oAdvisor.iInterval, sValue );
				} else if( sKey.equals( "Timeout".toLowerCase() ) ||
						sKey.equals( "iTimeout".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oAdvisor.iTimeout, sValue );
				} else if( sKey.equals( "sLogFileName".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oAdvisor.sLogFileName, sValue );
				} else if( sKey.equals( "Loglevel".toLowerCase() ) ||
						sKey.equals( "iLogLevel".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oAdvisor.iLogLevel, sValue );
				} else if( sKey.equals( "LogSize".toLowerCase() ) ||
						sKey.equals( "iLogSize".toLowerCase() ) ) {
					bFound = autoTestCompare( sObjectType + " " + sKey, oAdvisor.iLogSize, sValue );
				} else {
					Log( 0, "autoTestObjectAdvisor(): USER ERROR: unknown object variable " + sKey );
					bFound = false;
				}
			}
			else {
				Log( 0, "autoTestObjectAdvisor(): ERROR: getting object." );
				bFound = false;
			}
		} catch( RemoteException e ) {
			Log( 0, "autoTestObjectAdvisor(): ERROR: could not fetch RMI object: \n" + e );
			bFound = false;
		}		

		Log( 4, "autoTestObjectAdvisor(): Exit.  bFound=" + bFound );

		return bFound;
	}


	/**
	 * atobject executor pcktoshort >5 - checks that value of pcktoshort is greater than 5.
	 * Available comparison operators are:
	 * <br>       > <br>      >= <br>      <   <br>      <= <br>      == or = <br>     (none, meaning equal)
	 * <br>atobject cluster {sCluster} address {sAddress}
	 * <br>atobject port {sCluster}:{iPort} clusteraddress {sAddress}
	 * <br>atobject port {sCluster}:{iPort} portnumber {sPortNumber}
	 * <br>atobject rule {sCluster}:{iPort}:{sRule} type {sType}
	 * <br>atobject server {sCluster}:{iPort}:{sServer} address {sAddress}
	 * <br>atobject server {sCluster}:{iPort}:{sServer} port {sPort}
	 */
	private boolean autoTestObject( String[] asArgs ) {
		boolean bFound = false;

		Log( 4, "autoTestObject(): Entry." );

		for( int i=0; i<asArgs.length; i++ )	{
			Log( 9, "autoTestObject(): asArgs[" + i + "]=>>>" + asArgs[i] + "<<<" );
		}


		// At least four tokens are required. Everything after the key is joined with single spaces
		// and trimmed into the expected value, which is how the manager proportions check receives
		// its four numbers.
		if( 4<=asArgs.length )	{
			// Get object type and check it
			String sObjectType = asArgs[1];

			// Get parms and check them
			String sInstance = "";
			String sKey = "";
			String sValue = "";

			// Executor, engine and manager take no instance. Advisor reads its instance from the
			// fourth token and its key from the fifth, skipping the third. Every other type takes
			// instance, then key. Example: atobject port c1:80 portnumber 80 gives instance c1:80,
			// key portnumber and value 80.
			if( sObjectType.equals( "executor" ) || sObjectType.equals( "engine" ) || sObjectType.equals( "manager" ) ) {
				// No instance string
				sInstance = null;

				sKey = asArgs[2];

				for( int i=3; i<asArgs.length; i++ ) {
					sValue = sValue + asArgs[i] + " ";
				}
			}
			else if( sObjectType.equals( "advisor" ) ) {
				// Advisor instance string has two elements
				sInstance = asArgs[3];

				sKey = asArgs[4];

				for( int i=5; i<asArgs.length; i++ ) {
					sValue = sValue + asArgs[i] + " ";
				}
			}
			else	{
				// One-element instance string is default
				sInstance = asArgs[2];

				sKey = asArgs[3];

				for( int i=4; i<asArgs.length; i++ ) {
					sValue = sValue + asArgs[i] + " ";
				}
			}
			sValue = sValue.trim(); 
			Log( 4, "autoTestObject(): Parms." +
					"  sObject" + "=>>>" + sObjectType + "<<<" +
					" sInstance" + "=>>>" + sInstance + "<<<" +
					" sKey" + "=>>>" + sKey + "<<<" +
					" sValue" + "=>>>" + sValue + "<<<" );

			// compare object data with value given
			if( sObjectType.equals( "executor" ) ) {
				bFound = autoTestObjectExecutor( sObjectType, sInstance, sKey, sValue );
			} else if( sObjectType.equals("highavail") ) {
				bFound = autoTestObjectHighavail( sObjectType, sInstance, sKey, sValue );
			} else if( sObjectType.equals("cluster") ) {
				bFound = autoTestObjectCluster( sObjectType, sInstance, sKey, sValue );
			} else if( sObjectType.equals("port") ) {
				bFound = autoTestObjectPort( sObjectType, sInstance, sKey, sValue );
			} else if( sObjectType.equals("rule") ) {
				bFound = autoTestObjectRule( sObjectType, sInstance, sKey, sValue );
			} else if( sObjectType.equals("server") ) {
				bFound = autoTestObjectServer( sObjectType, sInstance, sKey, sValue );
			} else if( sObjectType.equals("manager") ) {
				bFound = autoTestObjectManager( sObjectType, sInstance, sKey, sValue );
			} else if( sObjectType.equals("advisor") ) {
				bFound = autoTestObjectAdvisor( sObjectType, sInstance, sKey, sValue );
			} else if( sObjectType.equals( "engine" ) ) {
				bFound = autoTestObjectEngine( sObjectType, sInstance, sKey, sValue );
			} else if( sObjectType.equals( "controller" ) ) {
				// The controller has no instance: the 3rd parm is the key, the 4th the value
				bFound = autoTestObjectController( sObjectType, sInstance, sKey );
			} else if( sObjectType.equals( "consultant" ) ) {
				bFound = autoTestObjectConsultant( sObjectType, sInstance, sKey, sValue );
			} else if( sObjectType.equals( "ownercontent" ) ) {
				bFound = autoTestObjectOwnercontent( sObjectType, sInstance, sKey, sValue );
			} else {
				// No object type match - error.
				Log( 0, "autoTestObject(): USER ERROR: unknown object >>>" + sObjectType + "<<<" );
				bFound = false;
			}
		}
		else	{
			Log( 0, "autoTestObject(): USER ERROR: too few parameters in line." );
			bFound = false;
		}

		Log( 4, "autoTestObject(): exit.  bFound=" + bFound );

		return bFound;
	}


	/**
	 * Writes one request line and flushes. PrintWriter does not throw on write errors, so
	 * checkError is what turns a broken connection into -1. The destination address is only
	 * logged.
	 */
	private int autoTestSend( String sDstAddr, PrintWriter pwOut, String sClientRequest ) {
		int iRc;

		Log( 4, "autoTestSend(): Entry.  Sending to sDstAddr=" + sDstAddr );

		pwOut.println( sClientRequest );
		pwOut.flush();

		if( false == pwOut.checkError() )	{
			iRc = 0;
			Log( 4, "autoTestSend(): Sent successfully." );
		}
		else	{
			iRc = -1;
			Log( 0, "autoTestSend(): ERROR: sending." );
		}

		Log( 4, "autoTestSend(): Exit.  iRc=" + iRc );
		return iRc;
	}


	/**
	 * Reads lines until a read returns null or times out. The first read waits
	 * iAUTOTEST_RCV_TIMEOUT_MS; once any line arrives, later reads wait 100 ms, so the call
	 * returns soon after the peer goes quiet. Lines are joined without separators, and an expected
	 * response passes if it appears anywhere in that text. Returns 0 only when something arrived
	 * and, if an expectation is set, it matched.
	 */
	private int autoTestReceive(Socket soConnection, BufferedReader brIn, String sExpectedResponse) {
		int iRc = -1;
		String sReceived = "";

		Log( 4, "autoTestReceive(): Entry.  Receiving." );

		// Set up for receive
		int iTimeout = iAUTOTEST_RCV_TIMEOUT_MS;
		String sTmp;

		do	{
			sTmp = null;

			try	{
				// A socket timeout arrives as an IOException subclass and is swallowed, which
				// leaves sTmp null and ends the loop.
				soConnection.setSoTimeout( iTimeout );
				sTmp = brIn.readLine();
			}
			catch( IOException e )	{ }

			if( null != sTmp )	{
				Log( 6, "autoTestReceive(): Received >>>" + sTmp + "<<<" );

				sReceived = sReceived + sTmp;
				iRc = 0;
				iTimeout = 100;
			}
		}
		while( null!=sTmp );

		if( 0 == iRc )	{
			if( null != sExpectedResponse )	{
				// We got a response and we were given an expected response, so compare.
				if( -1 != sReceived.indexOf( sExpectedResponse ) )	{
					Log( 4, "autoTestReceive(): Received expected response successfully." );
				}
				else	{
					// Received something, but it didn't match expected
					iRc = -1;
					Log( 0, "autoTestReceive(): ERROR: Did not receive expected response." );
					Log( 0, "autoTestReceive(): Expected=>>>" + sExpectedResponse + "<<<" );
					Log( 0, "autoTestReceive(): Received=>>>" + sReceived + "<<<" );
				}
			}
			else	{
				// We got a response, but none was expected
				Log( 4, "autoTestReceive(): Received successfully (expected response not evaluated)." );
			}
		}
		else	{
			// Nothing received
			Log( 0, "autoTestReceive(): ERROR: Receiving." );
		}
		Log( 4, "autoTestReceive(): Exit.  iRc=" + iRc );
		return iRc;
	}


	/**
	 * Runs one send and one receive in the order bSendFirst selects. The second step runs only if
	 * the first returned 0, and both must succeed.
	 */
	private int autoTestExchange( String sDstAddr, Socket soConnection, BufferedReader brIn,
			PrintWriter pwOut, boolean bSendFirst,
			String sClientRequest, String sExpectedResponse )			{
		int iRc = -1;
		int iSendRc = -1;
		int iReceiveRc = -1;

		Log( 4, "autoTestExchange(): Entry.   sDstAddr=" + sDstAddr +
				" brIn=" + brIn +
				" pwOut=" + pwOut +
				" bSendFirst=" + bSendFirst +
				" sClientRequest=>>>" + sClientRequest + "<<<" +
				" sExpectedResponse=>>>" + sExpectedResponse + "<<<" );

		if( true == bSendFirst )	{
			Log( 4, "autoTestExchange(): Sending first." );

			iSendRc = autoTestSend( sDstAddr, pwOut, sClientRequest );

			if( 0 == iSendRc )	{
				iReceiveRc = autoTestReceive(soConnection, brIn, sExpectedResponse);
			}
		}
		else	{
			Log( 4, "autoTestExchange(): Receiving first." );

			iReceiveRc = autoTestReceive(soConnection, brIn, sExpectedResponse);

			if( 0 == iReceiveRc )	{
				iSendRc = autoTestSend( sDstAddr, pwOut, sClientRequest );
			}
		}

		// Evaluate application-specific results of send and receive
		if( 0==iSendRc && 0==iReceiveRc )	{
			Log( 4, "autoTestConnection(): Successful exchange." );
			iRc = 0;
		}
		else	{
			Log( 0, "autoTestConnection(): ERROR: exchanging data." );
			iRc = -1;
		}

		Log( 4, "autoTestExchange(): Exit.  iRc=" + iRc );
		return iRc;
	}


	/**
	 * Establishes a connection.  If requested, it re-uses or leaves open a
	 * connection.
	 */
	private int autoTestConnection( String sSrcAddr, 		// For clients that you want to bind to a specific address
			String sDstAddr, 				// Destination address
			int iPort, 				// Destination port
			int iNumExchPerConn, 			// Number of times to send request/receive response with each established connection
			boolean bSendFirst, 			// Whether client sends first then receives, or vice versa
			boolean bReuseOpen, 			// Use existing open connection instead of creating a new one
			boolean bKeepOpen, 			// Whether to leave connection open when we are done
			String sClientRequest, 			// Request string we send
			String sExpectedResponse ) {		// Response string we expect

		int iExchanges = 0;
		int iRc;
		Socket soConnection;

		Log( 4, "autoTestConnection(): Entry.  sSrcAddr=" + sSrcAddr +
				" sDstAddr=" + sDstAddr +
				" iPort=" + iPort +
				" iNumExchPerConn=" + iNumExchPerConn +
				" bSendFirst=" + bSendFirst +
				" bReuseOpen=" + bReuseOpen +
				" bKeepOpen=" + bKeepOpen +
				" sClientRequest=>>>" + sClientRequest + "<<<" +
				" sExpectedResponse=>>>" + sExpectedResponse + "<<<" );

		// Open socket and establish streams
		try	{
			// Decide whether to reuse a connection
			if( true == bReuseOpen )	{
				// Reuse needs the kept-open socket to exist and its remote port to equal the
				// requested port; anything else fails at once without touching the socket.
				if( null!=_soAutotest && _soAutotest.getPort()==iPort )	{
					soConnection = _soAutotest;
					Log( 3, "autoTestConnection(): Reusing existing open connection." );
				}
				else	{
					// Previous connection does not match new port	
					Log( 0, "autoTestConnection(): USER ERROR: Previous connection is null or does not match new port." );
					return -1;
				}
			}
			else	{
				// Any open connections should be closed
				if( null != _soAutotest )	{
					try	{
						_soAutotest.close();
					}
					catch( Exception e )	{ }
				}

				Log( 3, "autoTestConnection(): Opening new connection." );

				// The source address word hostname lets the operating system pick the local
				// address. Any other value is resolved and bound with local port 0, so the system
				// picks an ephemeral port.
				if( sSrcAddr.equals( "hostname" ) )	{
					// For most requests, we don't care what local address we bind to.  For these,
					// we use the simpler OS-bound connection method.
					Log( 4, "autoTestConnection(): Opening socket sDstAddr=" + sDstAddr + " iPort=" + iPort );
					soConnection = new Socket( sDstAddr, iPort );
				}
				else	{
					// SrcAddr is specified.  Get an InetAddress for it.  This is specifically
					// for use with testcases that we wish to bind to a specific address.
					Log( 4, "autoTestConnection(): Getting InetAddr for sSrcAddr=" + sSrcAddr );
					Inet4Address iaClientAddr = (Inet4Address) java.net.Inet4Address.getByName( sSrcAddr );

					// We do specify a local address.  This is necessary for
					// explicit binding to a source IP address.
					Log( 4, "autoTestConnection(): Opening bound connection sDstAddr=" + sDstAddr + 
							" iPort=" + iPort + 
							" iaClientAddr=" + iaClientAddr );
					soConnection = new Socket( sDstAddr, iPort, iaClientAddr, 0 );
				}
				// Recorded so a later line can reuse it, and so it can be closed before the next
				// new connection opens.
				_soAutotest = soConnection;
			}

			BufferedReader brIn = new BufferedReader(
					new InputStreamReader( soConnection.getInputStream() ) );
			PrintWriter pwOut = new PrintWriter( soConnection.getOutputStream(), true );

			Log( 4, "autoTestConnection(): Exchanging " + iNumExchPerConn + " message(s)." );
			int iExchRc;
			// Each successful exchange is followed by a short pause. The first failure stops the
			// loop and leaves iExchanges below the target, so the connection counts as failed.
			for( iExchanges=0; iExchanges<iNumExchPerConn; iExchanges++ ) {
				iExchRc = autoTestExchange( sDstAddr, _soAutotest, brIn, pwOut, bSendFirst,
						sClientRequest, sExpectedResponse );

				if( 0==iExchRc ) {
					// Successful connection and exchange

					try { Thread.sleep( iAUTOTEST_INTER_EXCH_TIMEOUT_MS ); }
					catch( InterruptedException ie ) { }
				}
				else {
					// Connection or exchange did not succeed
					Log( 0, "autoTestConnection(): ERROR: exchanging data." );
					break;
				}
			}

			// With bKeepOpen false the socket is closed and forgotten. With it true, _soAutotest
			// keeps the socket for the next attraffic line, which autoTestTraffic then requires to
			// reuse it.
			if (false == bKeepOpen) {
				// Close the connection and reader/writer
				Log( 3, "autoTestConnection(): Closing connection." );

				soConnection.close();
				_soAutotest = null;
			}
			else	{
				// Leave connection open in order to re-use it for (presumably) next test line
				Log( 3, "autoTestConnection(): Keeping connection open." );
			}

		} catch (IOException e) {
			Log( 0, "autoTestConnection(): ERROR: opening connection: " + e );
			_soAutotest = null;
		}

		// Connection is successful if all desired exchanges are executed successfully
		if( iExchanges == iNumExchPerConn ) {
			iRc = 0;
			Log( 3, "autoTestConnection(): Successful connection." );
		}
		else	{
			iRc = -1;
		}

		Log( 4, "autoTestConnection(): Exit.  iRc=" + iRc );

		return iRc;
	}


	/**
	 * Expects exactly ten tokens: attraffic, source address, destination, port, connections
	 * wanted, extra attempts allowed, exchanges per connection, and three true/false words for
	 * send-first, reuse-open and keep-open. Numeric fields throw NumberFormatException if they do
	 * not parse. The request and expected reply come from earlier attrafficsetrequest and
	 * attrafficsetresponse lines.
	 */
	private boolean autoTestTraffic( String[] asArgs ) {
		boolean bRc;

		Log( 4, "autoTestTraffic(): Entry." );

		for( int i=0; i<asArgs.length; i++ ) {
			Log( 4, "autoTestTraffic(): asArgs[" + i + "]=>>>" + asArgs[i] + "<<<" );
		}

		// Evaluate incoming parms and check that they are valid 
		if( 10 == asArgs.length ) {
			// Traffic parms are as expected - do the traffic

			// Are valid parms.  Parse them and save them.
			String sSrcAddr = asArgs[1];
			String sDstAddr = asArgs[2];
			String sPort = asArgs[3];
			String sNumConns = asArgs[4];
			String sNumRetryConns = asArgs[5];
			String sNumExchPerConn = asArgs[6];
			String sSendFirst = asArgs[7];
			String sReuseOpen = asArgs[8];
			String sKeepOpen = asArgs[9];

			int iPort = ( new Integer( sPort ) ).intValue();
			int iNumConns = ( new Integer( sNumConns ) ).intValue();
			int iNumRetryConns = ( new Integer( sNumRetryConns ) ).intValue();
			int iNumExchPerConn = ( new Integer( sNumExchPerConn ) ).intValue();

			boolean bSendFirst;
			if( sSendFirst.equals("true") )	{
				bSendFirst = true;
			}
			else if( sSendFirst.equals("false") )	{
				bSendFirst = false;
			}
			else	{
				Log( 0, "autoTestTraffic(): USER ERROR: unexpected value for sendFirst=>>>" + sSendFirst + "<<<" );
				return false;
			}

			boolean bReuseOpen;
			if( sReuseOpen.equals("true") )	{
				bReuseOpen = true;
			}
			else if( sReuseOpen.equals("false") )	{
				bReuseOpen = false;
			}
			else	{
				Log( 0, "autoTestTraffic(): USER ERROR: unexpected value for reuseOpen=>>>" + sReuseOpen + "<<<" );
				return false;
			}

			boolean bKeepOpen;
			if( sKeepOpen.equals("true") )	{
				bKeepOpen = true;
			}
			else if( sKeepOpen.equals("false") )	{
				bKeepOpen = false;
			}
			else	{
				Log( 0, "autoTestTraffic(): USER ERROR: unexpected value for keepOpen=>>>" + sKeepOpen + "<<<" );
				return false;
			}

			Log( 4, "autoTestTraffic(): User parms: sSrcAddr=" + sSrcAddr +
					" sDstAddr=" + sDstAddr +
					" iPort=" + iPort +
					" iNumConnections=" + iNumConns +
					" iNumRetryConns=" + iNumRetryConns +
					" iNumExchPerConn=" + iNumExchPerConn +
					" sSendFirst=" + bSendFirst +
					" sReuseOpen=" + bReuseOpen +
					" sKeepOpen=" + bKeepOpen +
					" _sClientRequest=>>>" + _sClientRequest + "<<<" +
					" _sExpectedResponse=>>>" + _sExpectedResponse + "<<<" );

			// Some parms not allowed in combination
			if( ( bReuseOpen || bKeepOpen ) && ( 1 != iNumConns ) )	{
				Log( 0, "autoTestTraffic(): USER ERROR: numConnections must be 1 when re-using the same connection or keeping it open" );
				return false;
			}

			// Together with the one-connection rule, these checks chain traffic lines: a
			// connection kept open must be reused by the very next attraffic line, and reuse is
			// possible only when one was kept.
			if( ( bReuseOpen && null==_soAutotest ) )	{
				Log( 0, "autoTestTraffic(): USER ERROR: Previous connection must have been left open in order to re-use it." );
				return false;
			}

			if( ( !bReuseOpen && null!=_soAutotest ) )	{
				Log( 0, "autoTestTraffic(): USER ERROR: Previous connection was left open, but is not being re-used." );
				return false;
			}


			int iConnAttempts = 0;
			int iConnSuccess = 0;
			int iConnFail = 0;
			Log( 4, "autoTestTraffic(): Opening " + iNumConns + " connection(s), plus up to " + iNumRetryConns + " retries." );
			// Attempts run until iNumConns successes, with up to iNumRetryConns extra tries.
			// Example: 2 wanted and 3 retries allow five attempts, stopping after the second
			// success. With 0 wanted, the line expects failures and stops once failures reach the
			// retry count, for checking that connections are refused.
			for( int c=0; c<iNumConns+iNumRetryConns; c++ )	{
				int iConnRc = autoTestConnection( sSrcAddr, sDstAddr, iPort, iNumExchPerConn, bSendFirst,
						bReuseOpen, bKeepOpen, _sClientRequest, _sExpectedResponse );
				iConnAttempts ++;

				if( 0 == iConnRc )	{
					// Connection and exchange succeeded
					iConnSuccess ++;
				}
				else	{
					// Connection or exchange failed
					iConnFail ++;
				}

				if( ( 0<iNumConns && iConnSuccess>=iNumConns ) ||
						( 0==iNumConns && iConnFail>=iNumRetryConns ) )	{
					break;
				}

				try { Thread.sleep( iAUTOTEST_INTER_CONN_TIMEOUT_MS ); }
				catch( InterruptedException ie ) { }
			}

			// A negative connection count also counts as success, whatever the attempts returned.
			if( ( 0<iNumConns && iConnSuccess>=iNumConns ) ||
					( 0==iNumConns && iConnFail>=iNumRetryConns ) ||
					( 0>iNumConns ) )	{
				// Success if the requested number of connections succeeded, or, when
				// zero connections are requested, if the expected number of attempts failed.
				Log( 4, "autoTestTraffic(): Success." +
						"  Desired=" + iNumConns +
						" Attempts=" + iConnAttempts +
						" Success=" + iConnSuccess +
						" Fail=" + iConnFail );
				bRc = true;
			}
			else	{
				Log( 0, "autoTestTraffic(): ERROR: " +
						" Desired=" + iNumConns +
						" Attempts=" + iConnAttempts +
						" Success=" + iConnSuccess +
						" Fail=" + iConnFail );
				bRc = false;
			}
		}
		else {
			Log( 0, "autoTestTraffic(): USER ERROR: wrong number of parms in command invocation." );
			bRc = false;
		}

		Log( 4, "autoTestTraffic(): exit.  bRc=" + bRc );

		return bRc;
	}


	/**
	 * Rejoins the tokens after the directive with single spaces, so runs of spaces in the script
	 * collapse to one. Variables are substituted, but case is kept, unlike most directives.
	 */
	private boolean autoTestTrafficSetRequest( String[] asArgs ) {
		boolean bRc = false;

		Log( 4, "autoTestTrafficSetRequest(): Entry." );

		for( int i=0; i<asArgs.length; i++ ) {
			Log( 4, "autoTestTrafficSetRequest(): asArgs[" + i + "]=>>>" + asArgs[i] + "<<<" );
		}

		if( 2 <= asArgs.length ) {
			String sClientRequest = asArgs[1];

			for( int i=2; i<asArgs.length; i++ ) {
				sClientRequest = sClientRequest + " " + asArgs[i];
			}

			// At very least it is good parsing.
			bRc = true;

			_sClientRequest = sClientRequest;

			Log( 9, "autoTestTrafficSetRequest(): _sClientRequest=>>>" +
					_sClientRequest + "<<<" );
		}
		else {
			Log( 0, "autoTestTrafficSetRequest(): USER ERROR: wrong number of parms in command invocation." );
			bRc = false;
		}

		Log( 4, "autoTestTrafficSetRequest(): exit.  bRc=" + bRc );

		return bRc;
	}


	/**
	 * Joins tokens the same way as attrafficsetrequest. The stored text is later searched for as a
	 * substring of everything received on each exchange.
	 */
	private boolean autoTestTrafficSetResponse( String[] asArgs ) {
		boolean bRc = false;

		Log( 4, "autoTestTrafficSetResponse(): Entry." );

		for( int i=0; i<asArgs.length; i++ ) {
			Log( 4, "autoTestTrafficSetResponse(): asArgs[" + i + "]=>>>" + asArgs[i] + "<<<" );
		}

		if( 2 <= asArgs.length ) {
			String sExpectedResponse = asArgs[1];

			for( int i=2; i<asArgs.length; i++ ) {
				sExpectedResponse = sExpectedResponse + " " + asArgs[i];
			}

			// At very least it is good parsing.
			bRc = true;

			// "null" or "dontcare" means the response is not checked
			if( sExpectedResponse.equals("null") || sExpectedResponse.equals("dontcare") )	{
				sExpectedResponse = null;
			}
			_sExpectedResponse = sExpectedResponse;

			Log( 9, "autoTestTrafficSetResponse(): _sExpectedResponse=>>>" +
					_sExpectedResponse + "<<<" );
		}
		else {
			Log( 0, "autoTestTrafficSetResponse(): USER ERROR: wrong number of parms in command invocation." );
			bRc = false;
		}

		Log( 4, "autoTestTrafficSetResponse(): exit.  bRc=" + bRc );

		return bRc;
	}


	/**
	 * Dispatcher for one tokenized line, also reached recursively from atifsetenv and, through
	 * atrunfile, from nested files. Control, response, object and traffic directives get variable
	 * substitution and then lowercasing. Request and response text get substitution only.
	 * atsetenv, atifsetenv and atifnotsetenv see the raw tokens. Returns false to stop the current
	 * file unless stop-on-error has been turned off.
	 */
	private boolean autoTestHandleCommand( String[] asArgs, RMI_ResponseVector vResponse )	{
		boolean bRc = true;

		// All control directive names are handled the same way; autoTestCommand drops the name and
		// sends the rest.
		if( asArgs[0].equals( "atdscontrol" ) ||
				asArgs[0].equals( "atndcontrol" ) ||
				asArgs[0].equals( "atmlcontrol" ) ||
				asArgs[0].equals( "atsscontrol" ) ||
				asArgs[0].equals( "atlbccontrol" ) ||
				asArgs[0].equals( "atccocontrol" ) ||
				asArgs[0].equals( "atnalcontrol" ) ||
				asArgs[0].equals( "atcbrcontrol" ) )	{
			// DS Control command

			String[] asNewArgs = autoTestSubstituteEnvArray( asArgs );
			// Substitution changed asArgs in place, so lowercasing asArgs here works on the
			// substituted tokens.
			asNewArgs = autoTestToLowerCase( asArgs );
			vLastResponse_aux = autoTestCommand( asNewArgs );
			if( null == vLastResponse_aux )	{
				bRc = false;
			}
		}
		else if( asArgs[0].equals( "atresponse" ) )	{
			String[] asNewArgs = autoTestSubstituteEnvArray( asArgs );
			asNewArgs = autoTestToLowerCase( asNewArgs );
			if( null == vLastResponse_aux ) {
				bRc = false;
			}
			else	{
				if( !autoTestResponse(asNewArgs, vLastResponse_aux) ) {
					bRc = false;
				}
			}
		}
		else if( asArgs[0].equals( "atobject" ) )	{
			// Test the value of an object.
			String[] asNewArgs = autoTestSubstituteEnvArray( asArgs );
			asNewArgs = autoTestToLowerCase( asNewArgs );
			bRc = autoTestObject( asNewArgs );
		}
		else if( asArgs[0].equals( "atrunfile" ) )	{
			// Run another testcase file
			int iNumFilesRun = autoTestRunTestcaseFile( asArgs[1] );

			// The nested file shares the variable table, last response, socket and settings with
			// this one, and its failure fails this line.
			if( 0!=iNumFilesRun )	{
				bRc = false;
			}
		}
		else if( asArgs[0].equals( "atsetenv" ) )	{
			bRc = autoTestSetEnv( asArgs );
		}
		else if( asArgs[0].equals( "atifsetenv" ) )	{
			bRc = autoTestIfSetEnv( true, asArgs, vResponse );
		}
		else if( asArgs[0].equals( "atifnotsetenv" ) )	{
			bRc = autoTestIfSetEnv( false, asArgs, vResponse );
		}
		else if( asArgs[0].equals( "attraffic" ) )	{
			// Traffic lines are lowercased after substitution, so the true and false words may be
			// written in any case.
			bRc = autoTestTraffic( autoTestToLowerCase(autoTestSubstituteEnvArray(asArgs)) );
		}
		else if( asArgs[0].equals( "attrafficsetrequest" ) )	{
			bRc = autoTestTrafficSetRequest( autoTestSubstituteEnvArray(asArgs) );
		}
		else if( asArgs[0].equals( "attrafficsetresponse" ) )	{
			bRc = autoTestTrafficSetResponse( autoTestSubstituteEnvArray(asArgs) );
		}
		else if( asArgs[0].equals( "atlog" ) )	{
			// Ignore this.  It only documents what the user was doing at this step.
		}
		else if( asArgs[0].equals( "atloglevel" ) )	{
			// atloglevel, atsleep and atsetictms parse their second token with Integer; a missing
			// or non-numeric token throws instead of returning false.
			_iAutotestLogLevel = ( new Integer( asArgs[1] ) ).intValue();
			Log( 0, "autoTestHandleCommand(): set loglevel to " + _iAutotestLogLevel );
		}
		else if( asArgs[0].equals( "atsleep" ) )	{
			// For developer use to sleep between commands.
			int iSleepTimeMs = ( new Integer( asArgs[1] ) ).intValue();
			Log( 4, "autoTestHandleCommand(): sleeping for " + iSleepTimeMs + " milliseconds." );
			try { Thread.sleep(iSleepTimeMs); }catch( InterruptedException ie )	{ }
			Log( 4, "autoTestHandleCommand(): awoke from sleep." );
		}
		else if( asArgs[0].equals( "atkbhit" ) )	{
			// Wait for keyboard input to continue
			Log( 0, "autoTestHandleCommand(): Waiting for a human: Press enter to continue..." );
			// Reads one line from standard input, so the script pauses until a person presses
			// enter.
			BufferedReader br = new BufferedReader( new InputStreamReader( System.in ) );
			try	{
				br.readLine();
			}
			catch( IOException ioe )	{ }
			Log( 0, "autoTestHandleCommand(): Proceeding..." );
		}
		else if( asArgs[0].equals( "atsetictms" ) )	{
			// Set inter command/directive delay time
			int iNewSleepMs = ( new Integer( asArgs[1] ) ).intValue();

			// Values below 200 are refused, except -1, which sets zero delay. Example: 500 sets a
			// half-second pause, while 100 fails the line.
			if( 200<=iNewSleepMs ) {
				_iAutotestInterCmdTimeMs = iNewSleepMs;
				Log( 0, "autoTestHandleCommand(): set inter command sleep time to " + _iAutotestInterCmdTimeMs + " ms." );
			}
			else if( -1 == iNewSleepMs ) {
				// Specifying a value of -1 allows you to set the value to zero, causing the test
				// to run at the maximum possible speed.
				_iAutotestInterCmdTimeMs = 0;
				Log( 0, "autoTestHandleCommand(): WARNING: FOR DEVELOPMENT USE ONLY:" );
				Log( 0, "autoTestHandleCommand(): set inter command sleep time to " + _iAutotestInterCmdTimeMs + " ms." );
			}
			else	{
				Log( 0, "autoTestHandleCommand(): USER ERROR: value must be 200ms or above." );
				bRc = false;
			}
		}
		else if( asArgs[0].equals( "atsetstoponerror" ) )	{
			// Set whether or not to stop testing on error
			if( asArgs[1].equals("true") ) {
				_bAutotestStopOnError = true;
				Log( 0, "autoTestHandleCommand(): set stoponerror to true." );
			}
			else if( asArgs[1].equals("false") ) {
				// Specifying a value of false allows the rest of the test to continue
				// upon an error
				_bAutotestStopOnError = false;
				Log( 0, "autoTestHandleCommand(): set stoponerror to false." );
			}
			else	{
				Log( 0, "autoTestHandleCommand(): USER ERROR: atsetstoponerror value must be 'true' or 'false'." );
				bRc = false;
			}
		}
		else {
			Log( 0, "autoTestHandleCommand(): USER ERROR: unknown directive in testcase file: " + asArgs[0] );
			bRc = false;
		}

		// Applied after every branch, so with stop-on-error off even unknown directives and failed
		// comparisons let the script continue; the failure is still logged.
		if( false == bRc )	{
			if( false == _bAutotestStopOnError )	{
				// User does not want to stop testing on an error
				Log( 0, "autoTestHandleCommand(): Test continues because user specified stoponerror false." );
				bRc = true;
			}
		}

		return bRc;
	}


	private int autoTestParseTestFile( String sFile, BufferedReader br ) {
		String sLine;
		RMI_ResponseVector vResponse = null;
		int iRc = 0;

		boolean bOk = true;

		Log( 4, "autoTestParseTestFile(): Entry." );

		try	{
			int iLineNum = 1;

			sLine = br.readLine();
			// The first line is read before the loop so it can be logged; each pass then handles
			// one line and reads the next only after success.
			if( null != sLine )	{
				sLine = sLine.trim();
			}
			Log( 0, "BLANK_LINE" );
			Log( 0, autoTestTimeStamp() );
			Log( 0, sFile + "/" + iLineNum + ": >>>" + sLine + "<<<" );

			while( null!=sLine && true==bOk )	{
				if( sLine.length()>3 && !sLine.startsWith("#") &&
						!sLine.startsWith("//")	&& !sLine.startsWith("/*") &&
						!sLine.startsWith("rem") )	{

					StringTokenizer st = new StringTokenizer( sLine );
					int iNumElements = st.countTokens();

					String[] asElements = new String[iNumElements];
					for( int i=0; i<iNumElements; i++ )	{
						asElements[i] = st.nextToken();
					}

					// Perform the command
					bOk = autoTestHandleCommand( asElements, vResponse );
				}

				if( true == bOk ) {
					if( 0 < _iAutotestInterCmdTimeMs ) {
						try { Thread.sleep( _iAutotestInterCmdTimeMs ); }
						catch( InterruptedException ie ) { }
					}

					sLine = br.readLine();
					if( null != sLine )	{
						sLine = sLine.trim();
					}
					iLineNum ++;
					Log( 0, "BLANK_LINE" );
					Log( 0, autoTestTimeStamp() );
					Log( 0, sFile + "/" + iLineNum + ": >>>" + sLine + "<<<" );
					// A null read means end of file, so this success message appears only when
					// every line passed.
					if( null == sLine )	{
						Log( 0, "autoTestParseTestFile(): SUCCESS: completed all testcases with no errors." );
					}
				}
				else {
					iRc = -1;
				}
			}
		}
		catch( IOException e )	{
			Log( 0, "autoTestParseTestFile(): Exception>>> " + e );
			iRc = -1;
		}

		Log( 4, "autoTestParseTestFile(): Exit.  iRc=" + iRc );

		return iRc;
	}



	/**
	 * Builds the script directory by cutting the client directory at its first separator followed
	 * by keys and appending atscripts. Example: /base/servers/keys/x gives
	 * /base/servers/atscripts. If the client directory has no keys component, it prints an error
	 * and returns -1.
	 */
	private int autoTestSetDirectory() {
		int iRc = 0;
		int iIndex = 0;

		// Keys directory to atscripts directory
		_sAutotestDirectory = _sClientDirectory;
		String sKeysDir = System.getProperty("file.separator") + "keys";
		iIndex = _sAutotestDirectory.indexOf( sKeysDir );
		if( -1 != iIndex )	{
			_sAutotestDirectory = _sAutotestDirectory.substring( 0, iIndex );
			_sAutotestDirectory = _sAutotestDirectory +
					System.getProperty("file.separator") + "atscripts";
		}
		else	{
			System.out.println( "Error.  Can not determine directory." +
					"\n_sClientDirectory=>>>" + _sClientDirectory + "<<<" );
			iRc = -1;
		}

		return iRc;
	}



	/**
	 * Logs the run duration as days, hours and minutes. Seconds are dropped, so a run under a
	 * minute logs nothing. Example: 90061000 ms is 1 day (86400000), leaving 3661000, which is 1
	 * hour, leaving 61000, which is 1 minute, giving '1 day, 1 hour, 1 minute '.
	 */
	private void autoTestLogElapsedTime(Date dStart) {
		String sElapsedTime = "";
		Date dEnd = new Date();
		Date dElapsedTime = new Date( dEnd.getTime() - dStart.getTime() );

		long lElapsedTime = dElapsedTime.getTime();

		// Add the appropriate date/time components to the date/time string 
		if( 1000*60*60*24 <= lElapsedTime )	{
			long lDays = lElapsedTime / (1000 * 60 * 60 * 24);
			lElapsedTime = lElapsedTime % (1000 * 60 * 60 * 24);
			if( lDays == 1 )		sElapsedTime += lDays + " day, ";
			else								sElapsedTime += lDays + " days, ";
		}

		if( 1000*60*60 <= lElapsedTime )	{
			long lHours = lElapsedTime / (1000 * 60 * 60);
			lElapsedTime = lElapsedTime % (1000 * 60 * 60);
			if( lHours == 1 )		sElapsedTime += lHours + " hour, ";
			else								sElapsedTime += lHours + " hours, ";
		}

		if( 1000*60 <= lElapsedTime )	{
			long lMinutes = lElapsedTime/ (1000 * 60);
			if( lMinutes == 1 )	sElapsedTime += lMinutes + " minute ";
			else								sElapsedTime += lMinutes + " minutes ";
		}

		if( !sElapsedTime.equals("") )	{
			Log( 0, "autoTest(): elapsed run time: " + sElapsedTime );
		}
	}


	/**
	 * Runs the whole test session. The first argument may carry a log file name after a colon, for
	 * example autotest:night.log; otherwise autotest.log is used, in the logs folder under the
	 * script directory. Every other argument is a testcase file, run in order, stopping at the
	 * first failure. Setup order matters: the script directory needs the client directory, the log
	 * file needs the script directory, and the log level is set before the header is written.
	 */
	private void autoTest( String[] asArgs )	{
		_rafAutotestLog = null;

		// A fresh variable table for each run; autoTestSetEnv and substitution both assume it is
		// non-null.
		_htAutotestEnv = new Hashtable();
		// Turning this on routes server messages from handleResponse into the autotest log.
		_bAutotestMode = true;


		// Set up for timing
		Date dStart = new Date();

		// Set up client directory
		setClientDirectory();

		if( 0 != autoTestSetDirectory() )	{
			return;
		}


		_iAutotestInterCmdTimeMs = iAUTOTEST_DEFAULT_INTER_CMD_TIME_MS;

		// Open log file

		String sLogfile;
		// Only the text after the first colon becomes the file name.
		if( -1 != asArgs[0].indexOf( ":" ) )	{
			sLogfile = asArgs[0].substring( asArgs[0].indexOf(':') + 1 );
		}
		else	{
			sLogfile = "autotest.log";
		}

		_rafAutotestLog = autoTestOpenLogFile( _sAutotestDirectory +
				System.getProperty("file.separator") + "logs", sLogfile );


		_iAutotestLogLevel = iAUTOTEST_LOGLEVEL_DEFAULT;


		// Log initial log entries
		autoTestInitialLogEntries( asArgs );

		// Traverse listed files and open/parse/perform each one, in order, continuing
		// on to the next file when the current one is finished.
		// If we get an error, we stop all testing.
		int iSuccessfulFiles = 0;
		// Index 0 holds the autotest word itself, so testcase files start at index 1.
		for( int i=1; i<asArgs.length; i++ )	{
			String sFile = asArgs[i];

			int iNumFilesRun = autoTestRunTestcaseFile( sFile );

			if( 0==iNumFilesRun )	{
				iSuccessfulFiles ++;
				Log( 0, "autoTest(): SUCCESS.  file=" + sFile );
			}
			else	{
				Log( 0, "autoTest(): ERROR.  file=" + sFile );
				break;
			}
		}

		autoTestLogElapsedTime( dStart );
	}


}
