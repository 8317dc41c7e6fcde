package com.ibm.internet.nd.gui;

import com.ibm.internet.nd.common.CMN_OSInfo;
import com.ibm.internet.nd.framework.FWK_Action;
import com.ibm.internet.nd.framework.FWK_Debug;
import com.ibm.internet.nd.framework.FWK_Factory;
import com.ibm.internet.nd.framework.FWK_HostNode;
import com.ibm.internet.nd.framework.FWK_Main;
import com.ibm.internet.nd.framework.FWK_Node;
import com.ibm.internet.nd.framework.FWK_SendCommandDialog;
import com.ibm.internet.nd.framework.FWK_Tree;
import com.ibm.internet.nd.framework.FWK_Utilities;
import com.ibm.internet.nd.images.IMG_ResourceLoader;
import com.ibm.internet.nd.nls.NLS_Admin;
import com.ibm.internet.nd.rmi.RMI_Response;
import com.ibm.internet.nd.rmi.RMI_ResponseVector;
import com.ibm.internet.nd.rmi.RMI_ServerInterface;
import com.ibm.internet.nd.rmi.RMI_Update;
import com.ibm.internet.nd.rmi.RMI_Utilities;

import java.rmi.RemoteException;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.tree.TreePath;

/**
 * <p>
 * GUI_HostNode is the class that represents the host node within the GUI tree.
 * It controls adding panels, and downloading of objects.  It follows the Active
 * Node pattern just as the GUI_Node, but it is a JTree node rather then a JComponent.
 * The GUI_Node is really a mutator class for the attached GUI_Panel.
 * </p>
 */
public abstract class GUI_HostNode extends FWK_HostNode implements GUI_NodeInterface {
  /**
   * Interface for communicating to server.
   */ 
  protected GUI_Remote _remote;

  /**
   * Boolean indicating whether or not this connected to the rmiregistry.
   */ 
  protected boolean _connected = false;

  /**
   * Dialog box for this host.
   */ 
  protected FWK_SendCommandDialog _commandDialog;

  /**
   * Actions for this node.
   */
  protected FWK_Action _actionStartExecutor;
  protected FWK_Action _actionStartManager;
  protected FWK_Action _actionStartSubagent;
  protected FWK_Action _actionSaveConfig;
  protected FWK_Action _actionAppendConfig;
  protected FWK_Action _actionLoadConfig;
  protected FWK_Action _actionSendCommand;
  protected FWK_Action _actionCompleteRefresh;

  /**
   * Constructor that guarantees unique objects.
   *
   * @param host Host Name.
   * @param port RMI Registry Port Number.
   * @exception RemoteException.
   */
  public GUI_HostNode (String host, String port) throws RemoteException {
    this(host, port, -1);
  }

  /**
   * Constructor that guarantees unique objects.
   *
   * @param host Host Name.
   * @param port RMI Registry Port Number.
   * @param i Passed on to the superclass constructor.
   * @exception RemoteException.
   */
  public GUI_HostNode (String host, String port, int i) throws RemoteException {
    super(null, IMG_ResourceLoader.getIcon("smallHost.gif"), NLS_Admin.get("GUI_LABEL_TREE_HOST", host), i );
    _host = host;
    _port = port;
    _remote = new GUI_Remote(this);
    String connectError = makeRMILink();
    if (connectError != null) {
      FWK_Factory.showError("GUI_TITLE_ERROR_MESSAGE",connectError);
      return;
    }
  }

  /**
   * Construct the node menu.
   */ 
  public void constructMenu() {
    _actionStartManager = new FWK_Action("GUI_POPUP_STARTMANAGER",this);
    _actionSaveConfig = new FWK_Action("GUI_POPUP_SAVEFILE",this);
    _actionAppendConfig = new FWK_Action("GUI_POPUP_APPENDLOADFILE",this);
    _actionLoadConfig = new FWK_Action("GUI_POPUP_NEWLOADFILE",this);
    _actionSendCommand = new FWK_Action("GUI_SEND_COMMAND_MENU_ITEM",this);
    _actionCompleteRefresh = new FWK_Action("GUI_HOST_TOTAL_REFRESH",this);

    addMenuAction(_actionStartManager);
    addMenuSeparator();
    addMenuAction(_actionLoadConfig);
    addMenuAction(_actionAppendConfig);
    addMenuAction(_actionSaveConfig);
    addMenuSeparator();
    addMenuAction(_actionSendCommand);
    if (FWK_Main.isInvokedAsApplet()) {
      addMenuAction(_actionCompleteRefresh);
    }
  }

  /**
   * Return the child node referenced by the passed id value.
   *
   * @param id The ID to check.
   * @return The matching node.
   */ 
  public GUI_Node getChildNode(Object id) {
    int intValue = (id instanceof RMI_Update) ? ((RMI_Update) id).getID() : ((Integer) id).intValue();
    Enumeration e = children();
      while (e.hasMoreElements()) {
        GUI_Node child = (GUI_Node) e.nextElement();
        RMI_Update o = (RMI_Update) child.getUserObject();
        if (o.getID() == intValue) {
          return child;
        }
      }
    return null;
  }

  /**
   * Return myself.
   *
   * @return myself.
   */
  public GUI_HostNode getHostNode() {
    return this;
  }

  /**
   * Return the executor node for this host.
   *
   * @return The executor node.
   */
  public GUI_ExecutorNode getExecutorNode() {
    return (GUI_ExecutorNode) getChildNode(new Integer(2));
  }

  /**
   * Return the manager node for this host.
   *
   * @return The manager node.
   */ 
  public GUI_ManagerNode getManagerNode() {
    return (GUI_ManagerNode) getChildNode(new Integer(7));
  }
        
  /**
   * Send a command to this host.
   *
   * @param command The command to send.
   * @return The responses from the command.
   */ 
  public RMI_ResponseVector sendCommand(String command) {
    return sendCommand(command,false);
  }

  /**
   * Send a command to this host.
   *
   * @param command The command to send.
   * @param silent Map results to the screen or not.
   * @return The responses from the command.
   */
  public RMI_ResponseVector sendCommand(String command, boolean silent) {
    return sendCommand(command, (FWK_Node) FWK_Main.getTree().getLastSelectedPathComponent(), silent);
  }

  /**
   * Send a command to this host. Default silent state is <b>false</b>.
   *
   * @param command The command to send.
   * @param parent The parent of this command.
   * @return The updates from this command.
   */ 
  public RMI_ResponseVector sendCommand(String command, FWK_Node parent) {	
    return sendCommand(command,parent, false);
  }

  /**
   * Send a command to this host. Returns the responses generated from this command.
   *
   * @param command The command to send.
   * @param parent The parent of this command.
   * @return The updates from this command.
   */ 
  public RMI_ResponseVector sendCommand(String command, FWK_Node parent, boolean isSilent) {
    FWK_Debug.print(this,"sending command <",command.trim(),">");
    StringBuffer errorBuffer = new StringBuffer();
    StringBuffer messageBuffer = new StringBuffer();
    int bufferMode = -1;
    int nodesBefore = parent.getChildCount();
    FWK_Main.useWaitCursor();
    RMI_ResponseVector update = RMI_Utilities.sendCommand(command, getServerInterface());
    FWK_Main.useDefaultCursor();
    if (update == null) {
      handleConnectionLoss();
      return null;
    }
    Enumeration e = update.elements();
    while (e.hasMoreElements()) {
      RMI_Response response = (RMI_Response) e.nextElement();
      // 0 = error message, 1 = success message, 3 = data, 4 = update
      switch (response.getCode()) {
      case 0:
        errorBuffer.append(formatResponseString(NLS_Admin.get(response.getKey(),response.getObjects())));
        bufferMode = 0;
        break;
      case 1:
        messageBuffer.append(formatResponseString(NLS_Admin.get(response.getKey(),response.getObjects())));
        bufferMode = 1;
        break;
      case 3:
        if (response.getKey().equals("\n")) {
          //Do nothing
        }
        else if (bufferMode == 0) {
          errorBuffer.append(formatResponseString(response.getKey()));
        }
        else if (bufferMode == 1) {
          messageBuffer.append(formatResponseString(response.getKey()));
        }
        break;
      case 4:
        try {
          _remote.updateGUI(response.getUpdate());
        } catch (RemoteException re) {
          FWK_Debug.print(this,re);
        }
        break;
      }
    }
    if (!isSilent) {
      if (messageBuffer.length() > 0) {
        FWK_Main.putMessage(messageBuffer.toString());
      }
      if (errorBuffer.length() > 0) {
        FWK_Factory.showError("GUI_TITLE_ERROR_MESSAGE", errorBuffer.toString());
      }
    }
    if (parent.getChildCount() > nodesBefore) {
      FWK_Node newChild = parent.getLastInsertedChild();
      FWK_Main.getTree().setSelectionPath(newChild);
    }
    return update;
  }

  /**
   * Get the modality on this host.
   *
   * @return Returns modality.
   */ 
  public int getModality() {
    return super.getMode();
  }

  /**
   * Return the cleaned address.
   *
   * @param address The address to clean
   * @return An error message if address is invalid, or null if address is valid.
   */
  public String validateAddress(String address) {
    if (address != null && address.length() != 0 && !(address.endsWith("."))) {
      try {
        return getServerInterface().validateAddress(address); 
      } catch (RemoteException re) {
        return null;
      }
    }
    else {
      return null;
    }
  }

  /**
   * Return the cleaned v6 address.
   *
   * @param address The address to clean
   * @return An error message if address is invalid, or null if address is valid.
   */
  public String validateV6Address(String address) {
    if (address != null && address.length() != 0 && !(address.endsWith(".")) && !(address.endsWith(":"))) {
      try {
        return getServerInterface().validateV6Address(address); 
      } catch (RemoteException re) {
        return null;
      }
    }
    else {
      return null;
    }
  }

  /**
   * Get the observer wrapper class.
   *
   * @return The GUI update observable.
   */
  public GUI_Remote getRemote() {
    return _remote;
  }

  /**
   * Return the proxy to the server within the context of the applet host.
   *
   * @return The server.
   */
  public RMI_ServerInterface getServerInterface() {
    return getRemote().getServerInterface();
  }

  /**
   * Return is the host node is connected to its server.
   *
   * @return Whether or not this node is connected to the registry.
   */
  public boolean isConnected() {
    return _connected;
  }

  /**
   * Finds the node that Update is made for. 
   *
   * @param update to search for.
   * @return The node found else null if nothing.
   */
  public FWK_Node findNode(RMI_Update update) {
    FWK_Node n = null;
    switch (update.getID()) {
    case 1:
      n = this;
      break;
    case 2:
      n = getChildNode(new Integer(2));
      break;
    case 7:
      n = getChildNode(new Integer(7));
      break;
    case 8:
      // these live below the manager node
      n = getChildNode(new Integer(7));
      if (null != n) {
        n = ((GUI_ManagerNode) n).getChildNode(update);
      }
      break;
    case 9:
      n = getChildNode(new Integer(9));
      break;
    case 10:
      n = getChildNode(new Integer(10));
      break;
    case 12:
      n = getChildNode(new Integer(12));
      break;
    case 16:
      n = getChildNode(new Integer(16));
      break;
    default:
      if (super.getMode() == 5 || super.getMode() == 6 || super.getMode() == 4) {
        n = getChildNode(update);
      }
      break;
    }
    return n;
  }

  /**
   * Find the parent of an updated node.  Not all nodes
   * will have a parent so handle null returns case by case
   * based on the context they are called.
   *
   * @param u The update that needs a parent node.
   * @return The parent node that updates relate to or null (see context).
   */
  
  public GUI_NodeInterface findParentNode(RMI_Update u) {
    GUI_NodeInterface parentNode = null;
    switch(u.getID()) {
    case 2:
    case 7:
    case 9:
    case 10:
    case 12:
      parentNode = this;
      break;
    case 8:
      parentNode = getChildNode(new Integer(7));
      break;
    }
    return parentNode;
  }

  /**
   * Creates the RMI to a remote host.
   *
   * @return An error string. 
   */
  public String makeRMILink() {
    if (!_remote.connect()) {
      return NLS_Admin.get("GUI_ERROR_RMI_SERVER_ACCESS");
    }
    if (!_remote.register()) {
      return NLS_Admin.get("GUI_ERROR_RMI_REGISTER");
    }
    if (!_remote.download()) {
      return NLS_Admin.get("GUI_ERROR_RMI_DOWNLOAD");
    }
    
    _connected = true;
    return null;
  }

  /**
   * Inform that this node has been selected. Enable the appropriate menu items.
   */
  public void informMenuSelected() {
    if (_connected) {
      _actionLoadConfig.setEnabled(true);
      boolean configEnabler = (null != (getChildNode(new Integer(2))) || null != (getChildNode(new Integer(16))) || null != (getChildNode(new Integer(12))));
      boolean managerEnabler = (null != (getChildNode(new Integer(7))));
      _actionSaveConfig.setEnabled(configEnabler);
      _actionAppendConfig.setEnabled(configEnabler);
      _actionStartManager.setEnabled(configEnabler && !managerEnabler);
    }
  }
  
  /**
   * Handle a command passed by the buttons on the top panel.
   *
   * @param command Command to handle.
   */
  public void handleCommand(String command) {
    super.handleCommand(command);
    if (command.equals( "GUI_BUTTON_REFRESH" )) {
      FWK_Main.useWaitCursor();
      getPanel().refresh();
      getPanel().fill();
      FWK_Main.useDefaultCursor();
    }
    else if (command.equals( "GUI_BUTTON_UPDATE" )) {
      FWK_Main.useWaitCursor();
      ((GUI_Panel) getPanel()).updateConfig();
      FWK_Main.useDefaultCursor();
    }
    else if (command.equals("GUI_POPUP_STARTMANAGER")) {
      actionStartManager();
    }
    else if (command.equals("GUI_POPUP_SAVEFILE")) {
      actionSaveConfig();
    }
    else if (command.equals("GUI_POPUP_APPENDLOADFILE")) {
      actionAppendConfig();
    }
    else if (command.equals("GUI_POPUP_NEWLOADFILE")) {
      actionLoadConfig();
    }
    else if (command.equals("GUI_SEND_COMMAND_MENU_ITEM")) {
      actionSendCommand();
    }
    else if (command.equals("GUI_POPUP_STARTEXECUTOR")) {
      actionStartExecutor();
    }
    else if (command.equals("GUI_POPUP_STARTSNMP")) {
      actionStartSubagent();
    }
    else if (command.equals("GUI_HOST_TOTAL_REFRESH")) {
      actionCompleteRefresh();
    }
  }

  /**
   * Has the configuration changed on the remote host.
   */ 
  public final boolean isConfigChanged() {
    try {
      return getServerInterface().getConfigChanged();
    }
    catch (RemoteException re) {
      handleConnectionLoss();
    }
    return false;
  }

  /**
   * Get the remote name for this server.
   */ 
  public abstract String getRMIServerName();

  /**
   * Sets the interfaces connected state to disconnected.
   *
   * @return True if it was able to disconnect.
   */
  public abstract boolean handleDisconnectFromHost();

  /**
   * Ask the user to save the current configuration.
   *
   * @return True if we can disconnect for any reason.
   */
  public abstract boolean actionSaveConfig();

  /**
   * Disconnect from the host.
   */
  protected final boolean handleDisconnectFromHost(String message) {
    if (isConfigChanged()) {
      switch (FWK_Factory.showConfirmSaveDialog("GUI_TITLE_CONFIRMATION", message)) {
      case 0 :
        if (actionSaveConfig()) {
          _remote.unregister();
          this.removeNodeFromParent();
        }
        else {
          return true;
        }
        break;
      case 1 :
        _remote.unregister();
        this.removeNodeFromParent();
        break;
      default:
        return true;
      }
    }
    else {
      _remote.unregister();
      this.removeNodeFromParent();
    }
    return false;
  }

   /**
   * Start the executor, using the selected executor configuration file.
   */
  protected abstract void actionStartExecutor();
  

  /**
   * Start the subagent, using the selected subagent configuration file.
   */
  protected abstract void actionStartSubagent();

  /**
   * Show the dialog for sending a command to the remote host.
   */
  protected final void actionSendCommand() {
    if (_commandDialog.isVisible() && CMN_OSInfo.getInstance().isLinux()) {
      _commandDialog.setVisible(false); // on Linux hide the visible dialog before showing it again
    }
    _commandDialog.setVisible(true);
  }

  /**
   * Refreshes the entire host.  Restore the old expansion status
   * on the tree.
   */
  protected final void actionCompleteRefresh() {
    FWK_Tree tree = FWK_Main.getTree();
    // check the gui nodes of this one that are open
    Enumeration enumeration = tree.getExpandedDescendants(getTreePath());
    Vector nodesOpen = new Vector();
    while (enumeration != null && enumeration.hasMoreElements()) {
      nodesOpen.add(enumeration.nextElement());
    }
    // sort the nodes by their path length, shortest first
    Collections.sort(nodesOpen,TreePathSorter.getInstance());
    // remove the nodes
    enumeration = null;
    removeAllChildren();
    addDefaultChildren();
    _remote.download();
    // now that we got everything we expand the elements again.
    for (int i = 0,
    size = nodesOpen.size(); i < size; i++) {
      tree.expandPath((TreePath) nodesOpen.get(i));
      enumeration = null;
    }
    nodesOpen = null;
  }

  /** 
   * Sorts TreePath objects by their path length.
   */
  private static class TreePathSorter implements Comparator {
    protected static Comparator _singleton = (Comparator) new TreePathSorter();
    public static Comparator getInstance() {
      return _singleton;
    }
    public int compare(Object o1, Object o2) {
      try {
        return compare((TreePath)o1,(TreePath)o2);
      }
      catch (ClassCastException cce) {
        // this sorter only handles TreePath objects
        return 0;
      }
    }
    public int compare(TreePath t1, TreePath t2) {
      return t1.getPathCount() - t2.getPathCount();
    }
  }
  
  /**
   * Start the manager.
   */
  protected final void actionStartManager() {
    JLabel labelLog = FWK_Factory.createPopupLabel("GUI_LABEL_LOGFILE_OPTIONAL");
    JTextField textfieldLog = FWK_Factory.createTextField("manager.log");
    
    JLabel labelPort = FWK_Factory.createPopupLabel("GUI_LABEL_METRICPORT_OPTIONAL");
    JTextField textfieldPort = FWK_Factory.createTextField(10004); 
    
    Object[] o = new Object[] {labelLog, textfieldLog, labelPort, textfieldPort};
    while (FWK_Factory.showInputDialog("GUI_TITLE_START_MANAGER", o, "starmana2.html") == JOptionPane.OK_OPTION) {
      String logfileName = textfieldLog.getText().trim();
      String portNumberStr = textfieldPort.getText().trim();
      if (logfileName.length() == 0)
        logfileName = "manager.log";
      int port;
      if (portNumberStr.length() == 0)
        port = 10004;
      else {
        port = FWK_Utilities.getIntFromString(portNumberStr);
        if (port == -1) {
          FWK_Factory.showError("GUI_TITLE_START_MANAGER", "INVALID_PORT_NUMBER");
          continue;
        }
      }
      StringBuffer sb = new StringBuffer();
      sb.append("manager").append(" ").append("start").append(" ").append(logfileName).append(" ").append(port);
      sendCommand(sb.toString(),this);
      // start the advisors on the manager node
      GUI_ManagerNode mnNode = (GUI_ManagerNode) getChildNode(new Integer(7));
      if (mnNode != null) {
        mnNode.actionStartAdvisor();
      }
      break;
    }
  }

 /**
   * Append a Configuration file.
   */
  protected final void actionAppendConfig() {
    JLabel label = FWK_Factory.createPopupLabel("GUI_LABEL_CONFIG_FILE_APPEND");

    Vector listNames = new Vector();
    try {
      String[] filenames = getServerInterface().getSavedFilenames();

      if (filenames == null || filenames.length == 0) {
        FWK_Factory.showError("GUI_TITLE_INFORMATION", "GUI_LABEL_NO_SAVED_FILES");
        return;
      }
      for (int x=0; x < filenames.length; x++) {
        listNames.add(filenames[x]);
      }
    } 
    catch (RemoteException e) {
      handleConnectionLoss();
      return;
    }
    
    JList list = FWK_Factory.createList(listNames);
    JScrollPane pane = FWK_Factory.createScrollPane(list);
    Object[] o = new Object[] {label, pane};
    if (FWK_Factory.showInputDialog("GUI_TITLE_APPENDLOAD_FILE", o, "appndcfg2.html", list) == JOptionPane.OK_OPTION) {
      StringBuffer sb = new StringBuffer();
      sb.append("file appendload ");
      sb.append(list.getSelectedValue());
      sendCommand(sb.toString());
    }
  }

  /**
   * Load a Configuration file.
   */
  protected void actionLoadConfig() {
    JLabel label = FWK_Factory.createPopupLabel("GUI_LABEL_CONFIG_FILE_LOAD");
		
    Vector listNames = new Vector();
    try {
      String[] filenames = getServerInterface().getSavedFilenames();

      if (filenames == null || filenames.length == 0) {
        FWK_Factory.showError("GUI_TITLE_INFORMATION", "GUI_LABEL_NO_SAVED_FILES");
        return;
      }
      for (int x=0; x < filenames.length; x++) {
        listNames.add(filenames[x]);
      }
    } 
    catch (RemoteException e) {
      handleConnectionLoss();
      return;
    }

    JList list = FWK_Factory.createList(listNames);
    JScrollPane pane = FWK_Factory.createScrollPane(list);
    Object[] o = new Object[] {label, pane};
    if (FWK_Factory.showInputDialog("GUI_TITLE_NEWLOAD_FILE", o, "loadfile2.html", list) == JOptionPane.OK_OPTION) {
      StringBuffer sb = new StringBuffer();
      sb.append("file newload ");
      sb.append(list.getSelectedValue());
      try {
        FWK_Main.setNewLoadInProgress(true);
        sendCommand(sb.toString());
        getPanel().refresh();
        getPanel().fill();
        FWK_Main.setNewLoadInProgress(false); 
        if (FWK_Main.isOutOfMemory()) {
          FWK_Main.handleOutOfMemory(this);
        }
      }
      catch(OutOfMemoryError e) {
        FWK_Main.setNewLoadInProgress(false);
        FWK_Main.handleOutOfMemory(this);
      }
      
    }
  }
  
  private String formatResponseString(String str) {
    return str.trim().concat("\n");
  }

}
