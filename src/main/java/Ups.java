/** 
 *  The projection class UPS - Universal Polar Stereographic. Converts projected coordinates into longitude and latitude.
 */
class Ups extends Projection { 

 WPoint PC2LL(WPoint pt) {


	    int sign = 1;  //north= 1; south=-1;
	    double easting = pt.x();
	    double northing = pt.y();
	    double scale = .994;  // k0 constant y not asked to the user

	    double pi = 4*Math.atan(1.0);

	    // Squared eccentricity from the flattening: e2 = 2f - f².
	    double e2 = 2*Pflt-Math.pow(Pflt,2.0);
	    double ei=Math.sqrt(e2);
	    if (sign==-1){    
	      easting  *= (double)sign;
	      northing *= (double)sign;
	      Polon *= (double)sign;
	    }
	    // Angle from the distance to the pole. A point at the pole gives atan(0), so alpha_p is
	    // pi/2.
	    double alpha_p = pi/2 - 2*Math.atan(Math.sqrt(easting*easting+northing*northing)*Math.sqrt(Math.pow(1+ei,1+ei)*Math.pow(1 - ei,1 - ei))/(2*Prad*scale));
	    double latAux = alpha_p + (e2/2 + 5*e2 * e2/24 + e2 * e2 * e2/12)*Math.sin(2*alpha_p)+(7*e2 * e2/48 + 29*e2 * e2 * e2/240)*Math.sin(4*alpha_p)+(7*e2 * e2 * e2/120)*Math.sin(6*alpha_p);
	     double longAux;
	    // Guards the division in the atan below. Only the pole itself returns (0,0); with zero
	    // northing, 0-northing is +0.0, so the atan gives plus or minus pi/2 by the easting's sign.
	    if (northing == 0 && easting == 0)
	      return new WPoint(0.0f,0.0f);
	    else {
	      longAux =Polon+Math.atan(easting/(0-northing)); //atan needs 4 quadrant, but ATAN returns angle -pi/2 to pi/2
	      if (sign==1 ) {  
		if (easting>0 && northing>0)
		  longAux += pi;   //4th Quadrant
		if (easting<0 && northing>0)
		  longAux -= pi;   //3rd Quadrant  
		  } else {
		latAux *= (double)sign;
		longAux *= (double)sign;
		if (easting>0 && northing >0)
		  longAux -= pi;               //2nd Quadrant
		if (easting<0 && northing >0) 
		  longAux += pi;        //1st Quadrant
	      }
	      return new WPoint((float)longAux,(float)latAux);
	    }
 }
}
