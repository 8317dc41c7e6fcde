/*
 * Shows a port in the admin tree and provides the port's own menu and its "add" dialogs. Child
 * updates arrive through addChildNode and become rule or server nodes under this port. The node's
 * user object is an RMI_Port, which each dialog reads for server and rule limits, existing names,
 * the cluster ID and the port number. Each dialog loops until the input passes its checks or the
 * user leaves it. The dialog then builds a text command such as "server add ..." or "rule add ..."
 * and sends it through the host node's sendCommand.
 */
package com.ibm.internet.nd.gui.wte;

import com.ibm.internet.nd.framework.FWK_Action;
import com.ibm.internet.nd.framework.FWK_Factory;
import com.ibm.internet.nd.framework.FWK_Panel;
import com.ibm.internet.nd.framework.FWK_Utilities;
import com.ibm.internet.nd.gui.GUI_HostNode;
import com.ibm.internet.nd.gui.GUI_Node;
import com.ibm.internet.nd.gui.GUI_PortNode;
import com.ibm.internet.nd.nls.NLS_Admin;
import com.ibm.internet.nd.rmi.RMI_Port;
import com.ibm.internet.nd.rmi.RMI_Response;
import com.ibm.internet.nd.rmi.RMI_ResponseVector;
import com.ibm.internet.nd.rmi.RMI_Rule;
import com.ibm.internet.nd.rmi.RMI_Server;
import com.ibm.internet.nd.rmi.RMI_Update;

import java.util.Enumeration;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public final class
GUI_WTEPortNode extends GUI_PortNode
{
    public
    GUI_WTEPortNode( RMI_Port  rmiPort,
                     GUI_HostNode  hostNode ) 
    {
      super( rmiPort, hostNode );
    } // constructor
      
      public FWK_Panel
      makePanel()
      {
        // The panel is built around this node, so it reads its data through the node.
        return new GUI_WTEPortPanel( this );
      } // makePanel    
      
      public GUI_Node
      addChildNode( RMI_Update  child )
      {
        GUI_Node node = null;
        // update ID 5 denotes a rule, anything else a server
        if ( 5 == child.getID() )
          {
              // The caller must pass an RMI_Rule whenever the ID is 5 and an RMI_Server otherwise,
              // because each branch casts to that type.
              node = new GUI_WTERuleNode( (RMI_Rule) child, getHostNode() );
              // Attaches the new node under this port; node is assigned in both branches, so the
              // method never returns null.
              addChildNode( node );
          }
        else
          {
              node = new GUI_WTEServerNode( (RMI_Server) child, getHostNode() );
              addChildNode( node );
          }
        return node;
      } // addChildNode()

    public void
    constructMenu() 
    {
        // Menu order is: add server, the add-rule submenu, remove port, a separator, then monitor.
        _actionAddServer =
            new FWK_Action( "GUI_POPUP_ADDSERVER", this );
        addMenuAction( _actionAddServer );

        // Each rule action is built from its label key with this node as its target, and the same
        // instance goes into both submenus below.
        _actionAddRuleIP =
            new FWK_Action( "GUI_LABEL_IP_RULE", this );
        _actionAddRuleTime =
            new FWK_Action( "GUI_LABEL_TIME_RULE", this );
        _actionAddRuleConnection =
            new FWK_Action( "GUI_LABEL_CONNECTION_RULE", this );
        _actionAddRuleActive =
            new FWK_Action( "GUI_LABEL_ACTIVE_RULE", this );
        _actionAddRuleContent =
            new FWK_Action( "GUI_LABEL_CONTENT_RULE", this );
        _actionAddRuleTrue =
            new FWK_Action( "GUI_LABEL_TRUE_RULE", this );

        // Two menus with the same label and the same items are built and passed together to
        // addSubMenu. Because the action objects are shared, choosing an item in either menu fires
        // the same action.
        _addRulesSubMenu = FWK_Factory.createMenu( "GUI_POPUP_ADDRULE" );
        _addRulesPopupSubMenu =
            FWK_Factory.createMenu( "GUI_POPUP_ADDRULE" );
        // The order of these paired adds sets the item order in both menus: IP, time, connection,
        // active, content, true.
        _addRulesSubMenu.add( _actionAddRuleIP );
        _addRulesPopupSubMenu.add( _actionAddRuleIP );
        _addRulesSubMenu.add( _actionAddRuleTime );
        _addRulesPopupSubMenu.add( _actionAddRuleTime );
        _addRulesSubMenu.add( _actionAddRuleConnection );
        _addRulesPopupSubMenu.add( _actionAddRuleConnection );
        _addRulesSubMenu.add( _actionAddRuleActive );
        _addRulesPopupSubMenu.add( _actionAddRuleActive );
        _addRulesSubMenu.add( _actionAddRuleContent );
        _addRulesPopupSubMenu.add( _actionAddRuleContent );
        _addRulesSubMenu.add( _actionAddRuleTrue );
        _addRulesPopupSubMenu.add( _actionAddRuleTrue );
        
        addSubMenu( _addRulesSubMenu, _addRulesPopupSubMenu );

        _actionRemovePort =
            new FWK_Action( "GUI_POPUP_REMOVEPORT", this );
        _actionMonitor =
            new FWK_Action( "GUI_POPUP_MONITOR", this );

        addMenuAction( _actionRemovePort ); 
        addMenuSeparator();
        addMenuAction( _actionMonitor );
      
      } // constructMenu()

    protected void
    actionAddServer()
    {
        // Every check and the command text below depend on this RMI_Port's fields:
        // MaxNumberOfServers, ServerTable, PortNumber, ClusterId and ClusterAddress.
        RMI_Port currentPort = (RMI_Port) getUserObject();

        /*
         * First make sure we can add another server.
         */
        if( currentPort.MaxNumberOfServers ==
            currentPort.ServerTable.size() )
        {
            // The error appears once the table is full. For example, with a maximum of 32 and 32
            // entries, no dialog opens.
            FWK_Factory.showError( "GUI_TITLE_ADD_SERVER",
                                   "TOO_MANY_SERVERS" );
            return;
        }

        JLabel srvIDLbl =
          FWK_Factory.createPopupLabel( "GUI_LABEL_SERVER_ID" );
        JTextField srvIDFld =
          FWK_Factory.createTextField( "" );

        JLabel addressLbl =
          FWK_Factory.createPopupLabel( "GUI_LABEL_SERVERADDRESS" );
        JTextField addressFld =
          FWK_Factory.createTextField( "" );

        JLabel mapPortLbl =
            FWK_Factory.createPopupLabel( "GUI_LABEL_MAPPORT" );
        // The field is pre-filled with the port's own number. If it is left unchanged, the mapport
        // clause is left out of the command.
        JTextField mapPortFld =
          FWK_Factory.createTextField(
              String.valueOf( currentPort.PortNumber) );

        // Labels and fields alternate, so the dialog shows each label next to its field.
        Object message[] = 
        { 
          srvIDLbl, srvIDFld,
          addressLbl, addressFld,
          mapPortLbl, mapPortFld
        };

        StringBuffer buf = null;
        // A return of 0 runs the checks. Each failed check uses continue to show the same dialog
        // again, and the fields keep what was typed. Any other return ends the method without
        // sending anything.
        while ( 0 ==
            FWK_Factory.showInputDialog( "GUI_TITLE_ADD_SERVER",
                message, "cbadser2.html" ) )
        {
            String address = null;
            String mapPortStr = null;
            
            String serverID = srvIDFld.getText().trim();
            address = addressFld.getText().trim();

            mapPortStr = mapPortFld.getText();
            // Any result of -1 or less is reported as an invalid map port, and the raw field text
            // is shown in the message.
            int mapPort = FWK_Utilities.getIntFromTextField(
                mapPortFld);

            if ( mapPort <= -1 )
            {
                FWK_Factory.showError( "GUI_TITLE_ADD_SERVER",
                      NLS_Admin.get( "INVALID_SERVER_MAPPORT", mapPortStr) );
                continue;
            }
            
            if( serverID.length() == 0 )
            {
                FWK_Factory.showError( "GUI_TITLE_ADD_SERVER",
                          "MISSING_SERVER_ID" );
                continue;
            }
            
            // Both the ID and the address go through validateAddress, and null counts as invalid.
            // The entry passes if either one validates, so an ID that is not itself an address is
            // accepted when the address field is valid.
            String validServerID = getHostNode().validateAddress(serverID);
            String validAddress = getHostNode().validateAddress(address);
            if (validServerID == null && validAddress == null) 
            {
                FWK_Factory.showError( "GUI_TITLE_ADD_SERVER",
                                           "INVALID_SERVER_ID" );
                continue;
            }
            
            // The duplicate check uses the trimmed ID as typed, not the validated form.
            if ( currentPort.ServerTable.containsKey( serverID ) )
            {
                FWK_Factory.showError( "GUI_TITLE_ADD_SERVER", 
                   NLS_Admin.get("SERVER_ALREADY_EXISTS",
                        serverID,
                        String.valueOf( currentPort.PortNumber ),
                        currentPort.ClusterAddress ) );
                continue;
            }
            
            // Builds the command "server add <cluster>:<port>:<id>". For example, cluster "c1",
            // port 80, ID "s1" and map port 8080 with no valid address give "server add c1:80:s1
            // mapport 8080".
            buf = new StringBuffer();
            buf.append( "server" ).append( " " ).append( "add" ).
                append( " " ).append( currentPort.ClusterId ).
                append( ":" ).append(  currentPort.PortNumber ).
                append( ":" ).append( serverID );
                 
            /*
             * if the address is valid, send it along
             */
            if ( validAddress != null )
            {
                // Only the validated form of the address is sent, and only when it validated.
                buf.append(" ").append( "address" ).append(" ").
                    append( validAddress );
            }

            /*
             * if the mapped port is not equal to the port number
             * send it along 
             */
            if ( mapPort != currentPort.PortNumber )
            {
                buf.append(" ").append( "mapport" ).append(" ").
                    append( mapPort );
            }

            // The response is not checked here. The break sends the command once and closes the
            // dialog loop.
            getHostNode().sendCommand( buf.toString(), this );
            break;
        }
    } // actionAddServer()


    /**
     * The type string picks the dialog title, the fields shown and the "type" keyword in the
     * command. The recognised values are true, ip, time, connection, active, port and content. Any
     * other value keeps the default fields, with "<NONE>" as both heading and rule type.
     */
    protected void
    actionAddRule( String type )
    {
        RMI_Port currentPort = (RMI_Port) getUserObject();

        // These localized strings are kept so that the combo's selected text can later be compared
        // with them to pick the evaluate keyword.
        String evaluatePortString = NLS_Admin.get( "GUI_COMBO_PORT" );
        String evaluateRuleString = NLS_Admin.get( "GUI_COMBO_RULE" );
        
        String title = "GUI_TITLE_ADD_RULE";

        String nameString = "<NONE>";
        String rangeType = "<NONE>";

        JLabel ruleNameLbl =
            FWK_Factory.createPopupLabel("GUI_LABEL_RULENAME");
        JTextField ruleNameFld = FWK_Factory.createTextField( "" );
        JLabel priorityLbl =
            FWK_Factory.createPopupLabel("GUI_LABEL_PRIORITY_OPTIONAL");
        JTextField priorityFld = FWK_Factory.createTextField( "" );
        JLabel beginRangeLbl =
          FWK_Factory.createPopupLabel("GUI_LABEL_LOWERBOUND");
        JTextField beginRangeFld = FWK_Factory.createTextField( "" );
        JLabel endRangeLbl =
          FWK_Factory.createPopupLabel("GUI_LABEL_UPPERBOUND");
        JTextField endRangeFld = FWK_Factory.createTextField( "" );
        JLabel patternLbl =
          FWK_Factory.createPopupLabel("GUI_LABEL_PATTERN");
        JTextField patternFld = FWK_Factory.createTextField( "" );
        JLabel evaluateLbl  = FWK_Factory.createPopupLabel("GUI_LABEL_EVALUATE");
        JComboBox evaluateCombo = FWK_Factory.createComboBox();
        evaluateCombo.addItem( evaluatePortString );
        evaluateCombo.addItem( evaluateRuleString );
        
        if ( type.equals("connection") )
        {
            // Only connection rules get the third choice. For active rules the combo has two
            // items, so only "port" or "rule" can be sent for them.
            evaluateCombo.addItem( NLS_Admin.get( "GUI_COMBO_RULEUPSERVERS" ) );
        }

        // Index 0 is selected first, so getSelectedItem never returns null below.
        evaluateCombo.setSelectedIndex( 0 );

        JLabel chooseServersLbl =
               FWK_Factory.createPopupLabel(
                   "GUI_LABEL_CHOOSESERVERS_OPTIONAL" );
        // This multi-select list of the port's servers is built for every type, but it appears in
        // the dialog only when the port has servers.
        JList chooseServersList =
                FWK_Factory.createMultiList( currentPort.getServerVector() );
        JScrollPane scroller =
                FWK_Factory.createScrollPane( chooseServersList );

        // At first this is used only to test whether the port has any servers. After the command
        // is sent it is reassigned to walk the responses.
        Enumeration e = currentPort.ServerTable.elements();
        
        Object [] message =
        {
            nameString,
            ruleNameLbl, ruleNameFld, priorityLbl, priorityFld,
            beginRangeLbl, beginRangeFld, endRangeLbl, endRangeFld
        };
        
        // Each branch sets the title, the rule type and the heading, and adds the server chooser
        // only when the port has servers. True rules have no range fields, connection and active
        // rules add the evaluate combo, and content rules show a pattern field instead of a range.
        if( type.equals("true") )
        {
            title = "GUI_TITLE_ADD_TRUE_RULE";
            rangeType = "true";
            
            String nameType = NLS_Admin.get( "GUI_LABEL_TRUE_TYPE" );
            
            if ( e.hasMoreElements() )
            {
                Object mess[] = {
                    nameType,
                    ruleNameLbl, ruleNameFld, priorityLbl, priorityFld,
                    chooseServersLbl, scroller };
                message = mess;
            }
            else
            {
                Object mess[] = {
                    nameType,
                    ruleNameLbl, ruleNameFld, priorityLbl, priorityFld };
                message = mess;
            }
        }
        else if( type.equals("ip") )
        {
            title = "GUI_TITLE_ADD_IP_RULE";
            rangeType = "ip";
            
            String nameType = NLS_Admin.get( "GUI_LABEL_IP_TYPE" );
            
            if ( e.hasMoreElements() )
            {
                Object mess[] = {
                    nameType,
                    ruleNameLbl, ruleNameFld, priorityLbl, priorityFld,
                    beginRangeLbl, beginRangeFld, endRangeLbl, endRangeFld,
                    chooseServersLbl, scroller };
                message = mess;
            }
            else
            {
                Object mess[] = {
                    nameType,
                    ruleNameLbl, ruleNameFld, priorityLbl, priorityFld,
                    beginRangeLbl, beginRangeFld, endRangeLbl, endRangeFld };
                message = mess;
            }
        }
        else if( type.equals("time") )
        {
            title = "GUI_TITLE_ADD_TIME_RULE";
            rangeType = "time";
            
            String nameType = NLS_Admin.get( "GUI_LABEL_TIME_TYPE" );
            
            if ( e.hasMoreElements() )
            {
                Object mess[] = {
                    nameType,
                    ruleNameLbl, ruleNameFld, priorityLbl, priorityFld,
                    beginRangeLbl, beginRangeFld, endRangeLbl, endRangeFld,
                    chooseServersLbl, scroller };
                message = mess;
            }
            else
            {
                Object mess[] = {
                    nameType,
                    ruleNameLbl, ruleNameFld, priorityLbl, priorityFld, 
                    beginRangeLbl, beginRangeFld, endRangeLbl, endRangeFld };
                message = mess;
            }
        }
        else if( type.equals("connection") )
        {
            title = "GUI_TITLE_ADD_CONNECTION_RULE";
            rangeType = "connection";
            
            String nameType = NLS_Admin.get( "GUI_LABEL_CONNECTION_TYPE" );
            
            if ( e.hasMoreElements() )
            {
                Object mess[] = {
                    nameType,
                    ruleNameLbl, ruleNameFld, priorityLbl, priorityFld,
                    beginRangeLbl, beginRangeFld, endRangeLbl, endRangeFld,
                    evaluateLbl, evaluateCombo,
                    chooseServersLbl, scroller };
                message = mess;
            }
            else
            {
                Object mess[] = {
                    nameType,
                    ruleNameLbl, ruleNameFld, priorityLbl, priorityFld,
                    beginRangeLbl, beginRangeFld, endRangeLbl, endRangeFld,
                    evaluateLbl, evaluateCombo };
                message = mess;
            }
        }
        else if( type.equals("active") )
        {
            title = "GUI_TITLE_ADD_ACTIVE_RULE";            
            rangeType = "active";
            
            String nameType = NLS_Admin.get( "GUI_LABEL_ACTIVE_TYPE" );
            
            if ( e.hasMoreElements() )
            {
                Object mess[] = {
                    nameType,
                    ruleNameLbl, ruleNameFld, priorityLbl, priorityFld,
                    beginRangeLbl, beginRangeFld, endRangeLbl, endRangeFld,
                    evaluateLbl, evaluateCombo,
                    chooseServersLbl, scroller };
                message = mess;
            }
            else
            {
                Object mess[] = {
                    nameType,
                    ruleNameLbl, ruleNameFld, priorityLbl, priorityFld,
                    beginRangeLbl, beginRangeFld, endRangeLbl, endRangeFld,
                    evaluateLbl, evaluateCombo };
                message = mess;
            }
        }
        else if( type.equals("port") )
        {
            title = "GUI_TITLE_ADD_PORT_RULE";
            rangeType = "port";
            
            String nameType = NLS_Admin.get( "GUI_LABEL_PORT_TYPE" );
            
            if ( e.hasMoreElements() )
            {
                Object mess[] = {
                    nameType,
                    ruleNameLbl, ruleNameFld, priorityLbl, priorityFld,
                    beginRangeLbl, beginRangeFld, endRangeLbl, endRangeFld,
                    chooseServersLbl, scroller };
                message = mess;
            }
            else
            {
                Object mess[] = {
                    nameType,
                    ruleNameLbl, ruleNameFld, priorityLbl, priorityFld,
                    beginRangeLbl, beginRangeFld, endRangeLbl, endRangeFld };
                message = mess;
            }
        }
        else if( type.equals("content") )
        {
            title = "GUI_TITLE_ADD_CONTENT_RULE";
            rangeType = "content";
            
            String nameType = NLS_Admin.get( "GUI_LABEL_CONTENT_TYPE" );
            
            if ( e.hasMoreElements() )
            {
                Object mess[] = {
                    nameType,
                    ruleNameLbl, ruleNameFld, priorityLbl, priorityFld,
                    patternLbl, patternFld,
                    chooseServersLbl, scroller };
                message = mess;
            }
            else
            {
                Object mess[] = {
                    nameType,
                    ruleNameLbl, ruleNameFld, priorityLbl, priorityFld,
                    patternLbl, patternFld };
                message = mess;
            }
        }

        // As in actionAddServer, a return of 0 runs the checks, continue shows the dialog again
        // with the fields kept, and any other return ends without sending.
        while ( 0 == FWK_Factory.showInputDialog( 
            title,
            message, "cbadrul2.html", ruleNameFld ) )
        {
            String pattern = null;
            StringBuffer buf = null;

            String clusterId = currentPort.ClusterId;
            String portNum =
                    String.valueOf( currentPort.PortNumber );
            String ruleName = ruleNameFld.getText().trim();
            String beginRangeStr =
                beginRangeFld.getText().trim();
            String endRangeStr =
                endRangeFld.getText().trim();
            String priorityStr =
                priorityFld.getText().trim();
            String evaluateOn =
                evaluateCombo.getSelectedItem().toString();
            
            pattern = patternFld.getText().trim();

            // An empty name is checked first, then a name already in RuleTable for this port.
            if ( ruleName.equals( "" ) )
            {
               FWK_Factory.showError( title, "INVALID_RULE_NAME" );
               continue;
            }
            else if ( currentPort.RuleTable.containsKey( ruleName ) )
            {
               FWK_Factory.showError( title, 
                            NLS_Admin.get("RULE_ALREADY_EXISTS", 
                               ruleName, 
                               new Integer( currentPort.PortNumber ) ) );
               continue;
            }

            buf = new StringBuffer();
            // Produces, for example, "rule add c1:80:r1 type ip", to which optional clauses are
            // added.
            buf.append( "rule" ).append( " " ).append( "add" ).
                append( " " ).append( clusterId ).
                append( ":" ).append( portNum ).
                append( ":" ).append( ruleName ).
                append( " " ).append( "type" ).append( " ").
                append( rangeType );
            
            // Range clauses are sent only for types that show range fields. Empty bounds are left
            // out, so "beginrange 1" can be sent without an endrange.
            if ( !type.equals( "true"  ) &&
                 !type.equals( "content" ) )
            {
               if ( beginRangeStr.length() > 0 )
               {
                   buf.append( " " ).append( "beginrange" ).
                       append(" ").append( beginRangeStr );
               }
                
               if ( endRangeStr.length() > 0 )
               {
                   buf.append( " " ).append( "endrange" ).
                       append(" ").append( endRangeStr );
               }
            }

            // The priority is optional and is sent as typed, with no numeric check.
            if ( priorityStr.length() > 0 )
            {
                buf.append( " " ).append( "priority" ).
                    append(" ").append( priorityStr );
            }

            if ( type.equals( "active" ) ||
                 type.equals( "connection" ) )
            {
                // Maps the localized selection to a keyword: port, rule, or otherwise
                // upserversonrule.
                if ( evaluateOn.equals( evaluatePortString ) )
                {
                    buf.append( " " ).append( "evaluate" ).
                        append( " " ).append( "port" );
                }
                else if ( evaluateOn.equals( evaluateRuleString ) )
                {
                    buf.append( " " ).append( "evaluate" ).
                        append( " " ).append( "rule" );
                }
                else   // up servers on rule
                {
                    buf.append( " " ).append( "evaluate" ).
                        append( " " ).append( "upserversonrule" );
                }
            }

            if ( type.equals( "content" ) )
            {
               // This check runs after the buffer is built. On continue the partial buffer is
               // dropped and rebuilt on the next pass.
               if ( pattern.length() == 0 )
               {
                   FWK_Factory.showError( title, "INVALID_RULE_PATTERN" );
                   continue;
               }
               else
               {
                  buf.append( " " ).append( "pattern" ).
                      append( " " ).append( pattern );
               }
            }

            RMI_ResponseVector rv = 
                getHostNode().sendCommand( buf.toString(), this );

            // A null response vector ends the method and sends no useserver commands.
            if ( null == rv ) return; // the connection is lost
            boolean errorSeen = false;
            e = rv.elements();

            while ( e.hasMoreElements() )
            {
                RMI_Response response = (RMI_Response) e.nextElement();
                // Any response with code 0 sets errorSeen. The dialog then opens again with the
                // same input, and no servers are assigned.
                if ( response.getCode() == 0 )
                {
                    errorSeen = true;
                    break;
                }
            }

            if ( !errorSeen )
            {
                // error not seen, so let's add server(s) to rule
                if ( currentPort.getServerVector().size() > 0 )
                {
                    Object serversToAdd[] =
                            chooseServersList.getSelectedValues();
                    for ( int p = 0; p < serversToAdd.length; p++ )
                    {
                        StringBuffer command = new StringBuffer();
                        // Sends one "rule useserver <cluster>:<port>:<rule> <server>" command for
                        // each selected server. The single-argument sendCommand is used, and its
                        // results are not checked.
                        command.append( "rule" ).append( " " ).
                                append( "useserver" ).append( " " ).
                                append( clusterId ).append( ":" ).
                                append( portNum ).append( ":" ).
                                append( ruleName ).append( " " ).
                                append( serversToAdd[p].toString() );
                        getHostNode().sendCommand( command.toString() );
                    }
                }
                
                // leave loop, we're done
                break;
            }
        }
    } // actionAddRule
  
 
  
} // class
