package com.ibm.internet.nd.wizards;

import com.ibm.internet.nd.framework.FWK_CommandHandler;
import com.ibm.internet.nd.framework.FWK_Debug;
import com.ibm.internet.nd.framework.FWK_Factory;
import com.ibm.internet.nd.framework.FWK_LaunchHelp;
import com.ibm.internet.nd.images.IMG_ResourceLoader;
import com.ibm.internet.nd.nls.NLS_Admin;
import com.ibm.internet.nd.nls.NLS_Presentation;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public abstract class WIZ_Panel
extends JPanel
implements FWK_CommandHandler
{

    // variables to allow different next and prev command buttons
    private String _sNextButtonKey = "WIZ_BUTTON_NEXT";
    private String _sPrevButtonKey = "WIZ_BUTTON_PREVIOUS";

    protected String _sThisPanelName = WIZ_Utilities.getThisPanelName(this);
    private WIZ_SubPanel _pWorking = null;

    protected String _sNextPanel     = null;
    protected String _sPort     = "";
    protected String _sPreviousPanel = null;

    // Some of our subclasses need to see the parent (wizard) window.
    protected WIZ_Wizard    _thisWizard;
    // Error message contents on the panel
    protected WIZ_SubPanel _pError;

    public    JButton _nextButton;
    protected JButton _exitButton;
    protected JButton _prevButton;
    protected JButton _helpButton;
    private   JLabel  _lHeading;

    /** Indicates whether or not help button should appear */
    public abstract boolean hasHelp();  // mustOverride

    /** Indicates whether or not prev button should appear */
    public abstract boolean hasPrev();  // mustOverride

    /** Indicates whether or not next button should appear */
    public abstract boolean hasNext();  // mustOverride

    /** Indicates whether or not exit button should appear */
    public abstract boolean hasExit();  // mustOverride

    /** Subclasses must implement this to supply the wizard Heading */
    // Place a string in the properties for each heading message
    public abstract String getHeading();  // mustOverride

    /*****************************************************************************************************
     * Subclasses must implement this to supply their panel. Use the method createSubPanel to obtain
     * a base class panel which is standardized for use, or extend WIZ_Subpanel and supply your own.
     ******************************************************************************************************/
    public abstract WIZ_SubPanel getWorkingPanel();  // mustOverride

    /** Subclasses must implement this to supply the name of the next panel. */
    public abstract String getNext();  // mustOverride

    /** Subclasses must implement this to supply the name of the previous panel. */
    public abstract String getPrev();  // mustOverride

    /**
     * Subclasses that need to do something just before moving to the next panel should override this
     * method.
     */
    public void CallbackForNext()
    {
    }

    /** Some screens force the user to answer NO, we need this info to decide if panels are valid. */
    public void CallbackForNoYes()
    {
    }

    /**
     * When the user returns to a panel, it is filled with the previous information. Some panels will
     * need to query wizard as to the state of something before choosing it or not.
     * 
     * This method will be called by the panel AFTER it is complete to fill in values.
     */
    public void fill()
    {
    }

    /**
     * Subclasses that need to establish a non-standard initial focus on their panels should override this
     * method. By default the first component of getFocusCycleOrder() is used, otherwise the first
     * available button.
     */
    public JComponent getInitialFocusRequestor()
    {
        JComponent[] order = getFocusCycleOrder();
        if ((null != order) && (order.length > 0)) return order[0];
        if (hasNext())
            return _nextButton;
        else if (hasPrev())
            return _prevButton;
        else if (hasHelp())
            return _helpButton;
        else if (hasExit())
        return _exitButton;
        return null;
    }

    /**
     * Subclasses that need to establish a focus cycle among their working components should return an
     * array of the components in focus order. Return null if you do not use focus cycles.
     */
    public abstract JComponent[] getFocusCycleOrder();

    /**
     * Subclasses can override this method to provide help
     */
    public String getHelp()
    {
        return null;
    }

    protected WIZ_SubPanel getPanel()
    {
        return _pWorking;
    }

    public WIZ_Panel(WIZ_Wizard pw, String sNext, String sPrev)
    {
        if (null != sNext) _sNextButtonKey = sNext;
        if (null != sPrev) _sPrevButtonKey = sPrev;
        initializeLayout(pw);
    }

    public WIZ_Panel(WIZ_Wizard pw, String sNext)
    {
        this(pw, sNext, null);
    }

    public WIZ_Panel(WIZ_Wizard pw)
    {
        this(pw, null, null);
    }

    public void initializeLayout(WIZ_Wizard pw)
    {
        _thisWizard = pw;

        setLayout(new BorderLayout());
        _lHeading = new JLabel(NLS_Admin.get(getHeading()));

        _lHeading.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
        _lHeading.setFont(FWK_Factory.createWizardFont("FONT_BOLD"));
        _lHeading.setForeground(NLS_Presentation.getColor("WIZ_COLOR_HEADING_FOREGROUND"));
        _lHeading.setMinimumSize(NLS_Presentation.getDimension("WIZ_PANEL_WIDTH", "WIZ_HEADING_PANEL_HEIGHT"));
        _lHeading.setPreferredSize(NLS_Presentation.getDimension("WIZ_PANEL_WIDTH", "WIZ_HEADING_PANEL_HEIGHT"));
        _lHeading.setMaximumSize(NLS_Presentation.getDimension("WIZ_PANEL_WIDTH", "WIZ_HEADING_PANEL_HEIGHT"));
        add(_lHeading, BorderLayout.NORTH);

        add(WIZ_Utilities.createSubPanel(IMG_ResourceLoader.getIcon("NdWizPanel.gif")), BorderLayout.EAST);

        add(getButtons(), BorderLayout.SOUTH);
        // Info portion of the panel occupies the center
        _pWorking = getWorkingPanel();
        establishFocusCycle();

        _pWorking.add(Box.createVerticalStrut(25));
        _pError = new WIZ_SubPanel("");
        _pWorking.add(_pError);
        _pWorking.setMinimumSize(NLS_Presentation.getDimension("WIZ_WORK_PANEL_WIDTH", "WIZ_WORK_PANEL_HEIGHT"));
        _pWorking.setPreferredSize(NLS_Presentation.getDimension("WIZ_WORK_PANEL_WIDTH", "WIZ_WORK_PANEL_HEIGHT"));
        _pWorking.add(Box.createVerticalGlue());
        add(_pWorking, BorderLayout.CENTER);
    }

    private String getPrevPanelName()
    {
        String s = getPrev();
        if (null == s) s = _sPreviousPanel;
        return s;
    }

    private String getNextPanelName()
    {
        return getNext();
    }

    /*
     * Must set current panel on the wizard whenever we are setting focus, this allows us to store the actual
     * focus so we can restore it when the focus returns.
     */
    public void setCurrentPanel()
    {
        WIZ_Wizard._CurrentPanel = this;
    }

    private JPanel getButtons()
    {
        JPanel p = new JPanel();
        p.setBorder(BorderFactory.createEtchedBorder());
        p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));

        // Help on the left, then a variable horizontal glue, then all used navigation buttons
        if (hasHelp())
        {
            p.add(Box.createHorizontalStrut(2));
            _helpButton = WIZ_Utilities.createButton("WIZ_BUTTON_HELP", this);
            p.add(_helpButton);
        }
        p.add(Box.createHorizontalGlue());

        if (hasPrev())
        {
            p.add(Box.createHorizontalStrut(2));
            _prevButton = WIZ_Utilities.createButton(_sPrevButtonKey, this);
            p.add(_prevButton);
        }

        if (hasNext())
        {
            p.add(Box.createHorizontalStrut(2));
            _nextButton = WIZ_Utilities.createButton(_sNextButtonKey, this);
            p.add(_nextButton);
        }

        if (hasExit())
        {
            p.add(Box.createHorizontalStrut(2));
            _exitButton = WIZ_Utilities.createButton("WIZ_BUTTON_EXIT", this);
            p.add(_exitButton);
        }
        p.add(Box.createHorizontalStrut(2));
        // Set the sizing of the panel, unchanging min,pref and max so panel does not scale as button labels
        // change size
        p.setMinimumSize(NLS_Presentation.getDimension("WIZ_PANEL_WIDTH", "WIZ_BUTTON_HEIGHT"));
        p.setPreferredSize(NLS_Presentation.getDimension("WIZ_PANEL_WIDTH", "WIZ_BUTTON_HEIGHT"));

        p.setMaximumSize(new Dimension(Integer.MAX_VALUE, getPreferredSize().height));

        return p;
    }

    private void establishFocusCycle()
    {
        JComponent[] objs = getFocusCycleOrder();
        for (int i = 0; (null != objs) && (i < objs.length) && (objs.length > 1); i++)
        {
            JComponent nextObj = (i + 1 == objs.length ? objs[0] : objs[i + 1]);
            nextObj.requestFocusInWindow();
        }
    }

    public void handleCommand(String sCommandName)
    {
        // If we get a exit command, handle it based on common utility
        FWK_Debug.print(this, "Got button command : " + sCommandName);

        String sJumpPanel = null;

        if ("WIZ_BUTTON_EXIT".equals(sCommandName))
            WIZ_Utilities.userExit(WIZ_Wizard._sWizardTitle);
        else if (_sPrevButtonKey.equals(sCommandName))
            sJumpPanel = getPrevPanelName();
        else if (_sNextButtonKey.equals(sCommandName))
        {
            FWK_Debug.print(this, "Issue Callback for next button");
            CallbackForNext();
            sJumpPanel = getNextPanelName();
        }
        else if ("WIZ_BUTTON_HELP".equals(sCommandName))
        {
            String s = getHelp();
            if (null != s) FWK_LaunchHelp.viewHelp(s);
        }
        else if ("WIZ_BUTTON_NO".equals(sCommandName))
        {
            FWK_Debug.print(this, "Issue Callback for no button");
            CallbackForNoYes();
        }
        else if ("WIZ_BUTTON_YES".equals(sCommandName))
        {
            FWK_Debug.print(this, "Issue Callback for yes button");
            CallbackForNoYes();
        }
        else
            System.out.println("got unknown button key " + sCommandName);

        if (null != sJumpPanel)
        {
            FWK_Debug.print(this, "Jumping to panel " + sJumpPanel);
            _thisWizard.jumpToPanel(sJumpPanel, _sThisPanelName);
        }
    }

}
