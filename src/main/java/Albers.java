/**
 * Entity class for Equal-Area projection.
 */
class Albers extends Projection {

  /**
   * Implements inverse projection from plane coordinates to geographic coordinates.
   */
  WPoint PC2LL(WPoint wp) {
    double east = wp.x();
    double north = wp.y();
    double longitude, latitude;
    double e1,e2;
    double q,q1,q2,q0,p1,p0;
    double qlog1,qlog2;
    double lam,mu,lambda0;
    double beta;
    double con;
    double rho;

    double x1,x2,x3;
    int sign; // sign of the second standard parallel
    double b;

    // Sign is +1 or -1 from the second standard parallel; a zero value gives 0/0 = NaN, which
    // casts to int 0, so neither sign fix at the end applies.
    sign = (int)(Psecondlat / Math.abs(Psecondlat));
    // e1 is the squared eccentricity from flattening (2f - f²) and e2 the eccentricity itself.
    e1 = 2*Pflt - Math.pow(Pflt,2);
    e2 = Math.sqrt(e1);

    lambda0 = Polon;

    p0 = Math.cos(Pfirstlat) /
         Math.sqrt(1-e1*Math.pow(Math.sin(Pfirstlat),2));
    p1 = Math.cos(Psecondlat) /
         Math.sqrt(1-e1*Math.pow(Math.sin(Psecondlat),2));
    q0 = Math.sin(Polat) /
         (1-e1*Math.pow(Math.sin(Polat),2));
    q1 = Math.sin(Pfirstlat) /
         (1-e1*Math.pow(Math.sin(Pfirstlat),2));
    q2 = Math.sin(Psecondlat) /
         (1-e1*Math.pow(Math.sin(Psecondlat),2));

    q = Math.log((1-e2*Math.sin(Polat))/(1+e2*Math.sin(Polat)));
    qlog1 = Math.log((1-e2*Math.sin(Pfirstlat))/
         (1 + e2*Math.sin(Pfirstlat)));
    qlog2 = Math.log((1-e2*Math.sin(Psecondlat))/
         (1+e2*Math.sin(Psecondlat)));

    // Each q becomes (1-e²)·(sinφ/(1-e²sin²φ) - ln((1-e·sinφ)/(1+e·sinφ))/(2e)), reusing the
    // partial quotients and logs computed above.
    q0 = (1-e1)*(q0 - (1/(2*e2))*q);
    q1 = (1-e1)*(q1 - (1/(2*e2))*qlog1);
    q2 = (1-e1)*(q2 - (1/(2*e2))*qlog2);

    // b is the cone constant from the two parallels, and mu the constant term built from it; both
    // feed every radius below.
    b = (Math.pow(p0,2) - Math.pow(p1,2))/(q2 - q1);
    mu = Math.pow(p0,2) + b * q1;

    rho = (Prad * Math.sqrt(mu - b * q0))/b;
    // x1 is reused here as the point's distance from the cone apex.
    x1 = Math.sqrt(east * east + (rho - north) * (rho - north));
    // The divisor is q at the pole, so con is the ratio whose arcsine gives the authalic latitude
    // beta.
    con = (mu - x1*x1*b*b / (Prad*Prad))/b/
      (1 - ((1-e1)/(2*e2))*Math.log((1-e2)/(1+e2)));
    beta = Math.asin(con);

    // Series terms in e² that turn the authalic latitude beta into geodetic latitude.
    x1 = (e1/3 + 31*e1*e1/180 + 517*e1*e1*e1/5040)*
             Math.sin(2*beta);
    x2 = (23*e1*e1/360 + 251*e1*e1*e1/3780)*Math.sin(4*beta);
    x3 = (761*e1*e1*e1/45360)*Math.sin(6*beta);
    lam = Math.abs(Math.atan(east/(rho - north)));
    if ((sign == 1) && (east < 0.0)) lam = -lam;
    if ((sign == -1) && (east > 0.0)) lam = lam * sign;
    latitude = beta + x1 + x2 + x3;
    // The polar angle lam divided by the cone constant gives the offset from the central meridian.
    longitude = lambda0 + lam/b;

    return(new WPoint((float) longitude, (float) latitude));
  }

}
