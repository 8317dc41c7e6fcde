/*
 * Represents one site name in the administration tree: it builds the site's menu actions, sends
 * each chosen command string to a dialog method, and turns the dialog input into text commands
 * sent through the host node. Server and rule child nodes are created from update objects
 * according to their ID, and are matched against existing children by address or by rule name.
 * Each action method reads the site's data from the node's user object and validates input in a
 * loop. After an error the loop reopens the dialog, and it stops once a command is sent or the
 * dialog is dismissed. constructMenu must run before informMenuSelected, because that method uses
 * the metric-removal action that constructMenu creates.
 */
package com.ibm.internet.nd.gui.ssr;

import com.ibm.internet.nd.framework.FWK_Action;
import com.ibm.internet.nd.framework.FWK_Factory;
import com.ibm.internet.nd.framework.FWK_Panel;
import com.ibm.internet.nd.gui.GUI_HostNode;
import com.ibm.internet.nd.gui.GUI_Node;
import com.ibm.internet.nd.images.IMG_ResourceLoader;
import com.ibm.internet.nd.nls.NLS_Admin;
import com.ibm.internet.nd.rmi.RMI_Response;
import com.ibm.internet.nd.rmi.RMI_ResponseVector;
import com.ibm.internet.nd.rmi.RMI_SSRRule;
import com.ibm.internet.nd.rmi.RMI_SSRServer;
import com.ibm.internet.nd.rmi.RMI_SiteName;
import com.ibm.internet.nd.rmi.RMI_Update;

import java.util.Enumeration;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * Tree node whose user object is always an RMI_SiteName; every action method casts getUserObject()
 * to that type.
 */
public final class GUI_SSRSiteNameNode extends GUI_Node {
  /**
   * The actions are kept as fields so that informMenuSelected can later change their enabled
   * state.
   */
  private FWK_Action _actionAddServer;
  private FWK_Action _actionRemoveSite;

  private FWK_Action _actionAddMetric;
  private FWK_Action _actionRemoveMetric;

  /**
   * Two menus with the same key hold the same rule actions, because a Swing menu can sit in only
   * one parent; one copy goes to the menu and the other to the popup through addSubMenu.
   */
  private JMenu _addRulesSubMenu;
  private JMenu _addRulesPopupSubMenu;

  private FWK_Action _actionRuleIP;
  private FWK_Action _actionRuleTime;
  private FWK_Action _actionRuleMetricAll;
  private FWK_Action _actionRuleMetricAvg;
  private FWK_Action _actionRuleTrue;


  /**
   * The tree label comes from the localized pattern GUI_LABEL_TREE_SITENAME filled with the site's
   * Hostname, so sitename must not be null.
   */
  public GUI_SSRSiteNameNode(RMI_SiteName sitename, GUI_HostNode hostNode) {
    super(sitename, IMG_ResourceLoader.getIcon("smallSiteName.gif"),
                    NLS_Admin.get("GUI_LABEL_TREE_SITENAME", sitename.Hostname), hostNode);
  }

  public FWK_Panel makePanel() {
    return new GUI_SSRSiteNamePanel(this);
  }

  /**
   * Each action is built with a command key and this node as its handler, and handleCommand later
   * receives that same key. The menu order is: add server, the add-rule submenu, remove site, a
   * separator, then add and remove metric.
   */
  public void constructMenu() {
    _actionAddServer        = new FWK_Action("GUI_POPUP_ADDSERVER",        this);
    _actionRemoveSite       = new FWK_Action("GUI_POPUP_REMOVESITENAME",   this);

    _actionAddMetric        = new FWK_Action("GUI_POPUP_ADDSYSTEMMETRIC",  this);
    _actionRemoveMetric     = new FWK_Action("GUI_POPUP_REMOVESYSTEMMETRIC", this);

    _actionRuleIP           = new FWK_Action("GUI_LABEL_IP_RULE",          this);
    _actionRuleTime         = new FWK_Action("GUI_LABEL_TIME_RULE",        this);
    _actionRuleMetricAll    = new FWK_Action("GUI_LABEL_METRICALL_RULE",   this);
    _actionRuleMetricAvg    = new FWK_Action("GUI_LABEL_METRICAVG_RULE",   this);
    _actionRuleTrue         = new FWK_Action("GUI_LABEL_TRUE_RULE",        this);

    _addRulesSubMenu      = FWK_Factory.createMenu("GUI_POPUP_ADDRULE");
    _addRulesPopupSubMenu = FWK_Factory.createMenu("GUI_POPUP_ADDRULE");

    _addRulesSubMenu.add(_actionRuleIP);
    _addRulesPopupSubMenu.add(_actionRuleIP);

    _addRulesSubMenu.add(_actionRuleTime);
    _addRulesPopupSubMenu.add(_actionRuleTime);

    _addRulesSubMenu.add(_actionRuleMetricAll);
    _addRulesPopupSubMenu.add(_actionRuleMetricAll);

    _addRulesSubMenu.add(_actionRuleMetricAvg);
    _addRulesPopupSubMenu.add(_actionRuleMetricAvg);

    _addRulesSubMenu.add(_actionRuleTrue);
    _addRulesPopupSubMenu.add(_actionRuleTrue);

    addMenuAction(_actionAddServer);
    addSubMenu(_addRulesSubMenu, _addRulesPopupSubMenu);
    addMenuAction(_actionRemoveSite);

    addMenuSeparator();

    addMenuAction(_actionAddMetric);
    addMenuAction(_actionRemoveMetric);
  }

  /**
   * The superclass handles the command first, and then this method checks the keys it knows. Keys
   * that match nothing fall through without effect. The two button keys are passed to the panel,
   * which must be a GUI_SSRSiteNamePanel as makePanel creates.
   */
  public void handleCommand(String command) {
    super.handleCommand(command);

    if (command.equals("GUI_BUTTON_REMOVE")) {
      ((GUI_SSRSiteNamePanel) getPanel()).removeChild();
    } else if (command.equals("GUI_POPUP_REMOVESITENAME")) {
      actionRemoveSiteName();
    } else if (command.equals("GUI_POPUP_ADDSERVER")) {
      actionAddServer();
    } else if (command.equals("GUI_LABEL_IP_RULE")) {
      actionAddRule("ip");
    } else if (command.equals("GUI_LABEL_TIME_RULE")) {
      actionAddRule("time");
    } else if (command.equals("GUI_LABEL_METRICALL_RULE")) {
      actionAddRule("metricall");
    } else if (command.equals("GUI_LABEL_METRICAVG_RULE")) {
      actionAddRule("metricavg");
    } else if (command.equals("GUI_LABEL_TRUE_RULE")) {
      actionAddRule("true");
    } else if (command.equals("GUI_POPUP_ADDSYSTEMMETRIC")) {
      actionAddSystemMetric();
    } else if (command.equals("GUI_POPUP_REMOVESYSTEMMETRIC")) {
      actionRemoveSystemMetric();
    } else if (command.equals("GUI_BUTTON_REMOVESYSTEMMETRIC")) {
      ((GUI_SSRSiteNamePanel) getPanel()).removeMetric();
    }
  }

  /**
   * The remove-metric action is enabled only when the site has at least one system metric, so the
   * removal dialog is not offered with an empty list.
   */
  public void informMenuSelected() {
    RMI_SiteName sitename = (RMI_SiteName) getUserObject();

    _actionRemoveMetric.setEnabled((sitename.systemMetrics.size() > 0));
  }

  /**
   * Searches the existing children for the node that stands for child. Two objects with ID 14
   * match when their Address fields are equal, and two with ID 15 match when their RuleName fields
   * are equal. Any other pair of IDs never matches, and null is returned when no child matches.
   */
  public GUI_Node getChildNode(Object child) {
    Enumeration nodes = children();
    RMI_Update userObject = (RMI_Update) child;

    while (nodes.hasMoreElements()) {
      GUI_Node node = (GUI_Node) nodes.nextElement();
      RMI_Update object = (RMI_Update) node.getUserObject();
      if ((14 == object.getID()) &&
          (14 == userObject.getID())) {
        RMI_SSRServer thenode = (RMI_SSRServer) object;
        RMI_SSRServer newnode = (RMI_SSRServer) child;

        if (thenode.Address.equals(newnode.Address))
           return node;
      } else {
        if ((15 == object.getID()) &&
            (15 == userObject.getID())) {
          RMI_SSRRule thenode = (RMI_SSRRule) object;
          RMI_SSRRule newnode = (RMI_SSRRule) child;

          if (thenode.RuleName.equals(newnode.RuleName))
            return node;
        }
      }
    }

    return null;
  }

  /**
   * ID 14 builds a server node and ID 15 builds a rule node, both tied to this node's host node,
   * and the new node is passed to the inherited addChildNode overload.
   */
  public GUI_Node addChildNode(RMI_Update child) {
    GUI_Node node = null;
    switch (child.getID()) {
      case 14:
        node = new GUI_SSRServerNode((RMI_SSRServer) child, getHostNode());
        break;
      case 15:
        node = new GUI_SSRRuleNode((RMI_SSRRule) child, getHostNode());
        break;
      default:
        break;
    }

    addChildNode(node);

    return node;
  }

  /**
   * Asks for a server address until a valid, new one is entered or the dialog is cancelled; a
   * dialog result of 0 means the user accepted.
   */
  protected void actionAddServer() {
    RMI_SiteName sitename = (RMI_SiteName) getUserObject();

    JLabel    p0 = FWK_Factory.createPopupLabel("GUI_LABEL_SERVERADDRESS");
    JTextField t0 = FWK_Factory.createTextField("");

    Object[]  msg = { p0, t0 };

    boolean done = false;

    while (!done) {
      if (0 == FWK_Factory.showInputDialog("GUI_TITLE_ADD_SERVER", msg, "ssaddser2.html")) {
        String siteAddress = sitename.Hostname;
        // validateAddress returns null for input it rejects. Otherwise its result, not the raw
        // text, is used both for the duplicate check and in the command.
        String ipAddress = getHostNode().validateAddress(t0.getText().trim());

        if (ipAddress == null) {
          FWK_Factory.showError("GUI_TITLE_ADD_SERVER", NLS_Admin.get("INVALID_SSR_SERVER_ADDRESS", t0.getText().trim()) );
        } else {
          // ServerTable is keyed by address, so adding an address the site already lists shows an
          // error and reopens the dialog.
          if (sitename.ServerTable.containsKey(ipAddress)) {
            FWK_Factory.showError("GUI_TITLE_ADD_SERVER", "SERVER_SSR_ALREADY_EXISTS");
          } else {
            // Builds a command of the form "server add S:A", where S is the site's Hostname and A
            // is the validated address.
            StringBuffer buf = new StringBuffer();

            buf.append("server");
            buf.append(" ");
            buf.append("add");
            buf.append(" ");
            buf.append(siteAddress);
            buf.append(":");
            buf.append(ipAddress);

            getHostNode().sendCommand(buf.toString(), this);

            done = true;
          }
        }
      } else {
        done = true;
      }
    }
  }

  /**
   * Only an answer of 0 from the confirmation dialog sends "sitename remove S" for this site's
   * Hostname; any other answer does nothing.
   */
  protected void actionRemoveSiteName() {
    if (0 == FWK_Factory.showConfirmDialog("GUI_TITLE_CONFIRMATION", "GUI_CONFIRM_REMOVESITENAME")) {
      RMI_SiteName sitename = (RMI_SiteName) getUserObject();

      StringBuffer buf = new StringBuffer();

      buf.append("sitename");
      buf.append(" ");
      buf.append("remove");
      buf.append(" ");
      buf.append(sitename.Hostname);

      getHostNode().sendCommand(buf.toString());
    }
  }

  /**
   * Asks for a system metric name. A blank name or one already in systemMetrics shows an error and
   * reopens the dialog.
   */
  protected void actionAddSystemMetric() {
    RMI_SiteName sitename = (RMI_SiteName) getUserObject();

    JLabel p0 = FWK_Factory.createPopupLabel("GUI_LABEL_SYSTEMMETRIC_NAME");
    JTextField t0 = FWK_Factory.createTextField("");

    // The two localized note strings are shown under the field as plain text in the dialog.
    Object[] msg = {
      p0,
      t0,
      NLS_Admin.get("GUI_LABEL_METRICSERVER_NOTE1"),
      NLS_Admin.get("GUI_LABEL_METRICSERVER_NOTE2"),
    };

    boolean done = false;

    while (!done) {
      if (0 == FWK_Factory.showInputDialog("GUI_TITLE_ADD_SYSTEMMETRIC", msg, "addsm2.html")) {
        String metric = t0.getText().trim();

        if (metric == null || metric.length() == 0) {
          FWK_Factory.showError("GUI_TITLE_ADD_SYSTEMMETRIC", "INVALID_SYSTEMMETRIC_NAME");
        } else {
          if (sitename.systemMetrics.contains(metric)) {
            FWK_Factory.showError("GUI_TITLE_ADD_SYSTEMMETRIC", "METRIC_ALREADY_EXISTS");
          } else {
            // Sends "metric add S:M", where S is the site's Hostname and M is the trimmed metric
            // name.
            StringBuffer buf = new StringBuffer();

            buf.append("metric");
            buf.append(" ");
            buf.append("add");
            buf.append(" ");
            buf.append(sitename.Hostname);
            buf.append(":");
            buf.append(metric);

            getHostNode().sendCommand(buf.toString());

            done = true;
          }
        }
      } else {
        done = true;
      }
    }
  }

  /**
   * Lets the user pick one of the site's current metrics from a combo box and sends "metric remove
   * S:M" for the chosen one.
   */
  protected void actionRemoveSystemMetric() {
    RMI_SiteName sitename = (RMI_SiteName) getUserObject();

    Enumeration metrics = sitename.systemMetrics.elements();

    JLabel p0 = FWK_Factory.createPopupLabel("GUI_LABEL_SYSTEMMETRIC_NAME");
    JComboBox c0 = FWK_Factory.createComboBox();
    Object[] msg = { p0, c0 };

    // The combo box is filled once from the metric list as it stands when the dialog opens, so
    // later changes to the list are not shown.
    while (metrics.hasMoreElements()) {
      c0.addItem(metrics.nextElement());
    }

    boolean done = false;

    while (!done) {
      if (0 == FWK_Factory.showInputDialog("GUI_TITLE_REMOVE_SYSTEMMETRIC", msg, "remsm2.html")) {
        String metric = c0.getSelectedItem().toString();

        if (metric == null) {
          FWK_Factory.showError("GUI_TITLE_REMOVE_SYSTEMMETRIC", "INVALID_SYSTEMMETRIC_NAME");
        } else {
          StringBuffer buf = new StringBuffer();

          buf.append("metric");
          buf.append(" ");
          buf.append("remove");
          buf.append(" ");
          buf.append(sitename.Hostname);
          buf.append(":");
          buf.append(metric);

          getHostNode().sendCommand(buf.toString());

          done = true;
        }
      } else {
        done = true;
      }
    }
  }

  /**
   * Builds a rule dialog whose fields depend on type, which is one of "true", "ip", "time",
   * "metricall" or "metricavg" as sent by handleCommand. It then sends a rule-add command and,
   * after that, one useserver command for each server selected.
   */
  protected void actionAddRule(String type) {
    RMI_SiteName sitename = (RMI_SiteName) getUserObject();

    String titleString = "";
    String typeString = "";

    JLabel    p0 = FWK_Factory.createPopupLabel("GUI_LABEL_RULENAME");
    JTextField t0 = FWK_Factory.createTextField("");

    JLabel    p1 = FWK_Factory.createPopupLabel("GUI_LABEL_METRICNAME");
    JTextField t1 = FWK_Factory.createTextField("");

    JLabel    p2 = FWK_Factory.createPopupLabel("GUI_LABEL_PRIORITY_OPTIONAL");
    JTextField t2 = FWK_Factory.createTextField("");

    JLabel    p3 = FWK_Factory.createPopupLabel("GUI_LABEL_LOWERBOUND");
    JTextField t3 = FWK_Factory.createTextField("");

    JLabel    p4 = FWK_Factory.createPopupLabel("GUI_LABEL_UPPERBOUND");
    JTextField t4 = FWK_Factory.createTextField("");

    JLabel    p5 = FWK_Factory.createPopupLabel("GUI_LABEL_CHOOSESERVERS_OPTIONAL");
    // The multi-select list shows the site's servers; picking none is allowed because that field
    // is labelled optional.
    JList l0 = FWK_Factory.createMultiList(sitename.getServerVector());

    JScrollPane        s0 = FWK_Factory.createScrollPane(l0);

    Object[] msg = null;

    // The "true" layout has only name, priority and servers. The ip and time layouts add lower and
    // upper bounds, and the metric layouts also add a metric name, so unused fields stay empty.
    if (type.equals("true")) {
      titleString = "GUI_TITLE_ADD_TRUE_RULE";
      typeString = NLS_Admin.get("GUI_LABEL_TRUE_TYPE");

      msg = new Object[] {
        typeString,
        p0, t0,
        p2, t2,
        p5, s0,
      };
    } else if (type.equals("ip")) {
      titleString = "GUI_TITLE_ADD_IP_RULE";
      typeString = NLS_Admin.get("GUI_LABEL_IP_TYPE");

      msg = new Object[] {
        typeString,
        p0, t0,
        p2, t2,
        p3, t3,
        p4, t4,
        p5, s0,
      };
    } else if (type.equals("time")) {
      titleString = "GUI_TITLE_ADD_TIME_RULE";
      typeString = NLS_Admin.get("GUI_LABEL_TIME_TYPE");

      msg = new Object[] {
        typeString,
        p0, t0,
        p2, t2,
        p3, t3,
        p4, t4,
        p5, s0,
      };
    } else if (type.equals("metricall")) {
      titleString = "GUI_TITLE_ADD_METRICALL_RULE";
      typeString = NLS_Admin.get("GUI_LABEL_METRICALL_TYPE");

      msg = new Object[] {
        typeString,
        p0, t0,
        p1, t1,
        p2, t2,
        p3, t3,
        p4, t4,
        p5, s0,
      };
    } else if (type.equals("metricavg")) {
      titleString = "GUI_TITLE_ADD_METRICAVG_RULE";
      typeString = NLS_Admin.get("GUI_LABEL_METRICAVG_TYPE");

      msg = new Object[] {
        typeString,
        p0, t0,
        p1, t1,
        p2, t2,
        p3, t3,
        p4, t4,
        p5, s0,
      };
    }

    boolean done = false;

    while (!done) {
      // In every layout msg[2] is the rule-name field t0, so that component is passed as the extra
      // argument.
      if (0 == FWK_Factory.showInputDialog(titleString, msg, "ssadrule2.html", msg[2])) {
        String siteAddress = sitename.Hostname;
        String ruleName = t0.getText().trim();
        String beginrage = t3.getText().trim();
        String endrange = t4.getText().trim();
        String priority = t2.getText().trim();
        String metric = t1.getText().trim();

        if (ruleName.length() == 0) {
          FWK_Factory.showError(titleString, "INVALID_RULE_NAME");
        } else {
          // RuleTable is keyed by rule name, so a name already used on this site is rejected with
          // a message naming both the rule and the site.
          if (sitename.RuleTable.containsKey(ruleName)) {
            FWK_Factory.showError(titleString, NLS_Admin.get("RULE_ALREADY_EXISTS_SITE", ruleName, siteAddress));
          } else {
            // For example, a metricall rule R with metric M, bounds 1 and 5 and priority 2 on site
            // S produces "rule add S:R type metricall metricname M beginrange 1 endrange 5
            // priority 2". Any optional part left blank is left out.
            StringBuffer buf = new StringBuffer();

            buf.append("rule");
            buf.append(" ");
            buf.append("add");
            buf.append(" ");
            buf.append(siteAddress);
            buf.append(":");
            buf.append(ruleName);
            buf.append(" ");
            buf.append("type");
            buf.append(" ");
            buf.append(type);

            // The metric name is added only for the two metric rule types, and only when the user
            // filled it in.
            if (type.equals("metricall") || type.equals("metricavg")) {
              if (metric.length() > 0) {
                buf.append(" ");
                buf.append("metricname");
                buf.append(" ");
                buf.append(metric);
              }
            }

            // Bounds are never sent for a "true" rule, even if the fields hold text from an
            // earlier attempt.
            if (!type.equals("true")) {
              if (beginrage.length() > 0) {
                buf.append(" ");
                buf.append("beginrange");
                buf.append(" ");
                buf.append(beginrage);
              }

              if (endrange.length() > 0) {
                buf.append(" ");
                buf.append("endrange");
                buf.append(" ");
                buf.append(endrange);
              }
            }

            if (priority.length() > 0) {
              buf.append(" ");
              buf.append("priority");
              buf.append(" ");
              buf.append(priority);
            }

            boolean serverFound = false;

            // The answer from the host node holds one response for each reply. A null answer ends
            // the method, so no useserver commands are sent.
            RMI_ResponseVector answer = getHostNode().sendCommand(buf.toString(),this);
            if (null == answer) return; // the connection is lost
            Enumeration responses = answer.elements();

            // Stops at the first response whose code is 0; the codes of the other responses do not
            // matter for this check.
            while (responses.hasMoreElements()) {
              RMI_Response response = (RMI_Response) responses.nextElement();
              if (response.getCode() == 0) {
                serverFound = true;
                break;
              }
            }

            // A response with code 0 shows the dialog again
            if (!serverFound) {
              // The useserver commands are sent only after the rule-add command, one command per
              // selected entry in the order of the selection. For rule R on site S and a selected
              // entry A, each command reads "rule useserver S:R A".
              if (!sitename.getServerVector().isEmpty()) {
                Object[] selectedIPs = l0.getSelectedValues();

                if (selectedIPs.length > 0) {
                  for (int i = 0; i < selectedIPs.length; i++) {
                    String ipAddress = (String) selectedIPs[i];
                    StringBuffer buf1 = new StringBuffer();

                    buf1.append("rule");
                    buf1.append(" ");
                    buf1.append("useserver");
                    buf1.append(" ");
                    buf1.append(siteAddress);
                    buf1.append(":");
                    buf1.append(ruleName);
                    buf1.append(" ");
                    buf1.append(ipAddress);

                    getHostNode().sendCommand(buf1.toString());
                  }
                }
              }

              // The loop ends only on this path or on cancel; otherwise the same dialog, with the
              // user's earlier input still in its fields, is shown again.
              done = true;
            }
          }
        }
      } else {
        done = true;
      }
    }
  }
}
