package com.ibm.internet.nd.common;

/**
 * An int that a method hands back beside its answer.
 */
public class CMN_intWrapper
{
    private int iValue;

    public int getValue()
    {
        return iValue;
    }

    public void setValue(int iValue)
    {
        this.iValue = iValue;
    }
}
