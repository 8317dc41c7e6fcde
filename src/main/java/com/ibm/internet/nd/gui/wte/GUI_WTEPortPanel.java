package com.ibm.internet.nd.gui.wte;

import com.ibm.internet.nd.framework.FWK_TitlePanel;
import com.ibm.internet.nd.gui.GUI_PortPanel;
import com.ibm.internet.nd.nls.NLS_Admin;

/**
 * The panel of a CBR port.
 */
public final class GUI_WTEPortPanel extends GUI_PortPanel
{
    public GUI_WTEPortPanel(GUI_WTEPortNode oNode)
    {
        super(oNode);
    }

    public void initializePanels()
    {
        _titlePanel = new FWK_TitlePanel(NLS_Admin.get("GUI_LABEL_PORTSTATUS"), this, null);
    }

    public void fill()
    {
    }

    public String getFieldHelp()
    {
        return "wpconf2.html";
    }

    public String getHowToHelp()
    {
        return "wppanel2.html";
    }
}
