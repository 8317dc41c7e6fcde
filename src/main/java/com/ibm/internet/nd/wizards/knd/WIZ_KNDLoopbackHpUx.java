package com.ibm.internet.nd.wizards.knd;

import com.ibm.internet.nd.wizards.WIZ_Dispatcher;
import com.ibm.internet.nd.wizards.WIZ_TextPanel;
import com.ibm.internet.nd.wizards.WIZ_Wizard;

/**
 * The Dispatcher wizard's page on aliasing the cluster address on the loopback device of a HpUx server.
 */
public class WIZ_KNDLoopbackHpUx extends WIZ_TextPanel
{
    public WIZ_KNDLoopbackHpUx(WIZ_Wizard oWizard)
    {
        super(oWizard);
    }

    protected String getOutput()
    {
        return getServer()._sCluster;
    }

    public String getNext()
    {
        return WIZ_Dispatcher.CONGRATULATIONS;
    }

    public String getPrev()
    {
        return WIZ_Dispatcher.SERVERSETUP;
    }
}
