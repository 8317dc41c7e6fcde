package com.ibm.internet.nd.framework;

/**
 * An advisor's timeout: unlimited (0 on the server) or a number of seconds.
 */
public class FWK_TimeoutPanel extends FWK_UnlimitedPanel
{
    public FWK_TimeoutPanel()
    {
        super(0);
    }
}
