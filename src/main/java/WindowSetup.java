// This class stores information about how to do the window setup
// including how to scale/adjust images and the location (horizontal
// and vertical) in the window.
class WindowSetup {

  /**
   * All eleven constants are distinct, so a value from one group never equals another group's.
   */
  public static final int horizLeft = 0;
  public static final int horizCenter = 1;
  public static final int horizRight = 2;

  public static final int vertTop = 3;
  public static final int vertCenter = 4;
  public static final int vertBottom = 5;

  public static final int fitHorizontal = 6;
  public static final int fitVertical = 7;
  public static final int fitAspect = 8;
  public static final int fitNoAspect = 9;
  public static final int fitUnchanged = 10;

  /**
   * Defaults: top-left placement, scaled to fit keeping aspect ratio.
   */
  public int horizontal = horizLeft;
  public int vertical = vertTop;
  public int adjust = fitAspect;
}
