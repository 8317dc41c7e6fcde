package com.ibm.internet.nd.wizards.knd;

import com.ibm.internet.nd.wizards.WIZ_Wizard;

/**
 * The Dispatcher wizard's page on aliasing the cluster address on the loopback device of a WinNT server.
 */
public class WIZ_KNDLoopbackWinNT extends WIZ_KNDLoopbackPanel
{
    public WIZ_KNDLoopbackWinNT(WIZ_Wizard oWizard)
    {
        super(oWizard);
    }
}
