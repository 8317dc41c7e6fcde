package com.ibm.internet.nd.wizards;

import com.ibm.internet.nd.gui.GUI_RootNode;

import java.awt.Component;

/**
 * Wizard to configure Dispatcher.
 * For a wizard that supports just Dispatcher and the CBR function, use com.ibm.internet.nd.wizards.WIZ_CBR.
 */
public class WIZ_Dispatcher extends WIZ_Wizard
{
//  Dispatcher only
    //wizard title
    public static final String sWizardTitle        = "WIZ_KND_TITLE";
    //panels
    public static final String WELCOME             = "knd.WIZ_KNDWelcome";  //welcome to the wizard.
    public static final String EXPECT              = "knd.WIZ_KNDExpect";  //what you should expect from the wizard.
    public static final String ADMIN               = "knd.WIZ_KNDAdmin";    //specify administrative address.
    public static final String HOST                = "knd.WIZ_KNDHost";      //host instructions
    public static final String CLUSTER             = "knd.WIZ_KNDCluster";  //cluster information
    public static final String CLUSTERADDED        = "knd.WIZ_KNDClusterAdded";  //cluster was defined successfully.
    public static final String PORT                = "knd.WIZ_KNDPort";    //port information
    public static final String PORTADDED           = "knd.WIZ_KNDPortAdded";    //port was defined successfully.
    public static final String SERVER              = "knd.WIZ_KNDServer";    //server information
    public static final String SERVERADD           = "knd.WIZ_KNDServerAdd"; //server was added successfully.
    public static final String ADVISOR             = "knd.WIZ_KNDAdvisor"; //advisor information (optional)
    public static final String ADVISORSTARTED      = "knd.WIZ_KNDAdvisorStarted"; //advisor was started successfully.
    public static final String SERVERSETUP         = "knd.WIZ_KNDServerSetup"; //server configuration instructions.
    public static final String LOOPBACKWIN2K       = "knd.WIZ_KNDLoopbackWin2k"; //loopback configuration advice for Windows 2000
    public static final String LOOPBACKWIN2008     = "knd.WIZ_KNDLoopbackWin2008"; //loopback configuration advice for Windows 2008
    public static final String LOOPBACKLINUX       = "knd.WIZ_KNDLoopbackLinux"; //loopback configuration advice for Linux
    public static final String LOOPBACKAIX         = "knd.WIZ_KNDLoopbackAIX"; //loopback configuration advice for AIX
    public static final String LOOPBACKSOLARIS     = "knd.WIZ_KNDLoopbackSolaris"; //loopback configuration advice for Solaris
    public static final String LOOPBACKOS2         = "knd.WIZ_KNDLoopbackOS2"; //loopback configuration advice for OS/2
    public static final String LOOPBACKOS390       = "knd.WIZ_KNDLoopbackOS390"; //loopback configuration advice for OS/390
    public static final String LOOPBACKWINNT       = "knd.WIZ_KNDLoopbackWinNT"; //loopback configuration advice for Windows NT
    public static final String LOOPBACKHPUX        = "knd.WIZ_KNDLoopbackHpUx"; //loopback configuration advice for HpUx
    public static final String CONGRATULATIONS     = "knd.WIZ_KNDCongratulations";//panel with a thank you and ending instructions.
    public static final String NOKEYS              = "knd.WIZ_KNDNoKeys";   //panel with no keys message.
    public static final String NOTCONNECTED        = "knd.WIZ_KNDNotConnected";   //panel with not connected message.
    public static final String CLUSTERERROR        = "knd.WIZ_KNDClusterError";   //panel of wizard cluster errors
    public static final String PORTERROR           = "knd.WIZ_KNDPortError";   //panel of wizard port errors
    public static final String SERVERERROR         = "knd.WIZ_KNDServerError";   //panel of wizard server errors
    public static final String ADVISORERROR        = "knd.WIZ_KNDAdvisorError";   //panel of wizard advisor errors
    public static final String ERROR               = "knd.WIZ_KNDError";  //generic error panel, also used for unknown panel names

/**
 * Creates an instance of the wizard, with no parent frame or GUI_RootNode to listen for events.
 * @see com.ibm.internet.nd.wizards.WIZ_Wizard
 */
  public WIZ_Dispatcher()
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
  public WIZ_Dispatcher(Component parentFrame, GUI_RootNode NDGUI)
  {
    super(parentFrame, NDGUI, sWizardTitle, WELCOME);
    setupEnvironment();
  }

/**
 * Specifying the interface for the current wizard.
 */
  private void setupEnvironment()
  {
    _ServerInterface    = new WIZ_ServerInterface(0);
  }

/**
 * Override the parent class with a Dispatcher specific function.
 * @param panelName java class path of the panel to be created.
 * @return the wizard panel that was created
 * @see com.ibm.internet.nd.wizards.WIZ_Panel
 */
  protected WIZ_Panel getNewPanel(String panelName)
  {
    WIZ_Panel newPanel;

    if(WELCOME.equals(panelName))
    {
      newPanel = new com.ibm.internet.nd.wizards.knd.WIZ_KNDWelcome(this);
    }
    else if(EXPECT.equals(panelName))
    {
      newPanel = new com.ibm.internet.nd.wizards.knd.WIZ_KNDExpect(this);
    }
    else if(ADMIN.equals(panelName))
    {
      newPanel = new com.ibm.internet.nd.wizards.knd.WIZ_KNDAdmin(this);
    }
    else if(HOST.equals(panelName))
    {
      newPanel = new com.ibm.internet.nd.wizards.knd.WIZ_KNDHost(this);
    }
    else if(CLUSTER.equals(panelName))
    {
       newPanel = new com.ibm.internet.nd.wizards.knd.WIZ_KNDCluster(this);
    }
    else if(CLUSTERADDED.equals(panelName))
    {
       newPanel = new com.ibm.internet.nd.wizards.knd.WIZ_KNDClusterAdded(this);
    }
    else if(PORT.equals(panelName))
    {
       newPanel = new com.ibm.internet.nd.wizards.knd.WIZ_KNDPort(this);
    }
    else if(PORTADDED.equals(panelName))
    {
       newPanel = new com.ibm.internet.nd.wizards.knd.WIZ_KNDPortAdded(this);
    }
    else if(SERVER.equals(panelName))
    {
       newPanel = new com.ibm.internet.nd.wizards.knd.WIZ_KNDServer(this);
    }
    else if(SERVERADD.equals(panelName))
    {
       newPanel = new com.ibm.internet.nd.wizards.knd.WIZ_KNDServerAdd(this);
    }
    else if(ADVISOR.equals(panelName))
    {
       newPanel = new com.ibm.internet.nd.wizards.knd.WIZ_KNDAdvisor(this);
    }
    else if(ADVISORSTARTED.equals(panelName))
    {
       newPanel = new com.ibm.internet.nd.wizards.knd.WIZ_KNDAdvisorStarted(this);
    }
    else if(SERVERSETUP.equals(panelName))
    {
       newPanel = new com.ibm.internet.nd.wizards.knd.WIZ_KNDServerSetup(this);
    }
    else if(LOOPBACKWIN2K.equals(panelName))
    {
        newPanel = new com.ibm.internet.nd.wizards.knd.WIZ_KNDLoopbackWin2k(this);
    }
    else if(LOOPBACKWIN2008.equals(panelName))
    {
        newPanel = new com.ibm.internet.nd.wizards.knd.WIZ_KNDLoopbackWin2008(this);
    }
    else if(LOOPBACKLINUX.equals(panelName))
    {
        newPanel = new com.ibm.internet.nd.wizards.knd.WIZ_KNDLoopbackLinux(this);
    }
    else if(LOOPBACKAIX.equals(panelName))
    {
        newPanel = new com.ibm.internet.nd.wizards.knd.WIZ_KNDLoopbackAIX(this);
    }
    else if(LOOPBACKSOLARIS.equals(panelName))
    {
        newPanel = new com.ibm.internet.nd.wizards.knd.WIZ_KNDLoopbackSolaris(this);
    }
    else if(LOOPBACKOS2.equals(panelName))
    {
        newPanel = new com.ibm.internet.nd.wizards.knd.WIZ_KNDLoopbackOS2(this);
    }
    else if(LOOPBACKOS390.equals(panelName))
    {
        newPanel = new com.ibm.internet.nd.wizards.knd.WIZ_KNDLoopbackOS390(this);
    }
    else if(LOOPBACKWINNT.equals(panelName))
    {
        newPanel = new com.ibm.internet.nd.wizards.knd.WIZ_KNDLoopbackWinNT(this);
    }
    else if(LOOPBACKHPUX.equals(panelName))
    {
        newPanel = new com.ibm.internet.nd.wizards.knd.WIZ_KNDLoopbackHpUx(this);
    }
    else if(CONGRATULATIONS.equals(panelName))
    {
      newPanel = new com.ibm.internet.nd.wizards.knd.WIZ_KNDCongratulations(this);
    }
    else if(NOKEYS.equals(panelName))
    {
       newPanel = new com.ibm.internet.nd.wizards.knd.WIZ_KNDNoKeys(this);
    }
    else if(NOTCONNECTED.equals(panelName))
    {
       newPanel = new com.ibm.internet.nd.wizards.knd.WIZ_KNDNotConnected(this);
    }
    else if(CLUSTERERROR.equals(panelName))
    {
       newPanel = new com.ibm.internet.nd.wizards.knd.WIZ_KNDClusterError(this);
    }
    else if(PORTERROR.equals(panelName))
    {
       newPanel = new com.ibm.internet.nd.wizards.knd.WIZ_KNDPortError(this);
    }
    else if(SERVERERROR.equals(panelName))
    {
       newPanel = new com.ibm.internet.nd.wizards.knd.WIZ_KNDServerError(this);
    }
    else if(ADVISORERROR.equals(panelName))
    {
       newPanel = new com.ibm.internet.nd.wizards.knd.WIZ_KNDAdvisorError(this);
    }
    else if(!ERROR.equals(panelName))
    {
      System.out.println("Unknown panel requested " + panelName);
      newPanel = new com.ibm.internet.nd.wizards.knd.WIZ_KNDError(this);
    }
    else
    {
      newPanel = new com.ibm.internet.nd.wizards.knd.WIZ_KNDError(this);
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
    getPanel(ADVISOR);
    getPanel(ADVISORSTARTED);
    getPanel(SERVERSETUP);
    getPanel(LOOPBACKWIN2K);
    getPanel(LOOPBACKWIN2008);
    getPanel(LOOPBACKLINUX);
    getPanel(LOOPBACKAIX);
    getPanel(LOOPBACKSOLARIS);
    getPanel(LOOPBACKOS2);
    getPanel(LOOPBACKOS390);
    getPanel(LOOPBACKWINNT);
    getPanel(LOOPBACKHPUX);
    getPanel(CONGRATULATIONS);
    getPanel(NOKEYS);
    getPanel(NOTCONNECTED);
    getPanel(CLUSTERERROR);
    getPanel(PORTERROR);
    getPanel(SERVERERROR);
    getPanel(ADVISORERROR);
    getPanel(ERROR);
  }

/**
 * Default bootstrap.
 */
  public static void main(String[] args)
  {
    new WIZ_Dispatcher();
  }
}
