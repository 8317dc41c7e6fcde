package com.ibm.internet.nd.gui.ssr;

import com.ibm.internet.nd.gui.knd.GUI_KNDManagerPanel;

/**
 * The panel of a Site Selector's manager: the manager panel without the weights' refresh cycle
 * and the binary log, which the Site Selector has not.
 */
public final class GUI_SSRManagerPanel extends GUI_KNDManagerPanel
{
    public GUI_SSRManagerPanel(GUI_SSRManagerNode oNode)
    {
        super(oNode);
    }
}
