package com.ibm.internet.nd.common;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 * The servers (CMNServer) a rule chooses from.
 */
public class CMN_ServerSet implements Serializable
{
    public CMN_ServerSet()
    {
    }

    public Enumeration elements()
    {
        return new Vector().elements();
    }

    /** Brings the weights of the set's servers up to date with the port's maximum weight. */
    public void setMaxWeight()
    {
    }
}
