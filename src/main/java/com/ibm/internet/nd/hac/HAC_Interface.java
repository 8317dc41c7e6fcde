package com.ibm.internet.nd.hac;

/**
 * What the high-availability controller (HAC_Engine) tells the server it runs in.
 */
public interface HAC_Interface
{
    /** The node's state went from one state to another (states as in HAC_Constants.STATES). */
    void HACUpdate(int iNode, int iPreviousState, int iCurrentState);
}
