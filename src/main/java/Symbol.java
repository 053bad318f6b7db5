import java.awt.Graphics;

/**
 * Class to represent one Symbol used in every species
 */
// Symbol works as an abstract class; subclasses supply setup and display.
abstract class Symbol {
    /**
     * One value shared by every Symbol subclass and instance.
     */
    static float max;

    abstract void setup(Graphics g);

    /**
     * Draw the symbol
     */
    abstract void display(Graphics g);
}
