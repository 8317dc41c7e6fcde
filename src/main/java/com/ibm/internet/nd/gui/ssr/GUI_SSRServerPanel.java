/*
 * Shows and edits one SSR server in three tabs: current statistics, configuration settings and a
 * metric list. The server's data is the RMI_SSRServer held as the node's user object. fill copies
 * that object into the labels, text fields, combo box and table, and refresh replaces it with a
 * fresh copy fetched over RMI. updateConfig compares the edited widgets with the stored object and
 * sends text commands, built by getCommand and getCommandHeader, through the host node.
 * initializePanels places the widgets made by initializeFields, so initializeFields must run
 * first.
 */
package com.ibm.internet.nd.gui.ssr;

import com.ibm.internet.nd.common.CMN_MetricData;
import com.ibm.internet.nd.framework.FWK_Action;
import com.ibm.internet.nd.framework.FWK_Factory;
import com.ibm.internet.nd.framework.FWK_Node;
import com.ibm.internet.nd.framework.FWK_SubPanel;
import com.ibm.internet.nd.framework.FWK_Table;
import com.ibm.internet.nd.framework.FWK_TitlePanel;
import com.ibm.internet.nd.framework.FWK_Utilities;
import com.ibm.internet.nd.gui.GUI_Panel;
import com.ibm.internet.nd.images.IMG_ResourceLoader;
import com.ibm.internet.nd.nls.NLS_Admin;
import com.ibm.internet.nd.rmi.RMI_SSRRule;
import com.ibm.internet.nd.rmi.RMI_SSRServer;
import com.ibm.internet.nd.rmi.RMI_ServerInterface;
import com.ibm.internet.nd.rmi.RMI_Update;

import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * This is a tab panel for a ssr server.  It displays status information
 * from the server in the ssr rule.
 *
 */
public final class GUI_SSRServerPanel
    extends GUI_Panel
{

    //*************************************
    //               Locals
    //*************************************

   
    /*
     * Static Panels
     */
    private FWK_SubPanel _statPanel;
    /**
     * Holds the site name and server address labels on the statistics tab.
     */
    private FWK_SubPanel _dataPanel;   
    private JLabel _sitename, _serverAddress;

    /**
     * Holds only the total connections label.
     */
    private FWK_SubPanel _protocolPanel;
    private JLabel _total;    

    private FWK_SubPanel _statButtonPanel;

    /*
     * Config Panel
     */
    
    private FWK_SubPanel _configPanel;

    // Variable length
    private FWK_SubPanel _variablePanel;
    /**
     * Weight and metric address are editable; updateConfig parses them back and compares them with
     * the stored server.
     */
    private JTextField _serverWeight, _metricAddress;
    private JTextField _AdvisorRequest, _AdvisorResponse;
    /**
     * Item 0 is the localized "up" text and item 1 is "down"; updateConfig depends on this order.
     */
    private JComboBox _statusCombo;    

    private FWK_SubPanel _configButtonPanel;

    /*
     * Lists Panel
     */
    
    private FWK_SubPanel _listPanel;
    private FWK_SubPanel _tablePanel;
    /**
     * Two columns, metric name and load, refilled on each fill.
     */
    private FWK_Table _table;
    private FWK_SubPanel _listButtonPanel;

    

    //********************************************
    //                Constructor
    //********************************************


    /**
     * constructor
     * @param node
     */
    public GUI_SSRServerPanel(GUI_SSRServerNode node) {

	super(node);
	

    }


    /**
     * Help page names for this panel's field help and how-to help.
     */
    public String getFieldHelp() { return "sssconf2.html"; }
    public String getHowToHelp() { return "sspanel2.html"; }

    
    //********************************************
    //            initializeFields method
    //********************************************

    public void initializeFields() {
        
        // Labels start empty and get their text in fill.
        _sitename = FWK_Factory.createLabel("");
        _serverAddress = FWK_Factory.createLabel("");

        _total = FWK_Factory.createLabel("");

        // The items are added in up, down order, so selected index 0 means up.
        _statusCombo = FWK_Factory.createComboBox();
        _statusCombo.addItem(NLS_Admin.get("GUI_COMBO_UP"));
        _statusCombo.addItem(NLS_Admin.get("GUI_COMBO_DOWN"));

	_serverWeight = FWK_Factory.createTextField("");
        _metricAddress = FWK_Factory.createTextField("");

        Object [] columnNames = {NLS_Admin.get("GUI_COLUMN_METRICNAME"),
                       NLS_Admin.get("GUI_COLUMN_LOAD")};

        // fill swaps this content out through setNewData.
        Object [][] blankData = {{""},{""}};
        

        _table = FWK_Factory.createTable(blankData, columnNames);
    }

     

    //********************************************
    //            initializePanels method
    //********************************************

    public void initializePanels() {
          
	// The same vectors are reused for each sub-panel and cleared between uses.
	Vector labels = new Vector();
	Vector fields = new Vector();
	Vector buttons = new Vector();
        Vector Panels = new Vector();

        //************ Server Status Bar
        
        _titlePanel = new FWK_TitlePanel(
        NLS_Admin.get("GUI_LABEL_SERVERSTATUS"), this,
                                         IMG_ResourceLoader.getIcon("largeSSRServer.gif"));

        //************Server status Panel
   
        labels.add("GUI_LABEL_SITENAME");
        // Labels and fields are matched by position, so each label key needs its widget added
        // right after it.
        fields.add(_sitename);
       
        labels.add("GUI_LABEL_SERVERADDRESS");
        fields.add(_serverAddress);
     

        _dataPanel = new FWK_SubPanel(NLS_Admin.get("GUI_BORDER_STATUS"),
                                     labels,
				     fields);

	labels.clear();
	fields.clear();

	labels.add("GUI_LABEL_TOTALHITS");
        fields.add(_total);

	_protocolPanel = new FWK_SubPanel(NLS_Admin.get("GUI_BORDER_REQUEST"),
                                     labels,
				     fields);


	labels.clear();
	fields.clear();

        labels.add("GUI_LABEL_SERVERWEIGHT");
        fields.add(_serverWeight);
        
        labels.add("GUI_LABEL_METRICADDRESS");
        fields.add(_metricAddress);
        
        labels.add("GUI_LABEL_CURRENTSTATUS");
        fields.add(_statusCombo);
        
        _variablePanel = new FWK_SubPanel(NLS_Admin.get("GUI_BORDER_GENERALSETTINGS"),
                                     labels, 
                                     fields);
        
                                            
        _tablePanel = new FWK_SubPanel(NLS_Admin.get("GUI_BORDER_SRVMETRICTABLE"),
                                       _table);
	

        //************Button Panels for Static Panel
  
        buttons.add(new FWK_Action("GUI_BUTTON_REFRESH",getNode()));

        // The statistics and list tabs each get their own refresh action bound to this node.
        _listButtonPanel = new FWK_SubPanel(buttons);

        buttons.clear();
        buttons.add(new FWK_Action("GUI_BUTTON_REFRESH",getNode()));
        _statButtonPanel = new FWK_SubPanel(buttons);
       
        buttons.clear();
        // The configuration tab's update action is bound to the same node.
        buttons.add(new FWK_Action("GUI_BUTTON_UPDATE",getNode()));      
        _configButtonPanel = new FWK_SubPanel(buttons);


	//************ Static Panel
	Panels.clear();
	Panels.add(_dataPanel);
	Panels.add(_protocolPanel);

	_statPanel = new FWK_SubPanel(Panels,
                                            _statButtonPanel);
	
        
        //************ Config Panel
        Panels.clear();
        Panels.add(_variablePanel);
        
        _configPanel = new FWK_SubPanel(Panels,
                                        _configButtonPanel);
        
        //************ List Panel
        Panels.clear();
        Panels.add(_tablePanel);
        
        _listPanel = new FWK_SubPanel(Panels,
                                      _listButtonPanel,
                                      true);


        // Tabs are added in the order statistics, configuration, lists; index 0 below selects
        // statistics.
        _tabbedPane.addTab(NLS_Admin.get("GUI_TAB_CURRENT_STATS"),
			   null,				
			   _statPanel );

        _tabbedPane.addTab(NLS_Admin.get("GUI_TAB_CONFIG_SETTINGS"),
                           null,
                           _configPanel);
        
        _tabbedPane.addTab(NLS_Admin.get("GUI_TAB_LISTS"),
                           null, 
                           _listPanel);
        

        _tabbedPane.setSelectedIndex(0);
	
    }
    

    

    //********************************************
    //           initializeLayout method
    //********************************************

    public void initializeLayout() {
	
	// supply which sub panels to add to same panel	


        add(_titlePanel);
 	// The title bar sits above the tabbed pane.
 	add(_tabbedPane);
	
    }

    
    //********************************************
    //           fill method
    //********************************************

    public void fill() {
  
        int index = 0;
        
        // the user object is the ssr server itself
        
	RMI_SSRServer server =
	    (RMI_SSRServer)getNode().getUserObject();
 
        // The title shows the server address from the user object.
        _titlePanel.
            setTitle(NLS_Admin.get("GUI_LABEL_SERVERSTATUS",server.Address));

        
        _sitename.setText(server.Site);   
        _serverAddress.setText(server.Address);
       
        _total.setText(String.valueOf(server.TotalConnections));

        // The weight is shown as text; getCommand parses it again and sends it only if it differs
        // from server.Weight.
        _serverWeight.setText(String.valueOf(server.Weight));
        _metricAddress.setText(server.MetricAddress);
       
       
        
        // look up the host's child node with id 7; the result is not used
        getHostNode().getChildNode(new Integer(7));

        // setting the status combo box
                          
       if(server.Status)
            _statusCombo.setSelectedItem(NLS_Admin.get("GUI_COMBO_UP"));
        else
            _statusCombo.setSelectedItem(NLS_Admin.get("GUI_COMBO_DOWN"));
            
       // Refresh table data
      
        Object [][] tableData;
       
        
        // The table always starts with two fixed rows, cpuload and memload, followed by one row
        // per metric, for MetricData.size()+2 rows. With 3 metrics the array has 5 rows: indices 0
        // and 1 are fixed and 2 to 4 hold the metrics.
        index = 0;
        CMN_MetricData metric;
        Enumeration elements = server.MetricData.elements();
        // With no metrics the else branch builds the two fixed rows only, the same as the first
        // branch with a size of 0.
        if(elements.hasMoreElements()){
            tableData = new Object[server.MetricData.size()+2][2];

            tableData[index][0] = "cpuload"; // leave as a constant for now
            tableData[index++][1] = String.valueOf(server.CpuLoad);

            tableData[index][0] = "memload";
            tableData[index++][1] = String.valueOf(server.MemLoad);

            // index goes on from 2, so each metric fills the next row after memload.
            while(elements.hasMoreElements()){
                metric = ((CMN_MetricData)elements.nextElement());
                tableData[index][0] = metric.getName();
                tableData[index++][1] = String.valueOf(metric.getMetricLoad());
            	}
        } else {
            tableData = new Object[2][2];
        
            tableData[0][0] = "cpuload"; // leave as a constant for now
            tableData[0][1] = String.valueOf(server.CpuLoad);
            tableData[1][0] = "memload";
            tableData[1][1] = String.valueOf(server.MemLoad);

        }
        
        _table.setNewData(tableData);
            
           
    }
	     
    
    //********************************************
    //          updateConfig Method
    //********************************************

    public void updateConfig() {

        // Errors gathered by both getCommand calls end up in this one buffer.
        StringBuffer errors = new StringBuffer("");
        String upOrDown;
        String settings;
        
        // getCommand returns an empty string when the server is already in the chosen state, so an
        // unchanged status sends nothing.
        if(_statusCombo.getSelectedIndex() == 0)
            upOrDown = getCommand("up", errors);
        else
            upOrDown = getCommand("down", errors);
        
        settings = getCommand("set", errors);

        // Any error stops both commands, even a status change that had no error.
        if(errors.length() > 0)
            FWK_Factory.
                showError("GUI_TITLE_UPDATE",
                          errors.toString());
        else{
            // Settings are sent before the up or down command; an empty string means nothing
            // changed.
            if(settings.length() > 0)
                getHostNode().sendCommand(settings);
         
            if(upOrDown.length() > 0)
                getHostNode().sendCommand(upOrDown);
        }
        
        

        
    }

    
    //********************************************
    //           refresh method
    //********************************************
    
    public void refresh(){

	// The stored server's site and address are the key used to ask the server for fresh data.
	RMI_SSRServer server = 
	    (RMI_SSRServer)getNode().getUserObject();
        RMI_ServerInterface serverInterface = getHostNode().getServerInterface();
	try {
	    // server info
	    RMI_SSRServer info = 
		serverInterface.getSSRServer(server.Site,server.Address);
	    
            // The node's user object is replaced, so a later fill shows the new values.
            getNode().updateUserObject(info);
	} 
	catch(RemoteException e) {
	    // Any RemoteException is passed to the host node instead of being rethrown.
	    getHostNode().handleConnectionLoss();
	}

     }

    
    
    //********************************************
    //          Get Command Header
    //********************************************

    public String getCommandHeader(String action){

        // Builds "server <action> <site>:<address>", for example "server up mysite:host1", with no
        // trailing space.
        RMI_SSRServer serverInfo =             
	    (RMI_SSRServer)getNode().getUserObject();

        StringBuffer command = new StringBuffer();

        command.append("server");
        command.append(' ');
        command.append(action);
        command.append(' ');
	command.append(serverInfo.Site);
	command.append(':');
	command.append(serverInfo.Address);

        
        return command.toString();
    }

    
     


  //********************************************
  //               getCommand method
  //********************************************

    public String getCommand(String action, StringBuffer errors){

	// Returns the command for one action, or an empty string when there is nothing to send.
	// "remove" gives just the header. "set" adds options only for changed fields. "up" and "down"
	// give a command only when the status must change. Any other action gives an empty string.
	RMI_SSRServer serverInfo =             
	    (RMI_SSRServer)getNode().getUserObject();


	String item, address;
	StringBuffer command = new StringBuffer();

        int weight;
        int size;
        size = 0;
        item = "";
        
        
        if(action.equals("remove"))
            command.append(getCommandHeader(action));
        else if(action.equals("set")) {
            weight = FWK_Utilities.getIntFromTextField(_serverWeight);
            // A negative weight that differs from the stored one adds an error and is left out of
            // the command.
            if(weight != serverInfo.Weight) {
                if(weight < 0)
                    errors.append(NLS_Admin.get("INVALID_SERVER_WEIGHT",
						new Integer(weight)));
                else {
                    // Each option starts with a space, because the header is inserted in front
                    // with no trailing space.
                    command.append(" ");
                    command.append("weight");
                    command.append(" ");
                    command.append(weight);
                }
            }

            // The address is trimmed before it is compared, so surrounding spaces alone do not
            // count as a change.
            address = _metricAddress.getText().trim();

            if( !address.equals(serverInfo.MetricAddress)){
                command.append(" ");
                command.append("metricaddress");
                command.append(" ");
                command.append(address);
            }
            
            // The header is added only if some option was added. For example, weight changed from
            // 5 to 8 with the address the same gives "server set site:addr weight 8".
            if(command.length() > 0) 
                command.insert(0,getCommandHeader(action));      
        }        
        else if(action.equals("up")) {
            // Up is sent only when the stored status is down.
            if(!serverInfo.Status)
                command.append(getCommandHeader(action));
        }
        else if(action.equals("down")) {
            // Down is sent only when the stored status is up.
            if(serverInfo.Status)
                command.append(getCommandHeader(action));
        }
        
	return command.toString();
    }

    public boolean isServerInRule() {

	Object temp = null;
	Object temp1 = null;
	Object temp2 = null;
	RMI_Update update;
	FWK_Node node;

	RMI_SSRServer serverInfo =             
	    (RMI_SSRServer)getNode().getUserObject();
	
	// Checks every sibling of this node; each one's user object is cast to RMI_Update, so all
	// siblings must hold one.
	Enumeration enumeration = getNode().getParentNode().children();

	while(enumeration.hasMoreElements()){
	    node = (FWK_Node)enumeration.nextElement();
	    update = (RMI_Update)node.getUserObject();

	    // 15 is the id of an ssr rule
	    if(15 == update.getID()
	       && ((RMI_SSRRule)update).ServerTable.containsKey(serverInfo.Address))
		return true;
	}
    
	// Reached when no sibling is an SSR rule whose ServerTable has this server's address as a key.
	return false;
    }
        
    
} 


// End of file.
