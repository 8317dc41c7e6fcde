/*
 * Shows one server's status and settings in three tabs: current statistics, configuration settings
 * and lists. The components in the tabs, such as _serverID, _stickyCombo and _cookieValue, come
 * from GUI_ServerPanel. initializePanels arranges them into labelled sub-panels, and fill loads
 * them from the node's RMI_Server, with the sticky choice set here. getCommand adds cookie and
 * sticky changes to the superclass's "set" command text.
 */
package com.ibm.internet.nd.gui.wte;

import com.ibm.internet.nd.framework.FWK_Action;
import com.ibm.internet.nd.framework.FWK_SubPanel;
import com.ibm.internet.nd.framework.FWK_TitlePanel;
import com.ibm.internet.nd.gui.GUI_ServerPanel;
import com.ibm.internet.nd.images.IMG_ResourceLoader;
import com.ibm.internet.nd.nls.NLS_Admin;
import com.ibm.internet.nd.rmi.RMI_Server;

import java.util.Vector;

public class
GUI_WTEServerPanel extends GUI_ServerPanel 
{
    
    public
    GUI_WTEServerPanel( GUI_WTEServerNode serverNode)
    {
        super( serverNode );
    } // GUI_WTEServerPanel()
     
    public String
    getFieldHelp() 
    {
        // These are the help page names for field help and for how-to help.
        return "cbsvconf.html";
    } // getFieldHelp()

    public String
    getHowToHelp() 
    {
        return "cbsvpnl.html";
    } // getHowToHelp()
    
     public void
     initializePanels()
     {
       // create server status panel
        Vector data = new Vector();
        Vector names = new Vector();
        // panelVector and actionVector are cleared and reused for each sub-panel built below.
        Vector panelVector = new Vector();
        Vector actionVector = new Vector();

        _titlePanel = new FWK_TitlePanel(
                    	NLS_Admin.get( "GUI_LABEL_SERVERSTATUS" ),
                        this, IMG_ResourceLoader.getIcon( "largeServer.gif" ) );
        
        // names and data are read as parallel vectors, so the i-th name labels the i-th component,
        // and each pair must be added together. Some names are keys and some are already
        // localized.
        names.add( "GUI_LABEL_SERVER_ID" );
        data.add( _serverID );
        names.add( "GUI_LABEL_SERVERADDRESS" );
        data.add( _server );
        names.add( "GUI_LABEL_PORTNUMBER" );
        data.add(  _port );
        names.add( "GUI_LABEL_CLUSTERID" );
        data.add( _clusterId );
        names.add( NLS_Admin.get( "GUI_LABEL_QUIESCED" ) );
        data.add( _quiesced );
        names.add( "GUI_LABEL_MAPPORT" );
        data.add( _mapPort );

        names.add( NLS_Admin.get( "GUI_LABEL_TOTALCONNECTIONS" ) );
        data.add( _total );

        names.add( NLS_Admin.get( "GUI_LABEL_CONNECTIONS_PER_SEC" ) );
        data.add( _iCPSCurrent );

        _dataPanel = new FWK_SubPanel(
                NLS_Admin.get( "GUI_BORDER_STATUS" ), names, data );
        

        // create general settings panel
        data.clear();
        // The same two vectors are emptied and refilled for the general settings panel.
        names.clear();
        names.add( "GUI_LABEL_CURRENTSTATUS" );
        data.add ( _statusCombo );
        names.add( "GUI_LABEL_SERVERWEIGHT" );
        data.add ( _weight );
        names.add( "GUI_LABEL_FIXEDWEIGHT" );
        data.add( _fixedWeightCombo );
        names.add( "GUI_LABEL_STICKY" );
        data.add( _stickyCombo );
        names.add( NLS_Admin.get( "GUI_LABEL_ADVISORREQUEST" ) );
        data.add( _advisorRequest );
        names.add( NLS_Admin.get( "GUI_LABEL_ADVISORRESPONSE" ) );
        data.add( _advisorResponse );
        names.add( "GUI_LABEL_COOKIEVALUE" );
        data.add( _cookieValue );
        names.add( "GUI_LABEL_PORTPROTOCOL" );
        data.add( _portProtocolCombo );

        _variablePanel =
          new FWK_SubPanel(
                  NLS_Admin.get( "GUI_BORDER_GENERALSETTINGS" ),
                  names,
                  data );
        
        _tablePanel = new FWK_SubPanel(
                NLS_Admin.get( "GUI_BORDER_SRVMETRICTABLE" ),
                _table );
        
        // create buttons. one for lists, one for stats
        // one for configuration panel.
        actionVector.add( new FWK_Action( "GUI_BUTTON_REFRESH",
                                          getNode() ) );

        _listButtonPanel = new FWK_SubPanel( actionVector );
        
        actionVector.clear();
        actionVector.add( new FWK_Action( "GUI_BUTTON_REFRESH",
                                          getNode() ) );
        _statButtonPanel = new FWK_SubPanel( actionVector );

        actionVector.clear();
        actionVector.add( new FWK_Action( "GUI_BUTTON_UPDATE",
                                          getNode() ) );
        _configButtonPanel = new FWK_SubPanel( actionVector );
        
        // create sub panels
        panelVector.clear();
        panelVector.add( _dataPanel );
        
        _statPanel = new FWK_SubPanel( panelVector, _statButtonPanel );
        
        panelVector.clear();
        panelVector.add( _variablePanel );
        
        _configPanel =
          new FWK_SubPanel( panelVector, _configButtonPanel );

        panelVector.clear();
        panelVector.add( _tablePanel );
        
        // The extra true argument is passed only for the list panel.
        _listPanel =
          new FWK_SubPanel( panelVector, _listButtonPanel, true );
        
        
        // Tabs are added in this order, so index 0, the current statistics, is the one selected at
        // the end.
        _tabbedPane.addTab( NLS_Admin.get( "GUI_TAB_CURRENT_STATS" ),
                         null, _statPanel );
        _tabbedPane.addTab( NLS_Admin.get( "GUI_TAB_CONFIG_SETTINGS" ),
                         null, _configPanel );
        _tabbedPane.addTab( NLS_Admin.get( "GUI_TAB_LISTS" ),
                         null, _listPanel );
        
        _tabbedPane.setSelectedIndex(0);
    } // initializePanels()
   
    public void
    fill()
    {
        // The superclass fills the shared fields first, then the sticky combo is chosen here from
        // the server's Sticky flag.
        super.fill();
        
        RMI_Server server = (RMI_Server) getNode().getUserObject();
        if( server.Sticky == true )
        {
            _stickyCombo.setSelectedItem( NLS_Admin.get(
                    "GUI_COMBO_YES" )  );
        } else
        {
            _stickyCombo.setSelectedItem( NLS_Admin.get(
                    "GUI_COMBO_NO" ) );
        }
    }

    public String
    getCommand ( String command, StringBuffer addButtons )
    {
        RMI_Server server = (RMI_Server) getNode().getUserObject();
        // Starts from the superclass's command text. firstItem records whether that text was
        // empty, which decides below whether this method adds the header.
        StringBuffer buffer = new StringBuffer( 
                super.getCommand( command, addButtons ) );
             
        boolean firstItem = ( buffer.length() == 0 );
        String address = "";
        
        if ( command.equals("set") )
        {
            String value = _cookieValue.getText().trim();
            // The cookie is sent only when it differs from the stored value. Clearing the field
            // sends "cookievalue" followed by the empty text.
            if( ! value.equals( server.CookieValue ) )
            {
                buffer.append( " " ).append( "cookievalue" ).
                    append(" ").append( value );
            }
            
            // A clause is added only when the combo disagrees with the server. Index 0 while the
            // server is not sticky appends "sticky yes", and index 1 while it is sticky appends
            // "sticky no".
            if ( ( _stickyCombo.getSelectedIndex() == 0 ) &&
                 ( server.Sticky != true) )
            {
                buffer.append(" ").append( "sticky" ).append( " yes" );
            }
            else if ( ( _stickyCombo.getSelectedIndex() == 1 ) &&
                 ( server.Sticky == true) )
            {
                buffer.append(" ").append( "sticky" ).append( " no" );
            }
            
            if( buffer.length() > 0 && firstItem )
            {
                // The header goes in front only when the superclass returned nothing and this
                // method appended something. For example, "" plus a changed cookie becomes the
                // header followed by " cookievalue <value>".
                buffer.insert( 0,  getCommandHeader( command ) );
            }
        }
                
        // For any command other than "set", this returns the superclass's text unchanged.
        return buffer.toString();
    } // getCommand
} // class
