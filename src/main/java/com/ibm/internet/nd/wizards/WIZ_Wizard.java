package com.ibm.internet.nd.wizards;

import com.ibm.internet.nd.framework.FWK_Debug;
import com.ibm.internet.nd.framework.FWK_Main;
import com.ibm.internet.nd.framework.FWK_Utilities;
import com.ibm.internet.nd.gui.GUI_RootNode;
import com.ibm.internet.nd.images.IMG_ResourceLoader;
import com.ibm.internet.nd.nls.NLS_Admin;
import com.ibm.internet.nd.nls.NLS_Presentation;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

/**
 * This abstract class is meant to be subclassed by all the different wizard
 * classes. It has the ability to store panels once they are created, and thus
 * avoid uncessary object creations. It is driven by panels so that they can
 * describe the "Next" and "Previous" panels that should be displayed depending
 * on how the user responds.
 * <p>
 */

public abstract class WIZ_Wizard extends JPanel {
	protected static boolean _bCommandLine = false;
	protected static JDialog _WizDialog;
	protected static String _sWizardTitle;
	public static WIZ_ServerInterface _ServerInterface;

	/** Holds the Attribute _htPanels. */
	private static Hashtable _htPanels = new Hashtable();

	/** Holds the Attribute _CurrentPanel. */
	protected static WIZ_Panel _CurrentPanel = null;

	/** Holds the Attribute _contentPane. */
	protected static JPanel _contentPane;

	private static int _fontSize;

	private static Window _FrameOrDialog;

	/**
	 * Depending on the direction that the wizard is being driven in, call for
	 * the creation of the appropriate panel. This method is overridden.
	 * <p>
	 * 
	 * @return object of type WIZ_Panel, the new object that was returned
	 * @param sPanelType
	 *            containing the Panel name that is used to uniquely identify
	 *            the panel
	 */
	protected abstract WIZ_Panel getNewPanel(String sPanelType);

	protected static GUI_RootNode _rootNode;

	/**
	 * Retrieve the panels. This method is overridden.
	 */
	protected abstract void getAllPanels();

	/**
	 * Construct the wizard along with its content pane.
	 * <p>
	 * 
	 * @param sTitle
	 *            containing the Title of the Wizard
	 */
	public WIZ_Wizard(String sTitle, String sStartPanel) {
		FWK_Main.setIsInvokedAsApplet(false);
		_bCommandLine = true; // Since this is called from the command line.

		// Set the wizard title. Get "nls" value if this title has not already
		// been translated.

		_sWizardTitle = NLS_Admin.get(sTitle);

		// Create the main frame with the wizard title.

		JFrame mainFrame = new JFrame(_sWizardTitle);
		mainFrame.setIconImage(IMG_ResourceLoader
			.getImage("NdWizCorner.gif"));

		try {
			UIManager.setLookAndFeel(NLS_Presentation.getString("PLAF"));
		}

		catch (Exception e) {
			e.printStackTrace();
		}

		_contentPane = new JPanel();
		_contentPane.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));

		mainFrame.setContentPane(_contentPane);
		mainFrame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

		// This will be the "main" panel in the wizard.

		_FrameOrDialog = mainFrame;
		setupEnvironment(sStartPanel);
	}

	// Constructor for the Dialog wizard.

	public WIZ_Wizard(Component c, GUI_RootNode rootNode, String sTitle,
			String sStartPanel) {
		Frame parentFrame = (Frame) c;

		_rootNode = rootNode;

		_WizDialog = new JDialog(parentFrame);

		// Set the wizard title. Get "nls" value if this title has not already
		// been translated.

		_sWizardTitle = NLS_Admin.get(sTitle);

		_WizDialog.setTitle(_sWizardTitle);
		_contentPane = new JPanel();
		_contentPane.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
		_WizDialog.setContentPane(_contentPane);

		_WizDialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		_FrameOrDialog = _WizDialog;
		setupEnvironment(sStartPanel);
	}

	/**
	 * When the wizard is running as a dialog we have to be able to clean it up
	 * (destroy it).
	 */
	public static void destroyDialogWizard() {
		_WizDialog.setVisible(false);
		_WizDialog.dispose();

		_rootNode.setWizardRunning(false);
	}

	/**
	 * Setup the environment for the wizard. It is driven by the subclass
	 * that describes which first panel should be used.
	 */
	public void setupEnvironment(String sStartPanel) {

		// Listen for a user exit condition.

		_FrameOrDialog.addWindowListener(new WizardListener());

		// Set the initial size from the presentation resources.

		_FrameOrDialog.setSize(NLS_Presentation
			.getDimension("WIZ_PANEL_WIDTH", "WIZ_PANEL_HEIGHT"));

		// Initialize panels.

		getAllPanels();

		// Now put up first panel describing the wizard.

		replacePanel(sStartPanel);

		// Pack (shrink-wrap) and Center the frame on the desktop.

		_FrameOrDialog.pack();

		FWK_Utilities.centerOnScreen(_FrameOrDialog);

		// Put up the wizard.

		_FrameOrDialog.setVisible(true);
	}

	/**
	 * Set the name of the previous panel that this panel was launched from.
	 * <p>
	 * 
	 * @param sPreviousPanelName
	 *            Name of the previous panel to set
	 */
	public void setPreviousPanelName(String sPreviousPanelName) {

		// Insure a previous panel name only gets set once.

		if ((null != _CurrentPanel)
				&& (null == _CurrentPanel._sPreviousPanel)) {
			_CurrentPanel._sPreviousPanel = sPreviousPanelName;
		}
	}

	/**
	 * Replace the current panel with wizard panels and collect a panel to
	 * display. Fill in panels with server data as appropriate.
	 * <p>
	 * 
	 * @param sPanelName
	 *            Name of the panel to replace
	 */
	public void replacePanel(String sPanelName) {

		// Retrieve the specified panel from the hashtable of panels

		FWK_Debug
			.print(this,
				(new StringBuffer()).append(
					"Replace current panel with : ").append(sPanelName)
					.toString());

		WIZ_Panel panel = getPanel(sPanelName);

		// Replace the current panel with the intended next panel

		_contentPane.removeAll();

		try {
			panel.fill();
			_contentPane.add(panel);

			JComponent focusHere = panel.getInitialFocusRequestor();

			if (null != focusHere) {
				focusHere.requestFocus();
			}

			_contentPane.repaint();
		}

		catch (Exception ex) {
			FWK_Debug.print(this, (new StringBuffer())
				.append("Caught exception adding the ").append(sPanelName)
				.append(" panel to the content pane.").toString());

			ex.printStackTrace();
		}

		panel.setCurrentPanel();
		_contentPane.validate();
	}

	/**
	 * This method returns a panel based on the name of the panel that is
	 * passed.
	 * <p>
	 * 
	 * @return object of type WIZ_Panel, the panel object desired
	 * @param sPanelName
	 *            containing the name of the panel being searched for
	 */
	public WIZ_Panel getPanel(String sPanelName) {

		FWK_Debug.print(this, (new StringBuffer()).append(
			"Getting panel : ").append(sPanelName).toString());

		WIZ_Panel panel = (WIZ_Panel) _htPanels.get(sPanelName);

		// Panels can be null if you have not hit a particular wizard panel
		// yet since all wizard panels are not
		// created right away.
		// Create if it doesn't already exist.

		if (null == panel) {
			FWK_Debug.print(this, (new StringBuffer())
				.append(sPanelName)
				.append(" panel not cached.  Try to create new instance.")
				.toString());

			panel = getNewPanel(sPanelName);

			WIZ_Panel not_null = (WIZ_Panel) _htPanels.put(sPanelName,
				panel);

			// Something got in after the lookup earlier and before
			// this put.

			if (null != not_null) {
				FWK_Debug.print(this, (new StringBuffer())
					.append("Got ").append(sPanelName)
					.append(" from cache after all.").toString());

				panel = not_null;
			}
		}

		return panel;
	}

	public void jumpToPanel(String nextPanel, String previousPanelName) {

		// Display the desired panel and set it's previous.

		replacePanel(nextPanel);
		setPreviousPanelName(previousPanelName);
	}

	/**
	 * The following class will listen for window events and handle
	 * WINDOW_CLOSING event.
	 */
	public class WizardListener extends WindowAdapter {

		public void windowClosing(WindowEvent event) {
			// Ask the user to confirm leaving the wizard.

			WIZ_Utilities.userExit(_sWizardTitle);
		}
	}
}
