package com.ibm.internet.nd.common;

/**
 * The network interfaces the kernel's executor reports; the Java code only passes it on.
 */
public class CMNInterfaceList
{
}
