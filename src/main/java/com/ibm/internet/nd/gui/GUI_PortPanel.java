/*
 * Panel of a cluster port, built in the order GUI_Panel sets: initializeFields here makes the
 * counter labels, setting fields, combo boxes and three tables, and the subclass lays them out and
 * fills them. refresh reloads the port object by its cluster id and port number, and removeChild
 * sends "server remove" for the selected server. getCommand compares the typed numbers with the
 * port object to build one "port set" command. ReportModel turns the manager's report into the
 * rows of the report table.
 */
package com.ibm.internet.nd.gui;

import com.ibm.internet.nd.common.CMN_MGRReportData;
import com.ibm.internet.nd.framework.FWK_Factory;
import com.ibm.internet.nd.framework.FWK_SubPanel;
import com.ibm.internet.nd.framework.FWK_Table;
import com.ibm.internet.nd.framework.FWK_Utilities;
import com.ibm.internet.nd.nls.NLS_Admin;
import com.ibm.internet.nd.rmi.RMI_Port;

import java.rmi.RemoteException;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * The panel of a port: its counters, its settings (Update sends "port set" of what changed),
 * the tables of its servers and rules, and the manager's report on its servers.
 */
public abstract class GUI_PortPanel extends GUI_Panel
{
    /**
     * Values shown as labels, not edited by the user.
     */
    protected JLabel _clusterId;
    protected JLabel _clusterAddress;
    protected JLabel _port;
    protected JLabel _noservers;
    protected JLabel _maxWeight;
    protected JLabel _activeConn;
    protected JLabel _connPerSec;
    protected JLabel _iBytesPerSecond;
    protected JLabel _numHalfOpen;
    protected JLabel _resetsSent;
    protected JLabel _method;
    protected JLabel _PortProtocol;

    /**
     * getCommand reads only _staleTimeout, _weightBound, _maxServers and _stickyTime.
     */
    protected JTextField _staleTimeout;
    protected JTextField _weightBound;
    protected JTextField _maxServers;
    protected JTextField _stickyTime;
    protected JTextField _crossPort;
    protected JTextField _maxHalfOpen;

    protected JComboBox _portTypeCombo;
    protected JComboBox _stickyBits;
    protected JComboBox _sendResets;

    /**
     * _reportTable gets its rows through _reportModel.
     */
    protected FWK_Table _serverTable;
    protected FWK_Table _ruleTable;
    protected FWK_Table _reportTable;
    protected ReportModel _reportModel;

    protected FWK_SubPanel _dataPanel;
    protected FWK_SubPanel _dataPanel2;
    protected FWK_SubPanel _variablePanel;
    protected FWK_SubPanel _serverTablePanel;
    protected FWK_SubPanel _ruleTablePanel;
    protected FWK_SubPanel _reportTablePanel;
    protected FWK_SubPanel _statButtonPanel;
    protected FWK_SubPanel _configButtonPanel;
    protected FWK_SubPanel _listButtonPanel;
    protected FWK_SubPanel _reportButtonPanel;
    protected FWK_SubPanel _statPanel;
    protected FWK_SubPanel _configPanel;
    protected FWK_SubPanel _listPanel;
    protected FWK_SubPanel _reportPanel;

    public GUI_PortPanel(GUI_PortNode oNode)
    {
        // The GUI_Panel constructor runs initializeFields and fill before this returns, so fields
        // a subclass sets in their declarations are not yet set while those run.
        super(oNode);
    }

    public void initializeFields()
    {
        _clusterId = FWK_Factory.createLabel("");
        _clusterAddress = FWK_Factory.createLabel("");
        _port = FWK_Factory.createLabel("");
        _noservers = FWK_Factory.createLabel("");
        _maxWeight = FWK_Factory.createLabel("");
        _activeConn = FWK_Factory.createLabel("");
        _connPerSec = FWK_Factory.createLabel("");
        _iBytesPerSecond = FWK_Factory.createLabel("");
        _numHalfOpen = FWK_Factory.createLabel("");
        _resetsSent = FWK_Factory.createLabel("");
        _method = FWK_Factory.createLabel("");
        _PortProtocol = FWK_Factory.createLabel("");

        _staleTimeout = FWK_Factory.createTextField("");
        _weightBound = FWK_Factory.createTextField("");
        _maxServers = FWK_Factory.createTextField("");
        _stickyTime = FWK_Factory.createTextField("");
        _crossPort = FWK_Factory.createTextField("");
        _maxHalfOpen = FWK_Factory.createTextField("");

        _portTypeCombo = FWK_Factory.createComboBox();
        // Item order fixes the indexes: 0 TCP, 1 UDP, 2 both.
        _portTypeCombo.addItem(NLS_Admin.get("GUI_COMBO_TCP"));
        _portTypeCombo.addItem(NLS_Admin.get("GUI_COMBO_UDP"));
        _portTypeCombo.addItem(NLS_Admin.get("GUI_COMBO_TCPUDP"));

        // the sticky mask in bits: the index is bits / 8 - 1
        _stickyBits = FWK_Factory.createComboBox();
        // Four items, 8, 16, 24 and 32; for example 24 bits sits at index 2.
        for (int iBits = 8; iBits <= 32; iBits += 8)
        {
            _stickyBits.addItem(String.valueOf(iBits));
        }

        _sendResets = FWK_Factory.createComboBox();
        // Indexes: 0 no, 1 yes, 2 the no-async choice.
        _sendResets.addItem(NLS_Admin.get("GUI_COMBO_NO"));
        _sendResets.addItem(NLS_Admin.get("GUI_COMBO_YES"));
        _sendResets.addItem(NLS_Admin.get("GUI_COMBO_NOASYNC"));

        // Each table starts with one row of empty cells; setNewData later replaces all rows under
        // the same headers.
        _serverTable = FWK_Factory.createTable(new Object[][] { { "", "" } },
            new Object[] { NLS_Admin.get("GUI_COLUMN_SERVERID"), NLS_Admin.get("GUI_COLUMN_WEIGHT") });
        _ruleTable = FWK_Factory.createTable(new Object[][] { { "", "", "" } },
            new Object[] { NLS_Admin.get("GUI_COLUMN_RULENAME"), NLS_Admin.get("GUI_COLUMN_PRIORITY"), NLS_Admin.get("GUI_COLUMN_RULETYPE") });
        _reportTable = FWK_Factory.createTable(new Object[][] { { "", "", "", "", "" } },
            new Object[] { NLS_Admin.get("GUI_COLUMN_SERVERID"), NLS_Admin.get("GUI_COLUMN_ACTIVE"), NLS_Admin.get("GUI_COLUMN_NEW"),
                           NLS_Admin.get("GUI_COLUMN_PORT"), NLS_Admin.get("GUI_COLUMN_SYSTEM") });
        _reportModel = new ReportModel();
    }

    /** Reads the port from the server again. */
    public final void refresh()
    {
        // Looks the port up again by the cluster id and port number of the object held now. A null
        // answer leaves the old object in place; a remote failure goes to the host node instead of
        // being thrown.
        RMI_Port oPort = (RMI_Port)getNode().getUserObject();
        try
        {
            RMI_Port oNew = getHostNode().getServerInterface().getPort(oPort.ClusterId, oPort.PortNumber);
            if (null != oNew)
            {
                getNode().updateUserObject(oNew);
            }
        }
        catch (RemoteException e)
        {
            getHostNode().handleConnectionLoss();
        }
    }

    /** Removes the server selected in the server table. */
    public final void removeChild()
    {
        // getSelectedEntry has already told the user when no row is selected or its first cell is
        // empty; then nothing is sent.
        Object oServer = getSelectedEntry(_serverTable);
        if (null != oServer)
        {
            RMI_Port oPort = (RMI_Port)getNode().getUserObject();
            // The server id comes from the first column, e.g. server s1 on port 80 of cluster c1
            // gives "server remove c1:80:s1".
            getHostNode().sendCommand("server remove " + oPort.ClusterId + ":" + oPort.PortNumber + ":" + oServer);
        }
    }

    /** "port &lt;kind&gt; cluster:port". */
    public final String getCommandHeader(String sKind)
    {
        // E.g. kind "set" on cluster c1, port 80 gives "port set c1:80".
        RMI_Port oPort = (RMI_Port)getNode().getUserObject();
        return "port " + sKind + " " + oPort.ClusterId + ":" + oPort.PortNumber;
    }

    /** "port set" with the stale timeout, weight bound, most servers and sticky time that changed. */
    public String getCommand(String sKind, StringBuffer sbErrors)
    {
        // Only the kind "set" builds anything; any other kind returns "".
        StringBuffer sb = new StringBuffer();
        if (sKind.equals("set"))
        {
            RMI_Port oPort = (RMI_Port)getNode().getUserObject();
            appendChange(sb, sbErrors, "staletimeout", _staleTimeout, oPort.StaleTimeout, "INVALID_PORT_STALETIMEOUT");
            appendChange(sb, sbErrors, "weightbound", _weightBound, oPort.WeightBound, "INVALID_PORT_WEIGHTBOUND");
            appendChange(sb, sbErrors, "maxservers", _maxServers, oPort.MaxNumberOfServers, "INVALID_PORT_MAXNUMBEROFSERVERS");
            // Sticky time is checked and sent only while its field is enabled.
            if (_stickyTime.isEnabled())
            {
                appendChange(sb, sbErrors, "stickytime", _stickyTime, oPort.StickyTime, "INVALID_PORT_STICKYTIME");
            }
            // The header goes in front only when some value changed, so no change gives "" and
            // updateConfig sends nothing. A wrong field adds to sbErrors while valid changes still
            // go to sb; updateConfig then shows the errors and sends nothing. E.g. stale timeout
            // 300 changed to 600, the rest unchanged, gives "port set c1:80 staletimeout 600".
            if (sb.length() > 0)
            {
                sb.insert(0, getCommandHeader(sKind));
            }
        }
        return sb.toString();
    }

    private static void appendChange(StringBuffer sb, StringBuffer sbErrors, String sKeyword, JTextField oField, int iOld, String sErrorKey)
    {
        // An entry that getIntFromTextField turns into -1, such as a negative number, adds its
        // error message with no separator; otherwise the value is added only when it differs from
        // the port's.
        int iNew = FWK_Utilities.getIntFromTextField(oField);
        if (-1 == iNew)
        {
            sbErrors.append(NLS_Admin.get(sErrorKey));
        }
        else if (iNew != iOld)
        {
            // Adds " keyword value", e.g. " weightbound 20".
            sb.append(' ').append(sKeyword).append(' ').append(iNew);
        }
    }

    /** Shows the manager's report in the report table: the proportions, then a row a server. */
    protected class ReportModel
    {
        public void refreshData(CMN_MGRReportData oReport)
        {
            // Without a report the table goes back to one row of empty cells.
            if (null == oReport)
            {
                _reportTable.setNewData(new Object[][] { { "", "", "", "", "" } });
                return;
            }
            // One proportions row plus one row per server, five columns each: a name and four
            // values. With 3 servers this is a 4 by 5 array.
            Object[][] aRows = new Object[oReport.getServerCount() + 1][5];
            aRows[0][0] = NLS_Admin.get("GUI_LABEL_PROPORTIONS");
            for (int iColumn = 0; iColumn < 4; iColumn++)
            {
                // The proportions row holds the report's proportion of each of the four value
                // columns.
                aRows[0][iColumn + 1] = String.valueOf(oReport.getColumnProportion(iColumn));
            }
            for (int i = 0; i < oReport.getServerCount(); i++)
            {
                aRows[i + 1][0] = oReport.getServer(i);
                for (int iColumn = 0; iColumn < 4; iColumn++)
                {
                    int iLoad = oReport.getLoad(i, iColumn);
                    // A load of -999 is shown as "-"; any other load is shown as its number.
                    aRows[i + 1][iColumn + 1] = (-999 == iLoad) ? "-" : String.valueOf(iLoad);
                }
            }
            _reportTable.setNewData(aRows);
        }
    }
}
