package com.ibm.internet.nd.hac;

/**
 * An entry of the controller's state machine: the next state and up to two actions.
 */
public class HAC_Element
{
    private int iNextState;
    private int iAction1;
    private int iAction2;

    public HAC_Element(int iNextState, int iAction1, int iAction2)
    {
        this.iNextState = iNextState;
        this.iAction1 = iAction1;
        this.iAction2 = iAction2;
    }

    public int nextState()
    {
        return iNextState;
    }

    public int action1()
    {
        return iAction1;
    }

    public int action2()
    {
        return iAction2;
    }
}
