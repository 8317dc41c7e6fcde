/*
 * Implements the kernel interface with methods that do nothing and hand back fixed values: every
 * int method returns 0 except isLoaded (1) and getInterfaceList (-1), every String method returns
 * an empty string except stopExecutor ("EOK"), and every boolean method returns true. The class
 * keeps no state and no method reads or changes its arguments. Calls can therefore come in any
 * order and any number of times, and any object passed in comes back exactly as the caller filled
 * it.
 */
package com.ibm.internet.nd.common;

import com.ibm.internet.nd.server.SRVHOInfo;
import com.ibm.internet.nd.server.SRVHaInfo;

public class CMN_NoKernelInterface implements CMN_KernelInterface {

    /* Constructors
    ** ============
    */
    public CMN_NoKernelInterface() {
    }

    /* Initialization methods
    ** ======================
    */
    public boolean initialized() {
      // Reports true whether or not initialize was called, because there is nothing to set up.
      return true;
    }
    /**
     * The initialize and uninitialize hooks have empty bodies, so calling either one, or neither,
     * changes nothing.
     */
    public void initialize()
    {
    }
    public void uninitialize()
    {
    }

    public int isLoaded()
    {
        // Returns the constant 1, one of only two int methods here that do not return 0.
        return 1;
    }


    //////////////////////
    //   Host Related   //
    //////////////////////
    public int removeHost(String address) {
        // The host calls accept any address string, null included, since the parameter is never
        // read.
        return 0;
    }
    public int setHostDown(String address) {
        return 0;
    }
    public int setHostUp(String address) {
        return 0;
    }

    public String updateKernel () {
        // With no kernel to update, the result is always the empty string.
        return "";
    }

    ////////////////////////////
    //   Executor Related     //
    ////////////////////////////

    public String stopExecutor() {
        // Unlike the other String methods, this one returns the fixed text "EOK" instead of an
        // empty string.
        return "EOK";
    }

    /**
     * The report and status calls leave the CMNExecutor untouched, so any fields the caller
     * expects to be filled keep their previous values.
     */
    public int getExecutorReport( CMNExecutor exe ) {
        return 0;
    }
    public int setExecutorStatus( CMNExecutor exe ) {
        return 0;
    }
    public int getExecutorStatus( CMNExecutor exe ) {
        return 0;
    }
    public int setExecutorCPS( CMNExecutor exe ) {
        return 0;
    }
    public int setPortWeights(String address, String proc, String weight) {
        return 0;
    }

   ////////////////////////////
   //   Cluster Related      //
   ////////////////////////////
    public int addCluster( CMNCluster clu ) {
        return 0;
    }
    public int removeCluster( CMNCluster clu ) {
        return 0;
    }
     public int setClusterStatus( CMNCluster clu ) {
        return 0;
    }
    public int getClusterStatus( CMNCluster clu ) {
        return 0;
    }
    public int getClusterReport( CMNCluster clu ) {
        return 0;
    }
    /**
     * Nothing is appended to the buffer, so it keeps whatever the caller put in it, and a caller
     * that parses it sees an empty list if it started empty.
     */
    public int getClustersList( StringBuffer buffer ) {
        return 0;
    }
    public int configureAddress(CMNIfAddress ifscopeaddress) {
        return 0;
    }
    public int unconfigureAddress(CMNIfAddress ifscopeaddress) {
        return 0;
    }
    public int clusterConfigureStatus( CMNCluster clu ) {
        return 0;
    }
    public int getAddressConfigureInfo(CMNIfAddress ifscopeaddress) {
        return 0;
    }
    public int setClusterCPS( CMNCluster clu ) {
        return 0;
    }

    ////////////////////////////
    //   Port Related         //
    ////////////////////////////
    public int addPort( CMNPort port ) {
        return 0;
    }
    public int removePort( CMNPort port ) {
        return 0;
    }
    public int setPortStatus( CMNPort port ) {
        return 0;
    }
    public int getPortStatus( CMNPort port ) {
        return 0;
    }
    public int getPortReport( CMNPort port ) {
        return 0;
    }
    public int getPortsList( String address, StringBuffer buffer ) {
        return 0;
    }
    public int setPortCPS( CMNPort port ) {
        return 0;
    }
    public int getHalfOpenInfo( SRVHOInfo hoi ) {
        return 0;
    }
    /**
     * Neither addr_array_size nor port is checked, so any value, including zero or negative, still
     * gives 0.
     */
    public int getAttackingAddrs( SRVHOInfo hoi, int addr_array_size, int port ) {
        return 0;
    }

    ////////////////////////////
    //   Server Related       //
    ////////////////////////////
    public int addServer( CMNServer srv ) {
        return 0;
    }
    public int removeServer( CMNServer srv ) {
        return 0;
    }
    public int setServerUp( CMNServer srv ) {
        return 0;
    }
    public int setServerDown( CMNServer srv ) {
        return 0;
    }
    public int getServerReport( CMNServer srv ) {
        return 0;
    }
    public int setServerStatus( CMNServer srv ) {
        return 0;
    }
    public int getServerStatus( CMNServer srv ) {
        return 0;
    }
    /**
     * For any dest value the weights object is neither read nor filled in.
     */
    public int getServerWeights( CMNServerWeights srvweights, int dest ) {
        return 0;
    }
    public int setServerWeights( CMNServerWeights srvweights, int dest ) {
        return 0;
    }
    /**
     * Neither the buffer nor the sstatus array is written, and a null or short array is never
     * touched.
     */
    public int getServersList( String address, int port, StringBuffer buffer, int[] sstatus ) {
        return 0;
    }
    public int setServerCPS( CMNServer srv ) {
        return 0;
    }


   /**
    * Connection allocation and deallocation take no action for any descriptor, size, timeout or
    * type.
    */
   public int allocateConnection( int sd, int buffersize, int timeout, int sweeptime, int type, int extip ) {
       return 0;
   }
   public int deallocateConnection( int sd, int buffersize, int timeout, int sweeptime, int type, int extip ) {
        return 0;
   }

   /**
    * The affinity and connection queries return an empty string for any range or descriptor
    * arguments.
    */
   public String getAffinityInfo( int s, int e, int b ) {
       return "";
   }
   public String getConnectionInfo( int s, int e, int b, int sd, int p, int timeout, int s1, int s2, int s3 ) {
       return "";
   }

   public String xmisc( int s, int e, int b, int sd ) {
       return "";
   }

   /**
    * Each log command returns an empty string and keeps no level, filter or buffered entries
    * between calls.
    */
   public String xloglevel( int level ) {
       return "";
   }
   public String xlogfilter( int filter ) {
       return "";
   }
   public String xloghead( int count, int display_formatted ) {
       return "";
   }
   public String xlogtail( int attack_count ) {
       return "";
   }
   public String xlogclear() {
       return "";
   }
   public int xDOSAttack( int s, int e, int b, int sd, int p, int s1, int s2, int s3  ) {
       return 0;
   }

   public int backupDel() {
       return 0;
   }

   public int delReach( String name ) {
       return 0;
   }
   public int addHB( String name, String ip ) {
       return 0;
   }
   public int delHB( String name ) {
       return 0;
   }

   public int takeover( String name ) {
       return 0;
   }

   public int getHAInfo( SRVHaInfo hai ) {
       return 0;
   }

   /**
    * The interface count is ignored.
    */
   public void setInterfaces( int count) {/*dummy*/}

   public int chgReach(int unused1, int unused2, int unused3)
     {return 0;}

   public int backupAdd(int unused1, int unused2, String unused3)
     {return 0;}

   public int addReach(String unused1, String unused2, int unused3)
     {return 0;}

   public int setTimers( String unused1, String unused2,
			 String unused3, String unused4,
			 String unused5, String unused6,
			 String unused7 ) {
     return 0;
   }

   /**
    * Each limit check returns 0 for any limit, including zero or negative values.
    */
   public int checkMaxClusters(int maxclusters)
     { return 0; }
   public int checkMaxPorts(int maxports)
     { return 0; }
   public int checkMaxServers(int maxservers)
     { return 0; }

   /////////////////////////////
   //   Rule Related          //
   /////////////////////////////

    public int addRule( CMNRule rule ) { return 0; }
    public int removeRule( CMNRule rule ) { return 0; }
    public int setRuleStatus( CMNRule rule) { return 0; }
    public int getRuleStatus( CMNRule rule ) { return 0; }
    public int getRuleReport( CMNRule rule ) { return 0; }
    public int setRuleCPS( CMNRule rule ) { return 0; }
    /**
     * Returns 0 for every address value passed in.
     */
    public int IsIPaddr( int ip_addr ) { return 0; }
    public int getRuleServersList( CMNRule rule, StringBuffer buffer ) { return 0; }
    public int addServertoRule( CMNRule rule, CMNServer server, int serverLen ) { return 0; }
    public int removeServerfromRule( CMNRule rule, CMNServer server, int serverLen ) { return 0; }
    public int getRulesList( String host, int port, StringBuffer buffer ) { return 0; }

    //////////////////////
    //   Misc Related   //
    //////////////////////
    public int serverDirectedAffinity( CMNAffinityInfo affinityinfo ) { return 0; }

    //////////////////////
    //   Icmp Related   //
    //////////////////////
    public int getIcmpInfo( CMNIcmpInfo icmpinfo ) { return 0; }
    public int setIcmpInfo( CMNIcmpInfo icmpinfo ) { return 0; }

    //////////////////////
    //   NIC Related    //
    //////////////////////
    public int getNicAddr( int number ) { return 0; }
    public int getNicAddr(int number, int cluster_addr) { return 0; }
    /**
     * The only method in the class that returns a negative value; iflist is left unfilled.
     */
    public int getInterfaceList(int family, CMNInterfaceList iflist) { return -1; }

    ////////////////////////////////
    //   User Executor            //
    ////////////////////////////////
    public int startUserExecutor() { return 0; }
    public int stopUserExecutor() { return 0; }
    public int userExecutorProcessInit() { return 0; }
    public int userExecutorProcessTerm() { return 0; }
    /**
     * The user executor queries all report true, although the start and init calls above perform
     * no work.
     */
    public boolean userExecutorStarted() { return true; }
    public boolean userExecutorSetLog() { return true; }
    public boolean userExecutorSetInstallPath() { return true; }

}
