package com.ibm.internet.nd.server;

import com.ibm.internet.nd.common.CMNExecutorInterface;
import com.ibm.internet.nd.common.CMN_Interface;
import com.ibm.internet.nd.common.CMN_Utilities;
import com.ibm.internet.nd.dns.config.CFG_SiteName;
import com.ibm.internet.nd.rmi.RMI_ResponseVector;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The "file" command: save the configuration as a script, load a script (newload,
 * appendload) or a WebSphere plug-in file (wplload), report and delete saved files. A script
 * holds one command a line, each begun by the script prefix and the control word (dscontrol,
 * sscontrol...); blank lines and lines begun by # are skipped. A load runs every line through
 * the command handler and goes on past a line that fails, which it reports with its number.
 */
public class SRV_File implements CMN_Interface
{
    /** Runs the command; the tokens follow the command word. */
    public static RMI_ResponseVector handle(StringTokenizer oTokens)
    {
        RMI_ResponseVector vResponse = new RMI_ResponseVector();
        if (!oTokens.hasMoreTokens())
        {
            vResponse.addError("MISSING_ARGUMENTS");
            vResponse.addInfo("USAGE");
            return vResponse.addVector(SRV_Help.file_help(oTokens, true));
        }
        String sCommand = oTokens.nextToken();
        int iCommand = CMN_Utilities.ParseArguments(sCommand, FILE_COMMANDS);
        if (0 > iCommand)
        {
            vResponse.addError((-2 == iCommand) ? "AMBIGUOUS_FILE_COMMAND" : "INVALID_FILE_COMMAND", sCommand);
            vResponse.addInfo("USAGE");
            return vResponse.addVector(SRV_Help.file_help(oTokens, true));
        }
        if (FILE_REPORT == iCommand)
        {
            return report();
        }

        // the file name is the rest of the line (the start's configuration name may hold spaces)
        Vector vWords = new Vector();
        while (oTokens.hasMoreTokens())
        {
            vWords.addElement(oTokens.nextToken());
        }
        boolean bForce = (FILE_SAVE == iCommand) && (1 < vWords.size()) &&
                         (FILE_FORCE == CMN_Utilities.ParseArguments((String)vWords.lastElement(), FILE_OPTION));
        if (bForce)
        {
            vWords.removeElementAt(vWords.size() - 1);
        }
        String sName = String.join(" ", vWords);
        if (0 == sName.length())
        {
            vResponse.addError("MISSING_ARGUMENTS");
            vResponse.addInfo("USAGE");
            return vResponse.addVector(SRV_Help.file_help(new StringTokenizer(sCommand), false));
        }
        if (255 < sName.length())
        {
            return vResponse.addError("INVALID_FILE_NAME", sName);
        }

        switch (iCommand)
        {
            case FILE_DELETE:
                return delete(sName);
            case FILE_SAVE:
                return save(sName, bForce);
            case FILE_WPLLOAD:
                return SRV_WPLConfigServer.loadXMLFile(sName);
            default:
                if (SRV_WPLConfigServer.isXML(sName))
                {
                    return SRV_WPLConfigServer.loadXMLFile(sName);
                }
                return load(sName, FILE_NEWLOAD == iCommand);
        }
    }

    /** A file name as a path: kept when absolute, else in the server's save directory. */
    public static String getAbsoluteConfigFilename(String sFilename)
    {
        if (new File(sFilename).isAbsolute())
        {
            return sFilename;
        }
        return new File(SRV_ConfigServer.sSaveDir, sFilename).getPath();
    }

    /** A file's name without its directory. */
    public static String getShortConfigFilename(String sFilename)
    {
        return new File(sFilename).getName();
    }

    /**
     * The script of the configuration: the executor's (with its clusters and what they hold),
     * or the name server's for the site selector; null when there is no executor running.
     */
    static String makeScript()
    {
        if (SRV_ConfigServer.modeSSR())
        {
            return SRV_ConfigServer.TheNameServer.MakeScript();
        }
        return SRV_ConfigServer.executorRunning ? SRV_ConfigServer.TheExecutor.MakeScript() : null;
    }

    /** Writes a script, one command a line. */
    static void writeScript(File oFile, String sScript) throws IOException
    {
        Writer oWriter = new FileWriter(oFile);
        try
        {
            oWriter.write(sScript.trim() + "\n");
        }
        finally
        {
            oWriter.close();
        }
    }

    private static RMI_ResponseVector save(String sName, boolean bForce)
    {
        RMI_ResponseVector vResponse = new RMI_ResponseVector();
        File oFile = new File(getAbsoluteConfigFilename(sName));
        if (oFile.exists() && !bForce)
        {
            return vResponse.addError("FILE_ALREADY_EXISTS", sName);
        }
        String sScript = makeScript();
        if (null == sScript)
        {
            return vResponse.addError("EXECUTOR_NOT_RUNNING");
        }
        try
        {
            writeScript(oFile, sScript);
        }
        catch (IOException e)
        {
            return vResponse.addError("FILE_NOT_SAVED", sName, e.getMessage());
        }
        SRV_ConfigServer.bConfigChanged = false;
        SRV_ConfigServer.log("The configuration has been saved in " + oFile + ".\n");
        return vResponse.addSuccess("FILE_SAVED", sName);
    }

    /**
     * Runs the lines of a script; newload first clears the configuration: the clusters, the
     * executor's settings and the high availability, or the site names.
     */
    private static RMI_ResponseVector load(String sName, boolean bNew)
    {
        RMI_ResponseVector vResponse = new RMI_ResponseVector();
        File oFile = new File(getAbsoluteConfigFilename(sName));
        if (!oFile.isFile())
        {
            return vResponse.addError("INVALID_FILE_NONEXISTENT", sName);
        }
        Vector vLines = new Vector();
        try
        {
            BufferedReader oReader = new BufferedReader(new FileReader(oFile));
            try
            {
                for (String sLine = oReader.readLine(); null != sLine; sLine = oReader.readLine())
                {
                    vLines.addElement(sLine);
                }
            }
            finally
            {
                oReader.close();
            }
        }
        catch (IOException e)
        {
            return vResponse.addError("FILE_NOT_READ", sName, e.getMessage());
        }

        SRV_ConfigServer.log("Loading " + oFile + (bNew ? " in place of the configuration.\n" : ".\n"));
        if (bNew)
        {
            if (SRV_ConfigServer.modeSSR())
            {
                Enumeration e = new Vector(SRV_ConfigServer.TheNameServer.SiteNameTable.values()).elements();
                while (e.hasMoreElements())
                {
                    SRV_ConfigServer.TheNameServer.DeleteSite((CFG_SiteName)e.nextElement());
                }
            }
            else
            {
                SRV_ConfigServer.TheExecutor.DeleteAllClusters();
                SRV_ConfigServer.TheExecutor.RestoreExeDefaults();
                if (SRV_ConfigServer.modeKND() && SRV_ConfigServer.executorRunning)
                {
                    SRV_HighAvail.DeleteHA();
                }
            }
        }

        String sPrefix = CMNExecutorInterface.ScriptPrefix();
        int iBadLines = 0;
        for (int i = 0; i < vLines.size(); i++)
        {
            String sLine = ((String)vLines.elementAt(i)).trim();
            if ((0 < sPrefix.length()) && sLine.startsWith(sPrefix))
            {
                sLine = sLine.substring(sPrefix.length()).trim();
            }
            if ((0 == sLine.length()) || sLine.startsWith("#"))
            {
                continue;
            }
            String sWord = new StringTokenizer(sLine).nextToken();
            if (sWord.equalsIgnoreCase(SRV_ConfigServer.getControlCommand()))
            {
                sLine = sLine.substring(sWord.length()).trim();
            }
            String sStart = sLine.toLowerCase().replaceAll("\\s+", " ");
            String[] aStart = sStart.split(" ");
            // newload leaves what runs running: its start line has nothing left to do
            if (bNew && ((sStart.equals("executor start") && SRV_ConfigServer.executorRunning) ||
                         (sStart.startsWith("nameserver start") && SRV_ConfigServer.modeSSR() &&
                          SRV_ConfigServer.TheNameServer.isRunning()) ||
                         (sStart.startsWith("manager start") && SRV_ConfigServer.managerRunning) ||
                         (sStart.startsWith("advisor start ") && (3 < aStart.length) &&
                          (null != SRV_ConfigServer.TheAdvisorTable.findAdvisor(aStart[2], "*:" + aStart[3])))))
            {
                continue;
            }
            RMI_ResponseVector vLine = SRV_ConfigServer.getCommandHandler().handleFileCmd(sLine);
            if (vLine.containsError())
            {
                iBadLines++;
                vResponse.addError("FILE_LINE_ERROR", sName, String.valueOf(i + 1), sLine);
                vResponse.addVector(vLine);
                SRV_ConfigServer.log(1, "Line " + (i + 1) + " of " + oFile + " was not loaded: " + sLine + "\n");
            }
        }

        // the sites the load brought back get the ports of the advisors that run, as at advisor start
        for (Enumeration e = SRV_ConfigServer.TheAdvisorTable.getKeys(); SRV_ConfigServer.modeSSR() && e.hasMoreElements();)
        {
            SRV_ConfigServer.setSiteAdvisorPort(SRV_ConfigServer.TheAdvisorTable.getATE((String)e.nextElement()));
        }

        SRV_ConfigServer.setConfigFileName(sName);
        SRV_ConfigServer.updateRootGUI(2);
        if (0 < iBadLines)
        {
            return vResponse.addError("FILE_LOADED_WITH_ERRORS", sName, String.valueOf(iBadLines));
        }
        return vResponse.addSuccess(bNew ? "FILE_NEWLOADED" : "FILE_APPENDLOADED", sName);
    }

    /** Lists the files of the save directory. */
    private static RMI_ResponseVector report()
    {
        RMI_ResponseVector vResponse = new RMI_ResponseVector();
        File oDir = new File(SRV_ConfigServer.sSaveDir);
        vResponse.addInfo("FILE_REPORT", oDir.getPath());
        String[] aNames = oDir.list();
        if (null != aNames)
        {
            Arrays.sort(aNames);
            for (int i = 0; i < aNames.length; i++)
            {
                if (new File(oDir, aNames[i]).isFile())
                {
                    vResponse.addInfo("FILE_REPORT_FILE", aNames[i]);
                }
            }
        }
        return vResponse;
    }

    private static RMI_ResponseVector delete(String sName)
    {
        RMI_ResponseVector vResponse = new RMI_ResponseVector();
        File oFile = new File(getAbsoluteConfigFilename(sName));
        if (!oFile.isFile())
        {
            return vResponse.addError("INVALID_FILE_NONEXISTENT", sName);
        }
        if (!oFile.delete())
        {
            return vResponse.addError("FILE_NOT_DELETED", sName);
        }
        return vResponse.addSuccess("FILE_DELETED", sName);
    }
}
