// Stands in for the JNI class of the product's C sockets library, which is not part of this
// source: system calls go to the operating system's shell, and the raw sockets (connects for
// the advisors, ICMP for the pings) are not available.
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

    public int getIcmpSocket(int iSourceAddress)
    {
        return -1;
    }

    public int sendPing(int iSocket, int iDestinationAddress, int iId, int iSequence)
    {
        return -1;
    }

    public int close(int iSocket)
    {
        return -1;
    }
}
