package com.ibm.internet.nd.gui.knd;

import com.ibm.internet.nd.framework.FWK_Factory;
import com.ibm.internet.nd.gui.GUI_AdvisorNode;
import com.ibm.internet.nd.gui.GUI_AdvisorPanel;
import com.ibm.internet.nd.nls.NLS_Admin;
import com.ibm.internet.nd.rmi.RMI_Advisor;

/**
 * The panel of an advisor (of a dispatcher's, CBR's or Site Selector's manager): its settings,
 * and the load it last measured of each server it advises on.
 */
public final class GUI_KNDAdvisorPanel extends GUI_AdvisorPanel
{
    public GUI_KNDAdvisorPanel(GUI_AdvisorNode oNode)
    {
        super(oNode);
    }

    public void initializeFields()
    {
        super.initializeFields();
        _table = FWK_Factory.createTable(new Object[][] { { "", "" } },
            new Object[] { NLS_Admin.get("GUI_COLUMN_SERVERID"), NLS_Admin.get("GUI_COLUMN_LOAD") });
    }

    public void fill()
    {
        super.fill();
        RMI_Advisor oAdvisor = (RMI_Advisor)getNode().getUserObject();
        Object[][] aRows = new Object[Math.max(1, oAdvisor.vServerLoads.size())][];
        aRows[0] = new Object[] { "", "" };
        oAdvisor.vServerLoads.copyInto(aRows);
        _table.setNewData(aRows);
    }
}
