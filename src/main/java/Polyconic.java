//**************************************class Polyconic**************************************
class Polyconic extends Projection {
  WPoint PC2LL(WPoint point) { // inverse polyconic projection on the ellipsoid, latitude found by iteration
    double lon, lat;
    double x, y;
    x=point.x(); y=point.y();
    // e2 is the eccentricity squared, derived from the flattening as 2f minus f squared.
    double a=Prad, e2=2*Pflt-Math.pow(Pflt, 2);
    double A0=(1-e2/4-3*e2*e2/64-5*e2*e2*e2/256)*Polat;
    double A2=(3*e2/8+3*e2*e2/32+45*e2*e2*e2/1024)*Math.sin(2*Polat);
    double A4=(15*e2*e2/256+45*e2*e2*e2/1024)*Math.sin(4*Polat);
    double A6=35*e2*e2*e2/3072*Math.sin(6*Polat);
    // M0 is the meridian arc length from the equator to the origin latitude, computed as a series
    // in e2.
    double M0=a*(A0-A2+A4-A6);
    // When y equals minus M0 the point lies on the equator, so longitude comes straight from x
    // divided by the radius.
    if(y==-M0) { // same as phi=0.0
      lat=0;
      lon=x/a + Polon; // lambda equal to x/R
    }
    else {
      double A, B, C, M, Ma, dB, phi, newPhi, diff;
      A=(M0+y)/a;
      B=(x*x)/(a*a) + A*A;
      // Iteration starts from A and stops once a step changes phi by no more than 1e-7 radians.
      phi=A;
      do{ // Newton-Raphson step for the latitude
        C=Math.sqrt(1-e2*Math.sin(phi)*Math.sin(phi))*Math.tan(phi);
        A0=(1-e2/4-3*e2*e2/64-5*e2*e2*e2/256)*phi;
        A2=(3*e2/8+3*e2*e2/32+45*e2*e2*e2/1024)*Math.sin(2*phi);
        A4=(15*e2*e2/256+45*e2*e2*e2/1024)*Math.sin(4*phi);
        A6=35*e2*e2*e2/3072*Math.sin(6*phi);
        M=a*(A0-A2+A4-A6);
        dB=1-e2/4-3*e2*e2/64-5*e2*e2*e2/256-
           2*(3*e2/8+3*e2*e2/32+45*e2*e2*e2/1024)*Math.cos(2*phi)+
           4*(15*e2*e2/256+45*e2*e2*e2/1024)*Math.cos(4*phi)-
           6*(35*e2*e2*e2/3072)*Math.cos(6*phi);
        Ma=M/a;
        newPhi=phi-(A*(C*Ma+1)-Ma-0.5*(Ma*Ma+B)*C)/
               (e2*Math.sin(2*phi)*(Ma*Ma+B-2*A*Ma)/
                ((4*C+(A-Ma))*(C*dB-2/Math.sin(2*phi)))-dB);
        diff=Math.abs(newPhi-phi);
        phi=newPhi;
      } while(diff > 1.e-7);
      lat=newPhi;
      // C is reused from the last iteration. Both results are in radians and are narrowed to
      // float.
      lon=Math.asin(x*C/a)/Math.sin(newPhi) + Polon;
    }
    return new WPoint((float)lon, (float)lat);
  } // end PC2LL
}//************************************* end class Polyconic *****************************************
