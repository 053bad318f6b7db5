/*
 * A combo box over a colour array, with cells drawn by a ColoredCellRenderer built from the array,
 * its last index and myIndex. The renderer's preferred size is 15 by 17, and the editor is
 * MyBasicComboBoxEditor.
 */
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JComboBox;

class MyComboBox extends JComboBox
{
   Color[] colorObjects;
   int myIndex;
   int lastElement;
   ColoredCellRenderer renderer;

   MyComboBox( Color[] objs, int myIndex )
   {
	super( objs );
	colorObjects = objs;
	this.myIndex = myIndex;
	lastElement = colorObjects.length - 1;
	renderer = new ColoredCellRenderer( lastElement, myIndex, colorObjects );
	renderer.setPreferredSize( new Dimension( 15, 17 ) );
	setEditor( new MyBasicComboBoxEditor());
	setRenderer( renderer );
   }
} // end Class
