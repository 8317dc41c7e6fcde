package com.ibm.internet.nd.server;

import com.ibm.internet.nd.rmi.RMI_ResponseVector;

import java.util.StringTokenizer;

/**
 * The "file" command: save the configuration as a script, load a script (newload,
 * appendload) or a WebSphere plug-in file (wplload), report and delete saved files.
 */
public class SRV_File
{
    /** Runs the command; the tokens follow the command word. */
    public static RMI_ResponseVector handle(StringTokenizer oTokens)
    {
        return new RMI_ResponseVector();
    }

    /** A file name as a path: kept when absolute, else in the server's save directory. */
    public static String getAbsoluteConfigFilename(String sFilename)
    {
        return "";
    }

    /** A file's name without its directory. */
    public static String getShortConfigFilename(String sFilename)
    {
        return "";
    }
}
