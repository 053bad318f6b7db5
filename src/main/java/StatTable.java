/*
 * Shows the given rows and column names on a chosen background colour, with row and column
 * selection turned off.
 */
import java.awt.Color;

import javax.swing.JTable;

class StatTable extends JTable
{
	public StatTable (Object[][] dados, Object[] nomes, Color cor)
	{
		super (dados, nomes);
		
		setBackground (cor);
		setRowSelectionAllowed (false);
		setColumnSelectionAllowed (false);
	}
	
}// class StatTable
