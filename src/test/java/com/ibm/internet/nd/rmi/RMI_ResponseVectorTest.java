/*
 * Checks two things. First, that RMI_ResponseVector adders can be chained and give success, info,
 * debug and error responses codes 1, 2, 3 and 0, and that an appended vector carrying an error
 * makes containsError true. Second, that NLS_Admin.get fills in arguments, returns an unknown key
 * as it stands, and renders an RMI_Response passed as an argument as text.
 */
package com.ibm.internet.nd.rmi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.internet.nd.nls.NLS_Admin;

import org.junit.Test;

public class RMI_ResponseVectorTest
{
    @Test
    public void codesAndTheErrorTest()
    {
        RMI_ResponseVector rv = new RMI_ResponseVector().addSuccess("A").addInfo("B", "x").addDebug("text\n");
        assertFalse(rv.containsError());
        assertEquals(1, ((RMI_Response)rv.get(0)).getCode());
        assertEquals(2, ((RMI_Response)rv.get(1)).getCode());
        assertEquals(3, ((RMI_Response)rv.get(2)).getCode());
        // A null vector is accepted without an exception.
        rv.addVector(null);
        rv.addVector(new RMI_ResponseVector().addError("C"));
        assertTrue(rv.containsError());
        assertEquals(0, ((RMI_Response)rv.lastElement()).getCode());
        // An error added with only a key carries no argument objects.
        assertEquals(0, ((RMI_Response)rv.lastElement()).getObjects().length);
    }

    @Test
    public void catalogueLookup()
    {
        assertEquals("The log size is set to unlimited.\n", NLS_Admin.get("VALID_SET_LOGSIZE_UNLIMITED"));
        assertEquals("The log level is set to 3.\n", NLS_Admin.get("VALID_SET_LOGLEVEL", Integer.valueOf(3)));
        assertEquals("The log size is set to 10003 bytes.\n", NLS_Admin.get("VALID_SET_LOGSIZE", Integer.valueOf(10003)));
        // An unknown key comes back unchanged, and the extra argument "x" does not appear in it.
        assertEquals("NO_SUCH_KEY", NLS_Admin.get("NO_SUCH_KEY", "x"));
        RMI_Response nested = new RMI_Response(2, "UNLIMITED");
        // The nested response shows up in the sentence as "unlimited" where a number went in the
        // line above.
        assertEquals("The log level is set to unlimited.\n", NLS_Admin.get("VALID_SET_LOGLEVEL", nested));
    }
}
