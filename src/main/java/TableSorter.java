import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * A sorter for TableModels. The sorter has a model (conformant to TableModel)
 * and itself implements TableModel. TableSorter does not store or copy
 * the data in the TableModel, instead it maintains an array of
 * integers which it keeps the same size as the number of rows in its
 * model. When the model changes the sorter is given the model again and rebuilds all its arrays
 * instead of updating only the affected entries.
 */

public class TableSorter extends AbstractTableModel { 
	/**
	 * indexes maps view row to model row and backIndex is its inverse. Sorting rewrites only
	 * indexes, so backIndex is valid again only after sortByColumn rebuilds it.
	 */
	int             indexes[];
	int             backIndex[];
	int             sortingColumn;
	boolean         ascending = true;
	protected TableModel model;

	/**
	 * Both counts are read only in setModel. If the model grows or shrinks, setModel must be
	 * called again or the arrays fall out of step.
	 */
	private int  rowCount; // cached from the model
	private int  columnCount; // cached from the model
	JTable viewTable;

	/**
	 * Leaves model null; only getRowCount and getColumnCount guard against that, returning 0.
	 */
	public TableSorter() {
		indexes=new int[0];
		backIndex=new int[0];
	}
	
	public TableSorter(TableModel model) {
		setModel(model);
	}

	public void setModel(TableModel model) {
		this.model = model;
		rowCount=model.getRowCount();
		columnCount=model.getColumnCount();
		reallocateIndexes();
		  // cause JTable to update the new arrays
		fireTableStructureChanged();
	}

    // Number, Date, String and Boolean elements are compared by value;
    // All other objects are compared via their toString() method.     
	public int compareRowsByColumn(int row1, int row2, int column) {
		// The comparison is chosen by the declared column class, not by each value's class, so
		// every value in the column must be castable to it.
		Class type = model.getColumnClass(column);
		TableModel data = model;
    // Check for nulls.
		Object o1 = data.getValueAt(row1, column);
		Object o2 = data.getValueAt(row2, column); 
      // If both values are null, return 0.
		if (o1 == null && o2 == null) {
			return 0;
		} else if (o1 == null) {
        // Define a null "less than" anything.
			return -1;
		} else if (o2==null) {
			return 1;
		}
		// Matches column classes whose direct superclass is Number, such as Integer or Double;
		// their values compare as doubles.
		if (type.getSuperclass() == Number.class) {
			double d1 = ((Number)data.getValueAt(row1, column)).doubleValue();
			double d2 = ((Number)data.getValueAt(row2, column)).doubleValue();
			if (d1 < d2)
				return -1;
			else if (d1 > d2)
				return 1;
			else
				return 0;
		} else if (type == Date.class) {
			long d1 = ((Date)data.getValueAt(row1, column)).getTime();
			long d2 = ((Date)data.getValueAt(row2, column)).getTime();
			if (d1 < d2) {
				return -1;
			} else if (d1 > d2) {
				return 1;
			} else {
				return 0;
			}
		} else if (type == String.class) {
			int result = ((String)data.getValueAt(row1, column)).compareTo((String)data.getValueAt(row2, column));
			if (result < 0)
				return -1;
			else if (result > 0)
				return 1;
			else
				return 0;
		} else if (type == Boolean.class) {
			boolean b1 = ((Boolean)data.getValueAt(row1, column)).booleanValue();
			boolean b2 = ((Boolean)data.getValueAt(row2, column)).booleanValue();
			// false sorts before true.
			if (b1 == b2)
				return 0;
			else if (b1)
				return 1;
			else
				return -1;
		} else {
			// Plain text order, so "10" sorts before "9".
			int result =  data.getValueAt(row1, column).toString().compareTo(data.getValueAt(row2,column).toString());
			if (result < 0)
				return -1;
			else if (result > 0)
				return 1;
			else
				return 0;
		}
	}

	public int compare(int row1, int row2) {
		int column=sortingColumn;
		int result = compareRowsByColumn(row1, row2, column);
		if (result != 0) {
			// Descending only negates nonzero results; ties stay 0, so the merge keeps their
			// earlier order.
			return (ascending ? result : -result);
		}
		return 0;
	}

	// Create from scratch the arrays indexes and backIndex
	public void reallocateIndexes() {
		indexes = new int[rowCount];
		backIndex = new int[rowCount];
		for (int i = 0; i < rowCount; i++) {  
			indexes[i] = i; //indexes[i]=j; means that the line shown in position i is line j of the model
			backIndex[i]=i;            //backIndex[i]=j; means that i-th row of the model is shown in line j
		}
	}

	public void checkModel() {
		if (indexes.length != model.getRowCount()) {
			System.err.println("Sorter not informed of a change in model.");
		}
	}

	public void sort(Object sender) {
		checkModel();
		// shuttlesort needs both arrays holding the same rows: the clone is scratch and the result
		// lands in indexes. Sorting starts from the current order and is stable, so rows equal in
		// the new column keep the order of the previous sort.
		shuttlesort(indexes.clone(), indexes, 0, indexes.length);
	}

	// simple quadratic sort over the shown rows
	public void n2sort() {
		for (int i = 0; i < getRowCount(); i++) {
			for (int j = i + 1; j < getRowCount(); j++) {
				if (compare(indexes[i], indexes[j]) == -1) {
					swap(i, j);
				}
			}
		}
	}

	// It requires twice the space of an in-place algorithm and makes
	// NlogN assigments shuttling the values between the two
	// arrays. The number of compares appears to vary between N-1 and
	// NlogN depending on the initial order; unlike qsort, it is stable.
	public void shuttlesort(int from[], int to[], int low, int high) { 
		if (high - low < 2)  // the interval has less than 2 elements
			return;  // it is already sorted 
		// For low 0 and high 5, middle is 2, giving halves [0,2) and [2,5).
		int middle = (low + high)/2;
		// The array roles swap at each level so that each half ends up sorted in from, ready to be
		// merged into to.
		shuttlesort(to, from, low, middle); // sort both halfs
		shuttlesort(to, from, middle, high);
		int p = low;
		int q = middle;
		/* This is an optional short-cut; at each recursive call,
	       check to see if the elements in this subset are already
	       ordered.  If so, no further comparisons are needed; the
	       sub-array can just be copied.  The array must be copied rather
	       than assigned otherwise sister calls in the recursion might
	       get out of sinc.  
		 */
		if (high - low >= 4 && compare(from[middle-1], from[middle]) <= 0) {
			for (int i = low; i < high; i++) {
				to[i] = from[i];
			}
			return;
		}
		// merge the two sorted halves
		for (int i = low; i < high; i++) {
			// Taking the left element on ties keeps the sort stable.
			if (q >= high || (p < middle && compare(from[p], from[q])<=0)) {
				to[i] = from[p++];
			} else {
				to[i] = from[q++];
			}
		}

	}

	public void swap(int i, int j) {
		int temp = indexes[i];
		indexes[i] = indexes[j];
		indexes[j] = temp;
	}



	//returns the value in table position (row,column), note that the "equivalent" value for that line (what the JTable shows) is 
	// actually in line indexes[row]
	public Object getValueAt(int row, int column) {
		// row is a view position; the value comes from model row indexes[row].
		return model.getValueAt(indexes[row], column);
	}

	public int getOIDReversedRowIndex(int doid) {
		// Requires the model to be a MyTableModel. The returned position is right only while
		// backIndex matches indexes.
		int rslt= ((MyTableModel) model).findOIDRowEntryIndex(doid);

		if (rslt<0)
			return -1; //oid does not exist
		else 
			return backIndex[rslt]; //returns the position at JTable

	}

	/**
	 * Changes a value in a single entry in table
	 **/

	public void setValueAt(Object aValue, int row, int column) {
		// Writes to the model row shown at view position row.
		model.setValueAt(aValue, indexes[row], column);
	}
    /**
     * Sorts a table by the selected column and also updates the arrays indexes and backIndex
     **/
	public void sortByColumn(int column) {
		sortByColumn(column, true);
	}
	public void sortByColumn(int column, boolean ascending) {
		this.ascending = ascending;
		this.sortingColumn = column;
		// After the sort, backIndex is rebuilt as the inverse of indexes; for indexes {2,0,1} it
		// becomes {1,2,0}.
		sort(this);
		// update backIndexes
		for (int i=0; i<rowCount;  i++)
			backIndex[indexes[i]]=i;
		// Every row may now show another model row, so the table redraws them all; an update
		// event keeps the table's selection, which updateTableSelectionHighlight moves itself.
		fireTableRowsUpdated(0, rowCount - 1);
	}

   /**
    * Installs on the table header a mouse listener that sorts the table
    * by the clicked column.
    */

	public void addMouseListenerToHeaderInTable(JTable table) { 
		// Install event listeners in the header object. 
		this.viewTable = table;
		// Keeps selection row-based, which the header click handler relies on.
		viewTable.setColumnSelectionAllowed(false);
		MouseAdapter listMouseListener = new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				TableColumnModel columnModel = viewTable.getColumnModel();
				int viewColumn = columnModel.getColumnIndexAtX(e.getX());
				int column = viewTable.convertColumnIndexToModel(viewColumn);
				// A click past the last column gives -1 here. Such clicks and double clicks are
				// ignored.
				if (e.getClickCount() == 1 && column != -1) {
					// if Shift not Pressed -> Ascending 
					boolean currentAscending = !((e.getModifiers() & e.SHIFT_MASK) != 0);
					// Shift-click sorts descending.
					updateTableSelectionHighlight(viewTable, column, currentAscending);
				}
			}
		};


		JTableHeader th = viewTable.getTableHeader();
		th.addMouseListener(listMouseListener);
	}

	/**
	 * Re-sorts while keeping the same rows selected. It records their model rows before sorting
	 * and maps them back through backIndex afterwards.
	 */
	void updateTableSelectionHighlight(JTable sender, int column, boolean ascending) {
		// build a list of the selected objects
		ListSelectionModel selection = sender.getSelectionModel();
		int currMode = selection.getSelectionMode();
		// Re-sorted rows may no longer be contiguous, so multiple intervals are needed to reselect
		// them one by one. The original mode is restored at the end.
		if (currMode != selection.MULTIPLE_INTERVAL_SELECTION) {
			selection.setSelectionMode(selection.MULTIPLE_INTERVAL_SELECTION);
		}

		// Both are -1 when nothing is selected, which still gives a one-slot array.
		int min = selection.getMinSelectionIndex();

		int max = selection.getMaxSelectionIndex(); 
		int cnt=0;
		int selIndexes[]; // we will keep in this array the row number into the model
		selIndexes = new int[max - min + 1];
		for (int i = min ; i <= max ; i++) {
			if (selection.isSelectedIndex(i)) {
				// Stores the model row, since view positions change with the sort.
				selIndexes[cnt++] = indexes[i];
			}
		}
		sortByColumn(column, ascending);
		// update the selection
		selection.removeSelectionInterval(min, max);
		for (int j = 0; j < cnt; j++) {
			int rowSelected = backIndex[selIndexes[j]]; //take its location
			selection.addSelectionInterval(rowSelected, rowSelected);
		}
		if (currMode != selection.MULTIPLE_INTERVAL_SELECTION) {
			selection.setSelectionMode(currMode);
		}
	}

	public int getRowCount() {
		// Zero when there is no model, so a table can show an empty sorter.
		return (model == null) ? 0 : rowCount;
	}
	public int getColumnCount() {
		return (model == null) ? 0 : columnCount;
	}
	public String getColumnName(int column) {
		return model.getColumnName(column);
	}
	public Class getColumnClass(int column) {
		return model.getColumnClass(column);
	}
	public boolean isCellEditable(int row, int column) {
		return model.isCellEditable(indexes[row], column);
	}
}
