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
    private String sClusterId;
    private int iPortNumber;
    private String[] aServerId;
    private int[] aServerIdKey;

    public CMNServerWeights(String sClusterId, int iPortNumber, int iServers)
    {
        this.sClusterId = sClusterId;
        this.iPortNumber = iPortNumber;
        aServerId = new String[iServers];
        aServerIdKey = new int[iServers];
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

    /** The id of the cluster whose port the weights are of. */
    public String getClusterId()
    {
        return sClusterId;
    }

    public int getPortNumber()
    {
        return iPortNumber;
    }

    /** The id (key) of the server at an index; "" when none is set. */
    public String getServerId(int iIndex)
    {
        return (null == aServerId[iIndex]) ? "" : aServerId[iIndex];
    }

    public void setServerId(String sServerId, int iIndex)
    {
        aServerId[iIndex] = sServerId;
    }

    /** The executor's numeric key of the server at an index. */
    public void setServerIdKey(int iServerIdKey, int iIndex)
    {
        aServerIdKey[iIndex] = iServerIdKey;
    }

    /** The dotted address of the server at an index. */
    public String getAddress(int iIndex)
    {
        return CMN_IpAddr.printAddress(iAddress[iIndex]);
    }
}
