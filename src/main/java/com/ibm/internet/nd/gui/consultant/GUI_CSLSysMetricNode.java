/*
 * Shows a consultant's system metric collector as a tree node; its panel is a
 * GUI_CSLSysMetricPanel and it adds no pop-up menu entries.
 */
package com.ibm.internet.nd.gui.consultant;

import com.ibm.internet.nd.framework.FWK_Panel;
import com.ibm.internet.nd.gui.GUI_HostNode;
import com.ibm.internet.nd.gui.GUI_Node;
import com.ibm.internet.nd.images.IMG_ResourceLoader;
import com.ibm.internet.nd.nls.NLS_Admin;
import com.ibm.internet.nd.rmi.RMI_SysMetric;

/**
 * The node of the system metric collector of a consultant.
 */
public final class GUI_CSLSysMetricNode extends GUI_Node
{
    public GUI_CSLSysMetricNode(RMI_SysMetric oMetric, GUI_HostNode oHostNode)
    {
        // The label takes no argument, so each collector node shows the same text under its
        // consultant.
        super(oMetric, IMG_ResourceLoader.getIcon("smallSMC.gif"), NLS_Admin.get("GUI_LABEL_TREE_SYSMETRIC"), oHostNode);
    }

    public FWK_Panel makePanel()
    {
        return new GUI_CSLSysMetricPanel(this);
    }

    public void constructMenu()
    {
    }
}
