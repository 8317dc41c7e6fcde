package com.ibm.internet.nd.manager;

import com.ibm.internet.nd.rmi.RMI_ResponseVector;
import com.ibm.internet.nd.rmi.RMI_Update;

/**
 * What has manager proportions (a cluster, or a site name of the site selector): the shares
 * (fractions) of active connections, new connections, port-specific load and system load in
 * the weights.
 */
public interface MGR_PropInterface
{
    float getActiveConnsProp();

    float getNewConnsProp();

    /** The proportion of the first column of the manager's report. */
    float getColumnOneProp();

    float getColumnTwoProp();

    float getPortSpecificProp();

    float getSystemProp();

    /** Sets the proportions from "active new port system"; 0, or non-zero with the errors in the vector. */
    int setProportions(String sProportions, RMI_ResponseVector vErrors);

    RMI_Update getUpdateObject(int iAction);
}
