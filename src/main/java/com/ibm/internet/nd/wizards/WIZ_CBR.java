package com.ibm.internet.nd.wizards;

import com.ibm.internet.nd.gui.GUI_RootNode;

import java.awt.Component;

/**
 * Wizard to configure the CBR function of Dispatcher.
 * For creating a Dispatcher only wizard, use com.ibm.internet.nd.wizards.WIZ_Dispatcher.
 */

public class WIZ_CBR extends WIZ_Wizard
{
//  CBR files
    //wizard title
    public static final String sWizardTitle        = "WIZ_CBR_TITLE";
    //panels
    public static final String WELCOME             = "cbr.WIZ_CBRWelcome";  //welcome to the wizard.
    public static final String EXPECT              = "cbr.WIZ_CBRExpect";  //what you should expect from the wizard.
    public static final String ADMIN               = "cbr.WIZ_CBRAdmin";    //specify administrative address.
    public static final String HOST                = "cbr.WIZ_CBRHost";      //host instructions
    public static final String CLUSTER             = "cbr.WIZ_CBRCluster";  //cluster information
    public static final String CLUSTERADDED        = "cbr.WIZ_CBRClusterAdded";  //cluster was defined successfully.
    public static final String PORT                = "cbr.WIZ_CBRPort";    //port information
    public static final String PORTADDED           = "cbr.WIZ_CBRPortAdded";    //port was defined successfully.
    public static final String SERVER              = "cbr.WIZ_CBRServer";    //server information
    public static final String SERVERADD           = "cbr.WIZ_CBRServerAdd"; //server was added successfully.
    public static final String ADVISOR             = "cbr.WIZ_CBRAdvisor"; //advisor information (optional)
    public static final String ADVISORSTARTED      = "cbr.WIZ_CBRAdvisorStarted"; //advisor was started successfully.
    public static final String RULE                = "cbr.WIZ_CBRRule"; //rule wizard
    public static final String RULEADDED           = "cbr.WIZ_CBRRuleAdded"; //rule was added successfully
    public static final String RULETOD             = "cbr.WIZ_CBRRuleTOD"; //rule TOD configuration
    public static final String RULEIP              = "cbr.WIZ_CBRRuleIp"; //rule Ip configuration
    public static final String RULECPS             = "cbr.WIZ_CBRRuleCPS"; //rule CPS configuration
    public static final String RULEACTIVE          = "cbr.WIZ_CBRRuleActive"; //rule active configuration
    public static final String RULECONTENT         = "cbr.WIZ_CBRRuleContent"; //rule content configuration
    public static final String RULETRUE            = "cbr.WIZ_CBRRuleTrue"; //rule True configuration
    public static final String SERVERSETUP         = "cbr.WIZ_CBRServerSetup"; //server configuration instructions.
    public static final String LOOPBACKWIN2K       = "cbr.WIZ_CBRLoopbackWin2k"; //loopback configuration advice for Windows 2000
    public static final String LOOPBACKAIX         = "cbr.WIZ_CBRLoopbackAIX"; //loopback configuration advice for AIX
    public static final String LOOPBACKLINUX       = "cbr.WIZ_CBRLoopbackLinux"; //loopback configuration advice for Linux
    public static final String LOOPBACKSOLARIS     = "cbr.WIZ_CBRLoopbackSolaris"; //loopback configuration advice for Solaris
    public static final String LOOPBACKOS2         = "cbr.WIZ_CBRLoopbackOS2"; //loopback configuration advice for OS/2
    public static final String LOOPBACKOS390       = "cbr.WIZ_CBRLoopbackOS390"; //loopback configuration advice for OS/390
    public static final String LOOPBACKWINNT       = "cbr.WIZ_CBRLoopbackWinNT"; //loopback configuration advice for Windows NT
    public static final String LOOPBACKHPUX        = "cbr.WIZ_CBRLoopbackHpUx"; //loopback configuration advice for HpUx
    public static final String CONGRATULATIONS     = "cbr.WIZ_CBRCongratulations";//panel with a thank you and ending instructions.
    public static final String NOKEYS              = "cbr.WIZ_CBRNoKeys";   //panel with no keys message.
    public static final String NOTCONNECTED        = "cbr.WIZ_CBRNotConnected";   //panel with not connected message.
    public static final String CLUSTERERROR        = "cbr.WIZ_CBRClusterError";   //panel of wizard cluster errors
    public static final String PORTERROR           = "cbr.WIZ_CBRPortError";   //panel of wizard port errors
    public static final String SERVERERROR         = "cbr.WIZ_CBRServerError";   //panel of wizard server errors
    public static final String RULEERROR           = "cbr.WIZ_CBRRuleError";   //panel of wizard Rule errors
    public static final String ADVISORERROR        = "cbr.WIZ_CBRAdvisorError";   //panel of wizard advisor errors
    public static final String ERROR               = "cbr.WIZ_CBRError";  //generic error panel, also used for unknown panel names

/**
 * Creates an instance of the wizard, with no parent frame or GUI_RootNode to listen for events.
 * @see com.ibm.internet.nd.wizards.WIZ_Wizard
 */
  public WIZ_CBR()
  {
    super(sWizardTitle, WELCOME);
    setupEnvironment();
  }

/**
 * Creates an instance of the wizard, with a parent frame and GUI_RootNode to listen for events.
 * @param parentFrame the Java AWT frame where the wizard will be drawn
 * @param NDGUI the National Dispatcher GUI object to be modified -- if appropriate
 * @see com.ibm.internet.nd.wizards.WIZ_Wizard
 */
  public WIZ_CBR(Component parentFrame, GUI_RootNode NDGUI)
  {
    super(parentFrame, NDGUI, sWizardTitle, WELCOME);
    setupEnvironment();
  }

/**
 * Specifying the interface for the current wizard.
 */
  private void setupEnvironment()
  {
    _ServerInterface    = new WIZ_ServerInterface(1);
  }

/**
 * Override the parent class with a CBR specific function.
 * @param panelName java class path of the panel to be created.
 * @return the wizard panel that was created
 * @see com.ibm.internet.nd.wizards.WIZ_Panel
 */
  protected WIZ_Panel getNewPanel(String panelName)
  {
    WIZ_Panel newPanel;

    if(WELCOME.equals(panelName))
    {
      newPanel = new com.ibm.internet.nd.wizards.cbr.WIZ_CBRWelcome(this);
    }
    else if(EXPECT.equals(panelName))
    {
      newPanel = new com.ibm.internet.nd.wizards.cbr.WIZ_CBRExpect(this);
    }
    else if(ADMIN.equals(panelName))
    {
      newPanel = new com.ibm.internet.nd.wizards.cbr.WIZ_CBRAdmin(this);
    }
    else if(HOST.equals(panelName))
    {
      newPanel = new com.ibm.internet.nd.wizards.cbr.WIZ_CBRHost(this);
    }
    else if(CLUSTER.equals(panelName))
    {
       newPanel = new com.ibm.internet.nd.wizards.cbr.WIZ_CBRCluster(this);
    }
    else if(CLUSTERADDED.equals(panelName))
    {
       newPanel = new com.ibm.internet.nd.wizards.cbr.WIZ_CBRClusterAdded(this);
    }
    else if(PORT.equals(panelName))
    {
       newPanel = new com.ibm.internet.nd.wizards.cbr.WIZ_CBRPort(this);
    }
    else if(PORTADDED.equals(panelName))
    {
       newPanel = new com.ibm.internet.nd.wizards.cbr.WIZ_CBRPortAdded(this);
    }
    else if(SERVER.equals(panelName))
    {
       newPanel = new com.ibm.internet.nd.wizards.cbr.WIZ_CBRServer(this);
    }
    else if(SERVERADD.equals(panelName))
    {
       newPanel = new com.ibm.internet.nd.wizards.cbr.WIZ_CBRServerAdd(this);
    }
    else if(RULE.equals(panelName))
    {
       newPanel = new com.ibm.internet.nd.wizards.cbr.WIZ_CBRRule(this);
    }
    else if(RULEADDED.equals(panelName))
    {
       newPanel = new com.ibm.internet.nd.wizards.cbr.WIZ_CBRRuleAdded(this);
    }
    else if(RULETOD.equals(panelName))
    {
       newPanel = new com.ibm.internet.nd.wizards.cbr.WIZ_CBRRuleTOD(this);
    }
    else if(RULEIP.equals(panelName))
    {
       newPanel = new com.ibm.internet.nd.wizards.cbr.WIZ_CBRRuleIp(this);
    }
    else if(RULECPS.equals(panelName))
    {
       newPanel = new com.ibm.internet.nd.wizards.cbr.WIZ_CBRRuleCPS(this);
    }
    else if(RULEACTIVE.equals(panelName))
    {
       newPanel = new com.ibm.internet.nd.wizards.cbr.WIZ_CBRRuleActive(this);
    }
    else if(RULECONTENT.equals(panelName))
    {
       newPanel = new com.ibm.internet.nd.wizards.cbr.WIZ_CBRRuleContent(this);
    }
    else if(RULETRUE.equals(panelName))
    {
       newPanel = new com.ibm.internet.nd.wizards.cbr.WIZ_CBRRuleTrue(this);
    }
    else if(ADVISOR.equals(panelName))
    {
       newPanel = new com.ibm.internet.nd.wizards.cbr.WIZ_CBRAdvisor(this);
    }
    else if(ADVISORSTARTED.equals(panelName))
    {
       newPanel = new com.ibm.internet.nd.wizards.cbr.WIZ_CBRAdvisorStarted(this);
    }
    else if(CONGRATULATIONS.equals(panelName))
    {
      newPanel = new com.ibm.internet.nd.wizards.cbr.WIZ_CBRCongratulations(this);
    }
    else if(NOKEYS.equals(panelName))
    {
       newPanel = new com.ibm.internet.nd.wizards.cbr.WIZ_CBRNoKeys(this);
    }
    else if(NOTCONNECTED.equals(panelName))
    {
       newPanel = new com.ibm.internet.nd.wizards.cbr.WIZ_CBRNotConnected(this);
    }
    else if(CLUSTERERROR.equals(panelName))
    {
       newPanel = new com.ibm.internet.nd.wizards.cbr.WIZ_CBRClusterError(this);
    }
    else if(PORTERROR.equals(panelName))
    {
       newPanel = new com.ibm.internet.nd.wizards.cbr.WIZ_CBRPortError(this);
    }
    else if(SERVERERROR.equals(panelName))
    {
       newPanel = new com.ibm.internet.nd.wizards.cbr.WIZ_CBRServerError(this);
    }
    else if(RULEERROR.equals(panelName))
    {
       newPanel = new com.ibm.internet.nd.wizards.cbr.WIZ_CBRRuleError(this);
    }
    else if(ADVISORERROR.equals(panelName))
    {
       newPanel = new com.ibm.internet.nd.wizards.cbr.WIZ_CBRAdvisorError(this);
    }
    else if(!ERROR.equals(panelName))
    {
      System.out.println("Unknown panel requested " + panelName);
      newPanel = new com.ibm.internet.nd.wizards.cbr.WIZ_CBRError(this);
    }
    else
    {
      newPanel = new com.ibm.internet.nd.wizards.cbr.WIZ_CBRError(this);
    }
    return newPanel;
  }

/**
 * Creates all panels of the wizard except the welcome panel.
 */
  protected void getAllPanels()
  {
    getPanel(EXPECT);
    getPanel(ADMIN);
    getPanel(HOST);
    getPanel(CLUSTER);
    getPanel(CLUSTERADDED);
    getPanel(PORT);
    getPanel(PORTADDED);
    getPanel(SERVER);
    getPanel(SERVERADD);
    getPanel(RULE);
    getPanel(RULEADDED);
    getPanel(RULETOD);
    getPanel(RULEIP);
    getPanel(RULECPS);
    getPanel(RULEACTIVE);
    getPanel(RULECONTENT);
    getPanel(RULETRUE);
    getPanel(ADVISOR);
    getPanel(ADVISORSTARTED);
    getPanel(CONGRATULATIONS);
    getPanel(NOKEYS);
    getPanel(NOTCONNECTED);
    getPanel(CLUSTERERROR);
    getPanel(PORTERROR);
    getPanel(SERVERERROR);
    getPanel(RULEERROR);
    getPanel(ADVISORERROR);
    getPanel(ERROR);
  }

/**
 * Default bootstrap.
 */
  public static void main(String[] args)
  {
    new WIZ_CBR();
  }
}
