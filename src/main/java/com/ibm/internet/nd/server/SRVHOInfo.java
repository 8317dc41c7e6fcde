/*
 * Tracks half-open (SYN-received) connection records per cluster address and port, and raises or
 * clears a half-open alert for each port, writing to a shared halfOpen.log. The default
 * constructor asks SRV_ConfigServer.api for the records. The private callbacks setNumHalfOpenRecs
 * and then addHalfOpenRec are meant to fill aHOR. checkHalfOpens walks the records one
 * cluster/port run at a time and flips each CMNPort's alert flag, calling scripts and building
 * SNMP traps on each change. doAttackingAddrsReport resets its totals, has the api feed
 * reportAttackingAddrsResults and reportAttackingAddr, and then logs the summary statistics.
 */
package com.ibm.internet.nd.server;

import com.ibm.internet.nd.common.CMNCluster;
import com.ibm.internet.nd.common.CMNPort;
import com.ibm.internet.nd.common.CMN_IpAddr;
import com.ibm.internet.nd.common.CMN_Log;
import com.ibm.internet.nd.common.CMN_Utilities;
import com.ibm.internet.nd.nls.NLS_Server;
import com.ibm.internet.nd.snmp.Oid;
import com.ibm.internet.nd.snmp.SNM_SaInterface;
import com.ibm.internet.nd.snmp.SNM_Trap;
import com.ibm.internet.nd.snmp.SNM_Utils;

public class SRVHOInfo implements SRV_HaInterface, SNM_SaInterface
{
    /**
     * One log object shared by every instance, created once in the static initializer, so the
     * static log setters act on all instances.
     */
    private static CMN_Log oHalfOpenLog;
    private static final String sLogFileName = "halfOpen.log";
    
    private int iNumHalfOpenRecords;
    /**
     * Starts empty, so toString and checkHalfOpens on an instance that was never filled simply
     * loop zero times.
     */
    private HalfOpenRecord [] aHOR = new HalfOpenRecord[0];

    /**
     * These four fields hold the results of the last doAttackingAddrsReport; they are meaningful
     * only after that call returns.
     */
    private int iNumAttackingAddrs;
    private int iTotalNumHalfOpen;
    private int iLargestNumHalfOpen;
    private int iAvgHalfOpenTime;

    public SRVHOInfo()
    {
        iNumHalfOpenRecords = 0;
	// Uses this instance as the target that the api fills, so the records are populated before the
	// constructor returns.
	SRV_ConfigServer.api.getHalfOpenInfo(this);
    }


    /**
     * Leaves every counter at zero and aHOR empty; nothing is fetched from the api.
     */
    public SRVHOInfo(int nada)
    {
    }
    
    //////////////////////////////////////////////////////////////////////////

    static
    {
	int iLevel = SRV_ConfigServer.Log.getLogLevel();
	int iSize = SRV_ConfigServer.Log.getLogSize();

	// The file is placed in the server's log directory and takes its size and level from the
	// server's main log, so it starts with the same settings.
	oHalfOpenLog = new CMN_Log(SRV_ConfigServer.getLogDir() + sLogFileName,
				     iSize,
				     1);
	oHalfOpenLog.setLogLevel(iLevel);

	oHalfOpenLog.write(0, "HalfOpen.log constructed\n");
    }

    //////////////////////////////////////////////////////////////////////////

    public static void setLogLevel(int newLevel)
    {
	oHalfOpenLog.setLogLevel(newLevel);
	oHalfOpenLog.write(0,"LogLevel set to " + newLevel + "\n");
    }

    //////////////////////////////////////////////////////////////////////////

    public static boolean setLogSize(int newSize)
    {
	// On a refused size the log keeps its old size, and that current size is written to the log
	// instead.
	boolean result = oHalfOpenLog.setLogSize(newSize);
	if (result)
	    oHalfOpenLog.write(0,"LogSize set to " + newSize + "\n");
	else
	    oHalfOpenLog.write(0,"LogSize remains " + 
			       oHalfOpenLog.getCurrentLogSize() + "\n");
	return result;
    }

    //////////////////////////////////////////////////////////////////////////

    public static int getLogSize()
    {
	return oHalfOpenLog.getCurrentLogSize();
    }


    //////////////////////////////////////////////////////////////////////////

    public static String getLogFileName()
    {
	return sLogFileName;
    }

    //////////////////////////////////////////////////////////////////////////

    public int getNumAttackingAddrs()
    {
	return iNumAttackingAddrs;
    }
    
    //////////////////////////////////////////////////////////////////////////

    public int getTotalHalfOpen()
    {
	return iTotalNumHalfOpen;
    }

    //////////////////////////////////////////////////////////////////////////

    public int getLargestNumHalfOpen()
    {
	return iLargestNumHalfOpen;
    }

    //////////////////////////////////////////////////////////////////////////

    public int getAverageNumHalfOpen()
    {
	int iAvg = 0;

	// Guards against division by zero when no attacking addresses were reported; the division is
	// integer, so 7 total over 2 addresses gives 3.
	if (0 != iNumAttackingAddrs)
	    iAvg = iTotalNumHalfOpen/iNumAttackingAddrs;

	return iAvg;
    }

    //////////////////////////////////////////////////////////////////////////

    public int getAverageHalfOpenTime()
    {
	return iAvgHalfOpenTime;
    }

    //////////////////////////////////////////////////////////////////////////

    public void doAttackingAddrsReport(int iClusterAddress, int iPort,
				       int iMaxHalfOpen)
    {
	// These resets must come before getAttackingAddrs, because reportAttackingAddr adds to the
	// total and compares against the largest, so stale values would carry over.
	iNumAttackingAddrs = 0;
	iTotalNumHalfOpen  = 0;
	iLargestNumHalfOpen = 0;

	CMN_IpAddr oClusterAddress = new CMN_IpAddr(iClusterAddress);
	
	log(5, "doAttackingAddrsReport, oClusterAddress=" +
	    oClusterAddress.toString() + "\n");

	log(5, "doAttackingAdrdsReport, iClusterPort   =" +
	    iPort + "\n");

	log(0, NLS_Server.get("ATTACKING_ADDRESS_REPORT_HEADER"));

	String [] oArgs = new String[6];
	// Every statistic in oArgs is read after this call returns, so all six reflect the callbacks
	// it triggered.
	SRV_ConfigServer.api.getAttackingAddrs(this, iClusterAddress, iPort);
	oArgs[0] = ""+getNumAttackingAddrs();
	oArgs[1] = ""+getTotalHalfOpen();
	oArgs[2] = ""+getLargestNumHalfOpen();
	oArgs[3] = ""+getAverageNumHalfOpen();
	oArgs[4] = ""+getAverageHalfOpenTime();
	// The threshold is only echoed in the report; checkHalfOpens passes 0 here.
	oArgs[5] = "" + iMaxHalfOpen;

	log(0,	NLS_Server.get("ATTACKING_ADDRESS_REPORT_STATS",
			       oArgs[0],oArgs[1],oArgs[2],oArgs[3],
			       oArgs[4],oArgs[5]));
    }

    // Callback routine - called by SRV_ConfigServer
    private void reportAttackingAddrsResults(int iNumAttackingAddrs,
					     int iAvgHalfOpenTime)
    {
	log(5,"  " + iNumAttackingAddrs + " attacking addresses reported.\n");
	log(5,"  average halfopenTime=" + iAvgHalfOpenTime + "\n");

	this.iNumAttackingAddrs = iNumAttackingAddrs;
	this.iAvgHalfOpenTime = iAvgHalfOpenTime;
    }

    // Callback routine - called by SRV_ConfigServer
    private void reportAttackingAddr(int iIpAddress, int iNumHalfOpen)
    {
	CMN_IpAddr oIpAddr = new CMN_IpAddr(iIpAddress);

	oHalfOpenLog.write(0,"   " + oIpAddr.toString() + "  " + 
		       iNumHalfOpen + "\n");

	// Example: calls with counts 4, 9 and 2 leave a total of 15 and a largest of 9.
	iTotalNumHalfOpen += iNumHalfOpen;
	if (iNumHalfOpen > iLargestNumHalfOpen)
	    iLargestNumHalfOpen = iNumHalfOpen;
    }

    // Callback routines - called by SRV_ConfigServer
    private void setNumHalfOpenRecs(int iNumHalfOpenRecords)
    {
	this.iNumHalfOpenRecords = iNumHalfOpenRecords;
	// Slots start as null until addHalfOpenRec fills them; checkHalfOpens and toString dereference
	// every slot, so every index below the count must be filled first.
	aHOR = new HalfOpenRecord[this.iNumHalfOpenRecords];
    }
    
    //////////////////////////////////////////////////////////////////////////
    
    private void addHalfOpenRec(int iIndex, int iClusterAddress, int iPort,
				boolean bDiscardingSYNs)
    {
	HalfOpenRecord oHOR = new HalfOpenRecord(iClusterAddress, iPort, 
						 bDiscardingSYNs);

	// iIndex must be below the size set by setNumHalfOpenRecs, or the store throws
	// ArrayIndexOutOfBoundsException.
	aHOR[iIndex] = oHOR;
    }


    //////////////////////////////////////////////////////////////////////////

    private class HalfOpenRecord
    {
	CMN_IpAddr oClusterAddress;
	int iPort;
	boolean bDiscardingSYNs;

	public HalfOpenRecord(int iClusterAddress, int iPort,
			      boolean bDiscardingSYNs)
	{
	    this.oClusterAddress = new CMN_IpAddr(iClusterAddress);
	    this.iPort = iPort;
	    this.bDiscardingSYNs = bDiscardingSYNs;
	}    
    }

    /////////////////////////////////////////////////////////////////////////

    public void checkHalfOpens()
    {
	CMNCluster oCluster = null;
	CMNPort oPort;
	String sArgs = "";

	int iIndex;
	int iCurrentServerAddress;
	String sClusterName = "";
	String sServerName = null;

	// -1 forces a cluster lookup for the first record.
	iCurrentServerAddress = -1;

	iIndex=0;
	while (iIndex < aHOR.length)
	{
	    // A cluster is looked up again only when the address differs from the previous record's,
	    // so consecutive records for one cluster reuse oCluster.
	    if (aHOR[iIndex].oClusterAddress.valueOf() !=
		iCurrentServerAddress)
	    {
		// If the executor's lookup throws NullPointerException, sClusterName keeps the previous or
		// empty value, and SelectCluster is still called with it.
		try {
		    sClusterName = new String(SRV_ConfigServer.TheExecutor.
			    clusterTableFindIdbyIP(
				aHOR[iIndex].oClusterAddress.toString()));
		    sServerName = aHOR[iIndex].oClusterAddress.toString();
		} catch (NullPointerException oErr) {
		    // no cluster found; keep the previous cluster name
		}

		oCluster = SRV_ConfigServer.TheExecutor.
		    SelectCluster(sClusterName);
	    }
	    
	    iCurrentServerAddress = aHOR[iIndex].oClusterAddress.valueOf();

	    if (null != oCluster)
	    {
		oPort = oCluster.SelectPort(aHOR[iIndex].iPort + "");
		if (null != oPort)
		{
		    // A maximum of zero or less turns the check off for the port and clears any pending
		    // alert state.
		    if (0 >= oPort.getMaxHalfOpen())
			oPort.setCalledHalfOpenAlertScript(false);
		    else
		    {
			log(5,  "checkHalfOpens on cluster=" + sClusterName +
			    ", oPort=" + oPort.PortNumber +
			    ", getMaxHalfOpen=" + oPort.getMaxHalfOpen() + 
			    ", discarding=" 
			    + aHOR[iIndex].bDiscardingSYNs + "\n");
			// Alert transition: the kernel is discarding SYNs and no alert has been raised yet, so
			// the script runs once, the flag is set, a trap is built and the attacking-address
			// report is logged.
			if (true == aHOR[iIndex].bDiscardingSYNs &&
			    false == oPort.calledHalfOpenAlertScript())
			{
			    // execute the script
			    // maxHalfOpen threshold has been exceeded!

			    sArgs = sClusterName + ":" + aHOR[iIndex].iPort + " " +
				oPort.getMaxHalfOpen() + "";
			    CMN_Utilities.callScript("halfOpenAlert",sArgs);

			    oPort.setCalledHalfOpenAlertScript(true);
			    issueDOSAttackTrap(sClusterName,oPort);

			    log(0, "checkHalfOpens, maxHalfOpen threshold =" +
				oPort.getMaxHalfOpen() + ", EXCEEDED\n");
			    log(0, "  ClusterAddress=" + sClusterName + "\n");
			    log(0, "  Port          =" + aHOR[iIndex].iPort + 
				"\n");
			    doAttackingAddrsReport(aHOR[iIndex].oClusterAddress.valueOf(),
						   aHOR[iIndex].iPort,0);
			}
			else if (true != aHOR[iIndex].bDiscardingSYNs ||
				 true != oPort.calledHalfOpenAlertScript())
			{
			    // The discarding-and-already-alerted case falls through with no action, so a
			    // sustained attack raises one alert, not one per check.
			    if (false == aHOR[iIndex].bDiscardingSYNs &&
				true == oPort.calledHalfOpenAlertScript())
			    {
				// We were above the threshold but now we are
				// not discarding SYNs.  We can issue the "all clear"
				// script command.
				oPort.setCalledHalfOpenAlertScript(false);
				sArgs = sClusterName + ":" + aHOR[iIndex].iPort;
				CMN_Utilities.callScript("halfOpenAlertDone",
							 sArgs);
				issueDOSAttackDoneTrap(sClusterName,oPort);

				log(0, "checkHalfOpens, numHalfOpens now below maxHalfOpen threshold =" +
				    oPort.getMaxHalfOpen() + "\n");
				log(0, "  ClusterAddress=" + sClusterName +
				    "\n");
				log(0, "  Port          =" + 
				    aHOR[iIndex].iPort + "\n");
			    }
			    else if (false == aHOR[iIndex].bDiscardingSYNs &&
				     false == oPort.calledHalfOpenAlertScript())
			    {
				// Do nothing - we were below the threshold
				// the whole time.
				log(3,"checkHalfOpens, calledAlert==false, not discarding SYNs\n");
			    }
			}
		    }
		}
	    }
	    // Skips every following record with the same address and port, so only the first record of
	    // each run decides that port's state.
	    iIndex = findNextPortIndex(iIndex);
	}
    }

    //////////////////////////////////////////////////////////////////////////

    private void issueDOSAttackTrap(String sClusterStr,
				    CMNPort oPort)
    {
	// The OID ends with the cluster string's length, then its encoded form, then the port. For
	// cluster "abc" and port 80 that is "1.2.1.3.1.2.3.", the encoding, then ".80".
	String sOID = "1.2.1.3.1.2." +
	    sClusterStr.length()+"."+
	    SNM_Utils.stringToOidString(sClusterStr) + "." +
	    oPort.PortNumber;
 
	log(1,"SRVHOInfo.issueDOSAtackTrap, oid=["+sOID+"]\n");

	// Oid init. and other parms.

	final int sp = 3;
	final int gt = 129;

	// create Oid val
	Oid oid = new Oid(sOID);

	// final parameter to trap
	final Integer ecs = new Integer(oPort.getNumServers());
    
	// fire off the actual trap
	SNM_Trap t = new SNM_Trap(oid,sp,gt,ecs);
    }

    //////////////////////////////////////////////////////////////////////////

    private void issueDOSAttackDoneTrap(String sClusterStr,
					CMNPort oPort)
    {
	String sOID = "1.2.1.3.1.2." +
	    sClusterStr.length()+"."+
	    SNM_Utils.stringToOidString(sClusterStr) + "." +
	    oPort.PortNumber;
 
	log(1,"SRVHOInfo.issueDOSAtackDoneTrap, oid=["+sOID+"]\n");

	// Oid init. and other parms.

	final int sp = 4;
	final int gt = 129;

	// create Oid val
	Oid oid = new Oid(sOID);

	// final parameter to trap
	final Integer ecs = new Integer(oPort.getNumServers());
    
	// fire off the actual trap
	SNM_Trap t = new SNM_Trap(oid,sp,gt,ecs);
    }

    //////////////////////////////////////////////////////////////////////////

    private int findNextPortIndex(int iIndex)
    {
	// return index of next cluster/port entry
	int iIdx = iIndex;

	// Scans forward from iIndex while address and port match the record at iIndex. With records
	// A:80, A:80, A:443, B:80 and a start of 0, it returns 2.
	while (iIdx < aHOR.length &&
	       aHOR[iIndex].oClusterAddress.
	       equals(aHOR[iIdx].oClusterAddress) &&
	       aHOR[iIndex].iPort == aHOR[iIdx].iPort)
	    iIdx++;
	
	return iIdx;
    }

    //////////////////////////////////////////////////////////////////////////

    private int sumHalfOpensForPort(int iIndex)
    {
	// half-open counts are not kept per record, so the sum is always 0
	int iSumHalfOpens = 0;

	// Reads the record at iIndex, so iIndex must be a valid, filled slot.
	int iIdx = iIndex;
	CMN_IpAddr oClusterAddress = aHOR[iIdx].oClusterAddress;
	int iPort = aHOR[iIdx].iPort;
	
	return iSumHalfOpens;
    }

    //////////////////////////////////////////////////////////////////////////

    public String toString()
    {
	String sRet = new String("");
	sRet += "numHalfOpenRecs = " + this.iNumHalfOpenRecords + 
	    "\n";

	// Writes one line per record, in array order, after the header line with the record count.
	for (int i=0;i<aHOR.length;i++)
	{
	    sRet += " iClusterAddress=" + 
		aHOR[i].oClusterAddress;
	    sRet += " iPort="			+
		aHOR[i].iPort;
	    sRet += " bDiscardingSYNs="		+
		aHOR[i].bDiscardingSYNs;
	    sRet += "\n";
	}
	return sRet;
    }

    // Private log function
    private void log (int iLevel, String sMessage)
    {
	// Every instance message goes to the shared half-open log, so the level set through
	// setLogLevel filters these messages.
	oHalfOpenLog.write(iLevel, sMessage);
    }
    
}
