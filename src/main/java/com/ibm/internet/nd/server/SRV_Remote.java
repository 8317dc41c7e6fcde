package com.ibm.internet.nd.server;

import com.ibm.internet.nd.common.CMNCluster;
import com.ibm.internet.nd.common.CMNPort;
import com.ibm.internet.nd.consultant.CSL_AccessLB;
import com.ibm.internet.nd.consultant.CSL_TargetSet;
import com.ibm.internet.nd.dns.config.CFG_SiteName;
import com.ibm.internet.nd.dns.nameserver.DNS_NameServer;
import com.ibm.internet.nd.manager.MGR_PortTable;
import com.ibm.internet.nd.metriccollector.MCL_AppAdvisor;
import com.ibm.internet.nd.metriccollector.MCL_ConnectionData;
import com.ibm.internet.nd.metriccollector.MCL_MetricServer;
import com.ibm.internet.nd.rmi.RMI_Advisor;
import com.ibm.internet.nd.rmi.RMI_BaseServer;
import com.ibm.internet.nd.rmi.RMI_Cluster;
import com.ibm.internet.nd.rmi.RMI_Consultant;
import com.ibm.internet.nd.rmi.RMI_Engine;
import com.ibm.internet.nd.rmi.RMI_Executor;
import com.ibm.internet.nd.rmi.RMI_HACEngine;
import com.ibm.internet.nd.rmi.RMI_HighAvail;
import com.ibm.internet.nd.rmi.RMI_Manager;
import com.ibm.internet.nd.rmi.RMI_MetricCollector;
import com.ibm.internet.nd.rmi.RMI_NameServer;
import com.ibm.internet.nd.rmi.RMI_Port;
import com.ibm.internet.nd.rmi.RMI_ResponseVector;
import com.ibm.internet.nd.rmi.RMI_Rule;
import com.ibm.internet.nd.rmi.RMI_SSRRule;
import com.ibm.internet.nd.rmi.RMI_SSRServer;
import com.ibm.internet.nd.rmi.RMI_Server;
import com.ibm.internet.nd.rmi.RMI_ServerInterface;
import com.ibm.internet.nd.rmi.RMI_SiteName;
import com.ibm.internet.nd.rmi.RMI_Subagent;
import com.ibm.internet.nd.rmi.RMI_Target;
import com.ibm.internet.nd.rmi.RMI_TargetSet;
import com.roguewave.chart.v2_0.DataAdaptor;

import java.io.File;
import java.io.FilenameFilter;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.rmi.Naming;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Server-side RMI entry point. Each remote call reads state from the config server given at
 * construction or from static server fields, and most lookups return null when the requested
 * object is unknown or its component is not running.
 */
public class SRV_Remote extends UnicastRemoteObject implements RMI_ServerInterface
{
    private SRV_ConfigServer _configServer;

    public SRV_Remote(SRV_ConfigServer inObject) throws RemoteException
    {
	_configServer = inObject;
    }

    /*
     * Function: validateAddress In: address string Out: null if not valid Description: use InetAddress to validate network address
     */
    public String validateAddress(String addr) throws RemoteException
    {
	String rc = null;
	// addr must not be null. Empty input is rejected because getByName on an empty string resolves
	// to the loopback address. A trailing dot is also rejected, so both cases return null without
	// any lookup.
	if ((addr.length() != 0) && (!addr.endsWith(".")))
	{
	    try
	    {
		// getByName is the inherited InetAddress method, so a host name is resolved and returned
		// as numeric text. Any resolution failure leaves rc null.
		rc = Inet4Address.getByName(addr).getHostAddress();
	    }
	    catch (Exception e)
	    {
		// not a valid address
	    }
	}
	return rc;
    }

    public String validateV6Address(String addr) throws RemoteException
    {
	String rc = null;
	// Same rules as validateAddress, except that a trailing colon is also rejected before lookup.
	if ((addr.length() != 0) && (!addr.endsWith(".")) && (!addr.endsWith(":")))
	{
	    try
	    {
		rc = Inet6Address.getByName(addr).getHostAddress();
	    }
	    catch (Exception e)
	    {
		// not a valid address
	    }
	}
	return rc;
    }

    /**
     * issue commands to the server from APIs
     * @param String command
     * @return ResponseVector - status results
     */
    public RMI_ResponseVector sendCommand (String command) throws RemoteException
    {
	return (_configServer.getCommandHandler().runCommand(command));
    }

    /*
     * Gets the Highavail information...
     */
    public RMI_HighAvail getHaInfo() throws RemoteException
    {
        // HA data is offered only when modeKND() is true. In every other mode the caller gets
        // null.
        if (_configServer.modeKND()){
        return (RMI_HighAvail)_configServer.HaMonitor.getUpdateObject(2);
        }
        return null;
        
    }

    /*
     * Gets the HAC information...
     */
    public RMI_HACEngine getHACInfo() throws RemoteException
    {
        // HACEngine is a static field on SRV_BaseServer. It is null when that engine is absent.
        if (null == SRV_BaseServer.HACEngine)
            return null;
        return (RMI_HACEngine)SRV_BaseServer.HACEngine.getUpdateObject(2);
        
    }
    
    /*
     * Gets the Base Server information...
     */
    public RMI_BaseServer getBaseServer() throws RemoteException
    {
        return _configServer.getUpdateObject();
    }
    /*
     * Gets the Engine information...
     */
    public RMI_Executor getExecutor() throws RemoteException
    {
        // Only a running executor is queried. Otherwise this returns null.
        if (_configServer.executorRunning)
            return (RMI_Executor)_configServer.TheExecutor.getUpdateObject(2);
        return null;
    }
    public RMI_Engine getEngine() throws RemoteException
    {
        RMI_Executor oExecutor = getExecutor();
        // Null both when no executor is running and when the running executor is not an
        // RMI_Engine.
        return (oExecutor instanceof RMI_Engine) ? (RMI_Engine)oExecutor : null;
    }
    /*
     * Gets the Load Balancers (Consultants) information...
     */
    public Vector getConsultants() throws RemoteException
    {
	CSL_AccessLB loadBalancer = null;
	RMI_Consultant rmiConsultant = null;
	Enumeration eLbs = null;
        Vector lbVector = new Vector();

	// Each enumerated load balancer adds one entry, in enumeration order. With no load balancers
	// the result is an empty Vector, not null.
	eLbs = SRV_ConfigServer.oBaseServer.getLoadBalancers();
	while (eLbs.hasMoreElements())
	{
	    loadBalancer = (CSL_AccessLB)eLbs.nextElement();
	    // Every listed load balancer must have a non-null consultant.
	    rmiConsultant = (RMI_Consultant)loadBalancer.getConsultant().
		getUpdateObject(2);
	    lbVector.add(rmiConsultant);
	}
	return lbVector;
    }	


    /*
     * Gets the Load Balancer (Consultant) information...
     */
    public RMI_Consultant getConsultant(String lbId) throws RemoteException
    {
	CSL_AccessLB loadBalancer = null;
	RMI_Consultant rmiConsultant = null;

	// An unknown lbId gives null. The same pattern holds for every lookup keyed by lbId below.
	loadBalancer = SRV_ConfigServer.oBaseServer.getLoadBalancer(lbId);
	if ( null != loadBalancer)
	{
	    rmiConsultant = (RMI_Consultant)loadBalancer.getConsultant().
		getUpdateObject(2);
	}
	return rmiConsultant;
    }	

    /*
     * Gets the Target Set information...
     */
    public RMI_TargetSet getTargetSet(
	String lbId, 
	String tsId) throws RemoteException
    {
	CSL_AccessLB loadBalancer = null;
	CSL_TargetSet targetSet = null;
	RMI_TargetSet rmiTS = null;

	loadBalancer = SRV_ConfigServer.oBaseServer.getLoadBalancer(lbId);
	if ( null != loadBalancer)
	{
	    targetSet = loadBalancer.getConsultant().getTargetSet(tsId);
	    if ( null != targetSet)
		rmiTS = (RMI_TargetSet)targetSet.getUpdateObject(2);
	}
	return rmiTS;
    }	

    /*
     * Gets the Target information...
     */
    public RMI_Target getTarget(
	String lbId, 
	String tsId, 
	String targetId) throws RemoteException
    {
	CSL_AccessLB loadBalancer = null;
	CSL_TargetSet targetSet = null;
	RMI_Target rmiT = null;

	loadBalancer = SRV_ConfigServer.oBaseServer.getLoadBalancer(lbId);
	if (null != loadBalancer)
	{
	    targetSet = loadBalancer.getConsultant().getTargetSet(tsId);
	    // Null if the load balancer, the target set or the target is unknown.
	    if ( null != targetSet && null != targetSet.getTarget(targetId))
	    {
		rmiT = (RMI_Target)targetSet.getTarget(targetId).getUpdateObject(2);
	    }
	}
	return rmiT;
    }	

    /*
     * Gets the Advisor Metrics...
     */
    public RMI_MetricCollector getAdvMetric(
	String lbId, 
	String advId) throws RemoteException
    {
	CSL_AccessLB loadBalancer = null;
	MCL_AppAdvisor adv = null;
	RMI_MetricCollector mc = null;

	loadBalancer = SRV_ConfigServer.oBaseServer.getLoadBalancer(lbId);
	if ( null != loadBalancer)
	{
	    adv = loadBalancer.getConsultant().getAdvisor(advId);
	    if ( null != adv)
		mc = (RMI_MetricCollector)adv.getUpdateObject(2);
	}
	return mc;
    }	

    /*
     * Gets the Connection Metrics...
     */
    public RMI_MetricCollector getConMetric(
	String lbId) throws RemoteException
    {
	CSL_AccessLB loadBalancer = null;
	MCL_ConnectionData conm = null;
	RMI_MetricCollector mc = null;

	loadBalancer = SRV_ConfigServer.oBaseServer.getLoadBalancer(lbId);
	if ( null != loadBalancer)
	{
	    conm = loadBalancer.getConsultant().getConnectionCollector();
	    if ( null != conm)
		mc = (RMI_MetricCollector)conm.getUpdateObject(2);
	}
	return mc;
    }	

    /*
     * Gets the Server System Metrics...
     */
    public RMI_MetricCollector getSysMetric(
	String lbId) throws RemoteException
    {
	CSL_AccessLB loadBalancer = null;
	MCL_MetricServer sys = null;
	RMI_MetricCollector mc = null;

	loadBalancer = SRV_ConfigServer.oBaseServer.getLoadBalancer(lbId);
	if ( null != loadBalancer)
	{
	    sys = loadBalancer.getConsultant().getMetricServerCollector();
	    if ( null != sys)
		mc = (RMI_MetricCollector)sys.getUpdateObject(2);
	}
	return mc;
    }	

    /*
     * Get a vector of all collectable metrics
     */
    public Vector getCollectableMetrics() throws RemoteException
    {
	return SRV_ConfigServer.oBaseServer.getCollectableMetrics();
    }

    /**
     * Gets Cluster information from the TheExecutor
     * @param String clusterName - Cluster ID
     * @return rmiObject (class RMI_Cluster)
     * @exception RemoteException
     */
    public RMI_Cluster getCluster(String _clusterId) throws RemoteException
    {
	CMNCluster temp = null;

	// Unlike getExecutor, this does not test executorRunning, so TheExecutor must be non-null. An
	// unknown cluster gives null.
	temp = _configServer.TheExecutor.SelectCluster(_clusterId);
	if (temp != null)
	    return (RMI_Cluster)temp.getUpdateObject(2);
	else
	    return null;
    }

    /**
     *  Gets Port information from TheExecutor
     * @param String clusterName - Cluster ID
     * @param String clusterPort - Port
     * @return rmiObject (class RMI_Port)
     * @exception RemoteException
     */
    public RMI_Port getPort(String _cluster, int _port) throws RemoteException
    {
	CMNCluster temp = null;
	CMNPort temp2 = null;

	temp = _configServer.TheExecutor.SelectCluster(_cluster);
	if (temp != null)
	{
	    // Ports are looked up by their decimal string, so 80 is searched as "80".
	    temp2 = temp.SelectPort(String.valueOf(_port));
	    if (temp2 != null)
		return (RMI_Port)temp2.getUpdateObject(2);
	}
	return null;
    }

    /**
     *  Gets Rule information from TheExecutor
     * @param String clusterName - Cluster ID
     * @param String clusterPort - Port
     * @param String portRule - Rule
     * @return rmiObject (class RMI_Rule)
     * @exception RemoteException
     */
    public RMI_Rule getRule(String _cluster, int _port, String _rule) throws RemoteException
    {
	CMNCluster temp = null;
	CMNPort temp2 = null;

	temp = _configServer.TheExecutor.SelectCluster(_cluster);	
	if (temp != null)
	{
	    temp2 = temp.SelectPort(String.valueOf(_port));
	    // Null unless the cluster, the port and the rule all exist.
	    if (temp2 != null && temp2.SelectRule(_rule) != null)
	    {
		return (RMI_Rule)temp2.SelectRule(_rule).getUpdateObject(2);
	    }
	}
	return null;
    }


    /**
     *  Gets Server information from TheExecutor
     * @param String clusterName - Cluster ID
     * @param String clusterPort - Port
     * @param String portServer - Server
     * @return rmiObject (class RMI_Server)
     * @exception RemoteException
     */
    public RMI_Server getServer(String _cluster, int _port, String _server) throws RemoteException
    {
	CMNCluster temp = null;
	CMNPort temp2 = null;

	temp = _configServer.TheExecutor.SelectCluster(_cluster);	
	if (temp != null)
	{
	    temp2 = temp.SelectPort(String.valueOf(_port));
	    if (temp2 != null && temp2.SelectServer(_server) != null)
	    {
		return (RMI_Server)temp2.SelectServer(_server).getUpdateObject(2);
	    }
	}
	return null;
    }

    /**
     *  Gets Manager information
     * @return rmiObject (class RMI_Manager)
     * @exception RemoteException
     */
    public RMI_Manager getManager() throws RemoteException
    {
	// Only a running manager is queried. Otherwise this returns null.
	if (_configServer.managerRunning)
	    return (RMI_Manager)_configServer.manager.getUpdateObject(2);
	return null;
    }

    /**
     * Return an advisor from TheAdvisorTable
     * @param String advisorType - Advisor ID
     * @return rmiObject (class RMI_Advisor)
     * @exception RemoteException
     */
    public RMI_Advisor getAdvisor(String _advisorType) throws RemoteException
    {
	return _configServer.TheAdvisorTable.getAdvisor(_advisorType);
    }

    /**
     * Get the Subagent RMI Object
     * @param none
     * @return rmiObject (class RMI_Subagent)
     * @exception RemoteException
     */
    public RMI_Subagent getSubagent() throws RemoteException
    {
	// Only a running subagent is queried. Otherwise this returns null.
	if (_configServer.bSatRunning)
	    return (RMI_Subagent)_configServer.sat.getUpdateObject(2);
	return null;
    }

    ////////////////////////////////////////////////////////////////////////
    // Charting
    ////////////////////////////////////////////////////////////////////////
    public DataAdaptor getServerHistory(String cluster,
				 int port,
				 String server,
				 int section,
				 int messages)   throws RemoteException {

	// return the information
	MGR_PortTable oPortTable = _configServer.manager.ThePortTable;
	// manager must be non-null here, since managerRunning is not consulted. A missing port table
	// gives null.
	if (oPortTable != null) 
	    return oPortTable.getServerHistory(cluster, port, server, section, messages);

	// we don't have anything to return. Returning null is not 
	//ideal, but will do for now
	return null;
    }

  public Vector getServerHistorySlice(String cluster,
				 int port,
				 String server,
				 int section)  throws RemoteException {

	// return the information
	MGR_PortTable oPortTable = _configServer.manager.ThePortTable;
	// Same preconditions as getServerHistory: manager must be non-null, and a missing port table
	// gives null.
	if (oPortTable != null) 
	    return oPortTable.getServerHistorySlice(cluster, port, server, section);

	// we don't have anything to return. Returning null is not 
	//ideal, but will do for now
	return null;
    }



    public boolean bindRmiObject (String binding, Remote object) throws RemoteException {
	boolean result = true;
	int port = 0;
	try
	{
	    // rebind replaces any existing object bound under that name. Any failure, such as a
	    // malformed name or an unreachable registry, prints the stack trace and returns false.
	    Naming.rebind(binding, object);
	} 
        catch (Exception e) {
            result = false;
            e.printStackTrace();
        }
	return result;
    }

    public boolean unbindRmiObject (String binding) throws RemoteException {
	boolean result = true;
	int port = 0;
	try
	{
	    // Every failure returns false without output, including a name that is not bound.
	    Naming.unbind(binding);
	} 
	catch (Exception e) {
            result = false;
	}
	return result;
    }

    public String[] getSavedFilenames() throws RemoteException {
	String[] ret = null;
	try {
	    // File.list returns null when the directory is missing or not a directory. Any exception
	    // also leaves ret null, so callers must handle null as well as an empty array.
	    File filedir = new File(SRV_ConfigServer.sSaveDir);

	    /* filter out subdirs for xml */
	    class ConfigFileFilter implements FilenameFilter {
		private String _sExtension;
		ConfigFileFilter(String sExtension) {
		    _sExtension = sExtension;
		}
		public boolean accept(File f, String s) {
		    // The suffix match is case-sensitive, so "A.XML" is not accepted.
		    if (s.endsWith(_sExtension))
			return true;
		    else
			return false;
		}
	    }

	    // there's a problem w/ subdir being in list for xml
	    // so filter out subdir names
	    switch(SRV_ConfigServer.getModality()) {
	    // Only modalities 4, 5 and 6 filter on the ".xml" suffix, which drops subdirectory names
	    // lacking it. All other modalities return every entry, subdirectories included.
	    case 4: 
	    case 5:
	    case 6:
		ret = filedir.list(new ConfigFileFilter(".xml"));
		break;
	    default:
		ret = filedir.list();
	    }
	} catch (Exception e) {
	}
	return ret;
    }

    public boolean getConfigChanged()  throws RemoteException {
	boolean bChanged=false;	
	try {
	    // Any exception while reading the flag, such as a null config server, reports false.
	    bChanged = _configServer.bConfigChanged;
	} catch (Exception e) {
	}
	return bChanged;
    }

    /*
     * Gets the NameServer information from TheNameServer
     */
    public RMI_NameServer getNameServer()  throws RemoteException {
	// Null when no name server is configured.
	DNS_NameServer oNS = _configServer.TheNameServer;
	if (oNS != null) {
	    return (RMI_NameServer)( oNS.getUpdateObject(2));
	}
	return null;
    }

    /*
     * Gets the SiteName object from TheNameServer 
     */
    public RMI_SiteName getSiteName(String site) throws RemoteException {
	CFG_SiteName oSite=null;
	// A missing name server or an unknown site both give null.
	if (_configServer.TheNameServer != null)
	    oSite = _configServer.TheNameServer.selectSite(site);
	if (oSite != null) {
	    return (RMI_SiteName)( oSite.getUpdateObject(2));
	}
	return null;
    }


    /*
     * Gets an SSR server of a site from TheNameServer
     */
    public RMI_SSRServer getSSRServer(
        String site,
        String server) throws RemoteException {
	CFG_SiteName oSite=null;
	if (_configServer.TheNameServer != null)
	    oSite = _configServer.TheNameServer.selectSite(site);
	// Null unless the name server, the site and the named server all exist.
	if (oSite != null && oSite.FindServer(server) != null) {
	    return ( (RMI_SSRServer)oSite.FindServer(server).getUpdateObject(2));
	}
	return null;
    }

    /*
     * Gets an SSR rule of a site from TheNameServer
     */
    public RMI_SSRRule getSSRRule(
        String site,
        String rule) throws RemoteException {
	CFG_SiteName oSite=null;
	if (_configServer.TheNameServer != null)
	    oSite = _configServer.TheNameServer.selectSite(site);
	// Null unless the name server, the site and the named rule all exist.
	if (oSite != null && oSite.SelectRule(rule) != null) {
	    return ( (RMI_SSRRule)oSite.SelectRule(rule).getUpdateObject(2));
	}
	return null;
    }
}
