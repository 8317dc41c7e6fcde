/*
 * Implements the RMI server-interface contract by turning each call into a text request handed to
 * WEB_CommandSender instead of calling a remote object directly. Every request starts with a
 * prefix of the form host|port|rmiServer|, built once in the constructor, then a request-type
 * token (GET or SEND), then the command name and any arguments separated by single spaces. The
 * sender returns a WEB_CommandResponse. If it reports an error, its code is thrown as
 * WEB_RemoteException; otherwise its payload is cast to the type the method declares. The class
 * keeps no mutable state of its own, so its methods can be called in any order.
 */
package com.ibm.internet.nd.webadmin;

import com.ibm.internet.nd.gui.GUI_HostNode;
import com.ibm.internet.nd.rmi.RMI_AdvMetric;
import com.ibm.internet.nd.rmi.RMI_Advisor;
import com.ibm.internet.nd.rmi.RMI_BaseServer;
import com.ibm.internet.nd.rmi.RMI_Cluster;
import com.ibm.internet.nd.rmi.RMI_ConMetric;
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
import com.ibm.internet.nd.rmi.RMI_SysMetric;
import com.ibm.internet.nd.rmi.RMI_Target;
import com.ibm.internet.nd.rmi.RMI_TargetSet;
import com.roguewave.chart.v2_0.DataAdaptor;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Vector;

/**
 * Implementation of the RMI ServerInterface that uses web calls
 * to get remote objects.
 */

public class WEB_ServerInterface implements RMI_ServerInterface
{
  // request types
  protected static final String GET = "GET ";
  /**
   * Both tokens end in a space, so the command name appended after them is already separated. SEND
   * is used only by sendCommand; every other request method uses GET.
   */
  protected static final String SEND = "SEND ";

  /**
   * The host, port and server name are used only in the constructor to build _prefix. The port is
   * kept as text and never parsed.
   */
  protected final String _host;
  protected final String _port;
  protected final String _rmiServer;
  /**
   * Request header shared by every method. For host lb1, port 10099 and server ND it is
   * lb1|10099|ND|.
   */
  protected final String _prefix;

  public WEB_ServerInterface(GUI_HostNode host)
  {
    // Delegates with the three values read from the host node, so both constructors build the
    // prefix the same way.
    this(host.getHost(), host.getPort(), host.getRMIServerName());
  }

  public WEB_ServerInterface(String host, String port, String rmiServer)
  {
    // init
    _host = host;
    _port = port;
    _rmiServer = rmiServer;

    // generate the request prefix
    StringBuffer b = new StringBuffer();
    b.append(_host);
    b.append('|');
    b.append(_port);
    b.append('|');
    b.append(_rmiServer);
    b.append('|');
    // The trailing '|' lets the request-type token follow directly. For example, getEngine on the
    // prefix above sends lb1|10099|ND|GET getEngine.
    _prefix = b.toString();
  }

  public String validateAddress(String target) throws RemoteException
  {
    // Each call starts its own buffer from the immutable prefix string, so requests never
    // accumulate text from one another.
    StringBuffer b = new StringBuffer(_prefix);
    b.append(GET);
    b.append("validateAddress ");
    b.append(target);
    // An error reply becomes a WEB_RemoteException carrying its error code, so callers handle it
    // like any RemoteException. Otherwise the payload is cast to String; a payload of another type
    // raises ClassCastException, not RemoteException.
    WEB_CommandResponse r = WEB_CommandSender.send(b.toString());
    if (r.hasError())
      throw new WEB_RemoteException(r.getErrorCode());
    else
      return (String) r.getResponse();
  }

  public String validateV6Address(String target) throws RemoteException
  {
    StringBuffer b = new StringBuffer(_prefix);
    b.append(GET);
    b.append("validateV6Address ");
    // This differs from validateAddress only in the command name. The target text is appended
    // unchanged after one space.
    b.append(target);
    WEB_CommandResponse r = WEB_CommandSender.send(b.toString());
    if (r.hasError())
      throw new WEB_RemoteException(r.getErrorCode());
    else
      return (String) r.getResponse();
  }

  public RMI_HighAvail getHaInfo() throws RemoteException
  {
    StringBuffer b = new StringBuffer(_prefix);
    b.append(GET);
    // With no arguments, no space follows the command name, and the request ends at getHaInfo.
    b.append("getHaInfo");
    WEB_CommandResponse r = WEB_CommandSender.send(b.toString());
    if (r.hasError())
      throw new WEB_RemoteException(r.getErrorCode());
    else
      return (RMI_HighAvail) r.getResponse();
  }

  public RMI_HACEngine getHACInfo() throws RemoteException
  {
    StringBuffer b = new StringBuffer(_prefix);
    b.append(GET);
    b.append("getHACInfo");
    WEB_CommandResponse r = WEB_CommandSender.send(b.toString());
    if (r.hasError())
      throw new WEB_RemoteException(r.getErrorCode());
    else
      return (RMI_HACEngine) r.getResponse();
  }

  public RMI_BaseServer getBaseServer() throws RemoteException
  {
    StringBuffer b = new StringBuffer(_prefix);
    b.append(GET);
    b.append("getBaseServer");
    WEB_CommandResponse r = WEB_CommandSender.send(b.toString());
    if (r.hasError())
      throw new WEB_RemoteException(r.getErrorCode());
    else
      return (RMI_BaseServer) r.getResponse();
  }

  public RMI_Executor getExecutor() throws RemoteException
  {
    StringBuffer b = new StringBuffer(_prefix);
    b.append(GET);
    b.append("getExecutor");
    WEB_CommandResponse r = WEB_CommandSender.send(b.toString());
    if (r.hasError())
      throw new WEB_RemoteException(r.getErrorCode());
    else
      return (RMI_Executor) r.getResponse();
  }

  public RMI_Engine getEngine() throws RemoteException
  {
    StringBuffer b = new StringBuffer(_prefix);
    b.append(GET);
    b.append("getEngine");
    WEB_CommandResponse r = WEB_CommandSender.send(b.toString());
    if (r.hasError())
      throw new WEB_RemoteException(r.getErrorCode());
    else
      return (RMI_Engine) r.getResponse();
  }

  public RMI_Manager getManager() throws RemoteException
  {
    StringBuffer b = new StringBuffer(_prefix);
    b.append(GET);
    b.append("getManager");
    WEB_CommandResponse r = WEB_CommandSender.send(b.toString());
    if (r.hasError())
      throw new WEB_RemoteException(r.getErrorCode());
    else
      return (RMI_Manager) r.getResponse();
  }

  public RMI_Advisor getAdvisor(String name) throws RemoteException
  {
    StringBuffer b = new StringBuffer(_prefix);
    b.append(GET);
    b.append("getAdvisor ");
    // The name is appended exactly as given, so the request becomes the prefix, then GET
    // getAdvisor, a space and the name.
    b.append(name);
    WEB_CommandResponse r = WEB_CommandSender.send(b.toString());
    if (r.hasError())
      throw new WEB_RemoteException(r.getErrorCode());
    else
      return (RMI_Advisor) r.getResponse();
  }

  public RMI_Subagent getSubagent() throws RemoteException
  {
    StringBuffer b = new StringBuffer(_prefix);
    b.append(GET);
    b.append("getSubagent");
    WEB_CommandResponse r = WEB_CommandSender.send(b.toString());
    if (r.hasError())
      throw new WEB_RemoteException(r.getErrorCode());
    else
      return (RMI_Subagent) r.getResponse();
  }

  public RMI_Cluster getCluster(String host) throws RemoteException
  {
    StringBuffer b = new StringBuffer(_prefix);
    b.append(GET);
    b.append("getCluster ");
    b.append(host);
    WEB_CommandResponse r = WEB_CommandSender.send(b.toString());
    if (r.hasError())
      throw new WEB_RemoteException(r.getErrorCode());
    else
      return (RMI_Cluster) r.getResponse();
  }

  public RMI_Port getPort(String host, int port) throws RemoteException
  {
    StringBuffer b = new StringBuffer(_prefix);
    b.append(GET);
    b.append("getPort ");
    b.append(host);
    b.append(' ');
    // The int port is written in decimal. Host c1 and port 80 give lb1|10099|ND|GET getPort c1 80.
    b.append(port);
    WEB_CommandResponse r = WEB_CommandSender.send(b.toString());
    if (r.hasError())
      throw new WEB_RemoteException(r.getErrorCode());
    else
      return (RMI_Port) r.getResponse();
  }

  public RMI_Rule getRule(String host, int port, String name) throws RemoteException
  {
    StringBuffer b = new StringBuffer(_prefix);
    b.append(GET);
    b.append("getRule ");
    b.append(host);
    b.append(' ');
    b.append(port);
    b.append(' ');
    // Arguments go in parameter order (host, port, name), each preceded by one space. getServer
    // below builds the same layout with its own command name.
    b.append(name);
    WEB_CommandResponse r = WEB_CommandSender.send(b.toString());
    if (r.hasError())
      throw new WEB_RemoteException(r.getErrorCode());
    else
      return (RMI_Rule) r.getResponse();
  }

  public RMI_Server getServer(String host, int port, String name) throws RemoteException
  {
    StringBuffer b = new StringBuffer(_prefix);
    b.append(GET);
    b.append("getServer ");
    b.append(host);
    b.append(' ');
    b.append(port);
    b.append(' ');
    // The reply must be an RMI_Server; a null payload passes the cast and is returned as null.
    b.append(name);
    WEB_CommandResponse r = WEB_CommandSender.send(b.toString());
    if (r.hasError())
      throw new WEB_RemoteException(r.getErrorCode());
    else
      return (RMI_Server) r.getResponse();
  }

  public RMI_ResponseVector sendCommand(String cmd) throws RemoteException
  {
    StringBuffer b = new StringBuffer(_prefix);
    // SEND replaces GET, and the whole command string follows unchanged. Any spaces inside cmd
    // become part of the request text rather than separate fields added here.
    b.append(SEND);
    b.append(cmd);
    // The payload is expected to be an RMI_ResponseVector.
    WEB_CommandResponse r = WEB_CommandSender.send(b.toString());
    if (r.hasError())
      throw new WEB_RemoteException(r.getErrorCode());
    else
      return (RMI_ResponseVector) r.getResponse();
  }

  public DataAdaptor getServerHistory(String host, int port, String name, int seconds, int type) throws RemoteException
  {
    StringBuffer b = new StringBuffer(_prefix);
    b.append(GET);
    b.append("getServerHistory ");
    b.append(host);
    b.append(' ');
    b.append(port);
    b.append(' ');
    b.append(name);
    b.append(' ');
    b.append(seconds);
    b.append(' ');
    // Five fields follow the command name in parameter order. Host c1, port 80, name web1, 300
    // seconds and type 1 give getServerHistory c1 80 web1 300 1 after the prefix.
    b.append(type);
    WEB_CommandResponse r = WEB_CommandSender.send(b.toString());
    if (r.hasError())
      throw new WEB_RemoteException(r.getErrorCode());
    else
      return (DataAdaptor) r.getResponse();
  }

  public Vector getServerHistorySlice(String host, int port, String name, int seconds) throws RemoteException
  {
    StringBuffer b = new StringBuffer(_prefix);
    b.append(GET);
    b.append("getServerHistorySlice ");
    b.append(host);
    b.append(' ');
    b.append(port);
    b.append(' ');
    b.append(name);
    b.append(' ');
    // This is the same layout as getServerHistory without the trailing type field. The reply is
    // returned as an unchecked raw Vector.
    b.append(seconds);
    WEB_CommandResponse r = WEB_CommandSender.send(b.toString());
    if (r.hasError())
      throw new WEB_RemoteException(r.getErrorCode());
    else
      return (Vector) r.getResponse();
  }

  /**
   * Always reports success without sending a request. Callers that test the result therefore
   * continue as if the bind happened.
   */
  public boolean bindRmiObject(String name, Remote remote) throws RemoteException
  {
    // turned off in the web environment
    return true;
  }

  /**
   * Like bindRmiObject, this returns true and sends nothing.
   */
  public boolean unbindRmiObject(String name) throws RemoteException
  {
    // turned off in the web environment
    return true;
  }

  public String[] getSavedFilenames() throws RemoteException
  {
    StringBuffer b = new StringBuffer(_prefix);
    b.append(GET);
    b.append("getSavedFilenames");
    // The payload must be a String array. A null payload passes the cast and is returned as null.
    WEB_CommandResponse r = WEB_CommandSender.send(b.toString());
    if (r.hasError())
      throw new WEB_RemoteException(r.getErrorCode());
    else
      return (String[]) r.getResponse();
  }

  public boolean getConfigChanged() throws RemoteException
  {
    StringBuffer b = new StringBuffer(_prefix);
    b.append(GET);
    b.append("getConfigChanged");
    // The payload is cast to Boolean and then unboxed. A null payload would therefore raise
    // NullPointerException instead of returning false.
    WEB_CommandResponse r = WEB_CommandSender.send(b.toString());
    if (r.hasError())
      throw new WEB_RemoteException(r.getErrorCode());
    else
      return ( (Boolean) r.getResponse()).booleanValue();
  }

  public RMI_NameServer getNameServer() throws RemoteException
  {
    StringBuffer b = new StringBuffer(_prefix);
    b.append(GET);
    b.append("getNameServer");
    WEB_CommandResponse r = WEB_CommandSender.send(b.toString());
    if (r.hasError())
      throw new WEB_RemoteException(r.getErrorCode());
    else
      return (RMI_NameServer) r.getResponse();
  }

  public RMI_SiteName getSiteName(String sitename) throws RemoteException
  {
    StringBuffer b = new StringBuffer(_prefix);
    b.append(GET);
    b.append("getSiteName ");
    // The site name is appended unchanged as the single argument.
    b.append(sitename);
    WEB_CommandResponse r = WEB_CommandSender.send(b.toString());
    if (r.hasError())
      throw new WEB_RemoteException(r.getErrorCode());
    else
      return (RMI_SiteName) r.getResponse();
  }

  public RMI_SSRServer getSSRServer(String name, String address) throws RemoteException
  {
    StringBuffer b = new StringBuffer(_prefix);
    b.append(GET);
    b.append("getSSRServer ");
    b.append(name);
    b.append(' ');
    // The name comes before the address in the request, matching the parameter order.
    b.append(address);
    WEB_CommandResponse r = WEB_CommandSender.send(b.toString());
    if (r.hasError())
      throw new WEB_RemoteException(r.getErrorCode());
    else
      return (RMI_SSRServer) r.getResponse();
  }

  public RMI_SSRRule getSSRRule(String dest, String name) throws RemoteException
  {
    StringBuffer b = new StringBuffer(_prefix);
    b.append(GET);
    b.append("getSSRRule ");
    b.append(dest);
    b.append(' ');
    // The destination comes first and the rule name second, each after one space.
    b.append(name);
    WEB_CommandResponse r = WEB_CommandSender.send(b.toString());
    if (r.hasError())
      throw new WEB_RemoteException(r.getErrorCode());
    else
      return (RMI_SSRRule) r.getResponse();
  }

  public Vector getConsultants() throws RemoteException
  {
    StringBuffer b = new StringBuffer(_prefix);
    b.append(GET);
    // The payload is returned as a raw Vector. Its element types are not checked here.
    b.append("getConsultants");
    WEB_CommandResponse r = WEB_CommandSender.send(b.toString());
    if (r.hasError())
      throw new WEB_RemoteException(r.getErrorCode());
    else
      return (Vector) r.getResponse();
  }

  public RMI_MetricCollector getAdvMetric(String mname, String advName) throws RemoteException
  {
    StringBuffer b = new StringBuffer(_prefix);
    b.append(GET);
    b.append("getAdvMetric ");
    b.append(mname);
    b.append(' ');
    b.append(advName);
    // The method declares RMI_MetricCollector, but the cast checks the narrower RMI_AdvMetric. A
    // reply holding a different collector type fails with ClassCastException.
    WEB_CommandResponse r = WEB_CommandSender.send(b.toString());
    if (r.hasError())
      throw new WEB_RemoteException(r.getErrorCode());
    else
      return (RMI_AdvMetric) r.getResponse();
  }

  public RMI_MetricCollector getConMetric(String name) throws RemoteException
  {
    StringBuffer b = new StringBuffer(_prefix);
    b.append(GET);
    b.append("getConMetric ");
    b.append(name);
    // As with getAdvMetric, the cast requires the specific RMI_ConMetric, not just any metric
    // collector.
    WEB_CommandResponse r = WEB_CommandSender.send(b.toString());
    if (r.hasError())
      throw new WEB_RemoteException(r.getErrorCode());
    else
      return (RMI_ConMetric) r.getResponse();
  }

  public RMI_Consultant getConsultant(String name) throws RemoteException
  {
    StringBuffer b = new StringBuffer(_prefix);
    b.append(GET);
    b.append("getConsultant ");
    b.append(name);
    WEB_CommandResponse r = WEB_CommandSender.send(b.toString());
    if (r.hasError())
      throw new WEB_RemoteException(r.getErrorCode());
    else
      return (RMI_Consultant) r.getResponse();
  }

  public RMI_MetricCollector getSysMetric(String name) throws RemoteException
  {
    StringBuffer b = new StringBuffer(_prefix);
    b.append(GET);
    b.append("getSysMetric ");
    b.append(name);
    WEB_CommandResponse r = WEB_CommandSender.send(b.toString());
    if (r.hasError())
      throw new WEB_RemoteException(r.getErrorCode());
    else
    {
      // The cast requires RMI_SysMetric, although the declared return type is the wider
      // RMI_MetricCollector.
      return (RMI_SysMetric) r.getResponse();
    }
  }

  public Vector getCollectableMetrics() throws RemoteException
  {
    StringBuffer b = new StringBuffer(_prefix);
    b.append(GET);
    // The reply is returned as an unchecked raw Vector, with no arguments sent.
    b.append("getCollectableMetrics");
    WEB_CommandResponse r = WEB_CommandSender.send(b.toString());
    if (r.hasError())
      throw new WEB_RemoteException(r.getErrorCode());
    else
      return (Vector) r.getResponse();
  }

  public RMI_Target getTarget(String hostname, String portNumber, String target) throws RemoteException
  {
    StringBuffer b = new StringBuffer(_prefix);
    b.append(GET);
    b.append("getTarget ");
    b.append(hostname);
    b.append(' ');
    // Unlike getPort's int, portNumber is a String here and is appended exactly as given, without
    // numeric formatting.
    b.append(portNumber);
    b.append(' ');
    b.append(target);
    WEB_CommandResponse r = WEB_CommandSender.send(b.toString());
    if (r.hasError())
      throw new WEB_RemoteException(r.getErrorCode());
    else
      return (RMI_Target) r.getResponse();
  }

  public RMI_TargetSet getTargetSet(String hostname, String portNumber) throws RemoteException
  {
    StringBuffer b = new StringBuffer(_prefix);
    b.append(GET);
    b.append("getTargetSet ");
    b.append(hostname);
    b.append(' ');
    // Sends only the host and port, in that order. The reply must be an RMI_TargetSet.
    b.append(portNumber);
    WEB_CommandResponse r = WEB_CommandSender.send(b.toString());
    if (r.hasError())
      throw new WEB_RemoteException(r.getErrorCode());
    else
      return (RMI_TargetSet) r.getResponse();
  }
}
