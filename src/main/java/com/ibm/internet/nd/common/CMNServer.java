/*
 * Holds the configuration, traffic counters and weight state of one back-end server under a
 * CMNPort, and keeps them in step with the native layer reached through SRV_ConfigServer.api. Most
 * setters follow one pattern. They take the lock on SRV_Server.bServerStatusWait, write the new
 * field, raise the matching Set* byte flag and call setServerStatus with this object, then lower
 * the flag. Afterwards they either roll back on a nonzero status or push getUpdateObject(2) to
 * SRV_ConfigServer.updateGUI. Weight state is shared by several methods: a down server carries
 * weight -1 while _iSavedWeight keeps the value to restore, and a weight change calls
 * MyPort.setMaxWeightEtc. Up to two listeners hold the per-address data; reports and status text
 * are built per mode (KND, WTE, RPE, MBL), and MakeScript turns the state back into control
 * commands.
 */
package com.ibm.internet.nd.common;

import com.ibm.internet.nd.manager.MGR_Manager;
import com.ibm.internet.nd.nls.NLS_Server;
import com.ibm.internet.nd.rmi.RMI_ResponseVector;
import com.ibm.internet.nd.rmi.RMI_Server;
import com.ibm.internet.nd.rmi.RMI_Update;
import com.ibm.internet.nd.server.SRVHaInfo;
import com.ibm.internet.nd.server.SRV_ConfigServer;
import com.ibm.internet.nd.server.SRV_HaInterface;
import com.ibm.internet.nd.server.SRV_Server;

import java.io.Serializable;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.Vector;

/*=====================================================================
 * Internal class which contains server information.   
 ======================================================================*/
public class CMNServer implements CMN_Interface, SRV_HaInterface, Serializable {

    /**
     * Used only in KND or WTE mode; outside those modes getServerIdKey returns 0 and
     * setServerIdKey only logs.
     */
    private int iServerIdKey = 0;

    /**
     * Count of used slots in _Listeners; both constructors fill slot 0, so it starts at 1.
     */
    private int _iNumListeners = 0;
    /**
     * Two fixed slots, which is why addListener refuses a third with -23. The index-taking
     * accessors read this array directly, so an index of 2 or more throws
     * ArrayIndexOutOfBoundsException, and an unused slot 1 is null.
     */
    private CMNListener[] _Listeners = new CMNListener[2];

    /**
     * Written to native through the shared SetListeners flag by setWaitForContinue;
     * setWaitForContinueFromNative only mirrors a native value back without a push.
     */
    private boolean _bWaitForContinue = false;
    private int _iConnectTimeout = 0;
    /**
     * Set once: setServerCluster refuses to overwrite it, and MakeScript emits servercluster only
     * while it is non-null.
     */
    private String _sServerCluster = null;


	
    // the port this server belongs to
    public CMNPort MyPort;

    // server key
    private String sServerID;

    // cookievalue and cloneid of server
    private String CookieValue;
    private String CloneID;

    // IP address of the cluster
    public String ClusterAddress;

    // cluster id
    public String ClusterId;
    /**
     * Copied from the owning port's PortNumber; MakeScript compares it with listener 0's map port
     * to decide whether a mapport clause is needed.
     */
    public int Port; // port number

    public int TotalConnections;

    public int TotalTCPConnections;

    public int TotalUDPConnections;

    public int ActiveConnections;

    public int FINishedConnections;

    public int CompleteConnections;

    /**
     * Taken from the owning port by the four-argument constructor, otherwise 0.
     */
    public int iBytesPerSecond;

    /* Server Status */
    public boolean Status;

    /**
     * Set by setUserDown and setUserUp; while true, setQuiesced leaves both _iWeight and
     * _iSavedWeight untouched.
     */
    public boolean UserDown;


    // sticky and collocated flags
    public byte bSticky;
    /**
     * Sticky and collocated are stored as 1 or 0, written by setSticky and setCollocated, and read
     * as booleans by getSticky and getCollocated.
     */
    public byte bCollocated;

    public byte IsRemote;

    // Flags telling the native setServerStatus call which field changed
    public byte SetWeight;
    public byte SetFixedWeight;


    // copy of _iWeight kept for fixed weight
    public int iFixedWeight;

    /**
     * Each Set* byte is raised to 1 only around one setServerStatus call made under the
     * bServerStatusWait lock, so that call is told which single field changed.
     */
    public byte SetRouterAddress;
    public byte SetReturnAddress;
    public byte SetSticky;
    public byte SetCollocated;
    public byte SetQuiesced;
    public byte SetAdvisorRequest;
    public byte SetAdvisorResponse;
    public byte SetCookieValue;
    public byte SetCloneID;
    public byte SetCPSMaximum;

    /**
     * Shared by every listener-related setter (protocol, keyring, stashfile, waitforcontinue,
     * connecttimeout, addListener); setSetListeners lets other code set it directly.
     */
    public byte SetListeners;

    private boolean _bHasSystemLoad;
    private boolean _bHasPortLoad;
    /**
     * Cleared by setQuiesced when a server that is not user down is unquiesced.
     */
    private boolean _bWeightSetByManager;

    // 1 if the weight is fixed, 0 otherwise
    private byte _bFixedWeight;
    /**
     * Weight to restore when a down or quiesced server returns; setServerUp sets it to -1 after
     * restoring, and the weight setters keep it equal to the new weight.
     */
    private int _iSavedWeight;
    /**
     * Current weight, never stored above MyPort.WeightBound by the setters; -1 while the server is
     * down, and getStatus reports the server up exactly when this is 0 or more.
     */
    private int _iWeight;
    private int _iLastWeight;
    /**
     * Filled by setNewWeight, which clamps to WeightBound instead of rejecting.
     */
    private int _iNewWeight;
    private int _iSystemLoad;
    private int _iPortLoad;
    /**
     * setServerUp sets this to 5; in this class it is otherwise only stored and returned.
     */
    private int _iLoopCount;

    private int _iTotalConnsPresent;
    private int _iTotalConnsPast;

    // Connections per second count and configured maximum
    private int _iCPSCount;
    /**
     * -1 means unlimited; setCPSMaximum rejects anything below -1.
     */
    private int _iCPSMaximum;

    private int _iActiveConnsWeight;
    private int _iNewConnsWeight;
    private int _iSystemWeight;
    private int _iPortWeight;
    private long _lEpoch;
    /**
     * Never taken below 0 by decrementNumWASRules. While positive, getStatus lists every listener
     * and updateSystemMetricList keeps this server's loads out of the cluster totals.
     */
    private int _iNumWASRules;
    /**
     * 0, 1 or 2 as noted in setQuiesced; 1 and 2 both keep the weight parked in _iSavedWeight
     * across setServerDown and setServerUp.
     */
    private int _iQuiesced;
    /**
     * Only ever 0 or 1; in KND mode a 1 makes an unquiesce end with weight 1.
     */
    private int _iQuiescedDown;
    private float _fSystemLoadProp;
    private float _fPortLoadProp;
    private float _fActiveConnsLoadProp;
    private float _fNewConnsLoadProp;
    private float _fWeightProp;

    private String _sRouterAddress;
    private String _sReturnAddress;
    private int _iLastActiveConn;

    /**
     * Ordered list of CMN_MetricData. updateSystemMetricList and calculateSystemMetricLoad walk it
     * side by side with the cluster's metric lists, so the order must match them.
     */
    private Vector vMetricData;

    // Advisor Request and Response
    private String _sAdvisorRequest;
    private String _sAdvisorResponse;
    /**
     * MakeScript writes advisorrequest or advisorresponse only when the current value differs from
     * these defaults.
     */
    public static final String ADVISOR_REQUEST_DEFAULT = "HEAD / HTTP/1.0";
    public static final String ADVISOR_RESPONSE_DEFAULT = "";


    /*-------------------------------------------------------------------
     * Records whether the current weight was set by the manager.
     *-------------------------------------------------------------------
     */
    public void ManagerSetWeight(boolean weightSetByManager) {
	_bWeightSetByManager = weightSetByManager; 
    }

    public boolean ManagerSet() {
	return _bWeightSetByManager; 
    }

    public void setHasSystemLoad(boolean hasSystemLoad) { 
	_bHasSystemLoad = hasSystemLoad; 
    }

    /**
     * The load is kept only when the owning cluster gives system load a positive proportion;
     * otherwise the flag is cleared and the earlier _iSystemLoad value stays, so getHasSystemLoad
     * must be checked before the value is used. MyPort and its MyCluster must be set.
     */
    public void setSystemLoad(int systemLoad) {
	if (MyPort.MyCluster.getSystemProp() > 0){
	    _iSystemLoad = systemLoad;
	    _bHasSystemLoad = true;
	}
	else	    
	    _bHasSystemLoad = false;   
    }

    public void setHasPortLoad(boolean hasPortLoad) { 
	_bHasPortLoad = hasPortLoad; 
    }

    public void setPortLoad(int portLoad) { 
	_iPortLoad = portLoad; 
    }

    public void setTotalConnections(int totalConnections) { 
	TotalConnections = totalConnections; 
    }

    public void setTotalConnsPresent(int totalConnsPresent) { 
	_iTotalConnsPresent = totalConnsPresent; 
    }

    public void setTotalConnsPast(int totalConnsPast) { 
	_iTotalConnsPast = totalConnsPast; 
    }

    public void setActiveConns(int activeConns) { 
	ActiveConnections = activeConns; 
    }

    // updates cps stored locally in CMNServer
    public void updateConnectionsPerSecond(int connectionsPerSecond) {
	// Stored before setServerCPS is handed this object; unlike most setters this one takes no lock
	// and ignores the returned status.
	_iCPSCount = connectionsPerSecond;
	// make native call to store cps stored locally in ServerState struct
	SRV_ConfigServer.api.setServerCPS(this);
    }

    // sets configured connections per second maximum (CPS)
    public int setCPSMaximum(int cpsMaximum) {
        // Returns the setServerStatus status, or -1 when cpsMaximum is below -1. For example -2
        // returns -1 with no native call, while 50 is stored and pushed, then kept with a GUI
        // update or rolled back if the call fails.
        int status;
	// cpsMaximum cannot be less than -1, -1 used for unlimited CPS
        if(-1 <= cpsMaximum) {
            // Saved outside the lock so the value can be restored after a failed native call.
            int oldCpsMax = _iCPSMaximum;
            // The new value and SetCPSMaximum are written inside the lock so the call sees only
            // this change flagged.
            synchronized(SRV_Server.bServerStatusWait) {
	        // native call to set cps in ServerState struct
                _iCPSMaximum = cpsMaximum;
	        SetCPSMaximum = 1;
	        status = SRV_ConfigServer.api.setServerStatus(this);
	        SetCPSMaximum = 0;
            }

	    // if native call failed, restore the original value
            if (0 != status) {_iCPSMaximum = oldCpsMax;}
            else {SRV_ConfigServer.updateGUI(getUpdateObject(2));}
        }
        else {status = -1;}  
        return(status);
    }

    // parses the string value into an integer
    public int setCPSMaximum(String sCPSMax) {
        int status;
        // Example: "75" becomes 75 and goes to setCPSMaximum(int), "unlimited" becomes -1, and
        // "-3" is rejected with -1.
        int value = CMN_Utilities.StringToInt(sCPSMax);
        // -6: the string is not a number, only "unlimited" is accepted then
        if(-6 == value) {
            // The match is case-sensitive and compares only as many characters as the input has,
            // so a prefix such as "unl" also means unlimited, while "-6" or "Unlimited" returns
            // -1.
            if (sCPSMax.regionMatches(0, "unlimited", 0, sCPSMax.length())) 
                {value = -1;} 
            else 
                {return (-1);}
        }
        else if(0 > value) {return (-1);}
        // Only values of 0 or more, or -1 from the word, reach here; the int overload repeats its
        // own range check.
        status = setCPSMaximum(value);
        return(status);
    } 

    public void setTotalUDPConns(int totalUDPConns) { 
	TotalUDPConnections = totalUDPConns; 
    }

    public void setActiveConnsWeight(int activeConnsWeight) { 
	_iActiveConnsWeight = activeConnsWeight; 
    }

    public void setNewConnsWeight(int newConnsWeight) { 
	_iNewConnsWeight = newConnsWeight; 
    }

    public void setSystemWeight(int systemWeight) { 
	_iSystemWeight = systemWeight; 
    }

    public void setPortWeight(int portWeight) { 
	_iPortWeight = portWeight; 
    }

    public void setSystemLoadProp(float proportion) { 
	_fSystemLoadProp = proportion; 
    }

    public void setPortLoadProp(float proportion) { 
	_fPortLoadProp = proportion; 
    }

    public void setActiveConnsLoadProp(float proportion) { 
	_fActiveConnsLoadProp = proportion; 
    }

    public void setNewConnsLoadProp(float proportion) { 
	_fNewConnsLoadProp = proportion; 
    }

    public void setWeightProp(float proportion) { 
	_fWeightProp = proportion; 
    }

    // sets the new weight of the server but does not native-set weight
    public void setNewWeight(int newWeight) {
        // Clamps instead of rejecting, unlike setWeight(int): with WeightBound 20 a request of 25
        // stores 20. Negative values pass through unchanged.
        if(MyPort.WeightBound < newWeight){
            newWeight = MyPort.WeightBound;
        }
        _iNewWeight = newWeight;
    }

    // sets server weight locally (no native call for weight)
    public int setWeight(int Weight) {
        // Changes only local fields, with no native call. A value above WeightBound returns -1; an
        // unchanged weight returns 0 without touching anything, so setMaxWeightEtc runs only on a
        // real change.
        if (MyPort.WeightBound < Weight)
		return(-1);
	if (Weight!=_iWeight) {
	    _iWeight = Weight;
	    _iNewWeight = Weight;
	    iFixedWeight = Weight;
	    // update iSavedWeight as well
	    _iSavedWeight = Weight;
	    // Recomputes the port's weight-derived values now that this server's weight has changed.
	    MyPort.setMaxWeightEtc();
	}
	return(0);
    }

    public void setSuspend(){
	// Only RPE mode acts here: the weight drops to 0 locally and the RPE marks the server down; in
	// other modes the call does nothing.
	if(true == SRV_ConfigServer.modeRPE()){
	    setWeight(0);
	    SRV_ConfigServer.TheExecutor.getRPE().setServerDown(this);
	}
    }
    
    /*-------------------------------------------------------------------
     * Returns the address of the listener with the specified index
     *-------------------------------------------------------------------
     */
    public String getStringAddress(int iIndex) {
        // The index-taking listener accessors read _Listeners directly, so iIndex must be below
        // getNumListeners; the no-argument forms use listener 0, which both constructors create.
        return _Listeners[iIndex].getStringAddress();
    }
    public String getStringAddress() {
        return getStringAddress(0); 
    }


    public String getServerKey() {
	return sServerID;
    }

    /**
     * Sets the waitforcontinue value.
     * @param value true to wait for continue
     */
    public void setWaitForContinue(boolean value) {
	// The push uses SetListeners, the flag shared by all listener settings, and its status is
	// discarded.
	_bWaitForContinue = value;

        synchronized (SRV_Server.bServerStatusWait) {
            SetListeners = 1;
            SRV_ConfigServer.api.setServerStatus(this);
            SetListeners = 0;
        }
    }

    /**
     * Sets the servercluster name (if one is not already defined).
     * @param cluster desired servercluster name
     * @return 0 if worked, otherwise error
     */
    public int setServerCluster(String cluster) {
	// Set-once: any later call returns -1, even with the same name; passing null leaves it unset.
	if (null == _sServerCluster) {
	    _sServerCluster = cluster;
	    return(0);
	} else {
	    return(-1);
	}
    }

    /**
     * Sets the connectimeout value.
     * @param timeout desired connecttimeout value
     */
    public void setConnectTimeout(int timeout) {
	// Stored locally first, then pushed with the shared SetListeners flag; the status is
	// discarded.
	_iConnectTimeout = timeout;

        synchronized (SRV_Server.bServerStatusWait) {
            SetListeners = 1;
            SRV_ConfigServer.api.setServerStatus(this);
            SetListeners = 0;
        }
    }

    public int getLoopCount(){  
	return _iLoopCount; 
    }

    public void setLoopCount(int count){ 	
	_iLoopCount = count; 
    }

    public void setSetListeners(byte val) {
	SetListeners = val;
    }

    public void setWaitForContinueFromNative(int value) {
	// Mirrors a value read from the native side, where 1 means true and any other value false;
	// unlike setWaitForContinue it makes no native call.
	_bWaitForContinue = (1 == value);
    }

    public void setConnectTimeoutFromNative(int timeout) {
	// Stores only, with no native push.
	_iConnectTimeout = timeout;
    }

    public void setServerKey(String serverkey) {
	sServerID=serverkey;
    }

    public int getServerIdKey(){
	if (SRV_ConfigServer.modeKND() || SRV_ConfigServer.modeWTE()) {
            return iServerIdKey; 
        } else {
            return 0;
        }
    }

    public void setServerIdKey(int serveridkey){
	if (SRV_ConfigServer.modeKND() || SRV_ConfigServer.modeWTE()) {
            iServerIdKey = serveridkey;
        } else {
            SRV_ConfigServer.log(1,
                "  setServerIdKey called in non KND or WTE mode\n");
        }
    }


    public long getEpoch() { 
	return _lEpoch;
    }
	
    public void setEpoch(long epoch) { 
	_lEpoch = epoch;
    }
	
    public int getNumWASRules() { 
	return _iNumWASRules; 
    }
	
    public void incrementNumWASRules() { 
	_iNumWASRules++; 
    }
	
    public void decrementNumWASRules() { 
	// Floors at 0, so an extra decrement cannot make the count negative.
	if (0 < _iNumWASRules) {
		_iNumWASRules--; 
	}
    }

    /*-------------------------------------------------------------------
     * Returns the address of the listener with the specified index
     *-------------------------------------------------------------------
     */
    public int getIntAddress(int iIndex) {
        return _Listeners[iIndex].getIntAddress();
    }
    public int getIntAddress() {
        return getIntAddress(0);
    }

    public CMN_IpAddr getObjectAddress(int iIndex) {
        return _Listeners[iIndex].getObjectAddress();
    }
    public CMN_IpAddr getObjectAddress() {
        return getObjectAddress(0);
    }

    /*-------------------------------------------------------------------
     * Returns the routing address of server.
     *-------------------------------------------------------------------
     */
    public String getRouterAddress() {
	return _sRouterAddress;
    }

    public String getReturnAddress() {
	return _sReturnAddress;
    }

    public boolean getHasSystemLoad() { 
	return _bHasSystemLoad; 
    }

    public boolean getHasPortLoad() { 
	return _bHasPortLoad; 
    }

    public boolean isUp() {
	// getStatus rewrites Status from the sign of _iWeight, so this reflects the last native status
	// read, setServerUp/Down, or that rewrite.
	return Status;
    }


	public boolean UserDown() {
		return UserDown;
	}

	public void setUserUp() {
		UserDown = false;
	}


	/**
	 * Only the flag changes; weight and Status stay as they are, but setQuiesced then stops saving
	 * or restoring weights.
	 */
	public void setUserDown() {
		UserDown = true;
	}


    public int getWeight() { 
	return _iWeight; 
    }

    public int getLastWeight(){ 
	return _iLastWeight; 
    }

    public int getSavedWeight() { 
	return _iSavedWeight; 
    }

    public int getSystemLoad() { 
	return _iSystemLoad; 
    }

    public int getPortLoad() { 
	return _iPortLoad; 
    }

    public int getTotalConnsPresent() { 
	return _iTotalConnsPresent; 
    }

    public int getTotalConnsPast() { 
	return _iTotalConnsPast; 
    }

    public int getConnectionsPerSecond() { 
	return _iCPSCount; 
    }

    public int getCPSMaximum() {
        return _iCPSMaximum;
    }

    public String getCPSMaximumAsString() {
        // Inverse of setCPSMaximum(String): -1 prints as "unlimited", any other value in decimal.
        if(-1 == getCPSMaximum()) {return("unlimited");}
        return(new Integer(getCPSMaximum()).toString());
    }

    public int getActiveConns() { 
	return ActiveConnections; 
    }

    public int getActiveConnsWeight() { 
	return _iActiveConnsWeight; 
    }

    public int getNewConnsWeight() { 
	return _iNewConnsWeight; 
    }

    public int getSystemWeight() { 
	return _iSystemWeight; 
    }

    public int getPortWeight() { 
	return _iPortWeight; 
    }

    public int getQuiesced() { 
	return _iQuiesced; 
    }

    public int getQuiescedDown() { 
	return _iQuiescedDown; 
    }

    public int getNewWeight() { 
	return _iNewWeight; 
    }

    public int getParentSystemProp() {
        // given a value of .225, this method will return 22
        // as it is in int with percentage notation 
        return( (int)(100 * MyPort.MyCluster.getSystemProp()) );
    }

    public float getSystemLoadProp() { 
	return _fSystemLoadProp; 
    }

    public float getPortLoadProp() { 
	return _fPortLoadProp; 
    }

    public float getActiveConnsLoadProp() { 
	return _fActiveConnsLoadProp; 
    }

    public float getNewConnsLoadProp() { 
	return _fNewConnsLoadProp; 
    }

    public float getWeightProp() { 
	return _fWeightProp; 
    }

    public byte getFixedWeight() { 
	return _bFixedWeight; 
    }



    /*-------------------------------------------------------------------
     * Returns the server mapping Port.
     *-------------------------------------------------------------------
     */
    public int getMapPort(int iIndex) {
        return _Listeners[iIndex].getMapPort();
    }
    public int getMapPort() {
        return getMapPort(0);
    }


    /*-------------------------------------------------------------------
     * Returns the current weight as a string.
     *-------------------------------------------------------------------
     */
    public String getSWeight() {
	return Integer.toString(_iWeight);
    }


    /*-------------------------------------------------------------------
     * Returns the number of listeners
     *-------------------------------------------------------------------
     */
    public int getNumListeners() {
        return _iNumListeners;
    }


    /*-------------------------------------------------------------------
     * Returns the listener with the specified index
     *-------------------------------------------------------------------
     */
    public CMNListener getListener(int iIndex) {
        return _Listeners[iIndex];
    }
    public CMNListener getListener() {
        return getListener(0);
    }


    /*-------------------------------------------------------------------
     * Returns the protocol of the listener with the specified index
     *-------------------------------------------------------------------
     */
    public int getProtocol(int iIndex) {
        return _Listeners[iIndex].getProtocol();
    }
    public int getProtocol() {
        return getProtocol(0);
    }


    /**
     * Gets the connectimeout value.
     */
    public int getConnectTimeout(int iIndex) {
	// The index is ignored: one connect timeout is shared by all listeners.
	return(_iConnectTimeout);
    }
    public int getConnectTimeout() {
	return(getConnectTimeout(0));
    }


    /**
     * Gets the waitforcontinue value.
     */
    public int getIntWaitForComplete(int value) {
	// The argument is ignored; true maps to 1 and false to 0.
	return((_bWaitForContinue) ? (1) : (0));
    }
    public int getIntWaitForComplete() {
	return(getIntWaitForComplete(0));
    }

    /**
     * Gets the servercluster value.
     */
    public String getServerCluster() {
	return(_sServerCluster);
    }


    /*-------------------------------------------------------------------
     * Returns the keyring of the listener with the specified index
     *-------------------------------------------------------------------
     */
    public String getKeyRing(int iIndex) {
	return _Listeners[iIndex].getKeyRing();
    }


    /*-------------------------------------------------------------------
     * Returns the stashfile of the listener with the specified index
     *-------------------------------------------------------------------
     */
    public String getStashFile(int iIndex) {
        return _Listeners[iIndex].getStashFile();
    }

    /*-------------------------------------------------------------------
     * Returns the listener new weight with the specified index
     *-------------------------------------------------------------------
     */
    public String getNewWeight(int iIndex) {
        // Returns the listener's own new weight as decimal text; iIndex must name a used listener.
        return (new Integer(_Listeners[iIndex].getNewWeight()).toString());
    }

    /*-------------------------------------------------------------------
     * Returns the listener weight with the specified index
     *-------------------------------------------------------------------
     */
    public String getWeight(int iIndex) {
        // setWeight(String) gives every listener the server weight, so after it this text matches
        // getSWeight.
        return (new Integer(_Listeners[iIndex].getWeight()).toString());
    }


    /*--------------------------------------------------------------------
     * isRemote
     *
     * Remote only in KND mode, for ports with method 0 and IsRemote set
     *--------------------------------------------------------------------
     */
    public boolean isRemote() {
	if (true == SRV_ConfigServer.modeKND() &&
	    	0 == MyPort.getMethod() &&
	    	1 == IsRemote) {
		return true;
	} else {
		return false;
	}
    }


    public boolean getSticky() {
	return (1 == bSticky);
    }

    public boolean getCollocated() {
	return(1 == bCollocated);
    }

    public int getLastActiveConn() {
        return(_iLastActiveConn); 
    }

    public void setLastActiveConn( int count )   {
        _iLastActiveConn =  count ; 
    }

    // get advisor request and response
    public String getAdvisorRequest(){
        return(_sAdvisorRequest);
    }
    public String getAdvisorResponse(){
        return(_sAdvisorResponse);
    }

    // getter methods for cookievalue and cloneID
    public String getCookieValue() {return CookieValue;}
    public String getCloneID() {return CloneID;}

    public CMNServer() {
	_Listeners[0] = new CMNListener("0.0.0.0", -1);
	_iNumListeners = 1;
	MyPort = null; // the port this server belongs to

	sServerID = "0.0.0.0";
	ClusterAddress = "0.0.0.0"; // IP Address of cluster
	ClusterId = "0.0.0.0";
	Port = 0; // port number on server
	iFixedWeight = 0;
	_bFixedWeight = 0;
	_iWeight = 10;
	_bHasSystemLoad = false;
	_iSystemLoad = 0;
	_bHasPortLoad = false;
	_bWeightSetByManager = false;
	_iPortLoad = 0;
	_iTotalConnsPresent = 0;
	_iTotalConnsPast = 0;
	_iCPSCount = 0;
	// -1 is the unlimited value also understood by setCPSMaximum, getCPSMaximumAsString and
	// MakeScript.
	_iCPSMaximum = -1;
	ActiveConnections = 0;
	_iActiveConnsWeight = 0;
	_iNewConnsWeight = 0;
	_iSystemWeight = 0;
	_iPortWeight = 0;
	_iQuiesced = 0;
	_iQuiescedDown = 0;
	_fSystemLoadProp = (float) 0.0;
	_fPortLoadProp = (float) 0.0;
	_fActiveConnsLoadProp = (float) 0.0;
	_fNewConnsLoadProp = (float) 0.0;
	_fWeightProp = (float) 0.0;
	_iNewWeight = 0;
	_iLoopCount = 0;
	IsRemote = 0;
	_sRouterAddress = "0.0.0.0";
	_sReturnAddress = "0.0.0.0";
	SetRouterAddress = 0;
	SetReturnAddress = 0;
	Status = true;
	UserDown = false;
	bSticky = 1;
	bCollocated = 0;
	iBytesPerSecond = 0;
	_iLastActiveConn = 0;
	_lEpoch = -2L;
	_iNumWASRules = 0;
	// Matching the defaults lets MakeScript leave the advisor commands out.
	_sAdvisorRequest = CMNServer.ADVISOR_REQUEST_DEFAULT;
	_sAdvisorResponse = CMNServer.ADVISOR_RESPONSE_DEFAULT;
	CookieValue = "";
	SetCookieValue = 0;
	CloneID = "";
	SetCloneID = 0;
	SetCPSMaximum = 0;

	// system metric data
	vMetricData = new Vector();
    }

    public CMNServer(CMNPort myPort, String sNewServerID, String sServerAddress, int iMapPort) {
	// this() runs first so every field has its default; the port-specific values below then
	// overwrite them.
	this(); // init the rest with 0 etc.
	MyPort = myPort;
	Port = MyPort.PortNumber;
	ClusterAddress = myPort.MyCluster.Address;
	ClusterId = myPort.MyCluster.sClusterId;
	_Listeners[0] = new CMNListener(sServerAddress, iMapPort);
	_iNumListeners = 1;
	sServerID = sNewServerID;

	// system metric data
	vMetricData = new Vector();

	// New servers start at half the port bound with integer division: a bound of 20 gives 10, a
	// bound of 15 gives 7.
	_iWeight = MyPort.WeightBound / 2; // new Server default
	_iLoopCount = 0;
	iBytesPerSecond = myPort.iBytesPerSecond;
	if (0 != MyPort.getMethod()) {
	    _sReturnAddress = SRV_ConfigServer.TheExecutor.NFA;
	} else {
	    _sReturnAddress = "0.0.0.0";
	}
    }



    /*-------------------------------------------------------------------
     * Gets the server report from the native layer and returns an
     * RMI_Server update object containing the information.
     *-------------------------------------------------------------------
     */
    public RMI_Update getUpdateObject(int iMsgType) {
	// Get data from native stuff -- synchronized inside the API call
        SRV_ConfigServer.api.getServerReport(this);

	// And now fill in the update object
	RMI_Server us = new RMI_Server(iMsgType);
	// The report call runs first so the counters copied below are the freshly read ones; Address
	// and iMapPort come from listener 0, and the full listener list comes from the loop further
	// down.
	us.Port = String.valueOf(Port);
	us.ClusterId = ClusterId;
	us.ClusterAddress = ClusterAddress;
	us.Address = _Listeners[0].getStringAddress();   	
	us.sServerID = getServerKey();
	us.ActiveConnections = ActiveConnections;
	us.FINishedConnections = FINishedConnections;
	us.CompleteConnections = CompleteConnections;
	us.TotalUDPConnections = TotalUDPConnections;
	us.TotalTCPConnections = TotalTCPConnections;
	us.TotalConnections = TotalConnections;
	us.iBytesPerSecond = iBytesPerSecond;
	us.iCPSCount = _iCPSCount;
	us.iCPSMaximum = _iCPSMaximum;
	us.serverProtocol = getProtocol(); 
	// isRemote adds the mode and port-method conditions, so this can be false even when IsRemote
	// is 1.
	us.IsRemote = isRemote();
	us.RouterAddress = _sRouterAddress;
	us.ReturnAddress = _sReturnAddress;
	us.Weight = _iWeight;
	us.Status = Status;
	us.FixedWeight = _bFixedWeight;     
	us.iMapPort = _Listeners[0].getMapPort();
	us.iPortMethod = MyPort.getMethod();
	us.Sticky = getSticky();
	us.Collocated = getCollocated();
	us.Quiesced = getQuiesced();
	us.iModality = SRV_ConfigServer.iModality;
	// metric data has to be cleared for the standby 
  	if( SRV_ConfigServer.modeKND() && SRV_ConfigServer.HaMonitor.isSingleFsmStandby() ) { 
		// The KND standby sends an empty Vector; otherwise the live vMetricData is handed over
		// itself, not a copy.
		us.MetricData = new Vector();
	} else {
		us.MetricData = vMetricData;
	}
        // advisor request and response
        us.AdvisorRequest = _sAdvisorRequest;
	us.AdvisorResponse = _sAdvisorResponse;
	// wts fields
	us.CookieValue = CookieValue;
	us.CloneID = CloneID;
	us.iNumWASRules = _iNumWASRules;
	us.iNumListeners = _iNumListeners;
	// Copies each used listener into the matching aListeners slot; only the first _iNumListeners
	// slots are written.
	for (int i=0; i<_iNumListeners; i++) {
	    us.aListeners[i].sListenerAddress = _Listeners[i].getStringAddress();
	    us.aListeners[i].iMapPort = _Listeners[i].getMapPort();
	    us.aListeners[i].iProtocol = _Listeners[i].getProtocol();
	    us.aListeners[i].sKeyRing = _Listeners[i].getKeyRing();
	    us.aListeners[i].sStashFile = _Listeners[i].getStashFile();
	    us.aListeners[i].iNewWeight = _Listeners[i].getNewWeight();
	    us.aListeners[i].iWeight = _Listeners[i].getWeight();
	}
	us.bWaitForContinue = _bWaitForContinue;
	us.iConnectTimeout = _iConnectTimeout;
	us.sServerCluster = _sServerCluster;

	return us;
    }

    /*-------------------------------------------------------------------
     *  Setting a server to down effectively means it is unselectable BUT
     *  it is still available.
     *-------------------------------------------------------------------
     */
    public int setServerDown() {
	// An already down server gets no calls: only the log line runs and 0 is returned.
	int status = 0;
	if (true == isUp()) {
	    status = SRV_ConfigServer.api.setServerDown(this);
	    // In RPE mode the RPE is told whatever status the native call returned.
	    if (SRV_ConfigServer.modeRPE()) {
		SRV_ConfigServer.TheExecutor.getRPE().setServerDown(this);
	    }
	    // On success the server is marked down and its weight moves to _iSavedWeight, except when
	    // quiesced (1 or 2), where setQuiesced already saved it. _iWeight then becomes -1, the
	    // down marker that getStatus reads.
	    if (0 == status) {
		Status = false;
                // Save weight only when the server is up
		if (_iQuiesced == 2 || 
		    _iQuiesced == 1) {
		    _iSavedWeight = _iSavedWeight;
		} else {
		    _iSavedWeight = _iWeight;
		}
		_iWeight = -1;
		MyPort.setMaxWeightEtc();
		SRV_ConfigServer.updateGUI(getUpdateObject(2));
	    }
	}

	SRV_ConfigServer.log(5, 
			 "  Server down --  iweight:" + _iWeight + 
			 " savedweight:" + _iSavedWeight + "\n");
	return status;
    }



    /*-------------------------------------------------------------------
     *  Setting a server to up. The weight is kept stored in
     *  _iSavedWeight until the server is up.
     *-------------------------------------------------------------------
     */
    public int setServerUp() {
	// An already up server gets no calls and 0 is returned.
	int status = 0;
	if (false == isUp()) {
	    status = SRV_ConfigServer.api.setServerUp(this);
	    if (SRV_ConfigServer.modeRPE()) {
		SRV_ConfigServer.TheExecutor.getRPE().setServerUp(this);
	    }

	    // Example: an unquiesced server with saved weight 8 comes up at 8 and the saved slot
	    // becomes -1. A quiesced one comes up at 0 and keeps its saved weight for the later
	    // unquiesce.
	    if (0 == status) {
		Status = true;
		
		/* A quiesced server (yes or mixed) comes up with weight 0,
		 * otherwise _iSavedWeight is restored.
		 */
		if (_iQuiesced == 2 || 
		    _iQuiesced == 1) {
		    _iWeight = 0;
		}
		else {
		    _iWeight = _iSavedWeight;
		    _iSavedWeight = -1;
		}
		_iLoopCount = 5;
			
		// Only KND mode pushes the restored weight, and the status of that push replaces the
		// earlier one as the return value.
		if ( true == SRV_ConfigServer.modeKND() ) { 
	    	    SetWeight = 1;
	    	    status = SRV_ConfigServer.api.setServerStatus(this);
		} 

		MyPort.setMaxWeightEtc();
		SRV_ConfigServer.updateGUI(getUpdateObject(2));
	    }
	}
	SRV_ConfigServer.log(5, 
			 "  Server up --  iweight:" + _iWeight + 
			 " savedweight:" + _iSavedWeight + "\n");
	return status;
    }


    /*-------------------------------------------------------------------
     * addListener
     *
     *-------------------------------------------------------------------
     */
    public int addListener(String sNewServerAddress,
    			   int 	   iPort,
    			   int     iProtocol)
    {
        // Returns -23 when both slots are used and -24 when a listener with that protocol exists,
        // otherwise the setServerStatus status. Example: a server with one http listener (1)
        // accepts an https listener (2) as slot 1, but a second http listener gets -24.
        int status = 0;

        // Make sure we can add a listener
        if (2 == _iNumListeners) {
            return -23;
        }

        // Make sure this listener doesn't already exist
        for (int i=0; i<_iNumListeners; i++) {
            if (iProtocol == _Listeners[i].getProtocol()) {
                return -24;
            }
        }

        _Listeners[_iNumListeners] = new CMNListener(sNewServerAddress,
                                                     iPort,
                                                     iProtocol);
        // The count goes up before setServerStatus is called with this object.
        _iNumListeners++;

        synchronized (SRV_Server.bServerStatusWait) {
            SetListeners = 1;
            status = SRV_ConfigServer.api.setServerStatus(this);
            SetListeners = 0;
        }

        return status;
    }


    /**
     * Replaces the first iNumListeners slots with empty listeners ("" address, port 0, protocol 0)
     * and sets the count. A count above 2 throws ArrayIndexOutOfBoundsException because _Listeners
     * has two slots.
     */
    public void addListenersFromNative(int iNumListeners) {
        for (int i = 0; i < iNumListeners; i++) {
            _Listeners[i] = new CMNListener("", 0, 0);
        }
        _iNumListeners = iNumListeners;
    }


    /*-------------------------------------------------------------------
     * Method: setWeight
     *
     * Parses the new weight and sets it on the server, its listeners
     * and the executor. Only positive values up to the port's weight
     * bound are accepted.
     *-------------------------------------------------------------------
     */
    public int setWeight(String sNewWeight)
    {
        // With WeightBound 20: "12" is applied, "25" returns -1 at once, and "0", "-3" or text
        // that parses to -6 return -1 with nothing changed.
        int status=0;  

        int iNewWeight = CMN_Utilities.StringToInt(sNewWeight);
	int OldWeight = _iWeight;

        if (MyPort.WeightBound < iNewWeight)
                return (-1);
        else if (iNewWeight!=-6  &&  iNewWeight > 0)
	{
		// Tracks whether the weight really changes, so setMaxWeightEtc runs only then; the native
		// push and GUI updates happen even for the same value.
		boolean bUpdateTables = false;
		if (_iWeight!=iNewWeight) {
			bUpdateTables = true;
		}

	    // Set each listener weight to the new value
    	     for (int i=0; i<_iNumListeners; i++) {
		// Every listener gets the same weight, so the per-listener weights reported by
		// getWeight(int) follow the server weight.
		_Listeners[i].setWeight(iNewWeight);
    	     }
	     _iWeight = iNewWeight;
	     _iNewWeight = iNewWeight;
	     iFixedWeight=iNewWeight;
	     // update iSavedWeight as well
	     _iSavedWeight = iNewWeight;
	     synchronized (SRV_Server.bServerStatusWait) {
	    	SetWeight = 1;
	    	status = SRV_ConfigServer.api.setServerStatus(this);
	    	SetWeight = 0;
	     }

	     // After a failed push _iWeight is set back to OldWeight and no GUI update is sent.
	     if ( 0 != status ) {
		_iWeight = OldWeight;
	     } else {
		// Refresh the status of a down server; a down server keeps
		// its weight in _iSavedWeight
		if (false == Status) {
		    // Status is refreshed with getServerStatus first. If the server is still down, the new
		    // weight is parked in _iSavedWeight and _iWeight goes back to -1 so setServerUp
		    // restores it.
		    synchronized (SRV_Server.bServerStatusWait) {
	    	    	SRV_ConfigServer.api.getServerStatus(this);
		    }
		    if (false == Status) {
			_iSavedWeight = iNewWeight;
			_iWeight = -1; // On the down servers, the weight
			               // is always -1
		    }
		}

		if (true == bUpdateTables) {
			MyPort.setMaxWeightEtc();
		}

	    	// Both the server and its port are sent to the GUI, because the port's derived values
	    	// may have moved.
	    	SRV_ConfigServer.updateGUI(getUpdateObject(2));
		SRV_ConfigServer.updateGUI(MyPort.getUpdateObject(2));
	     }
	} 
	else status = -1;
        return status;
    }


	/*
	 * Sets the current weight to the given value;
	 * a down server keeps the weight -1.
	 */
    public int setWeightorSavedWeight(int iWeight) {
	// A down server only has its weight forced to -1, with _iSavedWeight untouched; an up server
	// takes the new weight and the port values are recomputed. There is no native call; a value
	// above WeightBound returns -1, and the same weight returns 0 with no change.
	int status = 0;
        if (MyPort.WeightBound < iWeight)
                return (-1);
	if (iWeight!=_iWeight) {
	  if (false == Status) 
		_iWeight = -1;
	  else {
		_iWeight = iWeight;
	    	MyPort.setMaxWeightEtc();
	  }
	} 
	return status;
    }


    public void setLastWeight(int iLastWeight) { 
	_iLastWeight = iLastWeight; 
    }


    /*-------------------------------------------------------------------
     * Set the Address of a listener entry
     *-------------------------------------------------------------------
     */
    public void setAddress(int iIndex, String address) {
	_Listeners[iIndex].setAddress(address);
    }
    public void setAddress(String newa) {
	setAddress(0, newa);
    }
    public void setAddress(int iIndex, CMN_IpAddr newa) {
	_Listeners[iIndex].setAddress(newa);
    }
    public void setAddress(CMN_IpAddr newa) {
	setAddress(0, newa);
    }
    public void setAddress(int iIndex, int newa) {
	_Listeners[iIndex].setAddress(newa);
    }
    public void setAddress(int newa) {
	setAddress(0, newa);
    }

    /*-------------------------------------------------------------------
     * Set the map port of a listener
     *-------------------------------------------------------------------
     */
    public void setMapPort(int iIndex, int newport) {
	_Listeners[iIndex].setMapPort(newport);
    }
    public void setMapPort(int newport) {
	setMapPort(0, newport);
    }

    /*-------------------------------------------------------------------
     * Set the protocol of a listener (1 = http, 2 = https)
     *-------------------------------------------------------------------
     */
    public int setProtocol(int iIndex, int iProtocol) {
        // A listener's protocol can be set only once: one already holding a protocol other than -1
        // returns -25. After that only 1 (http) or 2 (https) pass, else -1, and a protocol already
        // used by another listener returns -24.
        if (-1 != _Listeners[iIndex].getProtocol()) {
            return -25;
        }
        if ((1 != iProtocol) &&
            (2 != iProtocol))  {
            return -1;
        }
        // Make sure this listener doesn't already exist
        for (int i=0; i<_iNumListeners; i++) {
            if (iProtocol == _Listeners[i].getProtocol()) {
                return -24;
            }
        }

        _Listeners[iIndex].setProtocol(iProtocol);

        int status;
        synchronized (SRV_Server.bServerStatusWait) {
            SetListeners = 1;
            status = SRV_ConfigServer.api.setServerStatus(this);
            SetListeners = 0;
        }
        return status;
    }
	
    public int setProtocol(int iProtocol) {
        return setProtocol(0, iProtocol);
    }

    
    /*-------------------------------------------------------------------
     * Set the keyring of the https listener
     *-------------------------------------------------------------------
     */
    public int setKeyRing(String newkr) {

        // Only set keyring or stashfile if this is an https listener

        int iIndex = getHTTPsIndex();
        // The keyring goes to the first https (protocol 2) listener; if there is none, -26 is
        // returned and nothing changes.
        if (-1 == getHTTPsIndex()) {
            return -26;
        }

        _Listeners[iIndex].setKeyRing(newkr);

        int status;
        synchronized (SRV_Server.bServerStatusWait) {
            SetListeners = 1;
            status = SRV_ConfigServer.api.setServerStatus(this);
            SetListeners = 0;
        }
        return status;
    }
    
    /**
     * The indexed form skips the https check and writes whichever listener iIndex names.
     */
    public int setKeyRing(int iIndex, String newkr) {

        _Listeners[iIndex].setKeyRing(newkr);

        int status;
        synchronized (SRV_Server.bServerStatusWait) {
            SetListeners = 1;
            status = SRV_ConfigServer.api.setServerStatus(this);
            SetListeners = 0;
        }
        return status;
    }


    /*-------------------------------------------------------------------
     * Set the stashfile of the https listener
     *-------------------------------------------------------------------
     */
    public int setStashFile( String newsf)
    {

        // Only set keyring or stashfile if this is an https listener

        int iIndex = getHTTPsIndex();
        // Same https-only rule as setKeyRing: -26 when no protocol 2 listener exists.
        if (-1 == iIndex) {
            return -26;
        }

        _Listeners[iIndex].setStashFile(newsf);

        int status;
        synchronized (SRV_Server.bServerStatusWait) {
            SetListeners = 1;
            status = SRV_ConfigServer.api.setServerStatus(this);
            SetListeners = 0;
        }
        return status;
     }
        
    /**
     * The indexed form writes whichever listener iIndex names, with no protocol check.
     */
    public int setStashFile(int iIndex, String newsf) {

        _Listeners[iIndex].setStashFile(newsf);

        int status;
        synchronized (SRV_Server.bServerStatusWait) {
            SetListeners = 1;
            status = SRV_ConfigServer.api.setServerStatus(this);
            SetListeners = 0;
        }
        return status;
     }


    /*-------------------------------------------------------------------
     * return index of HTTPsListener
     *-------------------------------------------------------------------
     */
     private int getHTTPsIndex() {
	// Finds the first listener with protocol 2, or returns -1; setProtocol's duplicate check means
	// at most one can match.
	for (int i = 0; i < _iNumListeners; i++) {
	    if (2 == _Listeners[i].getProtocol()) {
		return i;
	    }
	}
	return -1;
     }


    /*-------------------------------------------------------------------
     * Method: Server.FixedWeight 
     *
     *-------------------------------------------------------------------
     */
    public int setFixedWeight(String sWeight)
    {
        // The input is lower-cased, so "YES" or "No" also work; the cases below expect
        // ParseArguments to give 0 for yes and 1 for no, and anything else returns -1 with nothing
        // pushed.
        int status = 0;  
	int parseres;
	byte prevWeight = _bFixedWeight;

	sWeight = sWeight.toLowerCase();
	parseres = CMN_Utilities.ParseArguments(sWeight, "yes no");

	switch(parseres){
		/* yes */
	case 0:
	    // Fix the current weight
	    synchronized (SRV_Server.bServerStatusWait) {
		_bFixedWeight = 1;
	    	SetFixedWeight = 1;
	    	status = SRV_ConfigServer.api.setServerStatus(this);
	    	// The fixed weight is copied from the current weight after the push and while the lock
	    	// is still held, whatever status came back.
	    	iFixedWeight=_iWeight;
	    	SetFixedWeight = 0;
	    }
	    break;

		/* no */
	case 1:
	    	synchronized (SRV_Server.bServerStatusWait) {
		    _bFixedWeight = 0;
	    	    SetFixedWeight = 1;
	    	    status = SRV_ConfigServer.api.setServerStatus(this);
	    	    SetFixedWeight = 0;
	        }
	    break;

	default:
	    status = -1;
	    break;
	}

    	// On failure the flag returns to prevWeight; for unparsable input it was never changed, so
    	// the restore does nothing.
    	if ( 0 == status ) {
		SRV_ConfigServer.updateGUI(getUpdateObject(2));
	} else {
		_bFixedWeight = prevWeight;
    	}
        return status;
    }


    /*-------------------------------------------------------------------
     * Set the router for a server. 
     *-------------------------------------------------------------------
     */
    public int setRouterAddress(String sNewRouterAddress, byte bConditional) {
        int status=0; 
	String sOldRouterAddress = _sRouterAddress;
	String sNewIpAddress = null;

	try {
		// Resolved first so the comparisons below and the stored value all use the resolved
		// address text.
		sNewIpAddress = CMN_AddressTable.getHostAddress(sNewRouterAddress);
	} catch(UnknownHostException e) {
		return -49;
	}

	// Unless bConditional is 1, switching between a local router
	// (0.0.0.0) and a remote one is rejected
	if (1 != bConditional &&
	    ((_sRouterAddress.equals("0.0.0.0") && 
			!sNewIpAddress.equals("0.0.0.0")) ||
	     (!_sRouterAddress.equals("0.0.0.0") &&
			sNewIpAddress.equals("0.0.0.0")))
	   )
	{
		return -87;
	}

        synchronized (SRV_Server.bServerStatusWait) {
            _sRouterAddress = sNewIpAddress;
            SetRouterAddress = 1;
            status = SRV_ConfigServer.api.setServerStatus(this);
            SetRouterAddress = 0;
        }

	if ( 0 != status ) {
	    _sRouterAddress = sOldRouterAddress;
	} else {
	
		// IsRemote is raised only for a real router address; the host table entry is marked remote
		// on every successful call.
		if (!sNewIpAddress.equals("0.0.0.0")) {
			IsRemote = 1;
		}

		// Mark the host entry of this server as remote
    	    	SRV_ConfigServer.TheHostTable.getEntry(this.getServerKey()).setRemote();

		SRV_ConfigServer.updateGUI(getUpdateObject(2));
	}
        return status;
    }


    /*-------------------------------------------------------------------
     * Return address for KND.
     *-------------------------------------------------------------------
     */
    public int setReturnAddress(String newReturnIP) {
        // Returns -1 when the name does not resolve or the address is refused, otherwise the
        // setServerStatus status; on every failure the old address is put back.
        int status = 0;  
	String sOldReturnAddress = _sReturnAddress;

	try {
	    // Written before the checks because the cluster-table and NFA checks read the resolved
	    // value from this field; the host table check uses the name as given.
	    _sReturnAddress = CMN_AddressTable.getHostAddress(newReturnIP);
	    new CMN_IpAddr(newReturnIP);

	    // The return address must not be a cluster address, a known
	    // server or the executor's NFA.
	    if ((true == SRV_ConfigServer.TheExecutor.clusterTableContainsIP(_sReturnAddress)) || 
		(null != SRV_ConfigServer.TheHostTable.getEntry(newReturnIP)) ||
		(SRV_ConfigServer.TheExecutor.NFA.equals(_sReturnAddress))) {
		
	        _sReturnAddress = sOldReturnAddress;
	        return -1;
	    }


    	    synchronized (SRV_Server.bServerStatusWait) {
		SetReturnAddress = 1;
	        status = SRV_ConfigServer.api.setServerStatus(this);
		SetReturnAddress = 0;
	    }
	} catch(UnknownHostException e) {
	    _sReturnAddress = sOldReturnAddress;
	    return -1;
	}

	if ( 0 != status ) {
	    _sReturnAddress = sOldReturnAddress;
	} else {
        	SRV_ConfigServer.updateGUI(getUpdateObject(2));
	}
        return status;
    }



    /*-------------------------------------------------------------------
     * Method: Server.Sticky 
     *
     *-------------------------------------------------------------------
     */
    public int setSticky(String sSticky)
    {
	// Same yes/no handling as setFixedWeight: case-insensitive, -1 for any other text, the flag
	// restored from prevSticky on failure and a GUI update on success.
	int status = 0; 
	int parseres;
	byte prevSticky = bSticky;

	sSticky = sSticky.toLowerCase();
	parseres = CMN_Utilities.ParseArguments(sSticky, "yes no");

	switch(parseres){
		/* yes */
	case 0:
	    synchronized (SRV_Server.bServerStatusWait) {
		bSticky = 1;
	    	SetSticky = 1;
	    	status = SRV_ConfigServer.api.setServerStatus(this);
	    	SetSticky = 0;
	    }
	    break;
		/* no */
	case 1:
	    synchronized (SRV_Server.bServerStatusWait) {
	    	bSticky = 0;
	    	SetSticky = 1;
	    	status = SRV_ConfigServer.api.setServerStatus(this);
	    	SetSticky = 0;
	    }
	    break;
	default:
	    status = -1;
	    break;
	}    
    	if ( 0 == status ) {
		SRV_ConfigServer.updateGUI(getUpdateObject(2));
	} else {
		bSticky = prevSticky;
    	}
        return status;
    }


    /*-------------------------------------------------------------------
     * Method: Collocated 
     *
     *-------------------------------------------------------------------
     */
    public int setCollocated(String sCollocated) {
	// Mirrors setSticky for the collocated flag, with SetCollocated raised around the push.
	int status = 0; 
	int parseres;
	byte prevCollocated = bCollocated;

	sCollocated = sCollocated.toLowerCase();
	parseres = CMN_Utilities.ParseArguments(sCollocated, "yes no");

	switch(parseres){
		/* yes */
	case 0:
	    synchronized (SRV_Server.bServerStatusWait) {
		bCollocated = 1;
	    	SetCollocated = 1;
	    	status = SRV_ConfigServer.api.setServerStatus(this);
	    	SetCollocated = 0;
	    }
	    break;
		/* no */
	case 1:
	    	synchronized (SRV_Server.bServerStatusWait) {
	    	bCollocated = 0;
	    	SetCollocated = 1;
	    	status = SRV_ConfigServer.api.setServerStatus(this);
	    	SetCollocated = 0;
	    }
	    break;
	default:
	    status = -1;
	    break;
	}

    	if ( 0 == status ) {
		SRV_ConfigServer.updateGUI(getUpdateObject(2));
	} else {
		bCollocated = prevCollocated;
    	}
        return status;
    }



    /*-------------------------------------------------------------------
     * Method: Quiesced
     *
     *-------------------------------------------------------------------
     */
    public int setQuiesced(int iQuiesced) {
        // iQuiesced is stored as given, with no range check. Unquiescing (0) a server that is not
        // user down restores the saved weight and raises SetWeight so both changes go in one push;
        // quiescing saves the current weight instead. A user-down server keeps its weights either
        // way.
        int status = 0;

	synchronized (SRV_Server.bServerStatusWait) {
 	    _iQuiesced = iQuiesced;
    	    SetQuiesced = 1;
	    if (_iQuiesced == 0) {
		if (false == UserDown) {
		    _iWeight = _iSavedWeight;
		    SetWeight = 1;
		    ManagerSetWeight(false);
		    SRV_ConfigServer.log(5, 
			 	"  Unquiesce and not user down\n");
		}
	    } else {
		if (false == UserDown) {
		    _iSavedWeight = _iWeight;
        	    SRV_ConfigServer.log(5, 
			"  Quiesce and not user down " + _iWeight + "\n");
		}
		// 1 = YES, 2 = MIXED, 0 = NO. 
	    }
	
	    
	    status = SRV_ConfigServer.api.setServerStatus(this);
	    // In RPE mode the RPE marks the server up on unquiesce and down otherwise, and the flags
	    // are cleared only in the other modes.
	    if (true == SRV_ConfigServer.modeRPE()) {
		if (0 == _iQuiesced) {
		    SRV_ConfigServer.TheExecutor.getRPE().setServerUp(this);
		} else {
		    SRV_ConfigServer.TheExecutor.getRPE().setServerDown(this);
		}
	    } else {
		SetQuiesced = 0;
		SetWeight = 0;
	    }
	}

    	// The GUI is updated whatever the push returned.
    	SRV_ConfigServer.updateGUI(getUpdateObject(2));

	// Update the weight after the update message has been sent
 	if (true == SRV_ConfigServer.modeKND()) {
	    // The 1 is set only after the update just sent and with no further push, so neither the
	    // GUI message nor the native side carries it from this call.
	    if ( 0 == _iQuiesced && _iQuiescedDown == 1) {
		_iWeight = 1;
		_iSavedWeight = 1;
	    }
	}

	SRV_ConfigServer.log(5, 
			 "  quiesce: " + _iQuiesced +
			 " iweight:" + _iWeight + 
			 " savedweight:" + _iSavedWeight + "\n");
        return status;
    }
	
    public void setQuiescedDown(int state) {
	// Any state other than 1 clears the mark.
	if (state == 1) {
	    _iQuiescedDown = 1;
	} else {
	    _iQuiescedDown = 0;
	}
    }

    /*-------------------------------------------------------------------
     * Method: setAdvisorRequest 
     *
     *-------------------------------------------------------------------
     */
    public int setAdvisorRequest(String advisorrequest) {
        // The value is kept and the GUI updated even when the push fails; nothing here is rolled
        // back.
        int status = 0;

        synchronized (SRV_Server.bServerStatusWait) {
            _sAdvisorRequest = advisorrequest;
            SetAdvisorRequest = 1;
            status = SRV_ConfigServer.api.setServerStatus(this);
            SetAdvisorRequest = 0;
        }
        SRV_ConfigServer.updateGUI(getUpdateObject(2));

        return status;
    }

    /*-------------------------------------------------------------------
     * Method: setAdvisorResponse 
     *
     *-------------------------------------------------------------------
     */
    public int setAdvisorResponse(String advisorresponse) {
        // Same flow as setAdvisorRequest, with SetAdvisorResponse raised around the push.
        int status = 0;

        synchronized (SRV_Server.bServerStatusWait) {
            _sAdvisorResponse = advisorresponse;
            SetAdvisorResponse = 1;
            status = SRV_ConfigServer.api.setServerStatus(this);
            SetAdvisorResponse = 0;
        }
        SRV_ConfigServer.updateGUI(getUpdateObject(2));

        return status;
    }

    /*-------------------------------------------------------------------
     * Method: setCookieValue
     *
     *-------------------------------------------------------------------
     */
    public int setCookieValue(String cookievalue) {
	// Empty text is allowed; getStatus then shows the value as not applicable and MakeScript
	// leaves cookievalue out.
	int status = 0; 

	synchronized (SRV_Server.bServerStatusWait) {
	    CookieValue = cookievalue;
	    SetCookieValue = 1;
	    status = SRV_ConfigServer.api.setServerStatus(this);
	    SetCookieValue = 0;
	}

	if ( 0 == status ) {
		SRV_ConfigServer.updateGUI(getUpdateObject(2));
	}
	return status;
    }

    /*-------------------------------------------------------------------
     * Method: setCloneID
     *
     *-------------------------------------------------------------------
     */
    public int setCloneID(String cloneid) {
	// As with the cookie value, empty text makes getStatus show not applicable and MakeScript omit
	// cloneid.
	int status = 0; 

	synchronized (SRV_Server.bServerStatusWait) {
	    CloneID = cloneid;
	    SetCloneID = 1;
	    status = SRV_ConfigServer.api.setServerStatus(this);
	    SetCloneID = 0;
	}

	if ( 0 == status ) {
		SRV_ConfigServer.updateGUI(getUpdateObject(2));
	}
	return status;
    }


    /*-------------------------------------------------------------------
     * getReport
     *
     * Gets the report data for the server and returns a response Vector
     * with the entry formatted for the current mode.
     *-------------------------------------------------------------------
     */
    public RMI_ResponseVector getReport() {
	// Statistics are read first. A known error code yields one error entry; any other status,
	// including 0, yields one row formatted for the current mode, or nothing if no mode matches.
	RMI_ResponseVector rv = new RMI_ResponseVector();
	int status = 0;

	/* This API call is to get statistics */
	status = SRV_ConfigServer.api.getServerReport(this);

	switch(status) {
	case -28:
	    rv.addError("OUT_OF_MEMORY");
	    break;
	case -3:
	    rv.addError("INVALID_CLUSTER_ADDRESS");
	    break;
	case -5:
	    rv.addError("UNKNOWN_CLUSTER_ADDRESS");
	    break;
	case -10:
	    rv.addError("INVALID_PORT_NUMBER");
	    break;
	case -12:
	    rv.addError("UNKNOWN_PORT_NUMBER");
	    break;
	case -17:
	    rv.addError("INVALID_SERVER_ADDRESS", sServerID);
	    break;
	case -19:
	    rv.addError("UNKNOWN_SERVER_ADDRESS");
	    break;
	default:
	    if (true == SRV_ConfigServer.modeKND()) {
		// Row: server, cps, bytes per second, total, active,
		// finished and complete connections
		String shrequest = CMN_Utilities.leftJustify(sServerID, 14);
		String bps = CMN_Utilities.formatInt(iBytesPerSecond, 10);
		String totalconn = CMN_Utilities.formatInt(TotalConnections, 11);
		String activeconn = CMN_Utilities.formatInt(ActiveConnections, 8);
		String finished = CMN_Utilities.formatInt(FINishedConnections, 8);
		String complete = CMN_Utilities.formatInt(CompleteConnections, 8);
		String cpsCount = CMN_Utilities.formatInt(_iCPSCount, 5);

		// An ID longer than the column gets its own wide info line and the row's first column is
		// blanked; for example a 20-character ID in KND mode, where the column is 14 wide.
		if (sServerID.length() > 14){
		    /* inform the user that the following entry is long */
		    rv.addInfo("SERVER_REPORT_ENTRY_LONG", 
		    			CMN_Utilities.leftJustify(sServerID, 76));
		    shrequest = CMN_Utilities.leftJustify("", 14);
		}
		rv.addInfo("SERVER_REPORT_ENTRY",shrequest,cpsCount,bps,totalconn,activeconn,finished,complete);
	    } else if (true == SRV_ConfigServer.modeRPE()) {
		// RPE rows hold only the ID, 23 wide, and the total connections.
		String shrequest = CMN_Utilities.leftJustify(sServerID, 23);
		String totalconn = CMN_Utilities.formatInt(TotalConnections, 10);
		if (sServerID.length() > 23){
		    /* inform the user that the following entry is long */
		    rv.addInfo("SERVER_REPORT_ENTRY_LONG", CMN_Utilities.leftJustify(sServerID, 36));
		    shrequest = CMN_Utilities.leftJustify("", 23);
		}
		rv.addInfo("SERVER_REPORT_ENTRY_RPE", shrequest, totalconn);
	    } else if (true == SRV_ConfigServer.modeWTE()) {
		// Row: server, mapping port, total connections,
		// connections per second, protocol
		String shrequest = CMN_Utilities.leftJustify(sServerID, 23);
		String mapPort = CMN_Utilities.formatInt(getMapPort(), 10);
		String totalconn = CMN_Utilities.formatInt(TotalConnections, 10);
		String cpsCount = CMN_Utilities.formatInt(_iCPSCount, 5);
		// Protocol -1 shows as HTTP like 1, and any other value leaves the column empty.
		String protocol = "";
		if (1 == getProtocol()) {
		    protocol = CMN_Utilities.leftJustify(
						"HTTP", 6);
		}
		if (2 == getProtocol()) {
		    protocol = CMN_Utilities.leftJustify(
						"HTTPS", 6);
		}
		if (-1 == getProtocol()) {
		    protocol = CMN_Utilities.leftJustify("HTTP", 6);
		}
		if (sServerID.length() > 23){
		    /* inform the user that the following entry is long */
		    rv.addInfo("SERVER_REPORT_ENTRY_LONG", CMN_Utilities.leftJustify(sServerID, 57));
		    shrequest = CMN_Utilities.leftJustify("", 23);
		}

		rv.addInfo("SERVER_REPORT_ENTRY_WTE", shrequest, mapPort, 
						totalconn, cpsCount, protocol);
	    } else if (true == SRV_ConfigServer.modeMBL()) {
		// Row: server, total, active and complete connections
		String shrequest = CMN_Utilities.leftJustify(sServerID, 23);
		// MBL rows hold the ID and three counters: total, active and complete connections.
		String totalconn = CMN_Utilities.formatInt(TotalConnections, 11);
		String activeconn = CMN_Utilities.formatInt(ActiveConnections, 10);
		String complete = CMN_Utilities.formatInt(CompleteConnections, 10);
		if (sServerID.length() > 23){
		    /* inform the user that the following entry is long */
		    rv.addInfo("SERVER_REPORT_ENTRY_LONG", CMN_Utilities.leftJustify(sServerID, 63));
		    shrequest = CMN_Utilities.leftJustify("", 23);
		}
		rv.addInfo("SERVER_REPORT_ENTRY_MBL",shrequest,totalconn,activeconn,complete);
	    }
	    break;
	}
   
	return rv;
    }


    /*-------------------------------------------------------------------
     * getStatus
     *
     * Gets the status of the server and returns a response Vector
     * with the values for the current mode.
     *-------------------------------------------------------------------
     */
    public RMI_ResponseVector getStatus() {
        // Builds the status lines: refresh from native unless this is the KND standby, stop at the
        // first known error, then add localized yes/no texts and the lines for the current mode.
        RMI_ResponseVector rv = new RMI_ResponseVector();
        int status = 0;
        String srv;
        String sremote;
        String sfw;
        String saco = "";

	// The executor must be running
	if (!SRV_ConfigServer.executorRunning) {
	    rv.addError("EXECUTOR_NOT_RUNNING");
	    return rv;
	}

	// Do not update standby if we are in KND
   	if ( !SRV_ConfigServer.modeKND() ||
			!SRV_ConfigServer.HaMonitor.isStandbyForCluster(ClusterId)) {
	    // In KND mode the standby for this cluster skips the refresh and reports the cached
	    // values.
	    synchronized (SRV_Server.bServerStatusWait) {
	        status = SRV_ConfigServer.api.getServerStatus(this);
	    }
	    switch(status) {
	    case -28:
	        rv.addError("OUT_OF_MEMORY");
	        return rv;
	    case -3:
	        rv.addError("INVALID_CLUSTER_ADDRESS");
	        return rv;
	    case -5:
	        rv.addError("UNKNOWN_CLUSTER_ADDRESS");
	        return rv;
	    case -10:
	        rv.addError("INVALID_PORT_NUMBER");
	        return rv;
	    case -12:
	        rv.addError("UNKNOWN_PORT_NUMBER");
	        return rv;
	    case -17:
	        rv.addError("INVALID_SERVER_ADDRESS",sServerID);
	        return rv;
	    case -19:
	        rv.addError("UNKNOWN_SERVER_ADDRESS");
	        return rv;
	    default:
		break; // we can now be sure if we got here the above status 
	         	// call was full of valid data
	    }
        }

        // Status is rederived from the weight: any weight of 0 or more means up and -1 means down,
        // overriding the stored flag.
        if ( 0 <= _iWeight ) {
            srv = NLS_Server.get("YES_UPPER");
            Status=true;
        } else {
            srv = NLS_Server.get("NO_UPPER");
            Status=false;
        }

        if( 1 == _bFixedWeight ) { 
	    sfw = NLS_Server.get("YES_UPPER"); 
	} else { 
	    sfw = NLS_Server.get("NO_UPPER"); 
	}

	// This first value is always overwritten by the quiesced text below; saco carries the sticky
	// yes/no until the KND branch reuses it for collocated.
	String sok = String.valueOf(bSticky);
	if (1 == bSticky) {
            saco = NLS_Server.get("YES_UPPER");
	} else {
            saco = NLS_Server.get("NO_UPPER");
	}

	if (isRemote()) {
            sremote = NLS_Server.get("YES_UPPER");
	} else {
            sremote = NLS_Server.get("NO_UPPER");
	}
    
  	if (2 == _iQuiesced) {
	    sok = NLS_Server.get("NOW_MIXED");
	} else if (1 == _iQuiesced) {
	    sok = NLS_Server.get("YES_UPPER");
	} else {
	    sok = NLS_Server.get("NO_UPPER");
	}

	String sCookieValue = NLS_Server.get("NOT_APPLICABLE");
	if (!CookieValue.equals("")) {sCookieValue = CookieValue;}

	String sCloneID = NLS_Server.get("NOT_APPLICABLE");
	if (!CloneID.equals("")) {sCloneID = CloneID;}

	rv.addInfo( "SERVER_STATUS1" , getServerKey() ); 
	if ( true == SRV_ConfigServer.modeWTE() ) {
	    // WTE lines leave out the cluster address.
	    rv.addInfo( "SERVER_STATUS_2_CONTINUED" , new Integer(Port), ClusterId, sok ); 
	} else {
	    rv.addInfo( "SERVER_STATUS_1_CONTINUED" , new Integer(Port), ClusterId, ClusterAddress, sok ); 
	}

	if (true == SRV_ConfigServer.modeWTE() ) {
	    rv.addInfo( "SERVER_STATUS_NOT_MAILCBR" , saco, getAdvisorRequest(), getAdvisorResponse() ); 
	    rv.addInfo( "SERVER_STATUS2", srv, new Integer(_iWeight), sfw ); 
	    rv.addInfo( "SERVER_STATUS_COOKIEVALUE", sCookieValue ); 
	    rv.addInfo( "SERVER_STATUS_CLONEID" , sCloneID ); 
	    // Without WAS rules only listener 0 is shown. With rules every listener is listed, any
	    // protocol other than 1 as https, and keyring, stashfile, waitforcontinue and
	    // connecttimeout appear only when bWPL is set.
	    if ( 0 >= _iNumWASRules ){
	        rv.addInfo("SERVER_STATUS_ONE_LISTENER_ADDR", getStringAddress());
                rv.addInfo("SERVER_STATUS_ONE_MAPPORT", new Integer(getMapPort()));
	    } else {
		if (SRV_ConfigServer.bWPL) {
                    rv.addInfo("SERVER_STATUS_WAITFORCONTINUE", 
				(_bWaitForContinue) ? 
				(NLS_Server.get("YES_UPPER")) : (NLS_Server.get("NO_UPPER")));
		    rv.addInfo("SERVER_STATUS_CONNECTTIMEOUT", new Integer(_iConnectTimeout));
		}
		rv.addInfo("SERVER_STATUS_SERVERCLUSTER",
                		    getServerCluster());

		rv.addInfo("SERVER_STATUS_NUMWASRULES", "" + getNumWASRules() );
		for (int i=0; i<_iNumListeners; i++) {
		    if ( 1 == getProtocol(i) ) {
			rv.addInfo("SERVER_STATUS_HTTP_LISTENER_ADDR",
					getStringAddress(i));
			rv.addInfo("SERVER_STATUS_HTTP_MAPPORT",
					new Integer(getMapPort(i)) );
		    } else {
			rv.addInfo("SERVER_STATUS_HTTPS_LISTENER_ADDR",
					getStringAddress(i));
			rv.addInfo("SERVER_STATUS_HTTPS_MAPPORT",
					new Integer(getMapPort(i)) );
			if (SRV_ConfigServer.bWPL) {
				rv.addInfo("SERVER_STATUS_HTTPS_KEYRING",
                                            getKeyRing(i));
				rv.addInfo("SERVER_STATUS_HTTPS_STASHFILE",
                                            getStashFile(i));
			}
		    }
		}
             }
    	} else if (SRV_ConfigServer.modeRPE() || SRV_ConfigServer.modeMBL()) {
	    rv.addInfo( "SERVER_STATUS2", srv, new Integer(_iWeight), sfw );
	} else if (SRV_ConfigServer.modeKND()) {
	    // Map ports and the return address appear only for ports whose method is not 0.
	    if (0 != MyPort.getMethod()) {
	        if (0 >= _iNumWASRules ){
		    rv.addInfo("SERVER_STATUS_ONE_MAPPORT", 
                                     new Integer(getMapPort(0)) );
		} else {
		    for (int i=0; i<_iNumListeners; i++) {
		        rv.addInfo("SERVER_STATUS_MULT_MAPPORT", 
		    		new Integer(i), new Integer(getMapPort(i)) );
		    }
	        }
         	rv.addInfo("SERVER_STATUS_RETURNADDRESS", _sReturnAddress); 
	    }

            rv.addInfo("SERVER_STATUS2", srv, new Integer(_iWeight), sfw );
	    rv.addInfo("SERVER_STATUS_NOT_MAILCBR", saco );
            // saco switches from sticky to collocated here, after the sticky line has already been
            // added.
            if ( 1 == bCollocated ) {
                saco = NLS_Server.get("YES_UPPER");
            } else {
                saco = NLS_Server.get("NO_UPPER");
            }
		
            rv.addInfo( "SERVER_STATUS_NOT_CBR", sremote, _sRouterAddress, 
				saco , getAdvisorRequest(), getAdvisorResponse() );
	
	    // App Server fields
                rv.addInfo( "SERVER_STATUS_COOKIEVALUE" , sCookieValue );
            rv.addInfo( "SERVER_STATUS_CLONEID" , sCloneID ); 
	}

	rv.addDebug("\n");

	return rv;
    }


    /*-------------------------------------------------------------------
     * MakeScript
     *
     * Builds the commands that recreate this server's configuration.
     *-------------------------------------------------------------------
     */
    public String MakeScript() {
        // Output starts with two newlines, then one command per line, each with the same prefix
        // and control command name; values still at their defaults are left out.
        String command = new String("");
	String cmdPrefix = CMNExecutorInterface.ScriptPrefix();
	String cmdName =  SRV_ConfigServer.getControlCommand();
	int iDisplayMapPort = _Listeners[0].getMapPort();


		// Example: cluster c1, port 80, key s1 with map port 8080 gives "server add c1:80:s1
		// address <listener 0 address> mapport 8080"; mapport is omitted when it equals Port.
		command = command + "\n\n" + cmdPrefix + cmdName+ " " + 
			"server" + " " + 
			"add" + " " + 
			ClusterId + ":" + Port + ":" + 
			getServerKey() + " " + 
			"address" + " " + 
			_Listeners[0].getStringAddress() +
		    (Port != iDisplayMapPort ?
		 	(" mapport " + 
				iDisplayMapPort) :
		 	"")
	;

	// Router address only if one is set
	if(true == SRV_ConfigServer.modeKND()) {
            command = command + (_sRouterAddress.equals("0.0.0.0") ? "" :
				 (" router "+ 
				  _sRouterAddress));
	}

	command = command + 
		(CookieValue.equals("") ? "" :
			" cookievalue " + 
			CookieValue);

	command = command +
		(CloneID.equals("") ? "" :
			" cloneid " + 
			CloneID);

	command = command + 
		    (_bWaitForContinue ? 
			(" waitforcontinue " +
				NLS_Server.get("YES_LOWER")) 
			: "");

        command = command +
		    (null != _sServerCluster ?
		        (" servercluster " + 
			_sServerCluster) 
		    : "");

        command = command +
		    (0 != _iConnectTimeout ?
		        (" connecttimeout " + 
			_iConnectTimeout) 
		    : "");

	    // Listener 0's protocol goes on the add line unless undefined (-1); each further listener
	    // follows as an address:mapport:protocol triple.
	    command = command + 
		    (-1 != getProtocol(0) ?
			(" protocol " +
			 getProtocolString(0)) :
			"");
	    for (int i=1; i<_iNumListeners; i++) {
			command = command + " listener " +
				getStringAddress(i) +
				":" + 
				getMapPort(i) +
				":" +
				getProtocolString(i);
	    }

	if (true == SRV_ConfigServer.modeKND()) {

	    /* Return address for ports whose method is not 0 */
	    if (0 != MyPort.getMethod()) {
		command = command + " returnaddress " + 
			_sReturnAddress;
		// Get highly available fsm info
		SRVHaInfo hainfo = new SRVHaInfo();
		hainfo.haFsmAddress = -1;
		// An executor configure line is added only when the HA info call returns 0, the HA state
		// is 0, and the return address is configured on an interface whose name does not start
		// with lo.
		if (0 == SRV_ConfigServer.api.getHAInfo(hainfo)) {
		    // Add the executor configure command when the HA state is 0
		    // and the address is not on a loopback interface
		    if (0 == hainfo.haState) {
			CMNIfAddress add = new CMNIfAddress();
			add.setAddress(_sReturnAddress);
			int status = SRV_ConfigServer.api.getAddressConfigureInfo(add);
			if (0 == status && 
			    !add.getInterfaceName().startsWith("lo")) {
			    command = command + "\n" +
				cmdPrefix + cmdName + " " + 
				"executor" +
				" " + "configure" +
				" " + add.getAddress() + " " +
				add.getInterfaceName() + " " +
				add.getNetMask();
			}
		    }
		}

	    }

	}

	// A weight of 0 or -1 is not written, so a down server's line carries no weight.
	if (  _iWeight>0) {
	   command = command + "\n" +
		    cmdPrefix + cmdName + " " + 
		    "server" + " " + 
		    "set" + " " + 
		    ClusterId + ":" + Port + ":" + 
		    getServerKey() + " " + 
		    "weight" + " " + 
		    _iWeight;
	}

	if (1==_bFixedWeight) {
			    command = command + 
			    "\n" +
			    cmdPrefix + cmdName + " " + 
			    "server" + " " + 
			    "set" + " " + 
			    ClusterId + ":" + Port + ":" + 
			    getServerKey() + " " + 
			    "fixedweight" + " " + 
			    NLS_Server.get("YES_LOWER");
	    }

	String sok;
        if ( 1 == bSticky) {
            sok = NLS_Server.get("YES_LOWER");
        } else {
            sok = NLS_Server.get("NO_LOWER");
        }
	// The check compares the localized lower-case no text with "n", so the sticky line is written
	// only for a non-sticky server when that text is exactly "n".
	if ( "n".equals(sok) ) { 
	    command = command + "\n" +
		    cmdPrefix + cmdName + " " + 
		    "server" + " " + 
		    "set" + " " + 
		    ClusterId + ":" + Port + ":" + 
		    getServerKey() + " " + 
		    "sticky" + " " + 
		    sok;
	}

	if (true == SRV_ConfigServer.modeKND() ) {
            if ( 1 == bCollocated) {
                sok = NLS_Server.get("YES_LOWER");
            } else {
                sok = NLS_Server.get("NO_LOWER");
            }
	    // Likewise the collocated line needs collocated set and a localized yes text of exactly
	    // "y".
	    if ( "y".equals(sok) ) { 
	        command = command + "\n" +
		    cmdPrefix + cmdName + " " + 
		    "server" + " " + 
		    "set" + " " + 
		    ClusterId + ":" + Port + ":" + 
		    getServerKey() + " " + 
		    "collocated" + " " + 
		    sok;
	    }
	}

    
	/*-------------------------------------------------------------------
	 * Add advisorrequest only if it was set
	 *-------------------------------------------------------------------
	 */
	if ( !CMNServer.ADVISOR_REQUEST_DEFAULT.equals(_sAdvisorRequest) ) {
	   command = command + "\n" +
		cmdPrefix + cmdName + " " + 
	    	"server" + " " + 
	    	"set" + " " + 
	    	ClusterId + ":" + Port + ":" + 
	    	getServerKey() + " " + 
	    	"advisorrequest" + " \"" +
	    	_sAdvisorRequest + 
		"\"";
	}
	/*-------------------------------------------------------------------
	 * Add advisorresponse only if it was set
	 *-------------------------------------------------------------------
	 */
	if ( !CMNServer.ADVISOR_RESPONSE_DEFAULT.equals(_sAdvisorResponse) ) {
	   command = command + "\n" +
		cmdPrefix + cmdName + " " + 
	    	"server" + " " + 
	    	"set" + " " + 
	    	ClusterId + ":" + Port + ":" + 
	    	getServerKey() + " " + 
	    	"advisorresponse" + " \"" + 
	    	_sAdvisorResponse + 
		"\"";
	}

	/*-------------------------------------------------------------------
	 * Add the maximum CPS for the server, if one is set
 	 *-------------------------------------------------------------------
	 */
	if( -1 != _iCPSMaximum ) {
	    command = command + "\n" +
		 cmdPrefix + cmdName + " " +
		 "server" + " " +
		 "set" + " " +
		 ClusterId + ":" + Port + ":" + getServerKey() + " " +
		 "maxcps" + " "
                 + _iCPSMaximum;
	}
    
  	/*-------------------------------------------------------------------
    	 * A down server that is not quiesced gets a down command
     	 *-------------------------------------------------------------------
 	 */
     	if( false == isUp() && false == SRV_ConfigServer.TheHostTable.getQuiesced(getServerKey()) ) {
			command = command + "\n" + 
			cmdPrefix + cmdName + " " + 
			"server" + " " + 
			"down" + " " + 
			ClusterId + ":" + Port + ":" + 
			getServerKey();
      	}

	return command;
    }


    /*-------------------------------------------------------------------
     * deleteMetrics
     *
     *-------------------------------------------------------------------
     */
    public void SDeleteMetrics() {
	// The guards run in order, so the metric table is touched only when the manager is running and
	// the table exists and is initialized; otherwise nothing happens.
	if ((true == SRV_ConfigServer.managerRunning) &&
	    (null != SRV_ConfigServer.manager) &&
	    (null != MGR_Manager.TheMetricTable) &&
	    (true == MGR_Manager.TheMetricTable.getInitialized()) ) {
	    MGR_Manager.TheMetricTable.MTDeleteMetrics(this); 
	}
    }
   
	
    /*-------------------------------------------------------------------
     * insertSystemMetric 
     *
     *-------------------------------------------------------------------
     */
    public void insertSystemMetric(String sMetricName) {
        // Created lazily when null; names are not checked for duplicates, so the same name can be
        // added twice.
        if (null == vMetricData) {
           vMetricData = new Vector();
        }
	vMetricData.addElement(new CMN_MetricData(sMetricName));
    }

    /*-------------------------------------------------------------------
     * deleteSystemMetric
     *
     *-------------------------------------------------------------------
     */
    public void deleteSystemMetric(String sMetricName) {
	Enumeration e = vMetricData.elements();
	while (e.hasMoreElements()) {
	    CMN_MetricData tmpVar = (CMN_MetricData)e.nextElement();
	    if (sMetricName.equals(tmpVar.getName())) {
		vMetricData.removeElement(tmpVar);
	    }
	}
    }

    /*-------------------------------------------------------------------
     * getSystemMetric 
     *
     *-------------------------------------------------------------------
     */
    public CMN_MetricData getSystemMetric(String sMetricName) {
	// Returns the first entry with that name, or null when none matches.
	Enumeration e = vMetricData.elements();
	while (e.hasMoreElements()) {
	    CMN_MetricData tmpVar = (CMN_MetricData)e.nextElement();
	    if (sMetricName.equals(tmpVar.getName())) {
		return(tmpVar);
	    }
	}

	return (CMN_MetricData) null;
    }

    /*-------------------------------------------------------------------
     * getServerMetricList
     *
     *-------------------------------------------------------------------
     */
    public Vector getServerMetricList() {
	// Vector.clone copies the list but not the CMN_MetricData entries, so callers share the
	// entries with this server.
	return (Vector)vMetricData.clone();
    }

    /*-------------------------------------------------------------------
     * updateSystemMetricList
     *
     *-------------------------------------------------------------------
     */
    public String updateSystemMetricList(Hashtable htServerInfoData) {
	Enumeration serverMetricEnum = null;
	Enumeration clusterMetricEnum = null;
	CMN_MetricData tmpServerMetric = null;
	CMN_MetricEntry tmpClusterMetricEntry = null;
	String s = "";


	serverMetricEnum = this.vMetricData.elements();
	clusterMetricEnum = this.MyPort.MyCluster.getSystemMetric().elements();
    
	// Null input returns an empty string with no loads changed.
	if (null == htServerInfoData) {
	/* There are no metrics to add */
	    return(s);
	} else {
	    s = s.concat("Server .................. " + sServerID + "\n");
	    // Server and cluster metrics are paired by position, so both lists must be in the same
	    // order and the cluster list at least as long. Otherwise nextElement throws
	    // NoSuchElementException, which this method does not catch.
	    while (serverMetricEnum.hasMoreElements()) {
		tmpServerMetric = (CMN_MetricData)serverMetricEnum.nextElement();
		tmpClusterMetricEntry = (CMN_MetricEntry)clusterMetricEnum.nextElement();
 
		String sMetricLoadName = tmpServerMetric.getName();
		
		CMN_MetricData tmpInfoMetric = (CMN_MetricData)htServerInfoData.get(sMetricLoadName);
		
		// A metric missing from htServerInfoData gets load -1, which calculateSystemMetricLoad
		// treats as missing.
		if (null == tmpInfoMetric) {
		    tmpServerMetric.setMetricLoad(-1);
		    s = s.concat("Metric................... " + tmpServerMetric.getName() + "\n");
		    s = s.concat("Load..................... -1\n");
		} else {
		    int i = tmpInfoMetric.getMetricLoad();
		    tmpServerMetric.setMetricLoad(i);
		    s = s.concat("Metric................... " + tmpInfoMetric.getName() + "\n");
		    s = s.concat("Load..................... " + i + "\n");


		// Only servers without WAS rules add to the cluster's load total
		    if (tmpServerMetric.getName().equals(tmpClusterMetricEntry.getName())) {
                        // The cluster total grows only for a valid load (not -1) from a server
                        // with no WAS rules, when the metric name matches the cluster entry at the
                        // same position.
                        if (-1 != i && 0 == _iNumWASRules) {
		            tmpClusterMetricEntry.addToLoadTotal(i);
		        }
                    }
		}
	    }
	}

	return(s);
    }

    /*-------------------------------------------------------------------
     * calculateSystemMetricLoad
     * 
     * Computes the system load from the server's metric loads; returns
     * -1 if a metric is missing or none is present.
     *-------------------------------------------------------------------
     */
    public int calculateSystemMetricLoad(CMN_Log log) {
	// Each metric adds round(load / totalLoad * proportion * 100). Example: load 30, total 120 and
	// proportion 0.5 give 0.25 * 0.5 * 100 = 12.5, which Math.round makes 13.
	int sysLoad = 0;
	int TotalLoad;
	float metricLoadProportion = 0.0F;
	float metricProportion = 0.0F;
	boolean bMetPresent = false;
	boolean bMetMissing = false;

	try {
	    Enumeration metricEnum = this.MyPort.MyCluster.getSystemMetricList().elements();
	    Enumeration serverMetricEnum = this.vMetricData.elements();
    
	    while (serverMetricEnum.hasMoreElements()) {
		CMN_MetricData tmpVar = (CMN_MetricData)serverMetricEnum.nextElement();
		CMN_MetricEntry tmpBlah = (CMN_MetricEntry)metricEnum.nextElement();
       		int iMetricLoad = tmpVar.getMetricLoad(); 
   			// calc system metric load
		if( 0 <= iMetricLoad )  {
		    TotalLoad = tmpBlah.getTotalLoad();
		    metricProportion = tmpBlah.getProportion();

		    // A zero total becomes 1 so the ratio stays finite; the metric's own load then stands
		    // as the ratio.
		    if (0 == TotalLoad) {
			TotalLoad = 1;
		    }

		    log.write(3,
			    "CFGS: TotalLoad is " + TotalLoad +
			    " for metric: " + tmpBlah.getName() + 
			"\n");

		    metricLoadProportion = ((float)iMetricLoad / (float)TotalLoad);
		    sysLoad += 
                    		Math.round (metricLoadProportion * metricProportion * 100);
		    bMetPresent = true;
		} else { 
            	    bMetMissing = true;
		}

		log.write(3, "CFGS: Calculating system load: " + 
    	    	    "\n\tServer .................. " + sServerID + 
    	    	    "\n\tMetric: ................. " + tmpVar.getName() + 
    	    	    "\n\tMetricLoad proportion ... " + String.valueOf(metricLoadProportion) + 
    	    	    "\n\tMetric proportion ....... " + String.valueOf(metricProportion) + 
    	    	    "\nSysLoad is now " + sysLoad + " for server " + sServerID + "\n");
	    }

	} catch (ArrayIndexOutOfBoundsException e) {
    	    // After a caught exception the result still rests on the flags gathered so far, so a
    	    // partial sum can be returned if nothing was missing.
    	    log.write(0, "CMNS: Error: Server metric list does not match Cluster List\n");
	} catch (NoSuchElementException e) {
    	    log.write(0, "CMNS: Error: Server metric not in Cluster List\n");
	}

	// Any missing metric makes the whole result -1, and so does an empty list, since nothing was
	// present.
	if ((true == bMetPresent) && (false == bMetMissing)) {
	    // A valid systemLoad   
	    return sysLoad;
	} else {
    	    return -1;
	}
    }


    // Use these to get our protocol as a string
    public String getProtocolString(int iIndex) {
	String sProtocol;
	// Used by MakeScript for the protocol and listener clauses; protocols other than 1 and 2,
	// including -1, give "undefined".
	int iProtocol = _Listeners[iIndex].getProtocol();
    	if (1 == iProtocol) {
    	    sProtocol = "http";
    	} else if (2 == iProtocol) {
    	    sProtocol = "https";
    	} else {
    	    sProtocol = "undefined";
    	}
	return sProtocol;
    }


    /***********************************************************
     *
     * ToString
     *
     **********************************************************/
    public String ToString() {
	// Builds a multi-line debug dump of listener and server fields; because it is named ToString
	// rather than toString, string concatenation of this object does not call it.
	String sstate = "CMNServer status:\n";
	
	sstate += "MyPort.................. " + MyPort + "\n" ;

	for (int i=0; i<_iNumListeners; i++) {
	sstate += "Listener[" + i + "].............\n" + 
		"  Address............... " + _Listeners[i].getStringAddress() +"\n" +
		"  IpAddr................ " + _Listeners[i].getIntAddress() +"\n" +
		"  MapPort .............. " + _Listeners[i].getMapPort() +"\n" + 
		"  Protocol ............. " + _Listeners[i].getProtocol() +"\n" + 
		"  KeyRing ........... >>>" + _Listeners[i].getKeyRing() +"<<<\n" + 
		"  StashFile.......... >>>" + _Listeners[i].getStashFile() +"<<<\n" ;
	}

	sstate +=
	"ClusterId .............. " + ClusterId + "\n" +
	"ClusterAddress ......... " + ClusterAddress + "\n" +
	"Port ................... " + Port + "\n" +
	"TotalConnections ....... " + TotalConnections + "\n" +
	"TotalTCPConnections .... " + TotalTCPConnections + "\n" +
	"TotalUDPConnections .... " + TotalUDPConnections + "\n" +
	"ActiveConnections ...... " + ActiveConnections + "\n" +
	"FINishedConnections .... " + FINishedConnections + "\n" +
	"CompleteConnections .... " + CompleteConnections + "\n" +
	"iBytesPerSecond ........ " + iBytesPerSecond + "\n" +
	"_iCPSCount.............. " + _iCPSCount + "\n" +
	"_iCPSMaximum............ " + _iCPSMaximum + "\n" +
	"_iSavedWeight .......... " + _iSavedWeight + "\n" +
	"_iWeight ............... " + _iWeight + "\n" +
	"_bHasSystemLoad ........ " + _bHasSystemLoad + "\n" +
	"_iSystemLoad ........... " + _iSystemLoad + "\n" +
	"_bHasPortLoad .......... " + _bHasPortLoad + "\n" +
	"_iPortLoad ............. " + _iPortLoad + "\n" +
	"_iTotalConnsPresent .... " + _iTotalConnsPresent + "\n" +
	"_iTotalConnsPast ....... " + _iTotalConnsPast + "\n" +
	"_iActiveConnsWeight .... " + _iActiveConnsWeight + "\n" +
	"_iNewConnsWeight ....... " + _iNewConnsWeight+ "\n" +
	"_iSystemWeight ......... " + _iSystemWeight + "\n" +
	"_iPortWeight ........... " + _iPortWeight + "\n" +
	"_iQuiesced ............. " + _iQuiesced + "\n" +
	"_fSystemLoadProp ....... " + _fSystemLoadProp + "\n" +
	"_fPortLoadProp ......... " + _fPortLoadProp + "\n" +
	"_fActiveConnsLoadProp .. " + _fActiveConnsLoadProp + "\n" +
	"_fNewConnsLoadProp ..... " + _fNewConnsLoadProp + "\n" +
	"_fWeightProp ........... " + _fWeightProp + "\n" +
	"_iNewWeight ............ " + _iNewWeight + "\n" +
	"IsRemote ............... " + IsRemote + "\n" +
	"_sRouterAddress ........ " + _sRouterAddress+ "\n" +
	"_sReturnAddress ........ " + _sReturnAddress + "\n" +
	"Status ................. " + Status + "\n" +
	"SetWeight .............. " + SetWeight + "\n" +
	"SetRouterAddress ....... " + SetRouterAddress + "\n" +
	"SetReturnAddress ....... " + SetReturnAddress + "\n" +
	"bSticky ................ " + bSticky + "\n" +
	"SetSticky .............. " + SetSticky + "\n" +
	"bCollocated ............ " + bCollocated + "\n" +
	"SetCollocated .......... " + SetCollocated + "\n" +
	"SetListeners ........... " + SetListeners + "\n" +
	"_bWaitForContinue....... " + _bWaitForContinue+ "\n" +
	"_sServerCluster ........ " + _sServerCluster + "\n" +
	"_iConnectTimeout ....... " + _iConnectTimeout+ "\n"
	;

	return sstate;
    }
}
