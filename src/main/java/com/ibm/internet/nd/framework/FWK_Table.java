package com.ibm.internet.nd.framework;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * A table of a panel: its rows are replaced whole when the panel is filled; the cells can't be
 * edited, except those of the one column an editable table names.
 */
public class FWK_Table extends JTable
{
    private Object[] aColumns;

    public FWK_Table(Object[][] aData, Object[] aColumns, final int iEditableColumn)
    {
        this.aColumns = aColumns;
        setModel(new DefaultTableModel(aData, aColumns)
        {
            public boolean isCellEditable(int iRow, int iColumn)
            {
                return iColumn == iEditableColumn;
            }
        });
        getTableHeader().setReorderingAllowed(false);
    }

    /** Shows these rows under the same headers. */
    public void setNewData(Object[][] aData)
    {
        if (isEditing())
        {
            getCellEditor().cancelCellEditing();
        }
        ((DefaultTableModel)getModel()).setDataVector(aData, aColumns);
    }
}
