package com.ibm.internet.nd.log;

import com.ibm.internet.nd.common.CMNCluster;
import com.ibm.internet.nd.common.CMNExecutor;
import com.ibm.internet.nd.common.CMNPort;
import com.ibm.internet.nd.common.CMNServer;
import com.ibm.internet.nd.common.CMN_Log;
import com.ibm.internet.nd.rmi.RMI_Response;
import com.ibm.internet.nd.rmi.RMI_ResponseVector;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The binary log: while it is started, at most once an interval, the manager's weight cycle
 * writes a time stamp and the executor's, clusters', ports' and servers' figures to the file of
 * the hour (binlog_yyyyMMddHH.log in the log directory); files older than the retention are
 * deleted. Each record is a type byte (1 time, 2 executor, 3 cluster, 4 port, 5 server) and its
 * fields in DataOutputStream form.
 */
public class LOG_Writer
{
    static final String FILE_PREFIX = "binlog_";

    private final File oDirectory;
    private final CMN_Log oLog;
    private boolean bStarted = false;
    private int iIntervalSeconds = 60;
    private int iRetentionHours = 24;
    private long lLastCycle = 0;
    /** True in a weight cycle whose figures are written. */
    private boolean bWriting = false;
    private File oFile;
    private int iRecords = 0;

    public LOG_Writer(String sLogDirectory, CMN_Log oLog) throws Exception
    {
        oDirectory = new File(sLogDirectory);
        this.oLog = oLog;
        oDirectory.mkdirs();
        if (!oDirectory.isDirectory())
        {
            throw new IOException("not a directory: " + sLogDirectory);
        }
    }

    public synchronized void start()
    {
        bStarted = true;
        lLastCycle = 0;
    }

    public synchronized void stop()
    {
        bStarted = false;
        bWriting = false;
    }

    public synchronized boolean isStarted()
    {
        return bStarted;
    }

    public synchronized int getIntervalSeconds()
    {
        return iIntervalSeconds;
    }

    public synchronized void setIntervalSeconds(int iSeconds)
    {
        iIntervalSeconds = iSeconds;
    }

    public synchronized int getRetentionHours()
    {
        return iRetentionHours;
    }

    public synchronized void setRetentionHours(int iHours)
    {
        iRetentionHours = iHours;
    }

    /** Whether it is started, its settings, its file and the records written since the start. */
    public synchronized RMI_ResponseVector status()
    {
        return new RMI_ResponseVector().addInfo("BINLOG_STATUS",
            new RMI_Response(bStarted ? "BINLOG_STARTED" : "BINLOG_STOPPED"),
            Integer.toString(iIntervalSeconds), Integer.toString(iRetentionHours),
            (null == oFile) ? oDirectory.getPath() : oFile.getPath(), Integer.toString(iRecords));
    }

    /**
     * Begins a weight cycle: when the interval has passed it chooses the file of the hour,
     * deletes the files older than the retention, and the cycle's figures are written.
     */
    public synchronized void initializeLogFile()
    {
        long lNow = System.currentTimeMillis();
        bWriting = bStarted && lNow - lLastCycle >= 1000L * iIntervalSeconds;
        if (!bWriting)
        {
            return;
        }
        lLastCycle = lNow;
        oFile = new File(oDirectory, FILE_PREFIX + new SimpleDateFormat("yyyyMMddHH").format(new Date(lNow)) + ".log");
        File[] aFiles = oDirectory.listFiles();
        for (int i = 0; null != aFiles && i < aFiles.length; i++)
        {
            if (aFiles[i].getName().startsWith(FILE_PREFIX) &&
                aFiles[i].lastModified() < lNow - 3600000L * iRetentionHours)
            {
                aFiles[i].delete();
            }
        }
    }

    public void logTimeStamp()
    {
        write(1, new Object[] { Long.valueOf(System.currentTimeMillis()) });
    }

    public void logExecutorID(CMNExecutor oExecutor)
    {
        write(2, new Object[] { String.valueOf(oExecutor.NFA), Integer.valueOf(oExecutor.ClusterTable.size()) });
    }

    public void logClusterID(CMNCluster oCluster)
    {
        write(3, new Object[] { oCluster.sClusterId, oCluster.Address });
    }

    public void logPortID(CMNPort oPort)
    {
        write(4, new Object[] { Integer.valueOf(oPort.PortNumber) });
    }

    public void logServerReport(CMNServer oServer)
    {
        write(5, new Object[] { oServer.getServerKey(), oServer.getStringAddress(),
                                Integer.valueOf(oServer.getWeight()), Integer.valueOf(oServer.getActiveConns()),
                                Integer.valueOf(oServer.getTotalConnsPresent() - oServer.getTotalConnsPast()),
                                Integer.valueOf(oServer.getPortLoad()), Integer.valueOf(oServer.getSystemLoad()) });
    }

    private synchronized void write(int iType, Object[] aFields)
    {
        if (!bWriting)
        {
            return;
        }
        try (DataOutputStream oOut = new DataOutputStream(new FileOutputStream(oFile, true)))
        {
            oOut.writeByte(iType);
            for (int i = 0; i < aFields.length; i++)
            {
                if (aFields[i] instanceof Long)
                {
                    oOut.writeLong(((Long)aFields[i]).longValue());
                }
                else if (aFields[i] instanceof Integer)
                {
                    oOut.writeInt(((Integer)aFields[i]).intValue());
                }
                else
                {
                    oOut.writeUTF(String.valueOf(aFields[i]));
                }
            }
            iRecords++;
        }
        catch (IOException e)
        {
            oLog.write(0, "LOG: Error: unable to write the binary log " + oFile + ": " + e + "\n");
            bWriting = false;
        }
    }
}
