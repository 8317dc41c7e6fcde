package com.ibm.internet.nd.gui;

import com.ibm.internet.nd.common.CMN_OSInfo;
import com.ibm.internet.nd.framework.FWK_Main;
import com.ibm.internet.nd.framework.FWK_Panel;
import com.ibm.internet.nd.framework.FWK_RootNode;
import com.ibm.internet.nd.gui.consultant.GUI_CCORootNode;
import com.ibm.internet.nd.gui.consultant.GUI_NALRootNode;
import com.ibm.internet.nd.gui.knd.GUI_KNDRootNode;
import com.ibm.internet.nd.gui.ssr.GUI_SSRRootNode;
import com.ibm.internet.nd.gui.wte.GUI_WTERootNode;
import com.ibm.internet.nd.images.IMG_ResourceLoader;
import com.ibm.internet.nd.nls.NLS_Admin;

import java.util.Enumeration;

public final class GUI_eNDRootNode extends FWK_RootNode {
	/**
	 * Describes whether or not the wizard is currently running.
	 */
	private static boolean _wizardRunning;

	/**
	 * Constructor.
	 */

	public GUI_eNDRootNode() {
		super(null, IMG_ResourceLoader.getIcon("smallRoot.gif"), NLS_Admin
				.get("GUI_TITLE_ENETWORK_DISPATCHER"));
	}
	
	/**
	 * Make The Panel
	 * 
	 * @return panel
	 */
	
	public FWK_Panel makePanel() {
		return new GUI_eNDRootPanel(this);
	}
	/**
	 * constructMenu
	 */
	
	public void constructMenu()
	{
	}

	/**
	 * Handle a command
	 * 
	 * @param command
	 *            the command
	 */
	
	public void handleCommand(String command) {
	}
	/**
	 * inform menu selected
	 */
	
	
	public void informMenuSelected() {
	}
	
	/**
	 * Add All The Children
	 */
	
	public void addAllChildren() {
		addChildNode(new GUI_KNDRootNode());

		if (CMN_OSInfo.getInstance().isHPUX()) {
			addChildNode(new GUI_WTERootNode());
		} else if (FWK_Main.isInvokedAsApplet()) {
			addChildNode(new GUI_WTERootNode());
		} else if (!"YES".equals(System.getProperty("LB_64BITONLY"))) {
			addChildNode(new GUI_WTERootNode());
		}

		addChildNode(new GUI_SSRRootNode());
		addChildNode(new GUI_CCORootNode());
		addChildNode(new GUI_NALRootNode());
	}
	
	/**
	 * Check the validity of children
	 */
	
	public boolean checkChildren() {
		GUI_RootNode node;
		for (int i = 0; i < getChildCount(); ++i) {
			node = (GUI_RootNode) getChildAt(i);

			if (node.checkChildren() == true)
				return true;
		}
		return false;
	}
	/**
	 * Refresh the children
	 */
	
	public final void refreshChildren() {
		GUI_RootNode node;
		Enumeration children;

		children = children();
		while (children.hasMoreElements()) {
			node = (GUI_RootNode) children.nextElement();
			node.refreshChildren();
		}
	}
	/**
	 * @return whether or not the wizard is running
	 */
	public static boolean isWizardRunning() {
		return _wizardRunning;
	}

	/**
	 * Set whether or not the wizard is running.
	 * @param isRunning
	 */
	public static void setWizardRunning(boolean isRunning) {
		_wizardRunning = isRunning;
	}

}
