/*
 * Shows the node tree with one selection at a time and draws each FWK_Node with its own icon. A
 * node without an icon keeps the renderer's default. setSelectionPath(FWK_Node) selects a node by
 * the tree path the node reports and scrolls it into view.
 */
package com.ibm.internet.nd.framework;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

/**
 * The GUI's tree of nodes, each shown with its own icon.
 */
public class FWK_Tree extends JTree
{
    public FWK_Tree(FWK_RootNode oRoot)
    {
        super(new DefaultTreeModel(oRoot));
        getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        setCellRenderer(new DefaultTreeCellRenderer()
        {
            public Component getTreeCellRendererComponent(JTree oTree, Object oValue, boolean bSelected,
                                                          boolean bExpanded, boolean bLeaf, int iRow, boolean bFocus)
            {
                // The superclass sets the text, colours and default leaf or folder icon first; the
                // node's icon then replaces only the icon.
                super.getTreeCellRendererComponent(oTree, oValue, bSelected, bExpanded, bLeaf, iRow, bFocus);
                if (oValue instanceof FWK_Node && null != ((FWK_Node)oValue).getIcon())
                {
                    setIcon(((FWK_Node)oValue).getIcon());
                }
                return this;
            }
        });
    }

    /** Selects a node and shows it. */
    public void setSelectionPath(FWK_Node oNode)
    {
        // Both calls use the same path, so the selected row is also the one scrolled to.
        setSelectionPath(oNode.getTreePath());
        scrollPathToVisible(oNode.getTreePath());
    }
}
