import java.awt.Point;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StreamTokenizer;
import java.net.URL;
import java.util.Vector;

import javax.swing.JCheckBoxMenuItem;

/**
 * A named layer of the map: its geometric items in drawing order, its legend items, its extent,
 * and optionally its attribute table or, for an image layer, its picture.
 * A layer whose source is not "." reads its geometry from that file, relative to the map file,
 * the first time it is shown.
 */
class Layer {
	URL mapURL;
	String name, src;
	boolean objects, isImage;
	GeoData geoData;
	Vector items = new Vector();		// GeoItems, in drawing order
	Vector drawn = new Vector();		// the items drawn by the last displayLayer
	Vector legend = new Vector();		// LegendItems
	float x1, x2, y1, y2, offX, offY, precision = 1;
	boolean visible, loaded;
	MyTableModel table;
	GeoImage image;
	JCheckBoxMenuItem checkBox;

	Layer(URL mapURL, String name, String src, boolean objects, GeoData geoData, boolean isImage) {
		this.mapURL = mapURL;
		this.name = name;
		this.src = src;
		this.objects = objects;
		this.geoData = geoData;
		this.isImage = isImage;
		visible = ".".equals(src);
		loaded = visible || isImage;
	}

	String getName() { return name; }

	String getSourceFileName() { return src; }

	void setExtentData(float x1, float x2, float y1, float y2, float offX, float offY, float precision) {
		this.x1 = x1;
		this.x2 = x2;
		this.y1 = y1;
		this.y2 = y2;
		this.offX = offX;
		this.offY = offY;
		this.precision = precision;
	}

	float getAreaX1() { return x1; }
	float getAreaX2() { return x2; }
	float getAreaY1() { return y1; }
	float getAreaY2() { return y2; }
	float getOffX() { return offX; }
	float getOffY() { return offY; }
	float getPrecision() { return precision; }

	void add(GeoItem item) { items.add(item); }

	void add(LegendItem item) { legend.add(item); }

	/** The first item with that object id, or null. */
	GeoItem retrieve(Integer key) {
		for (int i = 0; i < items.size(); i++) {
			GeoItem item = (GeoItem) items.get(i);
			if (item.getOID() == key.intValue()) return item;
		}
		return null;
	}

	/** Drops every item whose object id is the key's value. */
	boolean remove(Object key) {
		boolean found = false;
		for (int i = items.size() - 1; i >= 0; i--) {
			if (((GeoItem) items.get(i)).getOID() == ((Number) key).intValue()) {
				items.remove(i);
				found = true;
			}
		}
		return found;
	}

	void setImage(GeoImage image) { this.image = image; }

	GeoImage getImage() { return image; }

	void setTable(MyTableModel table) { this.table = table; }

	MyTableModel getTableModel() { return table; }

	void addCheckBox(JCheckBoxMenuItem checkBox) { this.checkBox = checkBox; }

	boolean isVisible() { return visible; }

	/**
	 * Keeps the menu check box in step. Showing an external layer for the first time reads its
	 * geometry and, for an Objects layer, its table; afterwards the table leaves the table window
	 * while the layer is hidden.
	 */
	void setVisibility(boolean visible) {
		// setState fires the map frame's listener, which comes back here with the same value.
		if (checkBox != null && checkBox.getState() != visible) checkBox.setState(visible);
		if (this.visible == visible) return;
		this.visible = visible;
		if (isImage) return;
		if (visible && !loaded) load();
		else if (table != null) {
			MapFrame mapFrame = geoData.mapFrame;
			if (visible) mapFrame.viewTable(table);
			else if (mapFrame.tableFrame != null) mapFrame.removeRelation(table);
		}
	}

	private void load() {
		loaded = true;
		// An EXTENT in the file overwrites the map area, which the viewer still needs.
		float ax1 = geoData.mapAreaX1, ax2 = geoData.mapAreaX2, ay1 = geoData.mapAreaY1, ay2 = geoData.mapAreaY2;
		try {
			InputStream stream = new URL(mapURL, src).openStream();
			geoData.addLayer(new StreamTokenizer(new BufferedReader(new InputStreamReader(stream))), this);
			stream.close();
		} catch (IOException e) {
			geoData.msg("Não foi possível abrir o arquivo " + src);
			return;
		} finally {
			geoData.mapAreaX1 = ax1;
			geoData.mapAreaX2 = ax2;
			geoData.mapAreaY1 = ay1;
			geoData.mapAreaY2 = ay2;
		}
		if (objects && table == null) geoData.addOneRelation(this);
	}

	void displayLayer(GeoPanel p) {
		drawn.clear();
		if (!visible) return;
		for (int i = 0; i < items.size(); i++) {
			GeoItem item = (GeoItem) items.get(i);
			// A selected region XORs its fill with yellow, which gives yellow only over its own fill.
			if (item instanceof GeoRegion && item.isSelected()) {
				item.unselect();
				item.displayGeoItem(p);
				item.selectGeoItem();
			}
			if (item.displayGeoItem(p)) drawn.add(item);
		}
	}

	void displayLegend(LegendPanel lp) {
		if (!visible && !isImage) return;
		for (int i = 0; i < legend.size(); i++)
			((LegendItem) legend.get(i)).display(lp);
	}

	/** Only a shown layer with a table takes part in selection. */
	private boolean selectable() {
		return visible && table != null;
	}

	/**
	 * Sets the item's selection; true when a shown item changed. The item is drawn at once, which
	 * keeps a point's XOR highlight in step; the caller then has the map redrawn once, so that every
	 * layer shows again in its drawing order.
	 */
	private boolean select(GeoPanel p, GeoItem item, boolean select) {
		if (item.isSelected() == select) return false;
		if (select) item.selectGeoItem();
		else item.unselect();
		if (visible) item.displayGeoItem(p);
		return visible;
	}

	/** Selects or deselects the items whose label point lies in the screen rectangle; returns their ids. */
	Vector setAreaSelection(GeoPanel p, int x1, int x2, int y1, int y2, boolean select) {
		if (!selectable()) return null;
		Vector oids = new Vector();
		boolean changed = false;
		for (int i = 0; i < drawn.size(); i++) {
			GeoItem item = (GeoItem) drawn.get(i);
			Point s = p.convertW2S(item.labelPoint());
			if (s.x >= x1 && s.x <= x2 && s.y >= y1 && s.y <= y2) {
				changed |= select(p, item, select);
				oids.add(Integer.valueOf(item.getOID()));
			}
		}
		if (changed) p.redrawLater();
		return oids;
	}

	/** The first drawn item under the point; the hit test toggles its selection. */
	private GeoItem hit(GeoPanel p, Point pt) {
		if (!selectable()) return null;
		for (int i = 0; i < drawn.size(); i++) {
			GeoItem item = (GeoItem) drawn.get(i);
			if (item.selectGeoItem(p, pt)) return item;
		}
		return null;
	}

	/** Toggles the first item under the point. */
	PointStatus togglePointPresence(GeoPanel p, Point pt) {
		GeoItem item = hit(p, pt);
		if (item == null) return null;
		item.displayGeoItem(p);
		return new PointStatus(item.getOID(), item.isSelected());
	}

	/** The attribute lines of the first item under the point; its selection is left as it was. */
	String[] getFeatureAttribute(GeoPanel p, Point pt) {
		GeoItem item = hit(p, pt);
		if (item == null) return null;
		item.selectGeoItem();	// undo the hit test's toggle
		return table.getRowEntry(item.getOID());
	}

	/** Sets the selection of the items with that id; false when there is none. */
	boolean setOneSelection(GeoPanel p, Integer key, boolean select) {
		boolean found = false, changed = false;
		for (int i = 0; i < items.size(); i++) {
			GeoItem item = (GeoItem) items.get(i);
			if (item.getOID() == key.intValue()) {
				changed |= select(p, item, select);
				found = true;
			}
		}
		if (changed) p.redrawLater();
		return found;
	}

	void setMultipleSelection(GeoPanel p, Integer key, boolean select) {
		setOneSelection(p, key, select);
	}

	void centerToLayerItem(GeoPanel p, Integer key) {
		GeoItem item = retrieve(key);
		if (item != null) p.frameIntoWindow(item.labelPoint());
	}

	void clearAllPoints(GeoPanel p, boolean areaOK) {
		boolean changed = false;
		for (int i = 0; i < items.size(); i++)
			changed |= select(p, (GeoItem) items.get(i), false);
		if (changed) p.redrawLater();
	}
}
