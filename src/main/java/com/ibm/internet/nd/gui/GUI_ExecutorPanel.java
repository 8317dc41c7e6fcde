/*
 * Shows an executor's packet counters and rates as read-only labels, and its settable defaults as
 * text fields and a port-type combo box, all filled from the RMI_Executor object held by the tree
 * node. initializeFields must run before fill, because fill writes into the components it creates.
 * refresh pulls a fresh RMI_Executor from the server and hands it to the node. updateConfig sends
 * a single command built from the edited fields. The class is abstract, and its layout sub-panels
 * are declared here as protected but are not assigned by these methods.
 */
package com.ibm.internet.nd.gui;

import com.ibm.internet.nd.framework.FWK_Factory;
import com.ibm.internet.nd.framework.FWK_SubPanel;
import com.ibm.internet.nd.nls.NLS_Admin;
import com.ibm.internet.nd.rmi.RMI_Executor;
import com.ibm.internet.nd.rmi.RMI_ServerInterface;

import java.rmi.RemoteException;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * GUI_ExecutorPanel class<p>
 *
 * This class represents an Executor panel.
 *
 **/

public abstract class GUI_ExecutorPanel extends GUI_Panel
{

//--------------------------------------------------------------------------------------------
// Protected Fields
//--------------------------------------------------------------------------------------------

  // Read-only text fields
  protected JLabel    _pckTotal;
  protected JLabel    _pckToshort;
  protected JLabel    _pckNonforw;
  protected JLabel    _pckVECdiscard;
  protected JLabel    _pckVECerror;
  protected JLabel    _pckVEClocal;
  protected JLabel    _pckVECownaddr;
  protected JLabel    _pckVECforward;
  protected JLabel    _pckForwarderr;
  protected JLabel    _pckNotVEC;
  protected JLabel    _iBytesPerSecond;
  protected JLabel    _iConnectionsPerSecond;

  // Text fields
  protected JTextField _nfa;
  protected JTextField _clientGateway;
  protected JTextField _v6ClientGateway;
  protected JTextField _maxClusters;
  protected JTextField _maxPorts;
  protected JTextField _sharedBandwidth;
  protected JTextField _maxServers;
  protected JTextField _maxSegmentSize;
  protected JTextField _finTimeOut;
  protected JTextField _haTimeOut;
  protected JTextField _haSyncTimeOut;
  protected JTextField _staleTimeOut;
  protected JTextField _stickyTime;
  protected JTextField _weightBound;
  protected JTextField _widePort;

  // Combo boxes
  protected JComboBox _portTypeCombo;
  
  // Sub-panels
  protected FWK_SubPanel _dataPanel;
  protected FWK_SubPanel _dataPanel2;
  protected FWK_SubPanel _variablePanel;
  protected FWK_SubPanel _variablePanel2;
  protected FWK_SubPanel _statPanel;
  protected FWK_SubPanel _configPanel;
  protected FWK_SubPanel _statButtonPanel;
  protected FWK_SubPanel _configButtonPanel;

//--------------------------------------------------------------------------------------------
// Constructors
//--------------------------------------------------------------------------------------------

/**
 * Constructor for GUI_ExecutorPanel
 * @param  node the executor node
 **/
public
GUI_ExecutorPanel(GUI_ExecutorNode node)
{
  super(node);
}


//--------------------------------------------------------------------------------------------
// Public Methods
//--------------------------------------------------------------------------------------------

/**
 * Initialize GUI fields.
 **/
public final void
initializeFields()
{
  // Read-only text fields
  _pckTotal              = FWK_Factory.createLabel("");
  _pckToshort            = FWK_Factory.createLabel("");
  _pckNonforw            = FWK_Factory.createLabel("");
  _pckVECdiscard         = FWK_Factory.createLabel("");
  _pckVECerror           = FWK_Factory.createLabel("");
  _pckVEClocal           = FWK_Factory.createLabel("");
  _pckVECownaddr         = FWK_Factory.createLabel("");
  _pckVECforward         = FWK_Factory.createLabel("");
  _pckForwarderr         = FWK_Factory.createLabel("");
  _pckNotVEC             = FWK_Factory.createLabel("");
  _iBytesPerSecond       = FWK_Factory.createLabel("");
  _iConnectionsPerSecond = FWK_Factory.createLabel("");

  // Text fields
  _nfa           = FWK_Factory.createTextField("");
  _clientGateway = FWK_Factory.createTextField("");
  _v6ClientGateway = FWK_Factory.createTextField("");
  _maxClusters   = FWK_Factory.createTextField("");
  _maxPorts      = FWK_Factory.createTextField("");
  _sharedBandwidth = FWK_Factory.createTextField("");
  _maxServers    = FWK_Factory.createTextField("");
  _maxSegmentSize = FWK_Factory.createTextField("");
  _finTimeOut    = FWK_Factory.createTextField("");
  _haTimeOut     = FWK_Factory.createTextField("");
  _haSyncTimeOut = FWK_Factory.createTextField("");
  _staleTimeOut  = FWK_Factory.createTextField("");
  _stickyTime    = FWK_Factory.createTextField("");
  _weightBound   = FWK_Factory.createTextField("");
  _widePort      = FWK_Factory.createTextField("");

  // Combo boxes
  _portTypeCombo = FWK_Factory.createComboBox();
  // The item order fixes the mapping used by fill, where the combo index is DefaultPortType minus
  // one: type 1 shows TCP, 2 shows UDP and 3 shows TCP/UDP. Adding or reordering items would shift
  // that mapping.
  _portTypeCombo.addItem(NLS_Admin.get("GUI_COMBO_TCP"));
  _portTypeCombo.addItem(NLS_Admin.get("GUI_COMBO_UDP"));
  _portTypeCombo.addItem(NLS_Admin.get("GUI_COMBO_TCPUDP"));
}


/**
 * Initialize GUI layout.
 **/
public final void
initializeLayout()
{
  // _titlePanel and _tabbedPane are not created in this class and must already be assigned before
  // this call.
  add(_titlePanel);
  add(_tabbedPane);
}


/**
 * Fill GUI fields.
 **/
public final void
fill()
{
  // Assumes initializeFields has already run and that the node's user object is an RMI_Executor,
  // or the cast fails. Every field is overwritten, so unsent edits are lost.
  RMI_Executor user = (RMI_Executor)getNode().getUserObject();

  // The title embeds the executor's NFA value as a message argument.
  _titlePanel.setTitle(NLS_Admin.get("GUI_LABEL_EXECUTORSTATUS", user.NFA));

  // Fill read-only fields
  _pckTotal.setText(String.valueOf(user.Pcktotal));
  _pckToshort.setText(String.valueOf(user.Pcktoshort));
  _pckNonforw.setText(String.valueOf(user.Pcknonforw));
  _pckVECdiscard.setText(String.valueOf(user.PckVECdiscard));
  _pckVECerror.setText(String.valueOf(user.PckVECerror));
  _pckVEClocal.setText(String.valueOf(user.PckVEClocal));
  _pckVECownaddr.setText(String.valueOf(user.PckVECownaddr));
  _pckVECforward.setText(String.valueOf(user.PckVECforward));
  _pckForwarderr.setText(String.valueOf(user.Pckforwarderr));
  _pckNotVEC.setText(String.valueOf(user.PcknotVEC));
  _iBytesPerSecond.setText(String.valueOf(user.iBytesPerSecond));
  _iConnectionsPerSecond.setText(String.valueOf(user.iConnectionsPerSecond));

  // Fill text fields
  _maxSegmentSize.setText(String.valueOf(user.DefaultMaxSegmentSize));
  _maxClusters.setText(String.valueOf(user.MaxNumberOfClusters));
  _maxPorts.setText(String.valueOf(user.DefaultClusterMaxPorts));
  _sharedBandwidth.setText(String.valueOf(user.iSharedBytesPerSecond));

  _maxServers.setText(String.valueOf(user.DefaultPortMaxServers));
  _staleTimeOut.setText(String.valueOf(user.DefaultPortStaleTimeout));
  _stickyTime.setText(String.valueOf(user.DefaultPortStickyTime));
  _weightBound.setText(String.valueOf(user.DefaultPortWeightBound));
  // String values are set directly, and JTextField.setText with null simply clears the field.
  _nfa.setText(user.NFA);
  _clientGateway.setText(user.ClientGateway);
  _v6ClientGateway.setText(user.v6ClientGateway);
  _finTimeOut.setText(String.valueOf(user.FINTimeout));

  _haTimeOut.setText(String.valueOf(user.HaTimeout));
  _haSyncTimeOut.setText(String.valueOf(user.HaSyncTimeout));
  _widePort.setText(String.valueOf(user.WidePortNumber));

  // Select correct default value in combo box
  _portTypeCombo.setSelectedIndex(user.DefaultPortType - 1);

}

/**
 * Update executor configuration.
 **/
public final void
updateConfig()
{
  // Validation messages collect in sb while the command is built. Any message blocks sending and
  // shows an error dialog instead. An empty command with no messages sends nothing.
  StringBuffer sb = new StringBuffer("");
  String cmd = getCommand("set", sb);

  if (sb.length() > 0)
    FWK_Factory.showError("GUI_TITLE_UPDATE", sb.toString());
  else if(cmd.length() > 0)
    getHostNode().sendCommand(cmd);
}

/**
 * Refresh data from the server.
 **/
public final void
refresh()
{
  RMI_Executor user = (RMI_Executor)getNode().getUserObject();
  RMI_ServerInterface server = getHostNode().getServerInterface();

  // On success the node receives the new executor object. A RemoteException is passed to the host
  // node as lost contact, with no retry.
  try {
    RMI_Executor results = server.getExecutor();
    getNode().updateUserObject(results);
  }
  catch (RemoteException e) {
    getHostNode().handleConnectionLoss();
  }

}

/**
 * Get a valid command header for this panel.
 **/
public final String
getCommandHeader(String context)
{
   // Builds the command prefix from the context; for example, context "set" gives "executor set".
   StringBuffer sb = new StringBuffer();

   sb.append("executor");
   sb.append(' ');
   sb.append(context);

   return sb.toString();
}



}
