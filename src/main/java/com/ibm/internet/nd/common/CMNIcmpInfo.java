package com.ibm.internet.nd.common;

/**
 * What the executor reports of an ICMP echo: the answering address and whether an answer came.
 */
public class CMNIcmpInfo
{
    public int iIcmpRespAddr;
    public int iGotIcmpResp;
}
