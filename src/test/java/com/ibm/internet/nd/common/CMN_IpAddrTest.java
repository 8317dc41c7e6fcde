/*
 * Checks CMN_IpAddr's conversions between dotted text and an int with the first octet in the high
 * byte. It also checks the -1 returned for bad input and the netmask check, which accepts only
 * contiguous masks.
 */
package com.ibm.internet.nd.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class CMN_IpAddrTest
{
    @Test
    public void parsesAndPrintsInHostOrder()
    {
        assertEquals(0x7F000001, new CMN_IpAddr("127.0.0.1").valueOf());
        // Surrounding spaces are trimmed; 192 in the high byte makes the int negative, and this is
        // still a valid address.
        assertEquals(0xC0A80A01, new CMN_IpAddr(" 192.168.10.1 ").valueOf());
        assertEquals("10.1.2.254", new CMN_IpAddr(0x0A0102FE).toString());
        assertEquals("192.168.10.1", CMN_IpAddr.printAddress(0xC0A80A01));
        // The two constructors yield equal objects for the same address.
        assertEquals(new CMN_IpAddr("10.0.0.1"), new CMN_IpAddr(0x0A000001));
    }

    @Test
    public void refusesWhatIsNotAnAddress()
    {
        for (String s : new String[] { "256.0.0.1", "1.2.3", "1.2.3.4.5", "1..2.3", "a.b.c.d", "1.2.3.4.", "-1.2.3.4", "", null })
        {
            // Every malformed case yields -1, including null and the empty string.
            assertEquals(s, -1, new CMN_IpAddr(s).valueOf());
        }
    }

    @Test
    public void acceptsOnlyContiguousNetmasks()
    {
        // validateNetmask returns its input for a contiguous mask, and null for gaps or for an
        // octet above 255.
        assertEquals("255.255.255.0", CMN_IpAddr.validateNetmask("255.255.255.0"));
        assertEquals("255.255.255.255", CMN_IpAddr.validateNetmask("255.255.255.255"));
        assertNull(CMN_IpAddr.validateNetmask("255.0.255.0"));
        assertNull(CMN_IpAddr.validateNetmask("255.255.300.0"));
    }
}
