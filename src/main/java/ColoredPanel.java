import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

/**
 * Keeps color gradients as swatches. Clicking a swatch gives its colors to the selected rows
 * of the range table, or to every row when none is selected.
 */
class ColoredPanel extends JPanel
{
    final GroupingFrame master;

    ColoredPanel(GroupingFrame master) {
        super(new GridLayout(0, 4, 2, 2));
        this.master = master;
    }

    void addItems(final Color[] colors) {
        JPanel swatch = new JPanel() {
            public void paintComponent(Graphics g) {
                int w = getWidth();
                for (int i = 0; i < colors.length; i++) {
                    g.setColor(colors[i]);
                    g.fillRect(i * w / colors.length, 0, w / colors.length + 1, getHeight());
                }
            }
        };
        swatch.setPreferredSize(new Dimension(56, 14));
        swatch.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                master.assignColorSelection(colors, master.rangeTable.getSelectedRowCount() == 0);
            }
        });
        add(swatch);
        master.pack();
    }
}
