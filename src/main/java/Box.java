/**
 * The scale factors are stored alongside the two corners and are not derived from them.
 */
class Box {

  // Properties
  float BX1;
  float BY1;
  float BX2;
  float BY2;
  float FatX;
  float FatY;

  // Access
  float x1() { return BX1;}
  float x2() { return BX2;}
  float y1() { return BY1;}
  float y2() { return BY2;}
  float fatX() { return FatX;}
  float fatY() { return FatY;}

   // Construction
    Box(float x1,float y1,float x2,float y2, float fatX, float fatY) {
      BX1 = x1; BY1 = y1;
      BX2 = x2; BY2 = y2;
      FatX = fatX;
      FatY = fatY;
    }

  public WPoint topLeftCorner() {
    return new WPoint(BX1,BY1);
  }

  public WPoint bottomRightCorner() {
    return new WPoint(BX2,BY2);
  }
}
