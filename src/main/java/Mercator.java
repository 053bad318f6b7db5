/**
 * Inverse Mercator: turns easting and northing back into longitude and latitude. Both coordinates
 * are first scaled by cos(Pfirstlat)·nu. Latitude comes from a series in e² applied to the
 * isometric term t.
 */
class Mercator extends Projection{

WPoint PC2LL(WPoint thePoint){
  double easting=thePoint.x(), northing=thePoint.y();
  // Squared eccentricity from flattening: e² = 2f − f².
  double e2 = 2*Pflt - Math.pow(Pflt, 2);
  double pi = 4*Math.atan(1);
  double cosLat = Math.cos(Pfirstlat);
  double nu = 1/Math.sqrt(1 - e2*Math.pow(Math.sin(Pfirstlat), 2));
  double x, t, lambda, phi;

  x = easting/(cosLat*nu);
  t = Math.exp( -(northing/(cosLat*nu))/Prad );

  // Latitude from the isometric latitude via a series in e^2
  phi = pi/2 - 2*Math.atan(t)
        + (e2/2 + 5*e2*e2/24 + e2*e2*e2/12) * Math.sin(4*Math.atan(t))
        + -(7*e2*e2/48 + 29*e2*e2*e2/240) * Math.sin(8*Math.atan(t))
        + 7*e2*e2*e2/120 * Math.sin(12*Math.atan(t));
  lambda = x/Prad + Polon;

  return new WPoint((float)lambda, (float)phi);  
}
}
