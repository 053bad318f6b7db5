/*
 * Represents one map point with an id, a swappable color, a shape code, a pixel size and a world
 * location. displayGeoItem converts the location to screen coordinates through the panel and skips
 * points outside the visible area. It then draws an XOR selection box, if needed, before the shape
 * itself. Selection is a toggle, flipped directly or by a click near the point's screen position.
 * Phighlighted records whether an XOR box is on screen so that it can be inverted away later.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;

class GeoPoint extends GeoItem {
	int Pid;				// Object Identification
	Color itemColor;			// Point color
	Color originalColor; 			// Point color
	/**
	 * Shape code: 0 to 8 pick a drawn figure, and any other value is passed to Psymbols as a
	 * symbol index.
	 */
	int Pshape;
	Symbols Psymbols;			// Point symbols
	/**
	 * Figure size in pixels; the selection box is twice this on each side.
	 */
	int Pheight;
	WPoint Ploc;
	boolean Pselected;
	boolean Phighlighted;

	GeoPoint(int oid, Visual visual, float x, float y){
		Pid = oid;
		originalColor = itemColor = visual.pointColor();
		Pshape = visual.pointShape();
		Psymbols = visual.pointSymbols();
		Pheight = visual.pointHeight();
		Ploc = new WPoint(x,y);
		Pselected = false;
		Phighlighted = false;
	}

	void changeColor(Color color){
		itemColor = color;
	}

	void resetColor(){
		itemColor = originalColor;
	}

	boolean displayGeoItem(GeoPanel map){
		Graphics mapPlot = map.getGraphics();
		mapPlot.setColor(itemColor);

		// Invisible points draw nothing but still report success, and the Graphics is disposed on
		// this early exit too.
		if(!map.visible(Ploc)) {
			mapPlot.dispose();
			return true;
		}

		Point PlocS = map.convertW2S(Ploc);
		// Selected points get an XOR box centered on the point and 2*Pheight wide, e.g. Pheight 6
		// at (100,50) covers (94,44) to (106,56).
		if(Pselected) {
			mapPlot.setXORMode(Color.magenta);
			mapPlot.fillRect(PlocS.x-Pheight,PlocS.y-Pheight,2*Pheight,2*Pheight);
			mapPlot.setPaintMode();
			Phighlighted = true;
		}
		else if(Phighlighted) {
			mapPlot.setXORMode(Color.magenta);
			mapPlot.fillRect(PlocS.x-Pheight,PlocS.y-Pheight,2*Pheight,2*Pheight);
			mapPlot.setPaintMode();
			Phighlighted = false;
		}

		// Shapes 0-8 are drawn directly, higher values are symbol images
		switch(Pshape) {
			case 0:		// filled circle
				// Integer halving: Pheight 5 gives offset 2, so the 5-pixel figure spans x-2 to
				// x+2.
				mapPlot.fillOval(PlocS.x-Pheight/2,PlocS.y-Pheight/2,
					Pheight,Pheight);
			break;
			case 1:		// square
				mapPlot.fillRect(PlocS.x-Pheight/2,PlocS.y-Pheight/2,
					Pheight,Pheight);
			break;
			case 2:		// triangle
			{
				int Xpoints[] = new int[3];
				int Ypoints[] = new int[3];
				Xpoints[0] = PlocS.x-Pheight/2;
				Ypoints[0] = PlocS.y+Pheight/2;
				Xpoints[1] = PlocS.x+Pheight/2;
				Ypoints[1] = PlocS.y+Pheight/2;
				Xpoints[2] = PlocS.x;
				Ypoints[2] = PlocS.y-Pheight/2;
				mapPlot.fillPolygon(Xpoints, Ypoints, 3);
			} break;
			case 3:		// point
				// Fixed 2-pixel dot; Pheight is ignored.
				mapPlot.fillOval(PlocS.x-1,PlocS.y-1,
					2,2);
			break;
			case 4:		// plus
				mapPlot.drawLine(PlocS.x-Pheight/2,PlocS.y,
					PlocS.x+Pheight/2,PlocS.y);
				mapPlot.drawLine(PlocS.x, PlocS.y-Pheight/2,
					PlocS.x,PlocS.y+Pheight/2);
			break;
			case 5:		// circle
				mapPlot.drawOval(PlocS.x-Pheight/2,PlocS.y-Pheight/2,
					Pheight,Pheight);
			break;
			case 6:		// cross
				mapPlot.drawLine(PlocS.x-Pheight/2,PlocS.y-Pheight/2,
					PlocS.x+Pheight/2,PlocS.y+Pheight/2);
				mapPlot.drawLine(PlocS.x-Pheight/2,PlocS.y+Pheight/2,
					PlocS.x+Pheight/2,PlocS.y-Pheight/2);
			break;
			case 7:		// plus with open center
				// Arms stop 2 pixels short of the center, leaving a gap around the exact location.
				mapPlot.drawLine(PlocS.x-Pheight/2,PlocS.y,
					PlocS.x-2,PlocS.y);
				mapPlot.drawLine(PlocS.x+2,PlocS.y,
					PlocS.x+Pheight/2,PlocS.y);
				mapPlot.drawLine(PlocS.x, PlocS.y-Pheight/2,
					PlocS.x,PlocS.y-2);
				mapPlot.drawLine(PlocS.x, PlocS.y+2,
					PlocS.x,PlocS.y+Pheight/2);
			break;
			case 8:		// star
				mapPlot.drawLine(PlocS.x-Pheight/2,PlocS.y,
					PlocS.x+Pheight/2,PlocS.y);
				mapPlot.drawLine(PlocS.x, PlocS.y-Pheight/2,
					PlocS.x,PlocS.y+Pheight/2);
				mapPlot.drawLine(PlocS.x-Pheight/2,PlocS.y-Pheight/2,
					PlocS.x+Pheight/2,PlocS.y+Pheight/2);
				mapPlot.drawLine(PlocS.x-Pheight/2,PlocS.y+Pheight/2,
					PlocS.x+Pheight/2,PlocS.y-Pheight/2);
			break;
			default:
				// Symbol images are loaded on the first draw that needs one; a null image leaves
				// the point undrawn.
				if(Psymbols.numSymbols() == 0) Psymbols.load(map);
				Image selSym = Psymbols.getSymbol(Pshape);
				if(selSym != null) {
					mapPlot.drawImage(selSym,
						PlocS.x-Pheight/2,
						PlocS.y-Pheight/2,
						Pheight,Pheight,
						null);
				}
			break;
		}
		mapPlot.setPaintMode();
		mapPlot.dispose();
		return true;
	}

	int getOID() {
		return Pid;
	}

	boolean isSelected(){
		return Pselected;
	}

	/**
	 * Flips selection; the next displayGeoItem draws or erases the box to match.
	 */
	void selectGeoItem(){
		if(Pselected) Pselected = false;
		else Pselected = true;
	}

	void unselect() {
		Pselected = false;
	}

	boolean selectGeoItem(GeoPanel map, Point p){
		Point ploc = map.convertW2S(Ploc);
		// Hit when the squared screen distance is under 16, i.e. closer than 4 pixels: offset
		// (3,2) gives 13 and toggles, offset (3,3) gives 18 and misses.
		if((ploc.x-p.x)*(ploc.x-p.x) +
			(ploc.y-p.y)*(ploc.y-p.y) < 16) {
			selectGeoItem();
			return true;
		}
		return false;
	}

	WPoint labelPoint() {
		return Ploc;
	}

	String getName(){ return "GeoPoint" ; }
}
