//**************************************class Projection**************************************
abstract class Projection {
  // general datum constants
  double Prad=0.0;    // long radius
  /**
   * Filled by setDatum; Prad is the long radius in the units of the projected coordinates.
   */
  double Pflt=0.0;    // conventional datum flatening value
  double Pdx=0.0;    // datum translation x values
  double Pdy=0.0;    // datum translation y values
  double Pdz=0.0;    // datum translation z values

  // projection specific parameters, stored in radians
  double Polat=0.0;    // origin latitude
  double Polon=0.0;    // origin longitude, central meridian
  double Pfirstlat=0.0;    // first standard latitude, reference latitude
  double Psecondlat=0.0;    // second standard latitude

//set datum parameters
  void setDatum(double rad, double flt, double dx, double dy, double dz) {
    Prad=rad;
    Pflt=flt;
    Pdx=dx;
    Pdy=dy;
    Pdz=dz;
    return;
  } // end setDatum()

  /**
   * Takes degrees and stores radians; 45 becomes about 0.7854.
   */
  void setParameters(double originLat, double originLon, double Pfirstlat, double Psecondlat) {
    Polat=originLat*Math.PI/180;
    Polon=originLon*Math.PI/180;
    this.Pfirstlat=Pfirstlat*Math.PI/180;
    this.Psecondlat=Psecondlat*Math.PI/180;
    return;
  } // end setParameters()

  abstract WPoint PC2LL(WPoint p);          // convert projection co-ordinates to longitude latitude

  /**
   * Takes radians and returns {longitude, latitude} strings. Negative longitude gets "O", negative
   * latitude "S".
   */
  static String[] rad2GMS(WPoint r) {
    String[] result=new String[2];
    double lat, lon;
    lat=r.y()*180/Math.PI;
    lon=r.x()*180/Math.PI;
    String latS, lonS;
    if(lon<0) lonS="    O ";
    else lonS="    E ";
    if(lat<0) latS="    S ";
    else latS="    N ";
    lat=Math.abs(lat);
    lon=Math.abs(lon);
    int latD=(int)lat;
    int lonD=(int)lon;
    // Minutes and seconds are truncated, not rounded. For example, -22.5 degrees gives "    S 22
    // 30 0".
    int latM=(int)((lat-latD)*60);
    int lonM=(int)((lon-lonD)*60);
    int latSec=(int)(((lat-latD)*60-latM)*60);
    int lonSec=(int)(((lon-lonD)*60-lonM)*60);
    latS=new StringBuffer().append(latS).append(String.valueOf(latD)).append(" ").append(String.valueOf(latM)).append(" ").
         append(String.valueOf(latSec)).toString();
    lonS=new StringBuffer().append(lonS).append(String.valueOf(lonD)).append(" ").append(String.valueOf(lonM)).append(" ").
         append(String.valueOf(lonSec)).toString();
    result[0]=lonS;
    result[1]=latS;
    return result;
  } // end rad2GMS()
} // end abstract class Projection
//**************************************end class Projection**************************************
