package com.ibm.internet.nd.common;

import java.io.Serializable;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The rules (CMNRule) of a port, by name; they come out in the order the executor evaluates
 * them, highest priority (lowest number) first.
 */
public class CMN_RuleSet implements Serializable
{
    private Hashtable htRules = new Hashtable();

    public CMN_RuleSet()
    {
    }

    public void insertRule(CMNRule oRule)
    {
        htRules.put(oRule.RuleName(), oRule);
    }

    public void deleteRule(String sRuleName)
    {
        htRules.remove(sRuleName);
    }

    public CMNRule findRule(String sRuleName)
    {
        return (CMNRule)htRules.get(sRuleName);
    }

    /** The rules by priority. */
    public Enumeration elements()
    {
        return CMN_Utilities.sortHashTable(htRules, new Comparator()
        {
            public int compare(Object o1, Object o2)
            {
                return Integer.compare(((CMNRule)o1).getPriority(), ((CMNRule)o2).getPriority());
            }
        });
    }

    public boolean isEmpty()
    {
        return htRules.isEmpty();
    }
}
