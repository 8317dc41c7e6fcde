package com.ibm.internet.nd.common;

/**
 * The weights and connection counts of the servers of one port, exchanged with the executor
 * (CMN_KernelInterface.get/setServerWeights): one array element a server.
 */
public class CMNServerWeights
{
    public int[] iAddress;
    public int[] iWeight;
    public int[] iLastWeight;
    public int[] iTotalConns;
    public int[] iActiveConns;
    public int[] iRC;
    public int[] sMapPort;
    public int[] ucQuiescedDown;
    public byte[] bFixedWeight;

    public CMNServerWeights(String sClusterId, int iPortNumber, int iServers)
    {
        iAddress = new int[iServers];
        iWeight = new int[iServers];
        iLastWeight = new int[iServers];
        iTotalConns = new int[iServers];
        iActiveConns = new int[iServers];
        iRC = new int[iServers];
        sMapPort = new int[iServers];
        ucQuiescedDown = new int[iServers];
        bFixedWeight = new byte[iServers];
    }

    /** The id (key) of the server at an index. */
    public String getServerId(int iIndex)
    {
        return "";
    }

    public void setServerId(String sServerId, int iIndex)
    {
    }

    public void setServerIdKey(int iServerIdKey, int iIndex)
    {
    }

    /** The dotted address of the server at an index. */
    public String getAddress(int iIndex)
    {
        return "";
    }
}
