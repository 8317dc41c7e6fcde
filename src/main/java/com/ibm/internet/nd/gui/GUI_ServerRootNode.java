package com.ibm.internet.nd.gui;

import com.ibm.internet.nd.framework.FWK_Action;
import com.ibm.internet.nd.framework.FWK_Panel;

import java.util.Vector;

/**
 * The root of one kind of server (dispatcher, CBR, Site Selector, CCO, NAL): its children are
 * the hosts connected to, chosen among those the client has keys for; its menu connects to a
 * host and, for the kinds that have one, starts the wizard.
 */
public abstract class GUI_ServerRootNode extends GUI_RootNode
{
    private String sTitleKey;
    private int iModality;
    private String sRmiServerName;
    private int iWizardType;

    /**
     * @param iWizardType the wizard of startWizard (0 dispatcher, 1 CBR, 2 Site Selector), -1 for none.
     */
    protected GUI_ServerRootNode(String sIconName, String sTitleKey, int iModality, String sRmiServerName, int iWizardType)
    {
        super(sIconName, sTitleKey);
        this.sTitleKey = sTitleKey;
        this.iModality = iModality;
        this.sRmiServerName = sRmiServerName;
        this.iWizardType = iWizardType;
    }

    public FWK_Panel makePanel()
    {
        return null;
    }

    public void constructMenu()
    {
        super.constructMenu();
        if (iWizardType >= 0)
        {
            _actionStartWizard = new FWK_Action("GUI_POPUP_START_WIZARD", this);
            addMenuAction(_actionStartWizard);
        }
    }

    public int getModality()
    {
        return iModality;
    }

    public Vector getUnconnectedRemotes()
    {
        return getUnconnectedRemotes(sRmiServerName);
    }

    protected void actionConnectToHost()
    {
        actionConnectToHost(sTitleKey);
    }

    protected void actionStartWizard()
    {
        startWizard(iWizardType);
    }
}
