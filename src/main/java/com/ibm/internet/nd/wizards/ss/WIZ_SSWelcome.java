package com.ibm.internet.nd.wizards.ss;

import com.ibm.internet.nd.wizards.WIZ_SS;
import com.ibm.internet.nd.wizards.WIZ_TextPanel;
import com.ibm.internet.nd.wizards.WIZ_Wizard;

/**
 * The Site Selector wizard's page that welcomes the user.
 */
public class WIZ_SSWelcome extends WIZ_TextPanel
{
    public WIZ_SSWelcome(WIZ_Wizard oWizard)
    {
        super(oWizard, WIZ_SS.EXPECT, null);
    }

    public boolean hasPrev()
    {
        return false;
    }
}
