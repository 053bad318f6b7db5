import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * Distribution graphic: each ordered value is a mark at x = (v - min)*240/(max - min) in its
 * palette color; marks at the same x pile up from the bottom. A vertical line shows the slider.
 */
class DisplayPanel extends JPanel
{
    static final int width = GroupingFrame.displayWidth;
    static final int markWidth = 2, markHeight = 6; // size of a value mark
    Color[] palette;
    float[] orderedValues;
    int[] colorVector;
    int cursor = -1;

    DisplayPanel() {
        setBackground(Color.white);
    }

    void setModel(Color[] palette, float[] orderedValues, int[] colorVector) {
        this.palette = palette;
        this.orderedValues = orderedValues;
        this.colorVector = colorVector;
        int[] pile = new int[width + 1];
        int top = 0;
        for (int k = 0; orderedValues != null && k < orderedValues.length; k++)
            top = Math.max(top, ++pile[xOf(k)]);
        setPreferredSize(new Dimension(width + markWidth, top * markHeight));
        revalidate();
        repaint();
    }

    void setColors(Color[] palette) {
        this.palette = palette;
        repaint();
    }

    void setColor(int index, Color c) {
        palette[index] = c;
        repaint();
    }

    void drawCursor(int x) {
        cursor = x;
        repaint();
    }

    int xOf(int k) {
        float min = orderedValues[0], range = orderedValues[orderedValues.length - 1] - min;
        return range == 0 ? 0 : (int) ((orderedValues[k] - min) * width / range);
    }

    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        int h = getHeight();
        int[] pile = new int[width + 1];
        for (int k = 0; orderedValues != null && k < orderedValues.length; k++) {
            int x = xOf(k);
            g.setColor(palette[colorVector[k]]);
            g.fillRect(x, h - markHeight * ++pile[x], markWidth, markHeight);
        }
        g.setColor(Color.black);
        g.drawLine(cursor, 0, cursor, h);
    }
}
