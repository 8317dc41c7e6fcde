/*
 * Runs a weighting loop for one switch. start launches a daemon thread whose run calls cycle and
 * then sleeps iSleepTime seconds, until stop clears bStarted and interrupts it. Each cycle reads
 * the switch's address, weight and group columns through oAccessLB and has oConnectionData
 * collect. It then rebuilds tmTargetSets, lets each target set weigh its targets, writes the new
 * weights only when their total change reaches the sensitivity, and may append a binary log
 * record. cycle and the setting, binary-log, start, stop and report methods synchronize on the
 * consultant, so a setting change waits for a running cycle. oAccessLB is not assigned here and
 * must be set before cycle, status or getUpdateObject run.
 */
package com.ibm.internet.nd.consultant;

import com.ibm.internet.nd.common.CMN_Log;
import com.ibm.internet.nd.common.CMN_MBeanInterface;
import com.ibm.internet.nd.common.CMN_MBeanUtilities;
import com.ibm.internet.nd.common.CMN_Utilities;
import com.ibm.internet.nd.common.CMN_XMLObject;
import com.ibm.internet.nd.common.CMN_XMLUtilities;
import com.ibm.internet.nd.metriccollector.MCL_AppAdvisor;
import com.ibm.internet.nd.metriccollector.MCL_ConnectionData;
import com.ibm.internet.nd.metriccollector.MCL_MetricServer;
import com.ibm.internet.nd.rmi.RMI_Consultant;
import com.ibm.internet.nd.rmi.RMI_Response;
import com.ibm.internet.nd.rmi.RMI_ResponseVector;
import com.ibm.internet.nd.rmi.RMI_Update;
import com.ibm.internet.nd.server.SRV_BaseServer;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;

import javax.management.ObjectName;

import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.Variable;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A consultant: the thread that collects the metrics of a load balancer's servers and sets
 * their weights in the load balancer, each cycle (every sleep time, in seconds). A cycle reads
 * the switch's real servers and groups (the target sets), has the connection collector read the
 * sessions, weighs each target set, and writes the weights when they changed by at least the
 * sensitivity (percent of the weights the switch has). While its binary log is started it also
 * writes, every interval (seconds), a record of each target to
 * &lt;log directory&gt;&lt;consultant&gt;_binlog_&lt;hour&gt;.dat, and deletes the files older
 * than the retention (hours).
 */
public class CSL_Consultant implements Runnable, CMN_MBeanInterface, CSL_ConsultantMBean, CMN_XMLObject
{
    /** The metrics the consultant weighs by, those its connection collector collects, and their proportions (percent). */
    static final String[] METRICS = MCL_ConnectionData.METRICS;
    static final int[] PROPORTIONS = { 50, 50 };

    /**
     * set branches on the position ParseKeyword finds in this list (0 sleeptime, 1 sensitivity, 2
     * loglevel, 3 logsize), and loadFromXML uses the same words as attribute names, so the order
     * and spelling must not change.
     */
    private static final String SETTINGS = "sleeptime sensitivity loglevel logsize";
    /**
     * Position 0 is interval and position 1 is retention for setBinaryLog; the words are also the
     * XML attribute names written by saveToXML.
     */
    private static final String BINLOG_SETTINGS = "interval retention";

    protected CSL_AccessLB oAccessLB;
    private String sConsultantId;
    private CMN_Log oLog;
    private MCL_ConnectionData oConnectionData;
    private MCL_MetricServer oMetricServer;
    /** Target set id (the switch's group number) to CSL_TargetSet, in order. */
    private TreeMap tmTargetSets = new TreeMap();
    /**
     * The number of seconds run sleeps between cycles; it is read on every pass, so a new value
     * applies from the next sleep.
     */
    private int iSleepTime = 7;
    /**
     * A percentage of the sum of the current weights that the summed weight change must reach
     * before the weights are written.
     */
    private int iSensitivity = 5;
    /**
     * This is volatile because the cycle thread reads it without holding the lock that start and
     * stop take.
     */
    private volatile boolean bStarted = false;
    /**
     * run compares itself against this thread, so a thread left over from an earlier start ends
     * once a new one replaces it.
     */
    private Thread oThread;
    private boolean bRegistered = false;
    private boolean bBinLogStarted = false;
    /**
     * The interval is in seconds between binary log records, and the retention is in hours before
     * old files are deleted.
     */
    private int iBinLogInterval = 60;
    private int iBinLogRetention = 24;
    /**
     * This holds the time in milliseconds of the last record; 0 makes the first cycle after
     * startBinaryLog write at once.
     */
    private long lLastBinLog = 0;

    protected CSL_Consultant(String sConsultantId)
    {
        this.sConsultantId = sConsultantId;
        // Each consultant writes its own text log, <log directory><id>_consultant.log.
        oLog = new CMN_Log(SRV_BaseServer.getLogDir() + sConsultantId + "_consultant.log");
        oConnectionData = new MCL_ConnectionData(sConsultantId);
        oMetricServer = new MCL_MetricServer(sConsultantId);
    }

    /** The names of the metrics a consultant can collect. */
    public static Collection getCollectableMetrics()
    {
        return Arrays.asList(METRICS);
    }

    public String getConsultantId()
    {
        return sConsultantId;
    }

    public CSL_AccessLB getAccessLB()
    {
        return oAccessLB;
    }

    public CSL_AccessLB getLoadBalancer()
    {
        return oAccessLB;
    }

    // ------------------------------------------------------------------------
    // The cycle

    /** Starts the cycle; IllegalStateException when it runs already. */
    public synchronized RMI_ResponseVector start()
    {
        if (bStarted)
        {
            throw new IllegalStateException(sConsultantId);
        }
        // The flag is set before the thread starts, so run's first loop test already sees true.
        bStarted = true;
        oThread = new Thread(this, "consultant " + sConsultantId);
        // As a daemon, the loop does not keep the JVM alive when the server ends.
        oThread.setDaemon(true);
        oThread.start();
        oLog.write(1, "Consultant " + sConsultantId + " started.\n");
        SRV_BaseServer.updateGUI(getUpdateObject(RMI_Update.UPDATE));
        return new RMI_ResponseVector().addSuccess("CONSULTANT_STARTED", sConsultantId);
    }

    /** Stops the cycle; IllegalStateException when it does not run. */
    public synchronized RMI_ResponseVector stop()
    {
        if (!bStarted)
        {
            throw new IllegalStateException(sConsultantId);
        }
        // The flag is cleared before the interrupt, so the woken thread fails the loop test; a
        // thread in the middle of cycle finishes that cycle first.
        bStarted = false;
        oThread.interrupt();
        oLog.write(1, "Consultant " + sConsultantId + " stopped.\n");
        SRV_BaseServer.updateGUI(getUpdateObject(RMI_Update.UPDATE));
        return new RMI_ResponseVector().addSuccess("CONSULTANT_STOPPED", sConsultantId);
    }

    public boolean isStarted()
    {
        return bStarted;
    }

    public void run()
    {
        Thread oMe = Thread.currentThread();
        while (bStarted && oMe == oThread)
        {
            cycle();
            try
            {
                // An interrupt during the sleep is caught and falls through to the loop test,
                // which ends the loop after stop.
                Thread.sleep(iSleepTime * 1000L);
            }
            catch (InterruptedException e)
            {
                // stopped
            }
        }
    }

    /** One cycle: read the switch, weigh, write the weights that changed enough. */
    synchronized void cycle()
    {
        // The walks are chained, and each one runs only when the previous one answered; a null
        // from any of them, or a failed collect, skips weighing, writing and the binary log for
        // this cycle.
        Hashtable htAddresses = oAccessLB.walk(CSL_AccessLB.REAL_SERVER_ADDRESS);
        Hashtable htWeights = (null == htAddresses) ? null : oAccessLB.walk(CSL_AccessLB.REAL_SERVER_WEIGHT);
        Hashtable htGroups = (null == htWeights) ? null : oAccessLB.walk(CSL_AccessLB.GROUP_REAL_SERVERS);
        if (null == htGroups || !oConnectionData.collect(oAccessLB))
        {
            oLog.write(1, "The switch " + oAccessLB.getAddress() + " does not answer.\n");
            return;
        }
        readTargetSets(htAddresses, htWeights, htGroups);
        Hashtable htNewWeights = new Hashtable();
        // iWeights sums the weights the switch has, and iChange sums the absolute differences to
        // the new weights.
        int iWeights = 0;
        int iChange = 0;
        for (Iterator i = tmTargetSets.values().iterator(); i.hasNext(); )
        {
            CSL_TargetSet oTargetSet = (CSL_TargetSet)i.next();
            oTargetSet.weigh(oConnectionData);
            for (Iterator t = oTargetSet.targets(); t.hasNext(); )
            {
                CSL_Target oTarget = (CSL_Target)t.next();
                htNewWeights.put(oTarget.iServer, Integer.valueOf(oTarget.iNewWeight));
                iWeights += oTarget.iWeight;
                iChange += Math.abs(oTarget.iNewWeight - oTarget.iWeight);
            }
        }
        // For weights 10, 10, 10 becoming 11, 10, 9, iChange is 2 and iWeights is 30, and 200 >=
        // 5*30 holds at sensitivity 5 but fails at 10. iChange > 0 keeps unchanged weights from
        // being written even at sensitivity 0.
        if (iChange > 0 && iChange * 100 >= iSensitivity * iWeights)
        {
            if (oAccessLB.setWeights(htNewWeights))
            {
                // The local weights change only after the switch accepts them, so the binary log
                // and report show what the switch took; after a refusal they keep the values read
                // this cycle.
                setWeights(htNewWeights);
                oLog.write(2, "Weights set: " + htNewWeights + "\n");
            }
            else
            {
                oLog.write(1, "The switch " + oAccessLB.getAddress() + " refused the weights " + htNewWeights + ".\n");
            }
        }
        writeBinaryLog();
    }

    /** The groups as the switch has them now: their real servers, addresses and weights. */
    private void readTargetSets(Hashtable htAddresses, Hashtable htWeights, Hashtable htGroups)
    {
        // Target sets whose group number the switch no longer lists are dropped. The map keys are
        // group numbers as strings, so the TreeMap orders them as text, with "10" before "2".
        tmTargetSets.keySet().retainAll(toIds(htGroups.keySet()));
        for (Enumeration e = htGroups.keys(); e.hasMoreElements(); )
        {
            Integer iGroup = (Integer)e.nextElement();
            CSL_TargetSet oTargetSet = (CSL_TargetSet)tmTargetSets.get(iGroup.toString());
            if (null == oTargetSet)
            {
                oTargetSet = new CSL_TargetSet(sConsultantId, iGroup.toString());
                tmTargetSets.put(iGroup.toString(), oTargetSet);
            }
            Vector vServers = new Vector();
            byte[] aBitmap = ((OctetString)htGroups.get(iGroup)).getValue();
            // Bit iBit of the bitmap stands for real server iBit + 1, found at byte iBit / 8 under
            // mask 0x80 >> (iBit % 8). For example, a first octet 0xA0 selects servers 1 and 3,
            // and 0x80 in the second octet selects server 9.
            for (int iBit = 0; iBit < aBitmap.length * 8; iBit++)
            {
                Integer iServer = Integer.valueOf(iBit + 1);
                // A server set in the bitmap is skipped unless the address column has a row for
                // it.
                if (0 != (aBitmap[iBit / 8] & (0x80 >> (iBit % 8))) && htAddresses.containsKey(iServer))
                {
                    vServers.add(iServer);
                    CSL_Target oTarget = oTargetSet.putTarget(iServer);
                    oTarget.sAddress = htAddresses.get(iServer).toString();
                    // A server with no row in the weight column gets weight 0.
                    oTarget.iWeight = (null != htWeights.get(iServer)) ? ((Variable)htWeights.get(iServer)).toInt() : 0;
                }
            }
            // vServers lists exactly the servers kept for this group in this pass.
            oTargetSet.retainTargets(vServers);
        }
    }

    /**
     * This turns the switch's Integer group numbers into the String keys used by tmTargetSets.
     */
    private static Vector toIds(Collection cNumbers)
    {
        Vector v = new Vector();
        for (Iterator i = cNumbers.iterator(); i.hasNext(); )
        {
            v.add(i.next().toString());
        }
        return v;
    }

    /** The weights the switch took: real server number to Integer. */
    private void setWeights(Hashtable htWeights)
    {
        for (Iterator i = tmTargetSets.values().iterator(); i.hasNext(); )
        {
            for (Iterator t = ((CSL_TargetSet)i.next()).targets(); t.hasNext(); )
            {
                CSL_Target oTarget = (CSL_Target)t.next();
                // Every target has an entry here, because cycle built htWeights from the same
                // targets just before.
                oTarget.iWeight = ((Integer)htWeights.get(oTarget.iServer)).intValue();
            }
        }
    }

    // ------------------------------------------------------------------------
    // The binary log

    private void writeBinaryLog()
    {
        long lNow = System.currentTimeMillis();
        // This returns unless the log was started and at least iBinLogInterval seconds have
        // passed; at the default 60, a 7-second cycle writes about every ninth cycle.
        if (!bBinLogStarted || lNow - lLastBinLog < iBinLogInterval * 1000L)
        {
            return;
        }
        lLastBinLog = lNow;
        File oDir = new File(SRV_BaseServer.getLogDir());
        String sPrefix = sConsultantId + "_binlog_";
        // There is one file per local hour, and the file is opened for appending, so every record
        // of that hour goes into the same file.
        File oFile = new File(oDir, sPrefix + new SimpleDateFormat("yyyyMMddHH").format(new Date(lNow)) + ".dat");
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(oFile, true)))
        {
            for (Iterator i = tmTargetSets.values().iterator(); i.hasNext(); )
            {
                for (Iterator t = ((CSL_TargetSet)i.next()).targets(); t.hasNext(); )
                {
                    // Each record holds the time in milliseconds, the target set id, the address,
                    // the weight, then one int per METRICS entry in METRICS order; htMetricValues
                    // must hold an Integer under each metric name.
                    CSL_Target oTarget = (CSL_Target)t.next();
                    out.writeLong(lNow);
                    out.writeUTF(oTarget.sTargetSetId);
                    out.writeUTF(oTarget.sAddress);
                    out.writeInt(oTarget.iWeight);
                    for (int m = 0; m < METRICS.length; m++)
                    {
                        out.writeInt(((Integer)oTarget.htMetricValues.get(METRICS[m])).intValue());
                    }
                }
            }
        }
        catch (IOException e)
        {
            oLog.write(1, "The binary log " + oFile + " can't be written: " + e + "\n");
        }
        // Old files are removed even when this write failed; listFiles gives null for a directory
        // that can't be listed, and then nothing is deleted.
        File[] aFiles = oDir.listFiles();
        for (int i = 0; null != aFiles && i < aFiles.length; i++)
        {
            // Age is taken from the file's last modification, so at the default retention of 24 a
            // file is deleted once 86,400,000 ms have passed since it was last appended.
            if (aFiles[i].getName().startsWith(sPrefix)
                && lNow - aFiles[i].lastModified() > iBinLogRetention * 3600000L)
            {
                aFiles[i].delete();
            }
        }
    }

    public synchronized RMI_ResponseVector startBinaryLog()
    {
        RMI_ResponseVector rv = new RMI_ResponseVector();
        if (bBinLogStarted)
        {
            return rv.addError("CONSULTANT_BINLOG_ALREADY_STARTED", sConsultantId);
        }
        bBinLogStarted = true;
        // Resetting the time makes the next cycle write a record without waiting a full interval.
        lLastBinLog = 0;
        SRV_BaseServer.updateGUI(getUpdateObject(RMI_Update.UPDATE));
        return rv.addSuccess("CONSULTANT_BINLOG_STARTED", sConsultantId);
    }

    public synchronized RMI_ResponseVector stopBinaryLog()
    {
        RMI_ResponseVector rv = new RMI_ResponseVector();
        if (!bBinLogStarted)
        {
            return rv.addError("CONSULTANT_BINLOG_NOT_STARTED", sConsultantId);
        }
        // Stopping keeps the files that were written; they are pruned only while the log runs.
        bBinLogStarted = false;
        SRV_BaseServer.updateGUI(getUpdateObject(RMI_Update.UPDATE));
        return rv.addSuccess("CONSULTANT_BINLOG_STOPPED", sConsultantId);
    }

    /** Sets the binary log's interval or retention. */
    public synchronized RMI_ResponseVector setBinaryLog(String sSetting, String sValue)
    {
        RMI_ResponseVector rv = new RMI_ResponseVector();
        int iSetting = CMN_Utilities.ParseKeyword(rv, sSetting, BINLOG_SETTINGS);
        if (iSetting < 0)
        {
            // An unknown setting returns rv as ParseKeyword left it, without a GUI update.
            return rv;
        }
        int iValue = CMN_Utilities.StringToInt(sValue);
        // Both the interval and the retention must be positive.
        if (iValue <= 0)
        {
            return rv.addError("INVALID_ARGUMENT", sValue);
        }
        if (0 == iSetting)
        {
            iBinLogInterval = iValue;
            rv.addSuccess("CONSULTANT_BINLOG_INTERVAL_SET", sConsultantId, Integer.valueOf(iValue));
        }
        else
        {
            iBinLogRetention = iValue;
            rv.addSuccess("CONSULTANT_BINLOG_RETENTION_SET", sConsultantId, Integer.valueOf(iValue));
        }
        SRV_BaseServer.updateGUI(getUpdateObject(RMI_Update.UPDATE));
        return rv;
    }

    public RMI_ResponseVector reportBinaryLog()
    {
        return new RMI_ResponseVector().addInfo("CONSULTANT_BINLOG_REPORT", sConsultantId,
            new RMI_Response(RMI_Response.INFO, bBinLogStarted ? "CONSULTANT_STATE_STARTED" : "CONSULTANT_STATE_STOPPED"),
            Integer.valueOf(iBinLogInterval), Integer.valueOf(iBinLogRetention), SRV_BaseServer.getLogDir());
    }

    // ------------------------------------------------------------------------
    // Settings and reports

    /** Sets one setting: sleeptime, sensitivity, loglevel or logsize. */
    public synchronized RMI_ResponseVector set(String sSetting, String sValue)
    {
        RMI_ResponseVector rv = new RMI_ResponseVector();
        int iSetting = CMN_Utilities.ParseKeyword(rv, sSetting, SETTINGS);
        // loglevel and logsize are checked and applied by oLog; sleeptime and sensitivity are
        // handled here.
        if (2 == iSetting)
        {
            rv.addVector(oLog.setLogLevel(sValue));
        }
        else if (3 == iSetting)
        {
            rv.addVector(oLog.setLogSize(sValue));
        }
        else if (iSetting >= 0)
        {
            // A missing value becomes -1, which fails both range checks below.
            int iValue = (null == sValue) ? -1 : CMN_Utilities.StringToInt(sValue);
            if (0 == iSetting && iValue > 0)
            {
                iSleepTime = iValue;
                rv.addSuccess("CONSULTANT_SLEEPTIME_SET", sConsultantId, Integer.valueOf(iValue));
            }
            else if (1 == iSetting && iValue >= 0 && iValue <= 100)
            {
                iSensitivity = iValue;
                rv.addSuccess("CONSULTANT_SENSITIVITY_SET", sConsultantId, Integer.valueOf(iValue));
            }
            else
            {
                rv.addError("INVALID_ARGUMENT", sValue);
            }
        }
        // Clients are told only of a change that succeeded.
        if (!rv.containsError())
        {
            SRV_BaseServer.updateGUI(getUpdateObject(RMI_Update.UPDATE));
        }
        return rv;
    }

    /** One line: whether the consultant is connected to its switch and started. */
    public RMI_ResponseVector status()
    {
        // The connection state is the one oAccessLB kept from its last connect or walk, not a
        // fresh check.
        return new RMI_ResponseVector().addInfo("CONSULTANT_STATUS", sConsultantId, oAccessLB.getAddress(),
            new RMI_Response(RMI_Response.INFO, oAccessLB.isConnected() ? "CONSULTANT_STATE_CONNECTED" : "CONSULTANT_STATE_NOT_CONNECTED"),
            new RMI_Response(RMI_Response.INFO, bStarted ? "CONSULTANT_STATE_STARTED" : "CONSULTANT_STATE_STOPPED"));
    }

    /** The status, the settings, and each target set with its targets' weights and metric values. */
    public synchronized RMI_ResponseVector report()
    {
        RMI_ResponseVector rv = status();
        rv.addInfo("CONSULTANT_REPORT", Integer.valueOf(iSleepTime), Integer.valueOf(iSensitivity),
                   oLog.getLogFilename(), Integer.valueOf(oLog.getLogLevel()), CMN_Utilities.printLogsize(oLog.getLogSize()));
        for (Iterator i = tmTargetSets.values().iterator(); i.hasNext(); )
        {
            rv.addVector(((CSL_TargetSet)i.next()).report());
        }
        return rv;
    }

    public CSL_TargetSet getTargetSet(String sTargetSetId)
    {
        return (CSL_TargetSet)tmTargetSets.get(sTargetSetId);
    }

    /** The application advisor collecting a metric: none, the consultant weighs no advisor metric. */
    public MCL_AppAdvisor getAdvisor(String sAdvisorId)
    {
        // This always returns null, so callers must handle a null advisor.
        return null;
    }

    public MCL_ConnectionData getConnectionCollector()
    {
        return oConnectionData;
    }

    public MCL_MetricServer getMetricServerCollector()
    {
        return oMetricServer;
    }

    /** The consultant for the clients: an RMI_Consultant. */
    public RMI_Update getUpdateObject(int iAction)
    {
        RMI_Consultant oUpdate = new RMI_Consultant(iAction);
        // The update object carries the consultant id in its load balancer id field.
        oUpdate.sLoadBalancerId = sConsultantId;
        oUpdate.sLogFileName = oLog.getLogFilename();
        oUpdate.iLogLevel = oLog.getLogLevel();
        oUpdate.iLogSize = oLog.getLogSize();
        oUpdate.iSleepTime = iSleepTime;
        oUpdate.iSensitivity = iSensitivity;
        oUpdate.iBinLogRetention = iBinLogRetention;
        oUpdate.iBinLogInterval = iBinLogInterval;
        oUpdate.bIsBinLogStarted = bBinLogStarted;
        oUpdate.bIsConnected = oAccessLB.isConnected();
        oUpdate.bIsStarted = bStarted;
        oUpdate.vMetricList = new Vector(getCollectableMetrics());
        return oUpdate;
    }

    // ------------------------------------------------------------------------
    // XML

    /** The "consultant" element: the settings, the binary log's and the connection collector's. */
    public Element saveToXML(Document oDocument)
    {
        Element oElement = oDocument.createElement("consultant");
        oElement.setAttribute("sleeptime", String.valueOf(iSleepTime));
        oElement.setAttribute("sensitivity", String.valueOf(iSensitivity));
        oElement.setAttribute("loglevel", String.valueOf(oLog.getLogLevel()));
        // A log size of 0 or less is saved as "unlimited", which set passes back to
        // oLog.setLogSize when it is loaded.
        oElement.setAttribute("logsize", oLog.getLogSize() > 0 ? String.valueOf(oLog.getLogSize()) : "unlimited");
        oElement.setAttribute("interval", String.valueOf(iBinLogInterval));
        oElement.setAttribute("retention", String.valueOf(iBinLogRetention));
        oElement.appendChild(oConnectionData.saveToXML(oDocument));
        return oElement;
    }

    public RMI_ResponseVector loadFromXML(Element oElement)
    {
        RMI_ResponseVector rv = new RMI_ResponseVector();
        String[] aSettings = SETTINGS.split(" ");
        for (int i = 0; i < aSettings.length; i++)
        {
            // An attribute that is absent leaves its setting unchanged; present ones go through
            // set, so they get the same checks and GUI updates as commands.
            String sValue = CMN_XMLUtilities.getOptionalAttribute(oElement, aSettings[i]);
            if (null != sValue)
            {
                rv.addVector(set(aSettings[i], sValue));
            }
        }
        String[] aBinLog = BINLOG_SETTINGS.split(" ");
        for (int i = 0; i < aBinLog.length; i++)
        {
            String sValue = CMN_XMLUtilities.getOptionalAttribute(oElement, aBinLog[i]);
            if (null != sValue)
            {
                rv.addVector(setBinaryLog(aBinLog[i], sValue));
            }
        }
        // getElementsByTagName searches all descendants, and only the first metriccollector
        // element found is loaded.
        NodeList nlCollectors = oElement.getElementsByTagName("metriccollector");
        if (0 < nlCollectors.getLength())
        {
            rv.addVector(oConnectionData.loadFromXML((Element)nlCollectors.item(0)));
        }
        return rv;
    }

    // ------------------------------------------------------------------------
    // JMX

    public String getMBeanObjectName()
    {
        // ObjectName.quote keeps characters such as ':', ',' or '=' in the id from breaking the
        // object name.
        return SRV_BaseServer.getServer().getJMXDomain() + ":object=Consultant,id=" + ObjectName.quote(sConsultantId);
    }

    public boolean isRegistered()
    {
        return bRegistered;
    }

    public void setRegistered(boolean bRegistered)
    {
        this.bRegistered = bRegistered;
    }

    public RMI_ResponseVector registerMBean()
    {
        return CMN_MBeanUtilities.registerMBean(this);
    }

    public RMI_ResponseVector unregisterMBean()
    {
        return CMN_MBeanUtilities.unregisterMBean(this);
    }
}
