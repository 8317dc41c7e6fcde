/*
 * Opening text page that names EXPECT as its next page and reports through hasPrev that no page
 * comes before it.
 */
package com.ibm.internet.nd.wizards.cbr;

import com.ibm.internet.nd.wizards.WIZ_CBR;
import com.ibm.internet.nd.wizards.WIZ_TextPanel;
import com.ibm.internet.nd.wizards.WIZ_Wizard;

/**
 * The CBR wizard's page that welcomes the user.
 */
public class WIZ_CBRWelcome extends WIZ_TextPanel
{
    public WIZ_CBRWelcome(WIZ_Wizard oWizard)
    {
        super(oWizard, WIZ_CBR.EXPECT, null);
    }

    public boolean hasPrev()
    {
        return false;
    }
}
