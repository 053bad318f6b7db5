/*
 * Table model for colour ranges. Each row holds a start value, end value, colour, count and
 * percentage, and only the first three columns are editable. updateData swaps in a whole new row
 * array, announces a structure change and then calls initialSetup on the RangeTable given by
 * setJTable, which must be set first.
 */
import java.awt.Color;

import javax.swing.table.AbstractTableModel;

class MTableModel extends AbstractTableModel{
	
	RangeTable jTable;
	void setJTable(RangeTable theTable){
		jTable = theTable;
	}
	
	public void updateData(Object[][] theData){
		if(theData==null) return;
		data = theData;
		this.fireTableStructureChanged();
		jTable.initialSetup();
	}

	public int getColumnCount() {
		return columnNames.length;
	}

	public int getRowCount() {
		return data.length;
	}

	public String getColumnName(int col) {
		return columnNames[col];
	}

	public Object getValueAt(int row, int col) {
		return data[row][col];
	}

	public Class getColumnClass(int c) {
        return getValueAt(0, c).getClass();
	}

    public boolean isCellEditable(int row, int col) {
		if (col < 3) {
			return true;
		} else {
			return false;
		}
	}

	public void setValueAt(Object value, int row, int col) {
		data[row][col] = value;
		// Up date table
		fireTableCellUpdated(row, col);
	}

	final String[] columnNames = {
							"Início",
							"Fim",
							"Cor",
							"#",
							"%"
						};

	Object[][] data = {
			{(new Float(0)),(new Float(0)), Color.pink, new Integer(0), new Float(0)}
	};
}
