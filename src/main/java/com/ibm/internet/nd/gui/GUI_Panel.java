package com.ibm.internet.nd.gui;

import com.ibm.internet.nd.framework.FWK_Factory;
import com.ibm.internet.nd.framework.FWK_Node;
import com.ibm.internet.nd.framework.FWK_Panel;
import com.ibm.internet.nd.framework.FWK_Table;

/**
 * The panel of a node of a server's object: its fields are made, laid out in tabs and filled
 * from the object when it is made. Update sends the commands that set what was changed
 * (getCommand builds them from the fields against the object).
 */
public abstract class GUI_Panel extends FWK_Panel
{
    public GUI_Panel(GUI_NodeInterface oNode)
    {
        super((FWK_Node)oNode);
        _tabbedPane = FWK_Factory.createTabbedPane();
        initializeFields();
        initializePanels();
        initializeLayout();
        fill();
    }

    public GUI_NodeInterface getNode()
    {
        return (GUI_NodeInterface)_node;
    }

    public GUI_HostNode getHostNode()
    {
        return getNode().getHostNode();
    }

    /** Makes the fields. */
    public abstract void initializeFields();

    /** Makes the title panel and the tabs of the fields. */
    public abstract void initializePanels();

    /** Adds the title panel and the tabs. */
    public void initializeLayout()
    {
        add(_titlePanel);
        add(_tabbedPane);
    }

    /** Sends the "set" command of what was changed in the fields, or shows why the values are wrong. */
    public void updateConfig()
    {
        StringBuffer sbErrors = new StringBuffer();
        String sCommand = getCommand("set", sbErrors);
        if (sbErrors.length() > 0)
        {
            FWK_Factory.showError("GUI_TITLE_UPDATE", sbErrors.toString());
        }
        else if (sCommand.length() > 0)
        {
            getHostNode().sendCommand(sCommand);
        }
    }

    /** The command of a kind ("set"...) for what was changed, "" when nothing; errors go to the buffer. */
    public abstract String getCommand(String sKind, StringBuffer sbErrors);

    /** The start of a command of a kind, naming the object. */
    public abstract String getCommandHeader(String sKind);

    /** The first column of the table's selected row; null, once the user is told, when none is selected. */
    protected Object getSelectedEntry(FWK_Table oTable)
    {
        int iRow = oTable.getSelectedRow();
        Object oSelected = (iRow < 0) ? null : oTable.getValueAt(iRow, 0);
        if (null == oSelected || 0 == oSelected.toString().length())
        {
            FWK_Factory.showError("GUI_TITLE_REMOVE_TABLE_ENTRY", "ERROR_NONE_SELECTED");
            return null;
        }
        return oSelected;
    }
}
