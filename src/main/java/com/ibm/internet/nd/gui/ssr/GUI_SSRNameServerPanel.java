package com.ibm.internet.nd.gui.ssr;

import com.ibm.internet.nd.framework.FWK_TitlePanel;
import com.ibm.internet.nd.gui.GUI_Panel;

/**
 * The panel of the Site Selector's name server.
 */
public final class GUI_SSRNameServerPanel extends GUI_Panel
{
    public GUI_SSRNameServerPanel(GUI_SSRNameServerNode oNode)
    {
        super(oNode);
    }

    public void initializeFields()
    {
    }

    public void initializePanels()
    {
        _titlePanel = new FWK_TitlePanel(getNode().toString(), this, null);
    }

    public void initializeLayout()
    {
        add(_titlePanel);
    }

    public void fill()
    {
    }

    public void refresh()
    {
    }

    public void updateConfig()
    {
    }

    public String getCommand(String sKind, StringBuffer sbErrors)
    {
        return "";
    }

    public String getCommandHeader(String sKind)
    {
        return "";
    }

    public String getFieldHelp()
    {
        return "ssconf2.html";
    }

    public String getHowToHelp()
    {
        return "sspanel2.html";
    }
}
