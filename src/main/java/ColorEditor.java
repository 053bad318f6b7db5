import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTable;

  /**
 * A type of DefaultCellEditor class that allows the user to view the current color
 * through a button.
 */
  class ColorEditor extends DefaultCellEditor {
    Color currentColor=null;

    /**
     * Class constructor
     *
     * @see javax.swing.DefaultCellEditor#DefaultCellEditor(JCheckBox)
     * Constructs a ColorEditor using a JButton as its editor, and constructs DefaultCellEditor.
     * Also adds an actionListener to the button that stops editing when it is clicked.
     */
    public ColorEditor(JButton b) {
      // The check box only satisfies the superclass constructor; the button replaces it as the
      // editor component.
      super(new JCheckBox());
      editorComponent = b;
      // A single click starts editing.
      this.setClickCountToStart(1);
      b.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
              // Ending the edit on click makes the table read back currentColor.
              fireEditingStopped();
          }
      });
    }

    protected void fireEditingStopped(){
        super.fireEditingStopped();
    }

    public Object getCellEditorValue() {
      return currentColor;
    }

    /**
     * @see javax.swing.DefaultCellEditor#getTableCellEditorComponent(JTable, Object, boolean, int, int)
     * Returns the editor's component.
     */
    public Component getTableCellEditorComponent(
         JTable table,
         Object value,
         boolean isSelected,
         int row,
         int column) {
      JButton clickedButton = (JButton) editorComponent;
      clickedButton.setText(value.toString());
      // The cell value must be a non-null Color, since toString and the cast are applied to it.
      currentColor = (Color) value;
      return clickedButton;
    }
  } // End of ColorEditor
