import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.image.CropImageFilter;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageObserver;
import java.net.URL;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Symbols are the little icons used to display records
 * on the map
 */
class Symbols {
    URL Sname;

    /**
     * For square symbolclasses, size=length of a side in
     * pixels...
     */
    int Ssize;

    /**
     * List of the names of the symbols
     */
    ObjectList SsymbolnameL;

    /**
     * Array of the cropped symbol images
     */
    Image[] Ssymbol;
    int Snumsymbols;

    /**
     * Where I should begin counting symbol id's
     */
    int Soffset;

    /**
     * Create a symbols zone; the first symbol being
     * identified to the outside world as 'offset'
     *
     * @param offsetp First symbol identified to the
     * outside as 'offset'
     */
    Symbols(int offsetp) {
        SsymbolnameL = new ObjectList();
        // Stays -1 until load measures the image.
        Ssize = -1;
        Snumsymbols = 0;
        Soffset = offsetp;
    }

    /**
     * Set the source of the (bitmap) image file
     * holding the symbols side by side.
     *
     * @param base Source of the symbolmap (JAR)
     * @param name Name of the symbolmap (or JAR)
     */
    void setSource(URL base, String name) {
        try {
            // The name is resolved against base; on failure Sname is null and a warning is shown.
            Sname = new URL(base, name);
        } catch (Exception e) {
            Sname = null;
            JOptionPane.showMessageDialog(null,
                    "Can not open symbol source file",
                    "SpringWeb Warning",
                    JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Add a symbolic name to the list of names
     * to be found in the symbol map. Only as many
     * symbols are loaded as there are both names
     * and images in the symbol map.
     *
     * @param name Name of the symbol
     */
    void addname(String name) {
        SsymbolnameL.add(name);
    }

    /**
     * Load the symbol data into a set of Java bitmaps
     *
     * @param jp The JPanel into which those bitmaps will
     * be drawn
     */
    void load(JPanel jp) {
        Image Simg;

        Simg = jp.getToolkit().getImage(Sname);

        // make sure it's fully loaded, or has failed to load...
        while ((Simg.getWidth(null) == -1
                || Simg.getHeight(null) == -1)
                && (jp.checkImage(Simg, null) & ImageObserver.ERROR) == 0) {
            // Polls once a second with no time limit; interrupts are ignored and the wait goes on.
            try {
                System.out.println("Loading");
                Thread.currentThread().sleep(1000);
            } catch (InterruptedException e) {
            }
        }

        // Symbols are square, with a side equal to the strip's height.
        Ssize = Simg.getHeight(null);

        // Limited by both the strip and the names; a 160x16 strip with 12 names gives min(10, 12)
        // = 10. A strip that failed to load gives none.
        Snumsymbols = Ssize > 0 ? Math.min(Simg.getWidth(null) / Ssize, SsymbolnameL.size()) : 0;


        // see if there aren't too many icons...

        Ssymbol = new Image[Snumsymbols];
        MediaTracker tracker = new MediaTracker(jp);

        for (int i = 0; i < Snumsymbols; i++) {
            // Symbol i is cut at x = i * Ssize; with Ssize 16, symbol 3 starts at 48.
            CropImageFilter CIF
                    = new CropImageFilter(i * Ssize, 0, Ssize, Ssize);
            Ssymbol[i]
                    = jp.getToolkit().createImage(
                    new FilteredImageSource(Simg.getSource(), CIF));
            tracker.addImage(Ssymbol[i], i);
        }
        // The cut-out symbols are produced in the background: they are drawn with no observer, so
        // they must be ready here.
        try {
            tracker.waitForAll();
        } catch (InterruptedException e) {
        }
    }

    /**
     *
     * @param name Name by which the class is known in the
     * symbol looup file
     *
     * @return The class identifier from the supplied symbol name
     */
    int getIndex(String name) {
        // Returns list position plus Soffset, or -1 for an unknown name. A name past the loaded
        // images still gets an index.
        int i = 0;
        String currentName = (String) SsymbolnameL.first();
        while (currentName != null) {
            if (name.equals(currentName)) {
                return i + Soffset;
            }
            i++;
            currentName = (String) SsymbolnameL.next();
        }
        return -1;
    }

    /**
     * index must lie from Soffset on; an index past the loaded images, or of a strip that failed
     * to load, gets null.
     */
    Image getSymbol(int index) {
        // Symbols start counting from sOffset
        return index - Soffset < Snumsymbols ? Ssymbol[index - Soffset] : null;
    }

    int numSymbols() {
        return Snumsymbols;
    }
}
