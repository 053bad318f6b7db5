/** The projection Utm= class UTM - Universal Transverse Mercator. Converts projected coordinates into longitude and latitude. */
class Utm extends Projection { 
 
/**
 * Inverts the projection by series: mu and phi1 give the footpoint latitude from the northing,
 * then powers of D correct it to the latitude and give the longitude offset from Polon.
 */
WPoint PC2LL(WPoint pt) 
{
    double northing = pt.y();
    double easting = pt.x();
    double k0 = .9996;   //scale factor

    double e2 = 2*Pflt-Math.pow(Pflt,2.0);
    double ePrimeSquared = e2/(1-e2);
    double n = (1-Math.sqrt(1-e2))/(1+Math.sqrt(1-e2));
    double e2Squared = e2*e2;
    double e2Cubed = e2Squared*e2;
    double nSquared = n*n;
    double nCubed = n*nSquared;
    double n4 = nCubed*n;
    // The 10,000,000 false northing is always subtracted, so a northing of 10,000,000 gives mu =
    // 0, the equator.
    double mu = ((northing- 10000000.0)/k0/(Prad*(1-e2/4-3*e2Squared/64-5*e2Cubed/256)));
    double phi1 = mu + (3*n/2-27*nCubed/32)*Math.sin(2*mu)+(21*nSquared/16-55*n4/32)*Math.sin(4*mu)+(151*nCubed/96)*Math.sin(6*mu);

double phi1rad = phi1;
double C1 = ePrimeSquared*Math.pow(Math.cos(phi1rad), 2.0);
double N1 = Prad/Math.sqrt(1 - e2*Math.pow(Math.sin(phi1rad), 2.0));
double T1 = Math.pow(Math.tan(phi1rad), 2.0);
double R1 = Prad*(1-e2)/Math.sqrt(Math.pow(1-e2*Math.sin(phi1rad)*Math.sin(phi1rad), 3));
// 500,000 is the false easting: a point with easting 500,000 gives D = 0, so plng stays 0 and the
// longitude is Polon.
double D = (easting- 500000)/(N1*k0);
double phir1 = phi1rad -(N1*Math.tan(phi1rad)/R1)*(D*D/2-(5 + 3*T1 + 10*C1 - 4*C1*C1-9*ePrimeSquared)*D*D*D*D/24 +(61 + 90*T1 + 298*C1 +45*T1*T1 - 252*ePrimeSquared - 3*C1*C1)*Math.pow(D, 6)/720);
double plng = (D-(1 + 2*T1 + C1)*D*D*D/6 + (5 - 2*C1 + 28*T1 - 3*C1*C1+8*ePrimeSquared +24*T1*T1)*Math.pow(D,5)/120)/Math.cos(phi1rad);

plng = Polon + plng;

//return the coordinates in float numbers-------------------
return new WPoint((float)plng,(float)phir1);

}
    
}
