package com.ibm.internet.nd.rmi;

/**
 * A remote packet engine (a switch) standing in for the executor.
 */
public class RMI_Engine extends RMI_Executor
{
    public String sAddress;
    public String sUserid;
    public String sPassword;
    public String sCommName;
    public int iSnmpTimeout;
    public int iSnmpRetries;

    public RMI_Engine(int iAction)
    {
        super(iAction);
    }
}
