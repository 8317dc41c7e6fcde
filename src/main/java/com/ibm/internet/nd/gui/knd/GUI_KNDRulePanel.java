/*
 * Panel of a port rule with two tabs: read-only status labels, and editable priority and range
 * fields. fill copies the node's RMI_Rule into the widgets. refresh fetches the rule again by
 * cluster, port and name and hands it to the node. getCommand compares the edited fields with the
 * rule and builds a command carrying only the changed settings. Range bounds go through one
 * formatter for both display and comparison, so an untouched field never counts as changed.
 */
package com.ibm.internet.nd.gui.knd;

import com.ibm.internet.nd.common.CMN_Interface;
import com.ibm.internet.nd.common.CMN_IpAddr;
import com.ibm.internet.nd.framework.FWK_Action;
import com.ibm.internet.nd.framework.FWK_Factory;
import com.ibm.internet.nd.framework.FWK_SubPanel;
import com.ibm.internet.nd.framework.FWK_TitlePanel;
import com.ibm.internet.nd.framework.FWK_Utilities;
import com.ibm.internet.nd.gui.GUI_Panel;
import com.ibm.internet.nd.gui.GUI_Utilities;
import com.ibm.internet.nd.images.IMG_ResourceLoader;
import com.ibm.internet.nd.nls.NLS_Admin;
import com.ibm.internet.nd.rmi.RMI_Port;
import com.ibm.internet.nd.rmi.RMI_Rule;

import java.rmi.RemoteException;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * The panel of a rule: its type, counters, servers and pattern; its priority and range can be changed
 * ("rule set").
 */
public final class GUI_KNDRulePanel extends GUI_Panel
{
    private JLabel oName;
    private JLabel oType;
    private JLabel oTimesFired;
    private JLabel oServers;
    private JLabel oPattern;
    private JTextField oPriority;
    private JTextField oBeginRange;
    private JTextField oEndRange;

    public GUI_KNDRulePanel(GUI_KNDRuleNode oNode)
    {
        super(oNode);
    }

    public String getFieldHelp()
    {
        return "rconf2.html";
    }

    public String getHowToHelp()
    {
        return "rpanel2.html";
    }

    public void initializeFields()
    {
        oName = FWK_Factory.createLabel("");
        oType = FWK_Factory.createLabel("");
        oTimesFired = FWK_Factory.createLabel("");
        oServers = FWK_Factory.createLabel("");
        oPattern = FWK_Factory.createLabel("");
        oPriority = FWK_Factory.createTextField("");
        oBeginRange = FWK_Factory.createTextField("");
        oEndRange = FWK_Factory.createTextField("");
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
        vLabels.add("GUI_LABEL_RULETYPE");
        vFields.add(oType);
        vLabels.add("GUI_LABEL_TIMESFIRED");
        vFields.add(oTimesFired);
        vLabels.add("GUI_LABEL_NOSERVERS");
        vFields.add(oServers);
        vLabels.add("GUI_LABEL_PATTERN");
        vFields.add(oPattern);
        vParts.add(new FWK_SubPanel(NLS_Admin.get("GUI_BORDER_STATUS"), vLabels, vFields));
        vActions.add(new FWK_Action("GUI_BUTTON_REFRESH", getNode()));
        // Each tab is a subpanel of field groups plus a row of buttons bound to the node.
        _tabbedPane.addTab(NLS_Admin.get("GUI_TAB_CURRENT_STATS"), null, new FWK_SubPanel(vParts, new FWK_SubPanel(vActions)));

        // The four vectors are emptied and refilled for the second tab rather than allocated
        // again.
        vLabels.clear();
        vFields.clear();
        vParts.clear();
        vActions.clear();
        vLabels.add("GUI_LABEL_PRIORITY");
        vFields.add(oPriority);
        vLabels.add("GUI_LABEL_LOWERBOUND");
        vFields.add(oBeginRange);
        vLabels.add("GUI_LABEL_UPPERBOUND");
        vFields.add(oEndRange);
        vParts.add(new FWK_SubPanel(NLS_Admin.get("GUI_BORDER_RULESETTINGS"), vLabels, vFields));
        vActions.add(new FWK_Action("GUI_BUTTON_UPDATE", getNode()));
        _tabbedPane.addTab(NLS_Admin.get("GUI_TAB_CONFIG_SETTINGS"), null, new FWK_SubPanel(vParts, new FWK_SubPanel(vActions)));
    }

    public void fill()
    {
        RMI_Rule oRule = (RMI_Rule)getNode().getUserObject();
        _titlePanel.setTitle(NLS_Admin.get("GUI_LABEL_RULESTATUS", oRule.RuleName));
        oName.setText(oRule.RuleName);
        oType.setText(GUI_Utilities.getRuleType(oRule.iRuleType));
        oTimesFired.setText(String.valueOf(oRule.TimesFired));
        oServers.setText(String.valueOf(oRule.NumServers));
        oPriority.setText(String.valueOf(oRule.Priority));
        oPattern.setText(oRule.Pattern);
        // Bounds are formatted by range, which produces the same text getCommand compares against.
        oBeginRange.setText(range(oRule, oRule.BeginRange));
        oEndRange.setText(range(oRule, oRule.EndRange));
    }

    /** A bound of the rule's range as the server writes it: an ip rule's as an address. */
    private static String range(RMI_Rule oRule, long lBound)
    {
        // For client-IP rules the stored long is cast to int and printed by
        // CMN_IpAddr.printAddress; every other rule type prints the number itself.
        return (CMN_Interface.iRULE_TYPE_CLIENT_IP == oRule.iRuleType) ? CMN_IpAddr.printAddress((int)lBound) : String.valueOf(lBound);
    }

    /** Reads the rule from the server again. */
    public void refresh()
    {
        RMI_Rule oRule = (RMI_Rule)getNode().getUserObject();
        RMI_Port oPort = (RMI_Port)getNode().getParentNode().getUserObject();
        try
        {
            // Looks the rule up by the parent port's cluster and number and the rule's name. A
            // null result leaves the current object in place, and a RemoteException hands over to
            // the host node's connection-loss handling.
            RMI_Rule oNew = getHostNode().getServerInterface().getRule(oPort.ClusterId, oPort.PortNumber, oRule.RuleName);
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

    public String getCommandHeader(String sKind)
    {
        // For kind set on cluster c1, port 80 and rule r1 this gives "rule set c1:80:r1".
        return "rule " + sKind + " " + ((GUI_KNDRuleNode)getNode()).getRuleSpec();
    }

    /** "rule set" with the priority and range that changed. */
    public String getCommand(String sKind, StringBuffer sbErrors)
    {
        RMI_Rule oRule = (RMI_Rule)getNode().getUserObject();
        StringBuffer sb = new StringBuffer();
        // A result of -1 is treated as invalid input: the message goes to sbErrors and no priority
        // clause is added, but the range checks below still run.
        int iPriority = FWK_Utilities.getIntFromTextField(oPriority);
        if (-1 == iPriority)
        {
            sbErrors.append(NLS_Admin.get("INVALID_RULE_PRIORITY", oPriority.getText()));
        }
        else if (iPriority != oRule.Priority)
        {
            // An unchanged priority adds nothing, so only edited settings reach the command.
            sb.append(" priority ").append(iPriority);
        }
        // Range text is trimmed and passed on as typed, with no local parsing; it is added only
        // when it differs from the formatted current bound.
        String sBegin = oBeginRange.getText().trim();
        if (!sBegin.equals(range(oRule, oRule.BeginRange)))
        {
            sb.append(" beginrange ").append(sBegin);
        }
        String sEnd = oEndRange.getText().trim();
        if (!sEnd.equals(range(oRule, oRule.EndRange)))
        {
            sb.append(" endrange ").append(sEnd);
        }
        if (sb.length() > 0)
        {
            // The header is prepended only when some clause exists, so with nothing changed the
            // result is an empty string. Example: priority edited from 5 to 7, ranges untouched,
            // kind set: " priority 7" becomes "rule set c1:80:r1 priority 7".
            sb.insert(0, getCommandHeader(sKind));
        }
        return sb.toString();
    }
}
