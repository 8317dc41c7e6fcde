package com.ibm.internet.nd.wizards;

/**
 * A wizard page that shows why a step failed (the server's answer); Previous goes back to the
 * step's page, there is no Next.
 */
public abstract class WIZ_ErrorPanel extends WIZ_TextPanel
{
    /** @param sPrevPage the step's page, null for the page that led here. */
    protected WIZ_ErrorPanel(WIZ_Wizard oWizard, String sPrevPage)
    {
        super(oWizard, null, sPrevPage);
    }

    protected String getOutput()
    {
        return getServer().getLastError();
    }

    public boolean hasNext()
    {
        return false;
    }
}
