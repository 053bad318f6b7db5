/*
 * Represents a polygonal map region whose world-coordinate vertices are appended one by one while
 * a bounding box is kept current. displayGeoItem projects the vertices to screen coordinates,
 * stores the resulting Polygon, and fills or outlines it according to the fill code. Click
 * selection tests against that stored polygon, so it reflects the most recent draw.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;

class GeoRegion extends GeoItem {
	int Rid;				// Object Identification
	Color itemColor;			// Region color
	Color originalColor; 			// Region color
	int Rfill;
	ObjectList Rpoly;
	Polygon poly;
	boolean Rselected;
	float minx, miny, maxx, maxy;

	final static Color regionBoundaryColor = Color.black;

	GeoRegion(int oid, Visual visual){
		Rid = oid;
		originalColor = itemColor = visual.regionColor();
		Rfill = visual.regionFill();
		Rpoly = new ObjectList();
		Rselected = false;
		// Bounds start at the extreme floats so the first vertex sets all four; with no vertices
		// labelPoint yields (0,0).
		minx = Float.MAX_VALUE;
		miny = Float.MAX_VALUE;
		maxx = -Float.MAX_VALUE;
		maxy = -Float.MAX_VALUE;
	}

	void changeColor(Color color){
		itemColor = color;
	}

	void resetColor(){
		itemColor = originalColor;
	}

	void addPoint(float x, float y) {
		WPoint p;
		p = new WPoint(x,y);
		Rpoly.add(p);
		if(minx > p.x()) minx = p.x();
		if(miny > p.y()) miny = p.y();
		if(maxx < p.x()) maxx = p.x();
		if(maxy < p.y()) maxy = p.y();
	}

	boolean displayGeoItem(GeoPanel map){
		// Fewer than three vertices cannot form an area, so nothing is drawn and false is
		// returned.
		if(Rpoly.size() < 3 ) return false;
		Graphics regionPlot = map.getGraphics();
		int Xpoints[] = new int[Rpoly.size()];
		int Ypoints[] = new int[Rpoly.size()];
		int i = 0;
		for(WPoint p = (WPoint) Rpoly.first(); p != null;
			p = (WPoint) Rpoly.next() ) {
			Point pS = map.convertW2S(p);
			Xpoints[i] = pS.x;
			Ypoints[i++] = pS.y;
		}
		poly = new Polygon(Xpoints, Ypoints, i);
		// Paint selected region in yellow
		switch(Rfill) {
			case 0 :	// unfilled
				// Outline only, in the Graphics' current color, since none is set here.
				regionPlot.drawPolygon(poly);
			break;
			case 1 :	// filled
				// Selected filled regions are XOR-filled against yellow, then the black boundary
				// is drawn in normal mode.
				if(Rselected) {
					regionPlot.setColor(itemColor);
					regionPlot.setXORMode(Color.yellow);
					regionPlot.fillPolygon(poly);
					regionPlot.setPaintMode();
					regionPlot.setColor(regionBoundaryColor);
					regionPlot.drawPolygon(poly);
				}
				else {
					regionPlot.setColor(itemColor);
					regionPlot.fillPolygon(poly);
					regionPlot.setColor(regionBoundaryColor);
					regionPlot.drawPolygon(poly);
				}
			break;
			// Other fill codes draw nothing yet still return true.
			default:
			break;
		}
		regionPlot.dispose();
		return true;
	}

	int getOID() {
		return Rid;
	}

	boolean isSelected(){
		return Rselected;
	}

	void selectGeoItem(){
		if(Rselected) Rselected = false;
		else Rselected = true;
	}

	void unselect() {
		Rselected = false;
	}

	boolean selectGeoItem(GeoPanel map, Point p){
		// poly is set only by displayGeoItem, so this tests the screen shape from the last draw.
		if(poly.contains(p)) {
			selectGeoItem();
			return true;
		}
		return false;
	}

	WPoint labelPoint() {
		// Label sits at the bounding-box center, e.g. x from 2 to 8 gives 5.
		return new WPoint((minx + maxx )/2.f, (miny + maxy)/2.f);
	}

	String getName(){ return "GeoRegion" ; }
}
