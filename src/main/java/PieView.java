import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JComponent;

//**************************************class PieView**************************************
/**
 * A pie of the given diameter, one slice per item, its angle proportional to the item's fraction
 * over the sum of all fractions. Each slice is labelled with its item's label at mid-radius.
 */
class PieView extends JComponent {
  PieItem[] items;
  int diameter;

  PieView(PieItem[] items, int diameter) {
    this.items=items;
    this.diameter=Math.max(diameter,0);
  } // end constructor

  public Dimension getPreferredSize() {
    return new Dimension(diameter+10, diameter+10);
  } // end getPreferredSize()

  protected void paintComponent(Graphics g) {
    if(diameter == 0) return;
    int x=(getWidth()-diameter)/2, y=5, r=diameter/2;
    float sum=0;
    for(int i=0; i<items.length; i++) sum+=items[i].fraction;
    g.setColor(Color.black);
    if(sum == 0) { // nothing to share out: an empty circle
      g.drawOval(x, y, diameter, diameter);
      return;
    }
    // Slice edges are rounded from the running total, so the slices always close the circle.
    float total=0;
    int start=90;
    for(int i=0; i<items.length; i++) {
      total+=items[i].fraction;
      int end=90+Math.round(total*360/sum);
      g.setColor(Color.getHSBColor((float)i/items.length, 0.5f, 1f));
      g.fillArc(x, y, diameter, diameter, start, end-start);
      start=end;
    }
    g.setColor(Color.black);
    g.drawOval(x, y, diameter, diameter);
    FontMetrics fm=g.getFontMetrics();
    total=0;
    for(int i=0; i<items.length; i++) { // labels over the slices, centred at their mid-angle
      double a=Math.toRadians(90+(total+items[i].fraction/2)*360/sum);
      total+=items[i].fraction;
      g.drawString(items[i].label, x+r+(int)(Math.cos(a)*r*0.6)-fm.stringWidth(items[i].label)/2,
                   y+r-(int)(Math.sin(a)*r*0.6)+fm.getAscent()/2);
    }
  } // end paintComponent()

} // end class PieView
//**************************************end class PieView**************************************
