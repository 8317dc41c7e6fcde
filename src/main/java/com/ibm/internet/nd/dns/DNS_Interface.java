package com.ibm.internet.nd.dns;

/**
 * The site selector's (DNS) constants, shared by the classes that implement it.
 */
public interface DNS_Interface
{
}
