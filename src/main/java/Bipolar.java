/**
 * Entity class for Oblique Equivalent (Area), Bipolar projection.
 */
class Bipolar extends Projection {

  /**
   * Implements inverse projection from plane coordinates to geographic coordinates.
   */
  WPoint PC2LL(WPoint wp) {
    double planeNorth;
    double east = wp.x();
    double north = wp.y();
    double longitude;

    // Equals Math.PI up to rounding; each *pi/180 turns degrees into radians.
    double pi = 4*Math.atan(1);
    double cornwallLat = 110*pi/180;
    double cornwallLon = 104*pi/180;
    double jerLat = 31*pi/180;
    double jerLon = 73*pi/180;
    double rho = -cornwallLat + Math.acos((Math.cos(cornwallLon) -
                            Math.sin(-pi/9)*Math.sin(pi/4))/
                            (Math.cos(-pi/9)*Math.cos(pi/4)));
    double k = (Math.log(Math.sin(jerLat)) - Math.log(Math.sin(jerLon)))/
               (Math.log(Math.tan(jerLat/2)) - Math.log(Math.tan(jerLon/2)));
    double r0 = Prad*Math.sin(jerLat)/(k*Math.pow(Math.tan(jerLat/2),k));
    double ra0 = 2/(1+k*r0*Math.pow(Math.tan(cornwallLon/4),k)/
                 (Prad*Math.sin(cornwallLon/2)))*r0;

    double beta = Math.acos((Math.cos(-pi/9)*Math.sin(pi/4)-Math.sin(-pi/9)*
                            Math.cos(pi/4)*Math.cos(rho+cornwallLat))/Math.sin(cornwallLon));
    double alpha = Math.acos((Math.cos(pi/4)*Math.sin(-pi/9)-Math.sin(pi/4)*
                             Math.cos(-pi/9)*Math.cos(rho+cornwallLat))/Math.sin(cornwallLon));
    double kpow = Math.pow(Math.tan(jerLat/2),k)+ Math.pow(Math.tan(jerLon/2),k);
    double xji0 = ra0*kpow/2;
    double yji0 = 2* Math.atan(Math.pow((kpow/2),1/k));
    double x = Math.asin(Math.sin(-pi/9)*Math.cos(yji0)+Math.cos(-pi/9)*
                            Math.sin(yji0)*Math.cos(beta));
    double y = Math.asin(Math.sin(yji0) * Math.sin(beta)/ Math.cos(x)) - cornwallLat;
    double tau = Math.asin(Math.cos(-pi/9) * Math.sin(beta)/ Math.cos(x));
    double xji = -east * Math.cos(tau) + north * Math.sin(tau);
    double yji = -east * Math.sin(tau) - north * Math.cos(tau);

    double yji1;

    // The sign of xji picks one of two mirrored branches: the second swaps alpha for beta and
    // flips the signs of yji and lamdaP.
    if (xji >= 0) {
      planeNorth = Math.sqrt(xji*xji+(xji0+yji)*(xji0+yji));
      double lamdaP = Math.atan(xji/(xji0+yji));
      double yji2 =2*Math.atan(Math.pow(planeNorth/ra0,1/k));
      double dji = Math.acos((Math.pow(Math.tan(yji2/2),k)+Math.pow(Math.tan((cornwallLon-yji2)/2),k))/kpow);
      // When |lamdaP| reaches dji the first radius is used as is; otherwise it is refined below.
      if (Math.abs(lamdaP) >= dji) {
        longitude = (alpha-lamdaP/k);
      }
      else {
        // iterate until the radius converges
        yji1 = planeNorth*Math.cos(dji-lamdaP);
        // Repeats until two successive radii differ by at most 0.0001 plane units.
        do {
          yji = yji1;
          yji2 = 2*Math.atan(Math.pow(yji/ra0,1/k));
          yji1= planeNorth*Math.cos(Math.acos((Math.pow(Math.tan(yji2/2),k)+Math.pow(Math.tan((cornwallLon-yji2)/2),k))
                 /kpow)-lamdaP);
        }
        while (Math.abs(yji1-yji)>0.0001);
        longitude = alpha-lamdaP/k;
      }
      y = Math.asin(Math.sin(pi/4)*Math.cos(yji2)+Math.cos(pi/4)*Math.sin(yji2)*Math.cos(longitude));
      x = rho - Math.atan(Math.sin(longitude)/(Math.cos(pi/4)/Math.tan(yji2)-Math.sin(pi/4)*
                             Math.cos(longitude)));
      // Moves x by -pi when it falls in (0, pi - cornwallLat].
      if ((x > 0) && (x <= pi-cornwallLat) ) x = x-pi;
    }
    else {
      planeNorth = Math.sqrt(xji*xji+(xji0-yji)*(xji0-yji));
      double lamdaP = Math.atan(xji/(xji0-yji));
      double yji2 =2*Math.atan(Math.pow(planeNorth/ra0,1/k));
      double dji = Math.acos((Math.pow(Math.tan(yji2/2),k)+Math.pow(Math.tan((cornwallLon-yji2)/2),k))/kpow);
      if (Math.abs(lamdaP) >= dji) {
        longitude = (beta-lamdaP/k);
      }
      else {
        // iterate until the radius converges
        yji1 = planeNorth*Math.cos(dji+lamdaP);
        do {
          yji = yji1;
          yji2 = 2*Math.atan(Math.pow(yji/ra0,1/k));
          yji1= planeNorth*Math.cos(Math.acos((Math.pow(Math.tan(yji2/2),k)+Math.pow(Math.tan((cornwallLon-yji2)/2),k))
                  /kpow)+lamdaP);
        }
        while (Math.abs(yji1-yji)>0.0001);
        longitude = beta-lamdaP/k;
      }
      y = Math.asin(Math.sin(-pi/9)*Math.cos(yji2)+Math.cos(pi/9)*Math.sin(yji2)*Math.cos(longitude));
      x = Math.atan(Math.sin(longitude)/(Math.cos(-pi/9)/Math.tan(yji2)-Math.sin(-pi/9)*
                            Math.cos(longitude)))-cornwallLat;
    }
    // x is returned first and y second, each narrowed to float.
    return(new WPoint((float) x, (float) y));
  }
}
