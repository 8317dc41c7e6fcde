package com.ibm.internet.nd.framework;

import javax.swing.JSlider;

/**
 * A horizontal slider with its ticks and the numbers of its major ticks.
 */
public class FWK_Slider extends JSlider
{
    public FWK_Slider(int iMin, int iMax, int iValue, int iMinorTick, int iMajorTick)
    {
        super(iMin, iMax, iValue);
        setMinorTickSpacing(iMinorTick);
        setMajorTickSpacing(iMajorTick);
        setPaintTicks(true);
        setPaintLabels(true);
    }
}
