/*
 * Checks that map projections turn projected coordinates into longitude (x) and latitude (y) in
 * radians. It covers the Lambert conic inverse on a worked example mirrored into the southern
 * hemisphere and on a one-parallel tangent cone, the lat/long case as a plain degrees-to-radians
 * step, and the path from a map file through a mouse move to the coordinate text fields.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProjectionTest {
	static final double SEC = 1 / 3600.0;
	/**
	 * Flattening from the squared eccentricity 0.00676866 by f = 1 − √(1 − e²).
	 */
	static final float CLARKE_F = (float) (1 - Math.sqrt(1 - 0.00676866));

	@Test
	void lambertInvertsThePublishedExampleInBothHemispheresAndTheTangentCone() {
		// With s = −1, negating every latitude and the northing mirrors the cone, so the same
		// easting must give the same longitude and the negated latitude.
		for (int s : new int[] { 1, -1 }) {
			Lambert l = new Lambert();
			l.setParameters(s * 23f, -96f, s * 33f, s * 45f);
			l.setDatum(6378206.4f, CLARKE_F, 0, 0, 0);
			WPoint ll = l.PC2LL(new WPoint(1894410.9f, s * 1564649.5f));
			assertEquals(-75, Math.toDegrees(ll.x()), SEC);
			assertEquals(s * 35, Math.toDegrees(ll.y()), SEC);
		}
		Lambert t = new Lambert();
		t.setParameters(45f, -50f, 45f, 45f);
		t.setDatum(6371000f, 0f, 0, 0, 0);
		// With both standard parallels at 45° on a sphere, the cone constant is sin 45°, and a
		// point on the 45° parallel 10° east of −50° sits at ρ = R and angle θ = sin 45° · 10° ≈
		// 7.07°. So x = R sin θ and y = R(1 − cos θ), which should invert to −40°, 45°.
		double theta = Math.sin(Math.PI / 4) * Math.toRadians(10);
		WPoint ll = t.PC2LL(new WPoint((float) (6371000 * Math.sin(theta)), (float) (6371000 * (1 - Math.cos(theta)))));
		assertEquals(-40, Math.toDegrees(ll.x()), SEC);
		assertEquals(45, Math.toDegrees(ll.y()), SEC);
	}

	@Test
	void latLongTurnsDegreesIntoRadians() {
		WPoint ll = new Cyl().PC2LL(new WPoint(-45.5f, -22.25f));
		assertEquals(Math.toRadians(-45.5), ll.x(), 1e-6);
		assertEquals(Math.toRadians(-22.25), ll.y(), 1e-6);
	}

	@Test
	void theMouseOverALambertMapShowsLongitudeAndLatitude(@TempDir File dir) throws Exception {
		// Object 1 lies at 410, 350 from OFFX/OFFY, that is 1894410, 1564650, next to the example
		// point.
		Files.writeString(new File(dir, "lcc.map").toPath(), "MAP\n"
				+ "EXTENT X1 1894000 Y1 1564300 X2 1894800 Y2 1564900 OFFX 1894000 OFFY 1564300 PRECISION 1\n"
				+ "PROJECTION LAMBERT OLAT 23 OLON -96 LAT1 33 LAT2 45 RAD 6378206.4 FLAT " + CLARKE_F + "\n"
				+ "LAYER NAME Ponto SRC \".\" Objects\nP\nVP 5 C 10\n1 410 350\nLAYEREND\nEND\n");
		Files.writeString(new File(dir, "lcc.att").toPath(),
				"RELATIONS\nTABLE t1 Ponto NFIELDS 2\nOID\nnome 30 0\n1 \"P\"\nEND\nEND\n");
		ExampleMap m = ExampleMap.open(ExampleMap.page(dir, "lcc"));
		try {
			Point p = ExampleMap.edt(() -> m.map.geoPanel.convertW2S(new WPoint(1894410.9f, 1564649.5f)));
			ExampleMap.mouse(m.map.geoPanel, MouseEvent.MOUSE_MOVED, p, 0, MouseEvent.NOBUTTON);
			assertGMS("O", 75, m.map.lonTextField.getText());
			assertGMS("N", 35, m.map.latTextField.getText());
		} finally {
			m.close();
		}
	}

	private static void assertGMS(String hemisphere, double degrees, String text) {
		String[] f = text.trim().split(" +");
		assertEquals(hemisphere, f[0], text);
		double d = Integer.parseInt(f[1]) + Integer.parseInt(f[2]) / 60.0 + Integer.parseInt(f[3]) / 3600.0;
		// Screen positions are whole pixels and the fields show whole seconds, so this allows two
		// arc-seconds instead of one.
		assertTrue(Math.abs(d - degrees) <= 2 * SEC, text);
	}
}
