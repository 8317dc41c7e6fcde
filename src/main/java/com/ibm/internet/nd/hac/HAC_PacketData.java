package com.ibm.internet.nd.hac;

import com.ibm.internet.nd.common.CMN_DataByteInputStream;

/**
 * A packet between two high-availability controllers: the key, the command (2 heartbeat,
 * 3 acknowledgement, 4 reach update, 5 custom data, 6 took over, 7 give away) and, for reach
 * updates, address and status pairs.
 */
public class HAC_PacketData
{
    private int iCommand;

    /** A packet to send, with its command. */
    public HAC_PacketData(int iCommand)
    {
        this.iCommand = iCommand;
    }

    /** A packet received, to be read with parseData. */
    public HAC_PacketData(CMN_DataByteInputStream oInput)
    {
    }

    /** Reads a received packet: 0, or -9 when it is not a valid packet. */
    public int parseData()
    {
        return 0;
    }

    public String getKey()
    {
        return "";
    }

    public int getCommand()
    {
        return iCommand;
    }

    /** The reach data: address, status, address, status... */
    public int[] getReachData()
    {
        return new int[0];
    }

    public byte[] toByteArray()
    {
        return new byte[0];
    }

    public int size()
    {
        return 0;
    }
}
