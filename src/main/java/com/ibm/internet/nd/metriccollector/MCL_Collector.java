/*
 * A base for a consultant's metric collectors: it holds the consultant and collector names, a log
 * opened at construction, and the sleep time and timeout. The set method checks and applies one
 * setting, and loadFromXML passes each attribute it finds through set, so commands and saved files
 * are checked the same way. The saveToXML method writes the same four settings back out.
 * Subclasses call isCollectionDue to pace their collection and fill to copy the shared fields into
 * their update objects.
 */
package com.ibm.internet.nd.metriccollector;

import com.ibm.internet.nd.common.CMN_Log;
import com.ibm.internet.nd.common.CMN_Utilities;
import com.ibm.internet.nd.common.CMN_XMLObject;
import com.ibm.internet.nd.common.CMN_XMLUtilities;
import com.ibm.internet.nd.rmi.RMI_MetricCollector;
import com.ibm.internet.nd.rmi.RMI_ResponseVector;
import com.ibm.internet.nd.server.SRV_BaseServer;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A metric collector of a consultant: the metrics it collects, how often (sleep time, seconds),
 * how long it waits for an answer (timeout, seconds), and its log
 * (&lt;log directory&gt;&lt;consultant&gt;_&lt;collector&gt;.log). The commands address it
 * as &lt;consultant&gt;:&lt;metric&gt;.
 */
public abstract class MCL_Collector implements CMN_XMLObject
{
    /**
     * The order matters: set treats 0 as loglevel, 1 as logsize, 2 as sleeptime and anything
     * higher as timeout, and loadFromXML uses these words as attribute names.
     */
    private static final String SETTINGS = "loglevel logsize sleeptime timeout";

    protected String sLoadBalancerId;
    protected String sCollectorId;
    protected CMN_Log oLog;
    protected int iSleepTime = 5;
    protected int iTimeout = 3;
    /**
     * Starting at 0 makes the first isCollectionDue call return true.
     */
    private long lLastCollected = 0;

    protected MCL_Collector(String sLoadBalancerId, String sCollectorId)
    {
        this.sLoadBalancerId = sLoadBalancerId;
        this.sCollectorId = sCollectorId;
        oLog = new CMN_Log(SRV_BaseServer.getLogDir() + sLoadBalancerId + "_" + sCollectorId + ".log");
    }

    /** The names of the metrics it collects. */
    public abstract Vector getMetricList();

    /** True, and the time is taken, when the sleep time has passed since the last collection. */
    protected boolean isCollectionDue()
    {
        long lNow = System.currentTimeMillis();
        // With a sleep time of 5 and a last collection at 10000 ms, a call at 14000 gives 4000 <
        // 5000 and returns false. A call at 15000 returns true and records 15000, so the next
        // interval counts from there.
        if (lNow - lLastCollected < iSleepTime * 1000L)
        {
            return false;
        }
        lLastCollected = lNow;
        return true;
    }

    public CMN_Log getLog()
    {
        return oLog;
    }

    public int getTimeout()
    {
        return iTimeout;
    }

    /** Sets one setting: loglevel, logsize, sleeptime or timeout. */
    public RMI_ResponseVector set(String sSetting, String sValue)
    {
        RMI_ResponseVector rv = new RMI_ResponseVector();
        int iSetting = CMN_Utilities.ParseKeyword(rv, sSetting, SETTINGS);
        if (0 == iSetting)
        {
            return oLog.setLogLevel(sValue);
        }
        if (1 == iSetting)
        {
            return oLog.setLogSize(sValue);
        }
        // A negative result means the word was not recognised, and rv is returned as ParseKeyword
        // left it.
        if (iSetting < 0)
        {
            return rv;
        }
        int iValue = CMN_Utilities.StringToInt(sValue);
        // Zero and negative values are rejected for both sleeptime and timeout, and the current
        // value is kept.
        if (iValue <= 0)
        {
            return rv.addError("INVALID_ARGUMENT", sValue);
        }
        if (2 == iSetting)
        {
            iSleepTime = iValue;
            return rv.addSuccess("METRICCOLLECTOR_SLEEPTIME_SET", sLoadBalancerId, sCollectorId, Integer.valueOf(iValue));
        }
        // Only timeout, the last keyword, reaches this point.
        iTimeout = iValue;
        return rv.addSuccess("METRICCOLLECTOR_TIMEOUT_SET", sLoadBalancerId, sCollectorId, Integer.valueOf(iValue));
    }

    public RMI_ResponseVector report()
    {
        return new RMI_ResponseVector().addInfo("METRICCOLLECTOR_REPORT", sLoadBalancerId, sCollectorId,
            getMetricList().toString(), Integer.valueOf(iSleepTime), Integer.valueOf(iTimeout),
            oLog.getLogFilename(), Integer.valueOf(oLog.getLogLevel()), CMN_Utilities.printLogsize(oLog.getLogSize()));
    }

    /** Fills the fields every collector's update object has. */
    protected RMI_MetricCollector fill(RMI_MetricCollector oUpdate)
    {
        oUpdate.sLoadBalancerId = sLoadBalancerId;
        oUpdate.sCollectorId = sCollectorId;
        oUpdate.sLogFileName = oLog.getLogFilename();
        oUpdate.iLogLevel = oLog.getLogLevel();
        oUpdate.iLogSize = oLog.getLogSize();
        oUpdate.iSleepTime = iSleepTime;
        oUpdate.iTimeout = iTimeout;
        oUpdate.vMetricList = new Vector(getMetricList());
        return oUpdate;
    }

    /** The "metriccollector" element: the collector's settings. */
    public Element saveToXML(Document oDocument)
    {
        Element oElement = oDocument.createElement("metriccollector");
        oElement.setAttribute("ID", sCollectorId);
        oElement.setAttribute("sleeptime", String.valueOf(iSleepTime));
        oElement.setAttribute("timeout", String.valueOf(iTimeout));
        oElement.setAttribute("loglevel", String.valueOf(oLog.getLogLevel()));
        // A size of zero or less is written as "unlimited".
        oElement.setAttribute("logsize", oLog.getLogSize() > 0 ? String.valueOf(oLog.getLogSize()) : "unlimited");
        return oElement;
    }

    public RMI_ResponseVector loadFromXML(Element oElement)
    {
        RMI_ResponseVector rv = new RMI_ResponseVector();
        for (String sSetting : SETTINGS.split(" "))
        {
            String sValue = CMN_XMLUtilities.getOptionalAttribute(oElement, sSetting);
            // A missing attribute leaves that setting as it is, and the responses from each set
            // call are merged into one vector.
            if (null != sValue)
            {
                rv.addVector(set(sSetting, sValue));
            }
        }
        return rv;
    }
}
