package com.ibm.internet.nd.common;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 * The rules (CMNRule) of a port, by name.
 */
public class CMN_RuleSet implements Serializable
{
    public CMN_RuleSet()
    {
    }

    public void insertRule(CMNRule oRule)
    {
    }

    public void deleteRule(String sRuleName)
    {
    }

    public CMNRule findRule(String sRuleName)
    {
        return null;
    }

    public Enumeration elements()
    {
        return new Vector().elements();
    }

    public boolean isEmpty()
    {
        return true;
    }
}
