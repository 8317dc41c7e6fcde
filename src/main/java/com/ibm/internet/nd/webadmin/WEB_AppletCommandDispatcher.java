package com.ibm.internet.nd.webadmin;

import com.ibm.internet.nd.rmi.RMI_Advisor;
import com.ibm.internet.nd.rmi.RMI_BaseServer;
import com.ibm.internet.nd.rmi.RMI_ClientInterface;
import com.ibm.internet.nd.rmi.RMI_Cluster;
import com.ibm.internet.nd.rmi.RMI_Consultant;
import com.ibm.internet.nd.rmi.RMI_Executor;
import com.ibm.internet.nd.rmi.RMI_HighAvail;
import com.ibm.internet.nd.rmi.RMI_Manager;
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
import com.ibm.internet.nd.rmi.RMI_Update;
import com.ibm.internet.nd.rmi.RMI_Utilities;

import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Enumeration;
import java.util.Vector;

public class WEB_AppletCommandDispatcher
	extends UnicastRemoteObject
	implements RMI_ClientInterface {

	protected Vector objectUpdates = new Vector();

	protected WEB_AppletCommandDispatcher() throws RemoteException {
		super();
	}

	public boolean updateGUI(RMI_Update change) throws RemoteException {
		objectUpdates.add(change);
		return true;
	}

	/**
	 * Get access to a remote server's objects and pack them into a
	 * response object.
	 */
	public static RMI_ResponseVector download(String host, String port, String applet) throws RemoteException {
		RMI_ResponseVector response = new RMI_ResponseVector();
		
		// get reference to remote server
		RMI_ServerInterface server = RMI_Utilities.getServerInterface(
			System.getProperty("LB_CLIENT_KEYS_DIRECTORY"), applet, host, port);
			
		if (server == null) {
			// warn that it couldn't be found
			response.addError("ERROR_NDSERVER_NO_RESPONSE");
		}
		else {
			// get objects from server
			RMI_BaseServer base = server.getBaseServer();
			if (base != null)
				response.addObject(base);

			try {
				// now get the consultant objects
				Vector consultants = server.getConsultants();
				RMI_Consultant consultant = null;
				for(int i=0;consultants != null && i<consultants.size(); i++ ) {
					consultant = (RMI_Consultant)consultants.get(i);
					response.addObject(consultant);
				}
			}
			catch (Exception e) {
				// failures while fetching the consultants are ignored
			}
			
			RMI_Executor executor = server.getExecutor();
			if (executor != null) {
				response.addObject(executor);
				
				Enumeration clusters = executor.ClusterTable.elements();
				while (clusters.hasMoreElements()) {
					RMI_Cluster cluster = (RMI_Cluster) clusters.nextElement();
					response.addObject(cluster);
					
					Enumeration ports = cluster.PortTable.elements();
					while (ports.hasMoreElements()) {
						RMI_Port port1 = (RMI_Port) ports.nextElement();
						response.addObject(port1);
						
						Enumeration servers = port1.ServerTable.elements();
						while (servers.hasMoreElements()) {
							RMI_Server server1 = (RMI_Server) servers.nextElement();
							response.addObject(server1);
						}
						
						Enumeration rules = port1.RuleTable.elements();
						while (rules.hasMoreElements()) {
							RMI_Rule rule = (RMI_Rule) rules.nextElement();
							response.addObject(rule);
						}
					}
				}
				
				RMI_HighAvail ha = server.getHaInfo();
				if (ha != null)
					response.addObject(ha);
			}

			RMI_NameServer nameServer = server.getNameServer();
			if (nameServer != null) {
				response.addObject(nameServer);
				
				Enumeration sites = nameServer.SiteNameTable.elements();
				while (sites.hasMoreElements()) {
					RMI_SiteName siteName = (RMI_SiteName) sites.nextElement();
					response.addObject(siteName);
					
					Enumeration servers = siteName.ServerTable.elements();
					while (servers.hasMoreElements()) {
						RMI_SSRServer server1 = (RMI_SSRServer) servers.nextElement();
						response.addObject(server1);
					}
					
					Enumeration rules = siteName.RuleTable.elements();
					while (rules.hasMoreElements()) {
						RMI_SSRRule rule = (RMI_SSRRule) rules.nextElement();
						response.addObject(rule);
					}
				}
			}
			
			RMI_Manager manager = server.getManager();
			if (manager != null) {
				response.addObject(manager);
				
				Enumeration advisors = manager.AdvisorTable.elements();
				while (advisors.hasMoreElements()) {
					RMI_Advisor advisor = (RMI_Advisor) advisors.nextElement();
					response.addObject(advisor);
				}
			}
			
			RMI_Subagent agent = server.getSubagent();
			if (agent != null)
				response.addObject(agent);
		}
			
		return response;
	}

	/**
	 * Invoke the named method of a remote server's interface with the
	 * given string arguments and return its result, or null if the
	 * server or the method cannot be reached.
	 */
	public static Object getCommand(String host, String port, String applet, String command, String[] args) throws RemoteException {
		Object result = null;
		
		// get reference to remote server
		RMI_ServerInterface server = RMI_Utilities.getServerInterface(
			System.getProperty("LB_CLIENT_KEYS_DIRECTORY"), applet, host, port);
			
		if (server == null)
			return null;
		else {			
			try {
				Method m = WEB_Reflector.getMethod(command);
				Object[] margs = WEB_Reflector.getMethodArguments(m, args);
				result = m.invoke(server, margs);
				
				m = null;
				margs = null;
			}
			catch (Exception e) {
				result = null;
			}
		}
			
		return result;
	}



	/**
	 * Send a command to the given ND Server.  A client object is bound
	 * for the duration of the call so that the server can push GUI
	 * updates, which are appended to the returned responses.
	 *
	 * @param host The name of the IP address of the host system to which to connect.
	 * @param port The port number of the host system to which to connect.
	 * @param applet The name of the ND Server to which to connect.
	 * @param command The command to send.
	 * @return the responses from that ND Server, or a response holding an
	 * 		error if the server is not running.
	 */
	public static RMI_ResponseVector sendCommand(String host, String port, String applet, String command)
		throws RemoteException {

		RMI_ResponseVector result = null;
		
		// get reference to remote server
		RMI_ServerInterface server = RMI_Utilities.getServerInterface(
			System.getProperty("LB_CLIENT_KEYS_DIRECTORY"), applet, host, port);
			
		if (server == null) {
			result = new RMI_ResponseVector();
			// warn that it couldn't be found
			result.addError("ERROR_NDSERVER_NO_RESPONSE");
		}
		else {
			// we need to construct a client (our client)
			WEB_AppletCommandDispatcher ourClient = new WEB_AppletCommandDispatcher();

			// now we need to bind this object to a rmiregistry so that
			// the server can access it
			String rmiURL = RMI_Utilities.bindRmiObject(host, port, server, (RMI_ClientInterface) ourClient);

			// at this point, we can do the actual work
			result = server.sendCommand(command);

			int size = ourClient.objectUpdates.size();
			for (int i=0; i<size; i++)
				result.addObject((RMI_Update) ourClient.objectUpdates.get(i));

			RMI_Utilities.unbindRmiObject(rmiURL, server);
		}

		return result;
	}

}
