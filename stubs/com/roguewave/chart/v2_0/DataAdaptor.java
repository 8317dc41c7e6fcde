// Stands in for a type of the Rogue Wave chart library (JChart 2.0), a commercial library that
// is not part of this source.
package com.roguewave.chart.v2_0;

import java.io.Serializable;
import java.util.Vector;

/**
 * The data of a chart: what a server returns for the history of a server's loads, its points
 * (long[] of the time in ms and the value).
 */
public class DataAdaptor implements Serializable
{
    public final Vector vPoints;

    public DataAdaptor(Vector vPoints)
    {
        this.vPoints = vPoints;
    }
}
