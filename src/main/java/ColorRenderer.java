/*
 * Paints each table cell as a solid block of the cell's Color value, optionally framed in the
 * table's selection or background color so that selected rows stay visible.
 */
import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Renders a Color cell as a swatch, framed in the table's selection or background color.
 */
class ColorRenderer extends JLabel implements TableCellRenderer
{
    boolean isBordered;

    ColorRenderer(boolean isBordered) {
        this.isBordered = isBordered;
        setOpaque(true);
    }

    public Component getTableCellRendererComponent(JTable table, Object color,
            boolean isSelected, boolean hasFocus, int row, int column) {
        setBackground((Color) color);
        // The matte frame is 2 pixels above and below and 5 at the sides; an unbordered renderer
        // never sets a border.
        if (isBordered)
            setBorder(BorderFactory.createMatteBorder(2, 5, 2, 5,
                isSelected ? table.getSelectionBackground() : table.getBackground()));
        return this;
    }
}
