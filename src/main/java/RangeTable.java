/*
 * Shows the interval rows of a grouping as an editable table and keeps the range bounds of
 * neighbouring rows linked. The constructors install renderers and editors for Float, Color and
 * Integer cells, and initialSetup sizes five columns. An edit to a start or end bound goes through
 * setValueAt, which checks it against the neighbouring bounds, writes it into both cells that
 * share it, and asks the GroupingFrame to recompute the distribution from that row. Colour cells
 * are edited through a button that opens a modal colour chooser.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

class RangeTable extends JTable
{
	TableModel tableModel;
	GroupingFrame groupingFrame;

	/**
	 * The Class objects are looked up once through classForName and cached in these static fields,
	 * so every RangeTable instance reuses them.
	 */
	static Class integerClass;
	static Class colorClass;
	static Class floatClass;

	/**
	 * groupingFrame stays null here, but setValueAt uses it.
	 */
	public RangeTable ()
	{
		// JTable's constructors call setModel, and this class overrides it, so tableModel is set
		// to the default model on this path too.
		super ();

		setupFloatRenderer (this);
		setupRendererEditor ();
	}

	public RangeTable (TableModel tm, GroupingFrame master)
	{
		super (tm);

		tableModel = tm;
		groupingFrame = master;

		setupFloatRenderer (this);
		setupRendererEditor ();
	}

	/**
	 * Setting a new model without calling setModel again would leave setValueAt writing to the old
	 * model.
	 */
	public void setModel (TableModel tm)
	{
		super.setModel (tm);
		// setValueAt writes through this field, so it follows the model shown.
		tableModel = tm;
	}

	void setupRendererEditor ()
	{
		setUpColorRenderer ();
		setUpColorEditor ();
		setUpIntegerEditor ();
		setRowSelectionAllowed (true);
		setSelectionMode (ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
	}

	/**
	 * Needs a model with at least five columns, or getColumn throws.
	 */
	void initialSetup ()
	{
		getColumnModel().getColumn (0).sizeWidthToFit();
		getColumnModel().getColumn (1).setPreferredWidth (70);
		getColumnModel().getColumn (2).setPreferredWidth (7);
		getColumnModel().getColumn (3).setPreferredWidth (11);
		getColumnModel().getColumn (4).setPreferredWidth (25);
	}

	private void setUpIntegerEditor ()
	{
		final WholeNumberField numberField =
			new WholeNumberField (0, 5);
		
		numberField.setHorizontalAlignment (WholeNumberField.RIGHT);

		DefaultCellEditor integerEditor =
		new DefaultCellEditor (numberField)
		{
			public Object getCellEditorValue ()
			{
				// The editor hands the table an Integer built from the field's whole-number value,
				// so Integer columns never receive the field's text.
				return new Integer (numberField.getValue());
			}
		};

		setDefaultEditor ((integerClass == null) ?
			(integerClass = classForName ("java.lang.Integer")) :
			integerClass, integerEditor);
	}

	private void setUpColorRenderer ()
	{
		setDefaultRenderer ((colorClass == null) ?
			(colorClass = classForName ("java.awt.Color")) :
			colorClass, new ColorRenderer (true));
	}

	private void setUpColorEditor ()
	{
		final JButton button = new JButton ("")
		{
			// The button ignores text so that the cell shows only its background colour.
			public void setText (String s) {}
		};
		
		button.setBackground (Color.white);
		button.setBorderPainted (false);
		button.setMargin (new Insets (0, 0, 0, 0));
		final ColorEditor colorEditor = new ColorEditor (button);
		
		setDefaultEditor ((colorClass == null) ?
			(colorClass = classForName ("java.awt.Color")) :
				colorClass, colorEditor);
		
		// *** CHOOSER THAT POPS UP WHEN THE USER CLICKS ON THE BUTTON
		
		final JColorChooser colorChooser = new JColorChooser();
		
		// The dialog is modal, so show blocks until the user closes it. Only OK stores the chosen
		// colour; cancel has no listener and leaves currentColor unchanged.
		final JDialog dialog = JColorChooser.createDialog (
			button, "Selecione uma cor",
			true, colorChooser,
			new ActionListener()
			{
				public void actionPerformed (ActionEvent e)
				{
					colorEditor.currentColor = colorChooser.getColor();
				}
			}, null
		);
	
		button.addActionListener (new ActionListener()
		{
			public void actionPerformed (ActionEvent e)
			{
				// Before opening, the chooser is loaded with the editor's current colour so it
				// starts from the cell's value.
				button.setBackground (colorEditor.currentColor);
				colorChooser.setColor (colorEditor.currentColor);

				// open the color chooser dialog
				dialog.show();
			}
		});
    }

	private void setupFloatRenderer (JTable table)
    {       
		DefaultTableCellRenderer fieldRenderer = 
		new DefaultTableCellRenderer()
		{
			public Component getTableCellRendererComponent ()
			{
				return this;
			}
		};
		
		fieldRenderer.setHorizontalAlignment (JLabel.RIGHT);
		
		table.setDefaultRenderer (
			(floatClass == null) ? (floatClass =
				classForName ("java.lang.Float")) : floatClass,
					fieldRenderer
		);
    }

	/**
	 * Row i's end (column 1) and row i+1's start (column 0) hold the same bound. For example, with
	 * rows [0,10], [10,20] and [20,30], setting row 1's end to 25 is checked against 10 and 30,
	 * written to row 1's end and row 2's start, and followed by a recompute from row 1; a value of
	 * 35 only shows a warning.
	 */
	public void setValueAt (Object value, int row, int column)
	{
		// columns other than the range bounds go straight to the model
		if (column > 1)
		{
			tableModel.setValueAt (value, row, column);
		}
		else if (
			// invalid operation for the first range
			(row == 0 && column == 0) ||
			// invalid operation for the last range
			(column == 1 && row == tableModel.getRowCount() - 1)
		)
		{
			// The first start and the last end are the outer limits of the data and cannot be
			// edited here.
			return;
		}
		else if (value instanceof Float)
		{
			// perform interval range boundary checking when updating values
			Object lesserBound, greaterBound;
			if (column == 1)
			{
				lesserBound = tableModel.getValueAt (row, 0);
				greaterBound = tableModel.getValueAt (row + 1, 1);
			}
			else
			{
				// For a start bound the limits are the previous row's start and this row's own
				// end.
				lesserBound = getValueAt (row - 1, 0);
				greaterBound = getValueAt (row, 1);
			}
			
			if (
				((Comparable)value).compareTo (lesserBound) < 0 ||
				((Comparable)value).compareTo (greaterBound) > 0
			)
			{
				JOptionPane.showMessageDialog (null,
					"O valor excedeu os limites das faixas vizinhas.",
					"SpringWeb Warning", JOptionPane.WARNING_MESSAGE
				);
				
				return;
			}
			
			// dispatch change if it does not intervene with the other bounds
			if (column == 1)
			{
				tableModel.setValueAt (value, row+1, 0);
				tableModel.setValueAt (value, row, 1);
				
				// recalc the other values
				groupingFrame.updateIntervalDistribution (row);
			}
			else
			{
				tableModel.setValueAt (value, row, 0);
				tableModel.setValueAt (value, row-1, 1);
				
				// recalc the other values
				groupingFrame.updateIntervalDistribution (row-1);
			}
		}
		else
		{
			// A value that is not a Float is written into both bounds of the same row, with no
			// range check and no recompute.
			tableModel.setValueAt (value, row, 0);
			tableModel.setValueAt (value, row, 1);
		}
	}

	static Class classForName (String className)
	{
		try
		{
			return Class.forName (className);
		}
		catch (ClassNotFoundException e)
		{
			// A missing class is rethrown as an Error, so callers need no checked-exception
			// handling.
			throw new NoClassDefFoundError (e.getMessage());
		}
	}	

}// class RangeTable
