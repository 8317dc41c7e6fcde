package com.ibm.internet.nd.framework;

/**
 * A log's maximum size: unlimited (-1 on the server) or a number of bytes.
 */
public class FWK_LogSizePanel extends FWK_UnlimitedPanel
{
    public FWK_LogSizePanel()
    {
        super(-1);
    }
}
