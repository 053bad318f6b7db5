/*
 * Holds the current drawing style for four kinds of output (text, filled regions, lines within
 * regions and points) as mutable fields with fixed defaults. Each visual* setter takes an integer
 * color code, resolves it through the static getColor table and overwrites that group's fields.
 * visualText also turns a style word into a Font style through getType. The accessor methods
 * return a subset of the region, line and point values. A later setter call fully replaces the
 * earlier values for its group and merges nothing.
 */
import java.awt.Color;
import java.awt.Font;

class Visual {

  // Visual parameters for text
  Color VTcolor = Color.black;
  /**
   * These defaults apply until visualText is first called. The angle fields here and in the region
   * group are plain floats, stored and returned exactly as given.
   */
  Font VTffont = new Font("Helvetica", Font.PLAIN, 12);
  float VTangle = 0f;

  // Visual parameters for regions
  Color VRcolor = Color.black;
  int VRfill = 0;
  float VRangle = 0f;
  int VRthick = 1;
  int VRspace = 0;
  String VRpattern = "";

  // Visual parameters for lines in regions
  Color VLcolor = Color.black;
  int VLtype = 0;
  int VLthick = 1;
  int VLsolid = 0;
  int VLspace = 0;


  // Visual parameters for points
  Color VPcolor = Color.black;
  int VPshape = 0;
  /**
   * Stays null until visualPoint supplies a Symbols object, so any caller of pointSymbols must be
   * ready for null before that.
   */
  Symbols VPsymbols = null;
  int VPheight = 12;

  // Method for changing text visual parameters
  void visualText(int color, String font, String style, int size,
                     float angle) {
    // Color and style are resolved by the static helpers. For example, visualText(1, "Helvetica",
    // "b", 14, 0f) gives Color(255,0,0) and a bold 14-point Helvetica font.
    VTcolor = getColor(color);
    // If style matches none of getType's words, the style value passed to Font here is -1. A null
    // style throws NullPointerException inside getType.
    VTffont = new Font(font, getType(style), size);
    VTangle = angle;
  }

  // Method for changing region visual parameters
  void visualRegion(int color, int fill, float angle, int thick, int space,
                       String pattern) {
    // Only the color goes through getColor. Fill, angle, thickness, spacing and pattern are stored
    // as given, with no range checks.
    VRcolor = getColor(color);
    VRfill = fill;
    VRangle = angle;
    VRthick = thick;
    VRspace = space;
    VRpattern = pattern;
  }

  // Method for accessing region visual parameters
  Color regionColor() {
     return(VRcolor);
   }
   int regionFill() {
     return(VRfill);
   }

  // Method for changing line (in region) visual parameters
  void visualLine(int color, int type, int thick, int solid,
                     int space) {
    VLcolor = getColor(color);
    VLtype = type;
    VLthick = thick;
    VLsolid = solid;
    VLspace = space;
  }

  // Method for accessing line (in region) visual parameters
  Color lineColor() {
    return(VLcolor);
  }
  int lineType() {
    return(VLtype);
  }
  int lineThick() {
    return(VLthick);
  }

  // Method for changing point visual parameters
  void visualPoint(int color, int shape, Symbols sym,
                          int height) {
    VPcolor = getColor(color);
    VPshape = shape;
    // Only the reference is stored, so pointSymbols hands back the same Symbols object the caller
    // passed in.
    VPsymbols = sym;
    VPheight = height;
  }

  // Method for accessing point visual parameters
  Color pointColor() {
    return(VPcolor);
  }
  int pointShape() {
    return(VPshape);
  }
  int pointHeight() {
    return(VPheight);
  }
  Symbols pointSymbols() {
    return(VPsymbols);
  }

  /**
   * Maps a numeric color code to a new Color object on each call. Codes 0 to 7 form a basic set;
   * 32 to 79 form six graded groups of eight, and 80 to 83 and 84 to 87 form two groups of four.
   * Every other code, including negatives and 8 to 31, falls to the default and gives RGB (0,0,0),
   * the same as code 0.
   */
  static Color getColor(int i) {
        // c is null only until a case assigns it. Because the default branch assigns it too, the
        // method never returns null.
        Color c = null;
        switch (i) {
        case 0:
            // Standard colors
            c = new Color(0, 0, 0);
            break;

        case 1:
            c = new Color(255, 0, 0);
            break;

        case 2:
            c = new Color(0, 255, 0);
            break;

        case 3:
            c = new Color(0, 0, 255);
            break;

        case 4:
            c = new Color(255, 255, 0);
            break;

        case 5:
            c = new Color(255, 0, 255);
            break;

        case 6:
            c = new Color(0, 255, 255);
            break;

        case 7:
            c = new Color(255, 255, 255);
            break;

        // Several graded entries repeat basic ones. For example, 38 gives (255,0,0) like code 1,
        // and 87 gives (0,0,0) like code 0.
        case 32: c = new Color(255, 195, 195);
 	           break;
        case 33: c = new Color(255, 135, 135);
 	           break;
        case 34: c = new Color(240, 110, 110);
 	           break;
        case 35: c = new Color(230, 91, 104);
 	           break;
        case 36: c = new Color(230, 65, 65);
 	           break;
        case 37: c = new Color(230, 30, 30);
 	           break;
        case 38: c = new Color(255, 0, 0);
 	           break;
        case 39: c = new Color(125, 65, 65);
 	           break;

        case 40: c = new Color(255, 136, 40);
 	           break;
        case 41: c = new Color(234, 105, 0);
 	           break;
        case 42: c = new Color(184, 82, 0);
 	           break;
        case 43: c = new Color(134, 60, 0);
 	           break;
        case 44: c = new Color(103, 16, 0);
 	           break;
        case 45: c = new Color(153, 100, 0);
 	           break;
        case 46: c = new Color(147, 122, 73);
 	           break;
        case 47: c = new Color(216, 183, 119);
 	           break;

        case 48: c = new Color(255, 255, 0);
 	           break;
        case 49: c = new Color(255, 236, 135);
 	           break;
        case 50: c = new Color(255, 226, 75);
 	           break;
        case 51: c = new Color(255, 215, 10);
 	           break;
        case 52: c = new Color(209, 178, 10);
 	           break;
        case 53: c = new Color(159, 135, 10);
 	           break;
        case 54: c = new Color(134, 113, 10);
 	           break;
        case 55: c = new Color(80, 60, 0);
 	           break;

        case 56: c = new Color(0, 255, 0);
 	           break;
        case 57: c = new Color(15, 200, 15);
 	           break;
        case 58: c = new Color(0, 165, 15);
 	           break;
        case 59: c = new Color(0, 135, 0);
 	           break;
        case 60: c = new Color(0, 95, 0);
 	           break;
        case 61: c = new Color(0, 64, 0);
 	           break;
        case 62: c = new Color(96, 134, 0);
 	           break;
        case 63: c = new Color(50, 90, 0);
 	           break;

        case 64: c = new Color(0, 255, 255);
 	           break;
        case 65: c = new Color(105, 235, 235);
 	           break;
        case 66: c = new Color(40, 235, 235);
 	           break;
        case 67: c = new Color(0, 215, 215);
 	           break;
        case 68: c = new Color(0, 175, 175);
 	           break;
        case 69: c = new Color(0, 135, 135);
 	           break;
        case 70: c = new Color(0, 95, 95);
 	           break;
        case 71: c = new Color(0, 55, 55);
 	           break;

        case 72: c = new Color(135, 135, 255);
 	           break;
        case 73: c = new Color(105, 107, 255);
 	           break;
        case 74: c = new Color(75, 78, 255);
 	           break;
        case 75: c = new Color(40, 44, 255);
 	           break;
        case 76: c = new Color(0, 0, 255);
 	           break;
        case 77: c = new Color(0, 0, 209);
 	           break;
        case 78: c = new Color(0, 0, 159);
 	           break;
        case 79: c = new Color(0, 0, 90);
 	           break;

        case 80: c = new Color(255, 0, 255);
 	           break;
        case 81: c = new Color(230, 60, 23);
 	           break;
        case 82: c = new Color(200, 80, 200);
 	           break;
        case 83: c = new Color(157, 103, 240);
 	           break;

        case 84: c = new Color(255, 255, 255);
 	           break;
        case 85: c = new Color(180, 180, 180);
 	           break;
        case 86: c = new Color(80, 80, 80);
 	           break;
        case 87: c = new Color(0, 0, 0);
 	           break;
        default: c = new Color(0, 0, 0);
        }
        return (c);
    }

  /**
   * Turns a style word or its abbreviation into a Font style constant, ignoring case. For example,
   * "bi" or "BoldItalic" gives BOLD + ITALIC = 1 + 2 = 3.
   */
  static int getType(String s) {
    // -1 is returned for any string that matches none of the four pairs, such as an empty string
    // or "Bold Italic" with a space.
    int f = -1;

    if (s.equalsIgnoreCase("PLAIN") || s.equalsIgnoreCase("P"))
      f = Font.PLAIN;
    else if (s.equalsIgnoreCase("BOLD") || s.equalsIgnoreCase("B"))
      f = Font.BOLD;
    else if (s.equalsIgnoreCase("ITALIC") || s.equalsIgnoreCase("I"))
      f = Font.ITALIC;
    else if (s.equalsIgnoreCase("BOLDITALIC") || s.equalsIgnoreCase("BI"))
      f = Font.BOLD + Font.ITALIC;
    return(f);
  }
}
