/*
 * Runs the binary-log command. The first token picks start, stop, set or, for any other matched
 * word, status, all on the shared SRV_ConfigServer.logWriter. Each outcome goes into an
 * RMI_ResponseVector as a message key. An unmatched word, a missing writer, a bad setting or
 * value, or a missing token ends in an error or help instead.
 */
package com.ibm.internet.nd.server;

import com.ibm.internet.nd.common.CMN_Interface;
import com.ibm.internet.nd.common.CMN_Utilities;
import com.ibm.internet.nd.rmi.RMI_ResponseVector;

import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * The "binlog" command (and its old name "log") of the dispatcher: start and stop the binary
 * log (LOG_Writer), set its retention (hours) and interval (seconds), and its status.
 */
public class SRV_Log implements CMN_Interface
{
    /** Runs the command; the tokens follow the command word. */
    public static RMI_ResponseVector handle(StringTokenizer oTokens)
    {
        RMI_ResponseVector oResult = new RMI_ResponseVector();
        // Starts empty so the catch below can still build help when the first nextToken throws.
        String sCommand = "";
        try
        {
            sCommand = oTokens.nextToken();
            int iCommand = CMN_Utilities.ParseArguments(sCommand, LOG_COMMANDS);
            // A negative result means the word matched nothing in LOG_COMMANDS, and the help is
            // built from the word the user typed.
            if (0 > iCommand)
            {
                return oResult.addVector(SRV_Help.log_help(new StringTokenizer(sCommand), false));
            }
            // This check comes after the word is parsed, so an unknown word still gets help when
            // there is no log writer.
            if (null == SRV_ConfigServer.logWriter)
            {
                return oResult.addError("BINLOG_NOT_AVAILABLE");
            }
            switch (iCommand)
            {
                case LOG_START:
                    SRV_ConfigServer.logWriter.start();
                    oResult.addSuccess("VALID_LOG_START");
                    break;
                case LOG_STOP:
                    SRV_ConfigServer.logWriter.stop();
                    oResult.addSuccess("VALID_LOG_STOP");
                    break;
                case LOG_SET:
                    String sSetting = oTokens.nextToken();
                    // Both tokens are read before the setting word is matched, so a setting with
                    // no value after it ends in MISSING_ARGUMENTS, even when the setting word is
                    // unknown.
                    int iValue = CMN_Utilities.StringToInt(oTokens.nextToken());
                    switch (CMN_Utilities.ParseArguments(sSetting, LOG_SET_COMMANDS))
                    {
                        case LOG_SET_RETENTION:
                            // Zero and negatives are refused before the writer sees them: for
                            // example, 0 gives INVALID_LOG_RETENTION and leaves the old retention
                            // as it was.
                            if (0 >= iValue)
                            {
                                return oResult.addError("INVALID_LOG_RETENTION");
                            }
                            SRV_ConfigServer.logWriter.setRetentionHours(iValue);
                            oResult.addSuccess("VALID_LOG_RETENTION", Integer.valueOf(iValue));
                            break;
                        case LOG_SET_INTERVAL:
                            if (0 >= iValue)
                            {
                                return oResult.addError("INVALID_LOG_INTERVAL");
                            }
                            SRV_ConfigServer.logWriter.setIntervalSeconds(iValue);
                            oResult.addSuccess("VALID_LOG_INTERVAL", Integer.valueOf(iValue));
                            break;
                        default:
                            return oResult.addError("INVALID_LOG_SET_COMMAND", sSetting)
                                          .addVector(SRV_Help.log_help(new StringTokenizer(sCommand), false));
                    }
                    break;
                default:
                    oResult.addVector(SRV_ConfigServer.logWriter.status());
                    break;
            }
            // Only paths that break out of the switch reach this line; the early returns above
            // skip the GUI refresh.
            if (SRV_ConfigServer.managerRunning)
            {
                SRV_ConfigServer.updateGUI(SRV_ConfigServer.manager.getUpdateObject(2));
            }
        }
        catch (NoSuchElementException e)
        {
            oResult.addError("MISSING_ARGUMENTS");
            oResult.addVector(SRV_Help.log_help(new StringTokenizer(sCommand), false));
        }
        return oResult;
    }
}
