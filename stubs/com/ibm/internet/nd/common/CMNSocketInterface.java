// Stands in for the JNI class of the product's C sockets library, which is not part of this
// source: system calls go to the operating system's shell, and the raw connects for the advisors
// are not available. The ICMP sockets of the pings are queues of the echo replies: an echo
// request goes out through InetAddress.isReachable (an ICMP echo where the system lets it, else
// the TCP echo port), and when the target answers within ADV_RCH_PING_RESP_TIMEOUT_MS its reply
// reaches every open ICMP socket, as on a raw socket; a target that doesn't answer sends none.
package com.ibm.internet.nd.common;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The C sockets library: system calls for the scripts, raw connects for the advisors and
 * ICMP sockets for the pings.
 */
public class CMNSocketInterface
{
    private boolean bInitialized = false;
    /** The open ICMP sockets by number, each the queue of its echo replies, int[] { address, id, sequence }. */
    private final Hashtable htIcmpSockets = new Hashtable();
    private int iLastSocket = 0;

    public CMNSocketInterface()
    {
    }

    /** Loads the library: the stand-in has nothing to load. */
    public int initialize()
    {
        bInitialized = true;
        return 0;
    }

    public boolean initialized()
    {
        return bInitialized;
    }

    /** Runs a command line through the system's shell; returns its exit code, -1 on failure. */
    public int systemCall(String sCommand)
    {
        String[] aShell = CMN_OSInfo.getInstance().isWindows()
                          ? new String[] { "cmd", "/c", sCommand }
                          : new String[] { "/bin/sh", "-c", sCommand };
        try
        {
            Process oProcess = new ProcessBuilder(aShell).redirectErrorStream(true)
                               .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            return oProcess.waitFor();
        }
        catch (Exception e)
        {
            return -1;
        }
    }

    public int connect(int iAddress, int iSocket, int iPort)
    {
        return -1;
    }

    /** Opens an ICMP socket; its number. */
    public synchronized int getIcmpSocket(int iSourceAddress)
    {
        htIcmpSockets.put(Integer.valueOf(++iLastSocket), new LinkedBlockingQueue());
        return iLastSocket;
    }

    /**
     * Sends an echo request with an id and sequence to an address (network order).
     * @return 0, -1 when the socket is not open
     */
    public int sendPing(int iSocket, int iDestinationAddress, int iId, int iSequence)
    {
        if (!htIcmpSockets.containsKey(Integer.valueOf(iSocket)))
        {
            return -1;
        }
        new Thread(() -> echo(iDestinationAddress, iId, iSequence)).start();
        return 0;
    }

    /** The echo of sendPing: the reply, on every open ICMP socket, of an address that answers in time. */
    private void echo(int iDestinationAddress, int iId, int iSequence)
    {
        try
        {
            if (InetAddress.getByName(CMN_IpAddr.printAddress(CMN_Utilities.htonl(iDestinationAddress)))
                .isReachable((int)CMN_Interface.ADV_RCH_PING_RESP_TIMEOUT_MS))
            {
                for (Enumeration e = htIcmpSockets.elements(); e.hasMoreElements();)
                {
                    ((LinkedBlockingQueue)e.nextElement()).add(new int[] { iDestinationAddress, iId, iSequence });
                }
            }
        }
        catch (IOException e)
        {
            // no reply
        }
    }

    /**
     * Waits for the next echo reply on a socket.
     * @return 1 when it is the one of the address (network order), id and sequence, 0 when it is
     *         another, -1 when the socket is not open or the wait is interrupted
     */
    public int receivePing(int iSocket, int iAddress, int iId, int iSequence)
    {
        LinkedBlockingQueue oReplies = (LinkedBlockingQueue)htIcmpSockets.get(Integer.valueOf(iSocket));
        if (null == oReplies)
        {
            return -1;
        }
        try
        {
            int[] aReply = (int[])oReplies.take();
            return (aReply[0] == iAddress && aReply[1] == iId && aReply[2] == iSequence) ? 1 : 0;
        }
        catch (InterruptedException e)
        {
            return -1;
        }
    }

    public int close(int iSocket)
    {
        return (null != htIcmpSockets.remove(Integer.valueOf(iSocket))) ? 0 : -1;
    }
}
