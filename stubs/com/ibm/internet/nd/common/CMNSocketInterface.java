// Stands in for the JNI class of the product's C sockets library, which is not part of this
// source.
package com.ibm.internet.nd.common;

/**
 * The C sockets library: system calls for the scripts, raw connects for the advisors and
 * ICMP sockets for the pings.
 */
public class CMNSocketInterface
{
    private boolean bInitialized = false;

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

    /** Runs a command line; returns its exit code. */
    public int systemCall(String sCommand)
    {
        return 0;
    }

    public int connect(int iAddress, int iSocket, int iPort)
    {
        return 0;
    }

    public int getIcmpSocket(int iSourceAddress)
    {
        return 0;
    }

    public int sendPing(int iSocket, int iDestinationAddress, int iId, int iSequence)
    {
        return 0;
    }

    public int close(int iSocket)
    {
        return 0;
    }
}
