/*
 * Runs an external command through ProcessBuilder and keeps everything it printed, with standard
 * error mixed in, so the caller can chain runExec(...).getResultInt() to read a single number the
 * command wrote.
 */
package com.ibm.internet.nd.common;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Runs a command and keeps what it printed.
 */
public class CMN_RunExec
{
    private final CMN_Log oLog;
    private String sOutput = "";

    public CMN_RunExec(CMN_Log oLog)
    {
        this.oLog = oLog;
    }

    public CMN_RunExec runExec(String[] aCommand)
    {
        StringBuilder sb = new StringBuilder();
        try
        {
            // Standard error is merged into standard output, so error text also lands in sOutput
            // and a single reader drains both.
            Process p = new ProcessBuilder(aCommand).redirectErrorStream(true).start();
            try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream())))
            {
                // The output is read to the end before waitFor; a command that fills its pipe
                // would otherwise block while this thread waits for it to exit.
                for (String s = r.readLine(); s != null; s = r.readLine())
                {
                    sb.append(s).append('\n');
                }
            }
            p.waitFor();
        }
        catch (Exception e)
        {
            // On a start or read failure the output read so far is still kept below, and the exit
            // status is never checked.
            if (oLog != null)
            {
                oLog.write(1, "CMN_RunExec: " + String.join(" ", aCommand) + ": " + e + "\n");
            }
        }
        sOutput = sb.toString();
        // Returning this allows runExec and getResultInt in one expression.
        return this;
    }

    /** The output read as a number, -1 when it is not one. */
    public int getResultInt()
    {
        try
        {
            // trim removes the newline added after each line, so output "42\n" parses as 42; no
            // output at all gives -1.
            return Integer.parseInt(sOutput.trim());
        }
        catch (NumberFormatException e)
        {
            return -1;
        }
    }
}
