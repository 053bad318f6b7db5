/*
 * Drives the grouping window of the example map through its real Swing controls and checks the
 * class table, its colours, the slider and the map colouring, then tests the three classification
 * modes directly on small in-memory tables. The window tests open it from the table frame's menu
 * and act through clicks, drags, typed text and combo selections. Results are read back as one
 * string per table, "lower upper count share" for each row joined by "; ", so each expectation is
 * a single literal.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JSlider;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicSliderUI;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GroupingTest {
	/**
	 * Default class table for the populacao attribute: four quantile classes, each holding one of
	 * the four region values and a quarter of the rows.
	 */
	static final String QUANTIL = "6410.0 6410.0 1 0.25; 6410.0 9870.0 1 0.25; 9870.0 12045.0 1 0.25; 12045.0 15230.0 1 0.25";
	/**
	 * Palette given to the direct mode tests; class i takes PALETTE[i % 3], as the unique-value
	 * test's fourth class coming back red shows.
	 */
	static final Color[] PALETTE = { Color.red, Color.blue, Color.green };

	/**
	 * Opens the window through the "Agrupamento ..." item of the table frame's menu bar and
	 * returns the frame that the table frame then holds.
	 */
	private static GroupingFrame open(ExampleMap m) throws Exception {
		ExampleMap.click(ExampleMap.item(m.map.tableFrame.getJMenuBar(), "Agrupamento ..."));
		return m.map.tableFrame.groupingFrame;
	}

	/**
	 * Formats each row from columns 0, 1, 3 and 4 (lower bound, upper bound, count, share),
	 * leaving out column 2, which holds the class Color.
	 */
	private static String rows(Object[][] d) {
		return Arrays.stream(d).map(r -> r[0] + " " + r[1] + " " + r[3] + " " + r[4]).collect(Collectors.joining("; "));
	}

	/**
	 * Reads the first five columns of every row of the live range table and formats them the same
	 * way as the array form.
	 */
	private static String rows(GroupingFrame g) throws Exception {
		return ExampleMap.edt(() -> {
			JTable t = g.rangeTable;
			Object[][] d = new Object[t.getRowCount()][5];
			for (int r = 0; r < d.length; r++)
				for (int c = 0; c < 5; c++) d[r][c] = t.getValueAt(r, c);
			return rows(d);
		});
	}

	private static Color color(GroupingFrame g, int row) throws Exception {
		return ExampleMap.edt(() -> (Color) g.rangeTable.getValueAt(row, 2));
	}

	/**
	 * Clicks the centre of the cell, with modifiers such as SHIFT_DOWN_MASK to extend a row
	 * selection.
	 */
	private static void cell(GroupingFrame g, int row, int col, int modifiers) throws Exception {
		Rectangle r = ExampleMap.edt(() -> g.rangeTable.getCellRect(row, col, true));
		ExampleMap.click(g.rangeTable, new Point(r.x + r.width / 2, r.y + r.height / 2), modifiers);
	}

	/**
	 * Sets the text and fires the field's action listeners, as pressing Enter would.
	 */
	private static void enter(JTextField f, String text) {
		f.setText(text);
		f.postActionEvent();
	}

	/**
	 * Starts editing the cell and posts the editor field's action event to end the edit as Enter
	 * does; the cast assumes the cell is edited with a JTextField.
	 */
	private static void edit(GroupingFrame g, int row, int col, String text) {
		g.rangeTable.editCellAt(row, col);
		JTextField f = (JTextField) g.rangeTable.getEditorComponent();
		f.setText(text);
		f.postActionEvent();
	}

	/**
	 * Finds the thumb's x by scanning from 0 until the slider UI maps a pixel to at least the
	 * current value; the scan ends because valueForXPosition clamps to the slider's maximum.
	 */
	private static int thumb(JSlider s) throws Exception {
		return ExampleMap.edt(() -> {
			int x = 0;
			while (((BasicSliderUI) s.getUI()).valueForXPosition(x) < s.getValue()) x++;
			return x;
		});
	}

	/**
	 * Drags from the thumb's current x to toX along y = 10.
	 */
	private static void slide(JSlider s, int toX) throws Exception {
		ExampleMap.drag(s, new Point(thumb(s), 10), new Point(toX, 10));
	}

	/**
	 * Builds a left-button mouse event at (x, 10) for sending straight to the component with
	 * dispatchEvent.
	 */
	private static MouseEvent drag(Component c, int id, int x) {
		return new MouseEvent(c, id, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, x, 10, 1, false,
				MouseEvent.BUTTON1);
	}

	/**
	 * Paints the component into an off-screen RGB image of its own size, so its pixels can be read
	 * without the screen.
	 */
	private static BufferedImage shot(Component c) throws Exception {
		return ExampleMap.edt(() -> {
			BufferedImage i = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
			c.paint(i.getGraphics());
			return i;
		});
	}

	/**
	 * Reads the real screen with Robot, so the map window must be visible and uncovered; the
	 * object's point is offset from the panel's screen origin and moved 20 pixels up and left.
	 */
	private static int pixel(ExampleMap m, int oid) throws Exception {
		Point p = m.at(oid);
		Point s = ExampleMap.edt(() -> m.map.geoPanel.getLocationOnScreen());
		return new Robot().getPixelColor(s.x + p.x - 20, s.y + p.y - 20).getRGB();
	}

	/**
	 * Clicks 10 pixels into the list cell, vertically centred, so the selection goes through the
	 * list's mouse handling.
	 */
	private static void pick(GroupingFrame g, int index) throws Exception {
		Rectangle r = ExampleMap.edt(() -> g.attrList.getCellBounds(index, index));
		ExampleMap.click(g.attrList, new Point(r.x + 10, r.y + r.height / 2), 0);
	}

	/**
	 * Builds rows {OID i+1, value, false} under columns OID, v and .sel; the second type code
	 * depends on whether the first value is a Float, so values must not be empty and should all
	 * share one type.
	 */
	private static MyTableModel table(Object... values) {
		Object[][] data = new Object[values.length][];
		for (int i = 0; i < values.length; i++) data[i] = new Object[] { i + 1, values[i], false };
		return new MyTableModel("T", data, new String[] { "OID", "v", ".sel" },
				new int[] { 8, values[0] instanceof Float ? 1 : 0, 15 }, values.length);
	}

	/**
	 * Boxes each float as a Float so table() picks the float type code.
	 */
	private static Object[] floats(float... v) {
		Object[] o = new Object[v.length];
		for (int i = 0; i < v.length; i++) o[i] = v[i];
		return o;
	}

	@Test
	void agrupamentoOpensOnTheFirstFloatAttributeInQuantilClasses() throws Exception {
		ExampleMap m = ExampleMap.open();
		try {
			GroupingFrame g = open(m);
			assertTrue(g.isShowing());
			assertEquals("Agrupamento: Bairros", g.getTitle());
			// The frame opens on the top edge of the screen with its left edge at the horizontal
			// centre.
			assertEquals(new Point(Toolkit.getDefaultToolkit().getScreenSize().width / 2, 0), g.getLocation());
			assertEquals("populacao Quantil Nenhum 5 6410.0 15230.0", g.attrList.getSelectedValue() + " "
					+ g.modeCombo.getSelectedItem() + " " + g.normalList.getSelectedItem() + " " + g.intervalText.getText()
					+ " " + g.startText.getText() + " " + g.endText.getText());
			assertEquals(QUANTIL, rows(g));
			BufferedImage d = shot(g.displayPanel);
			// Each class's mark sits at its upper bound scaled over 0..240 pixels of the display:
			// (9870 − 6410) / (15230 − 6410) × 240 ≈ 94 and (12045 − 6410) / 8820 × 240 ≈ 153.
			int[] x = { 0, 94, 153, 240 };
			for (int r = 0; r < 4; r++)
				assertEquals(color(g, r).getRGB(), d.getRGB(x[r], d.getHeight() - 3), "mark of class " + r);
		} finally {
			m.close();
		}
	}

	@Test
	void choosingAnAttributeRebuildsTheClassesAndTextGoesToUniqueValues() throws Exception {
		ExampleMap m = ExampleMap.open();
		try {
			GroupingFrame g = open(m);
			// Attribute index 2 has values from 8.0 to 9.5, split into four quantile classes; the
			// start and end fields follow the new range.
			pick(g, 2);
			assertEquals("8.0 8.0 1 0.25; 8.0 8.3 1 0.25; 8.3 8.4 1 0.25; 8.4 9.5 1 0.25", rows(g));
			assertEquals("8.0 9.5", g.startText.getText() + " " + g.endText.getText());
			// Index 0 holds text, so the mode switches to unique values and each name becomes its
			// own class.
			pick(g, 0);
			assertEquals("Valor \u00fanico", g.modeCombo.getSelectedItem());
			assertEquals("Alto Bonito Alto Bonito 1 0.25; Baixada Azul Baixada Azul 1 0.25; "
					+ "Jardim Sol Jardim Sol 1 0.25; Vila Nova Vila Nova 1 0.25", rows(g));
			// Only checks that painting the whole frame in this state does not throw.
			shot(g);
		} finally {
			m.close();
		}
	}

	@Test
	void theDistributionComboSwitchesBetweenEqualStepsAndUniqueValues() throws Exception {
		ExampleMap m = ExampleMap.open();
		try {
			GroupingFrame g = open(m);
			// Equal steps split 6410..15230 into four widths of (15230 − 6410) / 4 = 2205.
			ExampleMap.edt(() -> g.modeCombo.setSelectedItem("Passo igual"));
			assertEquals("6410.0 8615.0 1 0.25; 8615.0 10820.0 1 0.25; 10820.0 13025.0 1 0.25; 13025.0 15230.0 1 0.25",
					rows(g));
			ExampleMap.edt(() -> g.modeCombo.setSelectedItem("Valor \u00fanico"));
			assertEquals("6410.0 6410.0 1 0.25; 9870.0 9870.0 1 0.25; 12045.0 12045.0 1 0.25; 15230.0 15230.0 1 0.25",
					rows(g));
			ExampleMap.edt(() -> g.modeCombo.setSelectedItem("Quantil"));
			assertEquals(QUANTIL, rows(g));
		} finally {
			m.close();
		}
	}

	@Test
	void normalizarPorDividesByTheChosenColumnButNotByTheAttributeItself() throws Exception {
		ExampleMap m = ExampleMap.open();
		try {
			GroupingFrame g = open(m);
			ExampleMap.edt(() -> g.normalList.setSelectedItem("area"));
			// With area as normaliser the first value, 6410, is divided by 9.5, and that quotient
			// becomes the start field.
			assertEquals(6410f / 9.5f + " 1903.75", g.startText.getText() + " " + g.endText.getText());
			String normal = rows(g);
			// Choosing the attribute itself as normaliser is ignored, so the area-normalised rows
			// remain.
			ExampleMap.edt(() -> g.normalList.setSelectedItem("populacao"));
			assertEquals(normal, rows(g));
		} finally {
			m.close();
		}
	}

	@Test
	void typedLimitsAndClassCountApplyOnEnterAndTooManyClassesWarn() throws Exception {
		ExampleMap m = ExampleMap.open();
		try {
			GroupingFrame g = open(m);
			ExampleMap.edt(() -> g.modeCombo.setSelectedItem("Passo igual"));
			ExampleMap.edt(() -> enter(g.startText, "6000"));
			ExampleMap.edt(() -> enter(g.endText, "16000"));
			// Equal steps over the typed 6000..16000 in two classes give a width of 5000, each
			// class holding two of the four values.
			ExampleMap.edt(() -> enter(g.intervalText, "2"));
			assertEquals("6000.0 11000.0 2 0.5; 11000.0 16000.0 2 0.5", rows(g));
			// Thirty classes are refused with a warning and the previous table is kept.
			assertEquals("N\u00famero de intervalos inv\u00e1lido.", ExampleMap.dialog(() -> enter(g.intervalText, "30")));
			assertEquals("6000.0 11000.0 2 0.5; 11000.0 16000.0 2 0.5", rows(g));
		} finally {
			m.close();
		}
	}

	@Test
	void theSliderMovesTheSelectedBoundAndWarnsWithoutOne() throws Exception {
		ExampleMap m = ExampleMap.open();
		try {
			GroupingFrame g = open(m);
			JSlider s = g.valuesSlider;
			int x = thumb(s);
			// A press and drag with no bound cell selected only raises a warning; the release is
			// sent afterwards to end the drag.
			assertEquals("Para modificar a tabela \u00e9 preciso selecionar uma c\u00e9lula correta.",
					ExampleMap.dialog(() -> {
						s.dispatchEvent(drag(s, MouseEvent.MOUSE_PRESSED, x));
						s.dispatchEvent(drag(s, MouseEvent.MOUSE_DRAGGED, x + 30));
					}));
			ExampleMap.mouse(s, MouseEvent.MOUSE_RELEASED, new Point(x + 30, 10), 0, MouseEvent.BUTTON1);
			assertEquals(QUANTIL, rows(g));
			// Row 1's upper bound is 9870, which sits at slider value 94.
			cell(g, 1, 1, 0);
			assertEquals(94, s.getValue());
			// Sliding to 0 moves that bound and the lower bound of row 2 to 6410, so 9870 joins
			// row 2: counts 0 and 2.
			slide(s, 0);
			assertEquals("6410.0 6410.0 1 0.25; 6410.0 6410.0 0 0.0; 6410.0 12045.0 2 0.5; 12045.0 15230.0 1 0.25",
					rows(g));
			// The selected bound is marked in black at the slider's x on the display's top row.
			assertEquals(Color.black.getRGB(), shot(g.displayPanel).getRGB(s.getValue(), 0));
		} finally {
			m.close();
		}
	}

	@Test
	void theSliderWritesTheChosenField() throws Exception {
		ExampleMap m = ExampleMap.open();
		try {
			GroupingFrame g = open(m);
			JSlider s = g.valuesSlider;
			// The end button binds the slider to the end field, whose 15230 sits at 240.
			ExampleMap.click(g.endButton);
			assertEquals(240, s.getValue());
			slide(s, 0);
			assertEquals("6410.0", g.endText.getText());
			// The interval button binds it to the class count instead; dragging to x 239 gives 25.
			ExampleMap.click(g.intervalButton);
			assertEquals(40, s.getValue());
			slide(s, 239);
			assertEquals("25", g.intervalText.getText());
		} finally {
			m.close();
		}
	}

	@Test
	void aTypedBoundMovesBothCopiesAndOneBeyondItsNeighboursIsRefused() throws Exception {
		ExampleMap m = ExampleMap.open();
		try {
			GroupingFrame g = open(m);
			// Typing 9000 as row 2's lower bound also moves row 1's upper bound, and 9870 moves
			// from row 1 to row 2.
			ExampleMap.edt(() -> edit(g, 2, 0, "9000"));
			String moved = "6410.0 6410.0 1 0.25; 6410.0 9000.0 0 0.0; 9000.0 12045.0 2 0.5; 12045.0 15230.0 1 0.25";
			assertEquals(moved, rows(g));
			// 20000 as row 1's upper bound would pass row 2's upper bound of 12045, so it is
			// refused and nothing changes.
			assertEquals("O valor excedeu os limites das faixas vizinhas.", ExampleMap.dialog(() -> edit(g, 1, 1, "20000")));
			assertEquals(moved, rows(g));
		} finally {
			m.close();
		}
	}

	@Test
	void aClassColourIsChosenInTheColourChooser() throws Exception {
		ExampleMap m = ExampleMap.open();
		try {
			GroupingFrame g = open(m);
			Rectangle r = ExampleMap.edt(() -> g.rangeTable.getCellRect(0, 2, true));
			Point p = new Point(r.x + r.width / 2, r.y + r.height / 2);
			// The click is sent from a later event task so this test thread stays free to find and
			// work the modal chooser it opens.
			SwingUtilities.invokeLater(() -> {
				for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED })
					g.rangeTable.dispatchEvent(new MouseEvent(g.rangeTable, id, 0,
							id == MouseEvent.MOUSE_PRESSED ? InputEvent.BUTTON1_DOWN_MASK : 0, p.x, p.y, 1, false,
							MouseEvent.BUTTON1));
			});
			JDialog d = null;
			// Polls up to 100 × 50 ms for the showing dialog with the chooser's title.
			for (int i = 0; i < 100 && d == null; i++) {
				Thread.sleep(50);
				for (Window w : Window.getWindows())
					if (w.isShowing() && w instanceof JDialog && "Selecione uma cor".equals(((JDialog) w).getTitle()))
						d = (JDialog) w;
			}
			JDialog chooser = d;
			ExampleMap.edt(() -> ExampleMap.find(chooser, JColorChooser.class, c -> true).setColor(Color.green));
			// The OK button is matched by the look and feel's own label, so the match follows the
			// locale's text.
			ExampleMap.click(ExampleMap.find(chooser, JButton.class,
					b -> UIManager.getString("ColorChooser.okText").equals(b.getText())));
			assertFalse(chooser.isShowing());
			assertEquals(Color.green, color(g, 0));
		} finally {
			m.close();
		}
	}

	@Test
	void colourRampsRecolourTheWholeTableTheSelectedRowsOrComeAsSwatches() throws Exception {
		ExampleMap m = ExampleMap.open();
		try {
			GroupingFrame g = open(m);
			// End colour index 19 of the ramp combo is black, as the renderer check below shows;
			// retyping the class count rebuilds the table with the new ramp.
			ExampleMap.edt(() -> g.rainbowPanel.endColorCombo.setSelectedIndex(19));
			ExampleMap.edt(() -> enter(g.intervalText, "4"));
			assertEquals(Color.red, color(g, 0));
			assertEquals(Color.black, color(g, 3));
			Color second = color(g, 1);
			BufferedImage d = shot(g.displayPanel);
			assertEquals(Color.black.getRGB(), d.getRGB(240, d.getHeight() - 3));
			MyComboBox end = g.rainbowPanel.endColorCombo;
			assertEquals(Color.black, ExampleMap.edt(() -> end.getRenderer()
					.getListCellRendererComponent(new JList<Object>(), end.getItemAt(19), 19, true, false).getBackground()));

			// Click then shift-click selects rows 1 and 2, and the selected-rows ramp recolours
			// only them, from the start to the end colour.
			cell(g, 1, 1, 0);
			cell(g, 2, 1, InputEvent.SHIFT_DOWN_MASK);
			ExampleMap.edt(() -> g.colorOpCombo.setSelectedItem("linhas selecionadas"));
			assertEquals(Arrays.asList(Color.red, Color.red, Color.black, Color.black),
					Arrays.asList(color(g, 0), color(g, 1), color(g, 2), color(g, 3)));

			// The swatch option offers one swatch in the coloured panel; with no row selected,
			// clicking it leaves row 1 with its earlier ramp colour.
			ExampleMap.edt(() -> g.colorOpCombo.setSelectedItem("painel de cores"));
			assertEquals(1, g.coloredPanel.getComponentCount());
			ExampleMap.edt(() -> g.rangeTable.clearSelection());
			Component swatch = g.coloredPanel.getComponent(0);
			assertTrue(swatch.isShowing());
			ExampleMap.click(swatch, new Point(5, 5), 0);
			assertEquals(second, color(g, 1));
		} finally {
			m.close();
		}
	}

	@Test
	void visualizarColoursTheMapRegionsByTheirClass() throws Exception {
		ExampleMap m = ExampleMap.open();
		try {
			GroupingFrame g = open(m);
			int before = pixel(m, 3);
			ExampleMap.click(g.viewButton);
			// Class r is matched to the region, by object id, whose population falls in it.
			int[] oidOfClass = { 3, 2, 4, 1 };
			for (int r = 0; r < 4; r++)
				assertEquals(color(g, r).getRGB(), pixel(m, oidOfClass[r]), "region " + oidOfClass[r]);
			assertNotEquals(before, pixel(m, 3));
		} finally {
			m.close();
		}
	}

	@Test
	void closingTheWindowRestoresTheMapColours() throws Exception {
		ExampleMap m = ExampleMap.open();
		try {
			GroupingFrame g = open(m);
			int before = pixel(m, 2);
			ExampleMap.click(g.viewButton);
			assertNotEquals(before, pixel(m, 2));
			// Closing through WINDOW_CLOSING restores the map colours, hides the frame and clears
			// the table frame's reference to it.
			ExampleMap.edt(() -> g.dispatchEvent(new WindowEvent(g, WindowEvent.WINDOW_CLOSING)));
			ExampleMap.idle();
			assertEquals(before, pixel(m, 2));
			assertFalse(g.isShowing());
			assertNull(m.map.tableFrame.groupingFrame);
		} finally {
			m.close();
		}
	}

	@Test
	void aZeroNormaliserWarnsAndVisualizarKeepsTheClassesShown(@TempDir File dir) throws Exception {
		// The table's b column is zero in one row, so normalising by b divides by zero.
		Files.writeString(new File(dir, "zona.map").toPath(), "MAP EXTENT X1 0 Y1 0 X2 100 Y2 100 PRECISION 1\n"
				+ "LAYER NAME Zona SRC \".\" Objects R VR 49 S 1 10 10 40 10 40 40 10 40 END"
				+ " VR 65 S 2 50 50 90 50 90 90 50 90 END LAYEREND END\n");
		Files.writeString(new File(dir, "zona.att").toPath(),
				"RELATIONS TABLE t1 Zona NFIELDS 3 OID a 12 1 b 12 1 1 5 0 2 7 2 END END\n");
		ExampleMap m = ExampleMap.open(ExampleMap.page(dir, "zona"));
		try {
			GroupingFrame g = open(m);
			// The two values of a, 5 and 7, give two quantile classes of one row each.
			assertEquals("5.0 5.0 1 0.5; 5.0 7.0 1 0.5", rows(g));
			assertEquals("Ocorreu divis\u00e3o por zero durante a normaliza\u00e7\u00e3o.",
					ExampleMap.dialog(() -> g.normalList.setSelectedItem("b")));
			assertEquals("5.0 5.0 1 0.5; 5.0 7.0 1 0.5", rows(g));
			ExampleMap.click(g.viewButton);
			assertEquals(color(g, 0).getRGB(), pixel(m, 1));
			assertEquals(color(g, 1).getRGB(), pixel(m, 2));
		} finally {
			m.close();
		}
	}

	@Test
	void quantilClassesShareTheValuesOutAndGiveTheLeftoversToLaterClasses() {
		// Eleven values in three classes: 11 / 3 is 3 with 2 left over, which go one each to the
		// later classes, giving counts 3, 4, 4.
		MyTableModel t = table(floats(5, 3, 8, 1, 11, 2, 9, 4, 10, 6, 7));
		QuantilMode q = new QuantilMode(3, PALETTE, t.getColumnValues(1), t);
		assertEquals("1.0 3.0 3 " + 3f / 11 + "; 3.0 7.0 4 " + 4f / 11 + "; 7.0 11.0 4 " + 4f / 11,
				rows(q.getTableIntervals(null)));
		// The colour vector holds a class index per value: three 0s, then four 1s and four 2s.
		assertEquals("[0, 0, 0, 1, 1, 1, 1, 2, 2, 2, 2]", Arrays.toString(q.getColorVector()));
		assertEquals(Color.green, q.data[2][2]);
	}

	@Test
	void equalStepsCoverTheTypedRangeOrTheDataAndKeepOutsideValuesInTheEndClasses() {
		MyTableModel t = table(floats(20, -5, 1, 5, 7, 10));
		// Over the typed 0..10 range the step is 5; -5 goes to the first class, 20 to the last,
		// and 5 on the bound counts in the lower class, giving 3 and 3.
		assertEquals("0.0 5.0 3 0.5; 5.0 10.0 3 0.5",
				rows(new IntervalNumberMode(2, 0, 10, PALETTE, t.getColumnValues(1), t).getTableIntervals(null)));
		// A range of 0..0 falls back to the data's -5..20, a step of 12.5 and a bound at 7.5,
		// leaving -5, 1, 5 and 7 below it.
		assertEquals("-5.0 7.5 4 " + 4f / 6 + "; 7.5 20.0 2 " + 2f / 6,
				rows(new IntervalNumberMode(2, 0, 0, PALETTE, t.getColumnValues(1), t).getTableIntervals(null)));
		// The last upper bound is exactly the typed 1.1f and 1.1 is counted in the last class, so
		// stepping in floats does not lose the top value.
		Object[][] d = new IntervalNumberMode(3, 0.3f, 1.1f, PALETTE, floats(0.3f, 0.5f, 1.1f), t).getTableIntervals(null);
		assertEquals(1.1f, d[2][1]);
		assertEquals(1, d[2][3]);
	}

	@Test
	void uniqueValuesGetOneClassEachWithTheirShareAndReuseThePalette() {
		MyTableModel t = table("b", "a", "d", "b", "c");
		EqualValueMode u = new EqualValueMode(PALETTE, t.getColumnValues(1), t);
		// Values are sorted into classes a, b, c, d; b appears twice, so its share is 2 / 5.
		assertEquals("a a 1 0.2; b b 2 0.4; c c 1 0.2; d d 1 0.2", rows(u.getTableIntervals(null)));
		// The fourth class wraps round the three-colour palette to red.
		assertEquals(Color.red, u.data[3][2]);
		assertFalse(u.isNumeric());
		// Text classes are not numeric, and asking for updated intervals returns null.
		assertNull(u.getUpdatedIntervals(0));
	}

	@Test
	void movingABoundReclassesTheValues() {
		MyTableModel t = table(floats(4, 1, 3, 2));
		QuantilMode q = new QuantilMode(2, PALETTE, t.getColumnValues(1), t);
		// The table must be built first so data holds the rows edited below.
		q.getTableIntervals(null);
		// Both copies of the shared bound move to 3: row 0's upper and row 1's lower.
		q.data[0][1] = q.data[1][0] = 3f;
		// Values 1, 2 and 3 now fall in the first class and only 4 in the second.
		assertEquals("1.0 3.0 3 0.75; 3.0 4.0 1 0.25", rows(q.getUpdatedIntervals(0)));
		assertEquals("[0, 0, 0, 1]", Arrays.toString(q.getColorVector()));
		assertNull(q.getUpdatedIntervals(1));
	}

	@Test
	void normalisingDividesEachValueByItsRowsNormaliserAndRefusesZero() {
		MyTableModel t = table(floats(10, 20, 30, 40));
		QuantilMode q = new QuantilMode(2, PALETTE, t.getColumnValues(1), t);
		// 10/10, 20/4, 30/3 and 40/1 give 1, 5, 10 and 40, split into 1..5 and 5..40.
		assertEquals("1.0 5.0 2 0.5; 5.0 40.0 2 0.5", rows(q.getTableIntervals(floats(10, 4, 3, 1))));
		QuantilMode z = new QuantilMode(2, PALETTE, t.getColumnValues(1), t);
		// A zero normaliser throws ArithmeticException rather than producing an infinite value.
		assertThrows(ArithmeticException.class, () -> z.getTableIntervals(floats(10, 0, 3, 1)));
	}
}
