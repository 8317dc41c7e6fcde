package com.ibm.internet.nd.gui.ssr;

import com.ibm.internet.nd.framework.FWK_TitlePanel;
import com.ibm.internet.nd.gui.GUI_ManagerPanel;
import com.ibm.internet.nd.nls.NLS_Admin;

/**
 * The panel of a Site Selector's manager.
 */
public final class GUI_SSRManagerPanel extends GUI_ManagerPanel
{
    public GUI_SSRManagerPanel(GUI_SSRManagerNode oNode)
    {
        super(oNode);
    }

    public void initializePanels()
    {
        _titlePanel = new FWK_TitlePanel(NLS_Admin.get("GUI_LABEL_MANAGERSTATUS"), this, null);
    }
}
