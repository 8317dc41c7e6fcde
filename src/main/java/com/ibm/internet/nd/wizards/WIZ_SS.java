/*
 * Builds the SS wizard on top of WIZ_Wizard by naming its panels and turning each panel name into
 * a new panel object. Both constructors give the base class the title key and the WELCOME name as
 * the starting panel, then create the server interface held in the inherited _ServerInterface
 * field. getNewPanel is the protected hook that maps a full panel name to a panel, falling back to
 * the generic error panel. getAllPanels passes a fixed list of names through getPanel, and main
 * just constructs a wizard with no parent component or root node.
 */
package com.ibm.internet.nd.wizards;

import com.ibm.internet.nd.gui.GUI_RootNode;
import com.ibm.internet.nd.wizards.ss.WIZ_SSAdmin;
import com.ibm.internet.nd.wizards.ss.WIZ_SSAdvisor;
import com.ibm.internet.nd.wizards.ss.WIZ_SSAdvisorError;
import com.ibm.internet.nd.wizards.ss.WIZ_SSAdvisorStarted;
import com.ibm.internet.nd.wizards.ss.WIZ_SSCongratulations;
import com.ibm.internet.nd.wizards.ss.WIZ_SSError;
import com.ibm.internet.nd.wizards.ss.WIZ_SSExpect;
import com.ibm.internet.nd.wizards.ss.WIZ_SSHost;
import com.ibm.internet.nd.wizards.ss.WIZ_SSNoKeys;
import com.ibm.internet.nd.wizards.ss.WIZ_SSNotConnected;
import com.ibm.internet.nd.wizards.ss.WIZ_SSProximity;
import com.ibm.internet.nd.wizards.ss.WIZ_SSProximityError;
import com.ibm.internet.nd.wizards.ss.WIZ_SSProximitySet;
import com.ibm.internet.nd.wizards.ss.WIZ_SSServer;
import com.ibm.internet.nd.wizards.ss.WIZ_SSServerAdd;
import com.ibm.internet.nd.wizards.ss.WIZ_SSServerError;
import com.ibm.internet.nd.wizards.ss.WIZ_SSSitename;
import com.ibm.internet.nd.wizards.ss.WIZ_SSSitenameAdded;
import com.ibm.internet.nd.wizards.ss.WIZ_SSSitenameError;
import com.ibm.internet.nd.wizards.ss.WIZ_SSWelcome;

import java.awt.Component;

/***************************************************************************
 * Generate ND SS Wizard
 **************************************************************************/
public class WIZ_SS extends WIZ_Wizard
{
    // Unique title for the wizard
    public static final String sWizardTitle = "WIZ_SS_TITLE";

    // Place a string in the properties for each panel that can be shown. The string must be prefixed by
    // ss.

    public static final String WELCOME = "ss.WIZ_SSWelcome";
    /**
     * Each name matches a panel class in the ss package and is the key getNewPanel compares
     * against, so a new panel needs both a constant here and a branch there.
     */
    public static final String EXPECT = "ss.WIZ_SSExpect";
    public static final String ADMIN = "ss.WIZ_SSAdmin";
    public static final String HOST = "ss.WIZ_SSHost";
    public static final String SITENAME = "ss.WIZ_SSSitename";
    public static final String SITENAMEADDED = "ss.WIZ_SSSitenameAdded";
    public static final String SERVER = "ss.WIZ_SSServer";
    public static final String SERVERADD = "ss.WIZ_SSServerAdd";
    public static final String ADVISOR = "ss.WIZ_SSAdvisor";
    public static final String ADVISORSTARTED = "ss.WIZ_SSAdvisorStarted";
    public static final String PROXIMITY = "ss.WIZ_SSProximity";
    public static final String PROXIMITYSET = "ss.WIZ_SSProximitySet";
    public static final String CONGRATULATIONS = "ss.WIZ_SSCongratulations";
    public static final String NOKEYS = "ss.WIZ_SSNoKeys";
    public static final String NOTCONNECTED = "ss.WIZ_SSNotConnected";
    public static final String SITENAMEERROR = "ss.WIZ_SSSitenameError";
    public static final String SERVERERROR = "ss.WIZ_SSServerError";
    public static final String ADVISORERROR = "ss.WIZ_SSAdvisorError";
    public static final String PROXIMITYERROR = "ss.WIZ_SSProximityError";
    public static final String ERROR = "ss.WIZ_SSError";

    /**************************************************************************
     * Constructor
     **************************************************************************/
    public WIZ_SS()
    {
        // This no-argument form passes no parent component or root node to the base class; main
        // uses it to start the wizard on its own.
        super(sWizardTitle, WELCOME);
        setupEnvironment();
    }

    /**
     * The parent and root node go to the base class with the same title key and starting panel as
     * the no-argument constructor.
     */
    public WIZ_SS(Component parent, GUI_RootNode root)
    {
        super(parent, root, sWizardTitle, WELCOME);
        // Both constructors call this after super returns, so the server interface is only in
        // place once base construction has finished.
        setupEnvironment();
    }

    private void setupEnvironment()
    {
        // Replaces whatever the base class left in _ServerInterface with a fresh
        // WIZ_ServerInterface built with the argument 2.
        _ServerInterface = new WIZ_ServerInterface(2);
    }

    /**************************************************************************
     * method to create a new panel object given the full name of the panel. Derived classes will create
     * different panels as requested.
     **************************************************************************/
    protected WIZ_Panel getNewPanel(String sPanelName)
    {
        // Each branch creates a new panel and passes this wizard to its constructor, so the panel
        // can reach the wizard that owns it.
        WIZ_Panel p;

        // Comparing with the constant as the receiver means a null name never throws; it fails
        // every test and reaches the final else.
        if (WELCOME.equals(sPanelName))
        {
            p = new WIZ_SSWelcome(this);
        }
        else if (EXPECT.equals(sPanelName))
        {
            p = new WIZ_SSExpect(this);
        }
        else if (ADMIN.equals(sPanelName))
        {
            p = new WIZ_SSAdmin(this);
        }
       else if (HOST.equals(sPanelName))
       {
          p = new WIZ_SSHost(this);
       }
        else if (SITENAME.equals(sPanelName))
        {
            p = new WIZ_SSSitename(this);
        }
        else if (SITENAMEADDED.equals(sPanelName))
        {
            p = new WIZ_SSSitenameAdded(this);
        }
        else if (SERVER.equals(sPanelName))
        {
            p = new WIZ_SSServer(this);
        }
        else if (SERVERADD.equals(sPanelName))
        {
            p = new WIZ_SSServerAdd(this);
        }
        else if (ADVISOR.equals(sPanelName))
        {
            p = new WIZ_SSAdvisor(this);
        }
        else if (ADVISORSTARTED.equals(sPanelName))
        {
            p = new WIZ_SSAdvisorStarted(this);
        }
        else if (PROXIMITY.equals(sPanelName))
        {
            p = new WIZ_SSProximity(this);
        }
        else if (PROXIMITYSET.equals(sPanelName))
        {
            p = new WIZ_SSProximitySet(this);
        }
        else if (CONGRATULATIONS.equals(sPanelName))
        {
            p = new WIZ_SSCongratulations(this);
        }
        else if (NOKEYS.equals(sPanelName))
        {
            p = new WIZ_SSNoKeys(this);
        }
        else if (NOTCONNECTED.equals(sPanelName))
        {
            p = new WIZ_SSNotConnected(this);
        }
        else if (SITENAMEERROR.equals(sPanelName))
        {
            p = new WIZ_SSSitenameError(this);
        }
        else if (SERVERERROR.equals(sPanelName))
        {
            p = new WIZ_SSServerError(this);
        }
        else if (ADVISORERROR.equals(sPanelName))
        {
            p = new WIZ_SSAdvisorError(this);
        }
        else if (PROXIMITYERROR.equals(sPanelName))
        {
            p = new WIZ_SSProximityError(this);
        }
        else
        {
            // The ERROR name is expected here and stays silent; any other name is logged to
            // standard output, for example null prints "Unknown panel requested null".
            if (!ERROR.equals(sPanelName))
            {
                System.out.println("Unknown panel requested " + sPanelName);
            }
            // Every unmatched name, known error name or not, gets a WIZ_SSError panel, so the
            // method never returns null.
            p = new WIZ_SSError(this);
        }
        return p;
    }

    /**************************************************************************
     * getAllPanels
     **************************************************************************/
    protected void getAllPanels()
    {
        // The panels are requested in this fixed order, from EXPECT through ERROR.
        getPanel(EXPECT);
        getPanel(ADMIN);
        getPanel(HOST);
        getPanel(SITENAME);
        getPanel(SITENAMEADDED);
        getPanel(SERVER);
        getPanel(SERVERADD);
        getPanel(ADVISOR);
        getPanel(ADVISORSTARTED);
        getPanel(CONGRATULATIONS);
        getPanel(NOKEYS);
        getPanel(NOTCONNECTED);
        getPanel(SITENAMEERROR);
        getPanel(SERVERERROR);
        getPanel(ADVISORERROR);
        getPanel(ERROR);
    }

    /**************************************************************************
     * main
     **************************************************************************/
    public static void main(String args[])
    {
        // The instance is not kept; main ends once the constructor returns.
        new WIZ_SS();
    }

}
