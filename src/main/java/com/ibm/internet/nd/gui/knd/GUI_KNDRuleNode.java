/*
 * Tree node for one rule under a port node; it has no children and turns its popup menu into
 * command strings for the host node. Each command names the rule as cluster:port:rule, built from
 * the parent port node's user object and the rule's own name, so the node must sit directly under
 * a port node. Removing the rule asks for confirmation first. Attaching or detaching servers lists
 * the port's servers and joins the chosen ones into one command.
 */
package com.ibm.internet.nd.gui.knd;

import com.ibm.internet.nd.framework.FWK_Action;
import com.ibm.internet.nd.framework.FWK_Factory;
import com.ibm.internet.nd.framework.FWK_Panel;
import com.ibm.internet.nd.framework.FWK_Utilities;
import com.ibm.internet.nd.gui.GUI_HostNode;
import com.ibm.internet.nd.gui.GUI_Node;
import com.ibm.internet.nd.images.IMG_ResourceLoader;
import com.ibm.internet.nd.nls.NLS_Admin;
import com.ibm.internet.nd.rmi.RMI_Port;
import com.ibm.internet.nd.rmi.RMI_Rule;

import java.util.Vector;

import javax.swing.JList;
import javax.swing.JOptionPane;

/**
 * The node of a rule of a port (a CBR port's rule node extends it); it has no children. Its
 * menu removes the rule and attaches the port's servers to it or detaches them.
 */
public class GUI_KNDRuleNode extends GUI_Node
{
    public GUI_KNDRuleNode(RMI_Rule oRule, GUI_HostNode oHostNode)
    {
        super(oRule, IMG_ResourceLoader.getIcon("smallRule.gif"), NLS_Admin.get("GUI_LABEL_TREE_RULE", oRule.RuleName), oHostNode);
    }

    public FWK_Panel makePanel()
    {
        return new GUI_KNDRulePanel(this);
    }

    public void constructMenu()
    {
        addMenuAction(new FWK_Action("GUI_POPUP_USESERVER", this));
        addMenuAction(new FWK_Action("GUI_POPUP_DROPSERVER", this));
        addMenuSeparator();
        addMenuAction(new FWK_Action("GUI_POPUP_REMOVERULE", this));
    }

    /** "cluster:port:rule", as the rule commands name the rule. */
    public String getRuleSpec()
    {
        // The parent's user object is cast to RMI_Port; for cluster c1, port 80 and rule r1 the
        // result is "c1:80:r1".
        RMI_Port oPort = (RMI_Port)getParentNode().getUserObject();
        return oPort.ClusterId + ":" + oPort.PortNumber + ":" + ((RMI_Rule)getUserObject()).RuleName;
    }

    public void handleCommand(String sCommand)
    {
        // The inherited handling runs first for every command; the branches below only add the
        // three menu commands built in constructMenu.
        super.handleCommand(sCommand);
        if (sCommand.equals("GUI_POPUP_REMOVERULE"))
        {
            if (JOptionPane.YES_OPTION == FWK_Factory.showConfirmDialog("GUI_TITLE_CONFIRMATION", NLS_Admin.get("GUI_CONFIRM_REMOVERULE", getRuleSpec())))
            {
                // Only a Yes answer sends the command, and the parent port node is passed along
                // with it.
                getHostNode().sendCommand("rule remove " + getRuleSpec(), getParentNode());
            }
        }
        else if (sCommand.equals("GUI_POPUP_USESERVER"))
        {
            actionServers("useserver", "GUI_TITLE_USESERVER");
        }
        else if (sCommand.equals("GUI_POPUP_DROPSERVER"))
        {
            actionServers("dropserver", "GUI_TITLE_DROPSERVER");
        }
    }

    /** Asks for servers of the port and attaches them to the rule or detaches them. */
    private void actionServers(String sVerb, String sTitle)
    {
        Vector vServers = ((RMI_Port)getParentNode().getUserObject()).getServerVector();
        // With no servers on the port there is nothing to choose, so an error is shown and no
        // dialog opens.
        if (vServers.isEmpty())
        {
            FWK_Factory.showError(sTitle, "GUI_ERROR_NO_SERVERS");
            return;
        }
        JList oList = FWK_Factory.createMultiList(vServers);
        Object[] aMessage = { FWK_Factory.createPopupLabel("GUI_LABEL_CHOOSESERVERS"), FWK_Factory.createScrollPane(oList) };
        // Sends only when the dialog returns 0 and at least one server is selected; cancelling or
        // choosing none sends nothing.
        if (0 == FWK_Factory.showInputDialog(sTitle, aMessage, "ruleserv2.html", oList) && oList.getSelectedIndices().length > 0)
        {
            StringBuffer sb = new StringBuffer("rule ").append(sVerb).append(' ').append(getRuleSpec()).append(' ');
            Object[] aChosen = oList.getSelectedValues();
            for (int i = 0; i < aChosen.length; i++)
            {
                // Chosen servers are joined with '+': choosing s1 and s2 for useserver on c1:80:r1
                // gives "rule useserver c1:80:r1 s1+s2".
                sb.append((i > 0) ? "+" : "").append(aChosen[i]);
            }
            getHostNode().sendCommand(sb.toString());
        }
    }
}
