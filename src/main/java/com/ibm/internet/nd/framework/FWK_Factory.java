package com.ibm.internet.nd.framework;

import com.ibm.internet.nd.nls.NLS_Admin;
import com.ibm.internet.nd.nls.NLS_Presentation;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;

/**
 * Makes the GUI's components and dialogs alike. Texts given are message keys or texts already
 * translated (an unknown key is shown as it is). The dialogs that name a help page have a help
 * button that opens it and shows the dialog again.
 */
public class FWK_Factory
{
    private static final int HELP_OPTION = 2;

    public static JLabel createLabel(String sKey)
    {
        return new JLabel(NLS_Admin.get(sKey));
    }

    /** A label of a dialog's field. */
    public static JLabel createPopupLabel(String sKey)
    {
        return createLabel(sKey);
    }

    public static JTextField createTextField(String sValue)
    {
        return new JTextField(sValue, 15);
    }

    public static JTextField createTextField(int iValue)
    {
        return createTextField(String.valueOf(iValue));
    }

    public static JComboBox createComboBox()
    {
        return new JComboBox();
    }

    public static JCheckBox createCheckBox(String sKey, boolean bSelected)
    {
        return new JCheckBox(NLS_Admin.get(sKey), bSelected);
    }

    /** A list of which one item is chosen, the first at the start. */
    public static JList createList(Vector vItems)
    {
        JList oList = new JList(vItems);
        oList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        if (vItems.size() > 0)
        {
            oList.setSelectedIndex(0);
        }
        return oList;
    }

    /** A list of which several items can be chosen, none at the start. */
    public static JList createMultiList(Vector vItems)
    {
        JList oList = new JList(vItems);
        oList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        return oList;
    }

    public static JScrollPane createScrollPane(Component oView)
    {
        return new JScrollPane(oView);
    }

    public static JMenu createMenu(String sKey)
    {
        return new JMenu(NLS_Admin.get(sKey));
    }

    public static JButton createButton(FWK_Action oAction)
    {
        return new JButton(oAction);
    }

    public static JRadioButton createRadioButton(FWK_Action oAction)
    {
        return new JRadioButton(oAction);
    }

    public static FWK_Table createTable(Object[][] aData, Object[] aColumns)
    {
        return new FWK_Table(aData, aColumns, -1);
    }

    /** A table whose cells of one column can be edited. */
    public static FWK_Table createEditableTable(Object[][] aData, Object[] aColumns, int iEditableColumn)
    {
        return new FWK_Table(aData, aColumns, iEditableColumn);
    }

    public static JTabbedPane createTabbedPane()
    {
        return new JTabbedPane();
    }

    public static Border createTitledBorder(String sKey)
    {
        return BorderFactory.createTitledBorder(NLS_Admin.get(sKey));
    }

    /** The font of the presentation catalogue's key (name-STYLE-size). */
    public static Font createWizardFont(String sFontKey)
    {
        return Font.decode(NLS_Presentation.getString(sFontKey));
    }

    /** The font of texts shown in another face than the labels'. */
    public static Font createAlternativeFont()
    {
        return createWizardFont("FONT_ALTERNATIVE");
    }

    /** A text area that can't be edited, with the text of a key and its argument if any. */
    public static JTextArea createTextArea(String sKey, String sFontKey)
    {
        return createTextArea(sKey, sFontKey, null);
    }

    public static JTextArea createTextArea(String sKey, String sFontKey, Object oValue)
    {
        JTextArea oArea = new JTextArea((null == oValue) ? NLS_Admin.get(sKey) : NLS_Admin.get(sKey, oValue));
        oArea.setEditable(false);
        oArea.setWrapStyleWord(true);
        oArea.setFont(createWizardFont(sFontKey));
        return oArea;
    }

    public static void showError(String sTitle, String sMessage)
    {
        JOptionPane.showMessageDialog(FWK_Main.getFrame(), NLS_Admin.get(sMessage), NLS_Admin.get(sTitle), JOptionPane.ERROR_MESSAGE);
    }

    /** Yes or no: 0 for yes. */
    public static int showConfirmDialog(String sTitle, String sMessage)
    {
        return JOptionPane.showConfirmDialog(FWK_Main.getFrame(), NLS_Admin.get(sMessage), NLS_Admin.get(sTitle), JOptionPane.YES_NO_OPTION);
    }

    /** Yes, no or cancel: 0, 1, 2. */
    public static int showConfirmSaveDialog(String sTitle, String sMessage)
    {
        int i = JOptionPane.showConfirmDialog(FWK_Main.getFrame(), NLS_Admin.get(sMessage), NLS_Admin.get(sTitle), JOptionPane.YES_NO_CANCEL_OPTION);
        return (i < 0) ? JOptionPane.CANCEL_OPTION : i;
    }

    /** A dialog of the given components (or message keys): 0 for OK. */
    public static int showInputDialog(String sTitle, Object[] aMessage, String sHelpFile)
    {
        return showInputDialog(sTitle, aMessage, sHelpFile, null);
    }

    /** A dialog of the given components (or message keys) that starts in one of them: 0 for OK. */
    public static int showInputDialog(String sTitle, Object[] aMessage, String sHelpFile, Object oFocus)
    {
        return showDialog(sTitle, aMessage, sHelpFile, oFocus, JOptionPane.PLAIN_MESSAGE);
    }

    /** A warning that asks whether to go on: 0 for OK. */
    public static int showWarningInputDialog(String sTitle, String sMessage, String sHelpFile)
    {
        return showDialog(sTitle, new Object[] { sMessage }, sHelpFile, null, JOptionPane.WARNING_MESSAGE);
    }

    /**
     * Asks for the name of the file to save a configuration in, one of the saved files (the
     * offered one first) or a new one; a saved one only once the user agrees to overwrite it.
     * @return the name, null when cancelled
     */
    public static String showSaveFileDialog(String[] aSaved, String sOffered)
    {
        JComboBox oNames = createComboBox();
        oNames.setEditable(true);
        for (int i = 0; null != aSaved && i < aSaved.length; i++)
        {
            oNames.addItem(aSaved[i]);
        }
        oNames.setSelectedItem(sOffered);
        Object[] aMessage = { createPopupLabel("GUI_LABEL_ENTER_FILENAME"), oNames };
        while (0 == showInputDialog("GUI_TITLE_SAVE_FILE", aMessage, "savefile2.html", oNames))
        {
            Object oName = oNames.getSelectedItem();
            String sName = (null == oName) ? "" : oName.toString().trim();
            if (0 == sName.length())
            {
                showError("GUI_TITLE_SAVE_FILE", "GUI_EMPTY_FIELD_TRY_AGAIN");
            }
            else if (null == aSaved || !Arrays.asList(aSaved).contains(sName)
                     || 0 == showConfirmDialog("GUI_TITLE_CONFIRMATION", "GUI_CONFIRM_OVERWRITE"))
            {
                return sName;
            }
        }
        return null;
    }

    private static int showDialog(String sTitle, Object[] aMessage, String sHelpFile, final Object oFocus, int iType)
    {
        Object[] aShown = new Object[aMessage.length];
        for (int i = 0; i < aMessage.length; i++)
        {
            aShown[i] = (aMessage[i] instanceof String) ? NLS_Admin.get((String)aMessage[i]) : aMessage[i];
        }
        Object[] aOptions = { NLS_Admin.get("GUI_BUTTON_OK"), NLS_Admin.get("GUI_BUTTON_CANCEL"), NLS_Admin.get("GUI_BUTTON_HELP") };
        while (true)
        {
            JOptionPane oPane = new JOptionPane(aShown, iType, JOptionPane.DEFAULT_OPTION, null, aOptions, aOptions[0]);
            JDialog oDialog = oPane.createDialog(FWK_Main.getFrame(), NLS_Admin.get(sTitle));
            if (oFocus instanceof JComponent)
            {
                oDialog.addWindowListener(new WindowAdapter()
                {
                    public void windowOpened(WindowEvent e)
                    {
                        ((JComponent)oFocus).requestFocusInWindow();
                    }
                });
            }
            oDialog.setVisible(true);
            oDialog.dispose();
            int iChoice = -1;
            for (int i = 0; i < aOptions.length; i++)
            {
                if (aOptions[i].equals(oPane.getValue()))
                {
                    iChoice = i;
                }
            }
            if (HELP_OPTION != iChoice)
            {
                return (iChoice < 0) ? JOptionPane.CLOSED_OPTION : iChoice;
            }
            FWK_LaunchHelp.viewHelp(sHelpFile);
        }
    }
}
