/**
 * Entity class for Oblique Equivalent (Area), Bipolar projection.
 */
class Bipolar extends Projection {

  /**
   * Implements inverse projection from plane coordinates to geographic coordinates.
   */
  WPoint PC2LL(WPoint wp) {
    double planeRadius;
    double east = wp.x();
    double north = wp.y();
    double azimuth;

    // All angles are radians; the pole and circle parameters are fixed here, and Prad is the only
    // projection field read.
    double pi = 4*Math.atan(1);
    double poleBWest = 110*pi/180;
    double poleDistance = 104*pi/180;
    double stdCircle1 = 31*pi/180;
    double stdCircle2 = 73*pi/180;
    double poleALon = -poleBWest + Math.acos((Math.cos(poleDistance) -
                            Math.sin(-pi/9)*Math.sin(pi/4))/
                            (Math.cos(-pi/9)*Math.cos(pi/4)));
    // k is the cone exponent from the two standard circles, a ratio of log differences of sin and
    // tan(half-angle).
    double k = (Math.log(Math.sin(stdCircle1)) - Math.log(Math.sin(stdCircle2)))/
               (Math.log(Math.tan(stdCircle1/2)) - Math.log(Math.tan(stdCircle2/2)));
    double r0 = Prad*Math.sin(stdCircle1)/(k*Math.pow(Math.tan(stdCircle1/2),k));
    // ra0 scales r0 by a factor that depends on the pole distance; plane radii are later divided
    // by ra0 before taking the 1/k root.
    double ra0 = 2/(1+k*r0*Math.pow(Math.tan(poleDistance/4),k)/
                 (Prad*Math.sin(poleDistance/2)))*r0;

    double beta = Math.acos((Math.cos(-pi/9)*Math.sin(pi/4)-Math.sin(-pi/9)*
                            Math.cos(pi/4)*Math.cos(poleALon+poleBWest))/Math.sin(poleDistance));
    double alpha = Math.acos((Math.cos(pi/4)*Math.sin(-pi/9)-Math.sin(pi/4)*
                             Math.cos(-pi/9)*Math.cos(poleALon+poleBWest))/Math.sin(poleDistance));
    double kpow = Math.pow(Math.tan(stdCircle1/2),k)+ Math.pow(Math.tan(stdCircle2/2),k);
    double xji0 = ra0*kpow/2;
    double yji0 = 2* Math.atan(Math.pow((kpow/2),1/k));
    double x = Math.asin(Math.sin(-pi/9)*Math.cos(yji0)+Math.cos(-pi/9)*
                            Math.sin(yji0)*Math.cos(beta));
    double y = Math.asin(Math.sin(yji0) * Math.sin(beta)/ Math.cos(x)) - poleBWest;
    double tau = Math.asin(Math.cos(-pi/9) * Math.sin(beta)/ Math.cos(x));
    // Rotates the plane point by tau into the xji, yji axes; the sign of xji then picks which of
    // the two branches below is used.
    double xji = -east * Math.cos(tau) + north * Math.sin(tau);
    double yji = -east * Math.sin(tau) - north * Math.cos(tau);

    double yji1;

    if (xji >= 0) {
      planeRadius = Math.sqrt(xji*xji+(xji0+yji)*(xji0+yji));
      double lamdaP = Math.atan(xji/(xji0+yji));
      // yji2 is the angular distance recovered from the plane radius by inverting the r =
      // ra0·tan(θ/2)^k relation.
      double yji2 =2*Math.atan(Math.pow(planeRadius/ra0,1/k));
      double dji = Math.acos((Math.pow(Math.tan(yji2/2),k)+Math.pow(Math.tan((poleDistance-yji2)/2),k))/kpow);
      // When the angle lamdaP reaches dji the azimuth follows directly; otherwise the radius is
      // refined by fixed-point iteration.
      if (Math.abs(lamdaP) >= dji) {
        azimuth = (alpha-lamdaP/k);
      }
      else {
        // iterate until the radius converges
        yji1 = planeRadius*Math.cos(dji-lamdaP);
        // The loop ends only when two successive radius estimates differ by at most 0.0001, with
        // no count limit.
        do {
          yji = yji1;
          yji2 = 2*Math.atan(Math.pow(yji/ra0,1/k));
          yji1= planeRadius*Math.cos(Math.acos((Math.pow(Math.tan(yji2/2),k)+Math.pow(Math.tan((poleDistance-yji2)/2),k))
                 /kpow)-lamdaP);
        }
        while (Math.abs(yji1-yji)>0.0001);
        azimuth = alpha-lamdaP/k;
      }
      // y is latitude and x longitude, solved from the spherical triangle with yji2 as the angular
      // distance and azimuth as the direction.
      y = Math.asin(Math.sin(pi/4)*Math.cos(yji2)+Math.cos(pi/4)*Math.sin(yji2)*Math.cos(azimuth));
      x = poleALon - Math.atan(Math.sin(azimuth)/(Math.cos(pi/4)/Math.tan(yji2)-Math.sin(pi/4)*
                             Math.cos(azimuth)));
      // Moves x by -pi when it falls in (0, pi - poleBWest].
      if ((x > 0) && (x <= pi-poleBWest) ) x = x-pi;
    }
    else {
      // Mirror of the branch above: uses xji0 - yji, beta instead of alpha, and adds lamdaP where
      // that branch subtracts it.
      planeRadius = Math.sqrt(xji*xji+(xji0-yji)*(xji0-yji));
      double lamdaP = Math.atan(xji/(xji0-yji));
      double yji2 =2*Math.atan(Math.pow(planeRadius/ra0,1/k));
      double dji = Math.acos((Math.pow(Math.tan(yji2/2),k)+Math.pow(Math.tan((poleDistance-yji2)/2),k))/kpow);
      if (Math.abs(lamdaP) >= dji) {
        azimuth = (beta-lamdaP/k);
      }
      else {
        // iterate until the radius converges
        yji1 = planeRadius*Math.cos(dji+lamdaP);
        do {
          yji = yji1;
          yji2 = 2*Math.atan(Math.pow(yji/ra0,1/k));
          yji1= planeRadius*Math.cos(Math.acos((Math.pow(Math.tan(yji2/2),k)+Math.pow(Math.tan((poleDistance-yji2)/2),k))
                  /kpow)+lamdaP);
        }
        while (Math.abs(yji1-yji)>0.0001);
        azimuth = beta-lamdaP/k;
      }
      // cos(pi/9) equals cos(-pi/9), since cosine is even.
      y = Math.asin(Math.sin(-pi/9)*Math.cos(yji2)+Math.cos(pi/9)*Math.sin(yji2)*Math.cos(azimuth));
      x = Math.atan(Math.sin(azimuth)/(Math.cos(-pi/9)/Math.tan(yji2)-Math.sin(-pi/9)*
                            Math.cos(azimuth)))-poleBWest;
    }
    // Returns longitude x and latitude y, both narrowed to float.
    return(new WPoint((float) x, (float) y));
  }
}
