package com.ibm.internet.nd.common;

import com.ibm.internet.nd.rmi.RMI_ResponseVector;
import com.ibm.internet.nd.rmi.RMI_Update;

import java.io.Serializable;
import java.util.Vector;

/**
 * A rule of a port: when it fires (type, range, pattern, priority...), the servers it
 * chooses from, its affinity settings and its counters. The executor keeps a copy
 * (CMN_KernelInterface addRule, setRuleStatus...).
 */
public class CMNRule implements Serializable
{
    public int ActiveConnections;
    public int iConnectionsPerSecond;
    /** The affinity: 0 none, else an index into RULE_AFFINITY_VALUES. */
    public int WhatAffinity;

    /** A rule of a port; the port may be null for a rule only used to carry settings. */
    public CMNRule(CMNPort oPort)
    {
    }

    /** A copy of a rule, for a port. */
    public CMNRule(CMNPort oPort, CMNRule oRule)
    {
    }

    public String RuleName()
    {
        return "";
    }

    /** The type as an index into RULE_TYPE_VALUES. */
    public byte RuleType()
    {
        return 0;
    }

    public int getRuleType()
    {
        return 0;
    }

    public String getWhatAffinity()
    {
        return "";
    }

    public String ServiceTOS()
    {
        return "";
    }

    public int getPriority()
    {
        return 0;
    }

    public int getNumServers()
    {
        return 0;
    }

    /** Where the rule comes from: 2 for a WebSphere plug-in configuration. */
    public int getConfigSource()
    {
        return 0;
    }

    public int iUniqueId()
    {
        return 0;
    }

    public CMN_ServerSet getServerSet()
    {
        return new CMN_ServerSet();
    }

    public void setClusterAddress(String sClusterAddress)
    {
    }

    public void setPortNumber(int iPortNumber)
    {
    }

    public void setMyPort(CMNPort oPort)
    {
    }

    public void setRuleName(String sRuleName)
    {
    }

    public void setServerinTable(String sServerId, CMNServer oServer)
    {
    }

    // Setters of the rule command's keywords: 0 when the value is taken, -1 with an error in
    // the vector otherwise.

    public int setRuleType(String sValue, RMI_ResponseVector vErrors)
    {
        return 0;
    }

    public int setSavedBeginRange(String sValue, RMI_ResponseVector vErrors)
    {
        return 0;
    }

    public int setSavedEndRange(String sValue, RMI_ResponseVector vErrors)
    {
        return 0;
    }

    public int setPriority(String sValue, RMI_ResponseVector vErrors)
    {
        return 0;
    }

    public int setPattern(String sValue, RMI_ResponseVector vErrors)
    {
        return 0;
    }

    public int setStickyTime(String sValue, RMI_ResponseVector vErrors)
    {
        return 0;
    }

    public int setWhatAffinity(String sValue, RMI_ResponseVector vErrors)
    {
        return 0;
    }

    public int setServiceTOS(String sValue, RMI_ResponseVector vErrors)
    {
        return 0;
    }

    public int setShareLevel(String sValue, RMI_ResponseVector vErrors)
    {
        return 0;
    }

    public int setEvaluate(String sValue, RMI_ResponseVector vErrors)
    {
        return 0;
    }

    public int setCookieName(String sValue, RMI_ResponseVector vErrors)
    {
        return 0;
    }

    public int setSource(String sValue, RMI_ResponseVector vErrors)
    {
        return 0;
    }

    /**
     * Checks and takes the values given to "rule add" or "rule set" for the named rule; each
     * flag is 1 when its keyword was given.
     * @return 0, or -1 with the errors in the vector
     */
    public int updateRuleValues(CMNPort oPort, String sRuleName, int iCommand, byte bRuleType,
                                byte bTypeFound, byte bPatternFound, byte bBeginRangeFound,
                                byte bEndRangeFound, byte bPriorityFound, byte bStickyTimeFound,
                                byte bAffinityFound, byte bShareLevelFound, byte bTosFound,
                                byte bEvaluateFound, byte bCookieNameFound, byte bSourceFound,
                                RMI_ResponseVector vErrors)
    {
        return 0;
    }

    /** Adds servers (ids) to the rule, or as backup servers. */
    public RMI_ResponseVector InsertServers(Vector vServers, boolean bBackup)
    {
        return new RMI_ResponseVector();
    }

    public RMI_ResponseVector DeleteServers(Vector vServers, boolean bBackup)
    {
        return new RMI_ResponseVector();
    }

    public RMI_ResponseVector DeleteAServer(String sServerId)
    {
        return new RMI_ResponseVector();
    }

    /** Applies the settings of another rule to this one. */
    public RMI_ResponseVector Update(CMNRule oRule)
    {
        return new RMI_ResponseVector();
    }

    public RMI_ResponseVector Status()
    {
        return new RMI_ResponseVector();
    }

    public RMI_ResponseVector Report()
    {
        return new RMI_ResponseVector();
    }

    /** The settings the executor refused. */
    public RMI_ResponseVector printErrors()
    {
        return new RMI_ResponseVector();
    }

    public void decrementServersNumWASRules()
    {
    }

    public void updateConnectionsPerSecond(int iConnectionsPerSecond)
    {
    }

    public void updateActiveConnections(int iActiveConnections)
    {
    }

    /** The script lines that add the rule and its servers. */
    public String MakeScript()
    {
        return "";
    }

    public RMI_Update getUpdateObject(int iAction)
    {
        return null;
    }
}
