/*
 * Acts as a rule node under a site-name node, and has no children of its own. Its menu adds
 * servers to the rule, drops servers from it, or removes the rule. Each action builds a "rule"
 * command addressed as "site:rule" and sends it through the host node. Server choices come from
 * the site's and the rule's server vectors, and the menu enabling compares the server counts of
 * the site and the rule.
 */
package com.ibm.internet.nd.gui.ssr;

import com.ibm.internet.nd.framework.FWK_Action;
import com.ibm.internet.nd.framework.FWK_Factory;
import com.ibm.internet.nd.framework.FWK_Panel;
import com.ibm.internet.nd.framework.FWK_Utilities;
import com.ibm.internet.nd.gui.GUI_HostNode;
import com.ibm.internet.nd.gui.GUI_Node;
import com.ibm.internet.nd.images.IMG_ResourceLoader;
import com.ibm.internet.nd.nls.NLS_Admin;
import com.ibm.internet.nd.rmi.RMI_SSRRule;
import com.ibm.internet.nd.rmi.RMI_SiteName;
import com.ibm.internet.nd.rmi.RMI_Update;

import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;

/***************************************************************************/
/**
*  GUI_SSRRuleNode represents a node in the administrative tree
*  structure for SSR rules.
*/
public final class GUI_SSRRuleNode extends GUI_Node
{
   /**
    * Created in constructMenu; informMenuSelected uses the first two, so the menu must be built
    * before selection.
    */
   private  FWK_Action       _actionAddServer;
   private  FWK_Action       _actionRemoveServer;
   private  FWK_Action       _actionRemoveRule;


   /////////////////////////////////////////////////////////////////////
   public GUI_SSRRuleNode(RMI_SSRRule rule, GUI_HostNode host)
   {
      // The tree label is formatted with the rule's name.
      super(rule,
            IMG_ResourceLoader.getIcon("smallSSRRule.gif"),
            NLS_Admin.get("GUI_LABEL_TREE_RULE", rule.RuleName),
            host);
   }

   /////////////////////////////////////////////////////////////////////
   public FWK_Panel makePanel()
   {
      return new GUI_SSRRulePanel( this );
   }

   /////////////////////////////////////////////////////////////////////
   public GUI_Node getChildNode(Object key)
   { return null; }

   /////////////////////////////////////////////////////////////////////
   public GUI_Node addChildNode(RMI_Update value)
   { return null; }

   /////////////////////////////////////////////////////////////////////
   public void constructMenu()
   {
      // These action keys are the same strings that handleCommand compares against.
      _actionAddServer    = new FWK_Action( "GUI_POPUP_ADDSERVER", this );
      _actionRemoveServer = new FWK_Action( "GUI_POPUP_REMOVESERVER", this );
      _actionRemoveRule   = new FWK_Action( "GUI_POPUP_REMOVERULE", this );

      addMenuAction(_actionAddServer);
      addMenuAction(_actionRemoveServer);
      addMenuAction(_actionRemoveRule);
   }

   /////////////////////////////////////////////////////////////////////
   public void informMenuSelected()
   {
      RMI_SSRRule rule = (RMI_SSRRule) getUserObject();
      // The parent is expected to be a site-name node carrying the RMI_SiteName whose server count
      // is compared below.
      RMI_SiteName site = (RMI_SiteName) ((GUI_SSRSiteNameNode)getParent()).getUserObject();
      // Add is enabled only when the counts differ: a site with 3 servers and a rule using 2
      // enables it, while 3 and 3 disables it.
      _actionAddServer.setEnabled(site.NumServers != rule.NumServers);
      // Remove is enabled only when the rule has at least one server.
      _actionRemoveServer.setEnabled(rule.NumServers > 0);
   }


   //////////////////////////////////////////////////////////////////////
   public void handleCommand(String command)
   {
      super.handleCommand(command);

      // A panel remove button is passed on to the rule panel's removeChild, and the panel is cast
      // to GUI_SSRRulePanel for that.
      if (command.equals("GUI_BUTTON_REMOVE"))
      {
         ((GUI_SSRRulePanel)getPanel()).removeChild();
         return;
      }


      if (command.equals("GUI_POPUP_ADDSERVER"))
      {
         actionAddServer();
         return;
      }

      if (command.equals("GUI_POPUP_REMOVESERVER"))
      {
         actionRemoveServer();
         return;
      }

      if (command.equals("GUI_POPUP_REMOVERULE"))
      {
         actionRemoveRule();
         return;
      }

   }


   //////////////////////////////////////////////////////////////////////
   protected void actionAddServer()
   {
      RMI_SSRRule rule = (RMI_SSRRule) getUserObject();
      // The owning site supplies the host name for the "site:rule" address and the full server
      // list.
      RMI_SiteName site = (RMI_SiteName) getParentNode().getUserObject();
      Vector all_servers = site.getServerVector();
      Vector svrvector = rule.getServerVector();
      // The site's servers are diffed against the servers already in the rule to give the
      // candidates offered in the list.
      Vector diff = FWK_Utilities.getVectorDiff(all_servers, svrvector);
      JLabel lab = FWK_Factory.createPopupLabel("GUI_LABEL_CHOOSESERVERS");
      // A multi-selection list, so several servers can be added in one step.
      JList  serverList = FWK_Factory.createMultiList(diff);
      JScrollPane scroller = FWK_Factory.createScrollPane( serverList );

      Object[] msg = { lab, scroller };
      int val = FWK_Factory.showInputDialog("GUI_TITLE_ADD_SERVER",
                                            msg, "addserr2.html", serverList);

      if (0 == val)
      {
            String   host = site.Hostname;
            String   rulename = rule.RuleName;

            Object[] list = serverList.getSelectedValues();
            // Confirming with nothing selected sends no command.
            if (list.length <= 0)
            {return;}

            // One command is sent per selected server, e.g. "rule useserver site1:rule1 srv1".
            for (int i=0; i < list.length; i++)
            {
               String server = list[i].toString();
               StringBuffer  command = new StringBuffer();
               command.append("rule");       command.append(" ");
               command.append("useserver");  command.append(" ");
               command.append(host);         command.append(":");
               command.append(rulename);     command.append(" ");
               command.append(server);

               GUI_HostNode hnode = getHostNode();
               hnode.sendCommand(command.toString());
            }
      }

      return;
   }

   //////////////////////////////////////////////////////////////////////
   protected void actionRemoveServer()
   {
      RMI_SSRRule rule = (RMI_SSRRule) getUserObject();
      RMI_SiteName site = (RMI_SiteName) getParentNode().getUserObject();
      Vector svrvector = rule.getServerVector();
      JLabel lab = FWK_Factory.createPopupLabel("GUI_LABEL_CHOOSESERVERS");
      // Only servers already in the rule are offered for removal.
      JList  serverList  = FWK_Factory.createMultiList(svrvector);
      JScrollPane scroller = FWK_Factory.createScrollPane( serverList );

      Object[] msg = { lab, scroller };
      int val = FWK_Factory.showInputDialog("GUI_TITLE_REMOVE_SERVER",
                                            msg, "remoserr2.html", serverList);

      if (0 == val)
      {
            String   host = site.Hostname;
            String   rulename = rule.RuleName;

            Object[] list = serverList.getSelectedValues();
            if (list.length <= 0)
            {return;}


            // One command is sent per selected server, e.g. "rule dropserver site1:rule1 srv1".
            for (int i=0; i < list.length; i++)
            {
               String server = list[i].toString();
               StringBuffer  command = new StringBuffer();
               command.append("rule");       command.append(" ");
               command.append("dropserver"); command.append(" ");
               command.append(host);         command.append(":");
               command.append(rulename);     command.append(" ");
               command.append(server);

               GUI_HostNode hnode = getHostNode();
               hnode.sendCommand(command.toString());
            }
      }

      return;
   }

   //////////////////////////////////////////////////////////////////////
   protected void actionRemoveRule()
   {
      RMI_SSRRule rule = (RMI_SSRRule) getUserObject();
      RMI_SiteName site = (RMI_SiteName) getParentNode().getUserObject();

      int val = FWK_Factory.showConfirmDialog(
                   "GUI_TITLE_CONFIRMATION",
                   "GUI_CONFIRM_REMOVERULE");

      // A result of 0 confirms; the rule is addressed as "site:rule", e.g. "rule remove
      // site1:rule1".
      if (0 == val)
      {
            String   host = site.Hostname;
            String   rulename = rule.RuleName;

            StringBuffer  command = new StringBuffer();
            command.append("rule");       command.append(" ");
            command.append("remove");     command.append(" ");
            command.append(host);         command.append(":");
            command.append(rulename);

            GUI_HostNode hnode = getHostNode();
            hnode.sendCommand(command.toString());
      }
      return;
   }





}
