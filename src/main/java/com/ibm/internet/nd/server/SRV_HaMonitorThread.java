package com.ibm.internet.nd.server;

import com.ibm.internet.nd.common.CMNCluster;
import com.ibm.internet.nd.common.CMNExecutor;
import com.ibm.internet.nd.common.CMN_Interface;
import com.ibm.internet.nd.common.CMN_IpAddr;
import com.ibm.internet.nd.common.CMN_Log;
import com.ibm.internet.nd.rmi.RMI_HighAvail;
import com.ibm.internet.nd.rmi.RMI_Update;
import com.ibm.internet.nd.snmp.SNM_SaInterface;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * A thread that periodically checks the status of the FSMs.
 */
public class SRV_HaMonitorThread extends Thread
                                 implements CMN_Interface,
                                            SRV_HaInterface,
                                            SNM_SaInterface
{
  public CMN_Log oLog = new CMN_Log(SRV_ConfigServer.sLogDir+"hamon.log");

  private SRV_hafsm oFsmPri;
  private SRV_hafsm oFsmBkp;
  private int     iInterval;
  private boolean bInitialized=false;

  private boolean _bStopSignal;



 /**
  * Constructs a new HA monitor object.
  *
  * @param sHostName The address of the host running the NDServer on which the HA monitor should run.
  */
  public SRV_HaMonitorThread(String sHostName)
  {
    oFsmPri        = new SRV_hafsm(sHostName,-1);
    oFsmBkp        = new SRV_hafsm(sHostName,0);
    iInterval      = 10;
    bInitialized   = true;
    _bStopSignal	 = false;

    LOGMSG(0,"HAM: ","High Availability Monitor constructed.\n"+
      "Status ........................ "+
        (	bInitialized?"Successfully Initialized\n":"Not Initialized\n")+
      "Interval (seconds) ............ "+iInterval+"\n");
  }


 /**
  * Gets the length of the monitor interval.
  *
  * @return The monitor interval in seconds.
  */
  public int getInterval()
  {
    return iInterval;
  }


 /**
  * Indicates if the initialization of this <code>SRV_HaMonitorThread</code>
  * object was successful.
  *
  * @return <code>true</code> if this <code>SRV_HaMonitorThread</code> object
  * was successfully initialized and ready to run, otherwise <code> false </code>
  */
  public boolean getInitialized()
  {
    return bInitialized;
  }


 /**
  * Indicates if there is a single FSM running that is in standby mode.
  * If there are no FSMs running the return is false.
  *
  * @return <code>true</code> if there is a single FSM
  * running that is in standby mode.
  * If there are no FSMs running the return is false.
  */
  public boolean isSingleFsmStandby()
  {
    boolean bValue=false;

    if(  true == bInitialized &&
         true == oFsmPri.bNewValid &&
         1 == oFsmPri.oNewHaInfo.haFsmMode &&
         1 == oFsmPri.oNewHaInfo.haSubstate )
    {
      if( 3 == oFsmPri.oNewHaInfo.haState )
      {
        bValue = true;
      }
      else if( 2 == oFsmPri.oNewHaInfo.haState  &&
               true == oFsmPri.bDeferGoActive )
      {
        bValue = true;
      }
    }

    return bValue;
  }


 /**
  * Requests the status of the FSMs associated with each cluster in a list
  * and returns true if all of them are in standby mode.  If there is no
  * state information for the FSM tied to a cluster then this method returns
  * false.
  *
  * @param sClusters A productset of cluster names separated by "+".
  *                         If sClusters is ":" check all known clusters.
  * @return <code>true</code> if all FSMs associated with the clusters in
  * the list are in standby mode.
  * Note: If there are no clusters this method returns false.
  */
  public boolean isStandbyForAllClusters(String sClusters)
  {
    /*
    Search the clusters table for the designated product set.
    Get the host for each cluster.
    For each primary host get the status of its FSM.
    Return false unless each of the clusters in the productset contains
    a reference to an FSM in STANDBY mode.
    */
    boolean bValue = true;
    Enumeration eUseClusters=null;

    if(null == sClusters || sClusters.equals(":") )
    {
      if(SRV_ConfigServer.TheExecutor.ClusterTable.isEmpty())
      {
        bValue = false;
      }

      eUseClusters = SRV_ConfigServer.TheExecutor.ClusterTable.elements();
    }
    else
    {
      StringTokenizer sTokens=null;
      String sVal1=null;

      CMNCluster oCluster = null;

      Hashtable oClusterTbl = new Hashtable();

      sTokens = new StringTokenizer(sClusters,"+");

      while(sTokens.hasMoreElements())
      {
        sVal1 = sTokens.nextToken();  // A cluster name.
        oCluster = SRV_ConfigServer.TheExecutor.SelectCluster(sVal1);
        if(null == oCluster)
        {
          bValue = false;
          break;
        }
        else
        {
          oClusterTbl.put(sVal1,oCluster);
        }
      }

      eUseClusters = oClusterTbl.elements();
    }

    CMNCluster oUseCluster = null;

    while(eUseClusters.hasMoreElements() && bValue )
    {
      oUseCluster = (CMNCluster)eUseClusters.nextElement();

      if(!isStandbyForCluster(oUseCluster))
      {
        bValue = false;
        break;
      }
    }

    return bValue;
  }


 /**
  * Requests the status of the FSM associated with this cluster and returns
  * true/false based on whether that FSM is in standby mode.  If there is no
  * state information for the FSM tied to the cluster then this method
  * returns false.
  *
  * @param sClusterId The id of the cluster generally the cluster address.
  * @return <code>true</code> if the FSM associated with this cluster is in
  * standby mode false otherwise.
  */
  public boolean isStandbyForCluster(String sClusterId)
  /*
  Search the clusters table for the designated cluster.
  Get the primary host for that cluster.
  For that host get the status of its FSM.
  Return true if that FSM is in STANDBY mode.
  */
  {
    try
    {
      CMNCluster oCluster;
      oCluster = SRV_ConfigServer.TheExecutor.SelectCluster(sClusterId);

      return isStandbyForCluster(oCluster);
    }
    catch (Exception e)
    {
      return false;
    }
  }


 /**
  * Requests the status of the FSM associated with this cluster and returns
  * true/false based on whether that FSM is in standby mode.  If there is no
  * state information for the FSM tied to the cluster then this method
  * returns false.
  *
  * @param oCluster An object of type CMNCluster.
  * @return <code>true</code> if the FSM associated with this cluster is in
  * standby mode false otherwise.
  */
  public boolean isStandbyForCluster(CMNCluster oCluster)
  /*
  Search the clusters table for the designated cluster.
  Get the primary host for that cluster.
  For that host get the status of its FSM.
  Return true if that FSM is in STANDBY mode.
  */
  {
    boolean bValue = false;

    int iIp=0;

    if(null == oCluster) {return bValue;}
    iIp = (new CMN_IpAddr(oCluster.sPrimaryHost)).valueOf();

    if( 6 == oFsmPri.oNewHaInfo.haState )
    {
      bValue = true;
    }
    else if( true == oFsmPri.bNewValid &&
             iIp == oFsmPri.oNewHaInfo.haFsmAddress )
    {
      if( 3 == oFsmPri.oNewHaInfo.haState )
      {
        bValue = true;
      }
      else if( 2 == oFsmPri.oNewHaInfo.haState  &&
               true == oFsmPri.bDeferGoActive )
      {
        bValue = true;
      }
    }
    else if( true == oFsmBkp.bNewValid &&
             iIp == oFsmBkp.oNewHaInfo.haFsmAddress )
    {
      if( 3 == oFsmBkp.oNewHaInfo.haState )
      {
        bValue = true;
      }
      else if( 2 == oFsmBkp.oNewHaInfo.haState  &&
               true == oFsmBkp.bDeferGoActive )
      {
        bValue = true;
      }
    }

    return bValue;
  }


 /**
  * Requests the primary host system address.
  * If the local primary FSM reports a partner in the matching mode and role,
  * the heartbeat partner address is returned; otherwise the executor
  * address is returned.
  *
  * @param oExecutor The <code>CMNExecutor</code> object representing
  * the executor on which this NDServer is running.
  * @return The value of the primary host.
  */
  public String getDefaultPrimaryHost(CMNExecutor oExecutor)
  {
    String sValue=null;

    if( 0 != SRV_ConfigServer.iModality )
    {
      sValue = oExecutor.NFA;
    }
    else
    {
      SRVHaInfo oHaInfo=new SRVHaInfo();
      oHaInfo.haFsmAddress = -1;  // Want primary FSM on this host.

      int rc = SRV_ConfigServer.api.getHAInfo(oHaInfo);
      if(0 != rc)
      {
        sValue = oExecutor.NFA;
      }
      else if( 0 != oHaInfo.haState &&
               1 == oHaInfo.haFsmMode &&
               1 == oHaInfo.haRole )
      {
        sValue = oHaInfo.getHbPartnerAddress(oExecutor.NFA);

        if(null == sValue)
        {
          sValue = oExecutor.NFA;
        }
      }
      else
      {
        sValue = oExecutor.NFA;
      }
    }

    return sValue;
  }


 /**
  * Caller wants the HA Update object,
  * Implementation of <code>SNM_SaInterface</code> method.
  *
  * @param iIndex The index passed to the new update object.
  * @return The current update object or <code>null</code> if no Executor is running.
  */
  public RMI_Update getUpdateObject(int iIndex)
  {
    RMI_Update oUpdate = null;
    
    if( true == SRV_ConfigServer.executorRunning )
    {
      RMI_HighAvail oHaObject = new RMI_HighAvail(iIndex);

      SRVHaInfo oPriHaInfo=new SRVHaInfo();
      oPriHaInfo.haFsmAddress = -1;
      SRV_ConfigServer.api.getHAInfo(oPriHaInfo);
      oHaObject.oHaInfoPri = oPriHaInfo;

      SRVHaInfo oBkpHaInfo=new SRVHaInfo();
      oBkpHaInfo.haFsmAddress = 0;
      SRV_ConfigServer.api.getHAInfo(oBkpHaInfo);
      oHaObject.oHaInfoBkp = oBkpHaInfo;

      oUpdate = oHaObject;
    }

    return oUpdate;
  }


 /**
  * Returns the FSM object status as a string for debugging purposes
  */
  public String toStringDebug()
  {
    return  "Status of High Availability Monitor:\n"+
      "Status ........................ "+
        (	bInitialized?"Successfully Initialized\n":"Not Initialized\n")+
      "Interval (seconds) ............ "+iInterval+"\n"+
      "Primary FSM: \n"+
      oFsmPri.toStringDebug()+"\n"+
      "Backup FSM:  \n"+
      oFsmBkp.toStringDebug();
  }


    /**
     *  Get the mode string from the value.
     *  Implementation of SNM_SaInterface method.
     *
     * @param iValue The value of the ha mode.
     *
     * @return The string value of the high availability mode.
     */
  public static String getModeString(int iValue)
  {
    return SRV_hafsm.getModeString(iValue);
  }

    /**
     *  Get the role string from the value.
     *  Implementation of SNM_SaInterface method.
     *
     * @param iValue The value of the role.
     *
     * @return The string value of the high availability role.
     */
  public static String getRoleString(int iValue)
  {
    return SRV_hafsm.getRoleString(iValue);
  }


    /**
     *  Get the role command string.
     *  Implementation of SNM_SaInterface method.
     *
     * @param iValue The value of the role.
     *
     * @return The string value of the high availability role.
     */
  public static String getRoleCommandString(int iValue)
  {
    return SRV_hafsm.getRoleCommandString(iValue);
  }

    /**
     *  Get the strategy string from the value.
     *  Implementation of SNM_SaInterface method.
     *
     * @param iValue The value of the strategy.
     *
     * @return The string value of the high availability strategy.
     */
  public static String getStrategyString(int iValue)
  {
    return SRV_hafsm.getStrategyString(iValue);
  }


/**
 *  Get the strategy command string.
 *  Implementation of SNM_SaInterface method.
 *
 * @param iValue The value of the strategy.
 *
 * @return The string value of the high availability strategy.
 */
  public static String getStrategyCommandString(int iValue)
  {
    return SRV_hafsm.getStrategyCommandString(iValue);
  }

    /**
     *  Get the state  string from the value.
     *  Implementation of SNM_SaInterface method.
     *
     * @param iValue The value of the state.
     *
     * @return The string used to describe the state.
     */
  public static String  getStateString(int iValue)
  {
    return SRV_hafsm.getStateString(iValue);
  }

    /**
     *  Get the state command string from the value.
     *  Implementation of SNM_SaInterface method.
     *
     * @param iValue The value of the state.
     *
     * @return The string value of the high availability state.
     */
  public static String  getStateCommandString(int iValue)
  {
    return SRV_hafsm.getStateCommandString(iValue);
  }


    /**
     *  Get the substate  string from the value.
     *  Implementation of SNM_SaInterface method.
     *
     * @param iValue The value into the array of substate strings.
     *
     * @return The string used to describe the substate.
     */
  public static String  getSubstateString(int iValue)
  {
    return SRV_hafsm.getSubstateString(iValue);
  }


    /**
     *  Get the substate  string from the value.
     *  Implementation of SNM_SaInterface method.
     *
     * @param iValue The value of the substate.
     *
     * @return The string value of the high availability substate.
     */
  public static String  getSubstateCommandString(int iValue)
  {
    return SRV_hafsm.getSubstateCommandString(iValue);
  }

    /**
     *  Get the action string from the value.
     *  Implementation of SNM_SaInterface method.
     *
     * @param iValue The value into the array of action strings.
     *
     * @return The string used to describe the action.
     */
  public static String getActionString(int iValue)
  {
    return SRV_hafsm.getActionString(iValue);
  }


 /**
  * Writes a message to the HA monitor log.
  *
  * @param iLevel The logging level.
  * @param sLogKey The message identifier.
  * @param sText Additional text to include in the message.
  *
  */
  public void LOGMSG(int iLevel,String sLogKey,String sText)
  {
    oLog.write(iLevel,sLogKey+sText+"\n");
  }


 /**
  * Gets the current HA monitor log.
  *
  * @return The high availability monitor log.
  */
  public CMN_Log getLog()
  {
    return oLog;
  }


 /**
  * Request that the local primary FSM move to the
  * in-operation state.
  */
  void goInOp()
  {
    LOGMSG(5,"HAM: ","goInOp(): Primary FSM...\n");
    oFsmPri.go(3);
    oFsmPri.reset();  // Force the receipt of the state information.
  }


 /**
  * Request that the local FSMs service their current
  * operational state.
  */
  void handleHaState()
  {
    LOGMSG(5,"HAM: ","handleHaState(): Primary FSM...\n");
    oFsmPri.handleHaState();  // Do the state work.
    LOGMSG(5,"HAM: ","handleHaState(): Backup FSM...\n");
    oFsmBkp.handleHaState();  // Do the state work.
  }


 /**
  * Request that the local FSMs get their current
  * operational state information.
  */
  void getHaState()
  {
    LOGMSG(5,"HAM: ","getHaState(): Primary FSM...\n");
    oFsmPri.getHaState();
    LOGMSG(5,"HAM: ","getHaState(): Backup FSM...\n");
    oFsmBkp.getHaState();
  }

  public void stopThread()
  {
    _bStopSignal = true;
  }

 /**
  * A HA monitor thread performs monitor cycles periodically
  * based on the monitor interval.  If this HA monitor thread has not been
  * properly initialized, a message to this effect is sent to the monitor
  * log and the thread exits.
  */
  
  public void run()
  {
    Date oDnow,oDwait;
    int iGcInterval=6;
    int iGcCount   =0;
    
    if(true == bInitialized)
    {
      if( (1) <= SRV_ConfigServer.Log.getLogLevel() )
      {
        LOGMSG(1,"HAM: ","The High Availability Monitor started to run.\n");
      }

      try
      {
        while( true != _bStopSignal )
        {
          oDnow = new Date();
          oDwait = new Date(oDnow.getTime()+(iInterval*1000));
          if( 5 <= SRV_ConfigServer.Log.getLogLevel() )
          {
            LOGMSG(5,"HAM: ","Going to sleep between monitor cycles.\n--------------------------------------------------------\n");
          }

          while( true != _bStopSignal &&
                 oDnow.before(oDwait) )
          {
            sleep(1023);
            oDnow = new Date();
          }

          if( true == _bStopSignal )
          {
            break;
          }

          if( 5 <= SRV_ConfigServer.Log.getLogLevel() )
          {
            LOGMSG(5,"HAM: ","Starting a new monitor cycle.\n");
          }

          SRV_KNDCommandHandler.doHaMonCycle(this);

          checkHalfOpens();

          if( ++iGcCount >= iGcInterval )
          {
            System.gc();
            iGcCount = 0;
          }
        }
      }
      catch (InterruptedException e)
      {
        LOGMSG(0,"HAM: ","Caught exception in thread run method:\n"+e);
      }
      finally
      {
        LOGMSG(0,"HAM: ","High Availability Monitor destroyed.\n");
        bInitialized=false;  // This HAM has become inoperable.
      }
    }
    else
    {
      LOGMSG(0,"HAM: ","High Availability Monitor startup failed.\n");
    }
  }
  
  private void checkHalfOpens()
  {
    if( SRV_ConfigServer.executorRunning &&
        null != SRV_ConfigServer.TheExecutor )
    {
      if( true == SRV_ConfigServer.TheExecutor.getCheckingForHalfOpens() )
      {
        SRVHOInfo oHoInfo = new SRVHOInfo();
        LOGMSG(5,"HAM.checkHalfOpenInfo: ",oHoInfo.toString());
        oHoInfo.checkHalfOpens();
      }
    }
  }
}
