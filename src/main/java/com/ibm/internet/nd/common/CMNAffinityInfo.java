package com.ibm.internet.nd.common;

/**
 * A server-directed affinity handed to the kernel's executor; the Java code only passes it on.
 */
public class CMNAffinityInfo
{
}
