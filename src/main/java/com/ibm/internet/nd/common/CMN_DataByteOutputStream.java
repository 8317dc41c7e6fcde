/*
 * Writes bytes and four-byte big-endian ints into a growing in-memory buffer, in the layout
 * CMN_DataByteInputStream reads back.
 */
package com.ibm.internet.nd.common;

import java.io.ByteArrayOutputStream;

/**
 * Bytes and big-endian ints written into a packet.
 */
public class CMN_DataByteOutputStream extends ByteArrayOutputStream
{
    public CMN_DataByteOutputStream(int iSize)
    {
        super(iSize);
    }

    public void writeByte(int iValue)
    {
        write(iValue);
    }

    public void writeInt(int iValue)
    {
        // write keeps only the low eight bits, so these shifts emit the high byte first:
        // 0x01020304 gives 01 02 03 04.
        write(iValue >>> 24);
        write(iValue >>> 16);
        write(iValue >>> 8);
        write(iValue);
    }
}
