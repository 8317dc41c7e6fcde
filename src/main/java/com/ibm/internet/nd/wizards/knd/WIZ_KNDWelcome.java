/*
 * Opening text page that names the Dispatcher wizard's EXPECT page as next and reports through
 * hasPrev that no page comes before it.
 */
package com.ibm.internet.nd.wizards.knd;

import com.ibm.internet.nd.wizards.WIZ_Dispatcher;
import com.ibm.internet.nd.wizards.WIZ_TextPanel;
import com.ibm.internet.nd.wizards.WIZ_Wizard;

/**
 * The Dispatcher wizard's page that welcomes the user.
 */
public class WIZ_KNDWelcome extends WIZ_TextPanel
{
    public WIZ_KNDWelcome(WIZ_Wizard oWizard)
    {
        super(oWizard, WIZ_Dispatcher.EXPECT, null);
    }

    public boolean hasPrev()
    {
        return false;
    }
}
