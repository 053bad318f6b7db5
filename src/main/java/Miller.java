/**
 * Inverse Miller cylindrical: longitude is Polon plus easting/Prad, and latitude is
 * 2.5·atan(e^(0.8y/Prad)) − 5π/8, negated for negative northing.
 */
class Miller extends Projection{

WPoint PC2LL(WPoint thePoint){
  double easting=thePoint.x(), northing=thePoint.y();
  double r=2.718281828, lambda, phi, pi;

  pi=4*Math.atan(1);
  int sign=(int)(Math.abs(northing)/northing);

  lambda=Polon + easting/Prad;
  if(sign == 1) phi=2.5*Math.atan(Math.pow(r, (0.8*northing/Prad))) - 5.0*pi/8.0;
  else phi=(2.5*Math.atan(Math.pow(r, ((0.8*(northing*sign))/Prad))) - 5.0*pi/8.0)*sign;

  return new WPoint((float)lambda, (float)phi);  
}
}
