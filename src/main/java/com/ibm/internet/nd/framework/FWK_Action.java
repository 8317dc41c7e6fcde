package com.ibm.internet.nd.framework;

import com.ibm.internet.nd.nls.NLS_Admin;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * A button or menu item of the GUI: shown with the text of its key, it hands the key itself
 * to its command handler.
 */
public class FWK_Action extends AbstractAction
{
    private String sCommand;
    private FWK_CommandHandler oHandler;

    public FWK_Action(String sKey, FWK_CommandHandler oHandler)
    {
        super(NLS_Admin.get(sKey));
        this.sCommand = sKey;
        this.oHandler = oHandler;
        putValue(ACTION_COMMAND_KEY, sKey);
    }

    public void actionPerformed(ActionEvent e)
    {
        if (null != oHandler)
        {
            oHandler.handleCommand(sCommand);
        }
    }
}
