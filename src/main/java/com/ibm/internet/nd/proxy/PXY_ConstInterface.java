package com.ibm.internet.nd.proxy;

/**
 * The mailbox locator proxies' constants, shared by the classes that implement it.
 */
public interface PXY_ConstInterface
{
}
