package com.ibm.internet.nd.gui.ssr;

import com.ibm.internet.nd.framework.FWK_TitlePanel;
import com.ibm.internet.nd.gui.GUI_HostPanel;
import com.ibm.internet.nd.nls.NLS_Admin;

/**
 * The panel of a Site Selector host.
 */
public final class GUI_SSRHostPanel extends GUI_HostPanel
{
    public GUI_SSRHostPanel(GUI_SSRHostNode oNode)
    {
        super(oNode);
    }

    public void initializePanels()
    {
        _titlePanel = new FWK_TitlePanel(NLS_Admin.get("GUI_TITLE_ON_HOST_SSR"), this, null);
    }

    public void fill()
    {
    }

    public String getFieldHelp()
    {
        return "sshconf2.html";
    }

    public String getHowToHelp()
    {
        return "sshpanel2.html";
    }
}
