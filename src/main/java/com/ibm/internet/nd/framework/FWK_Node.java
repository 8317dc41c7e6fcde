package com.ibm.internet.nd.framework;

import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * A node of the GUI's tree: its label and icon, the panel it shows on the right (made when it
 * is first asked for) and its menu, which appears both in the window's menu bar and as the
 * node's right-click popup. Children are added and removed through the tree's model, so the
 * tree shows them at once.
 */
public abstract class FWK_Node extends DefaultMutableTreeNode implements FWK_CommandHandler
{
    private Icon oIcon;
    private String sLabel;
    private FWK_Panel oPanel;
    private FWK_Node oLastInserted;
    private JMenu oMenu;
    private JPopupMenu oPopupMenu;

    public FWK_Node(Object oUserObject, Icon oIcon, String sLabel)
    {
        super(oUserObject);
        this.oIcon = oIcon;
        this.sLabel = sLabel;
    }

    /** The panel of this node, null for a node that shows none. */
    public abstract FWK_Panel makePanel();

    /** Adds this node's actions with addMenuAction, addMenuSeparator and addSubMenu. */
    public abstract void constructMenu();

    /** Called before the menu shows: enables the actions that apply. */
    public abstract void informMenuSelected();

    public void handleCommand(String sCommand)
    {
    }

    public FWK_Panel getPanel()
    {
        if (null == oPanel)
        {
            oPanel = makePanel();
        }
        return oPanel;
    }

    public void addChildNode(FWK_Node oChild)
    {
        addChildNode(oChild, -1);
    }

    /** Adds a child at that index (-1: at the end); a null child is ignored. */
    public void addChildNode(FWK_Node oChild, int iIndex)
    {
        if (null == oChild)
        {
            return;
        }
        if (iIndex < 0 || iIndex > getChildCount())
        {
            iIndex = getChildCount();
        }
        DefaultTreeModel oModel = getModel();
        if (null != oModel)
        {
            oModel.insertNodeInto(oChild, this, iIndex);
        }
        else
        {
            insert(oChild, iIndex);
        }
        oLastInserted = oChild;
    }

    public FWK_Node getLastInsertedChild()
    {
        return oLastInserted;
    }

    public FWK_Node getParentNode()
    {
        return (FWK_Node)getParent();
    }

    public TreePath getTreePath()
    {
        return new TreePath(getPath());
    }

    /** Takes the new object and shows the node again. */
    public void updateUserObject(Object oUserObject)
    {
        setUserObject(oUserObject);
        nodeChanged();
    }

    public void removeNodeFromParent()
    {
        DefaultTreeModel oModel = getModel();
        if (null != oModel && null != getParent())
        {
            oModel.removeNodeFromParent(this);
        }
        else
        {
            removeFromParent();
        }
    }

    /** Removes all the children through the tree's model, so the tree forgets them too. */
    public void removeAllChildren()
    {
        super.removeAllChildren();
        DefaultTreeModel oModel = getModel();
        if (null != oModel)
        {
            oModel.nodeStructureChanged(this);
        }
    }

    public String getLabel()
    {
        return sLabel;
    }

    public void setLabel(String sLabel, Object oUserObject)
    {
        this.sLabel = sLabel;
        setUserObject(oUserObject);
        nodeChanged();
    }

    public Icon getIcon()
    {
        return oIcon;
    }

    public String toString()
    {
        return sLabel;
    }

    /** The node's menu for the menu bar, built the first time. */
    public JMenu getMenu()
    {
        buildMenus();
        informMenuSelected();
        return oMenu;
    }

    /** The node's right-click menu, built the first time. */
    public JPopupMenu getPopupMenu()
    {
        buildMenus();
        informMenuSelected();
        return oPopupMenu;
    }

    public void addMenuAction(FWK_Action oAction)
    {
        oMenu.add(oAction);
        oPopupMenu.add(oAction);
    }

    public void addMenuSeparator()
    {
        oMenu.addSeparator();
        oPopupMenu.addSeparator();
    }

    /** Adds a sub-menu: a menu can have one parent, so the menu bar and the popup get a copy each. */
    public void addSubMenu(JMenu oBarCopy, JMenu oPopupCopy)
    {
        oMenu.add(oBarCopy);
        oPopupMenu.add(oPopupCopy);
    }

    private void buildMenus()
    {
        if (null == oMenu)
        {
            oMenu = new JMenu(sLabel);
            oPopupMenu = new JPopupMenu(sLabel);
            constructMenu();
        }
    }

    private void nodeChanged()
    {
        DefaultTreeModel oModel = getModel();
        if (null != oModel)
        {
            oModel.nodeChanged(this);
        }
    }

    private static DefaultTreeModel getModel()
    {
        FWK_Tree oTree = FWK_Main.getTree();
        return (null == oTree) ? null : (DefaultTreeModel)oTree.getModel();
    }
}
