/*
 * Declares the remote calls a server offers its clients; every method throws RemoteException, as
 * Java RMI requires of a Remote interface. A client runs text commands through sendCommand and
 * gets back an RMI_ResponseVector. It reads snapshots of the object tree with the get methods and
 * hands the server a Remote callback object through bindRmiObject.
 */
package com.ibm.internet.nd.rmi;

import com.roguewave.chart.v2_0.DataAdaptor;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Vector;

/**
 * What a server offers its clients (command line, GUI, web administration) over RMI: run a
 * command, read its objects, bind the clients' callbacks. The web administration's reflector
 * calls these methods by name.
 */
public interface RMI_ServerInterface extends Remote
{
    // Commands and addresses

    RMI_ResponseVector sendCommand(String sCommand) throws RemoteException;

    String validateAddress(String sAddress) throws RemoteException;

    String validateV6Address(String sAddress) throws RemoteException;

    // The server and its executor

    RMI_BaseServer getBaseServer() throws RemoteException;

    RMI_Executor getExecutor() throws RemoteException;

    RMI_Engine getEngine() throws RemoteException;

    RMI_HighAvail getHaInfo() throws RemoteException;

    RMI_HACEngine getHACInfo() throws RemoteException;

    /**
     * The arguments name the path to an object: the cluster id, then the port number, then the
     * rule name or server id. This matches how RMI_Cluster and RMI_Port nest their tables.
     */
    RMI_Cluster getCluster(String sClusterId) throws RemoteException;

    RMI_Port getPort(String sClusterId, int iPort) throws RemoteException;

    RMI_Rule getRule(String sClusterId, int iPort, String sRuleName) throws RemoteException;

    RMI_Server getServer(String sClusterId, int iPort, String sServerId) throws RemoteException;

    RMI_Manager getManager() throws RemoteException;

    /**
     * sAdvisorKey takes the cluster:port form that keys the manager's AdvisorTable.
     */
    RMI_Advisor getAdvisor(String sAdvisorKey) throws RemoteException;

    RMI_Subagent getSubagent() throws RemoteException;

    /**
     * DataAdaptor comes from a charting library, so a client calling this needs that library on
     * its class path to deserialize the result.
     */
    DataAdaptor getServerHistory(String sClusterId, int iPort, String sServerId, int iSection, int iMessages) throws RemoteException;

    Vector getServerHistorySlice(String sClusterId, int iPort, String sServerId, int iSection) throws RemoteException;

    // Consultants and metric collectors

    Vector getConsultants() throws RemoteException;

    RMI_Consultant getConsultant(String sLoadBalancerId) throws RemoteException;

    RMI_TargetSet getTargetSet(String sLoadBalancerId, String sTargetSetId) throws RemoteException;

    RMI_Target getTarget(String sLoadBalancerId, String sTargetSetId, String sTargetId) throws RemoteException;

    /**
     * All three collector getters declare RMI_MetricCollector, and RMI_ConMetric extends it, so a
     * returned object may be of that subclass.
     */
    RMI_MetricCollector getAdvMetric(String sLoadBalancerId, String sAdvisorId) throws RemoteException;

    RMI_MetricCollector getConMetric(String sLoadBalancerId) throws RemoteException;

    RMI_MetricCollector getSysMetric(String sLoadBalancerId) throws RemoteException;

    Vector getCollectableMetrics() throws RemoteException;

    // Site selector

    RMI_NameServer getNameServer() throws RemoteException;

    RMI_SiteName getSiteName(String sSiteName) throws RemoteException;

    RMI_SSRServer getSSRServer(String sSiteName, String sServer) throws RemoteException;

    RMI_SSRRule getSSRRule(String sSiteName, String sRuleName) throws RemoteException;

    // Client callbacks and configuration files

    boolean bindRmiObject(String sBinding, Remote oObject) throws RemoteException;

    /**
     * Takes only the binding name, so it must match the string earlier passed to bindRmiObject.
     */
    boolean unbindRmiObject(String sBinding) throws RemoteException;

    String[] getSavedFilenames() throws RemoteException;

    boolean getConfigChanged() throws RemoteException;
}
