package com.ibm.internet.nd.framework;

/**
 * A server's most connections a second: unlimited (-1 on the server) or a number.
 */
public class FWK_MaxServerCPSPanel extends FWK_UnlimitedPanel
{
    public FWK_MaxServerCPSPanel()
    {
        super(-1);
    }
}
