/*
 * Shows a dispatcher's high availability in three tables filled from the RMI_HighAvail object held
 * by its node. initializeFields builds the tables, each with one blank row, and initializePanels
 * then stacks them in one tab above a Refresh action. fill rebuilds the rows of every table from
 * the node's object. refresh fetches a new object from the host's server and passes it to the node
 * with updateUserObject.
 */
package com.ibm.internet.nd.gui.knd;

import com.ibm.internet.nd.common.CMN_IpAddr;
import com.ibm.internet.nd.framework.FWK_Action;
import com.ibm.internet.nd.framework.FWK_Factory;
import com.ibm.internet.nd.framework.FWK_SubPanel;
import com.ibm.internet.nd.framework.FWK_Table;
import com.ibm.internet.nd.framework.FWK_TitlePanel;
import com.ibm.internet.nd.gui.GUI_Panel;
import com.ibm.internet.nd.images.IMG_ResourceLoader;
import com.ibm.internet.nd.nls.NLS_Admin;
import com.ibm.internet.nd.rmi.RMI_HighAvail;
import com.ibm.internet.nd.server.SRVHaInfo;
import com.ibm.internet.nd.server.SRV_HaMonitorThread;

import java.rmi.RemoteException;
import java.util.Vector;

/**
 * The panel of a dispatcher's high availability, what "highavailability status" shows: the
 * state machine (both of them when mutual) with its role, recovery strategy, state, sub-state,
 * primary host and port, then the heartbeats and the reach targets with their status.
 */
public final class GUI_KNDHighAvailPanel extends GUI_Panel
{
    /**
     * Created by initializeFields and given new rows by every fill, so they must exist before
     * initializePanels places them.
     */
    private FWK_Table oFsmTable;
    private FWK_Table oHeartbeatTable;
    private FWK_Table oReachTable;

    public GUI_KNDHighAvailPanel(GUI_KNDHighAvailNode oNode)
    {
        super(oNode);
    }

    public void initializeFields()
    {
        // Each table starts with one row of empty strings as wide as its header, so it shows an
        // empty line until fill runs.
        oFsmTable = FWK_Factory.createTable(new Object[][] { { "", "", "", "", "", "" } },
                                            new Object[] { NLS_Admin.get("GUI_COLUMN_ROLE"), NLS_Admin.get("GUI_LABEL_RECOVERYSTRATEGY"),
                                                           NLS_Admin.get("GUI_LABEL_STATE"), NLS_Admin.get("GUI_LABEL_SUBSTATE"),
                                                           NLS_Admin.get("GUI_COLUMN_PRIMARYHOST"), NLS_Admin.get("GUI_COLUMN_PORT") });
        oHeartbeatTable = FWK_Factory.createTable(new Object[][] { { "", "", "" } },
                                                  new Object[] { NLS_Admin.get("GUI_COLUMN_SOURCE"), NLS_Admin.get("GUI_COLUMN_DESTINATION"),
                                                                 NLS_Admin.get("GUI_COLUMN_STATUS") });
        oReachTable = FWK_Factory.createTable(new Object[][] { { "", "" } },
                                              new Object[] { NLS_Admin.get("GUI_COLUMN_ADDRESS"), NLS_Admin.get("GUI_COLUMN_STATUS") });
    }

    public void initializePanels()
    {
        Vector vParts = new Vector();
        Vector vActions = new Vector();

        _titlePanel = new FWK_TitlePanel(NLS_Admin.get("GUI_TAB_HA"), this, IMG_ResourceLoader.getIcon("largeHighAvail.gif"));
        vParts.add(new FWK_SubPanel(NLS_Admin.get("GUI_BORDER_STATUS"), oFsmTable));
        vParts.add(new FWK_SubPanel(NLS_Admin.get("GUI_BORDER_HEARTBEATPAIR"), oHeartbeatTable));
        vParts.add(new FWK_SubPanel(NLS_Admin.get("GUI_BORDER_REACHTARGETS"), oReachTable));
        // The Refresh action is bound to the node, not to this panel.
        vActions.add(new FWK_Action("GUI_BUTTON_REFRESH", getNode()));
        _tabbedPane.addTab(NLS_Admin.get("GUI_TAB_CURRENT_STATS"), null, new FWK_SubPanel(vParts, new FWK_SubPanel(vActions), true));
    }

    public void fill()
    {
        RMI_HighAvail oHighAvail = (RMI_HighAvail)getNode().getUserObject();
        // The primary's info carries the mode and all of the heartbeat and reach data; the
        // backup's info is read only for the second state machine row.
        SRVHaInfo oInfo = oHighAvail.oHaInfoPri;
        // With haFsmMode 2 the table gets two rows, primary then backup. Any other mode gives one
        // row from the primary alone.
        SRVHaInfo[] aFsms = (2 == oInfo.haFsmMode) ? new SRVHaInfo[] { oInfo, oHighAvail.oHaInfoBkp } : new SRVHaInfo[] { oInfo };
        Object[][] aRows = new Object[aFsms.length][];
        for (int i = 0; i < aFsms.length; i++)
        {
            // The role, strategy, state and sub-state codes become text through
            // SRV_HaMonitorThread, the address through CMN_IpAddr, and the port through
            // Integer.toString.
            aRows[i] = new Object[] { SRV_HaMonitorThread.getRoleString(aFsms[i].haRole), SRV_HaMonitorThread.getStrategyString(aFsms[i].haStrategy),
                                      SRV_HaMonitorThread.getStateString(aFsms[i].haState), SRV_HaMonitorThread.getSubstateString(aFsms[i].haSubstate),
                                      CMN_IpAddr.printAddress(aFsms[i].haFsmAddress), Integer.toString(aFsms[i].haPort) };
        }
        oFsmTable.setNewData(aRows);
        // At least one row is kept. With haHBCount 0 the array has length 1 and row 0 stays blank.
        // With haHBCount 3 it has 3 rows, and the loop overwrites the blank row 0. The loop reads
        // the first haHBCount entries of haLocal_Address, haRemote_Address and haStatus.
        aRows = new Object[Math.max(1, oInfo.haHBCount)][];
        aRows[0] = new Object[] { "", "", "" };
        for (int i = 0; i < oInfo.haHBCount; i++)
        {
            aRows[i] = new Object[] { CMN_IpAddr.printAddress(oInfo.haLocal_Address[i]), CMN_IpAddr.printAddress(oInfo.haRemote_Address[i]),
                                      oInfo.haStatus[i] };
        }
        oHeartbeatTable.setNewData(aRows);
        // The reach table follows the same rule, using haReachCount over haAddress and
        // haAddress_status.
        aRows = new Object[Math.max(1, oInfo.haReachCount)][];
        aRows[0] = new Object[] { "", "" };
        for (int i = 0; i < oInfo.haReachCount; i++)
        {
            aRows[i] = new Object[] { CMN_IpAddr.printAddress(oInfo.haAddress[i]), oInfo.haAddress_status[i] };
        }
        oReachTable.setNewData(aRows);
    }

    /** Reads the high availability from the server again (none while the executor is stopped). */
    public void refresh()
    {
        try
        {
            // A null answer leaves the node's current object in place.
            RMI_HighAvail oNew = getHostNode().getServerInterface().getHaInfo();
            if (null != oNew)
            {
                getNode().updateUserObject(oNew);
            }
        }
        catch (RemoteException e)
        {
            // A lost connection is passed to the host node rather than being shown here.
            getHostNode().handleConnectionLoss();
        }
    }

    /** Nothing of the high availability is set from its panel. */
    public String getCommand(String sKind, StringBuffer sbErrors)
    {
        return "";
    }

    public String getCommandHeader(String sKind)
    {
        // The kind follows the command word: sKind "status" gives "highavailability status".
        return "highavailability " + sKind;
    }

    public String getFieldHelp()
    {
        return "haconf2.html";
    }

    public String getHowToHelp()
    {
        return "hapnl2.html";
    }
}
