import java.awt.Color;

import javax.swing.BorderFactory;

class BoolNode extends SearchNode {

  static final int heightT = 20; // text height on screen
  static final int borderT = 3; // border thickness on screen

  // Constants to refer to operations
  public static final short andFlag=1;
  public static final short orFlag=2;

  // Object properties
  private short boolValue; 

  // Access
  boolean isBoolNode() { return true;}
  short relationType() { return boolValue;}

  // Construction
  String writeString() { return (boolValue == andFlag?" e ":" ou "); }

  // Constructor
  BoolNode(short v) {
    boolValue = v;

    // Visual
    String tString = writeString();
    setText(tString);
    // Width tracks the label text plus 10 pixels of padding.
    widthT=SearchNode.fm.stringWidth(tString)+10;
    setSize(widthT,heightT);
    setHorizontalAlignment(CENTER);
    setOpaque(true);
    setBackground(new Color(255,230,230));
    setBorder(BorderFactory.createLineBorder(Color.red,borderT));
  }

}
