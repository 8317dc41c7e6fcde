/*
 * Fills a one-column table with the "host port" entries that the wizard's server interface lists,
 * selecting the first entry. On Next, the chosen entry is split into a host and an RMI port to
 * connect to. The connection's outcome picks which of the two pages given to the constructor
 * getNext returns; with no row chosen, getNext returns null and an error line shows.
 */
package com.ibm.internet.nd.wizards;

import com.ibm.internet.nd.framework.FWK_Factory;
import com.ibm.internet.nd.framework.FWK_Table;
import com.ibm.internet.nd.nls.NLS_Admin;

import java.awt.Dimension;

import javax.swing.JScrollPane;

/**
 * The wizard page that lists the hosts the client has keys for: Next connects to the host
 * chosen.
 */
public abstract class WIZ_AdminPanel extends WIZ_TextPanel
{
    private FWK_Table oHosts;
    private String sConnected;
    private String sNotConnected;
    private String sNext;

    protected WIZ_AdminPanel(WIZ_Wizard oWizard, String sConnected, String sNotConnected)
    {
        super(oWizard, null, null);
        this.sConnected = sConnected;
        this.sNotConnected = sNotConnected;
    }

    protected void addComponents(WIZ_SubPanel oPanel)
    {
        oHosts = WIZ_Utilities.createTable(getKey("TABLE_HEADER"));
        JScrollPane oScroll = FWK_Factory.createScrollPane(oHosts);
        oScroll.setPreferredSize(new Dimension(200, 100));
        oPanel.add(oScroll);
    }

    public void fill()
    {
        super.fill();
        String[] aHosts = getServer().listHosts();
        Object[][] aRows = new Object[aHosts.length][1];
        for (int i = 0; i < aHosts.length; i++)
        {
            aRows[i][0] = aHosts[i];
        }
        oHosts.setNewData(aRows);
        if (aHosts.length > 0)
        {
            oHosts.setRowSelectionInterval(0, 0);
        }
    }

    public void CallbackForNext()
    {
        int iRow = oHosts.getSelectedRow();
        _pError.setText("");
        // Cleared first, so that a missing selection never keeps the page chosen by an earlier
        // Next.
        sNext = null;
        if (iRow < 0)
        {
            _pError.setText(NLS_Admin.get("WIZ_ERROR_NO_HOST_SELECTED"));
            return;
        }
        // An entry such as "hostA 2099" gives the host "hostA" and the port "2099"; this relies on
        // the single space that listHosts puts between them.
        String[] aHost = oHosts.getValueAt(iRow, 0).toString().split(" ");
        sNext = getServer().connect(aHost[0], aHost[1]) ? sConnected : sNotConnected;
    }

    public String getNext()
    {
        return sNext;
    }
}
