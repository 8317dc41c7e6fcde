/*
 * Runs one node of a two-node high-availability pair. A UDP listener thread receives heartbeat,
 * reachability and takeover packets from the partner, and java.util.Timer tasks raise timeout
 * events; both feed one synchronized, table-driven state machine in runMachine, whose entries
 * choose the next state and up to two actions. setRecovery starts the machine (event 0) or stops
 * it (event 1), but only after add has stored the role, both addresses and the port. elect
 * compares the local and partner CMN_ReachMgr tables to decide whether a standby node should take
 * over. State changes go to the owning SRV_BaseServer through HACUpdate, and status goes out
 * through the report methods, getUpdateObject and saveToXML.
 */
package com.ibm.internet.nd.hac;

import com.ibm.internet.nd.commands.CMD_Utilities;
import com.ibm.internet.nd.common.CMN_DataByteInputStream;
import com.ibm.internet.nd.common.CMN_DataByteOutputStream;
import com.ibm.internet.nd.common.CMN_Interface;
import com.ibm.internet.nd.common.CMN_IpAddr;
import com.ibm.internet.nd.common.CMN_Log;
import com.ibm.internet.nd.common.CMN_ReachMgr;
import com.ibm.internet.nd.common.CMN_ReachTarget;
import com.ibm.internet.nd.common.CMN_Utilities;
import com.ibm.internet.nd.common.CMN_XMLMissingAttributeException;
import com.ibm.internet.nd.common.CMN_XMLObject;
import com.ibm.internet.nd.common.CMN_XMLUtilities;
import com.ibm.internet.nd.nls.NLS_Admin;
import com.ibm.internet.nd.rmi.RMI_HACEngine;
import com.ibm.internet.nd.rmi.RMI_ResponseVector;
import com.ibm.internet.nd.rmi.RMI_Update;
import com.ibm.internet.nd.server.SRV_BaseServer;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.Inet4Address;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 *    Description: High available engine class.
 *                 The HAC_Engine class extends the java Thread class. The HAC_Engine object
 *                 waits for the heartbeats from the companion node. 
 */

public class HAC_Engine
	extends java.lang.Thread 
    implements HAC_Constants, CMN_Interface, CMN_XMLObject {


//-----------------------------------------------------------------------
//  CONSTRUCTOR

/**
 *  Constructor for this high available engine object.
 *  This method performs setup for the engine, starts the
 *  reachability thread and finally it calls startT7 to start
 *  a timer to trigger the updating of the Administration GUI. 
 *
 *  @param sb -- server that is notified of HA state changes
 */ 

public HAC_Engine (SRV_BaseServer sb) {

    // Both the T7 task and the reachability thread call back into this engine, so every field
    // below is set before either of them is started.
    _sBaseServer = sb;

    // Create Reachability monitor thread.

    _hReachability = new HAC_Reachability (this);

    // Initialize all instance variables to start with.

    _iNode         = 0;
    _iState        = 0;
    _iSubState     = 0;
    _iRecovery     = 0;
    // 12345 is the same default port that remove() and add() fall back to.
    _iPort         = 12345;
    _Partner       = null;
    // The local table is filled by addLocalReach. The partner table holds only what the partner
    // reports through addPartnerReach. elect compares the two.
    _LocalReachTargets   = new CMN_ReachMgr (32);
    _PartnerReachTargets = new CMN_ReachMgr (32);
    _Socket        = null;
    // This is the default local address, and remove() resets to the same value.
    _NodeAddress   = SRV_BaseServer.getLocalHost ();
    _iaPartner     = null;
    _bHARunning    = false;
    // Every packet run() accepts must carry exactly this key. Reachability packets built by
    // updatePartnerReach and sendReach begin with its bytes.
    _sHAKey        = "2.1.0.0.";

    // The engine's log file lives in the server's log directory. LOGMSG writes every line through
    // this object.
    _HACLog        = new CMN_Log (SRV_BaseServer.getLogDir () + "hac.log");

    // Announces the initial idle state with the previous and current state equal, here node 0,
    // state 0, state 0.
    _sBaseServer.HACUpdate (_iNode, _iState, _iState);

    // Start Reachability monitor thread.

    _hReachability.start ();

    // Start timer to send GUI updates.

    startT7 ();
    }


//  CONSTRUCTOR
//-----------------------------------------------------------------------

  public void setNodeType (int node) { _iNode = node; }

  /**
   * The address is only stored here. socketOpen resolves and binds it the next time the machine
   * leaves idle, so a change made while running takes effect only after a stop and a new start.
   */
  public void setAddress (CMN_IpAddr address) { _NodeAddress = address; }

  /**
   * _iaPartner, which run() uses to filter packets, is only re-resolved from this value in
   * socketOpen.
   */
  public void setPartnerAddress (CMN_IpAddr partner) { _Partner = partner; }

  /**
   * The bind in socketOpen and every send read this field, and each send uses its current value.
   */
  public void setPort (int port) { _iPort = port; }

  /**
   * Only the next startT1 picks up the new period, because a running Timer keeps the period it was
   * scheduled with. Like the other configuration setters, it then pushes a fresh snapshot to the
   * GUI.
   */
  public void setBeatInterval (int interval) { 
      _T1_BeatInterval = interval;
      SRV_BaseServer.updateGUI (getUpdateObject (2));
  }

  /**
   * Read each time startT2 or stopT1startT2 schedules the takeover timer, which includes every
   * restartT2 done in sendBeat.
   */
  public void setTakeInterval (int interval) {
      _T2_TakeoverInterval = interval;
      SRV_BaseServer.updateGUI (getUpdateObject (2));
  }

  /**
   * This overload only stores the value. The String overload is the one that also raises the start
   * or stop event.
   */
  public void setRecovery (int iRecovery) {
      _iRecovery = iRecovery;
      SRV_BaseServer.updateGUI (getUpdateObject (2));
  }

  public void setLogLevel (int level) {
      _HACLog.setLogLevel (level);
      SRV_BaseServer.updateGUI (getUpdateObject (2));
  }

  /**
   * Forwards the size to the log object and refreshes the GUI snapshot.
   */
  public void setLogSize (int size) {
      _HACLog.setLogSize (size);
      SRV_BaseServer.updateGUI (getUpdateObject (2));
  }
  
  /**
   * Get the HACNode handle for the HAC engine.
   */

  public int getNodeType () {
      return _iNode;
  }

  /**
   * Get the Recovery mode.
   */

  public int getRecovery () {
      return _iRecovery;
  }

  /**
   * Get the Partner address
   */

  public CMN_IpAddr getPartnerAddress () {
      return _Partner;
  }

  /**
   * Get the Node address
   */

  public CMN_IpAddr getNodeAddress () {
      return _NodeAddress;
  }

  /**
   * Get the Current HA State.
   */

  public int getHACState () {
      // The read is not locked, so it can return a value that runMachine is about to replace.
      return _iState;
  }

  /**
   *  Get the reference to the Local Reachability Targets.
   */

  public CMN_ReachMgr getLocalTargets () {
      // Returns the live manager itself, so changes made through it are seen by elect, sendReach
      // and the reports.
      return _LocalReachTargets;
  }


//-----------------------------------------------------------------------
//  RUN

/**
 *  Listener loop on the heartbeat port.  The listener waits for
 *  packets to arrive and runs the state machine with the event
 *  and packet data.  Other events come from timer expirations.
 */

    public boolean isRunning () { return _bHARunning; }

    /**
     * Runs on the _Listener thread that socketOpen builds around this object, not on the engine's
     * own Thread. It captures the socket at entry and loops only while _Socket still refers to it.
     * A later socketOpen that installs a new socket therefore makes this old listener leave
     * without closing the new one.
     */
    public void run () {

    int    iEvent;
    int    iRC;
    byte   bBuffer[];
    HAC_PacketData packetData;

    DatagramSocket socket = _Socket;
    // isRunning() turns true only here, once a listener exists. socketClose and shutdown clear the
    // flag again.
    _bHARunning = true;
    LOGMSG (0, "HAC: ", "run HAC_Engine Started.");

// Go while HA is running.

    while (_bHARunning && socket == _Socket) {

        // A fresh, zero-filled 512-byte buffer is made for each packet. Bytes beyond the received
        // length therefore read as zero when parsed, and nothing is left over from the previous
        // packet.
        bBuffer = new byte [512];
        DatagramPacket packet = new DatagramPacket (bBuffer, 512);
        packetData = null;

    // Wait for UDP heartbeat packet, reachability updates or configuration updates.

        try {
            // Blocks for at most SOCKET_TIMEOUT ms, as set in socketOpen. A timeout arrives as an
            // InterruptedIOException, which gives the loop a regular chance to see a cleared
            // _bHARunning.
            socket.receive (packet);
            }

        catch (InterruptedIOException ie) {
            // Whether after a timeout or an error: if HA is off, close the captured socket and
            // clear _Socket only when it still holds that socket, so a newer socket is kept.
            // Otherwise keep listening.
            if (!_bHARunning) {
                socket.close ();
                if (_Socket == socket) _Socket = null;
                return;
                }
            continue;
            }

        catch (IOException ioe) {
            // When socketClose closes the socket under a blocked receive, the resulting
            // SocketException is an IOException and lands here with the flag already false.
            if (!_bHARunning) {
                socket.close ();
                if (_Socket == socket) _Socket = null;
                return;
                }
            continue;
            }

        catch (Exception e) {
            if (!_bHARunning) {
                socket.close ();
                if (_Socket == socket) _Socket = null;
                return;
                }
            continue;
            }

        catch (Throwable t) {
            // A non-Exception throwable is swallowed only while stopping.
            if (!_bHARunning) {
                socket.close ();
                if (_Socket == socket) _Socket = null;
                return;
                }
            // While HA is still running, such a throwable ends the listener thread.
            throw t;
            }
        
        // Checked again after a successful receive, so a packet that arrives just as HA is
        // switched off is dropped instead of being run through the machine.
        if (!_bHARunning) {
            socket.close ();
            if (_Socket == socket) _Socket = null;
            return;
            }

    // Process all received packets.

        packetData = processPacket (packet);
        // A packet becomes event -9 when its source is not the partner address resolved in
        // socketOpen, when parseData fails, or when its key differs from _sHAKey. Because of
        // short-circuit evaluation, parseData runs only for packets from the partner, and getKey
        // only after a successful parse. Any other packet's command number is used directly as the
        // event column.
        if (packetData == null || !packet.getAddress ().equals (_iaPartner) ||
                                  packetData.parseData () == -9 ||
                                  packetData.getKey ().compareTo (_sHAKey) != 0) {
            iEvent = -9;
            }
        else {
            iEvent = packetData.getCommand ();
            }

        // Counters go by command: 2 and 3 are heartbeats, 4 is reachability, 5 and 6 are custom
        // updates. -9 is only counted and never reaches runMachine. A command outside the table's
        // 16 columns throws inside runMachine and is logged there.
        switch (iEvent) {
            case 2:
            case 3: {
                _iHeartBeatsRec++;
                iRC = runMachine (iEvent, packetData);
                break;
                }
            case 4: {
                _iReachUpdatesRec++;
                iRC = runMachine (iEvent, packetData);
                break;
                }
            case 5: 
            case 6: {
                _iCustomUpdatesRec++;
                iRC = runMachine (iEvent, packetData);
                break;
                }
            case -9: {
                _iInvalidPacketRec++;
                break;
                }
            default: {
                iRC = runMachine (iEvent, packetData);
                break;
                }
            }
        } 

    // Someone just turned me off.

    if (!_bHARunning) {
        // Reached when the loop ends because the flag went false or _Socket changed. Only the
        // first case closes the captured socket.
        socket.close ();
        if (_Socket == socket) _Socket = null;
        return;
        }
    }

//  RUN
//-----------------------------------------------------------------------

//-----------------------------------------------------------------------
//  PROCESSPACKET

/**
 *  Wrap the data of a UDP packet received on the heartbeat port
 *  in a packet data object.
 */

    private HAC_PacketData processPacket (DatagramPacket packet)  {

    // Make the packet into a packet data object for easy maintenance.

    DatagramPacket pack = packet;
    CMN_DataByteInputStream in = null;
    byte []inbuffer;

    // The whole backing array is wrapped, not just packet.getLength() bytes, so the zero padding
    // of the 512-byte buffer follows the real data. Parsing happens later, in run() through
    // parseData.
    inbuffer = pack.getData ();

    in = new CMN_DataByteInputStream (inbuffer);
    return (new HAC_PacketData (in));
    }

//  PROCESSPACKET
//-----------------------------------------------------------------------
   
//-----------------------------------------------------------------------
//  RUNMACHINE

/**
 *  Runs the finite state machine to handle any event that
 *  arrives.  This method is Synchronized so that only one event
 *  at a time will ever get processed.  This eliminates any 
 *  re-entrancy issues.
 *  The engine looks up the table entry for the current state and
 *  the event, moves to the next state and then performs the
 *  entry's actions.  The second action is only performed when
 *  there is a first one.
 */

    private synchronized int runMachine (int iEvent, HAC_PacketData packetData) {
    // iRC stays 13 when the entry has no first action or when the lookup or an action throws.
    int iRC = 13;
    int iPrevState = _iState;

    try {
        // The row is the current state (0 idle, 1 listen, 2 preempt, 3 active, 4 standby, the
        // order HACReport labels them). The column is the event: 0 comes from setRecovery auto or
        // manual and 1 from setRecovery none; 2 to 7 are packet commands; 8 to 14 are the expiries
        // of T1 to T7; 15 is operator takeover. Event 1 in every row leads to state 0 with
        // socketClose followed by stopHA. An event beyond column 15 throws here, before _iState
        // changes.
        HAC_Element action = _FiniteStateMachine[_iState][iEvent];
        // The state is switched before any action runs, so actions such as elect and sendBeat see
        // the new state. Example: in listen (1), event 2 moves the node to standby (4); elect(2)
        // then sets substate 1 and starts T6, and stopT3startT5 follows.
        _iState = action.nextState ();

        // The server hears only about a transition made by the table. elect may change the state
        // again and then reports that change itself.
        if (iPrevState != _iState) {
            _iStateChanges++;
            _sBaseServer.HACUpdate (_iNode, iPrevState, _iState);
            }

        // The partner and local address may still be null before add has run, so a placeholder
        // text is logged instead.
        String sPartner = NLS_Admin.get ("NOT_APPLICABLE");
        if (_Partner != null) { sPartner = _Partner.toString(); }
        String sAddress = NLS_Admin.get ("NOT_APPLICABLE");
        if (_NodeAddress != null) { sAddress = _NodeAddress.toString(); }
        LOGMSG (2, "HAC: ", "runMachine Entry");
        LOGMSG (2, "HAC: ", "Node........... " + NODETYPES[_iNode]);
        LOGMSG (2, "HAC: ", "Address........ " + sAddress);
        LOGMSG (2, "HAC: ", "Partner Address " + sPartner);
        LOGMSG (2, "HAC: ", "Event.......... " + EVENTS[iEvent]);
        LOGMSG (2, "HAC: ", "PrevState...... " + STATES[iPrevState]);
        LOGMSG (2, "HAC: ", "CurrentState... " + STATES[_iState]);

    // Perform the appropriate action for the current event.

        int iAction = action.action1 ();
        // The second action is skipped when the first is 0. When both run, iRC is the second
        // action's result, even if the first failed.
        if (iAction != 0) {
            iRC = performAction (iAction, iEvent, packetData);
            LOGMSG (2, "HAC: ", "runMachine PerformAction1 iRC = " + iRC);

        // Perform secondary action, if any.

            int iAction2 = action.action2 ();
            if (iAction2 != 0) {
                iRC = performAction (iAction2, iEvent, packetData);
                LOGMSG (2, "HAC: ", "runMachine PerformAction2 iRC = " + iRC);
                }
            }

        // If the operator requested to takeoverHA, increment the counter.

        if (iEvent == 15 && _iState == 2) _iStateChangesDuetoOper++;
        }

    catch (Exception e) {
        // An exception from an action is logged and printed. The state switch already made stays
        // in place, and iRC keeps the last value it was given.
        LOGMSG (0, "HAC: ", "Exception = " + e.toString());
        e.printStackTrace (System.err);
        }

    LOGMSG (2, "HAC: ", "runMachine Exit " + String.valueOf (iRC));
    LOGMSG (2, "HAC: ", ""); 
    return iRC;
    }

//  RUNMACHINE
//-----------------------------------------------------------------------

    //----------------------------
    // Infrastructure Layer Methods
    //----------------------------

//-----------------------------------------------------------------------
//	Perform the actions.

    private int performAction (int iAction, int iEvent, HAC_PacketData packetData) {

    int iRC = 13;

        // Maps the action codes stored in the table to methods. Code 12 and any unknown code fall
        // to default, which leaves iRC at 13. Only addPartnerReach and addCustom read the packet,
        // and the table uses them only in the event 4 and 5 columns, which come from received
        // packets with non-null data. Only elect reads the event.
        switch (iAction) {
            case 2: iRC = socketOpen (); break;
            case 3: iRC = socketClose (); break;
            case 4: iRC = stopHA (); break;
            case 5: iRC = startT1 (); break;
            case 6: iRC = startT2 (); break;
            case 7: iRC = startT3 (); break;
            case 8: iRC = startT4 (); break;
            case 9: iRC = startT5 (); break;
            case 10: iRC = stopT1 (); break;
            case 11: iRC = stopT2 (); break;
            case 13: iRC = error (); break;
            case 14: iRC = stopT4 (); break;
            case 15: iRC = stopT5 (); break;
            case 16: iRC = stopT3startT5 (); break;
            case 17: iRC = stopT1startT2 (); break;
            case 18: iRC = restartT2 (); break;
            case 19: iRC = elect (iEvent); break;
            case 20: iRC = addPartnerReach (packetData); break;
            case 21: iRC = addCustom (packetData); break;
            case 22: iRC = sendBeat (); break;
            case 23: iRC = sendTKO (); break;
            case 24: iRC = sendReach (); break;
            case 25: iRC = beatMissed (); break;
            case 26: iRC = sendGiveAway (); break;
            case 27: iRC = updateComponent (); break;
            default: break;
            }

        return iRC;
        }


    private int error () {

        // Returned through action 13, which the table uses for events that are not expected in the
        // current state.
        return -4;
        }

    //----------------------------
    // Socket Management Methods
    //----------------------------

//-----------------------------------------------------------------------
//  SOCKETOPEN

/**
 *  Open the UDP socket for the specified HA port and start the listener.
 */

    private int socketOpen () {

    // Any failure returns -2. The table has already moved the state to listen, and startT3 still
    // runs as the second action, because runMachine ignores the first action's result.
    Inet4Address iaNode = null;
    try { iaNode = (Inet4Address) Inet4Address.getByName (_NodeAddress.toString ()); }
    catch (UnknownHostException e) { return -2; }

    try { _Socket = new DatagramSocket (_iPort, iaNode); }
    catch (SocketException se) { return -2; }

    // The receive timeout is what lets the listener loop wake up and notice that _bHARunning was
    // cleared.
    try { _Socket.setSoTimeout (SOCKET_TIMEOUT); }
    catch (SocketException se) { return -2; }

    // The resolved partner address is the only source run() accepts, and the destination of every
    // send.
    try { _iaPartner = (Inet4Address) Inet4Address.getByName (_Partner.toString ()); }
    catch (UnknownHostException e) { return -2; }

    // A new Thread wrapping this object executes run(). The engine's own Thread is not started
    // here.
    _Listener = new Thread (this);
    _Listener.start ();
    return 0;
    }

//  SOCKETOPEN
//-----------------------------------------------------------------------

//-----------------------------------------------------------------------
//  SOCKETCLOSE

/**
 *  Close the socket by breaking out of the listener if it exists.
 */

    private int socketClose () {

        // The flag is cleared before the socket is closed, so the listener, woken by the close,
        // sees HA off and exits instead of looping again.
        _bHARunning = false;
        if (_Socket != null) { _Socket.close (); _Socket = null; }

    // The port is free once the listener has left its receive.

        try { if (_Listener != null) _Listener.join (SOCKET_TIMEOUT); }
        catch (InterruptedException e) { }
        // Returns 0 even if the listener is still alive after the one-second join.
        return 0;
        }

//  SOCKETCLOSE
//-----------------------------------------------------------------------

    //----------------------------
    // Timer Management Methods
    //----------------------------

    // Timer task that feeds its event to the state machine.

    private class HAC_TimerTask extends TimerTask {

        /**
         * Each task only carries an event number. Running it goes through synchronized runMachine,
         * so timer expiries and received packets are handled one at a time.
         */
        private HAC_TimerTask (int ev) { _iEvent = ev; }

        /**
         * Packet data is null. None of the actions in the timer event columns 8 to 14 read it.
         */
        public void run () { runMachine (_iEvent, null); }

        private int _iEvent;
        }

//-----------------------------------------------------------------------
//  STARTT1

/**
 *  Periodic timer that gives the heartbeat timer event to the
 *  state machine every beat interval.
 */

    private int startT1 () {

    // Event 8 fires at once, because firstTime is now, and then every _T1_BeatInterval ms with
    // fixed delay. In active it sends a beat; in standby it only counts a missed beat. With the
    // default of 500 ms that is about two beats a second.
    HAC_TimerTask hTT = new HAC_TimerTask (8);

    // Every call creates a new Timer with its own background thread. stopT1 cancels it and clears
    // the field.
    _T1 = new Timer ();

    Date firstTime = new Date ();

    // Only an IllegalStateException is turned into -3. A period of 0 or less would throw
    // IllegalArgumentException instead, which setBeatInterval(String) rules out by rejecting such
    // values.
    try { _T1.schedule (hTT, firstTime, _T1_BeatInterval); }
    catch (IllegalStateException e) { return -3; }

    return 0;
    }

//  STARTT1
//-----------------------------------------------------------------------

//-----------------------------------------------------------------------
//  STARTT2

/**
 *  One-shot timer that triggers its event after the takeover
 *  interval has expired.
 */

    private int startT2 () {

    // One-shot event 9 after _T2_TakeoverInterval ms. In standby its expiry makes the node active
    // with sendTKO and startT1. Because sendBeat restarts it for every beat a standby answers, it
    // only fires after a silence longer than the interval, 2000 ms by default.
    HAC_TimerTask hTT = new HAC_TimerTask (9);

    _T2 = new Timer ();

    try { _T2.schedule (hTT, _T2_TakeoverInterval); }
    catch (IllegalStateException e) { return -3; }

    return 0;
    }

//  STARTT2
//-----------------------------------------------------------------------

//-----------------------------------------------------------------------
//  STARTT3

    private int startT3 () {

    // One-shot event 10 after _T3_ListenInterval ms, started when leaving idle. If nothing ends
    // listen first, its expiry makes the node active with startT1 and startT5.
    HAC_TimerTask hTT = new HAC_TimerTask (10);

    _T3 = new Timer ();

    try { _T3.schedule (hTT, _T3_ListenInterval); }
    catch (IllegalStateException e) { return -3; }

    return 0;
    }

//  STARTT3
//-----------------------------------------------------------------------

//-----------------------------------------------------------------------
//  STARTT4

    private int startT4 () {

    // One-shot event 11 after _T4_PreemptInterval ms. In preempt (2) its expiry makes the node
    // active and starts T1. Both elect's takeover and the operator takeover start it right after
    // sending TKO.
    HAC_TimerTask hTT = new HAC_TimerTask (11);

    _T4 = new Timer ();

    try { _T4.schedule (hTT, _T4_PreemptInterval); }
    catch (IllegalStateException e) { return -3; }

    return 0;
    }

//  STARTT4
//-----------------------------------------------------------------------

//-----------------------------------------------------------------------
//  STARTT5

/**
 *  Periodic timer that triggers the reachability updates
 *  to the partner at reach update intervals.
 */

    private int startT5 () {

    // Periodic event 12, starting now and repeating every _T5_ReachUpdateInterval ms. In active
    // and standby each expiry reruns elect and then sendReach.
    HAC_TimerTask hTT = new HAC_TimerTask (12);

    _T5 = new Timer ();

    Date firstTime = new Date ();

    try { _T5.schedule (hTT, firstTime, _T5_ReachUpdateInterval); }
    catch (IllegalStateException e) { return -3; }

    return 0;
    }

//-----------------------------------------------------------------------
//  STARTT6

/**
 *  One-shot timer that triggers the reachability election
 *  after the per-reach interval.
 */

    private int startT6 () {

    // One-shot event 13 after _T6_PerReachInterval ms. elect only calls this while _T6 is null,
    // and a new timer is created only then, so the null check stands for "no election delay
    // pending".
    HAC_TimerTask hTT = new HAC_TimerTask (13);

    _T6 = new Timer ();

    try { _T6.schedule (hTT, _T6_PerReachInterval); }
    catch (IllegalStateException e) { return -3; }

    return 0;
    }

//  STARTT6
//-----------------------------------------------------------------------

//-----------------------------------------------------------------------
//  STARTT7

    private int startT7 () {

    // Periodic event 14, starting at construction and repeating every _T7_StateUpdateInterval ms.
    // Every row maps it to updateComponent, which re-sends the current state to the server.
    HAC_TimerTask hTT = new HAC_TimerTask (14);

    _T7 = new Timer ();

    Date firstTime = new Date ();

    try { _T7.schedule (hTT, firstTime, _T7_StateUpdateInterval); }
    catch (IllegalStateException e) { return -3; }

    return 0;
    }

//  STARTT7
//-----------------------------------------------------------------------

//-----------------------------------------------------------------------
//  STOPT1

/**
 *  Cancel the heartbeat timer.
 */

    private int stopT1 () {

    // Cancels and clears the timer so that the next start creates a fresh Timer. Calling it when
    // the timer is already stopped does nothing.
    if (_T1 != null) { _T1.cancel (); _T1 = null; }

    return 0;
    }

//  STOPT1
//-----------------------------------------------------------------------

//-----------------------------------------------------------------------
//  STOPT1STARTT2

/**
 *  Cancel the heartbeat timer and start the takeover timer.
 */

    private int stopT1startT2 () {

    // Used when an active node gives way, either in elect on a partner beat or after sendGiveAway
    // on event 6. Beats stop and the standby takeover countdown begins, so losing the partner
    // later can bring this node back.
    if (_T1 != null) { _T1.cancel (); _T1 = null; }

    HAC_TimerTask hTT = new HAC_TimerTask (9);

    _T2 = new Timer ();

    try { _T2.schedule (hTT, _T2_TakeoverInterval); }
    catch (IllegalStateException e) { return -3; }

    return 0;
    }

//  STOPT1STARTT2
//-----------------------------------------------------------------------

//-----------------------------------------------------------------------
//  STOPT2

/**
 *  Cancel the takeover timer.
 */

    private int stopT2 () {

    if (_T2 != null) { _T2.cancel (); _T2 = null; }
    return 0;
    }

//  STOPT2
//-----------------------------------------------------------------------

//-----------------------------------------------------------------------
//  STOPT3

    private int stopT3 () {

    if (_T3 != null) { _T3.cancel (); _T3 = null; }
    return 0;
    }

//  STOPT3
//-----------------------------------------------------------------------

//-----------------------------------------------------------------------
//  STOPT3STARTT5

    private int stopT3startT5 () {

    // Used when listen ends through a beat (event 2), event 7 or an operator takeover. The listen
    // countdown is dropped and periodic reachability exchange starts immediately.
    if (_T3 != null) { _T3.cancel (); _T3 = null; }

    HAC_TimerTask hTT = new HAC_TimerTask (12);

    _T5 = new Timer ();

    Date firstTime = new Date ();

    try { _T5.schedule (hTT, firstTime, _T5_ReachUpdateInterval); }
    catch (IllegalStateException e) { return -3; }

    return 0;
    }

//  STOPT3STARTT5
//-----------------------------------------------------------------------

//-----------------------------------------------------------------------
//  STOPT4

    private int stopT4 () {

    if (_T4 != null) { _T4.cancel (); _T4 = null; }
    return 0;
    }

//  STOPT4
//-----------------------------------------------------------------------

//-----------------------------------------------------------------------
//  STOPT5

/**
 *  Cancel the reachability update timer.
 */

    private int stopT5 () {

    if (_T5 != null) { _T5.cancel (); _T5 = null; }
    return 0;
    }

//  STOPT5
//-----------------------------------------------------------------------

//-----------------------------------------------------------------------
//  STOPT6

/**
 *  Cancel the reachability election timer.
 */

    private int stopT6 () {

    if (_T6 != null) { _T6.cancel (); _T6 = null; }
    return 0;
    }

//  STOPT6
//-----------------------------------------------------------------------

//-----------------------------------------------------------------------
//  STOPT7

    private int stopT7 () {

    // Only stopHA calls this. It is reached by the stop event and by shutdown, and it also ends
    // the constructor's periodic component updates.
    if (_T7 != null) { _T7.cancel (); _T7 = null; }
    return 0;
    }

//  STOPT7
//-----------------------------------------------------------------------

//-----------------------------------------------------------------------
//  RESTARTT2

    private int restartT2 () {

    // Cancels and replaces the takeover timer, so the countdown starts over with the full
    // _T2_TakeoverInterval.
    stopT2 ();
    return startT2 ();
    }

//  RESTARTT2
//-----------------------------------------------------------------------

//-----------------------------------------------------------------------
//  ELECT

    private int elect (int iEvent) {

        // iPrevState is the state runMachine has already switched to for this event, not the state
        // before the event.
        int iPrevState = _iState;
        int iRC = 0;
    
        switch (iEvent) {
            case 2: {
                // A command-2 beat from the partner while this node is active makes it yield to
                // standby. The substate is reset, beats stop, the takeover countdown starts, and
                // the change is counted as heartbeat-caused and reported to the server. The T6
                // check below still runs afterwards.
                if (_iState == 3) {
                    _iState = 4;
                    _iSubState = 0;
                    stopT1startT2 ();
                    _iStateChanges++;
                    _iStateChangesDuetoHB++;
                    _sBaseServer.HACUpdate (_iNode, iPrevState, _iState);
                    }
                else if (_iState == 4) {
                    // In standby, a partner beat marks the pair synchronized.
                    _iSubState = 1;
                    }
                // After any command-2 beat, T6 is scheduled unless it is already pending, so the
                // reachability election is checked again later.
                if (_T6 == null) startT6 ();
                break;
                }
            case 3: {
                // Command 3 is the reply a standby sends from sendBeat. Receiving it while active
                // marks the pair synchronized.
                if (_iState == 3) {
                    _iSubState = 1;
                    }
                break;
                }
            case 4:
            case 12: {
                // The local side wins when the partner value is 0 and the local one is not, when
                // the local value is higher, or on a tie when this node is primary (1). Example:
                // local 2 against partner 2 wins on the primary but not on the secondary, and
                // local 1 against partner 0 wins on both. A win in standby schedules T6 only for a
                // secondary, or for a primary with auto recovery (1).
                if (partnerReachable () == 0 && localReachable () != 0 ||
                    localReachable () > partnerReachable () ||
                    localReachable () >= partnerReachable () && _iNode == 1) {
                    if (_iState == 4) {
                        if ((_iNode == 2) ||
                            (_iNode == 1 && _iRecovery == 1)) {
                            if (_T6 == null) startT6 ();
                            }
                        }
                    }
                break;
                }
            case 13: {
                // When T6 expires, the same test is repeated, so a win must still hold after the
                // delay. A winning standby that is secondary or has auto recovery moves to preempt
                // (2). It counts the change as reachability-caused, reports it, sends TKO, stops
                // the takeover timer and starts T4, whose expiry makes it active.
                if (_iState == 4 &&
                    (partnerReachable () == 0 && localReachable () != 0 ||
                     localReachable () > partnerReachable () ||
                     localReachable () >= partnerReachable () && _iNode == 1) &&
                    (_iRecovery == 1 || _iNode == 2)) {
                    _iState = 2;
                    _iSubState = 0;
                    if (_iState != iPrevState) {
                        _iStateChanges++;
                        _iStateChangesDuetoReach++;
                        _sBaseServer.HACUpdate (_iNode, iPrevState, _iState);
                        sendTKO ();
                        stopT2 ();
                        startT4 ();
                        }
                    }
                // T6 is cancelled and cleared whatever the outcome, so the next beat or reach
                // event can schedule it again.
                stopT6 ();
                break;
                }
            default: {
                // Events that elect has no case for return 13.
                iRC = 13;
                }
            }

        return iRC;
        }

//  ELECT
//-----------------------------------------------------------------------

//-----------------------------------------------------------------------
//  ADDPARTNERREACH

/**
 *  Update the Partner reachability table with the reachability
 *  information in the specified reach targets.  
 *
 *  @param packetData      -- packet containing the reachability targets to update.
 */

    private int addPartnerReach (HAC_PacketData packetData) {

        // The data is address and status pairs ending at a zero address. Example: [a, 1, b, 2, 0]
        // updates a to status 1 and b to status 2, and the result is the one from the last pair.
        // An array that starts with 0 returns 13. An array without the terminating 0 reads past
        // its end and ends in runMachine's catch.
        int [] iReachData = packetData.getReachData ();
        int iRC = 13;
        Integer iAddr;
        int iStatus;
        int i = 0;

        // The data holds address/status pairs and ends with a zero address.

        for (int iAddress = iReachData [i]; iAddress != 0;
             iAddress = iReachData [i]) {

            iAddr = new Integer (iAddress);
            i++;
            iStatus = iReachData [i];
            i++;

        // Get a reachability target object and update it with info.

            CMN_ReachTarget cmnReachTarg = new CMN_ReachTarget (iAddress);
            cmnReachTarg.setReachStatus (iStatus);

            // Status 3 is what delLocalReach sends for a removed target. The target is deleted and
            // the method returns at once with delReach's result, so any pairs after it are
            // skipped.
            if (iStatus == 3) {
                iRC = _PartnerReachTargets.delReach (cmnReachTarg);
                return iRC;
                }

            // updateReach results 0 and 10 both count as success. Any other result leads to
            // addReach, where 0 means success and anything else gives -6.
            int iRTRC = _PartnerReachTargets.updateReach (cmnReachTarg, iStatus);

        // A target that could not be updated is added as a new one.

            if (iRTRC == 10 || iRTRC == 0)
                {
                iRC = 0;
                }
            else {
                iRTRC = _PartnerReachTargets.addReach (cmnReachTarg);
                if (iRTRC == 0) iRC = 0;
                else iRC = -6;
                }
            }
        return iRC;
        }

//  ADDPARTNERREACH
//-----------------------------------------------------------------------

//-----------------------------------------------------------------------
//  ADDCUSTOM

/**
 *  Handles custom data passed from the partner node; the data
 *  is currently not used.
 *
 *  @param packetData      -- packet containing the custom data.
 */

    private int addCustom (HAC_PacketData packetData) {
        
        // The packet is serialized but nothing is kept, and the method always returns 0.
        byte[] bar = packetData.toByteArray ();
        return 0;
        } 

//----------------------------
// Heart beat methods
//----------------------------

//-----------------------------------------------------------------------
//  SENDBEAT

/**
 *  Sends the Beat packet to the HA partner.  In state 4 a
 *  beat acknowledgement is sent and the takeover timer restarted.
 */

    private int sendBeat () {

    HAC_PacketData packetData = null;
    int iRC = 0;

    // Active (3) sends command 2. Standby (4) sends command 3 and restarts T2, so every answered
    // beat pushes the takeover back. In any other state packetData stays null, so the table may
    // only reach this from states 3 and 4.
    if (_iState == 3) {
        packetData = new HAC_PacketData (2);
        }

    else if (_iState == 4) {
        packetData = new HAC_PacketData (3);
        restartT2 ();
        }
    DatagramPacket packet = new DatagramPacket (packetData.toByteArray (),
                                                packetData.size (), _iaPartner, _iPort);
    // Any send failure, including a null _Socket, returns -2 and leaves the sent counter
    // unchanged.
    try {
        _Socket.send (packet);
        _iHeartBeatsSent++;
        }
    catch (IOException ioe) { iRC = -2; }
    catch (Exception e) { iRC = -2; }
    return iRC;
    }
    
//  SENDBEAT
//-----------------------------------------------------------------------

//-----------------------------------------------------------------------
//  SENDTKO

/**
 *  Sends the TKO packet to the other node of the high available
 *  pair telling them that we have taken over.
 */

    private int sendTKO () {

    // Sends command 6 and clears the substate, because right after a takeover the pair is not
    // synchronized. A successful send leaves iRC at 13; only a failure changes it, to -2.
    int iRC = 13;

    HAC_PacketData packetData = new HAC_PacketData (6);

    _iSubState = 0;

    DatagramPacket packet = new DatagramPacket (packetData.toByteArray (),
                                                packetData.size (), _iaPartner, _iPort);
    try { _Socket.send (packet); }
    catch (IOException ioe) { iRC = -2; }
    catch (Exception e) { iRC = -2; }
    return iRC;
    }
    
//  SENDTKO
//-----------------------------------------------------------------------

//-----------------------------------------------------------------------
//  SENDGIVEAWAY

/**
 *  Sends the GIVEAWAY packet to the other node of the high available
 *  pair telling them that the other side needs to take over.
 */

    private int sendGiveAway () {

    // Sends command 7. An active node sends it on event 6 just before dropping to standby, and the
    // substate is cleared for the same reason as in sendTKO.
    int iRC = 13;

    HAC_PacketData packetData = new HAC_PacketData (7);

    _iSubState = 0;

    DatagramPacket packet = new DatagramPacket (packetData.toByteArray (),
                                                packetData.size (), _iaPartner, _iPort);
    try { _Socket.send (packet); }
    catch (IOException ioe) { iRC = -2; }
    catch (Exception e) { iRC = -2; }
    return iRC;
    }

//  SENDGIVEAWAY
//-----------------------------------------------------------------------

//-----------------------------------------------------------------------
//  ADDLOCALREACH

/**
 *  Add a local reachability target.
 *
 *  @param sRemoteHost -- IP address of the node to reach.
 */

    public synchronized int addLocalReach (String sRemoteHost) {

        // The address string becomes the int from CMN_IpAddr.valueOf, the same key form the XML
        // loader uses for its duplicate check. Any nonzero addReach result gives -6, which
        // useReach reports as a duplicate. The method is synchronized on the engine, the same lock
        // runMachine holds.
        CMN_IpAddr cmnip = new CMN_IpAddr (sRemoteHost);

    // Create reachability target object and set initial values.

        CMN_ReachTarget cmnReachTarg = new CMN_ReachTarget (cmnip.valueOf ());

        int iRC = _LocalReachTargets.addReach (cmnReachTarg);
        if (iRC == 0) return 0;
        return -6;
        }

//  ADDLOCALREACH
//-----------------------------------------------------------------------

//-----------------------------------------------------------------------
//  DELLOCALREACH

/**
 *  Remove a local reachability target node and tell the partner.
 *
 *  @param sRemoteHost -- IP address of the node to remove.
 */

    public synchronized int delLocalReach (String sRemoteHost) {

        CMN_IpAddr cmnip = new CMN_IpAddr (sRemoteHost);

        CMN_ReachTarget cmnReachTarg = new CMN_ReachTarget (cmnip.valueOf ());

        // Once a target is removed locally, status 3 is sent so the partner's addPartnerReach
        // drops its copy. The send result is ignored. Any nonzero delReach result gives -7.
        int iRC = _LocalReachTargets.delReach (cmnReachTarg);
        if (iRC == 0) {
            cmnReachTarg.setReachStatus (3);
            updatePartnerReach (cmnReachTarg);
            return 0;
            }
        return -7;
        }

//  DELLOCALREACH
//-----------------------------------------------------------------------

//-----------------------------------------------------------------------
//  UPDATEPARTNERREACH

/**
 *  Sends the Reachability packet to the HA partner to inform it
 *  of network accessibility.
 *
 *  @param cmnReachTarg -- CMN_ReachTarget object containing the
 *                          Reachability data to send the partner
 */

    public synchronized int updatePartnerReach (CMN_ReachTarget cmnReachTarg) {

    // Packet layout: the key bytes, command byte 4, the address int, then the status byte. It
    // carries one pair per packet, while sendReach batches pairs. No zero terminator is written;
    // addPartnerReach relies on the zero padding of the receive buffer.
    CMN_DataByteOutputStream out = new CMN_DataByteOutputStream (16);

    int iRC = 0;

    // A failure writing the key returns -8 before anything is sent.
    try { out.write (_sHAKey.getBytes ()); }
    catch (IOException ioe) { return -8; }
    out.writeByte (4);
    out.writeInt (cmnReachTarg.getiAddress ());
    out.writeByte (cmnReachTarg.getReachStatus ());

    // Before the first socketOpen has resolved the partner, nothing is sent and 0 is returned.
    if (_iaPartner != null) {
        DatagramPacket packet = new DatagramPacket (out.toByteArray (),
                                                    out.size (), _iaPartner, _iPort);
        try {
            _Socket.send (packet);
            _iReachUpdatesSent++;
            }
        catch (IOException ioe) { iRC = -2; }
        catch (Exception e) { iRC = -2; }
        }
    return iRC;
    }
    
//  UPDATEPARTNERREACH
//-----------------------------------------------------------------------

//-----------------------------------------------------------------------
//  UPDATELOCALREACH

/**
 *  Updates the status of a local reachability target.
 *
 *  @param cmnReachTarg -- CMN_ReachTarget object to update in local reachability table.
 *  @param iReachState  -- state of reachability to update with.
 */

    public synchronized int updateLocalReach (CMN_ReachTarget cmnReachTarg, int iReachState) {

        // updateReach results are translated: 0 stays 0, 13 becomes -5, and 10 or any other code
        // becomes 10. The engine lock keeps this from running in the middle of an election or
        // sendReach.
        int iRC = _LocalReachTargets.updateReach (cmnReachTarg, iReachState);

        if (iRC == 0) {
            return 0;
            }
        else if (iRC == 10) {
            return 10;
            }
        else if (iRC == 13) return -5;
        return 10;
        }

//  UPDATELOCALREACH
//-----------------------------------------------------------------------

//-----------------------------------------------------------------------
//  SENDREACH

/**
 *  Sends the Reachability packet to the HA partner to inform it
 *  of network accessibility.  Only targets flagged for a partner
 *  update are sent.
 */

    private int sendReach () {

    int iRC = 0;
    CMN_ReachTarget cmnReachTarget = null;

    boolean bSend = false;

    CMN_DataByteOutputStream out = new CMN_DataByteOutputStream (16);

    try { out.write (_sHAKey.getBytes ()); }
    catch (IOException ioe) { return -8; }
    out.writeByte (4);

    // Only targets whose getUpdatePartner() is true are written, each as address then status after
    // the key and command 4. If none is flagged, nothing is sent and 0 is returned. The flags are
    // not cleared here.
    Hashtable hLocalReach = _LocalReachTargets.getHashtable ();
    for (Enumeration e = hLocalReach.elements (); e.hasMoreElements (); ) {
        cmnReachTarget = (CMN_ReachTarget) e.nextElement ();

        if (cmnReachTarget.getUpdatePartner ()) {
            out.writeInt (cmnReachTarget.getiAddress ());
            out.writeByte (cmnReachTarget.getReachStatus ());
            bSend = true;
            }
        }

    if (bSend) {
        DatagramPacket packet = new DatagramPacket (out.toByteArray (),
                                                    out.size (), _iaPartner, _iPort);
        try {
            _Socket.send (packet);
            _iReachUpdatesSent++;
            }
        catch (IOException ioe) { iRC = -2; }
        catch (Exception e) { iRC = -2; }
        }
    return iRC;
    }
    
//  SENDREACH
//-----------------------------------------------------------------------

//-----------------------------------------------------------------------
//  LOCALREACHABLE

/**
 *  Returns the reachability value of the local targets.
 */

    private int localReachable () {

        return _LocalReachTargets.reachable ();
        }

//-----------------------------------------------------------------------
//  PARTNERREACHABLE

/**
 *  Returns the reachability value of the targets reported
 *  by the partner node.
 */

    private int partnerReachable () {

        return _PartnerReachTargets.reachable ();
        }

//  PARTNERREACHABLE
//-----------------------------------------------------------------------

//-----------------------------------------------------------------------
//  STOPHA

/**
 *  Stop the HA engine by resetting the counters and stopping
 *  all timers.
 */

    private int stopHA () {

    // Runs as part of the stop event after socketClose, and from shutdown. It clears recovery to 0
    // and every counter, so later reports show zeros, and it cancels all seven timers, T7
    // included. _iState, the node type, the addresses and the reach targets are kept.
    int iRC = 0;

// Initialize all instance variables and return.

    _iSubState     = 0;
    _iRecovery     = 0;
    _iStateChanges = 0;
    _iHeartBeatsSent = 0;
    _iHeartBeatsRec = 0;
    _iBeatsMissed = 0;
    _iReachUpdatesSent = 0;
    _iReachUpdatesRec = 0;
    _iCustomUpdatesSent = 0;
    _iCustomUpdatesRec = 0;
    _iStateChangesDuetoReach = 0;
    _iStateChangesDuetoHB = 0;
    _iStateChangesDuetoOper = 0;
    _iInvalidPacketRec = 0;

    stopT1 ();
    stopT2 ();
    stopT3 ();
    stopT4 ();
    stopT5 ();
    stopT6 ();
    stopT7 ();

    return iRC;
    }

//  STOPHA
//-----------------------------------------------------------------------

//-----------------------------------------------------------------------
//  SHUTDOWN

/**
 *  Stops a running HA monitor thread by simply shutting off
 *  the run flag then it will exit as soon as the listener
 *  thread gets around to checking the flag.
 */

    public void shutdown () {

        // Not synchronized, so it takes effect without waiting for runMachine. The socket is not
        // closed here; the listener closes it when its next receive returns or times out, within
        // about SOCKET_TIMEOUT.
        _bHARunning = false;
        _hReachability.setStopNow (true);
        stopHA ();
        }

//  SHUTDOWN
//-----------------------------------------------------------------------

//-----------------------------------------------------------------------
//  BEATMISSED

    public int beatMissed () {

        // Only counts. Taking over from standby is driven by T2, not by this count.
        _iBeatsMissed++;
        return 0;
        }

//  BEATMISSED
//-----------------------------------------------------------------------

//-----------------------------------------------------------------------
//  UPDATECOMPONENT

/**
 *  Send an update to the component being HA enabled to let it
 *  know that it may have changed HA states.
 */

    public int updateComponent () {

        int iRC;

        try {
            // Sends the current state as both previous and current, so the server can refresh
            // without a transition. Runs on every T7 expiry in every state, and an exception from
            // the server is logged and turned into 13.
            _sBaseServer.HACUpdate (_iNode, _iState, _iState);
            iRC = 0;
            }

        catch (Exception e) {
            LOGMSG (0, "HAC: ", "Exception trying to update external component: " +
                                              e + "\n");
            iRC = 13;
            }

        return iRC;
        }

//  UPDATECOMPONENT
//-----------------------------------------------------------------------

//-----------------------------------------------------------------------
//  HACREACHREPORT

/**
 *  Sends an vector of strings describing the current state
 *  of the reachability targets.
 *
 */

    public RMI_ResponseVector HACReachReport () {

        RMI_ResponseVector report = new RMI_ResponseVector ();
        CMN_ReachTarget cmnReachLocalTarget;
        CMN_ReachTarget cmnReachPartnerTarget;
        Hashtable hReachPartner;
        Enumeration eLocalReach;

    // Without a node address, only the no-targets line is added, not even the header.
    if (_NodeAddress != null) {

        report.addInfo ("HAC_REACH_HEADER");

    // Generate a report of local reachability targets and remote reachability targets.

        eLocalReach = _LocalReachTargets.getHashtable ().elements ();
        hReachPartner = _PartnerReachTargets.getHashtable ();

        // An empty local table gives a single no-targets line after the header.
        if (eLocalReach.hasMoreElements () == false) report.addInfo ("HAC_NO_REACHTARGETS");

        else if (_Partner != null) {
            while (eLocalReach.hasMoreElements ())
            {
                cmnReachLocalTarget = (CMN_ReachTarget) eLocalReach.nextElement ();
                // Partner entries are looked up by the Integer form of the local target's address.
                // When the partner has not reported that target, the remote column shows unknown.
                cmnReachPartnerTarget = (CMN_ReachTarget)  hReachPartner.get 
                                                           (new Integer (cmnReachLocalTarget.getiAddress ()));
                // The else branch adds a no-targets line for a null element instead of a target
                // line.
                if (null != cmnReachLocalTarget)
                {
                    // Determine reachability of the target.
                    String sLocalReachabilityStatus = new String ();
                    String sRemoteReachabilityStatus = new String ();

                    // Statuses 0, 1 and 2 map to unknown, reachable and unreachable. Any other
                    // value leaves the local text empty; only the remote text is replaced by
                    // unknown when empty.
                    switch (cmnReachLocalTarget.getReachStatus ()) {
                        case 0:
                            sLocalReachabilityStatus = NLS_Admin.get ("HAC_UNKNOWN");
                            break;
                        case 1:
                            sLocalReachabilityStatus = NLS_Admin.get ("HAC_REACHABLE");
                            break;
                        case 2:
                            sLocalReachabilityStatus = NLS_Admin.get ("HAC_UNREACHABLE");
                            break;
                        default:
                            break;
                        }
    
                    if (null != cmnReachPartnerTarget)
                    {
                        switch (cmnReachPartnerTarget.getReachStatus ()) {
                            case 0:
                                sRemoteReachabilityStatus = NLS_Admin.get ("HAC_UNKNOWN");
                                break;
                            case 1:
                                sRemoteReachabilityStatus = NLS_Admin.get ("HAC_REACHABLE");
                                break;
                            case 2:
                                sRemoteReachabilityStatus = NLS_Admin.get ("HAC_UNREACHABLE");
                                break;
                            default:
                                break;
                            }
                        }
                    
                    report.addInfo ("HAC_REACHTARGET_REPORT",
                                    cmnReachLocalTarget.getciAddress ().toString (),
                                    sLocalReachabilityStatus,
                                    sRemoteReachabilityStatus.equals ("") ? 
                                    NLS_Admin.get ("HAC_UNKNOWN") : sRemoteReachabilityStatus);
                    }
                else {
                    report.addInfo ("HAC_NO_REACHTARGETS");
                    }
                } // end while

            } // end if

    // No Partner node, generate partial report.

        else {
            // Without a partner, the remote column is always unknown.
            while (eLocalReach.hasMoreElements ()) {
                cmnReachLocalTarget = (CMN_ReachTarget) eLocalReach.nextElement ();
                // Determine reachability of the target.
                String sTmp = new String ();
    
                switch (cmnReachLocalTarget.getReachStatus ()) {
                    case 0:
                        sTmp = NLS_Admin.get ("HAC_UNKNOWN");
                        break;
                    case 1:
                        sTmp = NLS_Admin.get ("HAC_REACHABLE");
                        break;
                    case 2:
                        sTmp = NLS_Admin.get ("HAC_UNREACHABLE");
                        break;
                    default:
                        break;
                    }
    
                report.addInfo ("HAC_REACHTARGET_REPORT",
                                cmnReachLocalTarget.getciAddress ().toString (),
                                sTmp,
                                NLS_Admin.get ("HAC_UNKNOWN"));
                }
            } // end else not Partner node
        } 

// No local node

    else {
        report.addInfo ("HAC_NO_REACHTARGETS");
        }

    return report;
    }

//  HACREACHREPORT
//-----------------------------------------------------------------------

//-----------------------------------------------------------------------
//  HACSTATUS

/**
 *  This method will return to the caller a string describing the static
 *  current state of the HACEngine object.  
 */

    public RMI_ResponseVector HACStatus () {

    RMI_ResponseVector report = new RMI_ResponseVector ();
    String sNode = null;
    String sRecovery = null;

    // Node and recovery values outside 0 to 2 are shown as none.
    switch (_iNode) {
        case 0: { sNode = NLS_Admin.get ("HAC_NODE_NONE"); break; }
        case 1: { sNode = NLS_Admin.get ("HAC_NODE_PRIMARY"); break; }
        case 2: { sNode = NLS_Admin.get ("HAC_NODE_SECONDARY"); break; }
        default: { sNode = NLS_Admin.get ("HAC_NODE_NONE"); break; }
        }

    switch (_iRecovery) {
        case 0: { sRecovery = NLS_Admin.get ("HAC_RECOVERY_NONE"); break; }
        case 1: { sRecovery = NLS_Admin.get ("HAC_RECOVERY_AUTO"); break; }
        case 2: { sRecovery = NLS_Admin.get ("HAC_RECOVERY_MANUAL"); break; }
        default: { sRecovery = NLS_Admin.get ("HAC_RECOVERY_NONE"); break; }
        }

    String sAddress = null;
    String sPartner = null;

    if (_NodeAddress != null) sAddress = _NodeAddress.toString ();
    else sAddress = NLS_Admin.get ("NOT_APPLICABLE");

    if (_Partner != null) sPartner = _Partner.toString ();
    else sPartner = NLS_Admin.get ("NOT_APPLICABLE");

    // The argument order must match the HAC_STATUS message text, because values are passed
    // positionally.
    report.addInfo ("HAC_STATUS", 
                    sNode,                  // HAC Node role
                    sAddress,               // HAC Node Address
                    String.valueOf (_iPort),  // HAC Port number
                    sPartner,               // HAC Partner addres
                    sRecovery,              // HAC Recovery option
                    String.valueOf (_T1_BeatInterval),       // HAC Beat interval
                    String.valueOf (_T2_TakeoverInterval), // HAC takeover delay
                    String.valueOf (_HACLog.getLogLevel ()),
                    CMN_Utilities.printLogsize (_HACLog.getLogSize ()));
    return report;
    }

//  HACSTATUS
//-----------------------------------------------------------------------


//-----------------------------------------------------------------------
//  HACREPORT

/**
 *  This method will return to the caller a string describing the
 *  current state of the HACEngine object.  
 */

    public RMI_ResponseVector HACReport (int iVerbose) {

    String sNodeState       = null;
    String sNodeSubState    = null;
    String sNodeRunning     = null;

    RMI_ResponseVector report = new RMI_ResponseVector ();

    // break union leaves the labelled block, which has the same effect as a plain break here. A
    // state outside 0 to 4 leaves the text null.
    union: {

    switch (_iState) {
        case 0: { sNodeState = NLS_Admin.get ("HAC_STATE_IDLE"); break union; }
        case 1: { sNodeState = NLS_Admin.get ("HAC_STATE_LISTEN"); break union; }
        case 2: { sNodeState = NLS_Admin.get ("HAC_STATE_PREEMPT"); break union; }
        case 3: { sNodeState = NLS_Admin.get ("HAC_STATE_ACTIVE"); break union; }
        case 4: { sNodeState = NLS_Admin.get ("HAC_STATE_STANDBY"); break union; }
        default: { break union; }
        }
    }

    union: {

    // A substate outside 0 and 1 leaves the text null.
    switch (_iSubState) {
        case 0: { sNodeSubState = NLS_Admin.get ("HAC_SUBSTATE_UNSYNCHRONIZED"); break union; }
        case 1: { sNodeSubState = NLS_Admin.get ("HAC_SUBSTATE_SYNCHRONIZED"); break union; }
        default: { break union;}
        }
    }

    sNodeRunning = (_bHARunning ? NLS_Admin.get ("YES_UPPER") : NLS_Admin.get ("NO_UPPER"));

    report.addInfo ("HAC_REPORT_HEADER", sNodeRunning, sNodeState, sNodeSubState);

    // Level 1 adds all the activity counters. report() chooses the level from a system property.
    if (iVerbose == 1) {
        report.addInfo ("HAC_REPORT_VERBOSE", 
                        String.valueOf (_iStateChanges),
                        String.valueOf (_iHeartBeatsSent),
                        String.valueOf (_iHeartBeatsRec),
                        String.valueOf (_iBeatsMissed),
                        String.valueOf (_iStateChangesDuetoHB),
                        String.valueOf (_iReachUpdatesSent),
                        String.valueOf (_iReachUpdatesRec),
                        String.valueOf (_iStateChangesDuetoReach),
                        String.valueOf (_iStateChangesDuetoOper),
                        String.valueOf (_iInvalidPacketRec));
        }
    
    return report;
    }

//  HACREPORT
//-----------------------------------------------------------------------

//-----------------------------------------------------------------------
//  GETUPDATEOBJECT

/**
 *  Get an RMI_HACEngine object so that a GUI client
 *  can be updated.
 */

    public RMI_Update getUpdateObject (int iSpecific) {

    // Builds a new snapshot on every call from every setting, the labelled state, both reach
    // tables and all counters. The GUI receives it through SRV_BaseServer.updateGUI.
    RMI_HACEngine HACEngineUpdate = new RMI_HACEngine (2);
    CMN_ReachTarget cmnReachTarget;

    HACEngineUpdate.T1_BeatInterval          = _T1_BeatInterval;
    HACEngineUpdate.T2_TakeoverInterval      = _T2_TakeoverInterval;
    HACEngineUpdate.iLogLevel                = _HACLog.getLogLevel ();
    HACEngineUpdate.iLogSize                 = _HACLog.getLogSize ();
    
    if (_HACLog != null)
    {
        HACEngineUpdate.sHACLog = _HACLog.getLogFilename ();
        }
        
    HACEngineUpdate.iNode                    = _iNode;

    // An unknown node value leaves sNode unset here, whereas HACStatus shows it as none.
    switch (_iNode) {
        case 0: { HACEngineUpdate.sNode = NLS_Admin.get ("HAC_NODE_NONE"); break; }
        case 1: { HACEngineUpdate.sNode = NLS_Admin.get ("HAC_NODE_PRIMARY"); break; }
        case 2: { HACEngineUpdate.sNode = NLS_Admin.get ("HAC_NODE_SECONDARY"); break; }
        default: { break; }
        }

    HACEngineUpdate.iState = _iState;
    switch (_iState) {
        case 0: { HACEngineUpdate.sState = NLS_Admin.get ("HAC_STATE_IDLE"); break; }
        case 1: { HACEngineUpdate.sState = NLS_Admin.get ("HAC_STATE_LISTEN"); break; }
        case 2: { HACEngineUpdate.sState = NLS_Admin.get ("HAC_STATE_PREEMPT"); break; }
        case 3: { HACEngineUpdate.sState = NLS_Admin.get ("HAC_STATE_ACTIVE"); break; }
        case 4: { HACEngineUpdate.sState = NLS_Admin.get ("HAC_STATE_STANDBY"); break; }
        default: { break; }
        }
        
    switch (_iSubState) {
        case 0: { HACEngineUpdate.sSubstate = NLS_Admin.get ("HAC_SUBSTATE_UNSYNCHRONIZED"); break; }
        case 1: { HACEngineUpdate.sSubstate = NLS_Admin.get ("HAC_SUBSTATE_SYNCHRONIZED"); break; }
        default: { break; }
        }

    HACEngineUpdate.iRecovery = _iRecovery;
    switch (_iRecovery) {
        case 0: { HACEngineUpdate.sRecovery = NLS_Admin.get ("HAC_RECOVERY_NONE"); break; }
        case 1: { HACEngineUpdate.sRecovery = NLS_Admin.get ("HAC_RECOVERY_AUTO"); break; }
        case 2: { HACEngineUpdate.sRecovery = NLS_Admin.get ("HAC_RECOVERY_MANUAL"); break; }
        default: { HACEngineUpdate.sRecovery = NLS_Admin.get ("HAC_RECOVERY_NONE"); break; }
        }

    if (_NodeAddress != null) HACEngineUpdate.sNodeAddress = _NodeAddress.toString ();
    else HACEngineUpdate.sNodeAddress = NLS_Admin.get ("NOT_APPLICABLE");

    HACEngineUpdate.iPort = _iPort;

    if (_Partner != null) HACEngineUpdate.sPartner = _Partner.toString ();
    else HACEngineUpdate.sPartner = NLS_Admin.get ("NOT_APPLICABLE");

    // The tables are new and keyed by the Integer address, but the CMN_ReachTarget values are the
    // same objects the managers hold.
    HACEngineUpdate.LocalReachTargets = new Hashtable<> ();
    Enumeration enumLocalReach = _LocalReachTargets.getHashtable ().elements ();

    while (enumLocalReach.hasMoreElements ()) {
        cmnReachTarget = (CMN_ReachTarget) enumLocalReach.nextElement ();
        HACEngineUpdate.LocalReachTargets.put (new Integer (cmnReachTarget.getiAddress ()),
                                                           cmnReachTarget);
        }

    HACEngineUpdate.PartnerReachTargets = new Hashtable<> ();
    Enumeration enumPartnerReach = _PartnerReachTargets.getHashtable ().elements ();

    while (enumPartnerReach.hasMoreElements ()) {
        cmnReachTarget = (CMN_ReachTarget) enumPartnerReach.nextElement ();
        HACEngineUpdate.PartnerReachTargets.put (new Integer (cmnReachTarget.getiAddress ()),
                                                              cmnReachTarget);
        }

    if (_bHARunning) HACEngineUpdate.sHARunning = NLS_Admin.get ("YES_LOWER");
    else HACEngineUpdate.sHARunning = NLS_Admin.get ("NO_LOWER");
    HACEngineUpdate.iStateChanges = _iStateChanges;
    HACEngineUpdate.iHeartBeatsSent = _iHeartBeatsSent;
    HACEngineUpdate.iHeartBeatsRec = _iHeartBeatsRec;
    HACEngineUpdate.iBeatsMissed = _iBeatsMissed;
    HACEngineUpdate.iReachUpdatesSent = _iReachUpdatesSent;
    HACEngineUpdate.iReachUpdatesRec = _iReachUpdatesRec;
    HACEngineUpdate.iCustomUpdatesSent = _iCustomUpdatesSent;
    HACEngineUpdate.iCustomUpdatesRec = _iCustomUpdatesRec;
    HACEngineUpdate.iStateChangesDuetoReach = _iStateChangesDuetoReach;
    HACEngineUpdate.iStateChangesDuetoHB = _iStateChangesDuetoHB;
    HACEngineUpdate.iStateChangesDuetoOper = _iStateChangesDuetoOper;
    HACEngineUpdate.iInvalidPacketRec = _iInvalidPacketRec;

    return HACEngineUpdate;
    }

//  GETUPDATEOBJECT
//-----------------------------------------------------------------------

//------------------------------
// LOGging routine.

    public void LOGMSG (int iLevel, String sClass, String sMessage) {

        // Appends a newline so that each call is one log entry. runMachine traces at level 2 and
        // reports errors at level 0.
        _HACLog.write (iLevel, sClass + sMessage + "\n");
        }


//------------------------------------------
//private fields
//------------------------------------------

// State machine table indexed by [state][event]; each entry holds
// the next state and up to two actions.

private HAC_Element[] [] _FiniteStateMachine = {
    { new HAC_Element (1, 2, 7),
                      new HAC_Element (0, 3, 4),
                      new HAC_Element (0, 0, 0),
                      new HAC_Element (0, 0, 0),
                      new HAC_Element (0, 0, 0),
                      new HAC_Element (0, 0, 0),
                      new HAC_Element (0, 0, 0),
                      new HAC_Element (0, 0, 0),
                      new HAC_Element (0, 0, 0),
                      new HAC_Element (0, 0, 0),
                      new HAC_Element (0, 0, 0),
                      new HAC_Element (0, 0, 0),
                      new HAC_Element (0, 0, 0),
                      new HAC_Element (0, 0, 0),
                      new HAC_Element (0, 27, 0),
                      new HAC_Element (0, 0, 0) },

    { new HAC_Element (1, 13, 0),
                      new HAC_Element (0, 3, 4),
                      new HAC_Element (4, 19, 16),
                      new HAC_Element (1, 13, 0),
                      new HAC_Element (1, 20, 0),
                      new HAC_Element (4, 21, 19),
                      new HAC_Element (1, 13, 0),
                      new HAC_Element (3, 5, 16),
                      new HAC_Element (1, 13, 0),
                      new HAC_Element (1, 13, 0),
                      new HAC_Element (3, 5, 9),
                      new HAC_Element (1, 13, 0),
                      new HAC_Element (1, 13, 0),
                      new HAC_Element (1, 13, 0),
                      new HAC_Element (1, 27, 0),
                      new HAC_Element (3, 5, 16) },

    { new HAC_Element (2, 13, 0),
                      new HAC_Element (0, 3, 4),
                      new HAC_Element (2, 0, 0),
                      new HAC_Element (2, 0, 0),
                      new HAC_Element (2, 20, 0),
                      new HAC_Element (2, 21, 0),
                      new HAC_Element (2, 0, 0),
                      new HAC_Element (3, 5, 14),
                      new HAC_Element (2, 0, 0),
                      new HAC_Element (2, 0, 0),
                      new HAC_Element (2, 0, 0),
                      new HAC_Element (3, 5, 0),
                      new HAC_Element (2, 0, 0),
                      new HAC_Element (2, 0, 0),
                      new HAC_Element (2, 27, 0),
                      new HAC_Element (2, 0, 0) },

    { new HAC_Element (3, 13, 0),
                      new HAC_Element (0, 3, 4),
                      new HAC_Element (3, 19, 0),
                      new HAC_Element (3, 19, 0),
                      new HAC_Element (3, 20, 19),
                      new HAC_Element (3, 21, 0),
                      new HAC_Element (4, 26, 17),
                      new HAC_Element (3, 0, 0),
                      new HAC_Element (3, 22, 0),
                      new HAC_Element (3, 13, 0),
                      new HAC_Element (3, 13, 0),
                      new HAC_Element (3, 13, 0),
                      new HAC_Element (3, 19, 24),
                      new HAC_Element (3, 13, 0),
                      new HAC_Element (3, 27, 0),
                      new HAC_Element (3, 0, 0) },

    { new HAC_Element (4, 13, 0),
                      new HAC_Element (0, 3, 4),
                      new HAC_Element (4, 19, 22),
                      new HAC_Element (4, 13, 0),
                      new HAC_Element (4, 20, 19),
                      new HAC_Element (4, 21, 0),
                      new HAC_Element (4, 13, 0),
                      new HAC_Element (3, 5, 11),
                      new HAC_Element (4, 25, 0),
                      new HAC_Element (3, 23, 5),
                      new HAC_Element (4, 13, 0),
                      new HAC_Element (4, 13, 0),
                      new HAC_Element (4, 19, 24),
                      new HAC_Element (4, 19, 0),
                      new HAC_Element (4, 27, 0),
                      new HAC_Element (2, 23, 8) }
        };

//------------------------------------------
//instance variables
//------------------------------------------

     // Heartbeat and takeover timers (milliseconds)

     private long              _T1_BeatInterval          = 500;
     /**
      * One-shot delay for event 9, in ms: how long a standby waits after its last answered beat
      * before taking over.
      */
     private long              _T2_TakeoverInterval      = 2000;
     /**
      * Delay in listen, in ms, before a node that has heard nothing becomes active.
      */
     private long              _T3_ListenInterval        = 2000;
     /**
      * Delay in preempt, in ms, between sending TKO and becoming active.
      */
     private long              _T4_PreemptInterval       = 1500;
     /**
      * Period of event 12, in ms, which reruns elect and sendReach.
      */
     private long              _T5_ReachUpdateInterval   = 7000;
     /**
      * Delay of event 13, in ms, between an election win and the re-check that may trigger a
      * takeover.
      */
     private long              _T6_PerReachInterval      = 7000;
     /**
      * Period of event 14, in ms, which drives updateComponent.
      */
     private long              _T7_StateUpdateInterval   = 3000;
        
     // Timer Instances for high available
        
     private Timer             _T1;
     /**
      * Each non-null timer owns a background thread. The stop methods cancel and clear them, and
      * elect takes _T6 == null to mean no election is pending.
      */
     private Timer             _T2;
     private Timer             _T3;
     private Timer             _T4;
     private Timer             _T5;
     private Timer             _T6;
     private Timer             _T7;
        
     /**
      * Receives HACUpdate calls from runMachine, elect, updateComponent and the constructor.
      */
     private SRV_BaseServer       _sBaseServer;
     private HAC_Reachability  _hReachability;

     // Logging parameter variables.

     private CMN_Log          _HACLog;
        
     // Instance Variables
        
     private int                _iNode;
     private CMN_IpAddr       _NodeAddress;
     private int                _iPort;
     /**
      * Written by runMachine and elect while holding the engine lock. getHACState, the reports and
      * getUpdateObject read it without the lock.
      */
     private int                _iState;
     /**
      * 0 is reported as unsynchronized and 1 as synchronized. sendTKO, sendGiveAway and the state
      * changes in elect reset it to 0.
      */
     private int                _iSubState;
     /**
      * 0 none, 1 auto, 2 manual, as HACStatus labels them. stopHA resets it to 0.
      */
     private int                _iRecovery;
     private CMN_IpAddr       _Partner;
     /**
      * Null until the first socketOpen; from then on it is the only packet source run() accepts.
      */
     private Inet4Address       _iaPartner;
     private CMN_ReachMgr     _LocalReachTargets;
     private CMN_ReachMgr     _PartnerReachTargets;
     /**
      * Shared by the listener and by every send. The listener only clears it while it still holds
      * the socket the listener captured.
      */
     private DatagramSocket     _Socket;
     private Thread             _Listener;
     private String             _sHAKey;
     /**
      * Set by run() and cleared by socketClose and shutdown. The listener checks it after every
      * receive.
      */
     private boolean            _bHARunning;
        
     // HA monitor for GUI updates

     private int                _iStateChanges = 0;
     private int                _iHeartBeatsSent = 0;
     private int                _iHeartBeatsRec = 0;
     private int                _iBeatsMissed = 0;
     private int                _iReachUpdatesSent = 0;
     private int                _iReachUpdatesRec = 0;
     private int                _iCustomUpdatesSent = 0;
     private int                _iCustomUpdatesRec = 0;
     private int                _iStateChangesDuetoReach = 0;
     private int                _iStateChangesDuetoHB = 0;
     private int                _iStateChangesDuetoOper = 0;
     private int                _iInvalidPacketRec = 0;

     // Socket attributes.

     private static int SOCKET_TIMEOUT = 1000; // in milliseconds

     // Keyword lists for parsing.

     private static final String HA_RECOVERY_STRATEGY = "none auto manual";
     /**
      * Word order matches the values used elsewhere: none 0, primary 1, secondary 2 for roles, and
      * none 0, auto 1, manual 2 in the recovery list above.
      */
     private static final String HA_ROLE_TYPES = "none primary secondary";

public Element saveToXML (Document doc) {

    // Writes the attributes that loadAttributesFromXML reads back. Role and recovery are written
    // as words taken from NODETYPES and RECOVERY, indexed by the current values. An unset address
    // is written as an empty string.
    Element hacElement = doc.createElement ("highavailability");

    if (_NodeAddress != null) hacElement.setAttribute ("Address", _NodeAddress.toString ());
    else hacElement.setAttribute ("Address", "");
    hacElement.setAttribute ("role", NODETYPES [_iNode]);
    hacElement.setAttribute ("recovery", RECOVERY [_iRecovery]);

    if (_Partner != null) hacElement.setAttribute ("PartnerAddress", _Partner.toString ()); 
    else hacElement.setAttribute ("PartnerAddress", "");
        
    hacElement.setAttribute ("IPPort", String.valueOf (_iPort));
    hacElement.setAttribute ("beatinterval", String.valueOf (_T1_BeatInterval));
    hacElement.setAttribute ("takeoverinterval", String.valueOf (_T2_TakeoverInterval));

    hacElement.setAttribute ("loglevel", String.valueOf (_HACLog.getLogLevel ()));

    // A log size of 0 or less is saved as the word unlimited.
    hacElement.setAttribute ("logsize", (_HACLog.getLogSize () > 0 ?
                                         String.valueOf (_HACLog.getLogSize ()) : "unlimited"));

    CMN_ReachTarget cmnReachTarget;

    // Each local target is saved with its address only; statuses are not saved.
    Enumeration enumLocalReach = _LocalReachTargets.getHashtable ().elements ();
    while (enumLocalReach.hasMoreElements ()) {
        cmnReachTarget = (CMN_ReachTarget) enumLocalReach.nextElement ();
        Element reachElement = doc.createElement ("reach");
        reachElement.setAttribute ("IPAddress", cmnReachTarget.getciAddress ().toString ());
        hacElement.appendChild (reachElement);
        }

    return hacElement;
    }

public RMI_ResponseVector loadFromXML (Element hacElement) {
    // Loading is the same as applying attributes.
    return loadAttributesFromXML (hacElement);
    }

public RMI_ResponseVector loadAttributesFromXML (Element hacElement) {
    
    RMI_ResponseVector response = new RMI_ResponseVector ();

    NodeList reachList;
    String sRole = null;
    String sAddress = null;
    String sPartnerAddress = null;
    String sPort = null;
    String sBeatInterval = null;
    String sTakeoverInterval = null;
    String sRecovery = null;
    String sLogLevel = null;
    String sLogSize = null;

    try {
        // role is required. If it is missing, the exception jumps to the outer catch and nothing
        // at all is applied. The other attributes are optional and are checked for null below.
        sRole = CMN_XMLUtilities.getRequiredAttribute (hacElement, "role");
        sAddress = CMN_XMLUtilities.getOptionalAttribute (hacElement, "Address");
        sPartnerAddress = CMN_XMLUtilities.getOptionalAttribute (hacElement, "PartnerAddress");
        sPort = CMN_XMLUtilities.getOptionalAttribute (hacElement, "IPPort");
        sBeatInterval = CMN_XMLUtilities.getOptionalAttribute (hacElement, "beatinterval");
        sTakeoverInterval = CMN_XMLUtilities.getOptionalAttribute (hacElement, "takeoverinterval");

        sRecovery = CMN_XMLUtilities.getOptionalAttribute (hacElement, "recovery");

        sLogLevel = CMN_XMLUtilities.getOptionalAttribute (hacElement, "loglevel");
        sLogSize = CMN_XMLUtilities.getOptionalAttribute (hacElement, "logsize");

    /* Only configure the node if no node type is set yet.
       Both addresses are required for a role other than none. */

    if (getNodeType () == 0) {

        // Role none skips add but still lets the intervals be applied. Any other role needs both
        // addresses; otherwise one error is added per missing address.
        if (!sRole.equals ("none")) {
            if (sAddress != null && sPartnerAddress != null) {
                // add resolves both addresses, validates the port and parses the role, and merges
                // its messages into this response.
                response.addVector (add (sAddress, sPartnerAddress, sPort, sRole));
                }
            else {
                if (sAddress == null) {
                    response.addError ("XML_REQUIRED_ATTRIBUTE_NOT_FOUND", "highavailability", "Address");
                    }
                if (sPartnerAddress == null) {
                    response.addError ("XML_REQUIRED_ATTRIBUTE_NOT_FOUND", "highavailability", "PartnerAddress");
                    }
                }
            }
        // Intervals are applied only while the node is unconfigured, and setBeatInterval(String)
        // further requires recovery 0.
        if (sBeatInterval != null) {
            response.addVector (setBeatInterval (sBeatInterval));
            }
        if (sTakeoverInterval != null) {
            response.addVector (setTakeoverInterval (sTakeoverInterval));
            }
        }

    // Log settings are applied whether or not the node was already configured.
    if (sLogLevel != null) {
        response.addVector (setLogLevel (sLogLevel));
        }

    if (sLogSize != null) {
        response.addVector (setLogSize (sLogSize));
        }

    // Every reach element anywhere below hacElement is read. A missing IPAddress adds an error for
    // that element, and the loop continues.
    reachList = hacElement.getElementsByTagName ("reach");
    for (int i=0; i < reachList.getLength (); i++) {
        Element el = (Element) reachList.item (i);

        try {
            String sReachAddress = CMN_XMLUtilities.getRequiredAttribute (el, "IPAddress");
            Integer iReach = new Integer ((new CMN_IpAddr (sReachAddress)).valueOf ());

            // Targets already present under the same Integer address key are skipped silently, so
            // reloading the same file adds no duplicate messages.
            if (!_LocalReachTargets.getHashtable ().containsKey (iReach)) {
                response.addVector (useReach (sReachAddress));
                }
            }
        catch (CMN_XMLMissingAttributeException xmae) {
            response.addError ("XML_REQUIRED_ATTRIBUTE_NOT_FOUND", 
                                        xmae.getElement ().getTagName (),
                                        xmae.getAttributeName ());
            }
        }

    // Recovery is applied last. A value other than none starts the machine, so this order lets it
    // start with the role, addresses and reach targets already in place.
    if (sRecovery != null && getNodeAddress () != null && getPartnerAddress () != null) {
        response.addVector (setRecovery (sRecovery));
        }

    }

    catch (CMN_XMLMissingAttributeException xmae) {
        response.addError ("XML_REQUIRED_ATTRIBUTE_NOT_FOUND", 
                           xmae.getElement ().getTagName (),
                           xmae.getAttributeName ());
        }

    return response;
    }

    /**
     *  Set the log level of the hac log.
     *
     *  @param sLevel   -- new log level
     */

    public RMI_ResponseVector setLogLevel (String sLevel) {
        return _HACLog.setLogLevel (sLevel);
        }

    public RMI_ResponseVector setLogSize (String sLevel) {
        return _HACLog.setLogSize (sLevel);
        }

    /**
     *  Set the recovery mode.
     *
     *  @param sRecovery  
     */

    public RMI_ResponseVector setRecovery (String sRecovery) {

        RMI_ResponseVector response = new RMI_ResponseVector ();
        // An invalid word is reported through the response and blocks everything below.
        int iRecovery = CMD_Utilities.ParseKeyword (response, sRecovery, HA_RECOVERY_STRATEGY);

        if (!response.containsError ()) {

            // Both the node and the partner address must be set before the machine may be started
            // or stopped.
            if (getNodeAddress () != null) {
                if (getPartnerAddress () != null) {
                    switch (iRecovery) {

                        case 0: {
                            setRecovery (iRecovery);
                            // none stores 0 and raises event 1, which from any state goes to idle
                            // with socketClose and stopHA.
                            runMachine (1, null);
                            response.addSuccess ("HAC_RECOVERY_SUCCESS", sRecovery);
                            break;
                            }

                        case 1:
                        case 2: {
                            setRecovery (iRecovery);
                            // auto and manual raise event 0. Only idle has a transition for it: to
                            // listen, with socketOpen and startT3. In every other state the entry
                            // is the error action, so the state stays the same while the stored
                            // recovery value still changes.
                            runMachine (0, null);
                            response.addSuccess ("HAC_RECOVERY_SUCCESS", sRecovery);
                            break;
                            }
                        }
                    }
                else {
                    response.addError ("HAC_RECOVERY_PART_ERROR");
                    }
                }
            else {
                response.addError ("HAC_RECOVERY_NODE_ERROR");
                }
            }
        return response;
        }

    /**
     *  Set the heartbeat interval.
     *
     *  @param sHeartBeat   -- new beat interval
     */

    public RMI_ResponseVector setBeatInterval (String sHeartBeat) {

        RMI_ResponseVector response = new RMI_ResponseVector ();

    try {
        // Rejected while recovery is not 0. Example: "750" sets 750 ms, while "0", "-5" or "abc"
        // all end in INVALID_ARGUMENT through the NumberFormatException.
        if (getRecovery () == 0) {
            int iHbeat = ((new Integer (sHeartBeat)).intValue ());
            if (0 >= iHbeat) throw new NumberFormatException ();
            setBeatInterval (iHbeat);
            response.addSuccess ("HAC_HEART_BEAT_SUCCESS",  new Integer (sHeartBeat));
            }
        else response.addError ("HAC_HEART_BEAT_ERROR");
        }
    catch (NumberFormatException e) {
            response.addError ("INVALID_ARGUMENT", sHeartBeat);
        }

   return response;
   }


    /**
     *  Set the takeover interval.
     *
     *  @param sTakeover   -- new takeover interval
     */

    public RMI_ResponseVector setTakeoverInterval (String sTakeover) {

        RMI_ResponseVector response = new RMI_ResponseVector ();

    try {
        // Same rules as setBeatInterval: only with recovery 0, and only a positive whole number of
        // ms.
        if (getRecovery () == 0) {
            int iTakeover = ((new Integer (sTakeover)).intValue ());
            if (0 >= iTakeover) throw new NumberFormatException ();
            setTakeInterval (iTakeover);
            response.addSuccess ("HAC_HEART_TAKE_SUCCESS", new Integer (sTakeover));
            }
        else response.addError ("HAC_HEART_TAKE_ERROR");
        }
    catch (NumberFormatException e) {
        response.addError ("INVALID_ARGUMENT", sTakeover);
        }

    return response;
    }


    /**
     *  Takeover HA pair.
     */

    public RMI_ResponseVector takeover () {

        RMI_ResponseVector response = new RMI_ResponseVector ();

// A takeover is only possible from standby while HA is running.

    if (isRunning ()) {
        // Both addresses are converted to text here, so they must be set whenever HA is running.
        String sLocalAddress = getNodeAddress ().toString ();
        String sPartnerAddress = getPartnerAddress ().toString ();

        if (getHACState () == 3) {
            response.addError ("HAC_ALREADY_ACTIVE", sLocalAddress);
            }
        else if (getHACState () == 4) {
            // Event 15 in standby moves the node to preempt (2), sends TKO and starts T4, whose
            // expiry makes it active. runMachine counts this as an operator-caused change.
            runMachine (15, null);
            response.addSuccess ("HAC_TAKEOVER_SUCCESS", sLocalAddress, sPartnerAddress);
            }
        else response.addError ("HAC_NOT_STANDBY", sLocalAddress);
        }
    else {
        response.addError ("HAC_TAKEOVER_ERROR");
        }

    // If there were no errors, sync the client.

    if (! response.containsError ()) SRV_BaseServer.updateGUI (getUpdateObject (2));

    return response;
    }


    /**
     * Add reach to the local reachability object.
     *
     * @param sReachAddress   -- IP address
     */

    public RMI_ResponseVector useReach (String sReachAddress) {

        RMI_ResponseVector response = new RMI_ResponseVector ();

    try {
        // The name is first resolved to a dotted IPv4 string, so the target key is computed from
        // the numeric address whether a host name or an address was given.
        int iRC = addLocalReach (((Inet4Address) Inet4Address.getByName (sReachAddress)).getHostAddress ());

        // Any nonzero result from addLocalReach is reported as a duplicate.
        if (iRC == 0) {
            response.addSuccess ("HAC_REACHADD_SUCCESS", sReachAddress);
            }
        else response.addError ("HAC_REACHADD_DUP", sReachAddress);
        }

    catch (UnknownHostException uhe) {
        response.addError ("HAC_UNKNOWN_HOST", sReachAddress);
        response.addError ("HAC_REACHADD_ERROR");
        }

    // If there were no errors, sync the client.

    if (! response.containsError ()) SRV_BaseServer.updateGUI (getUpdateObject (2));
    return response;
    }


    /**
     * Remove reach from the local reachability object.
     *
     * @param sReachAddress   -- IP address
     */

    public RMI_ResponseVector dropReach (String sReachAddress) {

        RMI_ResponseVector response = new RMI_ResponseVector ();

    try {

        // As in useReach, the address is resolved first. Any nonzero result is reported as a
        // target that does not exist.
        int iRC = delLocalReach (((Inet4Address) Inet4Address.getByName (sReachAddress)).getHostAddress ());

        if (iRC == 0)
        {
            response.addSuccess ("HAC_REACHREM_SUCCESS", sReachAddress);
            }
        else
            response.addError ("HAC_REACHREM_EXIST", sReachAddress);
        }

    catch (UnknownHostException uhe) {
            response.addError ("HAC_UNKNOWN_HOST", sReachAddress);
            response.addError ("HAC_REACHREM_ERROR", sReachAddress);
        }

    // If there were no errors, sync the client.

    if (! response.containsError ()) SRV_BaseServer.updateGUI (getUpdateObject (2));
    return response;
    }


/**
 *  Report on all High Availability information
 *  Status, configuratin and activity.
 */

    public RMI_ResponseVector report () {

        RMI_ResponseVector response = new RMI_ResponseVector ();
        boolean bVerbose = false;

    // Verbose counters are included whenever the system property HAC_VerboseReport exists,
    // whatever its value.
    if (null != System.getProperty ("HAC_VerboseReport"))
        {
        bVerbose = true;
        }

    // The three parts are appended in a fixed order: configuration, then state and counters, then
    // reach targets.
    response.addVector (HACStatus ());
    response.addVector (HACReport (bVerbose ? 1 : 0));
    response.addVector (HACReachReport ());
    return response;
    }


/**
 *  Removes the high availability configuration and
 *  resets defaults for the HA engine.
 */

    public RMI_ResponseVector remove () {

        RMI_ResponseVector response = new RMI_ResponseVector ();

    // Allowed only with recovery 0. Role, address, partner and port go back to the constructor
    // defaults, while the reach targets, intervals and log settings are kept.
    if (getRecovery () == 0) {
        setNodeType (0);
        setAddress (SRV_BaseServer.getLocalHost ());
        setPartnerAddress (null);
        setPort (12345);
        response.addSuccess ("HAC_NODE_REM_SUCCESS");
        }
    else response.addError ("HAC_REM_ERROR");

    // If there were no errors, sync the client.

    if (! response.containsError ()) SRV_BaseServer.updateGUI (getUpdateObject (2));
    return response;
    }


/**
 *  add high availability pair by assigning nodetype,
 *  address, port and partner address.
 *
 */

    public RMI_ResponseVector add (String sAddress, String sPartnerAddress, String sPort, String sNodeType) {


        RMI_ResponseVector response = new RMI_ResponseVector ();

    // An unacceptable port ends the call before anything else is checked.
    if ((sPort != null) && !CMN_Utilities.acceptPort (sPort))
    {
        return (response.addError ("INVALID_PORT_NUM", sPort));
    }

    int iPort = 12345;
    // Only an unconfigured node can be set; otherwise a single already-set error is returned.
    if (getNodeType () == 0) {
        try {
            // Errors from the address, port and role checks accumulate, so all problems are
            // reported together.
            sAddress = ((Inet4Address) Inet4Address.getByName (sAddress)).getHostAddress ();
            }
        catch (UnknownHostException uhx) {
            response.addError ("HAC_UNKNOWN_HOST", sAddress);
            response.addError ("HAC_NODE_ERROR");
            }
        try {
            sPartnerAddress = ((Inet4Address) Inet4Address.getByName (sPartnerAddress)).getHostAddress ();
            }
        catch (UnknownHostException uhx) {
            response.addError ("HAC_UNKNOWN_HOST", sPartnerAddress);
            response.addError ("HAC_HEART_PART_ERROR");
            }

        try {
            if (sPort != null) iPort = (new Integer (sPort)).intValue ();
            }
        catch (NumberFormatException e) {
            response.addError ("INVALID_ARGUMENT", sPort);
            }

        int iNodeType = CMD_Utilities.ParseKeyword (response, sNodeType, HA_ROLE_TYPES);

        // Nothing is stored unless every check passed. Role none (0) stores and reports nothing,
        // leaving the node unconfigured. Example: add(a, b, null, "primary") stores the resolved
        // addresses, port 12345 and node type 1, but does not start the machine; setRecovery does
        // that.
        if (!response.containsError () && iNodeType > 0) {

            setAddress (new CMN_IpAddr (sAddress));
            setPartnerAddress (new CMN_IpAddr (sPartnerAddress));
            setPort (iPort);
            setNodeType (iNodeType);
            response.addInfo ("HAC_NODE_SET", sNodeType, sAddress);
            response.addInfo ("HAC_HEART_PART_SUCCESS", sPartnerAddress);
            response.addInfo ("HAC_HEART_PORT_SUCCESS", new Integer (iPort));
            }
        }
     else {
        response.addError ("HAC_NODE_ALREADY_SET");
        }

    // If there were no errors, sync the client.

    if (! response.containsError ()) SRV_BaseServer.updateGUI (getUpdateObject (2));
     return response;
     }
}
