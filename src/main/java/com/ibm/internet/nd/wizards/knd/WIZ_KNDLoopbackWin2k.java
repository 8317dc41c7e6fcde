package com.ibm.internet.nd.wizards.knd;

import com.ibm.internet.nd.wizards.WIZ_Wizard;

/**
 * The Dispatcher wizard's page on aliasing the cluster address on the loopback device of a Win2k server.
 */
public class WIZ_KNDLoopbackWin2k extends WIZ_KNDLoopbackPanel
{
    public WIZ_KNDLoopbackWin2k(WIZ_Wizard oWizard)
    {
        super(oWizard);
    }
}
