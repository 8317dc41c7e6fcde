package com.ibm.internet.nd.dns;

/**
 * The site selector's (DNS) constants, shared by the classes that implement it.
 */
public interface DNS_Interface
{
    /** The port the name server answers on: DNS's own, unless -DLB_DNS_PORT gives another. */
    static final int DNS_PORT = 53;
    static final String DNS_PORT_PROPERTY = "LB_DNS_PORT";

    /** The time to live of an answer, in seconds: 0, so that each client asks again. */
    static final int DNS_TTL = 0;

    /** The weight a new server of a site name gets, and the largest one. */
    static final int SSR_DEFAULT_WEIGHT = 10;
    static final int SSR_MAX_WEIGHT = 100;

    /** The loads the Metric Server always reports, besides the system metrics of the sites. */
    static final String SSR_CPULOAD = "cpuload";
    static final String SSR_MEMLOAD = "memload";

    /** The types of the rules of a site name, in the order of CFG_Rule's type numbers. */
    static final String SSR_RULE_TYPES = "ip time metricall metricavg true";
    static final int SSR_RULE_IP = 0;
    static final int SSR_RULE_TIME = 1;
    static final int SSR_RULE_METRICALL = 2;
    static final int SSR_RULE_METRICAVG = 3;
    static final int SSR_RULE_TRUE = 4;
}
