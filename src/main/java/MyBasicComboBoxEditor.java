/*
 * A combo-box editor whose item is always orange, whatever was typed, and which shows yellow
 * whatever item it is given.
 */
import java.awt.Color;

import javax.swing.plaf.basic.BasicComboBoxEditor;

class MyBasicComboBoxEditor extends BasicComboBoxEditor
{
   public Object getItem() 
   { 
     return Color.orange; 
   }

   public void setItem(Object item)
   {
     super.setItem(Color.yellow); 
   }
} // end class
