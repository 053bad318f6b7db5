/**
 * Lambert conformal conic projection with two standard parallels, on the ellipsoid.
 */
class Lambert extends Projection {

  /**
   * Implements inverse projection from plane coordinates to geographic coordinates.
   */
  WPoint PC2LL(WPoint wp) {
    double x=wp.x(), y=wp.y();
    double longitude, latitude;
    // Squared eccentricity from the flattening: e2 = 2f - f^2; e is its square root.
    double e2=2*Pflt-Math.pow(Pflt, 2);
    double e=Math.sqrt(e2);
    double esin1=e*Math.sin(Pfirstlat);
    double esin2=e*Math.sin(Psecondlat);
    double esin0=e*Math.sin(Polat);

    // m = cos(phi)/sqrt(1 - e2 sin^2(phi)) at both standard parallels.
    double m1=Math.cos(Pfirstlat)/Math.sqrt(1-esin1*esin1);
    double m2=Math.cos(Psecondlat)/Math.sqrt(1-esin2*esin2);
    // t = tan(pi/4 - phi/2)/((1 - e sin(phi))/(1 + e sin(phi)))^(e/2) at both parallels and the origin.
    double t1=Math.tan(Math.PI/4-Pfirstlat/2)/Math.pow((1-esin1)/(1+esin1), e/2);
    double t2=Math.tan(Math.PI/4-Psecondlat/2)/Math.pow((1-esin2)/(1+esin2), e/2);
    double t0=Math.tan(Math.PI/4-Polat/2)/Math.pow((1-esin0)/(1+esin0), e/2);

    // Cone constant; equal standard parallels make it sin(phi1).
    double n;
    if (Pfirstlat==Psecondlat) n=Math.sin(Pfirstlat);
    else n=(Math.log(m1)-Math.log(m2))/(Math.log(t1)-Math.log(t2));
    double F=m1/(n*Math.pow(t1, n));
    double rho0=Prad*F*Math.pow(t0, n);

    double sign=(n<0) ? -1 : 1;
    double rho=sign*Math.sqrt(x*x+(rho0-y)*(rho0-y));
    double theta=Math.atan2(sign*x, sign*(rho0-y));
    double t=Math.pow(rho/(Prad*F), 1/n);

    longitude=theta/n+Polon;

    // Latitude by iteration, starting from the spherical value.
    double esin, newLat, diff;
    latitude=Math.PI/2-2*Math.atan(t);
    do {
      esin=e*Math.sin(latitude);
      newLat=Math.PI/2-2*Math.atan(t*Math.pow((1-esin)/(1+esin), e/2));
      diff=Math.abs(newLat-latitude);
      latitude=newLat;
    } while (diff > 1.e-10);

    return new WPoint((float)longitude, (float)latitude);
  }
}
