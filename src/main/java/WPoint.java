/**
 * A point in world (map) coordinates. GeoPanel moves the fields in place.
 */
class WPoint {
	public float x, y;

	WPoint(float x, float y) {
		this.x = x;
		this.y = y;
	}

	float x() {
		return x;
	}

	float y() {
		return y;
	}
}
