package com.ibm.internet.nd.wizards.knd;

import com.ibm.internet.nd.wizards.WIZ_Dispatcher;
import com.ibm.internet.nd.wizards.WIZ_TextPanel;
import com.ibm.internet.nd.wizards.WIZ_Wizard;

/**
 * The Dispatcher wizard's page on aliasing the cluster address on the loopback device of a AIX server.
 */
public class WIZ_KNDLoopbackAIX extends WIZ_TextPanel
{
    public WIZ_KNDLoopbackAIX(WIZ_Wizard oWizard)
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
