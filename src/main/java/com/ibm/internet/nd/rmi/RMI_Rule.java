/*
 * Carries one rule of a port to clients as public fields. The constructor stores the action in
 * iAction, and getID gives type number 5.
 */
package com.ibm.internet.nd.rmi;

/**
 * A rule of a port: its type, range, pattern, affinity and counters.
 */
public class RMI_Rule extends RMI_Object
{
    public String ClusterAddress;
    public String RuleName;
    public String RuleType;
    public String Pattern;
    public String CookieName;
    public String ServiceTOS;
    public int PortNumber;
    public int iRuleType;
    public int TimesFired;
    public int NumServers;
    public int NumServersInPort;
    public int Priority;
    public int StickyTime;
    public int WhatAffinity;
    public int iShareLevel;
    /**
     * The range bounds are long, unlike every other number here, which is int.
     */
    public long BeginRange;
    public long EndRange;

    public RMI_Rule(int iAction)
    {
        super(iAction);
    }

    public int getID()
    {
        return 5;
    }
}
