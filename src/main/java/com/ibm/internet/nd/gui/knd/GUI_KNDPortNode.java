/*
 * A tree node for one port of a cluster. It builds the port's menu, creates a child rule or server
 * node from each update it receives, and runs the add-server and add-rule dialogs. Each dialog
 * checks its fields, assembles a text command such as "server add cluster:port:id ..." or "rule
 * add cluster:port:name type ...", and sends it through the host node. The dialog is shown again
 * after any input error or when any response carries code 0. It closes when the user leaves it,
 * when the connection is lost, or when the command succeeds. RouterListener keeps the router field
 * in step with its checkbox in the add-server dialog.
 */
package com.ibm.internet.nd.gui.knd;

import com.ibm.internet.nd.framework.FWK_Action;
import com.ibm.internet.nd.framework.FWK_Factory;
import com.ibm.internet.nd.framework.FWK_Panel;
import com.ibm.internet.nd.framework.FWK_Utilities;
import com.ibm.internet.nd.gui.GUI_HostNode;
import com.ibm.internet.nd.gui.GUI_Node;
import com.ibm.internet.nd.gui.GUI_PortNode;
import com.ibm.internet.nd.nls.NLS_Admin;
import com.ibm.internet.nd.rmi.RMI_Cluster;
import com.ibm.internet.nd.rmi.RMI_Executor;
import com.ibm.internet.nd.rmi.RMI_Port;
import com.ibm.internet.nd.rmi.RMI_Response;
import com.ibm.internet.nd.rmi.RMI_ResponseVector;
import com.ibm.internet.nd.rmi.RMI_Rule;
import com.ibm.internet.nd.rmi.RMI_Server;
import com.ibm.internet.nd.rmi.RMI_Update;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * Port node whose menus, child nodes and add dialogs send server and rule commands for the
 * RMI_Port held as its user object.
 */
public final class GUI_KNDPortNode  extends GUI_PortNode
{

// ========================================================================
// constants
// ========================================================================

    // Used in actionAddRule()
    private static final String TRUE       = "true";
    /**
     * actionAddRule compares its menuString against these values to pick a dialog layout. For ip,
     * time, connection, active, service and port, the same string is also written as the "type"
     * keyword of the rule command.
     */
    private static final String IP         = "ip";
    private static final String TIME       = "time";
    private static final String CONNECTION = "connection";
    private static final String ACTIVE     = "active";
    private static final String SERVICE    = "service";
    private static final String PORT       = "port";
    private static final String CONTENT    = "content";

    // Used in actionAddRule()
    private static final String PATTERN            = "pattern";
    /**
     * These two only match the menuString. The command writes "sharedbandwidth" and
     * "reservedbandwidth" as the type instead.
     */
    private static final String SHARED_BANDWIDTH   = "sharedbw";
    private static final String RESERVED_BANDWIDTH = "reservedbw";

// ========================================================================
// constructor
// ========================================================================

    public GUI_KNDPortNode( RMI_Port userObject,
                            GUI_HostNode hostNode )
    {
        // Port data and the host node are handed to the superclass. Later code reads them back
        // through getUserObject() and getHostNode().
        super( userObject, hostNode );
    }

// ========================================================================
// methods
// ========================================================================

    public FWK_Panel makePanel ()
    {
        // Each call builds a new panel bound to this node. No panel is cached here.
        return ( FWK_Panel ) new GUI_KNDPortPanel( this );
    }

    /**
     * The update must be an RMI_Rule when its ID is 5 and an RMI_Server otherwise, or the cast
     * throws ClassCastException. Both child kinds get the same host node as this port.
     */
    public GUI_Node addChildNode( RMI_Update userObject )
    {
        GUI_Node node = null;

        // Update ID 5 denotes a rule, anything else a server
        if ( 5 == userObject.getID() ) {

            node = new GUI_KNDRuleNode( ( RMI_Rule ) userObject,
                                        getHostNode() );
            // This calls the overload that takes a GUI_Node, chosen at compile time by the
            // argument type, so it is not a recursive call to this method.
            addChildNode( node );
        } else {

            node = new GUI_KNDServerNode( ( RMI_Server ) userObject,
                                          getHostNode() );
            addChildNode( node );
        }

        // Both branches assign node, so the result is never null unless a constructor throws.
        return( node );
    }

    /**
     * Builds the menu in this order: add server, the add-rule submenu, remove port, a separator,
     * the DOS submenu, a separator, then monitor. Every submenu is built twice, once for the menu
     * bar and once for the popup. The same action object goes into both copies, so both fire the
     * same action.
     */
    public void constructMenu()
    {
        // The port's iMethod and iPortProtocol decide below whether a content rule can be offered.
        RMI_Port userObject = ( RMI_Port ) getUserObject();

        _actionAddServer
        = new FWK_Action( "GUI_POPUP_ADDSERVER", this );
        addMenuAction( _actionAddServer );

        _actionAddRuleIP
        = new FWK_Action( "GUI_LABEL_IP_RULE", this );
        _actionAddRuleTime
        = new FWK_Action( "GUI_LABEL_TIME_RULE", this );
        _actionAddRuleConnection
        = new FWK_Action( "GUI_LABEL_CONNECTION_RULE", this );
        _actionAddRuleActive
        = new FWK_Action( "GUI_LABEL_ACTIVE_RULE", this );
        _actionAddRulePort
        = new FWK_Action( "GUI_LABEL_PORT_RULE", this );
        _actionAddRuleService
        = new FWK_Action( "GUI_LABEL_SERVICE_RULE", this );
        _actionAddRuleReservedBW
        = new FWK_Action( "GUI_LABEL_RESERVEDBW_RULE", this );
        _actionAddRuleSharedBW
        = new FWK_Action( "GUI_LABEL_SHAREDBW_RULE", this );
        _actionAddRuleTrue
        = new FWK_Action( "GUI_LABEL_TRUE_RULE", this );

        // Two separate menu objects with the same label are needed because addSubMenu takes a
        // menu-bar copy and a popup copy.
        _addRulesSubMenu
        = FWK_Factory.createMenu( "GUI_POPUP_ADDRULE" );
        _addRulesPopupSubMenu
        = FWK_Factory.createMenu( "GUI_POPUP_ADDRULE" );

        // Each rule action is added to both submenus in the same order, so the two copies list
        // their entries identically.
        _addRulesSubMenu.add( _actionAddRuleIP );
        _addRulesPopupSubMenu.add( _actionAddRuleIP );

        _addRulesSubMenu.add( _actionAddRuleTime );
        _addRulesPopupSubMenu.add( _actionAddRuleTime );

        _addRulesSubMenu.add( _actionAddRuleConnection );
        _addRulesPopupSubMenu.add( _actionAddRuleConnection );

        _addRulesSubMenu.add( _actionAddRuleActive );
        _addRulesPopupSubMenu.add( _actionAddRuleActive );

        _addRulesSubMenu.add( _actionAddRulePort );
        _addRulesPopupSubMenu.add( _actionAddRulePort );

        _addRulesSubMenu.add( _actionAddRuleService );
        _addRulesPopupSubMenu.add( _actionAddRuleService );

        _addRulesSubMenu.add( _actionAddRuleReservedBW );
        _addRulesPopupSubMenu.add( _actionAddRuleReservedBW );

        _addRulesSubMenu.add( _actionAddRuleSharedBW );
        _addRulesPopupSubMenu.add( _actionAddRuleSharedBW );

        _addRulesSubMenu.add( _actionAddRuleTrue );
        _addRulesPopupSubMenu.add( _actionAddRuleTrue );

        // Content rules only for forwarding method 2 on protocols other than 1
        if ( ( 2 == userObject.iMethod )
             && ( 1 !=
                  userObject.iPortProtocol ) )
        {
            // The content action is only created when the condition above holds. On other ports
            // the submenus have no content entry, so actionAddRule never gets CONTENT from this
            // menu.
            _actionAddRuleContent
            = new FWK_Action( "GUI_LABEL_CONTENT_RULE", this );

            _addRulesSubMenu.add( _actionAddRuleContent );
            _addRulesPopupSubMenu.add( _actionAddRuleContent );
        }

        // Registers the completed add-rule pair only after every entry, including the optional
        // content one, has been added.
        addSubMenu( _addRulesSubMenu, _addRulesPopupSubMenu );

        _actionRemovePort
        = new FWK_Action( "GUI_POPUP_REMOVEPORT", this );
        addMenuAction( _actionRemovePort );

        addMenuSeparator();

        _actionDOSReport
        = new FWK_Action( "GUI_LABEL_HALFOPEN_REPORT", this );

        // The DOS pair follows the same two-copy pattern as the add-rule menus and holds only the
        // half-open report action.
        _dosSubMenu = FWK_Factory.createMenu( "GUI_POPUP_DOS" );

        _dosPopupSubMenu = FWK_Factory.createMenu( "GUI_POPUP_DOS" );

        _dosSubMenu.add( _actionDOSReport );
        _dosPopupSubMenu.add( _actionDOSReport );

        addSubMenu( _dosSubMenu, _dosPopupSubMenu );
        addMenuSeparator();

        _actionMonitor
        = new FWK_Action( "GUI_POPUP_MONITOR", this );
        addMenuAction( _actionMonitor );
    }

// ========================================================================
// actions
// ========================================================================

    // _actionAddServer
    protected void actionAddServer()
    {
        // When the server count already equals MaxNumberOfServers, an error is shown and no dialog
        // opens.
        RMI_Port userObject = ( RMI_Port ) getUserObject();

        if ( userObject.MaxNumberOfServers ==
             userObject.ServerTable.size() ) {

            FWK_Factory.showError( "GUI_TITLE_ADD_SERVER",
                "TOO_MANY_SERVERS" );
            return;
        }

        JLabel serverIdLabel =
        FWK_Factory.createPopupLabel( "GUI_LABEL_SERVER_ID" );
        JTextField serverId  =
        FWK_Factory.createTextField( "" );

        JLabel serverAddrLabel =
        FWK_Factory.createPopupLabel( "GUI_LABEL_SERVERADDRESS" );
        JTextField serverAddr  =
        FWK_Factory.createTextField( "" );

        JLabel routerLabel =
        FWK_Factory.createPopupLabel( "GUI_LABEL_ROUTERADDRESS" );
        // The router field starts disabled and holds the localized not-applicable text.
        // RouterListener clears and enables it when the checkbox is ticked.
        JTextField router  =
        FWK_Factory.createTextField( NLS_Admin.get( "NOT_APPLICABLE" ) );

        JLabel mapPortLabel =
        FWK_Factory.createPopupLabel( "GUI_LABEL_MAPPORT" );
        // The mapped port defaults to the port's own number. The command only adds a mapport
        // clause when this value is changed (see the mapped-port check below).
        JTextField mapPort  =
        FWK_Factory.createTextField(
        String.valueOf( userObject.PortNumber ) );

        JLabel returnAddressLabel =
        FWK_Factory.createPopupLabel( "GUI_LABEL_RETURNADDRESS" );
        JTextField returnAddress  =
        FWK_Factory.createTextField( "" );

        JCheckBox routerCheck =
        FWK_Factory.createCheckBox( "GUI_LABEL_ROUTERADDRESS", false );

        // Default layout, used for any iMethod other than 1 or 2, including 0. Only this layout
        // holds the router checkbox. The router value is sent only when the box is ticked.
        Object[] objs = {
            serverIdLabel,
            serverId,
            serverAddrLabel,
            serverAddr,
            routerCheck,
            router
        };

        // Disable unless selected
        router.setEnabled( false );

        // Listen for selection of router checkbox
        routerCheck.addActionListener(
            new RouterListener( router ) );

        // For methods 1 and 2 the router is enabled, and its not-applicable text is emptied so the
        // user must type an address. The layout swaps the checkbox for a plain router label and
        // adds mapped-port and return-address fields. The two layouts are identical.
        if ( 1 == userObject.iMethod ) {

            router.setEnabled( true );
            router.setText("");

            objs = new Object[] 
            {
                serverIdLabel,
                serverId,
                serverAddrLabel,
                serverAddr,
                mapPortLabel,
                mapPort,
                returnAddressLabel,
                returnAddress,
                routerLabel,
                router
            };
        }

        else if ( 2 == userObject.iMethod ) {

            router.setEnabled( true );
            router.setText("");

            objs = new Object[] 
            {
                serverIdLabel,
                serverId,
                serverAddrLabel,
                serverAddr,
                mapPortLabel,
                mapPort,
                returnAddressLabel,
                returnAddress,
                routerLabel,
                router
            };
        }

        // The loop runs while the dialog returns 0. Each continue reshows the same components, so
        // typed values survive an error. The loop ends when the dialog returns something else,
        // when the connection is lost, or after a send with no code-0 response.
        while ( 0 ==
                FWK_Factory.showInputDialog( "GUI_TITLE_ADD_SERVER",
                objs, "addserp2.html" ) ) {

            String serverIdStr   = serverId.getText().trim();
            String serverAddrStr = serverAddr.getText().trim();

            String inetAddr = null;

            // Return address
            String inetReturnAddress = null;
            String returnAddressStr       = returnAddress.getText().trim();
            // The return address is validated on every pass, but its null result only counts as an
            // error when iMethod is not 0.
            inetReturnAddress
            = getHostNode().validateAddress( returnAddressStr );

            // Router address and mapport
            String routerStr = "";
            // Starts at the port number so that, for method 0, the mapport check later finds no
            // difference and sends no clause.
            int mapPortInt   = userObject.PortNumber;
            boolean routerSpecified = false;

            String inetRouter = null;
            String mapPortStr      = null;

            // For any non-zero method, the return address, router and mapped port are all
            // required, and they are checked in that order. The first failure shows its error and
            // reshows the dialog.
            if ( 0 != userObject.iMethod ) {

                // Validate Return Address
                if ( null == inetReturnAddress ) {

                    FWK_Factory.showError( "GUI_TITLE_ADD_SERVER",
                    NLS_Admin.get( "INVALID_SERVER_RETURNADDRESS",
                                    returnAddressStr ) );

                    continue;
                }

                // Validate Router
                routerStr
                = router.getText().trim();

                inetRouter =
                getHostNode().validateAddress( routerStr );

                if ( null == inetRouter ) {

                    FWK_Factory.showError( "GUI_TITLE_ADD_SERVER",
                    "INVALID_SERVER_ROUTER" );

                    continue;
                }

                // Router was specified properly
                routerSpecified = true;

                // Validate Mapped Port
                mapPortStr
                = mapPort.getText();

                // Anything at or below -1 or above 65535 is rejected, so 0 through 65535 pass. For
                // example, "70000" fails the upper check and "8080" passes.
                mapPortInt = FWK_Utilities.getIntFromTextField( mapPort );

                if ( -1 >= mapPortInt ) {

                    FWK_Factory.showError( "GUI_TITLE_ADD_SERVER",
                    NLS_Admin.get( "INVALID_SERVER_MAPPORT",
                                    mapPortStr ) );

                    continue;
                }

                else if ( 65535 < mapPortInt ) {

                    FWK_Factory.showError( "GUI_TITLE_ADD_SERVER",
                    NLS_Admin.get( "INVALID_SERVER_MAPPORT",
                                    mapPortStr ) );

                    continue;
                }
            }

            // The server ID may not be blank, even when the address field is filled in.
            if ( 0 == serverIdStr.length() ) {

                FWK_Factory.showError( "GUI_TITLE_ADD_SERVER",
                "MISSING_SERVER_ID" );

                continue;
            }

            String serverIdInetAddr =
            getHostNode().validateAddress( serverIdStr );

            inetAddr = getHostNode().validateAddress( serverAddrStr );

            if ( ( serverIdInetAddr == null ) &&
                 ( inetAddr         == null ) ) {

                FWK_Factory.showError( "GUI_TITLE_ADD_SERVER",
                "INVALID_SERVER_ID" );

                continue;
            }

            // Only reachable with a tick in the default layout, because the other layouts never
            // show the checkbox. An unticked box leaves routerSpecified false for method 0, so the
            // router text is ignored.
            if ( routerCheck.isSelected() ) {

                // Router specified properly
                routerSpecified = true;

                // Validate Router
                routerStr
                = router.getText().trim();

                inetRouter
                = getHostNode().validateAddress( routerStr );

                if ( null == inetRouter ) {

                    FWK_Factory.showError( "GUI_TITLE_ADD_SERVER",
                    "INVALID_SERVER_ROUTER" );

                    continue;
                }
            }

            // Checks the duplicate against the trimmed ID text as typed, not against the validated
            // address.
            if ( userObject.ServerTable.containsKey( serverIdStr ) ) {

                FWK_Factory.showError( "GUI_TITLE_ADD_SERVER",
                NLS_Admin.get( "SERVER_ALREADY_EXISTS",
                                serverIdStr,
                                String.valueOf( userObject.PortNumber ),
                                userObject.ClusterAddress ) );

                continue;
            }

            StringBuffer cmdBuffer = new StringBuffer();

            cmdBuffer.append( "server" );
            cmdBuffer.append( " " );

            cmdBuffer.append( "add" );
            cmdBuffer.append( " " );

            // Cluster
            cmdBuffer.append( userObject.ClusterId );
            cmdBuffer.append( ":" );

            // Port
            cmdBuffer.append( userObject.PortNumber );
            cmdBuffer.append( ":" );

            // Server Id
            cmdBuffer.append( serverIdStr );

            // Server address
            if ( null != inetAddr ) {

                cmdBuffer.append( " " );
                cmdBuffer.append( "address" );
                cmdBuffer.append( " " );
                cmdBuffer.append( inetAddr );
            }

            // Mapped Port
            if ( mapPortInt != userObject.PortNumber ) {

                cmdBuffer.append( " " );
                cmdBuffer.append( "mapport" );
                cmdBuffer.append( " " );
                cmdBuffer.append( mapPortInt );
            }

            // Router
            if ( routerSpecified ) {

                cmdBuffer.append( " " );
                cmdBuffer.append( "router" );
                cmdBuffer.append( " " );
                cmdBuffer.append( inetRouter );
            }

            // Return Address
            if ( 0 != userObject.iMethod ) {

                cmdBuffer.append( " " );
                cmdBuffer.append( "returnaddress" );
                cmdBuffer.append( " " );
                cmdBuffer.append( inetReturnAddress );
            }

            RMI_ResponseVector responses =
            getHostNode().sendCommand(
            cmdBuffer.toString(), this );
            if ( null == responses ) return; // the connection is lost

            boolean badResponse = false;

            // Any response with code 0 marks the attempt as failed and the dialog is shown again.
            // An empty response vector counts as success and closes the dialog.
            Enumeration elements = responses.elements();

            while ( elements.hasMoreElements() ) {

                RMI_Response response =
                ( RMI_Response ) elements.nextElement();

                int rc = response.getCode();

                if ( 0 == rc ) {

                    badResponse = true;
                    break;
                }
            }

            if ( !badResponse ) {

                break;
            }
        }
    }

    // _actionAddRule<type>
    protected void actionAddRule( String menuString )
    {
        // The menuString picks the title, the type label, the command type keyword and the dialog
        // layout. Every layout keeps the type label at index 0 and the rule-name field at index 2.
        RMI_Port userObject = ( RMI_Port ) getUserObject();

        // These placeholders stay in the command and title if menuString matches none of the
        // branches below.
        String labelKey = "<NONE>";
        String typeType = "<NONE>";
        String addRuleTitle  = "GUI_TITLE_ADD_RULE";

        JLabel ruleName =
        FWK_Factory.createPopupLabel( "GUI_LABEL_RULENAME" );
        JTextField ruleNameField =
        FWK_Factory.createTextField( "" );

        JLabel priority =
        FWK_Factory.createPopupLabel( "GUI_LABEL_PRIORITY_OPTIONAL" );
        JTextField priorityField =
        FWK_Factory.createTextField( "" );

        JLabel beginRange =
        FWK_Factory.createPopupLabel( "GUI_LABEL_LOWERBOUND" );
        JTextField beginRangeField =
        FWK_Factory.createTextField( "" );

        JLabel endRange =
        FWK_Factory.createPopupLabel( "GUI_LABEL_UPPERBOUND" );
        JTextField endRangeField =
        FWK_Factory.createTextField( "" );

        JLabel pattern  =
        FWK_Factory.createPopupLabel( "GUI_LABEL_PATTERN" );
        JTextField patternField =
        FWK_Factory.createTextField( "" );

        JLabel tos       =
        FWK_Factory.createPopupLabel( "GUI_LABEL_TOS" );
        JTextField tosField =
        FWK_Factory.createTextField( "" );

        JLabel shareLevel      =
        FWK_Factory.createPopupLabel( "GUI_LABEL_SHARE_LEVEL" );
        // The combo items are localized strings. The share-level code later maps the chosen item
        // back to a command keyword by comparing it with the same NLS_Admin lookups.
        JComboBox shareLevelCombo =
        FWK_Factory.createComboBox();
        shareLevelCombo.addItem(
        NLS_Admin.get( "GUI_COMBO_EXECUTOR" ) );
        shareLevelCombo.addItem(
        NLS_Admin.get( "GUI_COMBO_CLUSTER" ) );
        shareLevelCombo.setSelectedIndex( 0 );

        JLabel evaluateOn      =
        FWK_Factory.createPopupLabel( "GUI_LABEL_EVALUATE" );
        JComboBox evaluateOnCombo =
        FWK_Factory.createComboBox();
        evaluateOnCombo.addItem(
        NLS_Admin.get( "GUI_COMBO_PORT" ) );
        evaluateOnCombo.addItem(
        NLS_Admin.get( "GUI_COMBO_RULE" ) );

        // Add upservercount to combo
        if ( menuString.equals( CONNECTION ) ) {

            evaluateOnCombo.addItem(
            NLS_Admin.get( "GUI_COMBO_RULEUPSERVERS" ) );
        }

        evaluateOnCombo.setSelectedIndex( 0 );

        JLabel chooseServersLabel =
        FWK_Factory.createPopupLabel( "GUI_LABEL_CHOOSESERVERS_OPTIONAL" );
        // The list allows several selections. The chosen servers are attached to the new rule only
        // after the rule is created.
        JList servers =
        FWK_Factory.createMultiList( userObject.getServerVector() );
        JScrollPane scrollPane =
        FWK_Factory.createScrollPane( servers );

        Object[] objs = null;
        // This enumeration is used only to test whether the port has any servers. If it has none,
        // the server list is left out of every layout.
        Enumeration elements = userObject.ServerTable.elements();

        // This array captures labelKey while it is still "<NONE>". Each branch below rebuilds the
        // array after setting labelKey, so its real label replaces the placeholder.
        objs = new Object[]
        {
            labelKey,
            ruleName,
            ruleNameField,
            priority,
            priorityField,
            beginRange,
            beginRangeField,
            endRange,
            endRangeField,
        };

        // True rules take only a name and a priority. They have no range fields.
        if ( menuString.equals( TRUE ) ) {

            addRuleTitle = "GUI_TITLE_ADD_TRUE_RULE";
            labelKey     = NLS_Admin.get( "GUI_LABEL_TRUE_TYPE" );
            typeType     = TRUE;

            if ( elements.hasMoreElements() ) {

                objs = new Object[]
                {
                    labelKey,
                    ruleName,
                    ruleNameField,
                    priority,
                    priorityField,
                    chooseServersLabel,
                    scrollPane
                };
            }
            else {

                objs = new Object[]
                {
                    labelKey,
                    ruleName,
                    ruleNameField,
                    priority,
                    priorityField
                };
            }
        }
        else if ( menuString.equals( IP ) ) {

            addRuleTitle = "GUI_TITLE_ADD_IP_RULE";
            labelKey     = NLS_Admin.get( "GUI_LABEL_IP_TYPE" );
            typeType     = IP;

            if ( elements.hasMoreElements() ) {

                objs = new Object[]
                {
                    labelKey,
                    ruleName,
                    ruleNameField,
                    priority,
                    priorityField,
                    beginRange,
                    beginRangeField,
                    endRange,
                    endRangeField,
                    chooseServersLabel,
                    scrollPane
                };
            }
            else {

                objs = new Object[]
                {
                    labelKey,
                    ruleName,
                    ruleNameField,
                    priority,
                    priorityField,
                    beginRange,
                    beginRangeField,
                    endRange,
                    endRangeField,
                };
            }
        }
        else if ( menuString.equals( TIME ) ) {

            addRuleTitle = "GUI_TITLE_ADD_TIME_RULE";
            labelKey     = NLS_Admin.get( "GUI_LABEL_TIME_TYPE" );
            typeType     = TIME;

            if ( elements.hasMoreElements() ) {

                objs = new Object[]
                {
                    labelKey,
                    ruleName,
                    ruleNameField,
                    priority,
                    priorityField,
                    beginRange,
                    beginRangeField,
                    endRange,
                    endRangeField,
                    chooseServersLabel,
                    scrollPane
                };
            }
            else {

                objs = new Object[]
                {
                    labelKey,
                    ruleName,
                    ruleNameField,
                    priority,
                    priorityField,
                    beginRange,
                    beginRangeField,
                    endRange,
                    endRangeField,
                };
            }
        }
        else if ( menuString.equals( CONNECTION ) ) {

            addRuleTitle = "GUI_TITLE_ADD_CONNECTION_RULE";
            labelKey     = NLS_Admin.get( "GUI_LABEL_CONNECTION_TYPE" );
            typeType     = CONNECTION;

            if ( elements.hasMoreElements() ) {

                objs = new Object[]
                {
                    labelKey,
                    ruleName,
                    ruleNameField,
                    priority,
                    priorityField,
                    beginRange,
                    beginRangeField,
                    endRange,
                    endRangeField,
                    evaluateOn,
                    evaluateOnCombo,
                    chooseServersLabel,
                    scrollPane
                };
            }
            else {

                objs = new Object[]
                {
                    labelKey,
                    ruleName,
                    ruleNameField,
                    priority,
                    priorityField,
                    beginRange,
                    beginRangeField,
                    endRange,
                    endRangeField,
                    evaluateOn,
                    evaluateOnCombo
                };
            }
        }

        else if ( menuString.equals( ACTIVE ) ) {

            addRuleTitle = "GUI_TITLE_ADD_ACTIVE_RULE";
            labelKey     = NLS_Admin.get( "GUI_LABEL_ACTIVE_TYPE" );
            typeType     = ACTIVE;

            if ( elements.hasMoreElements() ) {

                objs = new Object[]
                {
                    labelKey,
                    ruleName,
                    ruleNameField,
                    priority,
                    priorityField,
                    beginRange,
                    beginRangeField,
                    endRange,
                    endRangeField,
                    evaluateOn,
                    evaluateOnCombo,
                    chooseServersLabel,
                    scrollPane
                };
            }
            else {

                objs = new Object[]
                {
                    labelKey,
                    ruleName,
                    ruleNameField,
                    priority,
                    priorityField,
                    beginRange,
                    beginRangeField,
                    endRange,
                    endRangeField,
                    evaluateOn,
                    evaluateOnCombo
                };
            }
        }

        else if ( menuString.equals( PORT ) ) {

            addRuleTitle = "GUI_TITLE_ADD_PORT_RULE";
            labelKey     = NLS_Admin.get( "GUI_LABEL_PORT_TYPE" );
            typeType     = PORT;

            if ( elements.hasMoreElements() ) {

                objs = new Object[]
                {
                    labelKey,
                    ruleName,
                    ruleNameField,
                    priority,
                    priorityField,
                    beginRange,
                    beginRangeField,
                    endRange,
                    endRangeField,
                    chooseServersLabel,
                    scrollPane
                };
            }
            else {

                objs = new Object[]
                {
                    labelKey,
                    ruleName,
                    ruleNameField,
                    priority,
                    priorityField,
                    beginRange,
                    beginRangeField,
                    endRange,
                    endRangeField,
                };
            }
        }

        else if ( menuString.equals( SERVICE ) ) {

            addRuleTitle = "GUI_TITLE_ADD_SERVICE_RULE";
            labelKey     = NLS_Admin.get( "GUI_LABEL_SERVICE_TYPE" );
            typeType     = SERVICE;

            if ( elements.hasMoreElements() ) {

                objs = new Object[]
                {
                    labelKey,
                    ruleName,
                    ruleNameField,
                    priority,
                    priorityField,
                    tos,
                    tosField,
                    chooseServersLabel,
                    scrollPane
                };
            }
            else {

                objs = new Object[]
                {
                    labelKey,
                    ruleName,
                    ruleNameField,
                    priority,
                    priorityField,
                    tos,
                    tosField
                };
            }
        }

        else if ( menuString.equals( SHARED_BANDWIDTH ) ) {

            addRuleTitle = "GUI_TITLE_ADD_SHAREDBW_RULE";
            labelKey     = NLS_Admin.get( "GUI_LABEL_SHAREDBW_TYPE" );
            // The command type differs from the menu string "sharedbw". The dialog asks for a
            // share level instead of a range.
            typeType     = "sharedbandwidth";

            if ( elements.hasMoreElements() ) {

                objs = new Object[]
                {
                    labelKey,
                    ruleName,
                    ruleNameField,
                    priority,
                    priorityField,
                    shareLevel,
                    shareLevelCombo,
                    chooseServersLabel,
                    scrollPane
                };
            }
            else {

                objs = new Object[]
                {
                    labelKey,
                    ruleName,
                    ruleNameField,
                    priority,
                    priorityField,
                    shareLevel,
                    shareLevelCombo
                };
            }
        }
        else if ( menuString.equals( RESERVED_BANDWIDTH ) ) {

            addRuleTitle = "GUI_TITLE_ADD_RESERVEDBW_RULE";
            labelKey     = NLS_Admin.get( "GUI_LABEL_RESERVEDBW_TYPE" );
            // Reserved-bandwidth rules reuse the range fields and the evaluate combo, as
            // connection and active rules do.
            typeType     = "reservedbandwidth";

            if ( elements.hasMoreElements() ) {

                objs = new Object[]
                {
                    labelKey,
                    ruleName,
                    ruleNameField,
                    priority,
                    priorityField,
                    beginRange,
                    beginRangeField,
                    endRange,
                    endRangeField,
                    evaluateOn,
                    evaluateOnCombo,
                    chooseServersLabel,
                    scrollPane
                };
            }
            else {

                objs = new Object[]
                {
                    labelKey,
                    ruleName,
                    ruleNameField,
                    priority,
                    priorityField,
                    beginRange,
                    beginRangeField,
                    endRange,
                    endRangeField,
                    evaluateOn,
                    evaluateOnCombo
                };
            }
        }
        else if ( menuString.equals( CONTENT ) ) {

            addRuleTitle = "GUI_TITLE_ADD_CONTENT_RULE";
            labelKey     = NLS_Admin.get( "GUI_LABEL_CONTENT_TYPE" );
            // Content rules only take a pattern. The pattern is required before the command is
            // sent.
            typeType     = "content";

            if ( elements.hasMoreElements() ) {

                objs = new Object[]
                {
                    labelKey,
                    ruleName,
                    ruleNameField,
                    priority,
                    priorityField,
                    pattern,
                    patternField,
                    chooseServersLabel,
                    scrollPane
                };
            }
            else {

                objs = new Object[]
                {
                    labelKey,
                    ruleName,
                    ruleNameField,
                    priority,
                    priorityField,
                    pattern,
                    patternField
                };
            }
        }

        // Each pass reads every field, even ones missing from the current layout. Unused fields
        // stay empty, and only the fields that apply to the rule type are written.
        while ( 0 ==
                FWK_Factory.showInputDialog( addRuleTitle,
                objs, "addrule2.html",
                objs[2] ) ) { // Focus on rule name

            boolean badResponse = false;

            String     ruleNameStr = null;

            String rulePriorityStr = null;

            String beginRangeStr = null;

            String endRangeStr = null;

            String patternStr = null;

            String tosStr = null;

            String shareLevelStr = null;
            String evaluateStr   = null;

            // Get other variables
            String clusterId  = userObject.ClusterId;
            String portNumber = String.valueOf( userObject.PortNumber );
            ruleNameStr       = ruleNameField.getText().trim();
            beginRangeStr     = beginRangeField.getText().trim();
            endRangeStr       = endRangeField.getText().trim();
            rulePriorityStr   = priorityField.getText().trim();
            tosStr            = tosField.getText().trim();
            // The casts hold because both combos are filled only with strings from NLS_Admin.get.
            shareLevelStr     = ( String )
                                shareLevelCombo.getSelectedItem();
            evaluateStr       = ( String )
                                evaluateOnCombo.getSelectedItem();
            patternStr        = patternField.getText().trim();

            // Rule Name.
            if ( ruleNameStr.equals( "" ) ) {

                FWK_Factory.showError( addRuleTitle, "INVALID_RULE_NAME" );

                continue;
            }

            // Be sure not to create a duplicate rule.
            else if ( userObject.RuleTable.containsKey( ruleNameStr ) ) {

                FWK_Factory.showError( addRuleTitle,
                NLS_Admin.get( "RULE_ALREADY_EXISTS",
                                ruleNameStr,
                                new Integer( userObject.PortNumber ) ) );

                continue;
            }

            // Build the appropriate command(s)
            StringBuffer cmdBuffer = new StringBuffer();

            cmdBuffer.append( "rule" );
            cmdBuffer.append( " " );

            cmdBuffer.append( "add" );
            cmdBuffer.append( " " );

            // Cluster Id
            cmdBuffer.append( clusterId );
            cmdBuffer.append( ":" );

            // Port Id
            cmdBuffer.append( portNumber );
            cmdBuffer.append( ":" );

            // Rule Name
            cmdBuffer.append( ruleNameStr );
            cmdBuffer.append( " " );

            // Type
            cmdBuffer.append( "type" );
            cmdBuffer.append( " " );

            cmdBuffer.append( typeType );

            // Range clauses are written for ip, time, connection, active, port and
            // reserved-bandwidth rules, and also when menuString matched no branch. An empty bound
            // is left out, so "100" and "" produce only "beginrange 100".
            if ( !menuString.equals( TRUE ) &&
                 !menuString.equals( SERVICE ) &&
                 !menuString.equals( SHARED_BANDWIDTH ) &&
                 !menuString.equals( CONTENT ) ) {

                // Begin Range
                if ( 0 < beginRangeStr.length() ) {

                    cmdBuffer.append( " " );
                    cmdBuffer.append( "beginrange" );
                    cmdBuffer.append( " " );

                    cmdBuffer.append( beginRangeStr );
                }

                // End Range
                if ( 0 < endRangeStr.length() ) {

                    cmdBuffer.append( " " );
                    cmdBuffer.append( "endrange" );
                    cmdBuffer.append( " " );

                    cmdBuffer.append( endRangeStr );
                }
            }

            // TOS
            if ( menuString.equals( SERVICE ) ) {

                // An empty TOS field is left out rather than rejected.
                if ( 0 < tosStr.length() ) {

                    cmdBuffer.append( " " );
                    cmdBuffer.append( "TOS" );
                    cmdBuffer.append( " " );

                    cmdBuffer.append( tosStr );
                }
            }

            // Share Level
            if ( menuString.equals( SHARED_BANDWIDTH ) ) {

                // Combo values are translated text; map the selected
                // value back to the command keyword.
                RMI_Cluster clusterUserObject =
                ( RMI_Cluster ) getParentNode().getUserObject();
                // Both objects are fetched whichever level is chosen. The parent node must hold an
                // RMI_Cluster and the host's executor node must hold an RMI_Executor, or the casts
                // throw.
                RMI_Executor executorUserObject =
                ( RMI_Executor ) getHostNode().getExecutorNode().getUserObject();

                // If share level at executor, make sure the executor
                // has been set properly.
                if ( shareLevelStr.equals( NLS_Admin.get( "GUI_COMBO_EXECUTOR" ) ) ) {

                    // A zero iSharedBytesPerSecond at the chosen level shows an error and returns,
                    // closing the whole dialog. The rule-name and pattern errors only reshow it.
                    if ( 0 != executorUserObject.iSharedBytesPerSecond ) {

                        // OK setting
                        cmdBuffer.append( " " );
                        cmdBuffer.append( "sharelevel" );
                        cmdBuffer.append( " " );
                        cmdBuffer.append( "executor" );
                    }
                    else {

                        FWK_Factory.showError( addRuleTitle,
                        "SHAREDBANDWIDTH_NOT_SET_EXECUTOR" );
                        return;
                    }
                }
                else { // cluster

                    if ( 0 != clusterUserObject.iSharedBytesPerSecond ) {

                        // OK setting
                        cmdBuffer.append( " " );
                        cmdBuffer.append( "sharelevel" );
                        cmdBuffer.append( " " );
                        cmdBuffer.append( "cluster" );
                    }
                    else {

                        FWK_Factory.showError( addRuleTitle,
                        "SHAREDBANDWIDTH_NOT_SET_CLUSTER" );
                        return;
                    }
                }
            }

            // Priority
            if ( 0 < rulePriorityStr.length() ) {

                // The priority text is appended as typed, without a numeric check.
                cmdBuffer.append( " " );
                cmdBuffer.append( "priority" );
                cmdBuffer.append( " " );
                cmdBuffer.append( rulePriorityStr );
            }

            // Evaluate
            if ( menuString.equals( ACTIVE ) ||
                 menuString.equals( CONNECTION ) ||
                 menuString.equals( RESERVED_BANDWIDTH ) ) {

                // The localized choice is mapped back to "port", "rule" or "upserversonrule".
                // Anything that does not match the first two falls to the last.
                if ( evaluateStr.equals(
                NLS_Admin.get( "GUI_COMBO_PORT" ) ) ) {

                    cmdBuffer.append( " " );
                    cmdBuffer.append( "evaluate" );
                    cmdBuffer.append( " " );
                    cmdBuffer.append( "port" );
                }

                else if ( evaluateStr.equals(
                NLS_Admin.get( "GUI_COMBO_RULE" ) ) ) {

                    cmdBuffer.append( " " );
                    cmdBuffer.append( "evaluate" );
                    cmdBuffer.append( " " );
                    cmdBuffer.append( "rule" );
                }

                else { // number of servers

                    cmdBuffer.append( " " );
                    cmdBuffer.append( "evaluate" );
                    cmdBuffer.append( " " );
                    cmdBuffer.append( "upserversonrule" );
                }
            }

            // Content Pattern
            if ( menuString.equals( CONTENT ) ) {

                // This check runs after the command is partly built. Continue discards that
                // buffer, and the next pass builds a new one.
                if ( 0 == patternStr.length() ) {

                    FWK_Factory.showError( addRuleTitle,
                    "INVALID_RULE_PATTERN" );
                    continue;
                }
                else {

                    cmdBuffer.append( " " );
                    // The PATTERN constant supplies the "pattern" keyword, followed by the trimmed
                    // pattern text.
                    cmdBuffer.append( PATTERN );
                    cmdBuffer.append( " " );
                    cmdBuffer.append( patternStr );
                }
            }

            // Execute rule creation command
            RMI_ResponseVector responses = null;

            // Example: an ip rule "r1" on cluster "c1", port 80, with bounds 1 and 9 and priority
            // 5. The command is "rule add c1:80:r1 type ip beginrange 1 endrange 9 priority 5".
            responses = getHostNode().sendCommand(
            cmdBuffer.toString(), this );
            if ( null == responses ) return; // the connection is lost

            Enumeration responseElements = responses.elements();

            // Same test as in the add-server dialog: any code-0 response keeps the dialog open
            // with the user's input intact.
            badResponse = false;

            while ( responseElements.hasMoreElements() ) {

                RMI_Response r = ( RMI_Response ) responseElements.nextElement();

                int rc = r.getCode();

                if ( 0 == rc ) {

                    badResponse = true;
                    break;
                }
            }

            if ( !badResponse ) {

                // Checks the server vector, which fills the list, rather than the ServerTable used
                // earlier to choose the layout. With no selection, no extra commands are sent.
                if ( 0 < userObject.getServerVector().size() ) {

                    Object selected[] = servers.getSelectedValues();

                    // Sends one "rule useserver cluster:port:rule serverId" command per selected
                    // server. For example, s1 and s2 on rule r1 give two commands. This
                    // one-argument sendCommand's result is not checked, so a failed assignment
                    // still closes the dialog.
                    for( int isel = 0; isel < selected.length; isel++ ) {

                        StringBuffer serverCmdBuffer =
                        new StringBuffer();

                        serverCmdBuffer.append( "rule" );
                        serverCmdBuffer.append( " " );

                        serverCmdBuffer.append( "useserver" );
                        serverCmdBuffer.append( " " );

                        // Cluster
                        serverCmdBuffer.append( clusterId );
                        serverCmdBuffer.append( ":" );

                        // Port
                        serverCmdBuffer.append( portNumber );
                        serverCmdBuffer.append( ":" );

                        // Rule Name
                        serverCmdBuffer.append( ruleNameStr );
                        serverCmdBuffer.append( " " );

                        // The server ID is taken from each list value's toString, so it relies on
                        // the entries printing as their IDs.
                        String serverId = selected[ isel ].toString();

                        serverCmdBuffer.append( serverId );

                        getHostNode().sendCommand( serverCmdBuffer.toString() );
                    }
                }

                // Close the dialog
                break;
            }
        }
    }

    /**
     * Links one router text field to the checkbox that fires the event. It is registered only in
     * actionAddServer.
     */
    private class RouterListener
    implements ActionListener
    {
        protected JTextField routerField;

        public RouterListener( JTextField routerField )
        {
            this.routerField = routerField;
        }

        public void actionPerformed( ActionEvent  event )
        {
            // The event source must be a JCheckBox, or this cast throws.
            JCheckBox checkBox = ( JCheckBox ) event.getSource();

            routerField.setEnabled( checkBox.isSelected() );

            // Ticking the box clears the field for typing. Unticking it restores the
            // not-applicable text, which actionAddServer ignores because it only reads the field
            // when the box is ticked.
            if ( checkBox.isSelected() ) {

                routerField.setText( "" );
            }
            else {

                routerField.setText( NLS_Admin.get( "NOT_APPLICABLE" ) );
            }

            return;
        }
    }
}
