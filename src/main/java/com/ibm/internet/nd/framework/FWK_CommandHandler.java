package com.ibm.internet.nd.framework;

/**
 * What carries out the commands of the GUI's buttons and menu items: it is handed the key the
 * action was made with.
 */
public interface FWK_CommandHandler
{
    void handleCommand(String sCommand);
}
