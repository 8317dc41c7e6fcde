package com.ibm.internet.nd.server;

import com.ibm.internet.nd.common.CMN_Utilities;

import java.io.File;
import java.io.IOException;

/**
 * The thread that saves a recovery copy of the configuration while it has changes: every
 * few seconds, while SRV_ConfigServer.bConfigChanged is set, it writes the configuration's
 * script, when it differs from the copy it wrote last, to AUTOSAVE_FILE in the save directory.
 * It leaves bConfigChanged set: that tells the GUI that the configuration is not saved.
 */
public class SRV_AutoSaveThread extends Thread
{
    /** The name of the recovery copy in the save directory. */
    public static final String AUTOSAVE_FILE = "autosave.cfg";

    private static final int INTERVAL = 5000;

    private String sLastScript = null;

    public SRV_AutoSaveThread()
    {
        super("SRV_AutoSaveThread");
        setDaemon(true);
    }

    public void run()
    {
        while (!SRV_ConfigServer.bStopIssued)
        {
            CMN_Utilities.pSleep(INTERVAL);
            SRV_CommandHandler oHandler = SRV_ConfigServer.getCommandHandler();
            if (!SRV_ConfigServer.bConfigChanged || (null == oHandler))
            {
                continue;
            }
            // no command changes the configuration while it is written
            synchronized (oHandler)
            {
                String sScript = SRV_File.makeScript();
                if ((null == sScript) || sScript.equals(sLastScript))
                {
                    continue;
                }
                File oFile = new File(SRV_File.getAbsoluteConfigFilename(AUTOSAVE_FILE));
                sLastScript = sScript;
                try
                {
                    SRV_File.writeScript(oFile, sScript);
                    SRV_ConfigServer.log(3, "The configuration has been saved in " + oFile + ".\n");
                }
                catch (IOException e)
                {
                    SRV_ConfigServer.log(1, "The configuration could not be saved in " + oFile + ": " + e + "\n");
                }
            }
        }
    }
}
