/*
 * Reads unsigned bytes and four-byte big-endian ints from an in-memory packet, and throws
 * EOFException when the buffer runs out.
 */
package com.ibm.internet.nd.common;

import java.io.ByteArrayInputStream;
import java.io.EOFException;

/**
 * Bytes and big-endian ints read from a packet.
 */
public class CMN_DataByteInputStream extends ByteArrayInputStream
{
    public CMN_DataByteInputStream(byte[] aBuffer)
    {
        super(aBuffer);
    }

    public int readByte() throws EOFException
    {
        int i = read();
        if (i < 0)
        {
            throw new EOFException();
        }
        return i;
    }

    public int readInt() throws EOFException
    {
        // Operands are evaluated left to right, so the first byte read lands in the top eight
        // bits: bytes 01 02 03 04 give 0x01020304.
        return (readByte() << 24) | (readByte() << 16) | (readByte() << 8) | readByte();
    }
}
