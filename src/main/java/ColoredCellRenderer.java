import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.border.Border;

/**
 * Renders each list entry as a swatch of its Color value, framed in the list's selection or
 * background color.
 */
class ColoredCellRenderer extends JLabel implements ListCellRenderer
{
    Border unselectedBorder = null;
    Border selectedBorder = null;
    boolean isBordered = true;
    int lastElement, myIndex;

    Color[] colorObjects;

    /**
     * Default class constructor
     *
     * @param lastElement index of the final item in the list
     * @param myIndex index into RainbowPanel.editableColor used when the final item is selected
     * @param colorObjects Array of Colors
     *
     * Constructs a ColoredCellRenderer with given parameters.
     * Sets component to be opaque.
     */
    public ColoredCellRenderer(int lastElement, int myIndex, Color[] colorObjects) {
        this.lastElement = lastElement;
        this.myIndex = myIndex;
        this.colorObjects = colorObjects;
        setOpaque(true);
    }

    /**
     * @see javax.swing.ListCellRenderer#getListCellRendererComponent(JList, Object, int, boolean, boolean)
     *
     * Returns the currently rendered component.
     */
    public Component getListCellRendererComponent(
                               JList list, Object value,
                               int index, boolean isSelected,
                               boolean cellHasFocus) {
        // When the final entry is selected, the shared editable color is shown instead of the
        // entry's own value.
        if (isSelected && index==lastElement) {
            // The setBackground override below ignores every call, so only these super calls
            // change the swatch color.
            super.setBackground(RainbowPanel.editableColor[myIndex]);
        } else {
            super.setBackground((Color)value);
        }

        if (isBordered) {
            if (isSelected) {
                // Each border is built once on first use with the list colors of that moment and
                // reused afterwards.
                if (selectedBorder == null) {
                    selectedBorder = BorderFactory.createMatteBorder(2,5,2,5,
                                              list.getSelectionBackground());
                }
                setBorder(selectedBorder);
            } else {
                if (unselectedBorder == null) {
                    unselectedBorder = BorderFactory.createMatteBorder(2,5,2,5,
                                              list.getBackground());
                }
                setBorder(unselectedBorder);
            }
        }
        // The same label instance is returned for every cell.
        return this;
    }

    /**
     * @see java.awt.Component#setBackground(Color)
     * Overrides the setBackground(Color) method so it does nothing.
     */
    public void setBackground(Color c) {}
}
