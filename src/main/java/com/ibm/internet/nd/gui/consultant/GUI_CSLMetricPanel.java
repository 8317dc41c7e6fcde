package com.ibm.internet.nd.gui.consultant;

import com.ibm.internet.nd.gui.GUI_Node;
import com.ibm.internet.nd.gui.GUI_Panel;

/**
 * The panel of a metric collector of a consultant; the kind of collector gives its title.
 */
public abstract class GUI_CSLMetricPanel extends GUI_Panel
{
    protected static final String HELP_HOWDOI_SYSMETRIC_CSL = "sysmetric_csl.html";

    public GUI_CSLMetricPanel(GUI_Node oNode)
    {
        super(oNode);
    }

    /** Makes the title panel. */
    public abstract void initializeTitlePanel();

    public void initializeFields()
    {
    }

    public void initializePanels()
    {
        initializeTitlePanel();
    }

    public void initializeLayout()
    {
        add(_titlePanel);
    }

    public void fill()
    {
    }

    public void updateConfig()
    {
    }

    public String getCommand(String sKind, StringBuffer sbErrors)
    {
        return "";
    }
}
