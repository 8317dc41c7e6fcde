/*
 * A Swing panel that lets the user edit a list of RMI_Metric rows in a five-column table, with add
 * and remove buttons above it and a label below showing the sum of the proportion column. The
 * caller supplies the vector of metric-id strings the table may offer and loads rows through
 * setNewData, and getCurrentMetrics reads the ids back. MetricTableModel keeps the rows as an
 * array sorted by id and writes edits straight into the RMI_Metric objects, refreshing the total
 * label after each change. The id editor and the add button both work from the supported ids minus
 * those already used. Any open cell edit is committed before rows are replaced, added or removed.
 */
package com.ibm.internet.nd.framework;

import com.ibm.internet.nd.nls.NLS_Admin;
import com.ibm.internet.nd.nls.NLS_Presentation;
import com.ibm.internet.nd.rmi.RMI_Metric;
import com.ibm.internet.nd.rmi.RMI_TargetSet;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.CellEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class FWK_MetricsPanel extends JPanel
{
	public FWK_MetricsPanel(Vector supportedMetrics)
	{
		_supportedMetrics = supportedMetrics;
		
		_handler = new MetricHandler();
		
		_actionAddMetric = new FWK_Action("GUI_BUTTON_ADDTOLIST", _handler);
		_actionRemoveMetric = new FWK_Action("GUI_BUTTON_REMOVESELECTION", _handler);
		
		// No row is selected yet, so removal starts disabled; MetricSelectionListener turns it on.
		_actionRemoveMetric.setEnabled(false);
		
		_totalLabel = FWK_Factory.createLabel(NLS_Admin.get("GUI_LABEL_PROPTOTAL_CSL", "0"));
		_totalLabel.setHorizontalAlignment(JLabel.CENTER);
		
		_metricModel = new MetricTableModel();
		_metricTable = new JTable(_metricModel);
		_metricTable.setRowHeight(20);
		// Keeps the columns built here, with the custom renderer and editor on column 0, in place
		// if the model ever reports a structure change.
		_metricTable.setAutoCreateColumnsFromModel(false);
		_metricTable.setRowSelectionAllowed(true);
		// Single selection matches the remove handler, which removes only the row given by
		// getSelectedRow.
		_metricTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		_metricTable.getTableHeader().setReorderingAllowed(false);
		_metricTable.getSelectionModel().addListSelectionListener(new MetricSelectionListener());
		
		TableColumn metricColumn = _metricTable.getColumnModel().getColumn(0);
		metricColumn.setCellRenderer(new MetricIDRenderer());
		metricColumn.setCellEditor(new MetricIDEditor());
	
		JScrollPane scrollPane = new JScrollPane(_metricTable);
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
		buttonPanel.add(Box.createHorizontalGlue());
		buttonPanel.add(FWK_Factory.createButton(_actionAddMetric));
		buttonPanel.add(Box.createHorizontalGlue());
		buttonPanel.add(FWK_Factory.createButton(_actionRemoveMetric));
		buttonPanel.add(Box.createHorizontalGlue());
		
		// layout panel
		setBorder(FWK_Factory.createTitledBorder("GUI_BORDER_METRICS"));
		setMinimumSize(NLS_Presentation.getDimension("RIGHT_PANEL_WIDTH", "TABLE_PANEL_HEIGHT_MIN"));
		setPreferredSize(NLS_Presentation.getDimension("RIGHT_PANEL_WIDTH", "TABLE_PANEL_HEIGHT_PREF"));
		setLayout(new BorderLayout(5, 5));
		add(buttonPanel, BorderLayout.NORTH);
		add(scrollPane, BorderLayout.CENTER);
		add(_totalLabel, BorderLayout.SOUTH);
	}

	/**
	 * Stores the reference without copying; each edit of an id rebuilds the combo's items from
	 * this list.
	 */
	public void setSupportedMetrics(Vector supportedMetrics)
	{
		_supportedMetrics = supportedMetrics;
	}
	/**
	 * A shallow copy, so the editor and addMetric can remove entries from the result without
	 * changing the panel's list.
	 */
	public Vector getSupportedMetrics()
	{
		return (Vector)_supportedMetrics.clone();
	}
	
	/**
	 * Ids come back in the table's sorted order, with a null id read as "" through getValueAt.
	 */
	public Vector getCurrentMetrics()
	{
		Vector currentMetrics = new Vector();
		int c = _metricModel.getRowCount();
		for (int r = 0; r < c; ++r)
		{
			currentMetrics.add(_metricModel.getValueAt(r, 0));
		}
		
		return currentMetrics;
	}
	
	/* COMPARATOR SUBCLASS
	 *			Comparator implementation used to sort our metrics Vectors.
	 */
	private class MetricSorter implements Comparator 
	{
		/**
		 * Orders RMI_Metric objects by id ignoring case, so "FTP" sorts before "http"; if either
		 * object is not an RMI_Metric, their toString values are compared instead.
		 */
		public int compare(Object o1, Object o2) 
		{
			int x;
			try
			{
				x = compare(((RMI_Metric)o1).sMetricId, ((RMI_Metric)o2).sMetricId);
			}
			catch (ClassCastException cce)
			{
				x = compare(o1.toString(), o2.toString());
			}
			return x;
		}
		/**
		 * Both strings must be non-null.
		 */
		public int compare(String s1, String s2)
		{
			return (s1.compareToIgnoreCase(s2));
		}
	}
	
	/* TARGETSET SETTER
	 * 			Populates the metrics table with data from an RMI_TargetSet.
	 */
	public void setNewData(RMI_TargetSet targetSet) 
	{
		// Commits a pending edit first, so the typed value is written to the row it was typed in
		// and not to whatever row takes that index in the new list.
		stopEditing();
		_metricModel.setMetricList(targetSet.vMetrics);
		// Loading new rows clears the selection, so removal is disabled again.
		_actionRemoveMetric.setEnabled(false);
	}
	public JTable getTable()
	{
		return _metricTable;
	}
	public int getTotalProportion()
	{
		return _metricModel.getTotalProportion();
	}
	/**
	 * Sums column 1 through getValueAt; rows of 40, 35 and 25 show a total of 100.
	 */
	public void displayTotalProportion()
	{
		int total = 0;
		int c = _metricModel.getRowCount();
		for (int r = 0; r < c; ++r)
		{
			total += ((Integer)_metricModel.getValueAt(r, 1)).intValue();
		}
		_totalLabel.setText(NLS_Admin.get("GUI_LABEL_PROPTOTAL_CSL", new Integer(total)));
	}
	public void stopEditing()
	{
		CellEditor editor = _metricTable.getCellEditor();
		if (null != editor)
		{
			editor.stopCellEditing();
		}
	}
	/* RENDERER
	 *			Customizes the look of our comboboxes in this table.
	 */
	private class MetricIDRenderer extends JComboBox implements TableCellRenderer 
	{
		/**
		 * A single combo paints every cell in column 0; it holds no items, and being editable lets
		 * it show whatever value is set.
		 */
		public MetricIDRenderer() 
		{
			super();
			setMaximumRowCount(5);
			setEditable(true);
			setFont(FWK_Factory.createAlternativeFont());
		}
		public Component getTableCellRendererComponent(JTable table, Object value,
													   boolean isSelected, boolean hasFocus,
													   int row, int column) 
		{
			setSelectedItem(value);
			return this;
		}
	}
	/* EDITOR
	 *			Customizes the look of our comboboxes in this table.
	 */
	private class MetricIDEditor extends DefaultCellEditor 
	{
			protected JComboBox _combo;
		
			public MetricIDEditor() 
			{
				// Starts with all supported ids; the items are replaced each time an edit begins.
				super(new JComboBox(getSupportedMetrics()));
				_combo = (JComboBox)getComponent();
				_combo.setEditable(true);
				_combo.setMaximumRowCount(5);
				_combo.setFont(FWK_Factory.createAlternativeFont());
			}
			public Component getTableCellEditorComponent(JTable table,Object value,
														 boolean isSelected, int row, int column) 
			{
				// Offer only metrics not used by other rows, to prevent duplicate entries
				List currentMetrics = getCurrentMetrics();
				// Dropping the edited row's own id keeps it selectable: with supported {a, b, c},
				// rows a and b, and row b being edited, the combo offers b and c.
				currentMetrics.remove(value);
				Vector remainingMetrics = getSupportedMetrics();
				remainingMetrics.removeAll(currentMetrics);
				_combo.removeAllItems();
				
				int c = remainingMetrics.size();
				for (int i = 0; i < c; ++i)
				{
					_combo.addItem(remainingMetrics.get(i));
				}
				
				// DefaultCellEditor selects the current value in the combo and returns it.
				return super.getTableCellEditorComponent(table, value, isSelected, row, column);
			}
	}
	/* HANDLER
	 *			Provides functionality for add/remove button clicks.
	 */
	private class MetricHandler implements FWK_CommandHandler 
	{
		/**
		 * The command strings are the keys the two actions were created with in the panel
		 * constructor.
		 */
		public void handleCommand(String command) 
		{
			if (command.equals("GUI_BUTTON_ADDTOLIST"))
			{
				_metricModel.addMetric();
			}
			else if (command.equals("GUI_BUTTON_REMOVESELECTION"))
			{
				int r = _metricTable.getSelectedRow();
				// getSelectedRow returns -1 when nothing is selected.
				if (r >= 0)
				{
					_metricModel.removeMetric(r);
				}
			}
		}
	}
	/* MODEL
	 *			Populates the table, provides the required data access methods.
	 */
	private class MetricTableModel extends AbstractTableModel
	{
		public MetricTableModel() 
		{
			super();
			_columnNames = new String[5];
			_columnNames[0] = NLS_Admin.get("GUI_COLUMN_METRIC");
			_columnNames[1] = NLS_Admin.get("GUI_COLUMN_PROPORTION");
			_columnNames[2] = NLS_Admin.get("GUI_COLUMN_REQUEST");
			_columnNames[3] = NLS_Admin.get("GUI_COLUMN_RESPONSE");
			_columnNames[4] = NLS_Admin.get("GUI_COLUMN_RETRY");
			
			_columnClasses = new Class[5];
			// The Class objects are cached in static fields shared by every instance and loaded
			// through classForName on first use.
			_columnClasses[0] = (stringClass == null) 
					? (stringClass = classForName("java.lang.String")) 
					: stringClass;
			_columnClasses[1] = (integerClass == null)
					? (integerClass = classForName("java.lang.Integer"))
					: integerClass;			
			_columnClasses[2] = (stringClass == null) 
					? (stringClass = classForName("java.lang.String")) 
					: stringClass;
			_columnClasses[3] = (stringClass == null) 
					? (stringClass = classForName("java.lang.String")) 
					: stringClass;
			_columnClasses[4] = (integerClass == null)
					? (integerClass = classForName("java.lang.Integer"))
					: integerClass;
		}
		public void setMetricList(Vector metricList)
		{
			// toArray copies only references, so edits through setValueAt change the RMI_Metric
			// objects held in the target set's vector.
			_metrics = metricList.toArray();
			// Rows are sorted when loaded and when one is added; changing an id in place does not
			// re-sort.
			Arrays.sort(_metrics, new MetricSorter());
			fireTableDataChanged();
			displayTotalProportion();
		}
		/**
		 * Columns 1 and 4 must receive Integer values, which the Integer column classes make the
		 * table's default editors supply; other columns take any object through toString.
		 */
		public void setValueAt(Object v, int r, int c)
		{
			RMI_Metric metric = (RMI_Metric) _metrics[r];
			switch (c)
			{
				case 0:
					metric.sMetricId = v.toString();
					break;
				case 1:
					metric.iProportion = ((Integer)v).intValue();
					break;
				case 2:
					metric.sRequestString = v.toString();
					break;
				case 3:
					metric.sResponseString = v.toString();
					break;
				case 4:
					metric.iRetry = ((Integer)v).intValue();
					break;
			}
			displayTotalProportion();
		}
		/**
		 * Column 1 is boxed directly; among the others, a null string becomes "" and an unknown
		 * column index yields "ERROR".
		 */
		public Object getValueAt(int r, int c) 
		{
			Object value = null;
			RMI_Metric metric = (RMI_Metric) _metrics[r];
			if (c == 1)
			{
				value = new Integer(metric.iProportion);
			}
			else
			{
				switch (c)
				{
					case 0:
						value = metric.sMetricId;
						break;
					case 2:
						value = metric.sRequestString;
						break;
					case 3:
						value = metric.sResponseString;
						break;
					case 4:
						value = new Integer(metric.iRetry);
						break;
					default:
						value = "ERROR";
						break;
				}
				if (null == value)
				{
					value = "";
				}
			}
			return value;	
		}
		public int getRowCount()
		{ 
			// Covers the case before any data has been loaded.
			if (null == _metrics) return 0;
			return _metrics.length; 
		}
		public int getColumnCount()
		{ 
			return _columnNames.length; 
		}
		public Class getColumnClass(int c)
		{
			return _columnClasses[c];
		}
		public String getColumnName(int c)
		{
			return _columnNames[c];
		}
		public boolean isCellEditable(int r, int c)
		{
			return true;
		}
		/**
		 * Reads the proportions straight from the rows, giving the same sum that
		 * displayTotalProportion shows.
		 */
		public int getTotalProportion()
		{
			int total = 0;
			int c = _metrics.length;
			for (int r = 0; r < c; ++r)
			{
				total += ((RMI_Metric)_metrics[r]).iProportion;
			}
			return total;
		}
		/**
		 * With supported {a, b, c} and rows a at 60 and b at 30, the new row gets id c and
		 * proportion 10; a total already above 100 gives 0, and if every id is used the id is "".
		 */
		public void addMetric()
		{
			stopEditing();
			Vector allMetrics = getSupportedMetrics();
			allMetrics.removeAll(getCurrentMetrics());
			String firstUnusedMetric = "";
			if (allMetrics.size() > 0)
			{
				firstUnusedMetric = allMetrics.get(0).toString();
			}
			RMI_Metric metric = new RMI_Metric(0);
			metric.sMetricId = firstUnusedMetric;
			metric.iProportion = Math.max(0, 100 - getTotalProportion());
			metric.sRequestString = "";
			metric.sResponseString = "";
			// The new row is appended and the array re-sorted, so it lands in id order rather than
			// at the end.
			RMI_Metric newMetrics[] = new RMI_Metric[_metrics.length + 1];
			for (int i = 0; i < _metrics.length; ++i)
			{
				newMetrics[i] = (RMI_Metric) _metrics[i];
			}
			newMetrics[_metrics.length] = metric;
			Arrays.sort(newMetrics, new MetricSorter());
			_metrics = newMetrics;
			fireTableDataChanged();
			displayTotalProportion();
		}
		/**
		 * The row must be a valid index; the loop copies every other row into an array one
		 * shorter, keeping their order.
		 */
		public void removeMetric(int row)
		{
			stopEditing();
			RMI_Metric newMetrics[] = new RMI_Metric[_metrics.length - 1];
			int j = 0;
			for (int i = 0; i < _metrics.length; ++i)
			{
				if (row != i)
				{
					newMetrics[j] = (RMI_Metric) _metrics[i];
					j++;
				}
			}
			_metrics = newMetrics;
			// Deleting the selected row leaves no selection, so removal is disabled until a new
			// row is chosen.
			fireTableRowsDeleted(row, row);
			_actionRemoveMetric.setEnabled(false);
			
			displayTotalProportion();
		}
		protected String[] _columnNames;
		protected Class[] _columnClasses;
		protected Object[] _metrics = new Object[0];
	}
	/**
	 * Holds the supported metric-id strings.
	 */
	protected Vector _supportedMetrics;					// MetricName Strings
	protected FWK_CommandHandler _handler;
	protected FWK_Action _actionAddMetric;
	protected FWK_Action _actionRemoveMetric;
	protected MetricTableModel _metricModel;
	protected JTable _metricTable;
	protected JLabel _totalLabel;
	static Class stringClass;
	static Class integerClass;
	/**
	 * Turns ClassNotFoundException into NoClassDefFoundError, keeping the cause, so the model
	 * constructor needs no checked-exception handling.
	 */
	static Class classForName(String className) 
	{
		try 
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException e) 
		{
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}
	
	/* LISTENER
	 *			Enables the button when an item is selected.
	 */
	public class MetricSelectionListener	implements ListSelectionListener 
	{
		/**
		 * Acts only on the last event of a selection gesture and enables removal for any settled
		 * selection change.
		 */
		public void valueChanged(ListSelectionEvent e) 
		{
			if (!e.getValueIsAdjusting())
			{
				_actionRemoveMetric.setEnabled(true);
			}
		}
	}
}
