package com.ibm.internet.nd.framework;

import com.ibm.internet.nd.gui.GUI_eNDRootNode;
import com.ibm.internet.nd.nls.NLS_Admin;
import com.ibm.internet.nd.nls.NLS_Presentation;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/**
 * The administration GUI's main window: the tree of nodes on the left, the selected node's
 * panel on the right, the messages of the servers below, and the selected node's menu in the
 * menu bar (and as its right-click popup). It runs as an application (main) or, in a browser,
 * as an applet (init) that reaches the servers through the web admin.
 */
public class FWK_Main extends JApplet implements TreeSelectionListener
{
    private static FWK_Main oMain;
    private static JFrame oFrame;
    private static boolean bInvokedAsApplet = false;
    private static boolean bNewLoadInProgress = false;
    private static boolean bOutOfMemory = false;

    private FWK_RootNode oRoot;
    private FWK_Tree oTree;
    private JPanel oRightPanel;
    private JTextArea oMessages;
    private JMenuBar oMenuBar;

    /** Starts the GUI as an application. */
    public static void main(String[] args)
    {
        setIsInvokedAsApplet(false);
        try
        {
            UIManager.setLookAndFeel(NLS_Presentation.getString("PLAF"));
        }
        catch (Exception e)
        {
            FWK_Debug.print(FWK_Main.class, e);
        }
        try
        {
            SwingUtilities.invokeAndWait(new Runnable()
            {
                public void run()
                {
                    FWK_Main oApplication = new FWK_Main();
                    oApplication.buildGUI();
                    oFrame = new JFrame(NLS_Admin.get("GUI_TITLE_ENETWORK_DISPATCHER"));
                    oFrame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
                    oFrame.addWindowListener(new WindowAdapter()
                    {
                        public void windowClosing(WindowEvent e)
                        {
                            exit();
                        }
                    });
                    oFrame.getContentPane().add(oApplication);
                    oFrame.setSize(NLS_Presentation.getDimension("MAIN_WINDOW_WIDTH", "MAIN_WINDOW_HEIGHT"));
                    FWK_Utilities.centerOnScreen(oFrame);
                    oFrame.setVisible(true);
                }
            });
        }
        catch (Exception e)
        {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the GUI as an applet. */
    public void init()
    {
        setIsInvokedAsApplet(true);
        buildGUI();
    }

    /** Closes the GUI unless a host refuses to disconnect (each is asked to save its configuration). */
    public static void exit()
    {
        if (!oMain.oRoot.checkChildren())
        {
            System.exit(0);
        }
    }

    private void buildGUI()
    {
        oMain = this;
        oRoot = new GUI_eNDRootNode();
        oTree = new FWK_Tree(oRoot);
        oRoot.addAllChildren();
        oTree.expandPath(oRoot.getTreePath());
        oTree.addTreeSelectionListener(this);
        oTree.addMouseListener(new MouseAdapter()
        {
            public void mousePressed(MouseEvent e)
            {
                showPopup(e);
            }

            public void mouseReleased(MouseEvent e)
            {
                showPopup(e);
            }
        });
        oRightPanel = new JPanel(new BorderLayout());
        oMessages = new JTextArea();
        oMessages.setEditable(false);
        // the tree's width and the message area's height
        Dimension oSizes = NLS_Presentation.getDimension("TREE_PANEL_WIDTH", "MESSAGE_PANEL_HEIGHT");
        JSplitPane oTop = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, FWK_Factory.createScrollPane(oTree), oRightPanel);
        oTop.setDividerLocation(oSizes.width);
        JScrollPane oMessagePane = FWK_Factory.createScrollPane(oMessages);
        oMessagePane.setPreferredSize(new Dimension(oSizes.width, oSizes.height));
        JSplitPane oAll = new JSplitPane(JSplitPane.VERTICAL_SPLIT, oTop, oMessagePane);
        oAll.setResizeWeight(1.0);
        getContentPane().add(oAll, BorderLayout.CENTER);
        oMenuBar = new JMenuBar();
        setJMenuBar(oMenuBar);
        oTree.setSelectionPath(oRoot);
    }

    /** A node was selected: its panel on the right, its menu in the menu bar. */
    public void valueChanged(TreeSelectionEvent e)
    {
        oRightPanel.removeAll();
        oMenuBar.removeAll();
        FWK_Node oNode = (FWK_Node)oTree.getLastSelectedPathComponent();
        if (null != oNode)
        {
            FWK_Panel oPanel = oNode.getPanel();
            if (null != oPanel)
            {
                oRightPanel.add(oPanel, BorderLayout.CENTER);
            }
            oMenuBar.add(oNode.getMenu());
        }
        oRightPanel.revalidate();
        oRightPanel.repaint();
        oMenuBar.revalidate();
        oMenuBar.repaint();
    }

    private void showPopup(MouseEvent e)
    {
        if (!e.isPopupTrigger())
        {
            return;
        }
        TreePath oPath = oTree.getPathForLocation(e.getX(), e.getY());
        if (null != oPath)
        {
            oTree.setSelectionPath(oPath);
            FWK_Node oNode = (FWK_Node)oPath.getLastPathComponent();
            oNode.getPopupMenu().show(oTree, e.getX(), e.getY());
        }
    }

    public static FWK_Tree getTree()
    {
        return (null == oMain) ? null : oMain.oTree;
    }

    /** The window dialogs belong to, null when the GUI isn't open (a wizard on its own). */
    public static Frame getFrame()
    {
        return (null == oMain) ? null : JOptionPane.getFrameForComponent(oMain);
    }

    /** The frame a wizard started from the GUI belongs to. */
    public static Frame getWizardParent()
    {
        return JOptionPane.getFrameForComponent(oMain);
    }

    public static Applet getApplet()
    {
        return oMain;
    }

    public static boolean isInvokedAsApplet()
    {
        return bInvokedAsApplet;
    }

    public static void setIsInvokedAsApplet(boolean bApplet)
    {
        bInvokedAsApplet = bApplet;
    }

    public static void useWaitCursor()
    {
        setCursor(Cursor.WAIT_CURSOR);
    }

    public static void useDefaultCursor()
    {
        setCursor(Cursor.DEFAULT_CURSOR);
    }

    private static void setCursor(int iCursor)
    {
        if (null != oMain)
        {
            oMain.getRootPane().setCursor(Cursor.getPredefinedCursor(iCursor));
        }
    }

    /** Adds a server's message to the message area. */
    public static void putMessage(String sMessage)
    {
        if (null != oMain)
        {
            oMain.oMessages.append(sMessage);
            oMain.oMessages.setCaretPosition(oMain.oMessages.getDocument().getLength());
        }
    }

    /** While a configuration file loads, running out of memory is only noted, and handled after. */
    public static void setNewLoadInProgress(boolean bInProgress)
    {
        bNewLoadInProgress = bInProgress;
    }

    public static boolean isOutOfMemory()
    {
        return bOutOfMemory;
    }

    /** The GUI ran out of memory reading a host: the host is dropped, to free what it held. */
    public static void handleOutOfMemory(FWK_HostNode oHost)
    {
        bOutOfMemory = true;
        if (bNewLoadInProgress)
        {
            return;
        }
        bOutOfMemory = false;
        oHost.removeAllChildren();
        oHost.removeNodeFromParent();
        System.gc();
        FWK_Factory.showError("GUI_TITLE_ERROR_MESSAGE", NLS_Admin.get("GUI_ERROR_OUT_OF_MEMORY", oHost.getHost()));
    }
}
