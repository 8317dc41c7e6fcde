package com.ibm.internet.nd.commands;

import com.ibm.internet.nd.common.CMN_Utilities;
import com.ibm.internet.nd.rmi.RMI_ResponseVector;

/**
 * Helpers of the command classes.
 */
public class CMD_Utilities
{
    /**
     * The index of a word among a list of keywords ("none auto manual"), by prefix: -1 with an
     * error when it matches none, -2 when it matches several. The same as
     * CMN_Utilities.ParseKeyword.
     */
    public static int ParseKeyword(RMI_ResponseVector vResponse, String sWord, String sKeywords)
    {
        return CMN_Utilities.ParseKeyword(vResponse, sWord, sKeywords);
    }
}
