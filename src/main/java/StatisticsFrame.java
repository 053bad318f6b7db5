import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.RepaintManager;

/**
 * StatisticsFrame is one of the SpringWeb frames showing
 * statistics about the interaction network etc.  Statistics
 * are shown twice - once for the network as a whole, and once
 * for the set of interactions selected at the TableFrame
 */

class StatisticsFrame extends JFrame implements Printable {
    TableFrame tableParent;

    /**
     * Shared by all statistics frames. It is set beside the map frame for the first one and reused
     * afterwards, so later frames open where the last recorded one was.
     */
    private static Point framePlace = null;

    StatisticsPanel spGen;
    StatisticsPanel spRel;
    PieChartPanel pieGen;
    PieChartPanel pieRel;

    /**
     * Create a new StatisticsFrame, showing info about the network
     * as a whole, and about the subset of (selected) interactions.
     * @param xTitle Text appended to the frame title
     * @param xv List (vector) of independent variable column cata
     * @param yv List (vector) of dependent variable column data
     * @param selectList a list of Booleans, each one indicating whether the corresponding
     * row should be included in the 'detail' chart
     * @param msf The network to which the statistics relate
     * @param tableParent The table from which this frame was opened,
     * and which is told when this frame is closed.
     */
    public StatisticsFrame(String xTitle, Object[] xv, Object[] yv, Object[] selectList, MapFrame msf, TableFrame tableParent) {
        this.tableParent = tableParent;
        setTitle("Estatistica :   " + xTitle);

        int i, pieceCount = 0;

        float totalx = 0, meanx = 0;
        float totalRelx = 0, meanRelx = 0;

        // find max, min... for x and y
        float xmax = Float.NEGATIVE_INFINITY, relxmax = Float.NEGATIVE_INFINITY;
        float xmin = Float.POSITIVE_INFINITY, relxmin = Float.POSITIVE_INFINITY;


        // Prepare the full pie chart (without pie slice label support)
        Object[] xRelArray = null;

        int pieRelCount = 0;
        String[] xLabels = new String[xv.length];

        String[] xLabelsRel = null;

        // Every xv entry must be a Float, and selectList must hold a Boolean for every xv index.
        // This pass only builds the full labels and counts the selected rows.
        for (i = 0; i < xv.length; i++) {
            xLabels[i] = xv[i].toString();
            if (((Boolean) selectList[i]).booleanValue()) {
                pieRelCount++;
            }
        }

        float mult = 0.0F;

        if (pieRelCount > 0) {
            xRelArray = new Object[pieRelCount];

            xLabelsRel = new String[pieRelCount];
            // Reused as the write index into the partial arrays; it ends back at the selected
            // count.
            pieRelCount = 0;

            // Without yv the partial labels show only the x value; with it they read "x :  y".
            if (yv == null) {
                for (i = 0; i < xv.length; i++) {
                    float tempValue = ((Float) xv[i]).floatValue();

                    if (((Boolean) selectList[i]).booleanValue()) {
                        xLabelsRel[pieRelCount] = Float.toString(tempValue);

                        xRelArray[pieRelCount] = xv[i];
                        pieRelCount++;

                        // statistics update
                        relxmax = (relxmax > tempValue) ? relxmax : tempValue;
                        relxmin = (relxmin < tempValue) ? relxmin : tempValue;
                        totalRelx += tempValue;
                    }

                    // update of statistics about the whole network
                    xmax = (xmax > tempValue) ? xmax : tempValue;
                    xmin = (xmin < tempValue) ? xmin : tempValue;
                    totalx += tempValue;
                }
            } else {
                for (i = 0; i < xv.length; i++) {
                    float tempValue = ((Float) xv[i]).floatValue();

                    if (((Boolean) selectList[i]).booleanValue()) {
                        // label shows the x value together with its y value
                        xLabelsRel[pieRelCount] = xv[i].toString()
                                          + " :  "
                                          + yv[i].toString();

                        xRelArray[pieRelCount] = xv[i];

                        pieRelCount++;

                        // statistics update
                        relxmax = (relxmax > tempValue) ? relxmax : tempValue;
                        relxmin = (relxmin < tempValue) ? relxmin : tempValue;
                        totalRelx += tempValue;
                    }

                    // update of statistics about the whole network
                    xmax = (xmax > tempValue) ? xmax : tempValue;
                    xmin = (xmin < tempValue) ? xmin : tempValue;
                    totalx += tempValue;
                }
            }
        } else {
            // With no selected rows the partial total stays 0 and the partial min and max keep
            // their infinite start values, but no partial panel is built from them.
            for (i = 0; i < xv.length; i++) {
                float tempValue = ((Float) xv[i]).floatValue();
                xmax = (xmax > tempValue) ? xmax : tempValue;
                xmin = (xmin < tempValue) ? xmin : tempValue;
                totalx += tempValue;
            }
        }

        // means are truncated to two decimal places
        meanx = (float) (((int) (totalx / xv.length * 100.0)) / 100.0);

        // Same truncation, e.g. a total of 10 over 3 items gives 3.33. With no selected rows this
        // is 0/0; the NaN casts to int 0, so the mean is 0. An empty xv gives meanx 0 the same
        // way.
        meanRelx = (float) (((int) (totalRelx / pieRelCount * 100.0)) / 100.0);


        Container cp = getContentPane();
        // FlowLayout sets the overall and partial groups side by side.
        cp.setLayout(new FlowLayout());

        // Draw panels with statistics and the corresponding pies
        spGen = new StatisticsPanel("Estatística Geral",
                xv.length, totalx, xmin, xmax, meanx);

        pieGen = new PieChartPanel("Estatística Geral", xv, xLabels);
        // The statistics text takes its preferred width on the left; the pie gets the rest.
        Container cpG = new JPanel(new BorderLayout());
        cpG.add(spGen, "West");
        cpG.add(pieGen, "Center");

        cp.add(cpG);

        // pieRel stays null unless rows are selected; the resize adapter relies on that to draw
        // one pie or two.
        if (pieRelCount > 0) {
            spRel = new StatisticsPanel("Estatística Parcial",
                    pieRelCount, totalRelx, relxmin, relxmax, meanRelx);

            pieRel = new PieChartPanel("Estatística Parcial", xRelArray, xLabelsRel);

            // (Zusammensetzung wegen Border.Layout)
            Container cpR = new JPanel(new BorderLayout());
            cpR.add(spRel, "West");
            cpR.add(pieRel, "Center");

            cp.add(cpR);
        }

        // place it beside the map frame, then show it
        if (framePlace == null) {
            // Only the first frame is placed to the right of the map frame.
            framePlace = MapFrame.getFrameLocation();
            framePlace.x += MapFrame.getFrameWidth();
        }

        setLocation(framePlace);

        // Packing before showing sizes the frame from the panels' preferred sizes.
        pack();
        setVisible(true);

        // closing the window tells the table to drop its statistics
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                StatisticsFrame.this.tableParent.destroyStatistics();
            }
        });

        // Added after spGen and pieGen exist, since the adapter reads them on every resize.
        addComponentListener(new MyComponentAdapter(this));
    }

    /**
     * The StatisticsFrame may be 'moved around' ; the new place
     * is recorded.
     */
    public void setFramePlace() {
        // Stores the current position so the next frame opens there.
        framePlace = getLocation();
    }

    /**
     * Prints only when the user confirms the dialog; print errors go to the error stream and are
     * not passed on.
     */
    public void printStatistics() {
        // Print Job
        PrinterJob pj = PrinterJob.getPrinterJob();
        pj.setPrintable(this);

        if (pj.printDialog()) {
            try {
                pj.print();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /*
     * @param pageIndex The zero based index of the page to be drawn.
     */
    public int print(Graphics g, PageFormat pf, int pageIndex) throws PrinterException {

        // printer page ?
        if (pageIndex >= 1) {
            // Everything is drawn on one page, so only index 0 exists.
            return Printable.NO_SUCH_PAGE;
        }

        Graphics2D g2d = (Graphics2D) g;
        // Moves the origin into the printable area so the margins do not clip the content.
        g2d.translate(pf.getImageableX(), pf.getImageableY());

        // reduction scale
        double rateHeight = pf.getImageableHeight() / getHeight();
        double rateWidth = pf.getImageableWidth() / getWidth();

        if (rateHeight < 1 || rateWidth < 1) {
            if (rateHeight < rateWidth) {
                g2d.scale(rateHeight, rateHeight);
            } else {
                g2d.scale(rateWidth, rateWidth);
            }
        }

        // Disable double buffering
        RepaintManager currentManager = RepaintManager.currentManager(getContentPane());
        // Painting then goes straight into the printer graphics; buffering is turned back on
        // afterwards.
        currentManager.setDoubleBufferingEnabled(false);

        // print the frame
        getContentPane().paint(g2d);

        // Enable double buffering
        currentManager.setDoubleBufferingEnabled(true);

        return Printable.PAGE_EXISTS;
    }

    /**
     * Help Class for the adjustment of the Frame when it is resized.
     */
    public static class MyComponentAdapter extends ComponentAdapter {

        private final StatisticsFrame statisticsFrame;

        /**
         * Constructor
         */
        public MyComponentAdapter(final StatisticsFrame statisticsFrame) {
            this.statisticsFrame = statisticsFrame;
        }

        /**
         * Redimension.
         * @param e
         */
        public void componentResized(final ComponentEvent e) {

            // x-Dimension des StatisticsPanel
            final Dimension d = this.statisticsFrame.spGen.getPreferredSize();
            // Width left beside the statistics text after a 50-pixel margin; a 600-wide frame with
            // the 150-pixel panel gives 400.
            int xAvailable = this.statisticsFrame.getWidth() - d.width - 50;

            // 90 pixels are kept back, so a 400-high frame leaves 310.
            int yAvailable = this.statisticsFrame.getHeight() - 50 - 40;

            // Wenn pieRel noch nicht bestimmt ist.
            if (this.statisticsFrame.pieRel == null) {
                this.statisticsFrame.pieGen.drawPie(Math.min(xAvailable, yAvailable));
            }

            // Wenn pieRel bestimmt ist
            else {
                // Die Haelfte der ganzen Daten fuer pieGen benutzen
                xAvailable = xAvailable / 2 - 25;
                // Each pie gets half the width less 25; from 400 that is 175, so both pies are
                // drawn at min(175, 310) = 175.
                this.statisticsFrame.pieGen.drawPie(Math.min(xAvailable, yAvailable));
                this.statisticsFrame.pieRel.drawPie(Math.min(xAvailable, yAvailable));
            }
        }
    }

}
