/*
 * The executor subcommands of the dispatcher's command line. handle reads the subcommand word by
 * prefix against EXECUTOR_COMMANDS and refuses all but start while
 * SRV_ConfigServer.executorRunning is false. It then hands the rest of the tokens to start, stop,
 * set, configure, xmisc or straight to the api and executor calls. All state is shared static
 * state of SRV_ConfigServer: start and stop set executorRunning and TheExecutor.IsStarted, set and
 * configure change TheExecutor, and the trace commands read their numbers through nextInt. A
 * subcommand that runs out of tokens throws NoSuchElementException, which handle turns into a
 * usage answer.
 */
package com.ibm.internet.nd.server;

import com.ibm.internet.nd.common.CMNExecutor;
import com.ibm.internet.nd.common.CMNIfAddress;
import com.ibm.internet.nd.common.CMN_AddressTable;
import com.ibm.internet.nd.common.CMN_Interface;
import com.ibm.internet.nd.common.CMN_IpAddr;
import com.ibm.internet.nd.common.CMN_Utilities;
import com.ibm.internet.nd.rmi.RMI_ResponseVector;

import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The "executor" command of the dispatcher: start, stop, status, report, set, configure,
 * unconfigure and the executor trace commands (x...).
 */
public class SRV_Executor implements CMN_Interface
{
    /** The set keys that the dispatcher's executor alone has. */
    private static final String SET_COMMANDS_NOT_CBR =
        "nfa fintimeout porttype wideportnumber sharedbandwidth clientgateway hatimeout mss hasynctimeout";

    /** Runs the command; the tokens follow the command word. */
    public static RMI_ResponseVector handle(StringTokenizer oTokens)
    {
        RMI_ResponseVector vResponse = new RMI_ResponseVector();
        // Declared outside the try so that the NoSuchElementException handler can still name the
        // subcommand in the help it shows.
        String sCommand = "";

        try
        {
            // A bare "executor" with no subcommand gets the usage text rather than an exception.
            if (!oTokens.hasMoreTokens())
            {
                vResponse.addError("MISSING_ARGUMENTS");
                vResponse.addInfo("USAGE");
                vResponse.addVector(SRV_Help.executor_help(oTokens, true));
                return vResponse;
            }
            sCommand = oTokens.nextToken();
            // The result is the index of the word in EXECUTOR_COMMANDS; -2 means the prefix fits
            // several words, and any other negative value is taken as unknown.
            int iCommand = CMN_Utilities.ParseArguments(sCommand, EXECUTOR_COMMANDS);
            if (0 > iCommand)
            {
                vResponse.addError((-2 == iCommand) ? "AMBIGUOUS_EXECUTOR_COMMAND" : "INVALID_EXECUTOR_COMMAND", sCommand);
                vResponse.addInfo("USAGE");
                vResponse.addVector(SRV_Help.executor_help(oTokens, true));
                return vResponse;
            }
            // Every subcommand but start needs a running executor, so "executor stop" on a stopped
            // executor answers EXECUTOR_NOT_RUNNING; start makes its own already-running check.
            if ((EXECUTOR_START != iCommand) && !SRV_ConfigServer.executorRunning)
            {
                vResponse.addError("EXECUTOR_NOT_RUNNING");
                return vResponse;
            }

            CMNExecutor oExecutor = SRV_ConfigServer.TheExecutor;
            switch (iCommand)
            {
                case EXECUTOR_START:
                    return start();

                case EXECUTOR_STOP:
                    return stop();

                case EXECUTOR_SET:
                    return set(oTokens);

                case EXECUTOR_STATUS:
                    oExecutor.getStatus(vResponse);
                    return vResponse;

                case EXECUTOR_REPORT:
                    // Outside KND mode, report leaves the switch and gets the same
                    // INVALID_EXECUTOR_COMMAND answer as an unknown word.
                    if (!SRV_ConfigServer.modeKND())
                    {
                        break;
                    }
                    oExecutor.getReport(vResponse);
                    return vResponse;

                case EXECUTOR_CONFIGURE:
                case EXECUTOR_UNCONFIGURE:
                    if (!SRV_ConfigServer.modeKND())
                    {
                        break;
                    }
                    // One method serves both words; the flag is true only for configure, which
                    // alone reads an interface and netmask.
                    return configure(EXECUTOR_CONFIGURE == iCommand, oTokens);

                case EXECUTOR_XLOGLEVEL:
                    // The api call's result text is passed back as debug output; a missing number
                    // is sent as 0.
                    vResponse.addDebug(SRV_ConfigServer.api.xloglevel(nextInt(oTokens)));
                    return vResponse;

                case EXECUTOR_XLOGFILTER:
                    vResponse.addDebug(SRV_ConfigServer.api.xlogfilter(nextInt(oTokens)));
                    return vResponse;

                case EXECUTOR_XLOGHEAD:
                    // Java evaluates arguments left to right, so "executor xloghead 5 10" passes 5
                    // and then 10.
                    vResponse.addDebug(SRV_ConfigServer.api.xloghead(nextInt(oTokens), nextInt(oTokens)));
                    return vResponse;

                case EXECUTOR_XLOGTAIL:
                    vResponse.addDebug(SRV_ConfigServer.api.xlogtail(nextInt(oTokens)));
                    return vResponse;

                case EXECUTOR_XLOGCLEAR:
                    vResponse.addDebug(SRV_ConfigServer.api.xlogclear());
                    return vResponse;

                case EXECUTOR_XAFFINITY:
                    vResponse.addDebug(SRV_ConfigServer.api.getAffinityInfo(nextInt(oTokens), nextInt(oTokens),
                                                                            nextInt(oTokens)));
                    return vResponse;

                case EXECUTOR_XCONNECTIONS:
                    // Nine numbers in command-line order; any the line leaves out are sent as 0.
                    vResponse.addDebug(SRV_ConfigServer.api.getConnectionInfo(
                        nextInt(oTokens), nextInt(oTokens), nextInt(oTokens), nextInt(oTokens), nextInt(oTokens),
                        nextInt(oTokens), nextInt(oTokens), nextInt(oTokens), nextInt(oTokens)));
                    return vResponse;

                case EXECUTOR_XMISC:
                    return xmisc(oTokens);

                default:
                    break;
            }
            // a command this mode's executor does not have
            vResponse.addError("INVALID_EXECUTOR_COMMAND", sCommand);
            vResponse.addInfo("USAGE");
            vResponse.addVector(SRV_Help.executor_help(oTokens, true));
        }
        catch (NumberFormatException e)
        {
            // nextInt throws with the bad token as the message, so the error names the value that
            // was not a number.
            vResponse.addError("INVALID_ARGUMENT", e.getMessage());
        }
        catch (NoSuchElementException e)
        {
            // Reached when a subcommand calls nextToken with nothing left, such as a set key
            // without a value, or configure without an address. oTokens may be used up by then, so
            // the help is built from the subcommand word alone.
            vResponse.addError("MISSING_ARGUMENTS");
            vResponse.addInfo("USAGE");
            vResponse.addVector(SRV_Help.executor_help(new StringTokenizer(sCommand, " "), false));
        }
        return vResponse;
    }

    /** Loads the executor (the kernel module, or the user executor for CBR) and gives it its defaults. */
    private static RMI_ResponseVector start()
    {
        RMI_ResponseVector vResponse = new RMI_ResponseVector();
        // Checked here because handle lets start through whatever the running state is.
        if (SRV_ConfigServer.executorRunning)
        {
            return vResponse.addError("EXECUTOR_ALREADY_RUNNING");
        }
        if (SRV_ConfigServer.modeKND())
        {
            // The running state comes from isLoaded being 1, not from the text updateKernel
            // returns; that text is shown only when the module did not load.
            String sError = SRV_ConfigServer.api.updateKernel();
            SRV_ConfigServer.executorRunning = (1 == SRV_ConfigServer.api.isLoaded());
            if (!SRV_ConfigServer.executorRunning)
            {
                return vResponse.addError("EXECUTOR_NOT_STARTED", sError);
            }
        }
        else if (SRV_ConfigServer.modeWTE())
        {
            // In WTE mode the user executor is started instead, and its own report of having
            // started sets the flag.
            SRV_ConfigServer.api.startUserExecutor();
            SRV_ConfigServer.executorRunning = SRV_ConfigServer.api.userExecutorStarted();
            if (!SRV_ConfigServer.executorRunning)
            {
                return vResponse.addError("EXECUTOR_NOT_STARTED", "");
            }
        }
        else
        {
            // Modes that have neither kernel nor user executor have no executor to start.
            vResponse.addError("INVALID_EXECUTOR_COMMAND", "start");
            vResponse.addInfo("USAGE");
            return vResponse.addVector(SRV_Help.executor_help(new StringTokenizer(""), true));
        }
        CMNExecutor oExecutor = SRV_ConfigServer.TheExecutor;
        // The start time is kept in whole seconds since the epoch. The defaults are restored and
        // the set flags cleared before the GUI hears of the start, so the GUI sees the default
        // settings.
        oExecutor.IsStarted = true;
        oExecutor.iTimeStarted = (int)(System.currentTimeMillis() / 1000);
        oExecutor.RestoreExeDefaults();
        oExecutor.clearSetFlags();
        SRV_ConfigServer.log("The executor has been started.\n");
        SRV_ConfigServer.updateGUI(oExecutor.getUpdateObject(0));
        if (SRV_ConfigServer.modeKND())
        {
            SRV_ConfigServer.updateGUI(SRV_ConfigServer.HaMonitor.getUpdateObject(0));
        }
        return vResponse.addSuccess("EXECUTOR_STARTED");
    }

    /** Removes the clusters and the high availability configuration from the executor and stops it. */
    private static RMI_ResponseVector stop()
    {
        RMI_ResponseVector vResponse = new RMI_ResponseVector();
        if (!SRV_ConfigServer.modeKND() && !SRV_ConfigServer.modeWTE())
        {
            vResponse.addError("INVALID_EXECUTOR_COMMAND", "stop");
            vResponse.addInfo("USAGE");
            return vResponse.addVector(SRV_Help.executor_help(new StringTokenizer(""), true));
        }
        // The clusters are removed in both modes before the executor itself goes.
        SRV_ConfigServer.TheExecutor.DeleteAllClusters();
        if (SRV_ConfigServer.modeWTE())
        {
            SRV_ConfigServer.api.stopUserExecutor();
        }
        else
        {
            // In KND mode the HA configuration is removed before stopExecutor. If that call does
            // not return "EOK", the method returns with executorRunning still true, although the
            // clusters and HA settings are already removed.
            SRV_ConfigServer.updateGUI(SRV_ConfigServer.HaMonitor.getUpdateObject(1));
            SRV_HighAvail.DeleteHA();
            String sResult = SRV_ConfigServer.api.stopExecutor();
            if (!"EOK".equals(sResult))
            {
                return vResponse.addError("EXECUTOR_NOT_STOPPED", sResult);
            }
            // the HA monitor runs goInOp now, and not once more on its next cycle
            synchronized (SRV_KNDCommandHandler.class)
            {
                // Holding the class lock makes the flag change and goInOp one step for any code
                // that synchronizes on SRV_KNDCommandHandler.class.
                SRV_ConfigServer.executorRunning = false;
                SRV_ConfigServer.HaMonitor.goInOp();
            }
        }
        // The WTE path clears the flag here; on the KND path it is already false.
        SRV_ConfigServer.executorRunning = false;
        SRV_ConfigServer.TheExecutor.IsStarted = false;
        SRV_ConfigServer.log("The executor has been stopped.\n");
        SRV_ConfigServer.updateGUI(SRV_ConfigServer.TheExecutor.getUpdateObject(1));
        return vResponse.addSuccess("EXECUTOR_STOPPED");
    }

    /**
     * "executor set key value [key value...]": the values are all checked (on a spare executor)
     * before the executor takes them.
     */
    private static RMI_ResponseVector set(StringTokenizer oTokens)
    {
        RMI_ResponseVector vResponse = new RMI_ResponseVector();
        CMNExecutor oExecutor = SRV_ConfigServer.TheExecutor;
        // Each element is a two-string array of key and value, kept so that the same list can be
        // checked and then applied.
        Vector vPairs = new Vector();

        // every key needs its value
        do
        {
            vPairs.addElement(new String[] { oTokens.nextToken(), oTokens.nextToken() });
        }
        while (oTokens.hasMoreTokens());

        // The first pass runs on a spare executor with bApply false, so a bad value anywhere in
        // the line stops the command before any key reaches the running executor.
        if (0 != setValues(new CMNExecutor(true), vPairs, vResponse, false))
        {
            vResponse.addInfo("USAGE");
            return vResponse.addVector(SRV_Help.executor_help(new StringTokenizer("set"), false));
        }
        // The second pass applies the pairs. Setters can still add errors here, and setStatus and
        // printErrors add the executor's own errors after it.
        setValues(oExecutor, vPairs, vResponse, true);
        oExecutor.setStatus();
        vResponse.addVector(oExecutor.printErrors());
        oExecutor.clearSetFlags();
        // Success is reported only when no error at all reached the response, from either setter
        // errors or printErrors.
        if (!vResponse.containsError())
        {
            vResponse.addSuccess("EXECUTOR_FIELDS_SET");
        }
        SRV_ConfigServer.updateGUI(oExecutor.getUpdateObject(2));
        return vResponse;
    }

    /**
     * Takes the keys and values of "executor set" into an executor; the maximum segment size
     * and the refresh interval, which are not the executor's fields, only when applied.
     * @return 0, or -1 with the errors in the vector
     */
    private static int setValues(CMNExecutor oExecutor, Vector vPairs, RMI_ResponseVector vErrors, boolean bApply)
    {
        // The setters report by adding to the vector, so errors are counted as its growth past the
        // size it had on entry.
        int iErrors = vErrors.size();
        Enumeration e = vPairs.elements();
        while (e.hasMoreElements())
        {
            String[] aPair = (String[])e.nextElement();
            String sKey = aPair[0];
            String sValue = aPair[1];
            int iKey = CMN_Utilities.ParseArguments(sKey, EXECUTOR_SET_COMMANDS);
            // Outside KND mode a key that resolves to a word of SET_COMMANDS_NOT_CBR is made -1.
            // For example "fin" expands to fintimeout, which is in that list, and is answered as
            // an invalid set key.
            if ((0 <= iKey) && !SRV_ConfigServer.modeKND() &&
                (0 <= CMN_Utilities.ParseArguments(CMN_Utilities.GetFullArgument(iKey, EXECUTOR_SET_COMMANDS),
                                                   SET_COMMANDS_NOT_CBR)))
            {
                iKey = -1;
            }
            switch (iKey)
            {
                case EXECUTOR_SET_NFA:
                    oExecutor.setNfa(sValue, vErrors);
                    break;
                case EXECUTOR_SET_TRACELEVEL:
                    oExecutor.setTraceLevel(sValue, vErrors);
                    break;
                case EXECUTOR_SET_MAXCLUSTERS:
                    oExecutor.setMaxNumberOfClusters(sValue, vErrors);
                    break;
                case EXECUTOR_SET_CLUSTERMAXPORTS:
                    oExecutor.setClusterMaxPorts(sValue, vErrors);
                    break;
                case EXECUTOR_SET_FINTIMEOUT:
                    oExecutor.setFINTimeout(sValue, vErrors);
                    break;
                case EXECUTOR_SET_PORTMAXSERVERS:
                    oExecutor.setPortMaxServers(sValue, vErrors);
                    break;
                case EXECUTOR_SET_PORTSTALETIMEOUT:
                    oExecutor.setPortStaleTimeout(sValue, vErrors);
                    break;
                case EXECUTOR_SET_PORTSTICKYTIME:
                    oExecutor.setPortStickyTime(sValue, vErrors);
                    break;
                case EXECUTOR_SET_PORTWEIGHTBOUND:
                    oExecutor.setPortWeightBound(sValue, vErrors);
                    break;
                case EXECUTOR_SET_PORTTYPE:
                    oExecutor.setPortType(sValue, vErrors);
                    break;
                case EXECUTOR_SET_PORTREPLICATE:
                    oExecutor.setPortReplicate(sValue, vErrors);
                    break;
                case EXECUTOR_SET_WIDEPORTNUM:
                    oExecutor.setWidePortNumber(sValue, vErrors);
                    break;
                case EXECUTOR_SET_SHAREDBANDWIDTH:
                    oExecutor.setSharedBandwidth(sValue, vErrors);
                    break;
                case EXECUTOR_SET_CLIENTGATEWAY:
                    // A value without ':' goes to the IPv4 setter. One with ':' goes to the IPv6
                    // setter, whose nonzero return adds INVALID_EXECUTOR_CLIENTGATEWAY.
                    if (0 > sValue.indexOf(':'))
                    {
                        oExecutor.setClientGateway(sValue, vErrors);
                    }
                    else if (0 != oExecutor.setv6ClientGateway(sValue, vErrors))
                    {
                        vErrors.addError("INVALID_EXECUTOR_CLIENTGATEWAY");
                    }
                    break;
                case EXECUTOR_SET_REFRESHINTERVAL:
                    // Any result of StringToInt below 0 is refused and 0 is accepted. The value is
                    // a server field rather than an executor field, so it is written only on the
                    // applying pass.
                    if (0 > CMN_Utilities.StringToInt(sValue))
                    {
                        vErrors.addError("INVALID_EXECUTOR_REFRESHINTERVAL", sValue);
                    }
                    else if (bApply)
                    {
                        SRV_ConfigServer.iConfigRefreshInterval = CMN_Utilities.StringToInt(sValue);
                    }
                    break;
                case EXECUTOR_SET_HATIMEOUT:
                    oExecutor.setHaTimeout(sValue, vErrors);
                    break;
                case EXECUTOR_SET_MSS:
                    // The check pass only tests that the number is above 0; setMaxSegmentSize runs
                    // only when applying, so any errors of its own show up only then.
                    if (0 >= CMN_Utilities.StringToInt(sValue))
                    {
                        vErrors.addError("INVALID_EXECUTOR_MSS", sValue);
                    }
                    else if (bApply)
                    {
                        oExecutor.setMaxSegmentSize(sValue, vErrors);
                    }
                    break;
                case EXECUTOR_SET_HASYNCTIMEOUT:
                    oExecutor.setHaSyncTimeout(sValue, vErrors);
                    break;
                case -2:
                    vErrors.addError("AMBIGUOUS_EXECUTOR_SET_COMMAND", sKey);
                    break;
                default:
                    vErrors.addError("INVALID_EXECUTOR_SET_COMMAND", sKey);
                    break;
            }
        }
        // -1 when this call added any error, 0 otherwise.
        return (vErrors.size() > iErrors) ? -1 : 0;
    }

    /** "executor configure address[+address...] [interface netmask]" or "executor unconfigure address[+address...]". */
    private static RMI_ResponseVector configure(boolean bConfigure, StringTokenizer oTokens)
    {
        RMI_ResponseVector vResponse = new RMI_ResponseVector();
        StringTokenizer oAddresses = new StringTokenizer(oTokens.nextToken(), "+");
        String sInterfaceName = "";
        String sNetMask = "";

        // An interface name must be followed by a netmask, and both apply to every listed address;
        // unconfigure never reads them and leaves both empty.
        if (bConfigure && oTokens.hasMoreTokens())
        {
            sInterfaceName = oTokens.nextToken();
            sNetMask = CMN_IpAddr.validateNetmask(oTokens.nextToken());
            if (null == sNetMask)
            {
                // validateNetmask gives null for a mask it does not accept, and then no address is
                // configured.
                return vResponse.addError("INVALID_NETMASK");
            }
        }
        while (oAddresses.hasMoreTokens())
        {
            String sAddress = oAddresses.nextToken();
            CMNIfAddress oAddress = new CMNIfAddress();
            try
            {
                // Each address is resolved on its own. One that cannot be resolved is reported and
                // skipped, while the rest are still configured or unconfigured.
                oAddress.setAddress(CMN_AddressTable.getHostAddress(sAddress));
            }
            catch (UnknownHostException e)
            {
                vResponse.addError("INVALID_INTERFACE_ADDRESS", sAddress);
                continue;
            }
            oAddress.setInterfaceName(sInterfaceName);
            oAddress.setNetMask(sNetMask);
            vResponse.addVector(bConfigure ? SRV_ConfigServer.TheExecutor.ConfigureAddress(oAddress)
                                           : SRV_ConfigServer.TheExecutor.UnconfigureAddress(oAddress));
        }
        return vResponse;
    }

    /** "executor xmisc code [value...]": 36 sets the maximum segment size, 41 the buffering. */
    private static RMI_ResponseVector xmisc(StringTokenizer oTokens)
    {
        RMI_ResponseVector vResponse = new RMI_ResponseVector();
        // Code 36 takes its value as text for setMaxSegmentSize, without calling api.xmisc, and
        // throws if the value is missing. Every other code sends three further numbers (0 when
        // absent) to api.xmisc.
        int iCode = nextInt(oTokens);
        if (36 == iCode)
        {
            SRV_ConfigServer.TheExecutor.setMaxSegmentSize(oTokens.nextToken(), vResponse);
            return vResponse;
        }
        vResponse.addDebug(SRV_ConfigServer.api.xmisc(iCode, nextInt(oTokens), nextInt(oTokens), nextInt(oTokens)));
        if (41 == iCode)
        {
            // setBuffering runs after the api call when the code is 41.
            SRV_ConfigServer.TheExecutor.setBuffering();
        }
        return vResponse;
    }

    /** The next number of a trace command; 0 when the command ends. */
    private static int nextInt(StringTokenizer oTokens)
    {
        // Trace arguments may be left off: "executor xlogtail" sends 0.
        if (!oTokens.hasMoreTokens())
        {
            return 0;
        }
        String sValue = oTokens.nextToken();
        int iValue = CMN_Utilities.StringToInt(sValue);
        // -6 is the result taken to mean the token was not a number; the exception carries the
        // token so that handle can name it.
        if (-6 == iValue)
        {
            throw new NumberFormatException(sValue);
        }
        return iValue;
    }
}
