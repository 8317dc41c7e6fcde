/*
 * Interprets the arguments of a set command and records each outcome as success, error, info or
 * debug entries in one response vector. The static handle method walks the tokens and matches each
 * keyword by its position in a fixed option list. For log level or log size it sets the config
 * server log first, then the proxy manager, HA monitor or SRVHOInfo logs depending on
 * SRV_ConfigServer.iModality. A failing keyword marks the call as failed but later keywords are
 * still applied.
 */
package com.ibm.internet.nd.server;

import com.ibm.internet.nd.common.CMN_Interface;
import com.ibm.internet.nd.common.CMN_Utilities;
import com.ibm.internet.nd.rmi.RMI_ResponseVector;

import java.util.NoSuchElementException;
import java.util.StringTokenizer;

public class SRV_Set implements CMN_Interface
{

    /**
     * Returns the filled response vector and does not let NoSuchElementException escape; a missing
     * value becomes a MISSING_ARGUMENTS error with usage help.
     */
    public static RMI_ResponseVector handle(StringTokenizer strtok)
    {
    RMI_ResponseVector rmirv = new RMI_ResponseVector();
    // Holds the keyword being processed so that errors and the catch block can name it.
    String star = new String();
    // errStatus stays 0 while every keyword succeeds and becomes -1 after any failure, which
    // decides whether usage help is appended.
    int itemp=-1,errStatus=0;
    try
    {
        // A bare set command with no keywords gets only the error and the help text, skipping the
        // loop.
        if(!strtok.hasMoreTokens())
        {
                rmirv.addError("MISSING_ARGUMENTS");
                rmirv.addDebug("\n");
                rmirv.addVector(SRV_Help.set_help(strtok, true));
                return rmirv;
        }

        while(strtok.hasMoreTokens())
        {
        star=strtok.nextToken();
        // The result is the keyword's position in the option list, e.g. logsize gives 1 and
        // logstatus 3; -2 is handled below as ambiguous.
        itemp = CMN_Utilities.ParseArguments(star, "loglevel logsize xreplicate logstatus");
        switch (itemp)
        {

            case 0: // loglevel
                    // Each keyword consumes the next token as its value; if none is left,
                    // nextToken throws and control jumps to the catch block.
                    int ii = CMN_Utilities.StringToInt(strtok.nextToken());
                    // Only levels 0 through 5 are accepted; for example 7 is rejected and no log
                    // is changed.
                    if((ii < 0) || (ii >5))
                    {
                        rmirv.addError("INVALID_SET_LOGLEVEL");
                        errStatus =-1;
                        break;
                    }
                        else
                    {
                        // The config server log is set first and the GUI refreshed before the
                        // modality-specific logs are updated.
                        SRV_ConfigServer.Log.setLogLevel(ii);
                        rmirv.addSuccess("VALID_SET_LOGLEVEL",new Integer(ii));
                        SRV_ConfigServer.updateGUI(SRV_ConfigServer.getUpdateObject());
                        // modality 2: proxy
                        if(SRV_ConfigServer.iModality == 2)
                        {
                            SRV_ConfigServer.getPxyManager().setLogLevel(ii);
                        }

                        // modality 0: dispatcher
                        if(SRV_ConfigServer.iModality == 0)
                        {
                            // The HA monitor log is updated only while bHaMonitorRunning is set,
                            // whereas SRVHOInfo is updated in every dispatcher case.
                            if (SRV_ConfigServer.bHaMonitorRunning)
                                SRV_ConfigServer.HaMonitor.getLog().setLogLevel(ii);
                            SRVHOInfo.setLogLevel(ii);
                        }
                        break;
                    }

            case 1: // logsize
                {
                    String argument = strtok.nextToken();
                    // 1. parse the argument into an integer

                    String message = "";
                    boolean setSuccessfully = false;
                    boolean validLogSize = false;
                    // Any negative result from StringToInt is treated as not a size, and the token
                    // is then tried against the word unlimited.
                    int logSize = CMN_Utilities.StringToInt(argument);

                    if ( logSize >= 0 )  // the user has specified a valid logSize
                    {
                        validLogSize = true;
                    }
                    else // check to see if the user entered "unlimited"
                    {
                        int rc = CMN_Utilities.ParseArguments(argument, "unlimited");
                        if ( rc == 0 )  // user specified "unlimited"
                        {
                            validLogSize = true;
                            // -1 stands for no limit; it is passed to each setLogSize call below
                            // and selects the unlimited success message.
                            logSize = -1; // unlimited
                        }
                    }

                    // 2.  If the argument was parsed into an integer,
                    // set the log size in the configserver log,(and in
                    // the proxyManager log if the modality is proxy)
                    if ( validLogSize == true )
                    {
                        // set the log size
                        setSuccessfully = SRV_ConfigServer.Log.setLogSize( logSize );
                        // message collects the filename and current size of each log reached, one
                        // line per log, and is shown only if a later step fails.
                        message = SRV_ConfigServer.Log.getLogFilename()
                                    + " "
                                    + SRV_ConfigServer.Log.getCurrentLogSize();

                        // Each later log is set only if every earlier one succeeded, so the first
                        // failure stops the chain and leaves setSuccessfully false.
                        if ( setSuccessfully == true )
                        {
                            if(SRV_ConfigServer.iModality == 2)
                            {
                                setSuccessfully =
                                    SRV_ConfigServer.getPxyManager().setLogSize( logSize );
                                message = message
                                            + "\n"
                                            + SRV_ConfigServer.getPxyManager().getLogFilename()
                                            + " "
                                            + SRV_ConfigServer.getPxyManager().getLogSize();
                            }
                            if((setSuccessfully == true) && (SRV_ConfigServer.iModality == 0) && SRV_ConfigServer.bHaMonitorRunning)
                            {
                                setSuccessfully =
                                    SRV_ConfigServer.HaMonitor.getLog().setLogSize(logSize);
                                message = message
                                        + "\n"
                                        + SRV_ConfigServer.HaMonitor.getLog().getLogFilename()
                                        + " "
                                        + SRV_ConfigServer.HaMonitor.getLog().getCurrentLogSize();
                            }

                            if((setSuccessfully == true) && (SRV_ConfigServer.iModality == 0))
                            {
                                setSuccessfully =
                                    SRVHOInfo.setLogSize(logSize);
                                message = message
                                        + "\n"
                                        + SRVHOInfo.getLogFileName()
                                        + " "
                                        + SRVHOInfo.getLogSize();
                            }
                        }
                    }

                    // 3.  If all the logs were
                    // successfully updated, return a message
                    // indicating success
                    if ( setSuccessfully == true )
                    {
                        SRV_ConfigServer.updateGUI(SRV_ConfigServer.getUpdateObject());

                        if ( logSize == -1)
                        {
                            rmirv.addSuccess("VALID_SET_LOGSIZE_UNLIMITED");
                        }
                        else
                        {
                            // The success entry echoes the raw token, such as 2048, rather than
                            // the parsed number.
                            rmirv.addSuccess("VALID_SET_LOGSIZE", argument);
                        }
                    }
                    // 4.  indicate failure and the message
                    else
                    {
                        // validLogSize separates a value that a log refused, reported with
                        // message, from a token that was neither a number nor unlimited.
                        if ( validLogSize == true )
                        {
                            rmirv.addError("INVALID_SET_LOGSIZE_VALUE", message);
                        }
                        else
                        {
                            rmirv.addError("INVALID_SET_LOGSIZE_PARAM");
                        }
                        errStatus =-1;
                    }

                } // end of case:  logsize

                break;

            case 3: // logstatus
                    // Appends the config server log's status, followed by an info entry flagging
                    // this keyword as deprecated.
                    rmirv.addVector(SRV_ConfigServer.Log.status());
                    rmirv.addDebug("\n");
                    rmirv.addInfo("HELP_SET_OLD_LOGSTATUS_COMMAND_DEPRECATE");
                    break;

            case -2:
                rmirv.addError("AMBIGUOUS_SET_COMMAND", star);
                errStatus =-1;
                break;
            // Any other index is reported as an invalid keyword.
            default:
                    rmirv.addError("INVALID_SET_COMMAND",star);
            errStatus =-1;
            }
        }
        if(errStatus ==0)
        {
            return rmirv;
        }
        rmirv.addInfo("USAGE");
        // The tokenizer is exhausted here because the loop ran to its end.
        rmirv.addVector(SRV_Help.set_help(strtok, false));
    }
    catch (NoSuchElementException f)
    {
            rmirv.addError("MISSING_ARGUMENTS");
            rmirv.addInfo("USAGE");
            // Entries already added for earlier keywords stay in the vector; the help is built
            // from a new tokenizer holding only the last keyword read.
            rmirv.addVector(SRV_Help.set_help(new StringTokenizer(star," "), true));
    }
    return rmirv;
    }

} // end class SRV_Set
