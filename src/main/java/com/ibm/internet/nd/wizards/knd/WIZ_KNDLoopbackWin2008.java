package com.ibm.internet.nd.wizards.knd;

import com.ibm.internet.nd.wizards.WIZ_Wizard;

/**
 * The Dispatcher wizard's page on aliasing the cluster address on the loopback device of a Win2008 server.
 */
public class WIZ_KNDLoopbackWin2008 extends WIZ_KNDLoopbackPanel
{
    public WIZ_KNDLoopbackWin2008(WIZ_Wizard oWizard)
    {
        super(oWizard);
    }
}
