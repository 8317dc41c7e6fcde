package com.ibm.internet.nd.wizards;

import com.ibm.internet.nd.framework.FWK_Action;
import com.ibm.internet.nd.framework.FWK_CommandHandler;
import com.ibm.internet.nd.framework.FWK_Factory;
import com.ibm.internet.nd.framework.FWK_Table;
import com.ibm.internet.nd.nls.NLS_Admin;
import com.ibm.internet.nd.rmi.RMI_Response;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListSelectionModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * This class supports the wizard class hierarchy by providing some utilities as
 * well as several methods for creating common Java user interface elements that
 * are customized for uses in the wizards.
 * <p>
 */

public class WIZ_Utilities {
	/**
	 * Holds the Constant PREFIX.
	 */
	public static final String PREFIX = "com.ibm.internet.nd.wizards.";

	/**
	 * Throws up the Standard "Exit" confirmation dialog with the Title Name
	 * passed in.
	 * <p>
	 * 
	 * @param sTitle
	 *            containing the TItle of this wizard to display on the Exit
	 *            dialog message box
	 */
	public static void userExit(String sTitle) {
		if (0 == FWK_Factory.showConfirmDialog(sTitle, "WIZ_EXIT_MSG")) {
			if (WIZ_Wizard._bCommandLine) {
				System.exit(0);
			}

			else {
				WIZ_Wizard.destroyDialogWizard();
			}
		}
	}

	/**
	 * Get the name of this wizard panel.
	 * 
	 * @param panel
	 *            wizard panel
	 * @return the returned wizard panel name
	 */
	public static String getThisPanelName(WIZ_Panel panel) {
		String sFullClassName = panel.getClass().getName();

		// Note that this method relies on PREFIX to contain the library! Be
		// sure
		// to put all panels in that library exactly.

		if (0 != sFullClassName.indexOf(PREFIX))
			return "Unknown panel";

		// We can remove the prefix and instead get the simple name if we want

		else
			return sFullClassName.substring(PREFIX.length());
	}

	public static WIZ_SubPanel createSubPanel(String[] sFonts, String[] sLabels) {
		WIZ_SubPanel panel = new WIZ_SubPanel();
		int iNumLabels = sLabels.length;
		int iNumFonts = sFonts.length;

		for (int i = 0; i < iNumLabels; i++) {
			String sValue = sLabels[i];
			String sFont = (i < iNumFonts) ? sFonts[i] : "FONT_PLAIN";
			int iEqual = sValue.indexOf(":");
			int iSemi = sValue.indexOf(";");
			JTextArea label;

			// If there is an ":" then this is an OEL, so create label for key
			// and save value for OEL refresh.

			if (-1 != iEqual) {
				label =
					FWK_Factory.createTextArea(sValue.substring(0, iEqual),
						sFont, new RMI_Response(sValue.substring(iEqual + 1)));
			}

			// If there is an ";" then we look up the value as a string

			else if (-1 != iSemi) {
				label =
					FWK_Factory.createTextArea(sValue.substring(0, iSemi),
						sFont, sValue.substring(iSemi + 1));
			}

			// It is a straight label, so just include it.

			else
				label = FWK_Factory.createTextArea(sValue, sFont);

			label.setLineWrap(true);
			label.setBackground(panel.getBackground());
			panel.add(label);

			// Put a vertical spacer If not last item

			if (iNumLabels > i + 1) {
				panel.add(Box.createVerticalStrut(10));
			}
		}

		return panel;
	}

	public static JPanel createSubPanel(Icon icon) {
		JPanel panel = new JPanel();

		panel.setLayout(new GridLayout(1, 1));
		panel.add(new JLabel(icon));

		return panel;
	}

	public static JTextField createInputTextField(String sValue) {
		JTextField input = new JTextField(sValue);

		input.setEditable(true);
		input.setMargin(new Insets(5, 5, 5, 5));
		input.setFont(FWK_Factory.createWizardFont("FONT_PLAIN"));
		input.setBorder(BorderFactory.createEtchedBorder());

		// compute and set preferred size

		Dimension p_size = input.getPreferredSize();
		Dimension m_size = input.getMaximumSize();

		input.setMaximumSize(new Dimension((int) m_size.getWidth(), (int) p_size
			.getHeight()));

		return input;
	}

	public static JTextArea createOutputTextArea(String sValue) {
		JTextArea output = new JTextArea(sValue);
		Locale l = Locale.getDefault();
		boolean bWrapWord =
			!(l.equals(Locale.JAPAN)
				|| l.equals(Locale.KOREA)
				|| l.equals(Locale.TAIWAN) || l
				.equals(Locale.CHINA));

		output.setEditable(false);
		output.setFont(FWK_Factory.createWizardFont("FONT_BOLD"));
		output.setLineWrap(true);
		output.setWrapStyleWord(bWrapWord);
		output.setMargin(new Insets(0, 0, 0, 10));

		// compute and set preferred size

		Dimension p_size = output.getPreferredSize();
		Dimension m_size = output.getMaximumSize();

		output.setMaximumSize(new Dimension((int) m_size.getWidth(),
			(int) p_size.getHeight()));

		return output;
	}

	public static FWK_Table createTable(String sHeader) {
		Object[] objClnHeader = { NLS_Admin.get(sHeader) };
		FWK_Table table =
			FWK_Factory.createTable(new Object[0][],
				objClnHeader);

		table.setFont(FWK_Factory.createWizardFont("FONT_PLAIN"));
		table.getTableHeader().setFont(
			FWK_Factory.createWizardFont("FONT_PLAIN"));
		table.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);

		return table;
	}

	public static JButton createButton(String sName) {
		return createButton(sName, null);
	}

	public static JButton createButton(String sName,
			FWK_CommandHandler command) {
		JButton button = FWK_Factory.createButton(new FWK_Action(sName,
					command));
		button.setFont(FWK_Factory.createWizardFont("FONT_PLAIN"));

		return button;
	}

	public static JRadioButton createRadioButton(String sName) {
		return createRadioButton(sName, null);
	}

	public static JRadioButton createRadioButton(String sName,
			FWK_CommandHandler command) {
		JRadioButton radioButton = FWK_Factory.createRadioButton(
				new FWK_Action(sName, command));
		radioButton.setFont(FWK_Factory.createWizardFont("FONT_PLAIN"));

		return radioButton;
	}

	public static JPanel createRadioButtonPanel(JRadioButton optionA,
			JRadioButton optionB, WIZ_SubPanel descriptionPanel) {
		JPanel groupPanel = new JPanel();
		groupPanel.setLayout(new GridLayout(2, 1));

		// Make a button group.

		ButtonGroup group = new ButtonGroup();
		group.add(optionA);
		group.add(optionB);
		groupPanel.add(optionA);
		groupPanel.add(optionB);

		// Always select and activate the first button.

		optionA.setSelected(true);

		// Make some adjustments to the overall panel size.

		Dimension p_size = descriptionPanel.getPreferredSize();
		Dimension m_size = descriptionPanel.getMaximumSize();

		groupPanel.setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 0));
		groupPanel.setMaximumSize(new Dimension((int) m_size.getWidth(),
				(int) p_size.getHeight()));

		return groupPanel;
	}

	public static JPanel createRadioButtonPanel(JRadioButton optionA,
			JRadioButton optionB, JRadioButton optionC, JRadioButton optionD,
			JRadioButton optionE, JRadioButton optionF, JRadioButton optionG,
			JRadioButton optionH, WIZ_SubPanel descriptionPanel) {
		JPanel groupPanel = new JPanel();
		groupPanel.setLayout(new GridLayout(4, 2));

		// Make a button group.

		ButtonGroup group = new ButtonGroup();
		group.add(optionA);
		group.add(optionB);
		group.add(optionC);
		group.add(optionD);
		group.add(optionE);
		group.add(optionF);
		group.add(optionG);
		group.add(optionH);
		groupPanel.add(optionA);
		groupPanel.add(optionB);
		groupPanel.add(optionC);
		groupPanel.add(optionD);
		groupPanel.add(optionE);
		groupPanel.add(optionF);
		groupPanel.add(optionG);
		groupPanel.add(optionH);

		// Make some adjustments to the overall panel size.

		Dimension p_size = descriptionPanel.getPreferredSize();
		Dimension m_size = descriptionPanel.getMaximumSize();

		groupPanel.setMaximumSize(new Dimension((int) m_size.getWidth(),
				(int) p_size.getHeight()));
		groupPanel.setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 0));

		// Always select and activate the first button.

		optionA.setSelected(true);

		return groupPanel;
	}

	public static JPanel createRadioButtonPanel(JRadioButton optionA,
			JRadioButton optionB, JRadioButton optionC, JRadioButton optionD,
			JRadioButton optionE, JRadioButton optionF, JRadioButton optionG,
			WIZ_SubPanel descriptionPanel) {
		JPanel groupPanel = new JPanel();
		groupPanel.setLayout(new GridLayout(4, 2));

		// Make a button group.

		ButtonGroup group = new ButtonGroup();
		group.add(optionA);
		group.add(optionB);
		group.add(optionC);
		group.add(optionD);
		group.add(optionE);
		group.add(optionF);
		group.add(optionG);
		groupPanel.add(optionA);
		groupPanel.add(optionB);
		groupPanel.add(optionC);
		groupPanel.add(optionD);
		groupPanel.add(optionE);
		groupPanel.add(optionF);
		groupPanel.add(optionG);

		// Make some adjustments to the overall panel size.

		Dimension p_size = descriptionPanel.getPreferredSize();
		Dimension m_size = descriptionPanel.getMaximumSize();

		groupPanel.setMaximumSize(new Dimension((int) m_size.getWidth(),
				(int) p_size.getHeight()));
		groupPanel.setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 0));

		// Always select and activate the first button.

		optionA.setSelected(true);

		return groupPanel;
	}

	public static JPanel createRadioButtonPanel(JRadioButton optionA,
			JRadioButton optionB, JRadioButton optionC, JRadioButton optionD,
			JRadioButton optionE, JRadioButton optionF,
			WIZ_SubPanel descriptionPanel) {
		JPanel groupPanel = new JPanel();
		groupPanel.setLayout(new GridLayout(3, 2));

		// Make a button group.

		ButtonGroup group = new ButtonGroup();
		group.add(optionA);
		group.add(optionB);
		group.add(optionC);
		group.add(optionD);
		group.add(optionE);
		group.add(optionF);
		groupPanel.add(optionA);
		groupPanel.add(optionB);
		groupPanel.add(optionC);
		groupPanel.add(optionD);
		groupPanel.add(optionE);
		groupPanel.add(optionF);

		// Make some adjustments to the overall panel size.

		Dimension p_size = descriptionPanel.getPreferredSize();
		Dimension m_size = descriptionPanel.getMaximumSize();

		groupPanel.setMaximumSize(new Dimension((int) m_size.getWidth(),
				(int) p_size.getHeight()));
		groupPanel.setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 0));

		// Always select and activate the first button.

		optionA.setSelected(true);

		return groupPanel;
	}
}
