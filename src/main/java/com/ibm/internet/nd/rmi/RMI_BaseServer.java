package com.ibm.internet.nd.rmi;

/**
 * The server itself: its log and configuration file, as its clients see them.
 */
public class RMI_BaseServer extends RMI_Object
{
    public int iLogLevel;
    public int iLogSize;
    public String sLogFileName;
    public String sVersion;
    public String sConfigFileName;

    public RMI_BaseServer()
    {
        super(UPDATE);
    }

    public int getID()
    {
        return 1;
    }
}
