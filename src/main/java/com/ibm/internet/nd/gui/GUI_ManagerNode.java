/*
 * Provides the tree node for a manager under a host node. It creates its context-menu actions,
 * routes command strings to action methods, and sends each resulting space-separated text command
 * through the parent host node. Subclasses supply the advisor-start and server-quiesce actions.
 * getChildNode finds an advisor child by its cluster port. A nested listener keeps a text field
 * showing the port that matches an advisor combo box's selection.
 */
package com.ibm.internet.nd.gui;

import com.ibm.internet.nd.framework.FWK_Action;
import com.ibm.internet.nd.framework.FWK_Factory;
import com.ibm.internet.nd.images.IMG_ResourceLoader;
import com.ibm.internet.nd.nls.NLS_Admin;
import com.ibm.internet.nd.rmi.RMI_Advisor;
import com.ibm.internet.nd.rmi.RMI_Manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * Nodes associated with a manager object.
 */
abstract public class GUI_ManagerNode extends GUI_Node
{
  /**
   * Class containing an EventListener for AdvisorPort combo boxes.
   * This class is used to program all combo boxes with an advisor port
   * to always have a cordinating text field that contains the port
   * number, instead of the string name.
   */
  public class AdvisorPortListener implements ActionListener
  {
    /**
     * Text field that is overwritten with a port string each time the combo box fires an action
     * event.
     */
    private JTextField portField;

    public AdvisorPortListener(JTextField _portField)
    {
      super();
      portField = _portField;
    }

    public void actionPerformed(ActionEvent event)
    {
      JComboBox combo = (JComboBox)event.getSource();
      // The selected item's string is mapped through GUI_Utilities, so the field shows the port
      // rather than the advisor name.
      portField.setText(GUI_Utilities.mapAdvisorPortAsString(combo.getSelectedItem().toString()));
    }
  }
  
  /**
   * Menu actions keyed by the same command strings that handleCommand compares against.
   */
  protected FWK_Action _actionStartAdvisor;
  protected FWK_Action _actionStopManager;
  protected FWK_Action _actionRestartManager;
  protected FWK_Action _actionStartLogging;
  protected FWK_Action _actionStopLogging;
  protected FWK_Action _actionQuiesce;
  protected FWK_Action _actionUnquiesce;

  /**
   * Constructor for GUI_ManagerNode.
   * @param manager manager parameters
   * @param parent the parent host node
   */
  public GUI_ManagerNode(RMI_Manager manager, GUI_HostNode parent)
  {
    // Every manager node gets the same icon and localized tree label.
    super(manager,
          IMG_ResourceLoader.getIcon("smallManager.gif"),
          NLS_Admin.get("GUI_LABEL_TREE_MANAGER"),
          parent);
  }

  /**
   * Get the child node associated with a given object.
   * 
   * @return GUI_Node associated child node
   */
  public final GUI_Node getChildNode(Object obj)
  {
    GUI_AdvisorNode child;
    Enumeration nodes = children();
    // The casts require obj to be an RMI_Advisor and every child to be a GUI_AdvisorNode; any
    // other type throws ClassCastException.
    RMI_Advisor advisor = (RMI_Advisor)obj;

    while (nodes.hasMoreElements())
    {
      child = (GUI_AdvisorNode)nodes.nextElement();
      // Children are compared by equals on sClusterPort, so the first child with a matching port
      // is returned; with no match or no children the result is null.
      if (((RMI_Advisor)child.getUserObject()).sClusterPort.equals(advisor.sClusterPort))
        return child;
    }
    return null;
  }

  /**
   * Create all the Actions associated with this node.
   */
  public void constructMenu()
  {
      // Only these three actions are created and added here.
      _actionStartAdvisor = new FWK_Action("GUI_POPUP_STARTADVISOR",this);
      _actionStopManager = new FWK_Action("GUI_POPUP_STOPMANAGER",this);
      _actionRestartManager = new FWK_Action("GUI_POPUP_RESTARTMANAGER",this);
      addMenuAction(_actionStartAdvisor);
      addMenuAction(_actionStopManager);
      addMenuAction(_actionRestartManager);
  }

  public final void handleCommand(String command)
  {
    // The superclass sees every command first; a command that matches none of the strings below
    // has no further effect here.
    super.handleCommand(command);
       
    // Removal is delegated to the panel, which must be a GUI_ManagerPanel for the cast to succeed.
    if (command.equals("GUI_BUTTON_REMOVE"))
      ((GUI_ManagerPanel)getPanel()).removeChild();
    else if (command.equals("GUI_POPUP_STARTADVISOR"))
      actionStartAdvisor();
    else if (command.equals("GUI_POPUP_STOPMANAGER"))
      actionStopManager();
    else if (command.equals("GUI_POPUP_RESTARTMANAGER"))
      actionRestartManager();
    else if (command.equals("GUI_POPUP_QUIESCESERVER"))
      actionQuiesceServer();
    else if (command.equals("GUI_POPUP_UNQUIESCESERVER"))
      actionUnquiesceServer();
    else if (command.equals("GUI_POPUP_STARTLOGGING"))
      actionStartLogging();
    else if (command.equals("GUI_POPUP_STOPLOGGING"))
      actionStopLogging();
  }

  protected abstract void actionStartAdvisor();

  protected abstract void actionQuiesceServer();

  /**
   * Action method for stopping the manager.
   */
  protected final void actionStopManager()
  {
    StringBuffer request = new StringBuffer();

    // Builds the text "manager stop".
    request.append("manager");
    request.append(" ");
    request.append("stop");
    // Unsaved host configuration triggers a prompt to save before stopping.
    if (getHostNode().isConfigChanged())
    {
      int dialog_result = FWK_Factory.showConfirmSaveDialog("GUI_TITLE_CONFIRMATION","GUI_CONFIRM_STOPMANAGER");
      switch (dialog_result)
      {
        // No stops without saving. Yes saves first and stops only if actionSaveConfig returns
        // true. Any other dialog result, such as cancel, sends nothing.
        case JOptionPane.NO_OPTION :
          getHostNode().sendCommand(request.toString());
          break;
        case JOptionPane.YES_OPTION :
          if (getHostNode().actionSaveConfig())
          {
            getHostNode().sendCommand(request.toString());
          }
          break;
      }
    }
    else  // no confirm needed
    {
      getHostNode().sendCommand(request.toString());
    }
  }
  
 /**
  * Action method for restarting the manager.
  */
  protected final void actionRestartManager()
  {
    StringBuffer request = new StringBuffer();

    request.append("manager");
    request.append(" ");
    request.append("restart");
    // Restart is sent at once, with no confirmation and no check for unsaved configuration.
    getHostNode().sendCommand(request.toString());
  }
  
  /**
   * Action method for unquiescing a server.
   */
  protected final void actionUnquiesceServer()
  {
    RMI_Manager Manager = (RMI_Manager)getUserObject();
    StringBuffer request = new StringBuffer();
    JLabel sel = FWK_Factory.createPopupLabel("GUI_LABEL_SERVER_ID");
    // The list offers only the servers held in the manager's vQuiescedServers.
    JList list = FWK_Factory.createList(Manager.vQuiescedServers);
    JScrollPane serv =  FWK_Factory.createScrollPane(list);

    int result = FWK_Factory.showInputDialog("GUI_TITLE_UNQUIESCE_SERVER",
                                        new Object[] { sel, serv },
                                        "unquserv2.html",
                                        list);
    // Only OK sends a command; cancelling the dialog leaves the server quiesced.
    if (result == JOptionPane.OK_OPTION)
    {
      request.append("manager");
      request.append(" ");
      request.append("unquiesce");
      request.append(" ");
      // The selected entry is appended as text, so selecting server s1 sends "manager unquiesce
      // s1".
      request.append(list.getSelectedValue());
      getHostNode().sendCommand(request.toString());
    }
  }

  /**
   * Action method for starting the logging.
   */
  protected final void actionStartLogging()
  {
    StringBuffer request = new StringBuffer();

    request.append("binlog");
    request.append(" ");
    request.append("start");
    // Logging starts without confirmation, sending "binlog start".
    getHostNode().sendCommand(request.toString());
  }
  
  /**
   * Action method for stopping the logging.
   */
  protected final void actionStopLogging()
  {
    StringBuffer request = new StringBuffer();
    int result;

    result = FWK_Factory.showConfirmDialog("GUI_TITLE_CONFIRMATION","GUI_CONFIRM_STOPLOGGING");
  
    // Only a Yes answer sends "binlog stop"; any other answer leaves logging running.
    if (result == JOptionPane.YES_OPTION)
    {
      request.append("binlog");
      request.append(" ");
      request.append("stop");
      getHostNode().sendCommand(request.toString());
    }
  }

}
