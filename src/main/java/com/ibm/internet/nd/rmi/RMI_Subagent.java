/*
 * Carries the subagent's community name and log settings to the clients; getID marks its kind with
 * the constant 10.
 */
package com.ibm.internet.nd.rmi;

/**
 * The SNMP subagent: its community and log.
 */
public class RMI_Subagent extends RMI_Object
{
    public String sCommunityName;
    public String sLogFileName;
    public int iLogLevel;
    public int iLogSize;

    public RMI_Subagent()
    {
    }

    public RMI_Subagent(int iAction)
    {
        super(iAction);
    }

    public int getID()
    {
        return 10;
    }
}
