/*
 * Declares the executor operations the servers call, grouped by what they act on. Most calls take
 * a descriptor object (CMNExecutor, CMNCluster, CMNPort, CMNServer, CMNRule) and return only an
 * int status, so any values read must come back through the passed object or a caller's
 * StringBuffer. The trace and control calls that return a String give their text directly instead.
 */
package com.ibm.internet.nd.common;

import com.ibm.internet.nd.server.SRVHOInfo;
import com.ibm.internet.nd.server.SRVHaInfo;

/**
 * What the servers ask of the packet-forwarding executor (SRV_ConfigServer.api): clusters, ports,
 * servers, rules, weights, addresses and high availability. Methods return 0 or a negative
 * error code unless they return a text.
 */
public interface CMN_KernelInterface
{
    // Initialization
    boolean initialized();
    void initialize();
    void uninitialize();
    int isLoaded();
    String updateKernel();

    // Hosts
    int removeHost(String address);
    /**
     * Hosts are named by a dotted address String; CMN_AddressTable.getHostAddress turns a host
     * name into that form.
     */
    int setHostDown(String address);
    int setHostUp(String address);

    // Executor
    String stopExecutor();
    /**
     * The int return carries only a status, so a report or status read here must come back through
     * the passed CMNExecutor.
     */
    int getExecutorReport(CMNExecutor exe);
    int setExecutorStatus(CMNExecutor exe);
    int getExecutorStatus(CMNExecutor exe);
    int setExecutorCPS(CMNExecutor exe);
    /**
     * setPortWeights takes address, proc and weight as separate Strings, unlike setServerWeights,
     * which works on a whole CMNServerWeights.
     */
    int setPortWeights(String address, String proc, String weight);

    // Clusters and addresses
    int addCluster(CMNCluster clu);
    int removeCluster(CMNCluster clu);
    int setClusterStatus(CMNCluster clu);
    int getClusterStatus(CMNCluster clu);
    int getClusterReport(CMNCluster clu);
    /**
     * Each list method takes a caller's StringBuffer, the only way for the list text to come back
     * beside the int status.
     */
    int getClustersList(StringBuffer buffer);
    /**
     * Address configuration works on a CMNIfAddress rather than on a cluster, while
     * clusterConfigureStatus takes the CMNCluster itself.
     */
    int configureAddress(CMNIfAddress ifscopeaddress);
    int unconfigureAddress(CMNIfAddress ifscopeaddress);
    int clusterConfigureStatus(CMNCluster clu);
    int getAddressConfigureInfo(CMNIfAddress ifscopeaddress);
    int setClusterCPS(CMNCluster clu);

    // Ports
    int addPort(CMNPort port);
    int removePort(CMNPort port);
    int setPortStatus(CMNPort port);
    int getPortStatus(CMNPort port);
    int getPortReport(CMNPort port);
    /**
     * Here the cluster is given as a dotted address String, while getAttackingAddrs takes it as an
     * int; CMN_IpAddr converts between the two forms.
     */
    int getPortsList(String address, StringBuffer buffer);
    int setPortCPS(CMNPort port);
    int getHalfOpenInfo(SRVHOInfo hoi);
    int getAttackingAddrs(SRVHOInfo hoi, int iClusterAddress, int iPort);

    // Servers
    int addServer(CMNServer srv);
    int removeServer(CMNServer srv);
    int setServerUp(CMNServer srv);
    int setServerDown(CMNServer srv);
    int getServerReport(CMNServer srv);
    int setServerStatus(CMNServer srv);
    int getServerStatus(CMNServer srv);
    /**
     * Each call exchanges one CMNServerWeights, whose parallel arrays are all sized by the server
     * count given to its constructor, so the caller must fix that count before the call.
     */
    int getServerWeights(CMNServerWeights srvweights, int dest);
    int setServerWeights(CMNServerWeights srvweights, int dest);
    int getServersList(String address, int port, StringBuffer buffer, int[] sstatus);
    int setServerCPS(CMNServer srv);

    // Connections and executor trace
    int allocateConnection(int sd, int buffersize, int timeout, int sweeptime, int type, int extip);
    int deallocateConnection(int sd, int buffersize, int timeout, int sweeptime, int type, int extip);
    String getAffinityInfo(int s, int e, int b);
    String getConnectionInfo(int s, int e, int b, int sd, int p, int timeout, int s1, int s2, int s3);
    /**
     * These trace calls return their text directly rather than filling a buffer.
     */
    String xmisc(int s, int e, int b, int sd);
    String xloglevel(int level);
    String xlogfilter(int filter);
    String xloghead(int count, int display_formatted);
    String xlogtail(int attack_count);
    String xlogclear();
    int xDOSAttack(int s, int e, int b, int sd, int p, int s1, int s2, int s3);

    // High availability
    int backupDel();
    /**
     * Peers are named by Strings here, while addReach takes an address and a mask;
     * CMN_IpAddr.validateNetmask returns null for a mask whose bits are not ones followed by
     * zeros.
     */
    int delReach(String name);
    int addHB(String name, String ip);
    int delHB(String name);
    int takeover(String name);
    int getHAInfo(SRVHaInfo hai);
    void setInterfaces(int count);
    int chgReach(int iValue1, int iValue2, int iValue3);
    int backupAdd(int iRole, int iStrategy, String sPort);
    int addReach(String sAddress, String sMask, int iStatus);
    /**
     * All seven timer values are passed as Strings in a single call.
     */
    int setTimers(String sTimer1, String sTimer2, String sTimer3, String sTimer4, String sTimer5, String sTimer6, String sTimer7);

    // Limits
    int checkMaxClusters(int maxclusters);
    int checkMaxPorts(int maxports);
    int checkMaxServers(int maxservers);

    // Rules
    int addRule(CMNRule rule);
    int removeRule(CMNRule rule);
    int setRuleStatus(CMNRule rule);
    int getRuleStatus(CMNRule rule);
    int getRuleReport(CMNRule rule);
    int setRuleCPS(CMNRule rule);
    /**
     * IsIPaddr takes an int address rather than a dotted String; CMN_IpAddr.valueOf gives an int
     * form, or -1 for a string that is not an address.
     */
    int IsIPaddr(int ip_addr);
    int getRuleServersList(CMNRule rule, StringBuffer buffer);
    int addServertoRule(CMNRule rule, CMNServer server, int serverLen);
    int removeServerfromRule(CMNRule rule, CMNServer server, int serverLen);
    int getRulesList(String host, int port, StringBuffer buffer);

    // Affinity, ICMP and network interfaces
    int serverDirectedAffinity(CMNAffinityInfo affinityinfo);
    int getIcmpInfo(CMNIcmpInfo icmpinfo);
    int setIcmpInfo(CMNIcmpInfo icmpinfo);
    int getNicAddr(int number);
    /**
     * getNicAddr is overloaded: this form also takes a cluster address as an int.
     */
    int getNicAddr(int number, int cluster_addr);
    int getInterfaceList(int family, CMNInterfaceList iflist);

    // User executor
    int startUserExecutor();
    int stopUserExecutor();
    int userExecutorProcessInit();
    int userExecutorProcessTerm();
    boolean userExecutorStarted();
    boolean userExecutorSetLog();
    boolean userExecutorSetInstallPath();
}
