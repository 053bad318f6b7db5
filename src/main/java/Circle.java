/*
 * Draws a circle whose area grows with the value's magnitude relative to the shared Symbol.max;
 * setup sets the yellow colour once before the display calls.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;

class Circle extends Symbol {
  Point circleLoc;  // Location of the center of the circle
  float circleSize;

  static int height;
  static final Color circleColor = Color.yellow;

  // Constructor
  Circle(Point p, float f) {
    circleLoc = p;
    circleSize = f;
  }

  void setup(Graphics g) {
    g.setColor(circleColor);
  }

  void display(Graphics g) {
    if (circleSize >= 0) {
      // A size equal to max gives sqrt(2500) = 50 pixels across, a quarter of max gives 25;
      // negative sizes are drawn as outlines.
      height = (int) Math.sqrt(circleSize/max * 2500);
      g.fillOval(circleLoc.x - height/2, circleLoc.y - height/2, height, height);  // displays filled circle
    } else {
      height = (int) Math.sqrt((-1) * circleSize/max * 2500);
      g.drawOval(circleLoc.x - height/2, circleLoc.y - height/2, height, height);  // displays outlined circle
    }
  }
}
