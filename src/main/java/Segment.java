/*
 * Holds a line from the bottom centre of an upper node to the top centre of a lower node,
 * recomputed from their current bounds.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

class Segment
{
    SearchNode upperNode, lowerNode;
    int    x1, y1, x2, y2;
    Rectangle rec;
    static final Color segColor = Color.green;

    Segment(SearchNode upper, SearchNode lower)
    {
        this.upperNode = upper;
        this.lowerNode = lower;

        updateExtremes();
    }

    void updateExtremes()
    {
        rec = upperNode.getBounds();
        // The integer cast truncates half the width: bounds with x 10 and width 41 give x1 = 10 +
        // 20 = 30.
        x1  = rec.x + (int)( (double)rec.width/2.0);
        y1  = rec.y + rec.height;

        rec = lowerNode.getBounds();
        x2  = rec.x + (int)( (double)rec.width/2.0);
        y2  = rec.y;
    }

    void drawLine( Graphics g)
    {
           // Drawing the line twice, one pixel apart, makes it two pixels wide.
           g.drawLine( x1, y1, x2, y2);
           g.drawLine( x1+1, y1, x2+1, y2);
    }

    //reset up point
    void resetUpperPoint()
    {
        rec = upperNode.getBounds();
        x1  = rec.x + (int)( (double)rec.width/2.0);
        y1  = rec.y + rec.height;
    }

    //reset down point
    void resetLowerPoint()
    {
        rec = lowerNode.getBounds();
        x2  = rec.x + (int)( (double)rec.width/2.0);
        y2  = rec.y;
    }

}
