/**
 * Implement the Gauss-Kruger projection.
 */
class Gauss extends Projection {

    /**
     * Returns a LAT-LON point from a projected coordinate point.
     */
    WPoint PC2LL(WPoint  projPt) {
        // False Easting p/ Gauss-Kruger:
        double Pex = 500000.0;
        // False Northing p/ Gauss-Kruger:
        double Pny = 5000000.0;
        // Scale factor p/ Gauss-Kruger:
        double Psf = 0.9993333333333333;

        double x,y,lat,lon;
        double e1, e4, e6, Pe2;
        double E1, E1p2, E1p3, E1p4;
        double M0, M, mu, T0;

        x=projPt.x();
        y=projPt.y();

        // Pre-calculate
        e1 = (2*Pflt) - Math.pow(Pflt,2);
        // e1 is the squared eccentricity from flattening Pflt (2f − f²), and Pe2 is the second
        // eccentricity squared, e1/(1−e1).
        Pe2 = e1/(1-e1);
        // E1 is the parameter of the footpoint-latitude series below.
        E1 = (1-Math.sqrt(1-e1))/(1+Math.sqrt(1-e1));
        e4 = (e1*e1);
        e6 = e4*e1;
        E1p2 = E1*E1;
        E1p3 = E1*E1p2;
        E1p4 = E1p3*E1;

        // Pre-calculate some Eccentricity values
        M0 = 1-(e1/4)-(3*e4/64)-(5*e6/256);

        // Subtract the False Northing and remove the scale factor.
        M = (y - Pny)/Psf;

        // Footpoint latitude from the meridional arc.
        mu = M/(Prad*M0);
        // Footpoint latitude T0 in radians, as a series in sin 2mu, 4mu and 6mu.
        T0 = mu + ((3*E1/2)-(27*E1p3/32))*Math.sin(2*mu)
                + ((21*E1p2/16)-(55*E1p4/32))*Math.sin(4*mu)
                + (151*E1p3/96)*Math.sin(6*mu);

        // C1 is Pe2·cos²T0 and Tan2 is tan²T0. N and R are the prime-vertical and
        // meridional radii at T0.
        double C1 = Pe2*(Math.pow(Math.cos(T0),2));
        double Tan2 = Math.pow(Math.tan(T0),2);
        double N = Prad/ Math.sqrt((1-e1*(Math.pow(Math.sin(T0),2))));
        double R = (Prad*(1-e1))/
            Math.sqrt(Math.pow((1-(e1*Math.sin(T0)*Math.sin(T0))),3));
        // D is the distance from the false easting in units of N·Psf; the corrections below are
        // series in its powers.
        double D = (x-Pex)/(N*Psf);
        
        // More Corrections
        double CorrectionA=(((5+(3*Tan2)+(10*C1)-(4*C1*C1)-(9*Pe2))*
                             D*D*D*D)/24);
        double CorrectionB=((61+(90*Tan2)+(298*C1)+(45*Tan2*Tan2)-
                             (252*Pe2)-(3*C1*C1 ))*Math.pow(D,6))/720;
        double CorrectionC=(D-(((1+(2*Tan2)+(C1))*D*D*D)/6));

        double CorrectionD=(((5-(2*C1)+(28*Tan2)-
                              (3*C1*C1 )+(8*Pe2)+(24*Tan2*Tan2))*Math.pow(D,5))/120);

        // No degree conversion is applied, so lat is in radians, and Polon must be in radians
        // as well.
        lat = T0-((N*Math.tan(T0)/R)*((D*D/2)-CorrectionA+CorrectionB));
        lon = Polon+((CorrectionC+CorrectionD)/Math.cos(T0));

        // WPoint takes longitude first, then latitude.
        return (new WPoint((float) lon, (float) lat));
    }
}
