package com.ibm.internet.nd.wizards.cbr;

import com.ibm.internet.nd.wizards.WIZ_CBR;
import com.ibm.internet.nd.wizards.WIZ_TextPanel;
import com.ibm.internet.nd.wizards.WIZ_Wizard;

/**
 * The CBR wizard's page that says the cluster was added.
 */
public class WIZ_CBRClusterAdded extends WIZ_TextPanel
{
    public WIZ_CBRClusterAdded(WIZ_Wizard oWizard)
    {
        super(oWizard, WIZ_CBR.PORT, null);
    }

    protected String getOutput()
    {
        return getServer()._sCluster;
    }
}
