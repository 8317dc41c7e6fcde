package com.ibm.internet.nd.client;

/**
 * nalcontrol: the command-line client of the NAL controller (RMI name NALServer).
 */
public class CLI_NALConfigClient extends CLI_ConfigClient
{
    public CLI_NALConfigClient(String[] args)
    {
        super(args);
    }

    protected void setPrompt()
    {
        _sPrompt = "nalcontrol>>";
    }

    protected void setRmiObjectName()
    {
        _sRmiObjectName = "NALServer";
    }

    protected void setProperties()
    {
        _sProperties = "nal";
    }

    public static void main(String[] args)
    {
        new CLI_NALConfigClient(args);
    }
}
