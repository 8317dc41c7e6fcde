/*
 * Round-trips HAC_PacketData through byte arrays. received pads the bytes to 512 with zeros and
 * reads them into a new packet. Each test then checks parseData, which returns 0 when the packet
 * is accepted and -9 when it is refused, and then the fields it parsed.
 */
package com.ibm.internet.nd.hac;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.ibm.internet.nd.common.CMN_DataByteInputStream;
import com.ibm.internet.nd.common.CMN_DataByteOutputStream;

import java.util.Arrays;

import org.junit.Test;

public class HAC_PacketDataTest
{
    private static HAC_PacketData received(byte[] aBytes)
    {
        // The zero padding fills out the array; the reach test relies on these zeros to end its
        // list.
        return new HAC_PacketData(new CMN_DataByteInputStream(Arrays.copyOf(aBytes, 512)));
    }

    @Test
    public void aPacketSentIsReadBackWithItsKeyAndCommand()
    {
        HAC_PacketData oPacket = received(new HAC_PacketData(6).toByteArray());
        assertEquals(0, oPacket.parseData());
        assertEquals("2.1.0.0.", oPacket.getKey());
        assertEquals(6, oPacket.getCommand());
    }

    @Test
    public void aShortPacketOrAnUnknownCommandIsRefused()
    {
        // The same five bytes are refused whether padded or not, and so is a packet built with
        // command 9.
        assertEquals(-9, new HAC_PacketData(new CMN_DataByteInputStream("2.1.0".getBytes())).parseData());
        assertEquals(-9, received(new HAC_PacketData(9).toByteArray()).parseData());
        assertEquals(-9, received("2.1.0".getBytes()).parseData());
    }

    @Test
    public void reachDataStopsAtTheFirstZeroAddress()
    {
        // The bytes are the key, one byte, then two pairs of an address and a byte; the padding's
        // zeros follow as the next address.
        CMN_DataByteOutputStream out = new CMN_DataByteOutputStream(32);
        out.write("2.1.0.0.".getBytes(), 0, 8);
        out.writeByte(4);
        out.writeInt(0x7f000001);
        out.writeByte(1);
        out.writeInt(0x7f000002);
        out.writeByte(2);
        HAC_PacketData oPacket = received(out.toByteArray());
        assertEquals(0, oPacket.parseData());
        // The zero address ends the reach list, so the fifth entry is 0.
        assertArrayEquals(new int[] { 0x7f000001, 1, 0x7f000002, 2, 0 }, Arrays.copyOf(oPacket.getReachData(), 5));
    }
}
