/*
 * Shows nine radio buttons, one per server operating system, in a single button group with the
 * first preselected. getNext maps whichever button is selected to the loopback page at the same
 * index.
 */
package com.ibm.internet.nd.wizards.knd;

import com.ibm.internet.nd.wizards.WIZ_Dispatcher;
import com.ibm.internet.nd.wizards.WIZ_SubPanel;
import com.ibm.internet.nd.wizards.WIZ_TextPanel;
import com.ibm.internet.nd.wizards.WIZ_Utilities;
import com.ibm.internet.nd.wizards.WIZ_Wizard;

import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * The Dispatcher wizard's page that chooses the servers' operating system, for the page on
 * aliasing the cluster address on their loopback device.
 */
public class WIZ_KNDServerSetup extends WIZ_TextPanel
{
    /**
     * Kept parallel to LOOPBACK_PAGES by index. SYSTEMS[i] is button i's label key, and
     * LOOPBACK_PAGES[i] is its page, so choosing SOLARIS at index 4 yields LOOPBACKSOLARIS.
     */
    private static final String[] SYSTEMS = { "WIN2K", "WIN2008", "LINUX", "AIX", "SOLARIS", "OS2", "OS390", "WINNT", "HPUX" };
    private static final String[] LOOPBACK_PAGES = { WIZ_Dispatcher.LOOPBACKWIN2K, WIZ_Dispatcher.LOOPBACKWIN2008,
        WIZ_Dispatcher.LOOPBACKLINUX, WIZ_Dispatcher.LOOPBACKAIX, WIZ_Dispatcher.LOOPBACKSOLARIS, WIZ_Dispatcher.LOOPBACKOS2,
        WIZ_Dispatcher.LOOPBACKOS390, WIZ_Dispatcher.LOOPBACKWINNT, WIZ_Dispatcher.LOOPBACKHPUX };

    private JRadioButton[] aSystems;

    public WIZ_KNDServerSetup(WIZ_Wizard oWizard)
    {
        super(oWizard, null, null);
    }

    protected void addComponents(WIZ_SubPanel oPanel)
    {
        // Nine buttons in five rows give two columns, filled row by row, leaving the last cell
        // empty.
        JPanel oGroupPanel = new JPanel(new GridLayout(5, 2));
        oGroupPanel.setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 0));
        ButtonGroup oGroup = new ButtonGroup();
        aSystems = new JRadioButton[SYSTEMS.length];
        for (int i = 0; i < SYSTEMS.length; i++)
        {
            aSystems[i] = WIZ_Utilities.createRadioButton(getKey(SYSTEMS[i]));
            oGroup.add(aSystems[i]);
            oGroupPanel.add(aSystems[i]);
        }
        // With this preselection and the group allowing one selection at a time, clicking cannot
        // leave every button unselected, so getNext returns LOOPBACKWIN2K unless another system is
        // picked.
        aSystems[0].setSelected(true);
        oPanel.add(oGroupPanel);
    }

    public String getNext()
    {
        for (int i = 0; i < aSystems.length; i++)
        {
            if (aSystems[i].isSelected())
            {
                return LOOPBACK_PAGES[i];
            }
        }
        // Reached only when no button is selected.
        return null;
    }
}
