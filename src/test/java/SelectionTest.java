/*
 * Drives the loaded example map with clicks, drags, menu toggles and table-row clicks, then checks
 * selection three ways: the ARGB pixels of the panel's backing image, the selected rows of the
 * attribute table, and each item's selected flag in geoData. A typical test samples one pixel
 * inside each of the four regions (oids 1 to 4) before acting, and changed() names the regions
 * whose pixel differs afterwards. Each test opens its own map and closes it in finally, so no
 * selection or menu state carries into the next test.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JRadioButton;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SelectionTest {
	/**
	 * Opaque ARGB yellow; every highlight assertion in these tests compares against it.
	 */
	private static final int YELLOW = 0xffffff00;
	/** Raw map points inside each region, clear of lines and points. */
	private static final int[][] SPOT = { {}, { 220, 600 }, { 800, 480 }, { 780, 250 }, { 400, 200 } };

	/**
	 * Reads one ARGB pixel of the panel's backing image at a panel point; the cast requires
	 * geoPanelImage to be a BufferedImage.
	 */
	private static int px(ExampleMap m, Point p) throws Exception {
		return ExampleMap.edt(() -> ((BufferedImage) m.map.geoPanel.geoPanelImage).getRGB(p.x, p.y));
	}

	/** The pixel inside region oid. */
	private static int region(ExampleMap m, int oid) throws Exception {
		// Scales the raw spot by 10 and offsets it into world coordinates before converting to the
		// screen, e.g. region 1's (220, 600) becomes world (302200, 7396000).
		return px(m, ExampleMap.edt(() -> m.map.geoPanel.convertW2S(
				new WPoint(300000 + 10 * SPOT[oid][0], 7390000 + 10 * SPOT[oid][1]))));
	}

	/**
	 * Position oid - 1 holds region oid, the layout changed() compares against.
	 */
	private static int[] regions(ExampleMap m) throws Exception {
		return new int[] { region(m, 1), region(m, 2), region(m, 3), region(m, 4) };
	}

	/** Which regions differ from their colours in the picture taken before. */
	private static String changed(ExampleMap m, int[] before) throws Exception {
		// Appends each differing oid in ascending order, e.g. "13" when regions 1 and 3 were
		// recoloured; the string has no digits when nothing changed.
		String s = "";
		for (int oid = 1; oid <= 4; oid++)
			if (region(m, oid) != before[oid - 1]) s += oid;
		return s;
	}

	/**
	 * Whole image in row-major order with the width as scan stride, so two snapshots compare
	 * element by element with assertArrayEquals.
	 */
	private static int[] picture(ExampleMap m) throws Exception {
		return ExampleMap.edt(() -> {
			BufferedImage im = (BufferedImage) m.map.geoPanel.geoPanelImage;
			return im.getRGB(0, 0, im.getWidth(), im.getHeight(), null, 0, im.getWidth());
		});
	}

	/**
	 * View indices of the selected rows, so the expected arrays below are positions in the table
	 * as displayed.
	 */
	private static int[] rows(ExampleMap m) throws Exception {
		return ExampleMap.edt(() -> m.map.tableFrame.viewTable.getSelectedRows());
	}

	/**
	 * Clicks the centre of the cell; getColumnIndex finds the column by identifier and throws
	 * IllegalArgumentException when no column has that name.
	 */
	private static void row(ExampleMap m, int row, String column, int modifiers) throws Exception {
		TableFrame t = m.map.tableFrame;
		java.awt.Rectangle r = ExampleMap.edt(() -> t.viewTable.getCellRect(row,
				t.viewTable.getColumnModel().getColumnIndex(column), true));
		ExampleMap.click(t.viewTable, new Point(r.x + r.width / 2, r.y + r.height / 2), modifiers);
	}

	/**
	 * Clicks an item of the table window's menu bar, as opposed to m.menu, which the tests use for
	 * the map window's toggles.
	 */
	private static void tableMenu(ExampleMap m, String label) throws Exception {
		ExampleMap.click(ExampleMap.item(m.map.tableFrame.getJMenuBar(), label));
	}

	private static boolean selected(ExampleMap m, int oid) throws Exception {
		return ExampleMap.edt(() -> m.map.geoData.retrieve(oid).isSelected());
	}

	/**
	 * Allows one pixel either way on each axis around width / 2 and height / 2, which are
	 * truncated for odd sizes.
	 */
	private static void assertCentred(ExampleMap m, int oid) throws Exception {
		Point p = m.at(oid);
		GeoPanel gp = m.map.geoPanel;
		assertTrue(Math.abs(p.x - gp.getWidth() / 2) <= 1 && Math.abs(p.y - gp.getHeight() / 2) <= 1, p.toString());
	}

	@Test
	void aClickHighlightsTheItemAndSelectsItsRowSwitchingTheTable() throws Exception {
		ExampleMap m = ExampleMap.openLoaded();
		try {
			int[] before = regions(m);
			// A plain click on region 1 must recolour only that region and select its row, row 0
			// of the first table.
			ExampleMap.click(m.map.geoPanel, m.at(1), 0);
			assertEquals("1", changed(m, before));
			assertEquals(YELLOW, region(m, 1));
			assertArrayEquals(new int[] { 0 }, rows(m));
			// This world point lies on an item of the Vias table; it must not already be yellow,
			// or the check after the click would prove nothing.
			Point road = ExampleMap.edt(() -> m.map.geoPanel.convertW2S(new WPoint(305000, 7397200)));
			assertNotEquals(YELLOW, px(m, road));
			ExampleMap.click(m.map.geoPanel, road, 0);
			assertEquals(YELLOW, px(m, road));
			assertEquals("Vias", m.map.tableFrame.tableChoice.getSelectedItem());
			assertArrayEquals(new int[] { 1 }, rows(m));
		} finally {
			m.close();
		}
	}

	@Test
	void withMultipleOffASecondClickClearsTheFirstItem() throws Exception {
		ExampleMap m = ExampleMap.openLoaded();
		try {
			int[] before = regions(m);
			ExampleMap.click(m.map.geoPanel, m.at(1), 0);
			// After the Múltipla toggle every region is back at its starting colour, so region 1's
			// highlight does not survive the toggle.
			m.menu("Múltipla");
			assertEquals("", changed(m, before));
			ExampleMap.click(m.map.geoPanel, m.at(2), 0);
			ExampleMap.click(m.map.geoPanel, m.at(3), 0);
			// Only the last of the two clicks stays highlighted.
			assertEquals("3", changed(m, before));
		} finally {
			m.close();
		}
	}

	@Test
	void ctrlClickOrCentralizaRecentresTheMapOnTheClick() throws Exception {
		ExampleMap m = ExampleMap.openLoaded();
		try {
			// A Ctrl-click recentres without any mode; the Centraliza toggle then makes a plain
			// click recentre too.
			ExampleMap.click(m.map.geoPanel, m.at(4), InputEvent.CTRL_DOWN_MASK);
			assertCentred(m, 4);
			m.menu("Centraliza");
			ExampleMap.click(m.map.geoPanel, m.at(2), 0);
			assertCentred(m, 2);
		} finally {
			m.close();
		}
	}

	@Test
	void aDraggedBoxSelectsOrDeselectsTheItemsInsideAndTheirRows() throws Exception {
		ExampleMap m = ExampleMap.openLoaded();
		try {
			// The box reaches 5 pixels beyond items 11 and 13 on both sides; line keeps item 11's
			// unselected colour to compare after deselection.
			Point a = m.at(11), b = m.at(13), from = new Point(a.x - 5, a.y - 5), to = new Point(b.x + 5, b.y + 5);
			int line = px(m, a);
			ExampleMap.drag(m.map.geoPanel, from, to);
			assertEquals("Vias", m.map.tableFrame.tableChoice.getSelectedItem());
			assertArrayEquals(new int[] { 0, 2 }, rows(m));
			assertEquals(YELLOW, px(m, a));
			// With the Seleciona toggle the same drag deselects: no rows stay selected and item 11
			// returns to its earlier pixel colour.
			m.menu("Seleciona");
			ExampleMap.drag(m.map.geoPanel, from, to);
			assertArrayEquals(new int[0], rows(m));
			assertEquals(line, px(m, a));
		} finally {
			m.close();
		}
	}

	@Test
	void anAreaOverItemsOfSeveralLayersKeepsThemAllSelectedOnTheMap() throws Exception {
		ExampleMap m = ExampleMap.openLoaded();
		try {
			Point a = m.at(25), b = m.at(24);
			// The corners mix coordinates of items 25 and 24, so the box spans items of several
			// layers at once.
			ExampleMap.drag(m.map.geoPanel, new Point(a.x - 5, b.y - 5), new Point(b.x + 5, a.y + 5));
			// The table ends on Locais with all five of its rows selected, while items of other
			// layers keep their selected flags.
			assertEquals("Locais", m.map.tableFrame.tableChoice.getSelectedItem());
			assertArrayEquals(new int[] { 0, 1, 2, 3, 4 }, rows(m));
			for (int oid : new int[] { 1, 11, 21, 22, 23, 24, 25 })
				assertTrue(selected(m, oid), "" + oid);
		} finally {
			m.close();
		}
	}

	@Test
	void limparClearsTheMapHighlightsButNotTheTableRows() throws Exception {
		ExampleMap m = ExampleMap.openLoaded();
		try {
			// picture holds the whole image, so Limpar must restore every pixel, not just the four
			// sampled ones.
			int[] before = regions(m), picture = picture(m);
			ExampleMap.click(m.map.geoPanel, m.at(1), 0);
			ExampleMap.click(m.map.geoPanel, m.at(2), 0);
			assertEquals("12", changed(m, before));
			m.menu("Limpar");
			assertArrayEquals(picture, picture(m));
			// Limpar leaves the table selection made by the two clicks untouched.
			assertArrayEquals(new int[] { 0, 1 }, rows(m));
		} finally {
			m.close();
		}
	}

	@Test
	void aRightPressShowsTheItemsAttributesAndItsReleaseTogglesNothing() throws Exception {
		ExampleMap m = ExampleMap.openLoaded();
		try {
			GeoPanel gp = m.map.geoPanel;
			int[] before = regions(m);
			ExampleMap.click(gp, m.at(2), 0);
			ExampleMap.mouse(gp, MouseEvent.MOUSE_PRESSED, m.at(1), InputEvent.BUTTON3_DOWN_MASK, MouseEvent.BUTTON3);
			assertTrue(ExampleMap.edt(() -> gp.popup.isShowing()));
			List<String> lines = ExampleMap.edt(() -> Arrays.stream(gp.popup.getComponents())
					.map(c -> ((JMenuItem) c).getText()).toList());
			assertEquals(List.of("OID:  1", "nome:  Vila Nova", "populac:  15230.0", "area:  8.0", "renda:  2450.5",
					"domicil:  4120"), lines.subList(0, 6));
			assertEquals("pagina:  http://example.org/bairro1", lines.get(8));
			// After the release and a refresh only region 2, left-clicked earlier, differs, so
			// neither the press nor the release toggled region 1.
			ExampleMap.mouse(gp, MouseEvent.MOUSE_RELEASED, m.at(1), 0, MouseEvent.BUTTON3);
			ExampleMap.click(m.map.refreshButton);
			assertEquals("2", changed(m, before));
		} finally {
			m.close();
		}
	}

	@Test
	void tableRowsHighlightAndCentreTheirItems() throws Exception {
		ExampleMap m = ExampleMap.openLoaded();
		try {
			int[] before = regions(m);
			m.menu("Centraliza");
			row(m, 0, "nome", 0);
			// Row 2 is Ctrl-clicked to extend the selection; the map ends centred on oid 3, the
			// item of the last row clicked.
			row(m, 2, "nome", InputEvent.CTRL_DOWN_MASK);
			assertEquals("13", changed(m, before));
			assertCentred(m, 3);
			tableMenu(m, "Múltipla");
			row(m, 1, "nome", 0);
			// Only region 2 is asserted here, since the other highlights are checked after the
			// next click.
			assertTrue(changed(m, before).contains("2"));
			row(m, 3, "nome", 0);
			// The pattern requires regions 3 and 4, excludes region 2, and accepts region 1 either
			// way.
			assertTrue(changed(m, before).matches("1?34"), changed(m, before));
		} finally {
			m.close();
		}
	}

	@Test
	void limpaClearsTheSelectedRowsAndTheirHighlights() throws Exception {
		ExampleMap m = ExampleMap.openLoaded();
		try {
			int[] before = regions(m);
			row(m, 0, "nome", 0);
			// The Ctrl-click adds row 1 to row 0, so both regions 1 and 2 are highlighted before
			// Limpa.
			row(m, 1, "nome", InputEvent.CTRL_DOWN_MASK);
			assertEquals("12", changed(m, before));
			tableMenu(m, "Limpa");
			assertEquals("", changed(m, before));
			assertArrayEquals(new int[0], rows(m));
		} finally {
			m.close();
		}
	}

	@Test
	void limpaWithMultiplaOffDoesNotHighlightTheClearedRowAgain() throws Exception {
		ExampleMap m = ExampleMap.openLoaded();
		try {
			row(m, 0, "nome", 0);
			tableMenu(m, "Múltipla");
			row(m, 1, "nome", 0);
			// The flag of oid 2 is checked directly, because Limpa must clear it even though it
			// was selected with Múltipla toggled.
			assertTrue(selected(m, 2));
			tableMenu(m, "Limpa");
			assertArrayEquals(new int[0], rows(m));
			assertFalse(selected(m, 2));
		} finally {
			m.close();
		}
	}

	@Test
	void exibeTodasHighlightsTheRowsMarkedSelAndClearsTheOthers() throws Exception {
		ExampleMap m = ExampleMap.openLoaded();
		try {
			int[] before = regions(m);
			ExampleMap.click(m.map.geoPanel, m.at(2), 0);
			// Marks .sel for rows 0 and 3 through the table itself, bypassing the menu commands.
			ExampleMap.edt(() -> {
				javax.swing.JTable t = m.map.tableFrame.viewTable;
				int sel = t.getColumnModel().getColumnIndex(".sel");
				t.setValueAt(true, 0, sel);
				t.setValueAt(true, 3, sel);
			});
			tableMenu(m, "Exibe todas");
			// Exibe todas shows exactly the marked rows, regions 1 and 4, and drops region 2,
			// which the map click had highlighted.
			assertEquals("14", changed(m, before));
		} finally {
			m.close();
		}
	}

	@Test
	void theCartogramDrawsCirclesAtTheItemsUntilAnotherModeIsChosen() throws Exception {
		ExampleMap m = ExampleMap.openLoaded();
		try {
			TableFrame t = m.map.tableFrame;
			int[] before = picture(m);
			ExampleMap.click(ExampleMap.find(t, JRadioButton.class, b -> "Cartograma".equals(b.getText())));
			// Clicking a populacao cell in Cartograma mode draws a circle at each item, all yellow
			// at their centres.
			row(m, 0, "populacao", 0);
			for (int oid = 1; oid <= 4; oid++)
				assertEquals(YELLOW, px(m, m.at(oid)));
			// oid 1 has the largest populacao, 15230, and oid 3 the smallest, 6410, so only oid
			// 1's circle reaches 20 pixels to its right.
			Point big = m.at(1), small = m.at(3);
			assertEquals(YELLOW, px(m, new Point(big.x + 20, big.y)));
			assertNotEquals(YELLOW, px(m, new Point(small.x + 20, small.y)));
			ExampleMap.click(t.rbSelection);
			// Choosing the selection mode again must restore the picture taken before the
			// cartogram, pixel for pixel.
			assertArrayEquals(before, picture(m));
		} finally {
			m.close();
		}
	}

	@Test
	void aCartogramOfValuesMatchingNoItemLeavesTheMapDrawn(@TempDir File dir) throws Exception {
		// Writes a one-layer map with a single point and an attribute file into the temporary
		// directory and opens them through a page made by ExampleMap.page.
		Files.writeString(new File(dir, "c.map").toPath(),
				"MAP EXTENT X1 0 Y1 0 X2 100 Y2 80 LAYER NAME Pontos SRC \".\" Objects VP 1 C 10 P 1 50 40 LAYEREND END");
		Files.writeString(new File(dir, "c.att").toPath(), "RELATIONS TABLE t Pontos NFIELDS 2 OID v 12 1 7 2.5 END END");
		ExampleMap m = ExampleMap.open(ExampleMap.page(dir, "c"));
		try {
			ExampleMap.click(ExampleMap.find(m.map.tableFrame, JRadioButton.class, b -> "Cartograma".equals(b.getText())));
			row(m, 0, "v", 0);
			// An opaque red pixel at the point shows the map is still drawn after the cartogram
			// click.
			assertEquals(0xffff0000, px(m, m.at(1)));
		} finally {
			m.close();
		}
	}

	@Test
	void aSecondClickOrDeselectionErasesTheHighlight() throws Exception {
		ExampleMap m = ExampleMap.openLoaded();
		try {
			GeoPanel gp = m.map.geoPanel;
			// Bairros is toggled before the snapshot, and the anAreaTakesItems test shows a region
			// of that layer is then not selected by a box.
			m.menu("Bairros");
			int[] before = picture(m);
			ExampleMap.click(gp, m.at(21), 0);
			assertFalse(Arrays.equals(before, picture(m)));
			ExampleMap.click(gp, m.at(21), 0);
			assertArrayEquals(before, picture(m));
			// The box is 6 pixels on each side, just over the 5-pixel drag that
			// aDragOfFivePixelsOrLessSelectsNothing expects to select nothing.
			Point p = m.at(25), from = new Point(p.x - 1, p.y - 1), to = new Point(p.x + 5, p.y + 5);
			ExampleMap.drag(gp, from, to);
			assertTrue(selected(m, 25));
			assertFalse(Arrays.equals(before, picture(m)));
			m.menu("Seleciona");
			ExampleMap.drag(gp, from, to);
			assertArrayEquals(before, picture(m));
		} finally {
			m.close();
		}
	}

	@Test
	void anAreaTakesItemsOnItsEdgesButNoHiddenOrTablelessLayer(@TempDir File dir) throws Exception {
		ExampleMap m = ExampleMap.openLoaded();
		try {
			// The drag runs exactly from item 25 to item 4, so items lying on the box's corners
			// must count.
			ExampleMap.drag(m.map.geoPanel, m.at(25), m.at(4));
			assertTrue(selected(m, 25) && selected(m, 4));
			m.menu("Bairros");
			Point a = m.at(1), b = m.at(21);
			// After the Bairros toggle, the box covers oid 1 and oid 21 but selects only 21.
			ExampleMap.drag(m.map.geoPanel, new Point(a.x - 5, a.y - 5), new Point(b.x + 5, b.y + 5));
			assertTrue(selected(m, 21));
			assertFalse(selected(m, 1));
		} finally {
			m.close();
		}
		// Copies every file of the examples directory so the edited attribute file sits beside the
		// map it belongs to.
		for (File f : new File("examples").listFiles())
			Files.copy(f.toPath(), new File(dir, f.getName()).toPath());
		String att = Files.readString(new File(dir, "exemplo.att").toPath());
		// Cuts from "TABLE t2" up to "TABLE t3"; substring throws if either marker is absent.
		Files.writeString(new File(dir, "exemplo.att").toPath(),
				att.substring(0, att.indexOf("TABLE t2")) + att.substring(att.indexOf("TABLE t3")));
		m = ExampleMap.openLoaded(ExampleMap.page(dir, "exemplo"));
		try {
			Point a = m.at(11), b = m.at(13);
			ExampleMap.drag(m.map.geoPanel, new Point(a.x - 5, a.y - 5), new Point(b.x + 5, b.y + 5));
			// Neither item 11 nor 13 may be selected once its layer lost its table.
			assertFalse(selected(m, 11) || selected(m, 13));
		} finally {
			m.close();
		}
	}

	@Test
	void aDragOfFivePixelsOrLessSelectsNothing() throws Exception {
		ExampleMap m = ExampleMap.openLoaded();
		try {
			Point p = m.at(25);
			// A move of 3 and 4 pixels covers a distance of exactly 5, the largest drag that must
			// select nothing.
			ExampleMap.drag(m.map.geoPanel, p, new Point(p.x + 3, p.y + 4));
			assertFalse(selected(m, 25) || selected(m, 4));
			assertArrayEquals(new int[0], rows(m));
		} finally {
			m.close();
		}
	}
}
