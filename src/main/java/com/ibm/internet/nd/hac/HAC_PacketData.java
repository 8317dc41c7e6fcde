package com.ibm.internet.nd.hac;

import com.ibm.internet.nd.common.CMN_DataByteInputStream;
import com.ibm.internet.nd.common.CMN_DataByteOutputStream;

import java.io.EOFException;
import java.nio.charset.StandardCharsets;

/**
 * A packet between two high-availability controllers: the key "2.1.0.0." (8 bytes), the
 * command (2 heartbeat, 3 acknowledgement, 4 reach update, 5 custom data, 6 took over, 7 give
 * away) and, for reach updates, address (int) and status (byte) pairs, up to an address 0 (a
 * received packet is read from a zero-filled buffer).
 */
public class HAC_PacketData
{
    private static final String KEY = "2.1.0.0.";

    private CMN_DataByteInputStream oInput;
    private String sKey = KEY;
    private int iCommand;
    private int[] aReachData = { 0 };

    /** A packet to send, with its command. */
    public HAC_PacketData(int iCommand)
    {
        this.iCommand = iCommand;
    }

    /** A packet received, to be read with parseData. */
    public HAC_PacketData(CMN_DataByteInputStream oInput)
    {
        this.oInput = oInput;
    }

    /** Reads a received packet: 0, or -9 when it is short or its command is unknown. */
    public int parseData()
    {
        try
        {
            byte[] aKey = new byte[KEY.length()];
            for (int i = 0; i < aKey.length; i++)
            {
                aKey[i] = (byte)oInput.readByte();
            }
            sKey = new String(aKey, StandardCharsets.ISO_8859_1);
            iCommand = oInput.readByte();
            if (iCommand < 2 || iCommand > 7)
            {
                return -9;
            }
            if (4 == iCommand)
            {
                int[] aPairs = new int[2 * (oInput.available() / 5) + 1];
                int i = 0;
                while (oInput.available() >= 5)
                {
                    int iAddress = oInput.readInt();
                    int iStatus = oInput.readByte();
                    if (0 == iAddress)
                    {
                        break;
                    }
                    aPairs[i++] = iAddress;
                    aPairs[i++] = iStatus;
                }
                aPairs[i] = 0;
                aReachData = aPairs;
            }
            return 0;
        }
        catch (EOFException e)
        {
            return -9;
        }
    }

    public String getKey()
    {
        return sKey;
    }

    public int getCommand()
    {
        return iCommand;
    }

    /** The reach data: address, status, address, status... and a closing 0. */
    public int[] getReachData()
    {
        return aReachData;
    }

    /** The key and the command, as sent. */
    public byte[] toByteArray()
    {
        CMN_DataByteOutputStream out = new CMN_DataByteOutputStream(KEY.length() + 1);
        byte[] aKey = sKey.getBytes(StandardCharsets.ISO_8859_1);
        out.write(aKey, 0, aKey.length);
        out.writeByte(iCommand);
        return out.toByteArray();
    }

    public int size()
    {
        return toByteArray().length;
    }
}
