/*
 * Panel of a rule under a site name, showing its name, site, server count and a one-column table
 * of its servers. fill reads the node's RMI_SSRRule, and refresh fetches it again by site and rule
 * name. removeChild turns the table's selection into a dropserver command. The rule is always
 * named as site:rule, and getCommand returns an empty string because nothing here is edited.
 */
package com.ibm.internet.nd.gui.ssr;

import com.ibm.internet.nd.framework.FWK_Action;
import com.ibm.internet.nd.framework.FWK_Factory;
import com.ibm.internet.nd.framework.FWK_SubPanel;
import com.ibm.internet.nd.framework.FWK_Table;
import com.ibm.internet.nd.framework.FWK_TitlePanel;
import com.ibm.internet.nd.gui.GUI_Panel;
import com.ibm.internet.nd.images.IMG_ResourceLoader;
import com.ibm.internet.nd.nls.NLS_Admin;
import com.ibm.internet.nd.rmi.RMI_SSRRule;

import java.rmi.RemoteException;
import java.util.Vector;

import javax.swing.JLabel;

/**
 * The panel of a rule of a site name: the servers it gives; a selected server can be dropped
 * from it. Its menu adds and drops servers and removes the rule.
 */
public final class GUI_SSRRulePanel extends GUI_Panel
{
    private JLabel oName;
    private JLabel oSite;
    private JLabel oServers;
    private FWK_Table oServerTable;

    public GUI_SSRRulePanel(GUI_SSRRuleNode oNode)
    {
        super(oNode);
    }

    public void initializeFields()
    {
        oName = FWK_Factory.createLabel("");
        oSite = FWK_Factory.createLabel("");
        oServers = FWK_Factory.createLabel("");
        // Starts with one blank row so the table has content before fill runs.
        oServerTable = FWK_Factory.createTable(new Object[][] { { "" } }, new Object[] { NLS_Admin.get("GUI_COLUMN_SERVERID") });
    }

    public void initializePanels()
    {
        Vector vLabels = new Vector();
        Vector vFields = new Vector();
        Vector vParts = new Vector();
        Vector vActions = new Vector();

        _titlePanel = new FWK_TitlePanel(NLS_Admin.get("GUI_LABEL_RULESTATUS"), this, IMG_ResourceLoader.getIcon("largeRule.gif"));
        vLabels.add("GUI_LABEL_RULENAME");
        vFields.add(oName);
        vLabels.add("GUI_LABEL_SITENAME");
        vFields.add(oSite);
        vLabels.add("GUI_LABEL_NOSERVERS");
        vFields.add(oServers);
        vParts.add(new FWK_SubPanel("GUI_BORDER_STATUS", vLabels, vFields));
        vParts.add(new FWK_SubPanel(NLS_Admin.get("GUI_BORDER_SERVERTABLE"), oServerTable));
        vActions.add(new FWK_Action("GUI_BUTTON_REMOVE", getNode()));
        vActions.add(new FWK_Action("GUI_BUTTON_REFRESH", getNode()));
        _tabbedPane.addTab(NLS_Admin.get("GUI_TAB_CURRENT_STATS"), null, new FWK_SubPanel(vParts, new FWK_SubPanel(vActions), true));
    }

    public void fill()
    {
        RMI_SSRRule oRule = (RMI_SSRRule)getNode().getUserObject();
        Vector vServers = oRule.getServerVector();
        _titlePanel.setTitle(NLS_Admin.get("GUI_LABEL_RULESTATUS", oRule.RuleName));
        oName.setText(oRule.RuleName);
        oSite.setText(oRule.Site);
        oServers.setText(String.valueOf(oRule.NumServers));
        // At least one row is allocated, so an empty server list leaves a single blank row;
        // otherwise the first server overwrites row 0's blank. Example: servers s1 and s2 give two
        // rows, s1 then s2.
        Object[][] aRows = new Object[Math.max(1, vServers.size())][1];
        aRows[0][0] = "";
        for (int i = 0; i < vServers.size(); i++)
        {
            aRows[i][0] = vServers.elementAt(i);
        }
        oServerTable.setNewData(aRows);
    }

    /** Reads the rule from the server again. */
    public void refresh()
    {
        RMI_SSRRule oRule = (RMI_SSRRule)getNode().getUserObject();
        try
        {
            // Looks the rule up by its site and name; null keeps the current object, and a
            // RemoteException goes to the host node's connection-loss handling.
            RMI_SSRRule oNew = getHostNode().getServerInterface().getSSRRule(oRule.Site, oRule.RuleName);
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

    /** Nothing of the rule is set from its panel. */
    public String getCommand(String sKind, StringBuffer sbErrors)
    {
        return "";
    }

    /** "rule &lt;kind&gt; site:rule". */
    public String getCommandHeader(String sKind)
    {
        RMI_SSRRule oRule = (RMI_SSRRule)getNode().getUserObject();
        // For kind dropserver on site1 and rule r1 this gives "rule dropserver site1:r1".
        return "rule " + sKind + " " + oRule.Site + ":" + oRule.RuleName;
    }

    public String getFieldHelp()
    {
        return "ssconf2.html";
    }

    public String getHowToHelp()
    {
        return "sspanel2.html";
    }

    /** Removes the server selected in the panel from the rule. */
    public void removeChild()
    {
        Object oServer = getSelectedEntry(oServerTable);
        // With no entry selected nothing is sent; otherwise the server is appended after a space,
        // e.g. "rule dropserver site1:r1 s1".
        if (null != oServer)
        {
            getHostNode().sendCommand(getCommandHeader("dropserver") + " " + oServer);
        }
    }
}
