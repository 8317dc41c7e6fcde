package com.ibm.internet.nd.common;

import com.ibm.internet.nd.rmi.RMI_ResponseVector;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A text log file of the servers. Each line carries the time; a message is written when its
 * level is at or below the log's level (0 is always written, 5 is the most detailed). When the
 * file reaches its size (-1 or 0: unlimited) it is moved to name.1 (name.2 ... up to the number
 * of old files kept) and a new one is begun.
 */
public class CMN_Log
{
    private final String sFilename;
    private int iLogSize;
    private int iOldFiles;
    private int iLogLevel = CMN_Interface.DEFAULT_LOG_LEVEL;
    private final SimpleDateFormat oDateFormat = new SimpleDateFormat("MM/dd/yy, HH:mm:ss");

    public CMN_Log(String sFilename)
    {
        this(sFilename, CMN_Interface.DEFAULT_LOG_SIZE, 1);
    }

    /**
     * @param sFilename the path of the log file
     * @param iLogSize  its size in bytes, -1 for unlimited
     * @param iOldFiles how many full files are kept beside it
     */
    public CMN_Log(String sFilename, int iLogSize, int iOldFiles)
    {
        this.sFilename = sFilename;
        this.iLogSize = iLogSize;
        this.iOldFiles = iOldFiles;
        File oParent = new File(sFilename).getAbsoluteFile().getParentFile();
        if (oParent != null)
        {
            oParent.mkdirs();
        }
    }

    public synchronized void write(int iLevel, String sMessage)
    {
        if (iLevel > iLogLevel || sMessage == null)
        {
            return;
        }
        String sLine = oDateFormat.format(new Date()) + " " + sMessage;
        if (!sMessage.endsWith("\n"))
        {
            sLine += "\n";
        }
        File oFile = new File(sFilename);
        if (iLogSize > 0 && oFile.length() + sLine.length() > iLogSize)
        {
            rotate(oFile);
        }
        try (Writer w = new FileWriter(oFile, true))
        {
            w.write(sLine);
        }
        catch (IOException e)
        {
            // a log that can't be written is not a reason to stop
        }
    }

    private void rotate(File oFile)
    {
        if (iOldFiles <= 0)
        {
            oFile.delete();
            return;
        }
        new File(sFilename + "." + iOldFiles).delete();
        for (int i = iOldFiles - 1; i >= 1; i--)
        {
            new File(sFilename + "." + i).renameTo(new File(sFilename + "." + (i + 1)));
        }
        oFile.renameTo(new File(sFilename + ".1"));
    }

    public int getLogLevel()
    {
        return iLogLevel;
    }

    public int getLogSize()
    {
        return iLogSize;
    }

    public int getCurrentLogSize()
    {
        return (int)new File(sFilename).length();
    }

    public String getLogFilename()
    {
        return sFilename;
    }

    public void setLogLevel(int iLevel)
    {
        iLogLevel = iLevel;
    }

    /**
     * Sets the size; -1 is unlimited.
     * @return false, and the size is kept, when the file is already larger.
     */
    public boolean setLogSize(int iSize)
    {
        if (iSize >= 0 && iSize < getCurrentLogSize())
        {
            return false;
        }
        iLogSize = iSize;
        return true;
    }

    /** Sets the level from a command's argument, 0 to 5. */
    public RMI_ResponseVector setLogLevel(String sLevel)
    {
        RMI_ResponseVector rv = new RMI_ResponseVector();
        int iLevel = CMN_Utilities.StringToInt(sLevel.trim());
        if (iLevel < 0 || iLevel > 5)
        {
            return rv.addError("INVALID_SET_LOGLEVEL");
        }
        setLogLevel(iLevel);
        return rv.addSuccess("VALID_SET_LOGLEVEL", Integer.valueOf(iLevel));
    }

    /** Sets the size from a command's argument: a number of bytes or "unlimited". */
    public RMI_ResponseVector setLogSize(String sSize)
    {
        RMI_ResponseVector rv = new RMI_ResponseVector();
        String s = (sSize == null) ? "" : sSize.trim();
        int iSize = CMN_Utilities.StringToInt(s);
        if (iSize < 0)
        {
            if (s.length() == 0 || 0 != CMN_Utilities.ParseArguments(s, "unlimited"))
            {
                return rv.addError("INVALID_SET_LOGSIZE_PARAM");
            }
            iSize = -1;
        }
        if (!setLogSize(iSize))
        {
            return rv.addError("INVALID_SET_LOGSIZE_VALUE", sFilename + " " + getCurrentLogSize());
        }
        return (iSize == -1) ? rv.addSuccess("VALID_SET_LOGSIZE_UNLIMITED") : rv.addSuccess("VALID_SET_LOGSIZE", s);
    }

    /** The log's file, level and size, for the logstatus commands. */
    public RMI_ResponseVector status()
    {
        return new RMI_ResponseVector().addInfo("LOG_STATUS", sFilename, Integer.toString(iLogLevel),
                                                CMN_Utilities.printLogsize(iLogSize));
    }
}
