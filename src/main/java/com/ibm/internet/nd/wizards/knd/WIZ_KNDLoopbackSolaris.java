package com.ibm.internet.nd.wizards.knd;

import com.ibm.internet.nd.wizards.WIZ_Wizard;

/**
 * The Dispatcher wizard's page on aliasing the cluster address on the loopback device of a Solaris server.
 */
public class WIZ_KNDLoopbackSolaris extends WIZ_KNDLoopbackPanel
{
    public WIZ_KNDLoopbackSolaris(WIZ_Wizard oWizard)
    {
        super(oWizard);
    }
}
