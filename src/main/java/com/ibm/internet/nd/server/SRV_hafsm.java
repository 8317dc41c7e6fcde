/*
 * Tracks the high-availability state that the kernel reports and runs a shell script when a change
 * of that state calls for one. getHaState fills oNewHaInfo and bNewValid in place. handleHaState
 * then reads them, looks up an action in abHaFsm from the new and old states, and runs the
 * matching go script. After that it logs, saves the new snapshot as the old one and builds an
 * SNM_Trap. The two snapshots, their validity flags and the goActive deferral flag are the state
 * carried from one poll to the next. The static get...String methods turn numeric mode, role,
 * strategy, state, substate and action codes into log text.
 */
package com.ibm.internet.nd.server;

import com.ibm.internet.nd.common.CMN_Interface;
import com.ibm.internet.nd.common.CMN_IpAddr;
import com.ibm.internet.nd.common.CMN_OSInfo;
import com.ibm.internet.nd.common.CMN_Utilities;
import com.ibm.internet.nd.nls.NLS_Server;
import com.ibm.internet.nd.snmp.Oid;
import com.ibm.internet.nd.snmp.SNM_SaInterface;
import com.ibm.internet.nd.snmp.SNM_Trap;

class SRV_hafsm implements CMN_Interface,
                           SRV_HaInterface,
                           SNM_SaInterface
{
  /**
   * Snapshot from the last poll that was acted on; its haState indexes the second dimension of
   * abHaFsm. It starts in state 6, which getStateCommandString labels "Executor not running".
   */
  public SRVHaInfo oOldHaInfo = new SRVHaInfo();
  /**
   * Starts true, so the first valid poll is compared against the initial state-6 snapshot instead
   * of only being stored as a baseline.
   */
  public boolean bOldValid;
  /**
   * Refilled in place by getHaState on every poll, which is why saveNewState stores a clone and
   * not this object.
   */
  public SRVHaInfo oNewHaInfo;  
  /**
   * False until a poll succeeds, and false again after any non-zero getHAInfo return; while false,
   * handleHaState takes no action.
   */
  public boolean bNewValid;     
  /**
   * Which FSM this instance watches: -1 prints as PRI, 0 as BKP, and anything else as an IP
   * address. It is written into every getHAInfo request, and in any mode other than 2 only the
   * instance holding -1 acts on transitions.
   */
  public int iFsmAddress;       
  /**
   * Counts go calls that got past the script lookup and did not get -1 back from the first script;
   * reset leaves it alone.
   */
  public int iCntScriptsRun;
  /**
   * Set by the first go(1) call. While it is set, the next go(1) really runs goActive, and any
   * other script id clears it, which drops the pending goActive.
   */
  public boolean bDeferGoActive; 
  public String sScriptDir;
  
  /**
   * Sets both snapshots to the same starting values reset uses; the FSM address and script
   * directory given here survive reset.
   */
  public SRV_hafsm(String sScriptDir, int iFsmAddress)
  {
    
    oOldHaInfo.haFsmMode = 0;
    oOldHaInfo.haFsmAddress = 0;
    oOldHaInfo.haRole = 0;
    oOldHaInfo.haStrategy = 0;
    oOldHaInfo.haState = 6;
    oOldHaInfo.haSubstate = 0;
    bOldValid = true;

    oNewHaInfo = new SRVHaInfo( );
    oNewHaInfo.haFsmMode = 0;
    oNewHaInfo.haFsmAddress = 0;
    oNewHaInfo.haRole = 0;
    oNewHaInfo.haStrategy = 0;
    oNewHaInfo.haState = 0;
    oNewHaInfo.haSubstate = 0;
    bNewValid = false;

    this.iFsmAddress = iFsmAddress;
    iCntScriptsRun = 0;
    bDeferGoActive = false;
    this.sScriptDir = sScriptDir;
  }
  
  public boolean getNewValid( )
  {
    return bNewValid;
  }
  
  public int getNewState( )
  {
    return oNewHaInfo.haState;
  }
  
  public int getNewSubstate()
  {
    return oNewHaInfo.haSubstate;
  }
  
  public int getCntScriptsRun( )
  {
    return iCntScriptsRun;
  }
  
  /**
   * Builds a multi-line dump of both snapshots and the control fields for level 2 and level 5
   * logs. The State and Sub-state lines add no newline of their own because getStateCommandString
   * and getSubstateCommandString already end in one.
   */
  public String toStringDebug( )
  {    
    final String sModeLabel =
      "Mode .......................... ";
    final String sAddressLabel =
      "Address ....................... ";
    
    String sFsmAddress;
    
    if ( -1 == iFsmAddress )
    {
      sFsmAddress = "PRI";
    }
    else if ( 0 == iFsmAddress )
    {
      sFsmAddress = "BKP";
    }
    else
    {
      sFsmAddress = new CMN_IpAddr( iFsmAddress ).toString( );
    }
    
    String sResult =
      "Old executor status:\n"
        + oOldHaInfo + "\n"
        + "Status ........................ "
        + ( ( bOldValid ) ? (
              "Valid\n"
              ) : (
              "Invalid\n"
              ) )
        + sModeLabel + getModeString( oOldHaInfo.haFsmMode ) + "\n"
        + sAddressLabel
        + new CMN_IpAddr( oOldHaInfo.haFsmAddress ) + "\n"
        + "Role .......................... "
        + getRoleCommandString( oOldHaInfo.haRole ) + "\n"
        + "Strategy ...................... "
        + getStrategyCommandString( oOldHaInfo.haStrategy ) + "\n"
        + "State ......................... "
        + getStateCommandString( oOldHaInfo.haState )
        + "Sub-state ..................... "
        + getSubstateCommandString( oOldHaInfo.haSubstate )
        + "\n"
        + "New executor status:\n"
        + oNewHaInfo + "\n"
        + "Status ........................ "
        + ( ( bNewValid ) ? (
              "Valid\n"
              ) : (
              "Invalid\n"
              ) )
        + sModeLabel + getModeString( oNewHaInfo.haFsmMode ) + "\n"
        + sAddressLabel
        + new CMN_IpAddr( oNewHaInfo.haFsmAddress ) + "\n"
        + "Role .......................... "
        + getRoleCommandString( oNewHaInfo.haRole ) + "\n"
        + "Strategy ...................... "
        + getStrategyCommandString( oNewHaInfo.haStrategy ) + "\n"
        + "State ......................... "
        + getStateCommandString( oNewHaInfo.haState )
        + "Sub-state ..................... "
        + getSubstateCommandString( oNewHaInfo.haSubstate )
        + "\n"
        + "iFsmAddress ..... " + sFsmAddress + "\n"
        + "iCntScriptsRun .. " + iCntScriptsRun + "\n"
        + "bDeferGoActive .. " + bDeferGoActive + "\n"
        + "sScriptDir ...... " + sScriptDir + "\n"
        ;
        
      return sResult;
  }

  /**
   * Writes one entry to the HA monitor log at the given level, with sDetect as prefix and a
   * newline appended. Callers test getLogLevel first where the message is costly to build.
   */
  public void LOGMSG(
    int iLevel,
    String sDetect,
    String sMsg )
  {
    SRV_ConfigServer.HaMonitor.oLog.write(
      iLevel,
      sDetect + sMsg + "\n"
      );
  }
  
  /**
   * Clones instead of assigning, so getHaState's later in-place writes do not also change the old
   * snapshot. It has to run after logSubstateChange, which compares the two snapshots.
   */
  public void saveNewState( )
  {
    oOldHaInfo = (SRVHaInfo) oNewHaInfo.clone( );
    bOldValid = bNewValid;
  }

  /**
   * Logs only when the new state is 2 or 3 (Active or Standby), the substate differs from the old
   * snapshot, and the log level is 2 or more. Action 0 does not save the new snapshot, so a
   * changed substate is logged again on each such poll until a later action saves it.
   */
  public void logSubstateChange( )
  {
    if ( ( 2 == oNewHaInfo.haState
           ||
           3 == oNewHaInfo.haState
           )
         &&
         ( oNewHaInfo.haSubstate != oOldHaInfo.haSubstate )
         &&
         2 <= SRV_ConfigServer.Log.getLogLevel( )
         )
    {
      LOGMSG(
        2,
        "HAM: ",
        "Change in substate.\n"
        + toStringDebug( )
        );
    }
  }

  /**
   * Runs the script for ids 1 to 4 (goActive, goIdle, goInOp, goStandby) with the new snapshot's
   * address as its argument, then runs highavailChange with the script name.
   */
  void go( int iScriptId )
  {
    // The first goActive request only arms the deferral; the script runs on the next request.
    if ( 1 == iScriptId )
    {
      if ( false == bDeferGoActive )
      {
        bDeferGoActive = true;
        LOGMSG( 5, "HAM: ", "Preparing for goActive.\n" );
        return;
      }
    }
    else
    {
      // Any other id cancels a pending goActive. If handleHaState next picks goIdle, goInOp or
      // goStandby, the armed goActive never runs.
      bDeferGoActive = false;
    }

    final String sPrefix = "";
    
    String sScriptName;
   
    switch ( iScriptId )
    {
      case 1:
        sScriptName = "goActive";
        break;

      case 2:
        sScriptName = "goIdle";
        break;
        
      case 3:
        sScriptName = "goInOp";
        break;
        
      case 4:
        sScriptName = "goStandby";
        break;
        
      // An unknown id runs nothing, clears the deferral and is not counted.
      default:
        LOGMSG( 
          0,
          "HAM: ",
          "Unknown go script " + iScriptId + "\n"
          );
        bDeferGoActive = false;
        return;
    }

    try
    {
      // The address comes from the new snapshot, which getHaState set to iFsmAddress before
      // querying the kernel.
      String sAddress =
        new CMN_IpAddr( oNewHaInfo.haFsmAddress ).toString( );
      
      if ( 2 <= SRV_ConfigServer.Log.getLogLevel( ) )
      {
        LOGMSG(
          2,
          "HAM: ",
          "Running script file.\n"
          + "File .......................... " + sScriptName + "\n"
          + "Address ....................... " + sAddress + "\n"
          );
      }

      int iRc = CMN_Utilities.callScript( sScriptName, sAddress );
      
      // highavailChange runs whatever the first script returned, and its own return code is
      // ignored.
      CMN_Utilities.callScript( "highavailChange", sScriptName );

      // Only -1 from the first script ends the call uncounted; any other return code, including
      // other negative values, counts as a run.
      if ( -1 == iRc )
      {
        bDeferGoActive = false;
        return;
      }
    }
    catch ( NullPointerException oEx )
    {
      // A NullPointerException from building the address or running the scripts is absorbed, and
      // the run is still counted below.
      ;
    }
    
    iCntScriptsRun++;
    
    if ( 2 <= SRV_ConfigServer.Log.getLogLevel( ) )
    {
      LOGMSG(
        2,
        "HAM: ",
        "go() returning. iCntScriptsRun=" + iCntScriptsRun + "\n"
        );
    }

    // Reached only after a counted run, so the flag is cleared whether or not it was armed.
    bDeferGoActive = false;
    return;
  }
  
  /**
   * Refreshes oNewHaInfo and bNewValid without touching the old snapshot; handleHaState should
   * follow it on each poll.
   */
  public void getHaState( )
  {
    // With the executor stopped, the kernel is not queried. A valid state-6 snapshot in mode 1 is
    // made instead, so handleHaState can react to the executor going away.
    if ( false == SRV_ConfigServer.executorRunning )
    {
      oNewHaInfo.haFsmMode = 1;
      oNewHaInfo.haFsmAddress = 0;
      oNewHaInfo.haRole = 0;
      oNewHaInfo.haStrategy = 0;
      oNewHaInfo.haState = 6;
      oNewHaInfo.haSubstate = 0;
      bNewValid = true;
      
      if ( 5 <= SRV_ConfigServer.Log.getLogLevel( ) )
      {
        LOGMSG( 5,  "HAM: ", "Executor is not running.\n" );
      }
      return;
    }
    
    // The object handed to getHAInfo carries this instance's FSM address into the call, along with
    // the fields the call fills.
    oNewHaInfo.haFsmAddress = 
      iFsmAddress;
        
    int iRc = SRV_ConfigServer.api.getHAInfo(oNewHaInfo);
    
    // Any non-zero return marks the snapshot invalid, and handleHaState then ignores whatever its
    // fields hold.
    if ( 0 != iRc )
    {
      bNewValid = false;
      LOGMSG(
        0,
        "HAM: ",
        "Encountered an error getting status from the kernel.\n"
        + "  iRc = " + iRc + ".\n"
        );
      return;
    }
      
    bNewValid = true;

    if ( 5 <= SRV_ConfigServer.Log.getLogLevel( ) )
    {
      LOGMSG( 5, "HAM: ",
        "HA Info from Kernel:\n"
        + oNewHaInfo.logString( )
        + "\n");
      
      LOGMSG( 5, "HAM: ", 
        "Got new state information from the kernel:\n" 
        + toStringDebug( ) );
    }
      

  }
  
  /**
   * Turns the latest snapshot into at most one go call per poll. It saves the snapshot as old
   * unless the action is 0 or unknown. A state value outside abHaFsm's bounds throws
   * ArrayIndexOutOfBoundsException at the lookup.
   */
  public void handleHaState( )
  {
    if ( bNewValid )
    {
      if ( bOldValid )
      {
        // In any mode other than 2, only the instance whose iFsmAddress is -1 runs scripts. Other
        // instances store the snapshot and return, so their old state stays current.
        if ( 2 != oNewHaInfo.haFsmMode &&
            -1 != iFsmAddress )
        {
          saveNewState( );
          
          LOGMSG( 5, "HAM: ", "Skipping single-FSM backup.\n" );
          return;
        }

        
        if ( CMN_OSInfo.getInstance().isWindows() ) {
          
          // The rewrite changes oNewHaInfo itself, so if the action saves it, the stored snapshot
          // and the trap carry state 0 and not 3.
          if ( oOldHaInfo.haState == 6 
              && oNewHaInfo.haState == 3 ) 
          {
            // On Windows, a move from "executor not running" straight to standby is treated as idle
            oNewHaInfo.haState = 0;
          }
        }
        
        // Action is looked up by new state and old state
        final int iAction =
          abHaFsm[ oNewHaInfo.haState ][ oOldHaInfo.haState ];
      
        String sDebug =
          "Got action value from state machine.\n"
          + "Action ........................ "
          + getActionString( iAction ) + "\n"
          + toStringDebug( );
        
        if ( 5 <= SRV_ConfigServer.Log.getLogLevel( ) )
        {
        
          LOGMSG( 5, "HAM: ", sDebug );
        }
  
        // Actions 1 to 4 equal go's script ids, so iAction is passed straight through. Each one
        // logs the substate before the old snapshot is overwritten, then saves and builds a trap
        // carrying the new state.
        switch ( iAction )
        { 
          case 0:
            // Completes a deferred goActive. For example, poll N yields action 1, so go(1) only
            // arms the flag, and the state is saved and trapped. If poll N+1 then yields action 0,
            // this call runs the goActive script.
            if ( true == bDeferGoActive )
            {
              go( 1 );
            }
            logSubstateChange( );
            break;
     
          case 1:
            go( iAction );
            logSubstateChange( );
            saveNewState( );
            new SNM_Trap( new Oid( "1.2.1.6.3.0" ), 1, 129, new Integer( oNewHaInfo.haState ) );
            break;
  
          case 2:
            go( iAction );
            logSubstateChange( );
            saveNewState( );
            new SNM_Trap( new Oid( "1.2.1.6.3.0" ), 1, 129, new Integer( oNewHaInfo.haState ) );
            break;
   
          case 3:
            go( iAction );
            logSubstateChange( );
            saveNewState( );
            new SNM_Trap( new Oid( "1.2.1.6.3.0" ), 1, 129, new Integer( oNewHaInfo.haState ) );
            break;
   
          case 4:
            go( iAction );
            logSubstateChange( );
            saveNewState( );
            new SNM_Trap( new Oid( "1.2.1.6.3.0" ), 1, 129, new Integer( oNewHaInfo.haState ) );
            break;
            
          // An out-of-range action is logged at level 0 and nothing is saved, so the same state
          // pair is looked up again on the next poll.
          default:
            LOGMSG(
              0,
              "HAM: ",
              "Invalid value returned from state machine abHaFsm.\n"
              + "Action ........................ "
              + getActionString( iAction ) + "\n"
              );
            break;
          }
      }
      else
      {
        // With no valid old snapshot, the new one becomes the baseline and no script runs.
        saveNewState( );
        LOGMSG(
          0,
          "HAM: ",
          "No change; no valid old state information from kernel.\n" );
      }
    }
    else
    {
      // A failed poll leaves the old snapshot as it was, so the next valid poll is compared
      // against the last state saved.
      if( 5 <= SRV_ConfigServer.Log.getLogLevel( ) )
      {
        LOGMSG(
          5,
          "HAM: ",
          "No change; no valid new state information from kernel:\n" );
      }
    }
  }  

  /**
   * Maps 1 to Single and 2 to Mutual; any other value shows as Unknown followed by the raw number.
   */
  public static String getModeString( int iRole )
  {
    String sResult;
    final String sPrefix = "";
    
    switch ( iRole )
    {
      
      case 1:
        sResult = sPrefix + "Single";
        break;

      case 2:
        sResult = sPrefix + "Mutual";
        break;

      default:
        sResult = sPrefix +
          "Unknown" + " (" + iRole + ")";
        break;
    }
      
    return sResult;
  }



  /**
   * Localized role text from NLS_Server: 0 and 1 have their own keys, and any other value uses the
   * unknown key.
   */
  public static String getRoleString( int iRole )
  {
    String sResult;
    final String sPrefix = "";
    
    switch ( iRole )
    {
      
      case 0:
        sResult = sPrefix +
          NLS_Server.get( "SRV_STAT_NDR_PRIMARY" );
        break;

      case 1:
        sResult = sPrefix +
          NLS_Server.get( "SRV_STAT_NDR_BACKUP" );
        break;

      default:
        sResult = sPrefix +
          NLS_Server.get( "SRV_STAT_UNKNOWN" );
        break;
    }
      
    return sResult;
  }

  /**
   * English role word for debug dumps: 0 is primary, and every other value, out-of-range ones
   * included, prints as backup.
   */
  public static String getRoleCommandString( int iRole )
  {
    String sResult;
    final String sPrefix = "";
    
    switch ( iRole )
    {
      
      case 0:
        sResult = sPrefix + "primary";
        break;

      default:
        sResult = sPrefix + "backup";
        break;
    }
      
    return sResult;
  }



  /**
   * Localized strategy text: 0 is the auto key, 1 the manual key, and other values the unknown
   * key.
   */
  public static String getStrategyString( int iStrategy )
  {
    String sResult;
    final String sPrefix = "";
    
    switch ( iStrategy )
    {
      
      case 0:
        sResult = sPrefix +
          NLS_Server.get( "SRV_STAT_SWITCH_AUTO" );
        break;

      case 1:
        sResult = sPrefix +
          NLS_Server.get( "SRV_STAT_SWITCH_MANUAL" );
        break;

      default:
        sResult = sPrefix +
          NLS_Server.get( "SRV_STAT_UNKNOWN" );
        break;
    }
      
    return sResult;
  }

  /**
   * 0 prints as auto, and every other value prints as manual.
   */
  public static String getStrategyCommandString( int iStrategy )
  {
    String sResult;
    final String sPrefix = "";
    
    switch ( iStrategy )
    {
      
      case 0:
        sResult = sPrefix + "auto";
        break;

      default:
        sResult = sPrefix + "manual";
        break;
    }
      
    return sResult;
  }



  /**
   * Localized names for states 0 to 6, the same numbering that indexes abHaFsm in handleHaState.
   */
  public static String getStateString( int iState )
  {
    String sResult;
    final String sPrefix = "";
    
    switch ( iState )
    {
      
      case 0:
        sResult = sPrefix +
          NLS_Server.get( "SRV_STAT_ND_IDLE" );
        break;

      case 1:
        sResult = sPrefix +
          NLS_Server.get( "SRV_STAT_ND_LISTEN" );
        break;

      case 2:
        sResult = sPrefix +
          NLS_Server.get( "SRV_STAT_ND_ACTIVE" );
        break;

      case 3:
        sResult = sPrefix +
          NLS_Server.get( "SRV_STAT_ND_STANDBY" );
        break;

      case 4:
        sResult = sPrefix +
          NLS_Server.get( "SRV_STAT_ND_PREEMPT" );
        break;

      case 5:
        sResult = sPrefix +
          NLS_Server.get( "SRV_STAT_ND_ELECT" );
        break;

      case 6:
        sResult = sPrefix +
          NLS_Server.get( "SRV_STAT_ND_NO_EXC" );
        break;
        
      default:
        sResult = sPrefix +
          NLS_Server.get( "SRV_STAT_UNKNOWN" );
        break;
    }
      
    return sResult;
  }

  /**
   * Each English state name ends in a newline, which toStringDebug relies on for its layout.
   */
  public static String getStateCommandString( int iState )
  {
    String sResult;
    final String sPrefix = "";
    
    switch ( iState )
    {
      
      case 0:
        sResult = sPrefix + "Idle\n";
        break;

      case 1:
        sResult = sPrefix + "Listen\n";
        break;

      case 2:
        sResult = sPrefix + "Active\n";
        break;

      case 3:
        sResult = sPrefix + "Standby\n";
        break;

      case 4:
        sResult = sPrefix + "Preempt\n";
        break;

      case 5:
        sResult = sPrefix + "Elect\n";
        break;

      case 6:
        sResult = sPrefix + "Executor not running\n";
        break;

      default:
        sResult = sPrefix + "Unknown\n";
        break;
    }
      
    return sResult;
  }

 
  /**
   * Localized names for substates 0 to 3; other values use the unknown key.
   */
  public static String getSubstateString( int iSubstate )
  {
    String sResult;
    final String sPrefix = "";
    
    switch ( iSubstate )
    {
      
      case 0:
        sResult = sPrefix +
          NLS_Server.get( "SRV_STAT_ND_NOT_SYNCHRONIZED" );
        break;

      case 1:
        sResult = sPrefix +
          NLS_Server.get( "SRV_STAT_ND_SYNCHRONIZED" );
        break;

      case 2:
        sResult = sPrefix +
          NLS_Server.get( "SRV_STAT_ND_SYNC_IN" );
        break;
        
      case 3:
        sResult = sPrefix +
          NLS_Server.get( "SRV_STAT_ND_SYNC_OUT" );
        break;

      default:
        sResult = sPrefix +
          NLS_Server.get( "SRV_STAT_UNKNOWN" );
        break;
    }
      
    return sResult;
  }

  /**
   * English substate names, each ending in a newline like getStateCommandString.
   */
  public static String getSubstateCommandString( int iSubstate )
  {
    String sResult;
    final String sPrefix = "";
    
    switch ( iSubstate )
    {
      
      case 0:
        sResult = sPrefix +
          "Not Synchronized\n";
        break;

      case 1:
        sResult = sPrefix +
          "Synchronized\n";
        break;

      case 2:
        sResult = sPrefix +
          "Sync-in\n";
        break;
        
      case 3:
        sResult = sPrefix +
          "Sync-out\n";
        break;

      default:
        sResult = sPrefix +
          "Unknown\n";
        break;
    }
      
    return sResult;
  }

  /**
   * Localized names for actions 0 to 4, where 1 to 4 match go's script ids.
   */
  public static String getActionString( int iAction )
  {
    String sResult;
    final String sPrefix = "";
    
    switch ( iAction )
    {
      
      case 0:
        sResult = sPrefix +
          NLS_Server.get( "SRV_STAT_ND_NO_OP" );
        break;

      case 1:
        sResult = sPrefix +
          NLS_Server.get( "SRV_STAT_ND_GO_ACTIVE" );
        break;

      case 2:
        sResult = sPrefix +
          NLS_Server.get( "SRV_STAT_ND_GO_IDLE" );
        break;
        
      case 3:
        sResult = sPrefix +
          NLS_Server.get( "SRV_STAT_ND_GO_IN_OP" );
        break;

      case 4:
        sResult = sPrefix +
          NLS_Server.get( "SRV_STAT_ND_GO_STANDBY" );
        break;

      default:
        sResult = sPrefix +
          NLS_Server.get( "SRV_STAT_UNKNOWN" );
        break;
    }
      
    return sResult;
  }
  
  /**
   * Returns both snapshots and the deferral flag to their constructor values, so the next valid
   * poll is compared against state 6 again. iFsmAddress, sScriptDir and iCntScriptsRun keep their
   * values.
   */
  public void reset( )
  {
    oOldHaInfo = new SRVHaInfo();
    oOldHaInfo.haFsmMode = 0;
    oOldHaInfo.haFsmAddress = 0;
    oOldHaInfo.haRole = 0;
    oOldHaInfo.haStrategy = 0;
    oOldHaInfo.haState = 6;
    oOldHaInfo.haSubstate = 0;
    bOldValid = true;
    
    oNewHaInfo = new SRVHaInfo( );
    oNewHaInfo.haFsmMode = 0;
    oNewHaInfo.haFsmAddress = 0;
    oNewHaInfo.haRole = 0;
    oNewHaInfo.haStrategy = 0;
    oNewHaInfo.haState = 0;
    oNewHaInfo.haSubstate = 0;
    bNewValid = false;
 
    bDeferGoActive = false;
  }
  
}
