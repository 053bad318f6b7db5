/**
 * Latitude/longitude "projection": world coordinates are already longitude and latitude in degrees.
 */
class Cyl extends Projection {

  /**
   * Returns (longitude, latitude) in radians.
   */
  WPoint PC2LL(WPoint point) {
    double lon=point.x()*Math.PI/180;
    double lat=point.y()*Math.PI/180;
    return new WPoint((float)lon, (float)lat);
  }
}
