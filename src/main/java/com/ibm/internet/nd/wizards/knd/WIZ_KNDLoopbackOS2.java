package com.ibm.internet.nd.wizards.knd;

import com.ibm.internet.nd.wizards.WIZ_Wizard;

/**
 * The Dispatcher wizard's page on aliasing the cluster address on the loopback device of a OS2 server.
 */
public class WIZ_KNDLoopbackOS2 extends WIZ_KNDLoopbackPanel
{
    public WIZ_KNDLoopbackOS2(WIZ_Wizard oWizard)
    {
        super(oWizard);
    }
}
