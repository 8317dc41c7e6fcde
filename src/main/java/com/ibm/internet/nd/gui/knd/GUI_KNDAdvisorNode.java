package com.ibm.internet.nd.gui.knd;

import com.ibm.internet.nd.framework.FWK_Panel;
import com.ibm.internet.nd.gui.GUI_AdvisorNode;
import com.ibm.internet.nd.gui.GUI_HostNode;
import com.ibm.internet.nd.rmi.RMI_Advisor;

/**
 * The node of an advisor of a dispatcher's manager.
 */
public final class GUI_KNDAdvisorNode extends GUI_AdvisorNode
{
    public GUI_KNDAdvisorNode(RMI_Advisor oAdvisor, GUI_HostNode oHostNode)
    {
        super(oAdvisor, oHostNode);
    }

    public FWK_Panel makePanel()
    {
        return null;
    }
}
