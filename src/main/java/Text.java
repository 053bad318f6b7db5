/*
 * Holds a string and its baseline point and draws it; setup must run on the same Graphics before
 * display, since display only draws and relies on the black bold Helvetica set there.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;

/**
 *   abstracts the texts in pictures
  */
 class Text extends Symbol {
  Point textLocation;
  String textString;
  static final Color textColor = Color.black;
  static final Font textFont = new Font("Helvetica", Font.BOLD, 11);

  Text(Point start, String str) {
    textLocation = start;
    textString = str;
  }
//called always before display Texts
 void setup(Graphics g) { 
    g.setColor(textColor);
    g.setFont(textFont);
  }

  void display(Graphics g) {
    g.drawString(textString, textLocation.x, textLocation.y);
  }
}
