package com.ibm.internet.nd.common;

import com.ibm.internet.nd.server.SRV_ConfigServer;

import java.io.DataInputStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

/** 
 *  This class opens a Java socket
 */

public class CMN_OpenJavaSocketThread extends Thread {

  private InetAddress _iaHost;
  private int         _iPort;
  private Socket      _so;
  private PrintWriter _psOut;
  private DataInputStream _disIn;
  private int         _iSocketStatus;
  private boolean     _bStopSignal;
  private String      _sException;
  private boolean     _bInitialized;
  
  public static final int OST_STATUS_WAITING = 1;
  public static final int OST_STATUS_OPENED  = 2;
  public static final int OST_STATUS_FAILED  = 3;
  public static final int OST_STATUS_CLOSED  = 4;

  /**
   *  prepares the CMN_OpenJavaSocketThread for usage as a Thread (extends Thread!)
   *  (the thread needs to be started later)
   *
   *  @param  iDestinationAddr  a cluster- or server-address
   *  @param  iRemotePort       the port to connect to
   */
  
  public void CMN_OpenJavaSocketThreadInit (int iDestinationAddr,
                                        int iRemotePort) {

    String sAddr = (new CMN_IpAddr (iDestinationAddr)).toString();
    try {
	_iaHost = InetAddress.getByName (sAddr);
    } catch (UnknownHostException e) {}

    _iPort          = iRemotePort;
    _so             = null;
    _psOut	    = null;
    _disIn	    = null;
    _iSocketStatus  = OST_STATUS_WAITING;
    _bStopSignal    = false;
    _sException     = "n/a";
    _bInitialized   = true;

  } /* End of CMN_OpenJavaSocketThreadInit */

  /**
   *  gets the host for the socket call
   */
  
  public InetAddress getHost() {
    return _iaHost;
  } 

  /**
   *  gets the port for the socket call
   */
  
  public int getPort() {
    return _iPort;
  }
  
  /**
   *  gets the socket opened by this thread
   */

  public Socket getSocket() {
    return _so;
  }

  public PrintWriter getPsOut() {
    return _psOut;
  }

  public DataInputStream getDisIn() {
    return _disIn;
  }
  
  
  /**
   *  gets the status of the socket
   */
    
  public int getSocketStatus() {
    return _iSocketStatus;
  }

  /**
   *  sets the stop-signal for this thread
   */
  
  public void setStopSignal() {
    _bStopSignal = true;
  }
  /**
   *  gets the initialized flag
   */
  
  public boolean getInitialized() {
    return _bInitialized;
  }

  /**
   *  gets the waiting status
   */
  
  public boolean getWaiting() {
    return ((_iSocketStatus == OST_STATUS_WAITING) && _bInitialized);
  }

  /**
   *  prepares a string with all status information of the thread (for debugging)
   */

  public String toString() {
    String sReturn;
    
    sReturn =  "";
    sReturn += "CMN_OpenJavaSocketThread status:\n";
    sReturn += "_iaHost ......... " + _iaHost         + "\n";
    sReturn += "_iPort .......... " + _iPort          + "\n";
    sReturn += "_so ............. " + _so             + "\n";
    sReturn += "_psOut .......... " + _psOut          + "\n";
    sReturn += "_disIn .......... " + _disIn          + "\n";
    sReturn += "_iSocketStatus .. ";
    
    switch (_iSocketStatus) {
      
    case OST_STATUS_WAITING: sReturn += "OST_STATUS_WAITING \n"; break;
	case OST_STATUS_OPENED : sReturn += "OST_STATUS_OPENED  \n"; break;
    case OST_STATUS_FAILED : sReturn += "OST_STATUS_FAILED  \n"; break;
    case OST_STATUS_CLOSED : sReturn += "OST_STATUS_CLOSED  \n"; break;
    default:                 sReturn += "unknown            \n"; break;

    } /* End switch */
    
    sReturn += "_bStopSignal .... " + _bStopSignal    + "\n";
    sReturn += "_sException ..... " + _sException     + "\n";
    sReturn += "_bInitialized ... " + _bInitialized   + "\n";
    
    return sReturn;

  } /* End of toString */

  /**
   *  closes the socket.
   */

  public void close() {
    
    _iSocketStatus = OST_STATUS_CLOSED;
    _bInitialized  = false;

	if (_so != null) {
		try { _so.close(); } catch (Exception e) {};
	}
    
  }

  public void stopThread() {
  	_bStopSignal = true;
  }
  
  /**
   *  opens the socket once, then sleeps in 1 second steps until the stop-signal is set
   */

  public void run() {
    
    if (null == _iaHost) {
      _bInitialized = false;
      return;
    }
    
    try {

    _so       = new Socket (_iaHost, _iPort, SRV_ConfigServer.TheLocalHost, 0);
    _disIn    = new DataInputStream (_so.getInputStream());
    _psOut    = new PrintWriter (_so.getOutputStream());
    _iSocketStatus = OST_STATUS_OPENED;

	while (false == _bStopSignal) {
	    try {
	      sleep (1000);  // sleep 1 second
	    } catch (InterruptedException e) {} 	
	}
	
	} /* End of try */
	catch (Exception e) {
		_iSocketStatus = OST_STATUS_FAILED;
		_sException    = e.toString();    
	} /* End of catch */

  } /* End of run */
  
} /* End of Class CMN_OpenJavaSocketThread */
