/*
 * Shows a fixed block of summary figures. The constructor formats the count, total, minimum,
 * maximum and mean into label strings once, and paintComponent draws the title in blue with those
 * five lines beneath it.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.JPanel;

class StatisticsPanel extends JPanel {
    String chartTitle;
    String lineNumitens;
    String lineTotal;
    String lineMin;
    String lineMax;
    String lineMean;

    public StatisticsPanel(String title, int numitens,
            float total, float vmin, float vmax, float m) {

        super();
        chartTitle = title;
        // Strings are built once here, so each repaint only draws them.
        lineNumitens = ("Número de Itens = " + Integer.toString(numitens));
        lineTotal = ("Soma Total = " + Float.toString(total));
        lineMin = ("Valor Mínimo = " + Float.toString(vmin));
        lineMax = ("Valor Máximo = " + Float.toString(vmax));
        lineMean = ("Média = " + Float.toString(m));
    }

    public void paintComponent(Graphics g) {
        super.paintComponent(g);

        // Currentx,y werden veraendert fuer jeden draw()
        int currentx, currenty;

        // Do the title...
        currentx = 4; currenty = 0;
        g.setColor(Color.blue);
        g.setFont(new Font("Helvetica", Font.BOLD, 14));

        // Baselines step down from y=30 to 50, 70, 90, 110 and 130, so the last line sits inside
        // the preferred height of 137.
        g.drawString(chartTitle, currentx, currenty += 30);

        // Do the Statistics legend below the title...
        g.setColor(Color.black);
        g.setFont(new Font("Helvetica", Font.BOLD, 12));

        g.drawString(lineNumitens, currentx, currenty += 20);
        g.drawString(lineTotal, currentx, currenty += 20);
        g.drawString(lineMin, currentx, currenty += 20);
        g.drawString(lineMax, currentx, currenty += 20);
        g.drawString(lineMean, currentx, currenty += 20);
    }

    /**
     * StatisticsFrame's resize handler subtracts this fixed width when sizing the pie charts.
     */
    public Dimension getPreferredSize() {
        return new Dimension(150, 137);
    }
}
