/*
 * Builds the status and configuration view for an executor node and turns edits to that view back
 * into one command string. initializePanels pairs label keys with inherited field components into
 * sub-panels, groups them into a statistics tab and a settings tab, and binds the Refresh and
 * Update buttons to the owning node. getCommand reads the executor snapshot held as the node's
 * user object, compares each edited field against it, and emits only the settings that differ,
 * while collecting a message for every field that fails to parse or validate. The two help methods
 * name the pages shown for this panel.
 */
package com.ibm.internet.nd.gui.knd;

import com.ibm.internet.nd.framework.FWK_Action;
import com.ibm.internet.nd.framework.FWK_SubPanel;
import com.ibm.internet.nd.framework.FWK_TitlePanel;
import com.ibm.internet.nd.framework.FWK_Utilities;
import com.ibm.internet.nd.gui.GUI_ExecutorPanel;
import com.ibm.internet.nd.gui.GUI_Utilities;
import com.ibm.internet.nd.images.IMG_ResourceLoader;
import com.ibm.internet.nd.nls.NLS_Admin;
import com.ibm.internet.nd.rmi.RMI_Executor;

import java.util.Vector;

public final
class GUI_KNDExecutorPanel extends GUI_ExecutorPanel
{
  public
  GUI_KNDExecutorPanel(GUI_KNDExecutorNode n)
  {
    super(n);
  }


  /**
   * Help page for the individual fields of this panel, as opposed to the task-level page returned
   * by getHowToHelp.
   */
  public final String
  getFieldHelp()
  {
    return "econf2.html";
  }

  public final String
  getHowToHelp()
  {
    return "epanel2.html";
  }

  public void
  initializePanels()
  {
    // s1 holds label keys and c1 the matching components, so entry i of s1 labels entry i of c1;
    // every add to one must be matched by an add to the other in the same order, or labels shift
    // onto the wrong fields.
    Vector s1 = new Vector();
    Vector c1 = new Vector();
    Vector panels = new Vector();
    Vector buttons = new Vector();

    // Title strip shown above the tabs, with the localized executor status heading and the large
    // executor icon.
    _titlePanel = new FWK_TitlePanel(NLS_Admin.get("GUI_LABEL_EXECUTORSTATUS"), this, IMG_ResourceLoader.getIcon("largeExecutor.gif"));

    /* Create the parts of the Executor Panel Panel */

    // Executor Packet Summary
      s1.add("GUI_LABEL_PACKETTOTAL");
      c1.add(_pckTotal);
      s1.add("GUI_LABEL_PACKETNFA");
      c1.add(_pckNonforw);
      s1.add("GUI_LABEL_PACKETLOCAL");
      c1.add(_pckVEClocal);
	  s1.add("GUI_LABEL_PACKETOWNADDRESS");
	  c1.add(_pckVECownaddr);
	  s1.add("GUI_LABEL_PACKETFORWARD");
	  c1.add(_pckVECforward);
      s1.add("GUI_LABEL_PACKETNOTCLUSTER");
      c1.add(_pckNotVEC);
      s1.add("GUI_LABEL_BYTES_PER_SECOND");
      c1.add(_iBytesPerSecond);
      s1.add("GUI_LABEL_CONN_PER_SEC");
      c1.add(_iConnectionsPerSecond);
      _dataPanel = new FWK_SubPanel(NLS_Admin.get("GUI_BORDER_GENERAL_PACKETS"), s1, c1);

    // Executor Packet Errors
      s1.clear();
      c1.clear();
      s1.add("GUI_LABEL_PACKETTOSHORT");
      c1.add(_pckToshort);
      s1.add("GUI_LABEL_PACKETDISCARD");
      c1.add(_pckVECdiscard);
      s1.add("GUI_LABEL_PACKETERROR");
      c1.add(_pckVECerror);
      s1.add("GUI_LABEL_PACKETFORWARDERROR");
      c1.add(_pckForwarderr);
      _dataPanel2 = new FWK_SubPanel(NLS_Admin.get("GUI_BORDER_PACKET_ERRORS"), s1, c1);

    // Executor Variables
      s1.clear();
      c1.clear();
      s1.add("GUI_LABEL_NONFORWARDINGADDRESS");
      c1.add(_nfa);
	  s1.add("GUI_LABEL_CLIENTGATEWAY");
	  c1.add(_clientGateway);
      s1.add("GUI_LABEL_FINTIMEOUT");
      c1.add(_finTimeOut);
      s1.add("GUI_LABEL_HATIMEOUT");
      c1.add(_haTimeOut);
      s1.add("GUI_LABEL_HASYNCTIMEOUT");
      c1.add(_haSyncTimeOut);
      s1.add("GUI_LABEL_WIDEPORTNUMBER");
      c1.add(_widePort);
      s1.add("GUI_LABEL_SHAREDBANDWIDTH");
      c1.add(_sharedBandwidth);
      s1.add("GUI_LABEL_MAXNUMBERCLUSTERS");
      c1.add(_maxClusters); 
      s1.add("GUI_LABEL_CLUSTERMAXPORTS");
      c1.add(_maxPorts);
      s1.add("GUI_LABEL_MSS");
      c1.add(_maxSegmentSize);
      _variablePanel = new FWK_SubPanel (NLS_Admin.get("GUI_BORDER_GENERALSETTINGS"), s1, c1);

    // Default Port Variables
      s1.clear();
      c1.clear();
      s1.add("GUI_LABEL_PORTMAXSERVERS");
      c1.add(_maxServers);
      s1.add("GUI_LABEL_PORTSTALETIMEOUT");
      c1.add(_staleTimeOut);
      s1.add("GUI_LABEL_PORTSTICKYTIME");
      c1.add(_stickyTime);
      s1.add("GUI_LABEL_PORTWEIGHTBOUND");
      c1.add(_weightBound);
	  s1.add("GUI_LABEL_DEFAULT_PORTPROTOCOL");
	  c1.add(_portTypeCombo);
      _variablePanel2 = new FWK_SubPanel (NLS_Admin.get("GUI_BORDER_PORTSETTINGS"), s1, c1);

    /* Create main panels and add buttons */

      buttons.clear();
      buttons.add(new FWK_Action("GUI_BUTTON_REFRESH", this.getNode()));
      _statButtonPanel = new FWK_SubPanel(buttons);
      buttons.clear();
      buttons.add(new FWK_Action("GUI_BUTTON_UPDATE", this.getNode()));
      _configButtonPanel = new FWK_SubPanel(buttons);

      // The statistics tab stacks the packet summary above the packet error counts, with only the
      // Refresh button beneath; the settings tab below gets only the Update button.
      panels.clear();
      panels.add(_dataPanel);
      panels.add(_dataPanel2);
      _statPanel = new FWK_SubPanel(panels, _statButtonPanel);
      
      panels.clear();
      panels.add(_variablePanel);
      panels.add(_variablePanel2);
      _configPanel = new FWK_SubPanel(panels, _configButtonPanel);

      // Tabs are added in order, so current statistics is the first tab and configuration settings
      // the second.
      _tabbedPane.addTab( NLS_Admin.get("GUI_TAB_CURRENT_STATS"), null, _statPanel );
      _tabbedPane.addTab( NLS_Admin.get("GUI_TAB_CONFIG_SETTINGS"), null, _configPanel );
  }

  public String
  getCommand(String verb, StringBuffer errors)
  {
    // Snapshot of the executor's current values; every comparison below is against it, so only
    // fields the user actually changed end up in the command.
    RMI_Executor exec = (RMI_Executor)getNode().getUserObject();

    StringBuffer command = new StringBuffer();
    String cmd = "";
    int newValue;
    int optField = 0;

    // Only the "set" verb builds anything; for any other verb command stays empty and the method
    // returns an empty string.
    if (verb.equals("set"))
    {
      // check MaxClusters value
      if ((newValue = FWK_Utilities.getIntFromTextField(_maxClusters)) == -1)
        errors.append(NLS_Admin.get("INVALID_EXECUTOR_MAXCLUSTERS") );
      else if (newValue != exec.MaxNumberOfClusters )
        { // update MaxNumberOfClusters value
          // Each changed setting adds a leading space, the keyword and the new value. For example,
          // if max clusters goes from 100 to 50 and nothing else changes, the body is "
          // maxclusters 50".
          command.append(" ");
          cmd = "maxclusters";
          command.append(cmd);
          command.append(" ");
          command.append(newValue);
        }
  
      // check MaxSegmentSize value
      if ((newValue = FWK_Utilities.getIntFromTextField(_maxSegmentSize)) == -1)
        errors.append(NLS_Admin.get("INVALID_EXECUTOR_MSS", _maxSegmentSize.getText()) );
      else if (newValue != exec.DefaultMaxSegmentSize)
        { // update MaxSegmentSize value
          command.append(" ");
          cmd = "mss";
          command.append(cmd);
          command.append(" ");
          command.append(newValue);
        }
  
      // check ClusterMaxPorts value
      if ((newValue = FWK_Utilities.getIntFromTextField(_maxPorts)) == -1)
        errors.append(NLS_Admin.get("INVALID_EXECUTOR_CLUSTERMAXPORTS") );
      else if (newValue != exec.DefaultClusterMaxPorts )
        { // update ClusterMaxPorts value
          command.append(" ");
          cmd = "maxports";
          command.append(cmd);
          command.append(" ");
          command.append(newValue);
        }

      if ((newValue = FWK_Utilities.getIntFromTextField(_sharedBandwidth)) == -1)
        errors.append(NLS_Admin.get("INVALID_SHAREDBANDWIDTH") );
      else if (newValue != exec.iSharedBytesPerSecond)
      {
        command.append(" ");
        cmd = "sharedbandwidth";
        command.append(cmd);
        command.append(" ");
        command.append(newValue);
      }

      if ((newValue = FWK_Utilities.getIntFromTextField(_maxServers)) == -1)
        errors.append(NLS_Admin.get("INVALID_EXECUTOR_PORTMAXSERVERS") );
      else if (newValue != exec.DefaultPortMaxServers)
        { // update MaxServers value
          command.append(" ");
          cmd = "maxservers";
          command.append(cmd);
          command.append(" ");
          command.append(newValue);
        }
  
      if ((newValue = FWK_Utilities.getIntFromTextField(_staleTimeOut)) == -1)
        errors.append(NLS_Admin.get("INVALID_EXECUTOR_PORTSTALETIMEOUT") );
      else if (newValue != exec.DefaultPortStaleTimeout)
        { // update StaleTimeOut value
          command.append(" ");
          cmd = "staletimeout";
          command.append(cmd);
          command.append(" ");
          command.append(newValue);
        }

      // Sticky time
      if ((newValue = FWK_Utilities.getIntFromTextField(_stickyTime)) == -1)
        errors.append(NLS_Admin.get("INVALID_EXECUTOR_PORTSTICKYTIME") );
      else if (newValue != exec.DefaultPortStickyTime)
        { // update StickyTime value
          command.append(" ");
          cmd = "stickytime";
          command.append(cmd);
          command.append(" ");
          command.append(newValue);
        }

      // Weight bound
      if ((newValue = FWK_Utilities.getIntFromTextField(_weightBound)) == -1)
        errors.append(NLS_Admin.get("INVALID_EXECUTOR_PORTWEIGHTBOUND") );
      else if (newValue != exec.DefaultPortWeightBound)
        { // update WeightBound value
          command.append(" ");
          cmd = "weightbound";
          command.append(cmd);
          command.append(" ");
          command.append(newValue);
        }
  
      // check NonforwardingAddress value
      String address = getHostNode().validateAddress(_nfa.getText().trim() );
      // if result returns null there was an error
      if (address == null)
        errors.append(NLS_Admin.get("INVALID_EXECUTOR_NFA") );
      else if (address.equals(exec.NFA) == false)
        { // some data has changed
          command.append(" ");
          cmd = "nfa";
          command.append(cmd);
          command.append(" ");
          command.append(address);
        }
  
      // check ClientGateway value
      address = getHostNode().validateAddress(_clientGateway.getText().trim() );
      // if result returns null there was an error
      if (address == null)
        errors.append(NLS_Admin.get("INVALID_EXECUTOR_CLIENTGATEWAY") );
      else if (address.equals(exec.ClientGateway) == false)
        { // some data has changed
          command.append(" ");
          cmd = "clientgateway";
          command.append(cmd);
          command.append(" ");
          command.append(address);
        }
  
      // check FinTimeOut
      if ((newValue = FWK_Utilities.getIntFromTextField(_finTimeOut)) == -1)
        errors.append(NLS_Admin.get("INVALID_EXECUTOR_FINTIMEOUT") );
      else if (newValue != exec.FINTimeout)
        { // update FinTimeOut value
          command.append(" ");
          cmd = "fintimeout";
          command.append(cmd);
          command.append(" ");
          command.append(newValue);
        }

      // check HATimeOut
      if ((newValue = FWK_Utilities.getIntFromTextField(_haTimeOut)) == -1)
        errors.append(NLS_Admin.get("INVALID_EXECUTOR_HATIMEOUT") );
      else if (newValue != exec.HaTimeout)
        { // update HATimeOut value
          command.append(" ");
          cmd = "hatimeout";
          command.append(cmd);
          command.append(" ");
          command.append(newValue);
        }
  
      // check HaSyncTimeOut
      if ((newValue = FWK_Utilities.getIntFromTextField(_haSyncTimeOut)) == -1)
        errors.append(NLS_Admin.get("INVALID_EXECUTOR_HASYNCTIMEOUT") );
      else if (newValue != exec.HaSyncTimeout)
        { // update HaSyncTimeOut value
          command.append(" ");
          cmd = "hasynctimeout";
          command.append(cmd);
          command.append(" ");
          command.append(newValue);
        }

      // check WidePort
      if ((newValue = FWK_Utilities.getIntFromTextField(_widePort)) == -1)
        errors.append(NLS_Admin.get("INVALID_EXECUTOR_WIDEPORTNUMBER") );
      else if (newValue != exec.WidePortNumber)
        { // update WidePort value
          command.append(" ");
          cmd = "wideportnumber";
          command.append(cmd);
          command.append(" ");
          command.append(newValue);
        }
		// The combo index starts at 0 while DefaultPortType is compared starting from 1, hence the
		// +1. For example, selecting index 1 gives type 2; if the executor holds 1, " porttype "
		// and GUI_Utilities.getPortType(2) are appended. This setting has no error path.
		int portTypeIndex = (1 + _portTypeCombo.getSelectedIndex());
	    if (portTypeIndex != exec.DefaultPortType)
		{
			command.append(" ");
		  	command.append("porttype");
			command.append(" ");
			command.append(GUI_Utilities.getPortType(portTypeIndex));
		}
    } // end if

    // The header is only prepended when at least one setting changed, so an unchanged form yields
    // an empty string rather than a bare header. For example, the result is
    // getCommandHeader("set") followed by " maxclusters 50".
    if (command.length() > 0)
      command.insert(0, getCommandHeader(verb));

    return command.toString();
  }

}
