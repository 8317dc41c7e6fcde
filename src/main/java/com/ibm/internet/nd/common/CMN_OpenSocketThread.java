/*
 * Runs a single native connect attempt on a background thread and records its outcome. The
 * constructor counts the object and sets the initial sleep time. CMN_OpenSocketThreadInitialize
 * stores the target, socket and port and moves status to Idle. run then loops, calling runOST and
 * sleeping, until setKillMeNow or stopThread sets a flag. runOST connects only while status is
 * Idle, so each initialization gives at most one attempt. On exit the thread closes the socket if
 * setCloseSocket was called and lowers the live-object count.
 */
package com.ibm.internet.nd.common;

import com.ibm.internet.nd.server.SRV_ConfigServer;

import java.util.Date;

/** This class executes a connect call in the NativeAPI in a background thread.
 *  The connect is attempted once per initialization; the thread keeps
 *  sleeping (with growing sleep times up to a maximum) until it is told
 *  to stop, and may close the native socket when it ends.
 */

public class CMN_OpenSocketThread extends Thread 
  implements CMN_Interface {

  /**
   * The doubling happens before each sleep, so the waits run 20, 40, 80, 160, 320 ms and then stay
   * at 320.
   */
  private static final int iCMN_OST_SLEEP_TIME_INITIAL_MS = 10;
  private static final int iCMN_OST_SLEEP_TIME_MAX_MS     = 320;
  private static int __iObjectConstCount = 0;
  /**
   * Incremented in the constructor and decremented only when run finishes, so an object whose
   * thread never ran still counts as existing.
   */
  private static int __iObjectExistCount = 0;
  private int     _iTarget;  // Cluster or Server IpAddr
  private int	  _iPort;    // port
  private int	  _iSocket;  // socket created with nativeapi
  private boolean _bInitialized;
  /**
   * Status codes as decoded by getStatusString: -4 Init, -3 Idle, -2 Waiting, -1 Fail, 0 Success.
   */
  private int     _iStatus = -4;  // Init
  private boolean _bStopSignal;
  private boolean _bKillMeNow;
  private boolean _bCloseSocket;
  private int 	  _iObjectNumber;
  private int     _iSleepTimeMs;  
  /**
   * Set only on a successful connect, so getStartDate returns null until then.
   */
  private Date    _dCorrective;

  public CMN_OpenSocketThread () {
    super();
    
    __iObjectConstCount++;
    __iObjectExistCount++;
    
    // Numbers objects from 1 in construction order.
    _iObjectNumber = __iObjectConstCount;
    prv_vResetSleepTime();
    _bKillMeNow   = false;
    _bCloseSocket = false;
  }

  /**
   * Resets status to Idle and clears every flag, which arms runOST for one more connect attempt on
   * the same object.
   */
  public synchronized void CMN_OpenSocketThreadInitialize (int iTarget, int iSocket, int iPort) {
    _iTarget   = iTarget;
    _iSocket   = iSocket;
    _iPort     = iPort;
    _iStatus   = -3;  // Idle
    _bInitialized = true;
    _bStopSignal  = false;
    _bKillMeNow   = false;
    _bCloseSocket = false;
  }
  
  public int getPort() {
    return _iPort;
  }
  
  public Date getStartDate() {
  	return _dCorrective;
  }

  public boolean getInitialized() {
    return _bInitialized;
  }

  public int getStatus() {
    return _iStatus;
  }
  
  public int getSocket() {
  	return _iSocket;
  }

  public int getTarget() {
    return _iTarget;
  }
  
  public void setKillMeNow() {
  	_bKillMeNow = true;
  }
  
  public int getObjectNumber() {
  	return _iObjectNumber;
  }
  
  public void setCloseSocket() {
  	_bCloseSocket = true;
  }
  
  public String getStatusString () {
    String sReturn = "";
    
    switch (_iStatus) {
      case -3 : sReturn = "Idle"; break;
      case -2 : sReturn = "Waiting"; break;
      case -1 : sReturn = "Fail"; break;
      case 0  : sReturn = "Success"; break;
      case -4 : sReturn = "Init"; break;
      default : sReturn = new StringBuffer ().append ("Unknown (").
                                              append (_iStatus).
                                              append (")").toString();
    }
    
    return sReturn;
  }
  
  public static int getObjectConstCount () {
    return __iObjectConstCount;
  }
  
  public static int getObjectExistCount () {
    return __iObjectExistCount;
  }
  
  public String toString () {
    StringBuffer sbReturn = new StringBuffer ();

    sbReturn.append ("CMN_OpenSocketThread:\n");
    sbReturn.append ("  Target(Cluster/Server) .. ");
    sbReturn.append (CMN_IpAddr.printAddress(_iTarget)).append("\n");
    sbReturn.append ("  Socket .................. ").append (_iSocket).append("\n");
    sbReturn.append ("  Port .................... ").append (_iPort).append("\n");
    sbReturn.append ("  SleepTimeMs ............. ").append (_iSleepTimeMs).append("\n");
    sbReturn.append ("  Status .................. ");
    sbReturn.append (getStatusString()).append("\n");    
    sbReturn.append ("  Initialized ............. ").append (_bInitialized).append("\n");
    sbReturn.append ("  KillMeNow ............... ").append (_bKillMeNow).append("\n");
    sbReturn.append ("  Object Counts ........... ");
    // Printed as constructed/existing/this object's number, for example 3/2/1.
    sbReturn.append (__iObjectConstCount).append("/").append (__iObjectExistCount).append("/");
    sbReturn.append (_iObjectNumber).append("\n");
    
    return sbReturn.toString();
  }
  
  private void prv_vResetSleepTime() {
  	_iSleepTimeMs = iCMN_OST_SLEEP_TIME_INITIAL_MS;
  }

  private int prv_iGetNextSleepTime() {
  	// A left shift doubles the value, for example 10 becomes 20 and 320 becomes 640, which the
  	// next line caps back to 320.
  	_iSleepTimeMs = _iSleepTimeMs << 1;
  	if (iCMN_OST_SLEEP_TIME_MAX_MS < _iSleepTimeMs) _iSleepTimeMs = iCMN_OST_SLEEP_TIME_MAX_MS;
  	return _iSleepTimeMs; 
  }

  public void stopThread() {
  	_bStopSignal = true;
  }

  public synchronized void runOST() {
  	// After an attempt, status is -2, -1 or 0, so later calls do nothing until the object is
  	// initialized again.
  	if (-3 == _iStatus) {  // Idle
  	    try {
  	      // Set before the blocking connect, so unsynchronized getStatus calls can observe Waiting
  	      // while the call is in progress.
  	      _iStatus = -2;  // Waiting
  	      if (SRV_ConfigServer.socketapi.connect(_iTarget, _iSocket, _iPort) == 0) {
  			_dCorrective  = new Date ();
  	        _iStatus = 0;  // Success
  	      } else {
  	        _iStatus = -1;  // Fail
  	      }
  		} catch (Exception e) {
  	    }
  	    // After an attempt, the next sleep starts again at 20 ms.
  	    prv_vResetSleepTime();
  	}
  }
  
  public void run() {
  	
  	// The flags are checked only between sleeps, so a stop request can take up to 320 ms to be
  	// noticed.
  	while (!_bKillMeNow && !_bStopSignal) {
  		  		
  		runOST();

  	    try {
  	      sleep (prv_iGetNextSleepTime());
  	    } catch (InterruptedException e) {
  	    }
      
  	}
	
	// The socket is closed only when setCloseSocket was called, and never while the loop is still
	// running.
	if (true == _bCloseSocket) {
	  SRV_ConfigServer.socketapi.close (getSocket());
	}

    // The guard keeps the live count from dropping below zero.
    if (0 < __iObjectExistCount) __iObjectExistCount--;
	
  }

// End of Class
}
