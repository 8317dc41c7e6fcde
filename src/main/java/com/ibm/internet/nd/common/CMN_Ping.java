/*
 * Probes whether a target address answers ICMP echo and returns one of the TARGET_* reach codes.
 * Constructing the object starts a receive thread. A caller then runs initialize to record the
 * machine's own address, calls doPing or talkToTarget as often as needed, and calls finish at the
 * end. Each attempt opens a receive socket and a second "goose" socket on the same source address,
 * arms the receive thread with a fresh ping ID, and polls it for up to 2000 ms with doubling
 * sleeps. Without a reply, the goose socket pings the source address to wake the blocked thread,
 * and a thread that will not stop is abandoned and replaced. On Solaris or HP-UX in KND mode,
 * talkToTarget polls the platform API's ICMP notification instead of the thread.
 */
package com.ibm.internet.nd.common;

import com.ibm.internet.nd.server.SRV_ConfigServer;

import java.util.Date;

/**
 * <p>
 * Description: pings target IP addresses
 * </p>
 */
public class CMN_Ping extends Thread implements CMN_Interface {

    /**
     * Raw ICMP socket handle opened for the current attempt and handed to the receive thread. A
     * value of 0 or less from getIcmpSocket means the open failed, and 0 here means no socket is
     * held.
     */
    private int _iSocket;

    /**
     * Second ICMP socket on the same source address, used only to send self-pings that wake the
     * receive thread. It is kept between attempts and calls, closed and reopened at the start of
     * each attempt, and closed for good in finish.
     */
    private int _iSocketGoose;

    /**
     * Background thread that reads replies from _iSocket. It is re-armed for every attempt and
     * replaced by a fresh, started thread whenever it cannot be made to stop working.
     */
    private CMN_PingReceiveThread _thRecv;

    /**
     * Machine's own address, set by initialize. talkToTarget uses it as the source when neither
     * NIC lookup finds one, so initialize must run first or that fallback is the field default of
     * 0.
     */
    private int _machineIPAddr;

    /**
     * Source address chosen by the latest talkToTarget attempt. finish also aims its unblocking
     * pings at it.
     */
    private int _iNicAddr;

    private CMN_Log _myLog;

    // Thread cleanup data.
    private int iGooseRetry = 0;

    /**
     * Caps the unblocking passes per cleanup at five. With sleeps of 20, 40, 60, 80 and 100 ms,
     * one cleanup waits at most about 300 ms. iGooseRetry counts the passes and is reset to 0
     * before each cleanup.
     */
    private final static int iMaxGooseRetry = 5;

    /**
     * Reach codes returned by doPing, talkToTarget and getIcmpResp. Only 1 means the target
     * answered, and the polling loops in talkToTarget compare against that literal.
     */
    public static final int TARGET_UNKN = 0;

    public static final int TARGET_REACH = 1;

    public static final int TARGET_UNREACH = 2;

    /**
     * Returned only by talkToTarget when the receive thread fails to initialize. doPing reports
     * the same failure as TARGET_UNKN.
     */
    public static final int TARGET_UNKN_UNINIT = 3;

    /**
     * Display names for the four reach codes, used only by reachCodeToString.
     */
    private final static String TARGET_UNKN_STR = "TARGET_REACH_UNKNOWN";

    private final static String TARGET_REACH_STR = "TARGET_REACHABLE";

    private final static String TARGET_UNREACH_STR = "TARGET_NOT_REACHABLE";

    private final static String TARGET_UNKN_UNINIT_STR = "TARGET_REACH_UNKNOWN_UNINIT";

    /**
     * Starting the receive thread here means every instance owns a live thread from construction
     * until finish stops it.
     */
    public CMN_Ping(CMN_Log myLog) {
        _myLog = myLog;
        // Create a new thread to receive responses.
        _thRecv = new CMN_PingReceiveThread();
        // start the thread
        _thRecv.start();
    }

    /**
     * Records the last-resort source address for talkToTarget. Outside SSR mode it parses the
     * executor's NFA string; in SSR mode it uses the local host address. It always returns 0.
     */
    public int initialize() {

        CMN_IpAddr machineIPAddr = null;
        if (!SRV_ConfigServer.modeSSR()) {
            String sNFA = SRV_ConfigServer.TheExecutor.getNfa();
            machineIPAddr = new CMN_IpAddr(sNFA);
        } else {
            machineIPAddr = new CMN_IpAddr(SRV_ConfigServer.TheLocalHost
                    .getHostAddress());
        }
        _machineIPAddr = machineIPAddr.valueOf();

        return 0;

    }

    // -----------------------------------------------------------------------------------------
    void LOGMSG(int iLevel, String sClassId, String sMessage) {
        // Joins the class id and message and adds a trailing newline. Callers that already end
        // their message with a newline therefore write an empty line after it.
        _myLog.write(iLevel, sClassId + sMessage + "\n");
    }

    /** ---------------------------------------------------------------------------
     * requestIcmpResp - request notification on ICMP responses from target
     * @param iIcmpRespAddr - IP address to be notified (network order).
     *
     * @return 0 for success, otherwise failure.
     */
    int requestIcmpResp(int iIcmpRespAddr) {
        // Builds an info record naming only the address to watch and hands it to the platform API,
        // whose status is returned unchanged. talkToTarget treats any nonzero status as failure.
        CMNIcmpInfo icmpInfo = new CMNIcmpInfo();
        icmpInfo.iIcmpRespAddr = iIcmpRespAddr;

        return SRV_ConfigServer.api.setIcmpInfo(icmpInfo);
    }

    /** ---------------------------------------------------------------------------
     * clearIcmpResp - clear the notification request (see requestIcmpResp)
     *
     * @return 0 for success, otherwise failure.
     */
    int clearIcmpResp() {
        // Sends a freshly built record without setting any address. talkToTarget calls it after
        // reading the result of each notification-based attempt.
        CMNIcmpInfo icmpInfo = new CMNIcmpInfo();
        return SRV_ConfigServer.api.setIcmpInfo(icmpInfo);
    }

    /** ---------------------------------------------------------------------------
     * getIcmpResp - were ICMPs fielded for target?
     *
     * @return  TARGET_REACH   - an ICMP response was recorded.
     *          TARGET_UNREACH - no ICMP response was recorded.
     *          TARGET_UNKN    - could not get info.
     */
    int getIcmpResp() {
        int hitItUp;
        CMNIcmpInfo icmpInfo = new CMNIcmpInfo();
        // A zero status means the record was filled in. For example, status 0 with iGotIcmpResp 3
        // gives TARGET_REACH, and status 0 with iGotIcmpResp 0 gives TARGET_UNREACH. Any nonzero
        // status gives TARGET_UNKN whatever the flag holds.
        int iStatus = SRV_ConfigServer.api.getIcmpInfo(icmpInfo);
        if (0 == iStatus) {
            if (0 != icmpInfo.iGotIcmpResp) {
                hitItUp = TARGET_REACH;
            } else {
                hitItUp = TARGET_UNREACH;
            }
        } else { //could not get info at all.
            hitItUp = TARGET_UNKN;
        }

        return hitItUp;
    }

    /** ---------------------------------------------------------------------------
     * reachCodeToString - turn a reach code into a string.
     *
     * @return   TARGET_REACH_UNKNOWN
     *           TARGET_REACHABLE
     *           TARGET_NOT_REACHABLE
     *           TARGET_REACH_UNKNOWN_UNINIT
     *           INVALID_REACH_CODE for any other code
     */
    public static String reachCodeToString(int iReachCode) {
        // Maps each code to its constant name. For example, 2 yields TARGET_NOT_REACHABLE, and a
        // code outside 0 to 3, such as 7, yields INVALID_REACH_CODE.
        String sReachCode;
        switch (iReachCode) {
        case TARGET_UNKN:
            sReachCode = TARGET_UNKN_STR;
            break;

        case TARGET_REACH:
            sReachCode = TARGET_REACH_STR;
            break;

        case TARGET_UNREACH:
            sReachCode = TARGET_UNREACH_STR;
            break;

        case TARGET_UNKN_UNINIT:
            sReachCode = TARGET_UNKN_UNINIT_STR;
            break;

        default:
            sReachCode = "INVALID_REACH_CODE";
            break;
        }

        return sReachCode;
    }

    // -----------------------------------------------------------------------------------------
    // Pings the target from the given source address.
    // - TARGET_REACH if the target is up.
    // - TARGET_UNREACH if the target is down.
    // - otherwise the reach state is unknown.
    public int doPing(CMN_IpAddr oAddrSource, CMN_IpAddr oAddrTarget, int retries) {

        // TARGET_UNKN by default
        int iGotResp = TARGET_UNKN, iTimeOutMS;
        // Both addresses come from valueOf and are converted with htonl before they reach the
        // receive thread and the self-ping.
        int targetAddr = oAddrTarget.valueOf();
        int sourceAddr = oAddrSource.valueOf();
        Date startTime;
        Date nowTime;
        Date stopTime;

        // Default timeout - the number of milliseconds after which the "pingee"
        // will be declared dead.
        iTimeOutMS = 2000;

        // Loop to send retries pings 
        for (int counter = 1; ((counter <= retries) && (TARGET_REACH != iGotResp)); counter++) {

            // Attempts are numbered from 1 and the counter goes to the receive thread. The loop
            // stops after the first TARGET_REACH or after retries attempts, so retries of 0 or
            // less skips it and returns TARGET_UNKN. Level-5 messages are only built when the log
            // level allows, which spares the string work on every attempt.
            if (5 <= _myLog.getLogLevel()) {
                LOGMSG(5, "CMN: \n",
                        "Sending ping to target Address.. " + oAddrTarget.toString()
                                + "\n" + "From SourceAddress ............. "
                                + oAddrSource.toString() + "\n"
                                + "Attempt ........................ " + counter);
            }

            if (5 <= _myLog.getLogLevel()) {
                LOGMSG(5, "CMN: ", "About to get ICMP socket.");
            }
            // A handle of 0 or less ends the whole call with TARGET_UNKN, and the remaining
            // retries are not tried.
            _iSocket = SRV_ConfigServer.socketapi.getIcmpSocket(sourceAddr);
            if (5 <= _myLog.getLogLevel()) {
                LOGMSG(5, "CMN: ", "After getting ICMP socket.");
            }
            if (_iSocket <= 0) {
                if (5 <= _myLog.getLogLevel()) {
                    LOGMSG(5, "CMN: ",
                            "Could not open ICMP socket. (iSocket=" + _iSocket
                                    + ").");
                }
                iGotResp = TARGET_UNKN;
                return iGotResp;
            }

            // close old socket
            if (0 < _iSocketGoose) {
                if (5 <= _myLog.getLogLevel()) {
                    LOGMSG(5, "CMN: ", "Closing old goose socket.");
                }
                // The goose socket left from a previous attempt or call is closed before a new one
                // is opened on the current source address.
                SRV_ConfigServer.socketapi.close(_iSocketGoose);
            }
            _iSocketGoose = 0;
            _iSocketGoose = SRV_ConfigServer.socketapi
                    .getIcmpSocket(sourceAddr);
            // Failing to open the goose socket also ends the call with TARGET_UNKN, because
            // without it a silent thread could not be woken.
            if (_iSocketGoose <= 0) {
                if (5 <= _myLog.getLogLevel()) {
                    LOGMSG(5, "CMN: ",
                            "Could not open goose socket. (iSocketGoose="
                                    + _iSocketGoose + ").");
                }
                iGotResp = TARGET_UNKN;
                return iGotResp;
            }

            // Set up the receive thread to collect responses on the socket.
            if (5 <= _myLog.getLogLevel()) {
                LOGMSG(5, "CMN: ", "Preparing thread to receive responses.");
            }
            // A new ping ID is drawn for each attempt and passed to the receive thread with the
            // socket, both addresses and the attempt number. The self-pings below reuse the same
            // ID.
            int iDestPort = CMN_Utilities.getPingID();
            _thRecv.initialize(_iSocket, CMN_Utilities.htonl(targetAddr),
                    CMN_Utilities.htonl(sourceAddr), iDestPort, counter);
            if (5 <= _myLog.getLogLevel()) {
                LOGMSG(5, "CMN: ", "Thread now prepared.");
            }

            // The thread reports setup success only through getInitialized, so the flag is checked
            // before any waiting starts.
            if (!_thRecv.getInitialized()) {
                if (5 <= _myLog.getLogLevel()) {
                    LOGMSG(5, "CMN: ",
                            "Failure starting new PingReceiveThread.");
                }
                iGotResp = TARGET_UNKN;
                return iGotResp;
            }

            if (5 <= _myLog.getLogLevel()) {
                LOGMSG(5, "CMN: ", "Receive thread initialized.");
            }
            // Each attempt gets its own 2000 ms deadline, measured from this moment.
            startTime = new Date();
            nowTime = startTime;
            stopTime = new Date(nowTime.getTime() + iTimeOutMS);
            int iDelay = 16;

            // Loop for timeout
            if (5 <= _myLog.getLogLevel()) {
                LOGMSG(5, "CMN: ", "Waiting for a response or the timeout.");
            }
            // Polls the thread with sleeps of 16, 32, 64 ms and so on between checks. The sleeps
            // add up to 1008 ms after six and 2032 ms after seven, so the deadline passes after
            // about seven polls. An interrupted sleep leaves nowTime and the delay unchanged, so
            // that pass is repeated.
            while (nowTime.before(stopTime)) {
                // Look for a response...
                if (TARGET_REACH == _thRecv.getReceived()) {
                    // GOT IT!
                    if (5 <= _myLog.getLogLevel()) {
                        LOGMSG(5, "CMN: ", "TARGET_REACH");
                    }
                    break;
                }

                // Wait for response a bit longer, doubling the delay each time.
                try {
                    this.sleep(iDelay);
                    nowTime = new Date();
                    iDelay += iDelay;
                } catch (InterruptedException ieEx) {
                }
            }

            if (5 <= _myLog.getLogLevel()) {
                LOGMSG(5, "CMN: ", "Calling _thRecv.getReceived().");
            }
            // Read again after the loop, so a reply that arrived during the last sleep still
            // counts.
            iGotResp = _thRecv.getReceived();
            if (5 <= _myLog.getLogLevel()) {
                LOGMSG(5, "CMN: ",
                        "After _thRecv.Received(), iGotResp="
                                + reachCodeToString(iGotResp));
            }

            // If didn't get a response then clean up thread - it is possibly
            // still reading the socket and thus might read the value in the
            // next retry. So we are going to unblock the socket manually.
            // Use a SEND several times to ensure that our receiving socket
            // (the thread) does not drop the data.

            if (TARGET_REACH != iGotResp) {
                // Signal to appropriate process (receiving thread) to stop
                // working.
                _thRecv.setDoCycle(false);
                // Each unblocking pass sends a ping to the source address on the goose socket.
                // From the fourth pass on, it also interrupts the thread. It then sleeps 20 ms
                // times the pass count. The loop ends once the thread stops working or after five
                // passes.
                iGooseRetry = 0;
                do {
                    if (5 <= _myLog.getLogLevel()) {
                        LOGMSG(5, "CMN: ",
                                "Pinging self to unblock socket (htonl) "
                                        + oAddrSource.toString());
                    }
                    // The self-ping uses this attempt's ping ID and 0 as its last argument.
                    SRV_ConfigServer.socketapi.sendPing(_iSocketGoose,
                            CMN_Utilities.htonl(sourceAddr), iDestPort, 0);
                    if (5 <= _myLog.getLogLevel()) {
                        LOGMSG(5, "CMN: ", "After ping.");
                    }
                    if (iGooseRetry > 2) {
                        LOGMSG(5, "CMN: ",
                                "Interrupting the ping receive thread");
                        try {
                            _thRecv.interrupt();
                        } catch (Exception ttEx) {
                        }
                        LOGMSG(5, "CMN: ",
                                "After Interrupting the ping receive thread");
                    }
                    iGooseRetry++;
                    try {
                        Thread.sleep(20 * iGooseRetry);
                    } catch (Exception trtEx) {
                    }

                    // loop while retry count is less than max retries and the old 
                    // thread is still working.
                } while ((iGooseRetry < iMaxGooseRetry)
                        && _thRecv.getStillWorking());

                // Both conditions are checked, because a thread that stopped during the fifth pass
                // is not a failure.
                if ((iGooseRetry >= iMaxGooseRetry) && _thRecv.getStillWorking()) {
                    LOGMSG(2, "CMN: ",
                            "Could not stop the ping receive thread from receiving");
                }
            }

            // Close the socket only once the receive thread has let go of it.
            if (_thRecv.getStillWorking()) {
                // Must use a replacement ping response thread, then - the old one
                // may still be alive blocking on the socket.
                if (5 <= _myLog.getLogLevel()) {
                    LOGMSG(5, "CMN: ",
                            "Creating a replacement ping response thread. The old one failed.\n");
                }
                // In this branch _iSocket is left open, because the abandoned thread may still be
                // blocked reading it. The replacement thread is started here so the next attempt
                // can arm it.
                _thRecv.stopThread();
                _thRecv = new CMN_PingReceiveThread();
                // start the thread
                _thRecv.start();
            } else {
                if (5 <= _myLog.getLogLevel()) {
                    LOGMSG(5, "CMN: ", "Closing socket.");
                }
                // Reached only when the thread no longer reports working, so closing the socket
                // cannot pull it out from under a read.
                SRV_ConfigServer.socketapi.close(_iSocket);
                _iSocket = 0;
                if (5 <= _myLog.getLogLevel()) {
                    LOGMSG(5, "CMN: ", "After closing socket.");
                }
            }

            // Elapsed time advances only after a sleep, so a reply seen on the first poll is
            // logged as 0 ms.
            if (5 <= _myLog.getLogLevel()) {
                if (iGotResp == TARGET_REACH) {
                    LOGMSG(5, "CMN: \n",
                            "Received ping response from target.\nAddress ....................... "
                                    + oAddrTarget.toString() + "\n"
                                    + "Attempt ....................... "
                                    + counter + "\n"
                                    + "Elapsed time (milliseconds) ... "
                                    + new Long(nowTime.getTime()
                                            - startTime.getTime()));
                } else if (iGotResp == TARGET_UNREACH) {
                    LOGMSG(5, "CMN: \n",
                            "Did not receive ping response from target.\nAddress ....................... "
                                    + oAddrTarget.toString() + "\n"
                                    + "Attempt ....................... "
                                    + counter + "\n"
                                    + "Elapsed time (milliseconds) ... "
                                    + new Long(nowTime.getTime()
                                            - startTime.getTime()));
                } else {
                    LOGMSG(5, "CMN: \n",
                            "Ping status unknown.\nAddress ....................... "
                                    + oAddrTarget.toString() + "\n"
                                    + "Attempt ....................... "
                                    + counter + "\n"
                                    + "Elapsed time (milliseconds) ... "
                                    + new Long(nowTime.getTime()
                                            - startTime.getTime()));
                }
            }
        } // End of for retries loop

        // Cleanup in case of a failure.
        if (_thRecv.getStillWorking()) {
            // After the last attempt, a thread still working is replaced once more, so the next
            // call starts with a thread not tied to an old socket.
            LOGMSG(0, "CMN: ",
                    "Creating a replacement ping response thread. The old one failed.");
            _thRecv.stopThread();
            _thRecv = new CMN_PingReceiveThread();
            // start the thread
            _thRecv.start();
        }

        // TARGET_REACH if any attempt succeeded; otherwise whatever the receive thread reported on
        // the final attempt.
        return iGotResp;

    }

    // -----------------------------------------------------------------------------------------
    // Pings the target (network order) from the NIC that reaches it.
    // - TARGET_REACH if the target is up.
    // - TARGET_UNREACH if the target is down.
    // - otherwise the reach state is unknown.
    public int talkToTarget(int iTargetAddr, int retries) {

        // TARGET_UNKN by default
        int iGotResp = TARGET_UNKN, iTimeOutMS;
        Date startTime;
        Date nowTime;
        Date stopTime;
        // Ping ID for the receive thread. The unblocking loop below draws a fresh one for each
        // self-ping.
        int iDestPort;

        // Default timeout - the number of milliseconds after which the "pingee"
        // will be declared dead.
        iTimeOutMS = 2000;

        // Loop to send retries pings 
        for (int counter = 0; ((counter < retries)
                && (TARGET_REACH != iGotResp)); counter++) {

            // Attempts are numbered from 0 here, unlike doPing. Retries of 0 or less returns
            // TARGET_UNKN without sending anything.
            if (5 <= _myLog.getLogLevel()) {
                LOGMSG(5, "CMN: ", "Sending ping to target.\nAddress ....................... "
                        + (new CMN_IpAddr(CMN_Utilities.htonl(iTargetAddr)))
                                .toString()
                        + "\n" + "Attempt ....................... " + counter
                        + "\n");
            }

            // Pick the source NIC: the LB_ADV_SRC_ADDR property if set,
            // otherwise the NIC that talks to the target, then a WAND NIC,
            // then the machine address.
            _iNicAddr = 0;
            // The source is chosen again on every attempt. LB_ADV_SRC_ADDR, when set, overrides
            // both lookups and is parsed with CMN_IpAddr.
            if (null != System.getProperty("LB_ADV_SRC_ADDR")) {
                String sSrcAddr = System.getProperty("LB_ADV_SRC_ADDR");
                _iNicAddr = (new CMN_IpAddr(sSrcAddr)).valueOf();
                LOGMSG(3, "THD: ", "iSourceAddr set = ["
                        + CMN_IpAddr.printAddress(_iNicAddr)
                        + "] via LB_ADV_SRC_ADDR\n");
            } else {
                // getNicAddr is given the target as passed in, and its answer is converted with
                // htonl. A result of 0 means no NIC was found.
                _iNicAddr = CMN_Utilities.htonl(SRV_ConfigServer.api.getNicAddr(
                        iTargetAddr, 1));
                if (0 == _iNicAddr) {
                    // fall back to a WAND based NIC
                    _iNicAddr = CMN_Utilities.htonl(SRV_ConfigServer
                            .getNicAddrWand(CMN_Utilities
                                    .htonl(iTargetAddr), 1));
                    // If the WAND lookup also returns 0, the address recorded by initialize is
                    // used.
                    if (0 == _iNicAddr) {
                        _iNicAddr = _machineIPAddr;
                        if (5 <= _myLog.getLogLevel()) {
                            LOGMSG(5, "CMN: ",
                                    "Ping info:\nSource address (NFA) .......... "
                                            + CMN_IpAddr.printAddress(_iNicAddr)
                                            + "\n");
                        }
                    } else {
                        if (5 <= _myLog.getLogLevel()) {
                            LOGMSG(5, "CMN: ",
                                    "Ping info:\nSource address (WAND) ........... "
                                            + CMN_IpAddr.printAddress(_iNicAddr)
                                            + "\n");
                        }
                    }
                } else {
                    if (5 <= _myLog.getLogLevel()) {
                        LOGMSG(5, "CMN: ",
                                "Ping info:\nSource address (getNicAddr) ... "
                                        + CMN_IpAddr.printAddress(_iNicAddr) + "\n");
                    }
                }
            }

            if (5 <= _myLog.getLogLevel()) {
                LOGMSG(5, "CMN: ", "About to get ICMP socket.\n");
            }

            // Both sockets are opened on the chosen NIC address, so self-pings reach the same
            // address the receive socket listens on.
            _iSocket = SRV_ConfigServer.socketapi.getIcmpSocket(_iNicAddr);

            if (5 <= _myLog.getLogLevel()) {
                LOGMSG(5, "CMN: ", "After getting ICMP socket.\n");
            }
            if (_iSocket <= 0) {
                if (5 <= _myLog.getLogLevel()) {
                    LOGMSG(5, "CMN: ",
                            "Could not open ICMP socket. (iSocket=" + _iSocket
                                    + ").\n");
                }
                iGotResp = TARGET_UNKN;
                return iGotResp;
            }

            // close old socket
            if (0 < _iSocketGoose) {

                if (5 <= _myLog.getLogLevel()) {
                    LOGMSG(5, "CMN: ", "Closing old goose socket.\n");
                }
                SRV_ConfigServer.socketapi.close(_iSocketGoose);
            }
            _iSocketGoose = 0;
            _iSocketGoose = SRV_ConfigServer.socketapi
                    .getIcmpSocket(_iNicAddr);
            if (_iSocketGoose <= 0) {
                if (5 <= _myLog.getLogLevel()) {
                    LOGMSG(5, "CMN: ",
                            "Could not open goose socket. (iSocketGoose="
                                    + _iSocketGoose + ").\n");
                }
                iGotResp = TARGET_UNKN;
                return iGotResp;
            }

            // Solaris and HP-UX under KND use the ICMP notification; everything
            // else uses the receive thread.
            if (SRV_ConfigServer.modeKND()
                    && (CMN_OSInfo.getInstance().isSolaris() || CMN_OSInfo
                            .getInstance().isHPUX())) {
                // When the API reports the target as one of the machine's own addresses, the
                // target is declared reachable at once. Only the receive socket is closed; the
                // goose socket stays open for the next attempt or finish.
                if (0 != SRV_ConfigServer.api.IsIPaddr(iTargetAddr)) {
                    if (5 <= _myLog.getLogLevel()) {
                        LOGMSG(5, "CMN: ", "Declaring the target reachable since the target is co-located.\nAddress ....................... "
                                + (new CMN_IpAddr(CMN_Utilities
                                        .htonl(iTargetAddr))).toString() + "\n");
                    }
                    // Declare the target reachable since it happens to be co-located.
                    iGotResp = TARGET_REACH;
                    SRV_ConfigServer.socketapi.close(_iSocket);
                    _iSocket = 0;
                    return iGotResp;
                }
                // A failed notification request, like a failed send below, returns TARGET_UNKN at
                // once.
                if (0 != requestIcmpResp(iTargetAddr)) {
                    if (5 <= _myLog.getLogLevel()) {
                        LOGMSG(5, "CMN: ",
                                "Failure requesting ICMP response (on Sun).\n");
                    }
                    iGotResp = TARGET_UNKN;
                    return iGotResp;
                }

                // The ping goes out on the receive socket with the attempt number as its last
                // argument. Replies are then read through getIcmpResp, not the thread.
                int iDestPort2 = CMN_Utilities.getPingID();
                if (0 != SRV_ConfigServer.socketapi.sendPing(_iSocket,
                        iTargetAddr, iDestPort2, counter)) {
                    if (5 <= _myLog.getLogLevel()) {
                        LOGMSG(5, "CMN: ",
                                "Failure sending ping (on Sun).\n");
                    }
                    iGotResp = TARGET_UNKN;
                    return iGotResp;
                }
            } else {
                if (5 <= _myLog.getLogLevel()) {
                    LOGMSG(5, "CMN: ",
                            "Preparing thread to receive responses.\n");
                }
                iDestPort = CMN_Utilities.getPingID();
                // The target goes to the thread as passed in, while the source is converted with
                // htonl.
                _thRecv.initialize(_iSocket, iTargetAddr, CMN_Utilities
                        .htonl(_iNicAddr), iDestPort, counter);
                if (5 <= _myLog.getLogLevel()) {
                    LOGMSG(5, "CMN: ", "Thread now prepared.\n");
                }

                if (!_thRecv.getInitialized()) {
                    if (5 <= _myLog.getLogLevel()) {
                        LOGMSG(5, "CMN: ",
                                "Failure starting new PingReceiveThread.\n");
                    }
                    // Unlike doPing, this failure returns TARGET_UNKN_UNINIT rather than
                    // TARGET_UNKN.
                    iGotResp = TARGET_UNKN_UNINIT;
                    return iGotResp;
                }

                if (5 <= _myLog.getLogLevel()) {
                    LOGMSG(5, "CMN: ", "Receive thread initialized.\n");
                }
            }

            startTime = new Date();
            nowTime = startTime;
            stopTime = new Date(nowTime.getTime() + iTimeOutMS);
            int iDelay = 16;

            // Loop for timeout
            if (5 <= _myLog.getLogLevel()) {
                LOGMSG(5, "CMN: ",
                        "Waiting for a response or the timeout.\n");
            }
            // Same deadline and doubling sleeps as doPing, but each poll asks either the platform
            // API or the thread, chosen by the same KND and OS test as above. The literal 1 is
            // TARGET_REACH.
            while (nowTime.before(stopTime)) {
                // Look for a response...
                if (SRV_ConfigServer.modeKND()
                        && (CMN_OSInfo.getInstance().isSolaris() || CMN_OSInfo
                                .getInstance().isHPUX())) {
                    if (1 == getIcmpResp()) {
                        // Got response, go home
                        break;
                    }
                } else {
                    if (1 == _thRecv.getReceived()) {
                        // GOT IT!
                        if (5 <= _myLog.getLogLevel()) {
                            LOGMSG(5, "CMN: ", "TARGET_REACH\n");
                        }
                        break;
                    }
                }

                // Wait for response a bit longer, doubling the delay each time.
                try {
                    this.sleep(iDelay);
                    nowTime = new Date();
                    iDelay += iDelay;
                } catch (InterruptedException ieEx) {
                }
            }

            if (SRV_ConfigServer.modeKND()
                    && (CMN_OSInfo.getInstance().isSolaris() || CMN_OSInfo
                            .getInstance().isHPUX())) {
                // The final reading comes from the API, and the notification request is then
                // cleared before the next attempt.
                iGotResp = getIcmpResp();
                // clean up from this target.
                clearIcmpResp();
            } else {
                if (5 <= _myLog.getLogLevel()) {
                    LOGMSG(5, "CMN: ",
                            "Calling _thRecv.getReceived().\n");
                }
                iGotResp = _thRecv.getReceived();
                if (5 <= _myLog.getLogLevel()) {
                    LOGMSG(5, "CMN: ",
                            "After _thRecv.Received(), iGotResp=" + iGotResp
                                    + ".\n");
                }

                // If didn't get a response then clean up thread - it is possibly
                // still reading the socket and thus might read the value in the
                // next retry. So we are going to unblock the socket manually.
                // Use a SEND several times to ensure that our receiving socket
                // (the thread) does not drop the data.
                if (TARGET_REACH != iGotResp) {
                    // Signal to appropriate process (receiving thread) to stop
                    // working.
                    _thRecv.setDoCycle(false);

                    iGooseRetry = 0;
                    do {
                        if (5 <= _myLog.getLogLevel()) {
                            LOGMSG(5, "CMN: ", "Pinging self to unblock socket "
                                    + (new CMN_IpAddr(_iNicAddr)) + ".\n");
                        }
                        // Each self-ping here draws a fresh ping ID and targets the chosen NIC.
                        // The pass count, interrupts and sleeps match doPing's cleanup.
                        iDestPort = CMN_Utilities.getPingID();
                        SRV_ConfigServer.socketapi.sendPing(
                                _iSocketGoose, CMN_Utilities
                                        .htonl(_iNicAddr), iDestPort, 0);
                        if (5 <= _myLog.getLogLevel()) {
                            LOGMSG(5, "CMN: ", "After ping.\n");
                        }
                        if (iGooseRetry > 2) {
                            LOGMSG(5, "CMN: ", "Interrupting the ping receive thread "
                                    + _iSocket + "\n");
                            try {
                                _thRecv.interrupt();
                            } catch (Exception ttEx) {
                            }
                            LOGMSG(5, "CMN: ",
                                    "After Interrupting the ping receive thread\n");
                        }
                        iGooseRetry++;
                        try {
                            Thread.sleep(20 * iGooseRetry);
                        } catch (Exception trtEx) {
                        }

                        // loop while retry count is less than max retries and the old 
                        // thread is still working.
                    } while ((iGooseRetry < iMaxGooseRetry)
                            && _thRecv.getStillWorking());

                    if ((iGooseRetry >= iMaxGooseRetry)
                            && _thRecv.getStillWorking()) {
                        LOGMSG(2, "CMN: ",
                                "Could not stop the ping receive thread from receiving");
                    }
                }
            }

            // Runs after both branches. The receive socket is closed only when the thread no
            // longer reports working; otherwise it is left to the abandoned thread, and a new
            // thread is started.
            if (_thRecv.getStillWorking()) {
                // Must use a replacement ping response thread, then - the old one
                // may still be alive blocking on the socket.
                if (5 <= _myLog.getLogLevel()) {
                    LOGMSG(5, "CMN: ",
                            "Creating a replacement ping response thread. The old one failed.\n");
                }
                _thRecv.stopThread();
                _thRecv = new CMN_PingReceiveThread();
                // start the thread
                _thRecv.start();
            } else {
                SRV_ConfigServer.socketapi.close(_iSocket);
                _iSocket = 0;
                if (5 <= _myLog.getLogLevel()) {
                    LOGMSG(5, "CMN: ", "After closing socket.\n");
                }
            }

            // As in doPing, elapsed time counts only completed sleeps, so a reply on the first
            // poll logs 0 ms.
            if (5 <= _myLog.getLogLevel()) {
                if (iGotResp == TARGET_REACH) {
                    LOGMSG(5, "CMN: ", "Received ping response from target.\nAddress ....................... "
                            + (new CMN_IpAddr(CMN_Utilities
                                    .htonl(iTargetAddr))).toString()
                            + "\n"
                            + "Attempt ....................... "
                            + counter
                            + "\n"
                            + "Elapsed time (milliseconds) ... "
                            + new Long(nowTime.getTime()
                                    - startTime.getTime()) + "\n");
                } else if (iGotResp == TARGET_UNREACH) {
                    LOGMSG(5, "CMN: ", "Did not receive ping response from target.\nAddress ....................... "
                            + (new CMN_IpAddr(CMN_Utilities
                                    .htonl(iTargetAddr))).toString()
                            + "\n"
                            + "Attempt ....................... "
                            + counter
                            + "\n"
                            + "Elapsed time (milliseconds) ... "
                            + new Long(nowTime.getTime()
                                    - startTime.getTime()) + "\n");
                } else {
                    LOGMSG(5, "CMN: ", "Ping status unknown.\nAddress ....................... "
                            + (new CMN_IpAddr(CMN_Utilities
                                    .htonl(iTargetAddr))).toString()
                            + "\n"
                            + "Attempt ....................... "
                            + counter
                            + "\n"
                            + "Elapsed time (milliseconds) ... "
                            + new Long(nowTime.getTime()
                                    - startTime.getTime()) + "\n");
                }
            }

        } // End of for retries loop

        // Cleanup in case of a failure.
        if (_thRecv.getStillWorking()) {
            // A thread still working after the last attempt is replaced once more before
            // returning.
            LOGMSG(0, "CMN: ",
                    "Creating a replacement ping response thread. The old one failed.\n");
            _thRecv.stopThread();
            _thRecv = new CMN_PingReceiveThread();
            // start the thread
            _thRecv.start();
        }

        // TARGET_REACH if any attempt succeeded; otherwise the reading from the final attempt's
        // thread or API.
        return iGotResp;

    }

    // -----------------------------------------------------------------------------------------
    public void finish() {
        // Signal to appropriate process (receiving thread) to stop working.
        if (null != _thRecv) {
            // Stopping is requested first. The pings below then give a thread blocked in a read
            // something to receive.
            _thRecv.stopThread();
        }

        int iDestPort;

        // Clean up the ping receiving thread by pinging the goose socket
        // until the thread lets go or the wait times out.
        if (_iSocketGoose > 0) {
            // One ping ID is drawn and reused for every unblocking ping in this method, and all of
            // them go to _iNicAddr.
            iDestPort = CMN_Utilities.getPingID();
            SRV_ConfigServer.socketapi.sendPing(_iSocketGoose,
                    CMN_Utilities.htonl(_iNicAddr), iDestPort, 0);
            LOGMSG(0, "CMN: ",
                    "Waiting for ping response thread to terminate.\n");

            Date nowTime = new Date();
            // Waits at most 3000 ms, pinging every 500 ms while the thread still reports
            // initialized. That is at most about six more pings after the first one.
            Date stopTime = new Date(nowTime.getTime() + 3000);

            if (null != _thRecv) {
                while ((_thRecv.getInitialized()) && nowTime.before(stopTime)
                        && (_iSocketGoose > 0)) {
                    if (_myLog.getLogLevel() >= 5) {
                        LOGMSG(5, "CMN: ",
                                "Pinging NIC to unblock receive socket.\nAddress ....................... "
                                        + (new CMN_IpAddr(_iNicAddr)).toString()
                                        + "\n");
                    }
                    // Ping the goose.
                    SRV_ConfigServer.socketapi.sendPing(_iSocketGoose,
                            CMN_Utilities.htonl(_iNicAddr), iDestPort, 0);
                    try {
                        this.sleep(500);
                    } catch (InterruptedException ieEx) {
                    }
                    nowTime = new Date();
                }
            }
        } else {
            if (_myLog.getLogLevel() >= 5) {
                LOGMSG(5, "CMN: ", "Goose socket closed.\n");
            }
        }

        // Termination is logged only when the thread reports it is no longer initialized; running
        // out of time produces no message here.
        if ((null != _thRecv) && (!_thRecv.getInitialized())) {
            LOGMSG(0, "CMN: ",
                    "Ping response thread has terminated.\n");
        }

        // close sockets
        if (0 != _iSocket) {
            // Both sockets are closed and zeroed, so a second finish skips them instead of closing
            // the same handles again.
            SRV_ConfigServer.socketapi.close(_iSocket);
            _iSocket = 0;
        }
        if (0 != _iSocketGoose) {
            SRV_ConfigServer.socketapi.close(_iSocketGoose);
            _iSocketGoose = 0;
        }

    }

}
